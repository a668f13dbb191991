package app.usecase

import api.ContentApi
import app.usecase.base.SingleUseCase
import io.reactivex.rxjava3.core.Single

class GetOldestPictureUseCase(
    private val pictureDataRepository: ContentApi
) : SingleUseCase<GetOldestPictureUseCase.RequestValues, Long>() {


    class RequestValues()

    /**
     * Emits the time the oldest picture was taken, as the repository returns it.
     */
    override fun execute(requestValues: RequestValues): Single<Long> = pictureDataRepository.getOldestTakenAt()

}
