package app.usecase

import api.ContentApi
import api.PictureApi
import app.usecase.base.SingleUseCase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Saves a picture's description: on the backend first when the picture has a remote uuid, then in
 * the local store. Emits the number of local rows changed.
 */
class SetPictureDescriptionInteractor(
    private val backendPictureRepository: PictureApi,
    private val localPictureRepository: ContentApi
) : SingleUseCase<SetPictureDescriptionInteractor.RequestValues, Int>() {

    class RequestValues(val description: String, val fileName: String, val uuid: String?)

    override fun execute(requestValues: RequestValues): Single<Int> {
        val remote = requestValues.uuid
            ?.let { backendPictureRepository.updateCaption(it, requestValues.description) }
            ?: Completable.complete()
        return remote.andThen(localPictureRepository.setDescription(requestValues.description, requestValues.fileName))
    }
}
