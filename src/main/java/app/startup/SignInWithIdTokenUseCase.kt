/*
 * Verifies the given ID token with the registration service, then waits on the resolver's reactive
 * startup state and returns it.
 */
package app.startup

import api.RegistrationService
import app.core.StartupState
import app.core.StartupStateResolver
import usecase.UseCase
import kotlinx.coroutines.rx3.await

class SignInWithIdTokenUseCase(
    private val accountRepository: RegistrationService,
    private val startupSequenceResolver: StartupStateResolver
) : UseCase<SignInWithIdTokenUseCase.IdToken, StartupState>() {

    override suspend fun execute(
        params: IdToken
    ): StartupState {
        // If verification throws, the startup state is never fetched.
        accountRepository.verifyCode(params.idToken)
        return startupSequenceResolver.getStartupState().await()
    }

    class IdToken(val idToken: String)

}
