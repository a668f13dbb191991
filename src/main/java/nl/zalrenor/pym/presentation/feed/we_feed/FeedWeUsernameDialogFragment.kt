/*
 * Shows a dialog that asks for a username, checks its trimmed length against a minimum, and hands
 * the accepted value back to the fragment that opened it. The caller has to set a target fragment
 * that implements OnAddUsernameListener before the dialog is attached. An accepted username first
 * goes to onAddUsername, then to the target's onActivityResult with RESULT_OK. The "later" button
 * and a cancel both notify the target only if it also implements OnUsernameCancelListener.
 */
package nl.zalrenor.pym.presentation.feed.we_feed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import me.moop.roomforthought.R

class FeedWeUsernameDialogFragment : DialogFragment() {

    private var listener: OnAddUsernameListener? = null
    private var usernameInput: EditText? = null
    private var usernameLayout: TextInputLayout? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val target = targetFragment
        // A null target also fails this check, so showing the dialog without a target fragment
        // throws at attach time.
        if (target !is OnAddUsernameListener) {
            throw RuntimeException("$targetFragment must implement OnAddUsernameListener")
        }
        listener = target
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootLayout = inflater.inflate(R.layout.fragment_dialog_enter_username, container, false)
        val addButton = rootLayout.findViewById<View>(R.id.btn_add_username)
        addButton.setOnClickListener(SubmitClickListener())
        val laterButton = rootLayout.findViewById<View>(R.id.btn_later)
        laterButton.setOnClickListener({ this.onLaterClicked(it) })
        usernameInput = rootLayout.findViewById(R.id.et_create_we_album_username)
        usernameLayout = rootLayout.findViewById(R.id.til_we_album_username)
        return rootLayout
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // DialogFragment shows its dialog during super.onStart, so the window exists here.
            // Stretching it to full width keeps the input field from being squeezed.
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * This runs when the dialog is cancelled by back press or an outside touch, not on dismiss().
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        val target = targetFragment
        if (target is OnUsernameCancelListener) {
            target.onCancelled()
        }
    }

    private inner class SubmitClickListener : View.OnClickListener {

        override fun onClick(v: View) {

            // The trim drops leading and trailing characters at or below a space, so "  ab  "
            // counts as 2.
            val usernameLength = usernameInput?.text.toString().trim { it <= ' ' }.length
            // If the minimum resource were 3, "ab" would fail: the error shows on the layout and
            // the dialog stays open.
            if (usernameLength < resources.getInteger(R.integer.username_length_min)) {
                usernameLayout?.error =
                        getString(R.string.general_not_enough_chars_username_error_message)
            } else {
                // The listener receives the same trimmed text that was measured. After it,
                // onActivityResult reports success with an empty Intent, and only then is the
                // dialog dismissed.
                listener?.onAddUsername(usernameInput!!.text.toString().trim { it <= ' ' })
                val target = targetFragment
                target?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent())
                this@FeedWeUsernameDialogFragment.dismiss()
            }
        }
    }

    private fun onLaterClicked(view: View) {
        val target = targetFragment
        if (target is OnUsernameCancelListener) {
            target.onCancelled()
        }
        // dismiss() does not trigger onCancel, so onCancelled runs exactly once on this path.
        dismiss()
    }

    interface OnAddUsernameListener {
        fun onAddUsername(username: String)
    }

    interface OnUsernameCancelListener {
        fun onCancelled()
    }

    companion object {
        private val TAG = FeedWeUsernameDialogFragment::class.java.simpleName

        /**
         * Returns the class's simple name, which callers can use as the fragment tag.
         */
        fun getTag(): String {
            return TAG
        }

        fun newInstance(): FeedWeUsernameDialogFragment {
            return FeedWeUsernameDialogFragment()
        }
    }
}
