package app.settings

import android.content.Context
import android.content.Intent
import api.ContentApi
import app.core.PhoneAuthRepository
import app.notifications.DailyNotificationScheduler
import app.core.PriorityJobManager
import com.birbit.android.jobqueue.TagConstraint
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger as Logger2
import nl.zalrenor.pym.presentation.main.DownloadRestorePicturesService

class UserManager(
    private val context: Context,
    private val settingsDataSource: LocalSettings,
    private val pictureDataRepository: ContentApi,
    private val firebaseDataSource: PhoneAuthRepository
    ) {

/**
     * Clear all pictures and the restore picture flag.
     */
    suspend fun clearRestoreData() {
        // The whole sequence runs on Dispatchers.IO, off the caller's thread.
        withContext(Dispatchers.IO) {
            // Jobs are cancelled and the manager stopped before clear(), so no job runs while the
            // queue is emptied; then it is started again for the jobs queued after.
            val jobManager = PriorityJobManager.getInstance().getJobManager(context)
            jobManager.cancelJobs(TagConstraint.ANY)
            jobManager.stop()
            jobManager.clear()
            jobManager.start()

            // Stops the restore download service before its pictures and flag are removed.
            context.stopService(Intent(context, DownloadRestorePicturesService::class.java))

            // Each failure is only logged, so every later step still runs.
            val e = settingsDataSource.saveClearRestorePictures().errorOf()
            if (e != null) {
                Logger2.e(e, "Unable to set restore pictures done flag.")
            }
            val error = pictureDataRepository.clearPictures().errorOf()
            if (error != null) {
                Logger2.e(error, "Unable to delete pictures.")
            }
            val restoreError = pictureDataRepository.clearRestores().errorOf()
            if (restoreError != null) {
                Logger2.e(restoreError, "Unable to delete Restore pictures.")
            }
            // The provider is read before signOut, while the signed-in session still exists.
            settingsDataSource.saveLastSignInMethod(firebaseDataSource.getAuthProvider())
            firebaseDataSource.signOut()
            DailyNotificationScheduler.cancel(context)
        }
    }
}

/** Runs the completable and gives the error it ended with, or null. */
private fun Completable.errorOf(): Throwable? = runCatching { blockingAwait() }.exceptionOrNull()
