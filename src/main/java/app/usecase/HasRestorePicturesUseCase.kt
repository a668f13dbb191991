/*
 * Answers once whether any restore pictures exist, judged from the first list the restore stream
 * emits.
 */
package app.usecase

import app.usecase.base.SingleUseCase
import api.ContentApi
import io.reactivex.rxjava3.core.Single

class HasRestorePicturesUseCase(
    private val mPictureDataRepository: ContentApi
) : SingleUseCase<HasRestorePicturesUseCase.Params, Boolean>() {

    class Params()

    override fun execute(requestValues: Params): Single<Boolean> {
        /**
         * first takes one emission and stops listening. If the stream completes without emitting,
         * the empty default makes the answer false.
         */
        return mPictureDataRepository.observeRestores()
            // short-circuit!
            .first(listOf())
            .map { restorePictures ->
                restorePictures.isEmpty() == false
            }
    }
}
