/*
 * A dialog that asks for a username, checks its trimmed length against a minimum from the
 * resources, and either hands it to UsernameListener or reports a cancel to CancelListener. Either
 * way it then dismisses itself. onCreate inflates the layout, wires both buttons and looks up the
 * input views, so the submit handler depends on onCreate having run first.
 */
package app.feed.wealbum

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import nl.zalrenor.pym.R

class UsernameDialog(
    context: Context,
    private val usernameListener: UsernameListener,
    private val cancelListener: CancelListener
) : Dialog(context) {

    /**
     * Stays null until onCreate finds the view, and is then read by SubmitClickListener.
     */
    private var usernameInput: EditText? = null
    private var usernameLayout: TextInputLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_username)

        findViewById<View>(R.id.username_dialog_action_submit).setOnClickListener(
            SubmitClickListener()
        )
        findViewById<View>(R.id.username_dialog_action_cancel).setOnClickListener(::onCancelClicked)
        usernameInput = findViewById<View>(R.id.username_dialog_input) as EditText
        usernameLayout = findViewById<View>(R.id.username_dialog_layout) as TextInputLayout

        // Stretches the dialog to the full window width, with its height following the content.
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Tells the listener first and only then dismisses, so the listener runs while the dialog is
     * still showing.
     */
    private fun onCancelClicked(view: View) {
        cancelListener.onCancel()
        dismiss()
    }

    private inner class SubmitClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val text = usernameInput?.text.toString().trim()
            // The length is checked after trimming. For example, with a minimum of 3, "  ab "
            // becomes "ab", which has length 2, so the error is shown and the dialog stays open.
            if (text.length < context.resources.getInteger(R.integer.min_username_chars)) {
                usernameLayout?.error =
                    context.getString(R.string.error_wealbum_invalid_albumname)
                return
            }

            // Reads and trims the text again, so the listener gets the same trimmed value that
            // passed the length check.
            usernameListener.onUsernameSubmitted(usernameInput!!.text.toString().trim())
            dismiss()
        }
    }

    interface CancelListener {
        fun onCancel()
    }

    interface UsernameListener {
        fun onUsernameSubmitted(username: String)
    }

    companion object {
        fun create(
            context: Context,
            listener: UsernameListener,
            onDialogCancelListener: CancelListener
        ): UsernameDialog {
            return UsernameDialog(context, listener, onDialogCancelListener)
        }
    }
}
