/*
 * Fetches the shared albums that hold one picture by passing the request to getWeAlbumsForPicture
 * with a count fixed in code.
 */
package app.usecase

import app.usecase.base.SingleUseCase
import api.SettingsApi
import io.reactivex.rxjava3.core.Single

class GetWeAlbumsByPictureUseCase(
    private val remoteAlbumRepository: SettingsApi
) : SingleUseCase<GetWeAlbumsByPictureUseCase.Params, MutableList<RemoteAlbum>>() {

    companion object

    /**
     * Both fields reach the repository unchanged, and this class adds no caching of its own.
     */
    class Params(val photoUuid: String, val forceRefresh: Boolean)

    override fun execute(requestValues: GetWeAlbumsByPictureUseCase.Params): Single<MutableList<RemoteAlbum>> {
        /**
         * Always requests 40 items; the photo uuid and forceRefresh are passed through unchanged.
         */
        return remoteAlbumRepository.getWeAlbumsForPicture(
                requestValues.photoUuid, requestValues.forceRefresh, 40
        )
    }

}
