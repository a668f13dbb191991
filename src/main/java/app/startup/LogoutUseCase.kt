package app.startup

import api.RegistrationService
import domain.Flow

class LogoutUseCase(
    private val accountRepository: RegistrationService
) : Flow<Flow.Params>() {

    /**
     * The params value is not used. The only effect of this call is fetchSettings.
     */
    override suspend fun execute(params: Params) {
        accountRepository.fetchSettings()
    }
}
