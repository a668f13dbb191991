/*
 * Shows a themed dialog whose title and message come from the fragment's arguments. newInstance
 * stores both in a bundle, onCreateView reads them into the inflated binding, and the layout can
 * close the dialog through dismissDialog.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import app.di.BoolIds

import app.ui.auth.DialogBinding

open class MessageDialogFragment : DialogFragment() {
    private lateinit var binding: DialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireActivity(), BoolIds.dialogTheme)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBinding.inflate(inflater, container, false).apply {
            // Binding the fragment itself as viewModel lets layout expressions call dismissDialog,
            // and the view lifecycle owner ties the bound data to the view's lifetime.
            viewModel = this@MessageDialogFragment
            lifecycleOwner = viewLifecycleOwner
            // A missing argument leaves the text null, and newInstance allows a null title.
            titleText.text = this@MessageDialogFragment.arguments?.getString(EXTRA_TITLE_KEY)
            subtitleText.text = this@MessageDialogFragment.arguments?.getString(EXTRA_MESSAGE_KEY)
        }

        return binding.root
    }

    open fun dismissDialog() {
        dismiss()
    }

    companion object {
        private const val EXTRA_TITLE_KEY = "EXTRA_TITLE_KEY"
        private const val EXTRA_MESSAGE_KEY = "EXTRA_MESSAGE_KEY"

        fun newInstance(title: String?, message : String) = MessageDialogFragment().apply {
            arguments = bundleOf(
                EXTRA_TITLE_KEY to title,
                EXTRA_MESSAGE_KEY to message
            )
        }
    }
}
