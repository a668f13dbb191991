/*
 * Restores pending pictures: it takes the first list of restore entries from ContentApi, downloads
 * each one, and emits one file-name/status pair per entry. A download that succeeds marks the
 * picture synced and deletes its restore row, giving SUCCESS. Errors are logged and mapped to
 * INVALID or ERROR per entry, so one failure does not end the stream.
 */
package app.usecase

import api.ContentApi
import app.core.PictureDownloader
import app.print.Upload
import app.usecase.base.ObservableUseCase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class DownloadPicturesUseCase(
    private val imageDownloadManager: PictureDownloader,
    private val pictureDataRepository: ContentApi
) :
    ObservableUseCase<DownloadPicturesUseCase.RequestValues, Pair<String, RestoreStatus>>() {

    class RequestValues()

    /**
     * take(1) uses only the first emitted list; flatMapSingle subscribes to every entry at once,
     * so pairs may arrive in any order.
     */
    public override fun execute(requestValues: RequestValues): Observable<Pair<String, RestoreStatus>> =
        pictureDataRepository.observeRestores()
            .take(1)
            .flatMapIterable { restorePictures -> restorePictures }
            .flatMapSingle(::restorePicture)

    /**
     * remoteUrl is the key for every later step: the downloaded file name, the rows that are
     * deleted, and the ERROR pair.
     */
    private fun restorePicture(restorePicture: Upload): Single<Pair<String, RestoreStatus>> =
        imageDownloadManager
            .downloadPicture(
                restorePicture.uploadUrl!!,
                restorePicture.remoteUrl!!
            )
            .toSingleDefault(restorePicture.remoteUrl!!)
            .flatMap(::markPictureRestored)
            .onErrorResumeNext { throwable ->
                handleRestoreError(
                    restorePicture,
                    throwable
                )
            }

    /**
     * markAsSynced, which marks the picture synced, must finish before the restore row is deleted.
     * The name deleteRestore emits becomes the file name in the SUCCESS pair.
     */
    private fun markPictureRestored(fileName: String) =
        pictureDataRepository
            .markAsSynced(fileName)
            .flatMap { deleteRestore(fileName, it) }
            .map(::toSuccessResult)

    private fun deleteRestore(fileName: String, updatedRows: Int): Single<String> {
        return pictureDataRepository
            .deleteRestoreByFileName(fileName)
    }

    private fun toSuccessResult(fileName: String): Pair<String, RestoreStatus> =
        Pair(fileName, RestoreStatus.SUCCESS)

    private fun handleRestoreError(
        restorePicture: Upload,
        throwable: Throwable
    ): Single<Pair<String, RestoreStatus>> {
        // Every error is logged before it is classified.
        Timber.e(throwable)
        // Only an IllegalStateException whose message contains "must not be null", matched
        // case-insensitively, leads to deleting the picture and its restore row and an INVALID
        // result. Other errors give ERROR for the remote url.
        if (throwable is IllegalStateException && throwable.message
                ?.contains("must not be null", true) == true
        ) {
            // The picture record is deleted first, then its restore row in deleteInvalidRestore;
            // the INVALID pair uses the name that the second delete emits.
            return pictureDataRepository.deletePictureByFileName(restorePicture.remoteUrl!!)
                .flatMap { deleteInvalidRestore(restorePicture, it) }
        }
        // Any other error, whether from the download or from the synced and delete steps after it,
        // becomes (remoteUrl, ERROR), and this path deletes no rows.
        return Single.just(
            Pair(
                restorePicture.remoteUrl!!,
                RestoreStatus.ERROR
            )
        )
    }

    private fun deleteInvalidRestore(
        restorePicture: Upload,
        deletedRows: Int?
    ) =
        pictureDataRepository.deleteRestoreByFileName(restorePicture.remoteUrl!!).map(::toInvalidResult)

    private fun toInvalidResult(fileName: String): Pair<String, RestoreStatus> =
        Pair(fileName, RestoreStatus.INVALID)

}
