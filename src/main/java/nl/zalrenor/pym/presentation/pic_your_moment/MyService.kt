/*
 * Background job that logs a start message and fetches the schedule through a newly built
 * SchedulePresenter for each enqueued intent, without reading the intent's contents. BootReceiver
 * enqueues its work through enqueue.
 */
package nl.zalrenor.pym.presentation.pic_your_moment

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.di.AppDependencies
import logging.Logger as Logger2
import app.presentation.schedule.SchedulePresenter

class MyService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        Logger2.logInfo("MyService start")

        SchedulePresenter(AppDependencies.provideLogger(), AppDependencies.provideScheduleInteractor(this))
                .fetchSchedule()
    }

    companion object {

        fun enqueue(context: Context, work: Intent) {
            // 5207 is the job id of this service
            JobIntentService.enqueueWork(context, MyService::class.java, 5207, work)
        }
    }
}
