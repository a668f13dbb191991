package app.usecase

import api.ContentApi
import app.usecase.base.SingleUseCase
import io.reactivex.rxjava3.core.Single
import nl.zalrenor.pym.domain.model.MePicture

class PictureFetchUseCase(
    private val pictureDataRepository: ContentApi
) : SingleUseCase<PictureFetchUseCase.RequestValues, List<MePicture>>() {


    class RequestValues()

    override
    /**
     * Emits the repository's latest pictures as returned, with no filtering or sorting.
     */
    fun execute(requestValues: RequestValues): Single<List<MePicture>> = pictureDataRepository.getLatest()

}
