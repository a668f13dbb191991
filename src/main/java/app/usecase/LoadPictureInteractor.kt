package app.usecase

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import api.ImageApi
import io.reactivex.rxjava3.core.Maybe

/** Loads a stored picture by its file name as a bitmap; empty when there is no such picture. */
class LoadPictureInteractor(private val pictures: ImageApi) {

    fun load(request: Request): Maybe<Bitmap> =
        pictures.getImageFile(request.fileName).flatMap { bytes ->
            val bitmap: Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            if (bitmap == null) Maybe.empty() else Maybe.just(bitmap)
        }

    class Request(val fileName: String)
}
