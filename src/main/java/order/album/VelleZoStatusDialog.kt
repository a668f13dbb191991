/*
 * A dialog that reports whether an album order succeeded or failed. The caller can set the success
 * flag and customErrorMessage before or after the dialog's views exist: onCreate applies the
 * current state when the dialog is first shown, and setSuccess applies it right away once the
 * views are there. The OK button only dismisses the dialog.
 */
package order.album

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.di.R

class VelleZoStatusDialog(context: Context) : Dialog(context) {

    private var success = false
    private lateinit var titleTV: TextView
    private lateinit var descriptionTV: TextView

    /**
     * The default and success strings are read once, when the dialog is built; the error title is
     * looked up each time updateTexts runs.
     */
    private val defaultMessage: String = context.getString(R.string.order_album_error_message)
    private val successTitle: String = context.getString(R.string.order_album_status_dialog_title_success)
    private val successDescription: String = context.getString(R.string.order_album_status_dialog_description_success)

    /**
     * Nothing here resets it, so once set it is shown for every later failure until it is
     * replaced, and the default message is used only while it has never been set.
     */
    lateinit var customErrorMessage: String

    private fun dismissOnClick(view: View) {
        dismiss()
    }

    /**
     * Chooses the title and description from the success flag. On failure the set custom message
     * wins over the default.
     */
    private fun updateTexts() {
        if (success) {
            titleTV.text = successTitle
            descriptionTV.text = successDescription
        } else {
            titleTV.text = context.getString(R.string.order_album_status_dialog_title_error)
            if (this::customErrorMessage.isInitialized) {
                descriptionTV.text = customErrorMessage
            } else {
                descriptionTV.text = defaultMessage
            }
        }
    }

    fun setSuccess(success: Boolean) {
        this.success = success
        // The views only exist once onCreate has run
        if (this::titleTV.isInitialized && this::descriptionTV.isInitialized) {
            updateTexts()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_order_album_status)
        titleTV = findViewById(R.id.dialog_order_album_status_title)
        descriptionTV = findViewById(R.id.dialog_order_album_status_message)
        updateTexts()
        findViewById<Button>(R.id.dialog_order_album_status_button_ok).setOnClickListener { view -> dismissOnClick(view) }
        // Makes the dialog as wide as the screen, with its height following its content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {

        fun create(context: Context): VelleZoStatusDialog {
            return VelleZoStatusDialog(context)
        }
    }
}
