/*
 * A dialog fragment with a title, a message and one OK button, created through DialogFactory.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.di.StringResIds

/**
 * Tells that restoring pictures needs access to the pictures on the device.
 */
class MainDialogFragment : DialogFragment() {

    /**
     * The OK button has no listener; AlertDialog dismisses itself when the button is clicked.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(StringResIds.picturesPermissionTitle)
            .setMessage(StringResIds.picturesPermissionText)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    object DialogFactory {
        // Returns a new instance with no arguments on each call.
        fun create(): DialogFragment = MainDialogFragment()
    }
}
