package app.startup

import api.RegistrationService
import domain.Flow

class FetchAccountUseCase(
    private val accountRepository: RegistrationService
) : Flow<Flow.Params>() {

    /**
     * The return type is inferred from fetchUser, and params are ignored.
     */
    override suspend fun execute(params: Params) = accountRepository.fetchUser()
}
