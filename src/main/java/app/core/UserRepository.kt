package app.core

import api.TokenStore

import io.reactivex.rxjava3.core.Completable

import network.UserApi

import nl.zalrenor.pym.data.network.model.request.JsonUsernameUpdateRequest

import response.ResponseMapper

class UserRepository(private val userService: UserApi) : TokenStore {

    /**
     * Only success or failure reaches the caller. ignoreElement drops the mapped profile.
     */
    override fun getToken(): Completable {
        return userService.getProfile()
                .compose(ResponseMapper())
                .ignoreElement()
    }

    /**
     * The mapped response is dropped, as in getToken.
     */
    override fun saveToken(username: String): Completable {
        return userService.updateUsername(JsonUsernameUpdateRequest(username))
                .compose(ResponseMapper())
                .ignoreElement()
    }
}
