/*
 * Submits a one-time code to the registration service and returns the startup state resolved
 * afterwards. An empty code throws EmptyException before the service is called. The resolver is
 * queried only after register returns without throwing.
 */
package nl.zalrenor.pym.domain.interactor.account

import kotlinx.coroutines.rx3.await
import nl.zalrenor.pym.domain.model.exception.registration.RegistrationException
import api.RegistrationService
import app.core.StartupState
import app.core.StartupStateResolver
import usecase.Flow

class SendOTPInteractor(
    private val accountRepository: RegistrationService,
    private val startupSequenceResolver: StartupStateResolver
) : Flow<SendOTPInteractor.OtpParams, StartupState>() {

    @Throws(EmptyException::class, RegistrationException::class)
    override suspend fun execute(params: OtpParams): StartupState {
        if (params.otp.isEmpty()) {
            throw EmptyException()
        }
        accountRepository.register(params.otp)
        return startupSequenceResolver.getStartupState().await()
    }

    class EmptyException : Exception()
    class OtpParams(val otp: String)
}
