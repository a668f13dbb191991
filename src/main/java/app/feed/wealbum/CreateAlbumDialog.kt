/*
 * Shows a dialog with an album name field and a create button. Each click checks the trimmed
 * name's length against a minimum from an integer resource. A name that is too short gets an error
 * on the field's layout. A long enough name goes to the CreateAlbumListener and the dialog closes.
 */
package app.feed.wealbum

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.di.IntegerIds
import app.di.LayoutIds
import app.di.StringResIds
import app.di.ViewIds
import com.google.android.material.textfield.TextInputLayout

class CreateAlbumDialog(context: Context, private val createAlbumListener: CreateAlbumListener) :
    Dialog(context) {

    private var nameInput: EditText? = null
    private var nameLayout: TextInputLayout? = null

    // Factory method
    companion object {
        fun create(context: Context, createAlbumListener: CreateAlbumListener): CreateAlbumDialog {
            return CreateAlbumDialog(context, createAlbumListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.dialogCreateAlbum)

        findViewById<View>(ViewIds.createButton).setOnClickListener(CreateButtonClickListener())

        nameInput = findViewById<View>(ViewIds.albumNameInput) as EditText
        nameLayout = findViewById<View>(ViewIds.albumNameLayout) as TextInputLayout

        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private inner class CreateButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Validate input length
            if (nameInput?.text.toString().trim().length <
                context.resources.getInteger(IntegerIds.minAlbumNameLength)
            ) {
                nameLayout?.error = context.getString(StringResIds.albumNameTooShortError)
                return
            }
            createAlbumListener.onAlbumNameEntered(nameInput!!.text.toString())
            dismiss()
        }
    }

    interface CreateAlbumListener {
        fun onAlbumNameEntered(name: String)
    }
}
