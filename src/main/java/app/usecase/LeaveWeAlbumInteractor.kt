/*
 * Passes the request's album uuid to leaveWeAlbum and returns that Completable unwrapped, so its
 * errors reach the caller unchanged.
 */
package app.usecase

import api.SettingsApi
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable

/** Leaves the shared album with this uuid. */
class LeaveWeAlbumInteractor(private val albumRepository: SettingsApi) :
    CompletableUseCase<LeaveWeAlbumInteractor.LeaveWeAlbumRequest>() {

    class LeaveWeAlbumRequest(val albumUuid: String)

    override fun execute(requestValues: LeaveWeAlbumRequest): Completable =
        albumRepository.leaveWeAlbum(requestValues.albumUuid)
}
