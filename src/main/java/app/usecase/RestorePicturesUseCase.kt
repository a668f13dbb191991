/*
 * Copies backed-up pictures into the local picture store only while a stored flag is false. In
 * that case the backup result is fetched and stored with saveAll, and then saveRestorePictures is
 * called. It runs only after saveAll succeeds, so a failed save leaves the flag as it was.
 */
package app.usecase

import api.ContentApi
import api.ResultHolder
import api.UserPreferences
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable

class RestorePicturesUseCase(
    private val mSettingsRepository: UserPreferences,
    private val mPictureDataRepository: ContentApi,
    private val mSocialBackupRepository: ResultHolder
) : CompletableUseCase<RestorePicturesUseCase.RequestValues>() {

    /**
     * When observeRestorePictures yields true, getResult and saveAll are never reached; otherwise
     * the fetched pictures are passed to saveAll.
     */
    override fun buildUseCaseObservable(requestValues: RequestValues): Completable =
        mSettingsRepository.observeRestorePictures().flatMapCompletable { isDone ->
            if (isDone) Completable.complete() else mSocialBackupRepository.getResult().flatMapCompletable { pictures ->
                mPictureDataRepository.saveAll(pictures)
                    .andThen(mSettingsRepository.saveRestorePictures())
            }
        }

    /**
     * Carries no data; the stored flag alone decides what runs.
     */
    class RequestValues
}
