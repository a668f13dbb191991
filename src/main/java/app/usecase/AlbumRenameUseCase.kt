package app.usecase

import api.SettingsApi
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable

class AlbumRenameUseCase(private val albumRepository: SettingsApi) :
    CompletableUseCase<AlbumRenameUseCase.RequestValues>() {

    class RequestValues(val uuid: String, val name: String) {

    }

    /**
     * The new name is passed to renameWeAlbum as the second argument, after the album uuid.
     */
    public override fun execute(requestValues: RequestValues): Completable =
        albumRepository.renameWeAlbum(
            requestValues.uuid,
            requestValues.name
        )

}
