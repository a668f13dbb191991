/*
 * Changes the username in two stores, first the preferences and then the token store, as one
 * Completable that fails if either step fails.
 */
package app.usecase

import app.usecase.base.CompletableUseCase
import api.TokenStore
import api.UserPreferences
import io.reactivex.rxjava3.core.Completable

class UpdateUsernameUseCase(
    private val settingsRepository: UserPreferences,
    private val userRepository: TokenStore
) : CompletableUseCase<UpdateUsernameUseCase.Params>() {

    class Params(val username:String)

    override fun execute(requestValues: Params): Completable {
        /**
         * updateUsername runs only after saveUsername succeeds. Both calls receive the same username
         * unchanged.
         */
        return settingsRepository.saveUsername(requestValues.username)
            .andThen(userRepository.updateUsername(requestValues.username))
    }
}
