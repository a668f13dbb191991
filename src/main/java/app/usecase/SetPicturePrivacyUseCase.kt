package app.usecase

import api.ContentApi
import api.PictureApi
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable

class SetPicturePrivacyUseCase(
    private val backendPictureRepository: PictureApi,
    private val pictureDataRepository: ContentApi
) : CompletableUseCase<SetPicturePrivacyUseCase.PicturePrivacyRequest>() {

    /**
     * The local favorite flag is written first; backend visibility is set to the same isPublic
     * value only after that succeeds.
     */
    fun setPicturePrivacy(requestValues: PicturePrivacyRequest): Completable {
        return pictureDataRepository.setFavorite(requestValues.isPublic, requestValues.fileName)
            .flatMapCompletable {
                backendPictureRepository.setVisible(requestValues.uuid, requestValues.isPublic)
            }
    }

    class PicturePrivacyRequest(val isPublic: Boolean, val fileName: String, val uuid: String)
}
