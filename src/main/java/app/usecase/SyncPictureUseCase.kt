package app.usecase

import app.usecase.base.SingleUseCase
import api.PictureApi
import app.core.SqlitePictureRepository
import io.reactivex.rxjava3.core.Single
import nl.zalrenor.pym.domain.model.MePicture

internal class SyncPictureUseCase(
    private val mBackendPictureRepository: PictureApi,
    private val mLocalPictureDataRepository: SqlitePictureRepository
) : SingleUseCase<SyncPictureUseCase.Params, MePicture>() {

    class Params(val mFileName: String, val remoteUuid: String? = null)

    /**
     * Returns the local picture for the file. If it has been uploaded, the backend
     * picture is removed first, using the given remote uuid or else the stored one.
     */
    override fun execute(requestValues: Params): Single<MePicture> {
        /**
         * The flag picks the branch. False makes no backend call and only reads the local picture.
         */
        return mLocalPictureDataRepository.getPictureVersionForFile(requestValues.mFileName)
                .flatMap { uploaded ->
                    if (!uploaded) {
                        mLocalPictureDataRepository.getPictureFor(requestValues.mFileName)
                    } else {
                        val remoteUuid = requestValues.remoteUuid
                        // A passed uuid skips the stored-uuid lookup.
                        if (remoteUuid != null) {
                            // The local read runs only after the removal completes. A failed
                            // removal fails the whole Single and skips the read.
                            mBackendPictureRepository
                                    .removePicture(remoteUuid)
                                    .andThen(mLocalPictureDataRepository.getPictureFor(requestValues.mFileName))
                        } else {
                            // Without a passed uuid, the stored one must exist; if that lookup
                            // fails, nothing is removed.
                            mLocalPictureDataRepository.getPictureUuidForFile(requestValues.mFileName)
                                    .flatMap { uuid ->
                                        mBackendPictureRepository
                                                .removePicture(uuid)
                                                .andThen(mLocalPictureDataRepository.getPictureFor(requestValues.mFileName))
                                    }
                        }
                    }
                }
    }
}
