/*
 * Returns the result of fetchUser on the registration service as a nullable AuthType, ignoring its
 * params.
 */
package app.startup

import api.RegistrationService
import app.print.AuthType
import usecase.UseCase

class FetchAccountUseCase(
    private val accountRepository: RegistrationService
) : UseCase<UseCase.Params, AuthType?>() {

    override suspend fun execute(params: Params) = accountRepository.fetchUser()
}
