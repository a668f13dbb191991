/*
 * Drives the main screen: it picks tabs on MainView, starts restore, permission, joined-album and
 * scheduling use cases, and reads rating and album flags from UserPreferences. Rx use cases run on
 * the SchedulerProvider threads, and their subscriptions go into compositeDisposable. Restore
 * starts in the constructor; when it completes, and on every onStart, the presenter checks whether
 * restore pictures exist and, if so, schedules notifications. Preference reads and writes use
 * blocking calls on the calling thread.
 */
package app.mainscreen

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import api.UserPreferences
import app.livedata.NotificationScheduler
import app.livedata.NotificationTrigger
import app.usecase.RestorePicturesUseCase
import app.usecase.EncryptedStorageCheckUseCase
import app.usecase.HasRestorePicturesUseCase
import app.usecase.ResetJoinedStateUseCase
import app.usecase.ScheduleMomentUseCase
import logging.Logger
import nl.zalrenor.pym.presentation.base.BasePresenter
import io.reactivex.rxjava3.kotlin.addTo
import rx.subscribeCompletable
import rx.subscribeSingle
import rx.applyCompletable
import rx.applySingle
import schedulers.SchedulerProvider

class MainPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val scheduleInteractor: ScheduleMomentUseCase,
    private val isAlbumJoinedInteractor: ResetJoinedStateUseCase,
    private val restorePicturesAvailableInteractor: HasRestorePicturesUseCase,
    private val showPicturesPermissionInteractor: EncryptedStorageCheckUseCase,
    private val localSettingsRepository: UserPreferences,
    restorePicturesInteractor: RestorePicturesUseCase
) : BasePresenter<MainView>(), MainPresenterContract {

    /**
     * Runs at construction, before onStart, so restore begins as soon as the presenter exists;
     * completion triggers checkRestoreAvailable.
     */
    init {
        restorePicturesInteractor.execute(RestorePicturesUseCase.RequestValues()).applyCompletable(
            schedulerProvider
        ).subscribeCompletable({ logError(it) }) {
            onRestoreCompleted()
        }.addTo(compositeDisposable)
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this is assigned
     * after the init block above has started the restore.
     */
    private val notificationScheduler = NotificationScheduler()

    private fun checkPicturesPermission() {
        showPicturesPermissionInteractor.execute(EncryptedStorageCheckUseCase.RequestValues())
            .applySingle(schedulerProvider)
            .subscribeSingle({ logPermissionError(it) }) {
                onPermissionsRequired(it)
            }.addTo(compositeDisposable)
    }

    /**
     * Called from onStart and after restore completes; a true result from
     * HasRestorePicturesUseCase leads onScheduleDone to call notificationScheduler.schedule().
     */
    private fun checkRestoreAvailable() {
        restorePicturesAvailableInteractor.execute(HasRestorePicturesUseCase.Params())
            .applySingle(schedulerProvider)
            .subscribeSingle({ logRestoreError(it) }) {
                onScheduleDone(it)
            }.addTo(compositeDisposable)
    }

    override fun getNotificationScheduler(): NotificationTrigger {
        return notificationScheduler
    }


    override fun onStart() {
        super.onStart()
        checkRestoreAvailable()
    }

    override fun scheduleNotifications() {
        scheduleInteractor.execute(ScheduleMomentUseCase.RequestValues(false)).applyCompletable(
            schedulerProvider
        ).subscribeCompletable({ logNotificationError(it) }) {
            logSchedulingDone()
        }.addTo(compositeDisposable)
    }

    /**
     * Tab indices used here: 0 home, 1 album, 2 account settings, 3 settings, 4 print album.
     */
    override fun showHomeTab() {
        view?.navigateToTab(0)
    }

    override fun checkRatingPrompt() {
        // blockingGet blocks the calling thread until each preference value is emitted.
        val ratingPrompted = localSettingsRepository.observeRatingPrompted().blockingGet()
        val uploadCount = localSettingsRepository.observeRatingUploadCount().blockingGet()

        // Shown only when the rating was not prompted yet and the upload count is 48 or 10.
        val showRating = !ratingPrompted && (uploadCount == 48 || uploadCount == 10)

        if (showRating) {
            // The flag is persisted before the dialog is shown; for example, at an upload count of
            // 10 the dialog shows and the flag becomes true, so at 48 ratingPrompted is true and
            // no dialog appears.
            localSettingsRepository.saveRatingPrompted(true).blockingAwait()
            view?.showRatingDialog()
        }
    }

    override fun showAlbumTab() {
        view?.navigateToTab(1)
    }

    override fun onPrintAlbumClicked() {
        AnalyticsTracker.notifyScreenView(
            AnalyticsEvent.MENU_ACTION_PRINT_YOUR_ALBUM_MENU_ITEM.toString()
        )

        view?.navigateToTab(4)
    }

    override fun checkRestoredAlbum() {
        val uid = localSettingsRepository.observeSharedAlbumId().blockingGet()

        // A null or blank album id, or a detached view, falls through to the permission check
        // instead of opening the album tab.
        if (uid != null && uid.isNotBlank() && view != null) {
            view?.navigateToTab(1)
        } else {
            checkPicturesPermission()
        }
    }

    override fun showSettingsTab() {
        view?.navigateToTab(3)
    }

    /**
     * The tab argument is passed through to onAlbumJoinedResult, which uses it only when the use
     * case reports false.
     */
    override fun checkAlbumJoined(tab: Int) {
        isAlbumJoinedInteractor.execute(ResetJoinedStateUseCase.RequestValues()).applySingle(
            schedulerProvider
        ).subscribeSingle({ logAlbumJoinedError(it) }) {
            onAlbumJoinedResult(tab, it)
        }.addTo(compositeDisposable)
    }

    override fun onAccountSettingsClicked() {
        AnalyticsTracker.notifyScreenView(
            AnalyticsEvent.MENU_ACTION_ACCOUNT_SETTINGS_MENU_ITEM.toString()
        )

        view?.navigateToTab(2)
    }

    private fun logError(t: Throwable) {
        Logger.error(t)
    }

    private fun onRestoreCompleted() {
        checkRestoreAvailable()
    }

    private fun logPermissionError(t: Throwable) {
        Logger.error(t)
    }

    /**
     * A null or empty list does nothing; any entry shows the permissions dialog.
     */
    private fun onPermissionsRequired(it: List<*>) {
        if (!it.isNullOrEmpty()) {
            view?.showPermissionsDialog()
        }
    }

    private fun logAlbumJoinedError(throwable: Throwable) {
        Logger.error(throwable)
    }

    /**
     * A joined result jumps to the last tab; otherwise the requested tab index is selected.
     */
    private fun onAlbumJoinedResult(tab: Int, joined: Boolean) {
        if (joined) {
            view?.selectLastTab()
        } else {
            view?.selectTab(tab)
        }
    }

    private fun logRestoreError(throwable: Throwable) {
        Logger.error(throwable)
    }

    private fun onScheduleDone(shouldSchedule: Boolean) {
        if (shouldSchedule) {
            notificationScheduler.schedule()
        }
    }

    private fun logNotificationError(t: Throwable) {
        Logger.error(t, "Error scheduling notifications.")
    }

    private fun logSchedulingDone() {
        Logger.info("Scheduling done!")
    }
}
