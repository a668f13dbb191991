/*
 * Shows a dialog that asks for an album name, checks that the trimmed name meets a minimum length
 * from resources, and then hands the name to the fragment that opened it. The listener is taken
 * from the target fragment in onAttach, so the caller must set the target before showing the
 * dialog.
 */
package nl.zalrenor.pym.presentation.feed.we_feed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputLayout

import me.moop.roomforthought.R

class FeedWeNewAlbumDialogFragment : DialogFragment() {

    interface OnCreateWeAlbumListener {
        fun onWeAlbumCreated(albumName: String)
    }

    private var listener: OnCreateWeAlbumListener? = null

    // Components
    private var albumNameEditText: EditText? = null
    private var albumNameLayout: TextInputLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_dialog_create_we_album, container, false)

        rootView.findViewById<View>(R.id.btn_we_album_create).setOnClickListener(CreateClickListener())
        albumNameEditText = rootView.findViewById<View>(R.id.et_create_we_album_name) as EditText
        albumNameLayout = rootView.findViewById<View>(R.id.til_we_album_album_name) as TextInputLayout

        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A null target fails this check as well, so showing the dialog without a target crashes
        // on attach.
        if (targetFragment !is OnCreateWeAlbumListener) {
            throw RuntimeException("$targetFragment must implement OnCreateWeAlbumListener")
        }
        listener = targetFragment as OnCreateWeAlbumListener
    }

    override fun onStart() {
        super.onStart()
        // Widens the dialog window to full screen width after it is shown. Its height follows the
        // content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private inner class CreateClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val albumName = albumNameEditText?.text.toString()

            //check if the length is enough
            if (albumName.trim { it <= ' ' }.length < resources.getInteger(R.integer.album_name_length_min)) {
                // trim drops every character up to and including a space. With a minimum of 3, "
                // ab " trims to "ab" (length 2), so the error is shown and the dialog stays open.
                albumNameLayout?.error = getString(R.string.general_not_enough_chars_album_name_error_message)
            } else {
                // The untrimmed text is passed on, so surrounding spaces reach the listener.
                listener?.onWeAlbumCreated(albumNameEditText!!.text.toString())
                dismiss()
            }
        }
    }

    companion object {
        /**
         * The simple class name serves as the fragment manager tag when the dialog is shown.
         */
        val tag: String = FeedWeNewAlbumDialogFragment::class.java.simpleName

        fun newInstance() = FeedWeNewAlbumDialogFragment()
    }
}
