/*
 * Runs a one-off picture download. It can be started by JobScheduler through onStartJob or by a
 * plain service start through onStartCommand, and both paths share the isDownloading guard, so a
 * start that arrives mid-download does not begin a second one. Each emitted pair is logged. An
 * error or completion ends the run in stopDownloading, and onDestroy disposes any subscription
 * still open.
 */
package nl.zalrenor.pym.presentation.main

import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import app.di.AppDependencies
import app.usecase.DownloadPicturesUseCase
import io.reactivex.rxjava3.disposables.Disposable
import logging.Logger
import rx.applySchedulers
import schedulers.SchedulerProvider

class DownloadRestorePicturesService : JobService() {

    /**
     * JOB_ID is also the id that MainActivity schedules this job under, so scheduling it again
     * replaces any pending job with that id.
     */
    companion object {
        private const val JOB_ID     = 123

        fun getJobId(): Int {
            return JOB_ID
        }
    }

    private lateinit var downloadPicturesInteractor: DownloadPicturesUseCase
    private          var downloadDisposable        : Disposable? = null
    private lateinit var schedulerProvider         : SchedulerProvider
    /**
     * Set after startDownload and cleared in stopDownloading; it is checked by both start paths.
     */
    private          var isDownloading             : Boolean = false
    /**
     * Kept from onStartJob so that stopDownloading can call jobFinished; it stays null when the
     * service was started through onStartCommand.
     */
    private          var jobParameters             : JobParameters? = null

    private fun startDownload() {
        logDownloadStarted()
        // The subscription is stored so onDestroy can dispose it; the error callback and the
        // completion callback both end the run.
        downloadDisposable = downloadPicturesInteractor
                .execute(DownloadPicturesUseCase.RequestValues())
                .applySchedulers(schedulerProvider)
                .subscribe(
                        { logDownloadedPicture(it) },
                        { handleDownloadError(it) },
                        { handleDownloadFinished() }
                )
    }

    private fun stopDownloading() {
        isDownloading = false
        // Tells the scheduler the job is done (no reschedule), so it releases the service.
        jobParameters?.let { jobFinished(it, false) }
        // A started run stops the service; starts that came during the download were served by it.
        stopSelf()
    }

    /* ###########################
        Service Overrides
       ########################### */

    override fun onCreate() {
        super.onCreate()
        val dependencies = AppDependencies
        schedulerProvider = dependencies.provideLogger()
        downloadPicturesInteractor = dependencies.provideDownloadPicturesInteractor(context = this)
    }

    override fun onDestroy() {
        downloadDisposable?.dispose()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!isDownloading) {
            startDownload()
            isDownloading = true
        }
        // With START_NOT_STICKY the system does not recreate the service to redo the download if
        // the process is killed.
        return Service.START_NOT_STICKY
    }

    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        this.jobParameters = jobParameters
        if (!isDownloading) {
            startDownload()
            isDownloading = true
        }
        // Returning true tells JobScheduler the work continues asynchronously, so the job stays
        // active until stopDownloading calls jobFinished.
        return true
    }

    /**
     * Returning true asks JobScheduler to reschedule the job when the system stops it early.
     */
    override fun onStopJob(jobParameters: JobParameters?): Boolean = true

    /* ###########################
        Callbacks
       ########################### */

    private fun logDownloadedPicture(downloadedPicture: Pair<*, *>) {
        Logger.i("downloadedPicture: $downloadedPicture")
    }

    private fun logDownloadStarted() {
        Logger.i("Started downloading pictures")
    }

    private fun handleDownloadError(throwable: Throwable) {
        Logger.e("Error downloading pictures $throwable")
        stopDownloading()
    }

    private fun handleDownloadFinished() {
        Logger.i("Finished downloading pictures")
        stopDownloading()
    }
}
