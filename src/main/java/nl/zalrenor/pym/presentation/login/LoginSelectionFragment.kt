/*
 * Shows the login choice screen and turns view-model events into navigation, dialogs and activity
 * launches. onCreateView inflates the data-bound layout wired to the view model. onActivityCreated
 * then subscribes to four event streams and, on first creation only, applies the flags from the
 * fragment arguments. A sign-in request event starts the Google sign-in intent. Its result returns
 * through onActivityResult, which passes the ID token to the view model or shows an error dialog.
 * Each event is read through getContentIfNotHandled, so a value delivered again after
 * re-subscription does nothing.
 */
package nl.zalrenor.pym.presentation.login

import android.content.Context
import nl.zalrenor.pym.presentation.forbidden.ForbiddenActivity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.album.LoginViewModelFactory
import app.di.StringResIds
import app.ui.auth.LoginBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import dialog.MessageDialogFragment
import logging.Logger as Logger2
import util.DpConverter
import presentation.base.Event
import nl.zalrenor.pym.presentation.login.mobile.PhoneNumberOTPFragment
import nl.zalrenor.pym.presentation.menu.terms_and_conditions.TermsAndConditionsActivity

class LoginSelectionFragment : Fragment() {

    /**
     * Built lazily on first access through the companion's factory and scoped to this fragment, so
     * it outlives configuration changes.
     */
    private val viewModel: LoginViewModel by viewModels { createViewModelFactory(requireContext()) }

    /**
     * Set in onCreateView; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: LoginBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they are dropped with the view and added
        // again when the view is recreated.
        viewModel.signInResult.observe(
            viewLifecycleOwner,
            Observer { handleNavigation(it) }
        )

        viewModel.googleSignInRequest.observe(viewLifecycleOwner, Observer { handleGoogleSignInRequest(it) })
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { handleAuthState(it) })
        viewModel.termsRequest.observe(viewLifecycleOwner, Observer { handleTermsRequest(it) })

        // After recreation savedInstanceState is non-null, so the unauthorized message and the
        // toast are not repeated.
        if (savedInstanceState == null) {
            // Missing arguments and a missing key both give false.
            val showUnauthorizedError = arguments?.getBoolean("EXTRA_KEY_SHOW_UNAUTHORIZED_ERROR") ?: false
            viewModel.showUnavailableMessage(showUnauthorizedError)

            val showAccountDeletedNotice = arguments?.getBoolean("EXTRA_KEY_SHOW_ACCOUNT_DELETED_NOTICE") ?: false
            if (showAccountDeletedNotice) {
                Toast.makeText(
                    requireContext(),
                    StringResIds.accountDeletedNotice,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes are left to the superclass call above.
        if (requestCode == GOOGLE_SIGN_IN_RESULT) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)

            try {
                // A failed sign-in is rethrown here as ApiException and handled in the catch
                // below.
                val gsa = task.getResult(ApiException::class.java)

                if (gsa != null) {
                    // Only the ID token is passed on; no other account fields are used here.
                    viewModel.signInWithGoogle(gsa.idToken)
                } else {
                    Logger2.debug("Google Sign In getResult is null")
                }
            } catch (e: ApiException) {
                Logger2.error(e,"Google sign in failed")
                // The dialog shows a fixed message; the exception details go only to the log.
                val msg = getString(StringResIds.googleSignInFailed)
                showErrorDialog(msg)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding = LoginBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // Raises the progress bar by 2 dp, converted to pixels for the screen density, so it draws
        // above views with lower elevation.
        ViewCompat.setElevation(binding.progressBar, DpConverter.instance.dpToPx(2).toFloat())
        return binding.root
    }

    private fun showErrorDialog(message: String) {
        MessageDialogFragment.newInstance(getString(StringResIds.errorDialogTitle), message)
            .show(childFragmentManager, null)
    }

    private fun startGoogleSignIn() {
        // LOGIN: Configure the Google API client
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(StringResIds.googleServerClientId))
            .requestEmail()
            .build()

        // LOGIN: Build the client
        val gsic: GoogleSignInClient = GoogleSignIn.getClient(
            requireActivity(),
            gso
        )

        // LOGIN: Launch the sign-in Intent
        val signInIntent: Intent = gsic.signInIntent
        // The result comes back to onActivityResult under this request code.
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN_RESULT)
    }

    companion object {

        /**
         * Links the launch in startGoogleSignIn to its handling in onActivityResult.
         */
        private const val GOOGLE_SIGN_IN_RESULT = 1001

        private fun createViewModelFactory(context: Context): ViewModelProvider.Factory  {
            return LoginViewModelFactory(context)
        }

        /**
         * These are extension functions declared inside the companion, so they can reach the
         * fragment's private members such as startGoogleSignIn and showErrorDialog.
         */
        private fun LoginSelectionFragment.handleNavigation(loginSelectionEvent: Event<LoginSelectionEffect>) {
            loginSelectionEvent.getContentIfNotHandled()?.let {
                when (it) {
                    LoginSelectionEffect.RegisterMobile -> {
                        // RegisterMobile navigates within the nav graph. NextStep passes the
                        // startup state to the host activity only if it implements OtpNavigator,
                        // and otherwise does nothing. Every other effect is only logged.
                        findNavController().navigate(LoginSelectionDirections.toRegisterMobileDirections())
                    }
                    is LoginSelectionEffect.NextStep -> {
                        (activity as? PhoneNumberOTPFragment.OtpNavigator)?.openScreen(it.nextStartupStep)
                    }
                    else -> Logger2.info("${javaClass.simpleName}: Can't handle navigation")
                }
            }
        }

        private fun LoginSelectionFragment.handleGoogleSignInRequest(authenticationEvent: Event<Unit>) {
            // The Unit content is non-null only on the first read, so each request starts exactly
            // one sign-in flow.
            if (authenticationEvent.getContentIfNotHandled() != null) {
                startGoogleSignIn()
            }
        }

        private fun LoginSelectionFragment.handleAuthState(authenticationEvent: Event<LoginResult>) {
            authenticationEvent.getContentIfNotHandled()?.let {
                // Forbidden opens ForbiddenActivity on top of this screen, and Error shows its
                // message in a dialog. Results of any other kind cause no action.
                when (it) {
                    is LoginResult.Forbidden -> startActivity(Intent(requireContext(), ForbiddenActivity::class.java))
                    is LoginResult.Error -> showErrorDialog(it.message)
                }
            }
        }

        private fun LoginSelectionFragment.handleTermsRequest(termsEvent: Event<Unit>) {
            // Opens the terms screen once for each event.
            if (termsEvent.getContentIfNotHandled() != null){
                startActivity(Intent(requireContext(), TermsAndConditionsActivity::class.java))
            }
        }
    }
}
