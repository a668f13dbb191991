package nl.zalrenor.pym.presentation.login.mobile

import android.content.Intent
import nl.zalrenor.pym.presentation.forbidden.ForbiddenActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.core.StartupState
import app.login.SendOtpViewModel
import app.login.SendOtpViewModelFactory
import app.ui.auth.EmailLoginBinding
import nl.zalrenor.pym.presentation.login.LoginResult
import nl.zalrenor.pym.presentation.login.LoginSelectionEffect

/**
 * One-time code entry of the phone login. The binding shows the errors and the progress; a
 * verified code continues with the next startup step through the host activity.
 */
class PhoneNumberOTPFragment : Fragment() {

    /** The host continues the login with the step the backend login leads to. */
    interface OtpNavigator {
        fun openScreen(nextStep: StartupState)
    }

    private val viewModel: SendOtpViewModel by viewModels { SendOtpViewModelFactory(requireContext()) }

    private lateinit var binding: EmailLoginBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EmailLoginBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.navigationEvents.observe(viewLifecycleOwner) { event ->
            (event.getContentIfNotHandled() as? LoginSelectionEffect.NextStep)?.let {
                (activity as? OtpNavigator)?.openScreen(it.nextStartupStep)
            }
        }
        viewModel.forbiddenEvents.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() is LoginResult.Forbidden) {
                startActivity(Intent(requireContext(), ForbiddenActivity::class.java))
            }
        }
    }
}
