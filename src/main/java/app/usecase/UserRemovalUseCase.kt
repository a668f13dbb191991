package app.usecase

import api.TokenStore
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable

class UserRemovalUseCase(private val userRepository: TokenStore) : CompletableUseCase<UserRemovalUseCase.UserRemovalRequest>() {

    /**
     * Passes the username unchanged to saveToken; no other store is touched.
     */
    fun removeUser(requestValues: UserRemovalRequest): Completable {
        return userRepository.saveToken(requestValues.username)
    }

    class UserRemovalRequest(val username: String)
}
