/*
 * Shows a themed dialog built from its arguments: newInstance stores a title and message in a
 * Bundle, onCreateView inflates the binding, sets this fragment as its viewModel and copies both
 * strings into the two text views.
 */
package nl.zalrenor.pym.utils.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.moop.roomforthought.R
import app.ui.auth.DialogBinding as AlertDialogBinding
import dialog.MessageDialogFragment

class AlertDialogFragment : MessageDialogFragment() {

    /**
     * Assigned only in onCreateView, so any read before that throws.
     */
    private lateinit var binding: AlertDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.AppTheme_App_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here, because the fragment manager attaches the returned
        // root view itself.
        binding = AlertDialogBinding.inflate(inflater, container, false)
        binding.viewModel = this
        binding.lifecycleOwner = viewLifecycleOwner

        // Without arguments, for example when not created through newInstance, both texts are set
        // to null and show empty.
        binding.titleText.text = arguments?.getString(EXTRA_TITLE_KEY)
        binding.subtitleText.text = arguments?.getString(EXTRA_MESSAGE_KEY)

        return binding.root
    }

    override fun dismissDialog() {
        dismiss()
    }

    companion object {
        private const val EXTRA_MESSAGE_KEY = "EXTRA_MESSAGE_KEY"
        private const val EXTRA_TITLE_KEY = "EXTRA_TITLE_KEY"

        /**
         * A null title is stored as null and shows as an empty title.
         */
        fun newInstance(title: String?, message: String): AlertDialogFragment {
            return AlertDialogFragment()
                .apply {
                    arguments = Bundle()
                        .apply {
                            putString(EXTRA_TITLE_KEY, title)
                            putString(EXTRA_MESSAGE_KEY, message)
                        }
                }
        }
    }
}
