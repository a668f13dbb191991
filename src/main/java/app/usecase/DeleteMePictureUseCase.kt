package app.usecase

import app.usecase.base.SingleUseCase
import api.PictureApi
import app.core.SqlitePictureRepository
import io.reactivex.rxjava3.core.Single

internal class DeleteMePictureUseCase(
    private val mBackendPictureRepository: PictureApi,
    private val mLocalPictureDataRepository: SqlitePictureRepository
) : SingleUseCase<DeleteMePictureUseCase.Params, Int>() {

    class Params(val mFileName: String, val remoteUuid: String? = null)

    /**
     * Deletes the local picture row for the file. If it has been uploaded, the backend
     * picture is removed first, using the given remote uuid or else the stored one.
     */
    override fun execute(requestValues: Params): Single<Int> {
        /**
         * The flag picks the branch. False makes no backend call and only deletes the local row.
         */
        return mLocalPictureDataRepository.existsSyncedOrMigrated(requestValues.mFileName)
                .flatMap { uploaded ->
                    if (!uploaded) {
                        mLocalPictureDataRepository.deletePictureByFileName(requestValues.mFileName)
                    } else {
                        val remoteUuid = requestValues.remoteUuid
                        // A passed uuid skips the stored-uuid lookup.
                        if (remoteUuid != null) {
                            // The local delete runs only after the removal completes. A failed
                            // removal fails the whole Single and skips the delete.
                            mBackendPictureRepository
                                    .deletePicture(remoteUuid)
                                    .andThen(mLocalPictureDataRepository.deletePictureByFileName(requestValues.mFileName))
                        } else {
                            // Without a passed uuid, the stored one must exist; if that lookup
                            // fails, nothing is removed.
                            mLocalPictureDataRepository.getPictureUuidForFile(requestValues.mFileName)
                                    .flatMap { uuid ->
                                        mBackendPictureRepository
                                                .deletePicture(uuid)
                                                .andThen(mLocalPictureDataRepository.deletePictureByFileName(requestValues.mFileName))
                                    }
                        }
                    }
                }
    }
}
