/*
 * Submits a one-time code: the view writes otpInput, sendOtp() passes it to the interactor, and
 * the callback result either emits a next-step navigation event or is turned into an error.
 * Forbidden goes out on its own forbiddenEvents stream as a LoginResult, apart from the navigation
 * effects. Loading follows the launched coroutine through trackLoading.
 */
package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import usecase.trackLoading
import app.core.StartupState
import logging.Logger as Logger2
import resources.ResourceProvider
import kotlinx.coroutines.launch
import nl.zalrenor.pym.domain.interactor.account.SendOTPInteractor
import nl.zalrenor.pym.domain.model.exception.ForbiddenException
import nl.zalrenor.pym.domain.model.exception.registration.InvalidCredentialsException
import nl.zalrenor.pym.presentation.login.LoginResult
import nl.zalrenor.pym.presentation.login.LoginSelectionEffect
import presentation.base.Event
import app.di.StringResIds

class SendOtpViewModel(
    private val sendOtpInteractor: SendOTPInteractor,
    private val resourceProvider: ResourceProvider,
) : ViewModel() {

    private val _navigationEvents = MutableLiveData<Event<LoginSelectionEffect>>()
    val navigationEvents: LiveData<Event<LoginSelectionEffect>> = _navigationEvents

    private val _loading = MutableLiveData<Boolean>()
    var loading: LiveData<Boolean> = _loading
        private set

    private val _forbiddenEvents = MutableLiveData<Event<LoginResult>>()
    val forbiddenEvents: LiveData<Event<LoginResult>> = _forbiddenEvents

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    /**
     * Written by the view and read once per sendOtp call, with null sent as an empty string.
     */
    val otpInput = MutableLiveData<String>()

    fun sendOtp() {
        // Clears the previous attempt's message; loading is not set here but by trackLoading on
        // the job.
        _errorMessage.value = ""
        viewModelScope.launch {
            val otp = otpInput.value.orEmpty()
            val params = SendOTPInteractor.OtpParams(otp)

            // The interactor hands its result to this callback, which fold routes to exactly one
            // handler.
            sendOtpInteractor.execute(params) { result ->
                result.fold(
                    onSuccess = { navigateToNextStep(it) },
                    onFailure = { handleFailure(it) },
                )
            }
        }.trackLoading(_loading)
    }

    private fun handleFailure(it: Exception) {
        Logger2.logger.verbose("handleFailure: $it")
        // Branches are tried in order, so an exception matching several types takes the first;
        // anything unlisted gets the generic message.
        when (it) {
            is ForbiddenException -> {
                _forbiddenEvents.value = Event(LoginResult.Forbidden)
            }

            is SendOTPInteractor.EmptyException -> {
                _errorMessage.value = resourceProvider.getString(StringResIds.errorEmptyOtp)
            }

            is InvalidCredentialsException -> {
                _errorMessage.value = resourceProvider.getString(StringResIds.errorInvalidCredentials)
            }

            else -> _errorMessage.value = resourceProvider.getString(StringResIds.errorGeneric)
        }
    }

    private fun navigateToNextStep(it: StartupState) {
        _navigationEvents.value = Event(LoginSelectionEffect.NextStep(it))
    }
}
