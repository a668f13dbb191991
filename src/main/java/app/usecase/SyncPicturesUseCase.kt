/*
 * Uploads pending pictures only after a profile submission reports success. The suspending
 * submitProfile call is wrapped with rxSingle, and its Boolean decides whether the uploader runs.
 */
package app.usecase

import api.RegistrationService
import app.core.PictureUploader
import app.usecase.base.SingleUseCase
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

class SyncPicturesUseCase(
    private val imageUploadManager: PictureUploader,
    private val accountRepository: RegistrationService
) : SingleUseCase<SyncPicturesUseCase.RequestValues, List<Int>>() {

    class RequestValues()

    public override fun execute(requestValues: RequestValues): Single<List<Int>> =
        rxSingle { accountRepository.submitProfile() }.flatMap(::checkAuthentication)

    private fun checkAuthentication(isAuthenticated: Boolean): Single<List<Int>> =
        if (isAuthenticated)
            /**
             * uploadPendingPictures is called only on true; false gives an empty list rather than
             * an error.
             */
            imageUploadManager.uploadPendingPictures()
        else
            Single.just(listOf())

}
