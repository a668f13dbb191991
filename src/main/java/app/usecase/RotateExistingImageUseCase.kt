/*
 * Rotates a stored image a quarter turn and writes it back under its own file name, then asks the
 * uploader to sync that file. Each step starts only after the one before it emits, so a failure at
 * any step ends the Completable before the later steps run.
 */
package app.usecase

import android.graphics.BitmapFactory
import api.ImageApi
import app.core.PictureUploader
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable
import imaging.BitmapEncoder

class RotateExistingImageUseCase(
    private val mPictureRepository: ImageApi,
    private val mImageUploadManager: PictureUploader
) : CompletableUseCase<RotateExistingImageUseCase.RotateRequest>() {

    fun rotateExistingImage(requestValues: RotateRequest): Completable {
        return mPictureRepository.getImageFile(requestValues.fileName)
            .map {
                // The whole byte array, from offset 0, is decoded into a bitmap.
                val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                // Stored images are turned a quarter turn counter-clockwise
                BitmapEncoder.rotate(bitmap, -90)
            }
            .flatMap { bitmap ->
                mPictureRepository.saveImage(bitmap, requestValues.fileName).toMaybe()
            }
            .flatMapCompletable {
                // Runs only if the save step emits a value, and uses the same file name that was
                // read and saved.
                mImageUploadManager.syncPictureByFileName(requestValues.fileName)
            }
    }

    class RotateRequest(val fileName: String)
}
