package app.usecase

import app.usecase.base.CompletableUseCase
import api.PictureApi
import io.reactivex.rxjava3.core.Completable

class DownloadPictureUseCase(
        private val backendPictureRepository: PictureApi
) : CompletableUseCase<DownloadPictureUseCase.Params2>() {

    class Params2(val uuid: String)

    /**
     * Returns the repository's Completable as is, so its errors reach the caller unchanged.
     */
    override fun execute(requestValues: Params2): Completable {
        return backendPictureRepository.fetchPicture(requestValues.uuid)
    }
}
