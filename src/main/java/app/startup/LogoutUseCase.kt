/*
 * Calls fetchSettings on the registration service and returns Unit, ignoring its params and that
 * call's result.
 */
package app.startup

import api.RegistrationService
import usecase.UseCase

class LogoutUseCase(
    private val accountRepository: RegistrationService
) : UseCase<UseCase.Params, Unit>() {

    override suspend fun execute(params: Params) {
        accountRepository.fetchSettings()
    }
}
