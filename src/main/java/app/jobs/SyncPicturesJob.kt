/*
 * Runs the picture sync use case as a queue job and reports an analytics event when the sync
 * returns a non-empty result. Failures are not retried, and the added, finished and cancelled
 * states are logged.
 */
package app.jobs

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import logging.Logger as Logger2
import app.usecase.SyncPicturesUseCase
import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.Params
import com.birbit.android.jobqueue.RetryConstraint

class SyncPicturesJob(
    private val interactor: SyncPicturesUseCase,
    private val requestValues: SyncPicturesUseCase.RequestValues
) : Job(Params(PRIORITY)) {

    @Throws(Throwable::class)
    override fun onRun() {
        Logger2.logger.info("SyncPicturesJob on Run")

        val result = interactor.execute(requestValues).awaitResult()
        // A null or empty result means nothing unsynced was found, so no event is sent.
        if (result != null && !result.isEmpty()) {
            AnalyticsTracker.notifyScreenView(AnalyticsEvent.UNSYNCED_PICTURES_DETECTED_UNSYNCED_PICTURES.toString())
        }
        Logger2.logger.info("Finished SyncPicturesJob")
    }

    override fun onAdded() {
        Logger2.logger.info("SyncPicturesJob added to queue")
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
        Logger2.logger.debug("SyncPicturesJob stopped [$cancelReason, $throwable]")
    }

    override fun shouldReRunOnThrowable(
        throwable: Throwable,
        runCount: Int,
        maxRunCount: Int
    ): RetryConstraint? {
        return RetryConstraint.CANCEL
    }

    companion object {
        /**
         * Higher than the value 1 used by the album and upload jobs, so the queue prefers this job
         * when several are waiting.
         */
        private val PRIORITY = 2
    }
}
