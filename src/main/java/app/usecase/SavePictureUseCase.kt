/*
 * Saves a bitmap under a file name after making sure a picture row exists for that name. The
 * bitmap is rotated first. The row is then looked up, and if that fails it is created with the
 * timestamp and read again. Only then is the rotated image written, and the result is the string
 * saveImage emits.
 */
package app.usecase

import app.usecase.base.SingleUseCase
import android.graphics.Bitmap
import api.ImageApi
import app.core.SqlitePictureRepository
import imaging.BitmapEncoder
import io.reactivex.rxjava3.core.Single

class SavePictureUseCase(
        private val mLocalPictureRepository: ImageApi,
        private val mLocalPictureDataRepository: SqlitePictureRepository
) : SingleUseCase<SavePictureUseCase.Params, String>() {

    /**
     * The timestamp is used only when the first row lookup fails.
     */
    class Params(val bitmap: Bitmap, val fileName: String, val rotation: Int, val timestamp: Long)

    override fun execute(requestValues: Params): Single<String> {
        /**
         * Encoding runs here, when execute is called, even if the returned Single is never
         * subscribed.
         */
        val bitmap = BitmapEncoder.rotate(
                requestValues.bitmap,
                requestValues.rotation
        )

        /**
         * Any lookup error, not only a missing row, leads to the insert. A failed insert or
         * re-read fails the whole Single, and the save is skipped.
         */
        return mLocalPictureDataRepository.getPictureForFile(requestValues.fileName)
                .onErrorResumeNext {
                    mLocalPictureDataRepository.insertCreatedPicture(
                            requestValues.fileName,
                            requestValues.timestamp
                    ).flatMap { _ ->
                        mLocalPictureDataRepository.getPictureForFile(requestValues.fileName)
                    }
                }.flatMap { _ ->
                    savePicture(bitmap, requestValues)
                }
    }

    private fun savePicture(b: Bitmap, params: Params): Single<String> {
        // The bitmap saved here is the rotated one, not the one in Params.
        return mLocalPictureRepository.saveImage(b, params.fileName)
    }
}
