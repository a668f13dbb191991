package app.usecase

import app.core.SqlitePictureRepository
import io.reactivex.Flowable

internal class GetLocalPicturesUseCase(
    private val mLocalPictureDataRepository: SqlitePictureRepository
) : ObservableUseCase<GetLocalPicturesUseCase.Params>() {

    class Params()

    /**
     * Passes the repository's count stream through; its emissions and errors are unchanged.
     */
    override fun execute(requestValues: Params): Flowable<Int> {
        return mLocalPictureDataRepository.observePictureCount()
    }
}
