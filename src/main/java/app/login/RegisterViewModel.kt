/*
 * Drives phone-number registration: the view writes the number, country code and validity inputs,
 * and register() passes them to the interactor. The interactor's result becomes either a
 * navigation effect or an error message. Loading is set on start and cleared on each result.
 * Success maps a VerificationState to a LoginSelectionEffect, and failure maps known exceptions to
 * strings.
 */
package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.StringResIds
import logging.Logger as Logger2
import resources.ResourceProvider
import kotlinx.coroutines.launch
import nl.zalrenor.pym.domain.interactor.account.RegisterPhoneNumberInteractor
import nl.zalrenor.pym.domain.interactor.account.VerificationState
import nl.zalrenor.pym.domain.model.exception.ForbiddenException
import nl.zalrenor.pym.presentation.login.LoginSelectionEffect
import presentation.base.Event
import usecase.asResults

class RegisterViewModel(
    private val registerPhoneNumberInteractor: RegisterPhoneNumberInteractor,
    private val resourceProvider: ResourceProvider,
) : ViewModel() {

    private val _loadingState = MutableLiveData<Boolean>()
    var loadingStateLiveData: LiveData<Boolean> = _loadingState
        private set

    private val _registerResult = MutableLiveData<Event<LoginSelectionEffect>>()
    val registerResult: LiveData<Event<LoginSelectionEffect>> = _registerResult

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    /**
     * Written by the view and read only when register runs; null values are sent as empty strings.
     */
    val phoneNumberInput = MutableLiveData<String>()
    val countryCodeInput = MutableLiveData<String>()
    val isValidNumber = MutableLiveData<Boolean>()

    fun register() {
        _loadingState.value = true
        // Clears any message from the previous attempt before the new one starts.
        _errorMessage.value = ""

        viewModelScope.launch {
            val phoneNumber = phoneNumberInput.value.orEmpty()
            val countryCode = countryCodeInput.value.orEmpty()
            // Validity comes from the country picker; unset counts as invalid.
            val isValid = isValidNumber.value ?: false

            val params = RegisterPhoneNumberInteractor.Params(
                countryCode = countryCode,
                phoneNumber = phoneNumber,
                isValidNumber = isValid,
            )

            // Each emitted result clears loading and is routed by fold to exactly one of the two
            // handlers.
            registerPhoneNumberInteractor.execute(params).asResults().collect { result ->
                _loadingState.value = false
                result.fold(
                    onSuccess = { handleResult(it) },
                    onFailure = { handleFailure(it)}
                )
            }
        }
    }

    private fun handleFailure(exception: Exception) {
        Logger2.logger.debug("handleFailure: $exception")
        // ForbiddenException becomes a navigation effect rather than a message; the two validation
        // exceptions get their own strings, and any other exception gets the generic one.
        when (exception) {
            is ForbiddenException -> {
                _registerResult.value = Event(LoginSelectionEffect.Forbidden)
            }
            is RegisterPhoneNumberInteractor.EmptyPhoneNumberException -> {
                _errorMessage.value = resourceProvider.getString(StringResIds.errorEmptyPhoneNumber)
            }
            is RegisterPhoneNumberInteractor.InvalidPhoneNumberException -> {
                _errorMessage.value = resourceProvider.getString(StringResIds.errorInvalidPhoneNumber)
            }

            else -> _errorMessage.value = resourceProvider.getString(StringResIds.errorGeneric)
        }
    }

    private fun handleResult(it: VerificationState) {
        // The when is used as a value, so it must cover every VerificationState, and a new state
        // needs a branch here. Example: VerificationRequired leads to OtpMobile.
        _registerResult.value = when (it) {
            VerificationState.VerificationRequired -> Event(LoginSelectionEffect.OtpMobile)
            is VerificationState.StartupStepState -> Event(LoginSelectionEffect.NextStep(it.startupStep))
        }
    }
}
