/*
 * Validates a phone-number entry and maps the registration service's verification events to
 * VerificationState values. execute returns a cold flow, so the checks and the code request run
 * only once a caller collects it. A VERIFICATION_DONE event also awaits the startup state resolver
 * before emitting.
 */
package nl.zalrenor.pym.domain.interactor.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx3.await
import api.RegistrationService
import app.core.StartupStateResolver
import usecase.UseCase
import app.print.VerificationState as VerificationEvent

class RegisterPhoneNumberInteractor(
    private val accountRepository: RegistrationService,
    private val startupSequenceResolver: StartupStateResolver
) :
    UseCase<RegisterPhoneNumberInteractor.Params, Flow<VerificationState>>() {

    data class Params(
        val countryCode: String,
        val phoneNumber: String,
        val isValidNumber: Boolean
    )

    class EmptyPhoneNumberException : Exception()

    class InvalidPhoneNumberException : Exception()

    override suspend fun execute(params: Params): Flow<VerificationState> {
        return flow {
            // Failures reach the collector as thrown exceptions. The empty check comes first, so
            // an empty number with isValidNumber false raises EmptyPhoneNumberException.
            if (params.phoneNumber.isEmpty()) {
                throw EmptyPhoneNumberException()
            }
            if (!params.isValidNumber) {
                throw InvalidPhoneNumberException()
            }
            // The parts are joined with no separator, for example "+31" and "612345678" give
            // "+31612345678".
            val phoneNumber = params.countryCode + params.phoneNumber
            accountRepository.requestCode(phoneNumber).collect {
                when (it) {
                    VerificationEvent.VERIFICATION_REQUIRED -> emit(
                        VerificationState.VerificationRequired
                    )

                    // The flow suspends here until the resolver's startup state is available, then
                    // wraps it.
                    VerificationEvent.VERIFICATION_DONE -> emit(
                        VerificationState.StartupStepState(
                            startupSequenceResolver.getStartupState().await()
                        )
                    )
                }
            }
        }
    }
}
