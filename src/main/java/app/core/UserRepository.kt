/*
 * Calls the user API and passes each response through ResponseMapper. Callers see only success or
 * failure as a Completable.
 */
package app.core

import api.TokenStore

import io.reactivex.rxjava3.core.Completable

import network.UserApi

import nl.zalrenor.pym.data.network.model.request.JsonUsernameUpdateRequest

import response.ResponseMapper

class UserRepository(private val userService: UserApi) : TokenStore {

    /**
     * The profile data itself is discarded, and only completion or the mapper's error reaches the
     * caller.
     */
    override fun fetchProfile(): Completable {
        return userService.getProfile()
                .compose(ResponseMapper())
                .ignoreElement()
    }

    /**
     * The mapped response is dropped, as in fetchProfile.
     */
    override fun updateUsername(username: String): Completable {
        return userService.updateUsername(JsonUsernameUpdateRequest(username))
                .compose(ResponseMapper())
                .ignoreElement()
    }
}
