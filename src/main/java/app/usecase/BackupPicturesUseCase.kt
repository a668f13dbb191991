package app.usecase

import api.ContentApi
import api.ResultHolder
import api.UserPreferences
import domain.CompletableUseCase
import h5.b_2

class BackupPicturesUseCase(
    private val mSettingsRepository: UserPreferences,
    private val mPictureDataRepository: ContentApi,
    private val mSocialBackupRepository: ResultHolder
) : CompletableUseCase<BackupPicturesUseCase.RequestValues>() {

    /**
     * When observeNotifications yields true, getResult and saveAll are never reached; otherwise
     * the fetched pictures are passed to saveAll.
     */
    override fun buildUseCaseObservable(requestValues: RequestValues): b_2 =
        mSettingsRepository.observeNotifications().n { isDone ->
            if (isDone) b_2.g() else mSocialBackupRepository.getResult().z { pictures ->
                mPictureDataRepository.saveAll(pictures)
                    .c(mSettingsRepository.getTheme())
            }
        }

    class RequestValues
}
