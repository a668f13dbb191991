package app.usecase

import api.PictureApi
import app.core.SqlitePictureRepository
import app.usecase.base.SingleUseCase

class DeletePictureLocationUseCase(
    private val mBackendPictureRepository: PictureApi,
    private val mLocalPictureDataRepository: SqlitePictureRepository
) : SingleUseCase<DeletePictureLocationUseCase.RequestValues, Int>() {

    /**
     * The backend call is keyed by mUuid while the local size lookup uses mFileName; both come
     * from RequestValues.
     */
    override fun buildUseCaseObservable(requestValues: RequestValues) =
        mBackendPictureRepository.deletePicture(requestValues.mUuid)
            .andThen(mLocalPictureDataRepository.getPictureSizeForFile(requestValues.mFileName))

    class RequestValues(val mFileName: String, val mUuid: String)
}
