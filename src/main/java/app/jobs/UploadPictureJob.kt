/*
 * Uploads one picture as a queue job, waiting for the use case's result inside onRun; a throw
 * cancels the job without a retry and logs the error.
 */
package app.jobs

import logging.Logger as Logger2
import app.usecase.UploadPictureUseCase
import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.Params
import com.birbit.android.jobqueue.RetryConstraint

class UploadPictureJob(
    private val interactor: UploadPictureUseCase,
    private val requestValues: UploadPictureUseCase.UploadPictureRequest
) : Job(Params(PRIORITY)) {

    @Throws(Throwable::class)
    override fun onRun() {
        // The result value is dropped; only a thrown error changes the job's outcome.
        interactor.uploadPicture(requestValues).awaitResult()
    }

    override fun onAdded() {
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
        Logger2.logger.error(throwable)
    }

    override fun shouldReRunOnThrowable(
        throwable: Throwable,
        runCount: Int,
        maxRunCount: Int
    ): RetryConstraint? {
        return RetryConstraint.CANCEL
    }

    companion object {
        private val PRIORITY = 1
    }
}
