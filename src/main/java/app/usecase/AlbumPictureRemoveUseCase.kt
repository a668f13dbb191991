/*
 * Removes one picture from an album through SettingsApi, returning the repository's Completable
 * unchanged.
 */
package app.usecase

import api.SettingsApi
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable

class AlbumPictureRemoveUseCase(
    private val albumRepository: SettingsApi
) :
    CompletableUseCase<AlbumPictureRemoveUseCase.RequestValues>() {

    class RequestValues(val weAlbumUuid: String, val pictureUuid: String) {

    }

    /**
     * The album uuid goes first and the picture uuid second, matching the parameter order of
     * deletePicture.
     */
    public override fun execute(requestValues: RequestValues): Completable =
        albumRepository.deletePicture(
            requestValues.weAlbumUuid,
            requestValues.pictureUuid
        )
}
