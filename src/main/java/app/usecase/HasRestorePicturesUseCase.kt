package app.usecase

import api.ContentApi
import io.reactivex.Single

class HasRestorePicturesUseCase(
    private val mPictureDataRepository: ContentApi
) : SingleUseCase<HasRestorePicturesUseCase.Params>() {

    class Params()

    override fun execute(requestValues: Params): Single<Boolean> {
        return mPictureDataRepository.observeFeed()
            // short-circuit!
            .take(1)
            .toList()
            .map { restorePictures ->
                restorePictures.isEmpty() == false
            }
    }
}
