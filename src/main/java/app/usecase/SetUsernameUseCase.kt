package app.usecase

import api.TokenStore
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable

class SetUsernameUseCase(private val userRepository: TokenStore) : CompletableUseCase<SetUsernameUseCase.SetUsernameRequest>() {

    /**
     * Passes the username unchanged to updateUsername; no other store is touched.
     */
    fun setUsername(requestValues: SetUsernameRequest): Completable {
        return userRepository.updateUsername(requestValues.username)
    }

    class SetUsernameRequest(val username: String)
}
