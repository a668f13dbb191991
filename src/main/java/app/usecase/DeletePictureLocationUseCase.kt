package app.usecase

import api.PictureApi
import app.core.SqlitePictureRepository
import app.usecase.base.SingleUseCase

class DeletePictureLocationUseCase(
    private val mBackendPictureRepository: PictureApi,
    private val mLocalPictureDataRepository: SqlitePictureRepository
) : SingleUseCase<DeletePictureLocationUseCase.RequestValues, Int>() {

    /**
     * The backend call is keyed by mUuid while the local location clear uses mFileName; both come
     * from RequestValues.
     */
    override fun buildUseCaseObservable(requestValues: RequestValues) =
        mBackendPictureRepository.deleteLocation(requestValues.mUuid)
            .andThen(mLocalPictureDataRepository.clearPictureLocation(requestValues.mFileName))

    class RequestValues(val mFileName: String, val mUuid: String)
}
