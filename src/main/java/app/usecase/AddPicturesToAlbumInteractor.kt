package app.usecase

import api.SettingsApi
import app.core.SqlitePictureRepository
import app.print.Album
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Adds own pictures to shared albums: each file name is turned into the picture's backend uuid,
 * then albums and uuids go to the backend in one call. The uuid comes from the picture store's
 * file-name lookup (getPictureUuidForFile), which ContentApi does not declare.
 */
class AddPicturesToAlbumInteractor(
    private val settingsApi: SettingsApi,
    private val pictureRepository: SqlitePictureRepository
) {

    class AddPicturesToAlbumRequestValues(val units: List<Album>, val fileNames: List<String>)

    fun execute(requestValues: AddPicturesToAlbumRequestValues): Completable =
        Observable.fromIterable(requestValues.fileNames)
            .concatMapSingle { fileName -> pictureRepository.getPictureUuidForFile(fileName) }
            .toList()
            .flatMapCompletable { uuids -> settingsApi.addPictures(requestValues.units, uuids) }
}
