/*
 * Adds pictures to albums as a background queue job, then shows a confirmation toast and reports
 * an analytics action. onRun blocks on the interactor, so the toast and analytics only follow an
 * add that finished without throwing. Any throw cancels the job without a retry and logs the
 * error.
 */
package app.jobs

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.di.StringResIds
import logging.Logger as Logger2
import app.usecase.AddPicturesToAlbumInteractor
import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.Params
import com.birbit.android.jobqueue.RetryConstraint

class AddPicturesToAlbumJob(
    private val interactor: AddPicturesToAlbumInteractor,
    private val requestValues: AddPicturesToAlbumInteractor.AddPicturesToAlbumRequestValues
) : Job(Params(PRIORITY)) {
    override fun onRun() {
        interactor.execute(requestValues).blockingAwait()
        // onRun runs off the main thread, so the toast is posted to the main looper, where a Toast
        // must be shown.
        Handler(Looper.getMainLooper()).post{ showAddedToast(this) }
        AnalyticsTracker.notifyScreenView(
            AnalyticsEvent.ME_PHOTO_DETAIL_ACTION_ADD_PICTURE_TO_ALBUMS.toString()
        )
        Logger2.logger.info("Finished AddPicturesToAlbumJob")
    }

    override fun onAdded() {
    }

    protected override fun onCancel(cancelReason: Int, throwable: Throwable?) {
        Logger2.logger.error(throwable)
    }

    protected override fun shouldReRunOnThrowable(
        throwable: Throwable,
        runCount: Int,
        maxRunCount: Int
    ): RetryConstraint? {
        // CANCEL means a failed add is never retried; onCancel then logs the throwable.
        return RetryConstraint.CANCEL
    }

    companion object {
        private const val PRIORITY = 1

        private fun showAddedToast(job: AddPicturesToAlbumJob) {
            Toast.makeText(job.applicationContext, StringResIds.picturesAddedToAlbums, Toast.LENGTH_LONG).show()
        }
    }
}
