package app.usecase

import android.graphics.Bitmap
import api.ImageApi
import app.usecase.base.MaybeUseCase
import io.reactivex.rxjava3.core.Maybe

class PictureFileUseCase2(
    private val pictureRepository: ImageApi
) : MaybeUseCase<PictureFileUseCase2.RequestValues, Bitmap>() {


    class RequestValues(val fileName: String)

    override
    /**
     * Returns a Maybe, so callers must handle completion without a bitmap.
     */
    fun execute(requestValues: RequestValues): Maybe<Bitmap> = pictureRepository.loadImage(requestValues.fileName)

}
