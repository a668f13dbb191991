/*
 * Prepares and uploads a local picture. It saves the chosen privacy and whether a location was set
 * as defaults, deletes the original copy, updates the picture row, optionally copies the file to
 * the gallery, and then asks the uploader to send it, to the given albums if there are any. Steps
 * run in sequence, and a failure in any step except the gallery copy ends the chain with that
 * error.
 */
package app.usecase

import api.ImageApi
import api.UserPreferences
import app.core.SqlitePictureRepository
import app.core.PictureUploader
import app.usecase.base.SingleUseCase
import io.reactivex.rxjava3.core.Single
import nl.zalrenor.pym.domain.model.MePicture

class UploadPictureUseCase(
    private val mLocalPictureDataRepository: SqlitePictureRepository,
    private val mLocalPictureRepository: ImageApi,
    private val mSettingsRepository: UserPreferences,
    private val mImageUploadManager: PictureUploader,
    private val mPictureRepository: ImageApi
) : SingleUseCase<UploadPictureUseCase.UploadPictureRequest, Boolean>() {

    /**
     * The default location is saved as true only when both city and country are non-null; a city
     * with no country saves false. toSingleDefault(-1) only lets flatMap chain after the
     * Completables, and the -1 is never read.
     */
    fun uploadPicture(requestValues: UploadPictureRequest): Single<Boolean> {
        return mSettingsRepository.saveDefaultPrivacy(requestValues.mePicture.isPublic)
            .andThen(
                mSettingsRepository.saveDefaultLocation(
                    requestValues.mePicture.city != null && requestValues.mePicture.country != null
                )
            )
            .toSingleDefault(-1)
            .flatMap { mPictureRepository.deleteOriginalCopy(requestValues.mePicture.fileName) }
            .flatMap { saveLocalPictureIfNeeded(requestValues) }
    }

    /**
     * The result is true only when the uploader returns a number above zero, so 0 or a negative
     * value gives false.
     */
    private fun saveLocalPictureIfNeeded(requestValues: UploadPictureRequest): Single<Boolean> {
        // Try to save the image to the database
        return mLocalPictureDataRepository.updatePicture(requestValues.mePicture)
            .flatMap { saveIfAutoSaveEnabled(requestValues.mePicture.fileName) }
            .flatMap {
                // An empty album list is sent to the uploader as null, so [] becomes null while
                // ["x"] is passed as is.
                val albums = if (requestValues.weAlbumUUID.isEmpty()) {
                    null
                } else {
                    requestValues.weAlbumUUID
                }

                mImageUploadManager.uploadPictureByFileName(
                    requestValues.mePicture.fileName,
                    albums
                )
            }
            .map { it > 0 }
    }

    /**
     * Copies bytes only when observeAutoSaveCameraRoll emits true; any error becomes the plain file name, so
     * the upload still runs.
     */
    private fun saveIfAutoSaveEnabled(fileName: String): Single<String> {
        return mSettingsRepository.observeAutoSaveCameraRoll()
            .flatMap {
                if (it) {
                    mLocalPictureRepository.getImageFile(fileName)
                        .flatMapSingle {
                            mPictureRepository.saveBytesToGallery(it, fileName)
                                .map { fileName }
                        }
                        .toSingle()
                } else {
                    Single.just(fileName)
                }
            }
            .onErrorResumeNext {
                // This catches errors from the setting read, the file lookup and the gallery save
                // alike, including toSingle failing when the file lookup finds nothing.
                Single.just(fileName)
            }
    }

    companion object

    class UploadPictureRequest(val mePicture: MePicture, val weAlbumUUID: MutableList<String>)
}
