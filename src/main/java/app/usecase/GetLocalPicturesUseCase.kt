package app.usecase

import app.usecase.base.ObservableUseCase
import app.core.SqlitePictureRepository
import io.reactivex.rxjava3.core.Flowable

internal class GetLocalPicturesUseCase(
    private val mLocalPictureDataRepository: SqlitePictureRepository
) : ObservableUseCase<GetLocalPicturesUseCase.Params, Int>() {

    class Params()

    /**
     * Passes the repository's count stream through; its emissions and errors are unchanged.
     */
    override fun execute(requestValues: Params): Flowable<Int> {
        return mLocalPictureDataRepository.observePictureCount()
    }
}
