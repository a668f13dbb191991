/*
 * Backs the login screen by turning sign-in use case results and user taps into LiveData streams
 * that the screen observes. On creation it asks the account use case for the last used sign-in
 * method and publishes it if one is returned. A Google sign-in passes the ID token to the sign-in
 * use case inside viewModelScope. Success becomes a NextStep effect on signInResult, and failure
 * becomes a LoginResult on errorMessage. Each mutable holder is private and exposed only through
 * its read-only LiveData, so only this class writes to them.
 */
package nl.zalrenor.pym.presentation.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.print.AuthType
import presentation.base.Event
import app.startup.FetchAccountUseCase
import app.startup.SignInWithIdTokenUseCase
import kotlinx.coroutines.launch
import logging.Logger
import app.core.StartupState
import nl.zalrenor.pym.domain.model.exception.ForbiddenException
import resources.ResourceProvider
import app.di.StringResIds
import usecase.UseCase
import usecase.trackLoading

class LoginViewModel(
    private val authenticateGoogleUserInteractor: SignInWithIdTokenUseCase,
    private val showLastUsedSignInMethodInteractor: FetchAccountUseCase,
    private val resourceProvider: ResourceProvider,
) : ViewModel() {

    // States
    private val signInResultData = MutableLiveData<Event<LoginSelectionEffect>>()
    /**
     * Carries both NextStep after Google sign-in and RegisterMobile, so observers must tell the
     * two effects apart.
     */
    val signInResult: LiveData<Event<LoginSelectionEffect>> = signInResultData

    private val googleSignInRequestData = MutableLiveData<Event<Unit>>()
    val googleSignInRequest: LiveData<Event<Unit>> = googleSignInRequestData

    private val termsRequestData = MutableLiveData<Event<Unit>>()
    val termsRequest: LiveData<Event<Unit>> = termsRequestData

    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingData

    private val errorMessageData = MutableLiveData<Event<LoginResult>>()
    val errorMessage: LiveData<Event<LoginResult>> = errorMessageData

    private val lastSignInMethodData = MutableLiveData<AuthType>()
    val lastSignInMethod: LiveData<AuthType> = lastSignInMethodData

    /**
     * Runs once per ViewModel instance, so the lookup is not repeated when the screen is recreated
     * while the ViewModel survives.
     */
    init {
        viewModelScope.launch {
            showLastUsedSignInMethodInteractor.execute(UseCase.None()) { result ->
                result.fold(
                    {
                        // A null result sets no sign-in method, so observers get nothing.
                        if (it != null) {
                            lastSignInMethodData.value = it
                        }
                    },
                    { error ->
                        Logger.error(error, "Error showing last sign in method.")
                    },
                )
            }
        }
    }

    /**
     * Maps a failure to a LoginResult and posts it. A ForbiddenException yields Forbidden, and any
     * other exception yields Error carrying the signInError string.
     */
    private fun handleFailure(error: Exception) =
        when (error) {
            is ForbiddenException ->
                LoginResult.Forbidden

            else ->
                LoginResult.Error(resourceProvider.getString(StringResIds.signInError))
        }
            .let {
                Logger.debug("handleFailure: $error")
                errorMessageData.value = Event(it)
            }

    private fun emitSignInSuccess(state: StartupState) {
        signInResultData.value = Event(
            LoginSelectionEffect.NextStep(state),
        )
    }

    fun signInWithGoogle(idToken: String?) {
        // The launched job is handed to trackLoading together with loadingData, tying the loading
        // stream to this sign-in job.
        viewModelScope.launch {
            // A null idToken is sent as an empty string rather than skipping the call, so the use
            // case still runs.
            authenticateGoogleUserInteractor.execute(
                SignInWithIdTokenUseCase.IdToken(idToken ?: ""),
            ) { result ->
                result.fold(
                    { state ->
                        // Success state.
                        emitSignInSuccess(state)
                    },
                    { error ->
                        // Error state.
                        handleFailure(error)
                    },
                )
            }
        }.trackLoading(loadingData)
    }

    /**
     * Phone sign-in is reported on the same stream as sign-in success, as RegisterMobile.
     */
    fun emitRegisterMobile() {
        signInResultData.value = Event(LoginSelectionEffect.RegisterMobile)
    }

    fun emitGoogleSignInRequest() {
        googleSignInRequestData.value = Event(Unit)
    }

    /**
     * Posts the signInUnavailable message only when show is true; false leaves errorMessage
     * untouched, so an earlier error stays as it was.
     */
    fun showUnavailableMessage(show: Boolean) {
        if (show) {
            errorMessageData.value = (Event(LoginResult.Error(resourceProvider.getString(StringResIds.signInUnavailable))))
        }
    }

    fun emitTermsRequest() {
        termsRequestData.value = Event(Unit)
    }
}
