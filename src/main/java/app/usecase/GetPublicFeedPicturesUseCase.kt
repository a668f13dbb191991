/*
 * Fetches the public feed pictures from PictureApi in a single call, passing the values 51 and
 * cachedFolderId.
 */
package app.usecase

import api.PictureApi
import app.usecase.base.SingleUseCase
import io.reactivex.rxjava3.core.Single
import nl.zalrenor.pym.domain.model.PublicPicture

class GetPublicFeedPicturesUseCase(
    private val backendPictureRepository: PictureApi
) : SingleUseCase<GetPublicFeedPicturesUseCase.RequestValues, List<PublicPicture>>() {

    companion object{
        /**
         * It is kept in the companion, so one value is shared by every instance of this use case.
         */
        private var cachedFolderId : Int? = null
    }

    class RequestValues()

    public override fun execute(requestValues: RequestValues): Single<List<PublicPicture>> =
        backendPictureRepository.observePicture(51,cachedFolderId)

}
