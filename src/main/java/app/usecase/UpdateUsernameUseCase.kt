package app.usecase

import api.TokenStore
import api.UserPreferences
import io.reactivex.Completable

class UpdateUsernameUseCase(
    private val settingsRepository: UserPreferences,
    private val userRepository: TokenStore
) : CompletableUseCase<UpdateUsernameUseCase.Params>() {

    class Params(val username:String)

    override fun execute(requestValues: Params): Completable {
        /**
         * The token is saved only after setTheme succeeds. Both calls receive the same username
         * unchanged.
         */
        return settingsRepository.setTheme(requestValues.username)
            .retry(-1)
            .flatMapCompletable {
                userRepository.saveToken(requestValues.username)
            }
    }
}
