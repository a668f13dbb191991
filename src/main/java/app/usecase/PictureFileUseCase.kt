package app.usecase

import api.ContentApi
import api.PictureApi
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable

class PictureFileUseCase(
    private val backendPictureRepository: PictureApi,
    private val pictureDataRepository: ContentApi
) : CompletableUseCase<PictureFileUseCase.PictureFileRequest>() {

    /**
     * The local favorite flag is written first; backend visibility is set to the same autoSave
     * value only after that succeeds.
     */
    fun createPictureFile(requestValues: PictureFileRequest): Completable {
        return pictureDataRepository.setFavorite(requestValues.autoSave, requestValues.fileName)
            .flatMapCompletable {
                backendPictureRepository.setVisible(requestValues.uuid, requestValues.autoSave)
            }
    }

    class PictureFileRequest(val autoSave: Boolean, val fileName: String, val uuid: String)
}
