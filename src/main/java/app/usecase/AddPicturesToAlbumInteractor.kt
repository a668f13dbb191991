package app.usecase

import api.SettingsApi
import app.print.Album
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable

/** Adds own pictures (by uuid) to shared albums. */
class AddPicturesToAlbumInteractor(private val albumRepository: SettingsApi) :
    CompletableUseCase<AddPicturesToAlbumInteractor.AddPicturesToAlbumRequestValues>() {

    class AddPicturesToAlbumRequestValues(val albums: List<Album>, val pictureUuids: List<String>)

    override fun execute(requestValues: AddPicturesToAlbumRequestValues): Completable =
        albumRepository.syncLists(requestValues.albums, requestValues.pictureUuids)
}
