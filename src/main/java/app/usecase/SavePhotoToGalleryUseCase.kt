package app.usecase

import api.ImageApi
import app.usecase.base.SingleUseCase
import io.reactivex.rxjava3.core.Single

class SavePhotoToGalleryUseCase(private val pictureRepository: ImageApi) : SingleUseCase<SavePhotoToGalleryUseCase.FileNameRequest, String>() {

    fun savePhotoToGallery(requestValues: FileNameRequest): Single<String> {
        // Re-saves the stored bytes under the same file name and emits the string saveBytesToGallery
        // returns.
        return pictureRepository.getImageFile(requestValues.filename)
            .flatMapSingle {
                pictureRepository.saveBytesToGallery(it, requestValues.filename)
            }
            .toSingle()
    }

    class FileNameRequest(val filename: String)
}
