/*
 * Reports the picture with the given uuid by returning the backend repository's reportPicture
 * Completable as is, with no local changes.
 */
package app.usecase

import app.usecase.base.CompletableUseCase
import api.PictureApi
import io.reactivex.rxjava3.core.Completable

class ReportPictureUseCase(
        private val backendPictureRepository: PictureApi
) : CompletableUseCase<ReportPictureUseCase.Params>() {

    class Params(val uuid: String)

    override fun execute(requestValues: Params): Completable {
        return backendPictureRepository.reportPicture(requestValues.uuid)
    }
}
