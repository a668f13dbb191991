/*
 * Picks a random moment between 9:00 and 20:00 and enqueues a single unique WorkManager job for
 * DailyNotificationWorker with that delay. scheduleNextNotification first returns if any work
 * under the tag is still enqueued, so repeated calls keep the time already chosen. The slot is
 * today when the current time allows it, and tomorrow otherwise or when forceNextDay is set.
 * cancel removes the job by its unique work name, which is the same string as the tag.
 */
package app.notifications

import android.content.Context
import android.icu.util.Calendar
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import nl.zalrenor.pym.data.repository.dailtnotification.DailyNotificationWorker
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.random.Random

object DailyNotificationScheduler {

    private const val DAILY_NOTIFICATION_TAG = "DAILY_NOTIFICATION"
    private const val DAILY_NOTIFICATION_WORK_NAME = "DAILY_NOTIFICATION"

    /**
     * forceNextDay has no effect while a tagged job is enqueued, because the check below returns
     * first.
     */
    fun scheduleNextNotification(context: Context, forceNextDay: Boolean = false) {


        if (isNotificationEnqueued(context)) return

        val now = Calendar.getInstance()

        // Both bounds carry today's date with seconds zeroed; branches that target tomorrow shift
        // the picked time by one day afterwards.
        val nineAm = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }

        val eightPm = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 20)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }

        val triggerCalendar = Calendar.getInstance()

        when {
            forceNextDay -> {
                //schedule for random time tomorrow between 9-20
                triggerCalendar.timeInMillis = LongRange(
                    nineAm.timeInMillis,
                    eightPm.timeInMillis
                ).random(Random)
                // The pick is made in today's window and then moved ahead a day, since the bounds
                // were built on today's date.
                triggerCalendar.add(Calendar.DAY_OF_MONTH, 1)

            }
            now.before(nineAm) -> {
                //schedule between 9-20 today. current time is before 9
                triggerCalendar.timeInMillis = LongRange(
                    nineAm.timeInMillis,
                    eightPm.timeInMillis
                ).random(Random)
            }
            // For example, at 14:00 the trigger falls between 14:00 and 20:00 today; a pick of
            // 17:30 gives a delay of 12,600,000 ms.
            now.after(nineAm) && now.before(eightPm) -> {
                //schedule between now-20 today
                triggerCalendar.timeInMillis = LongRange(
                    now.timeInMillis,
                    eightPm.timeInMillis
                ).random(Random)
            }
            else -> {
                //schedule for tomorrow between 9-20
                triggerCalendar.timeInMillis = LongRange(
                    nineAm.timeInMillis,
                    eightPm.timeInMillis
                ).random(Random)
                // At 21:00, for example, a time in today's 9–20 window moved one day ahead gives a
                // delay between 12 and 23 hours.
                triggerCalendar.add(Calendar.DAY_OF_MONTH, 1)
            }
        }

        // Never negative, because every branch places the trigger at or after now.
        val initialDelayMs = triggerCalendar.timeInMillis - now.timeInMillis

        val workRequest = OneTimeWorkRequestBuilder<DailyNotificationWorker>()
            .setConstraints(
                Constraints.Builder()
                    .build()
            )
            .setInitialDelay(initialDelayMs, TimeUnit.MILLISECONDS)
            .addTag(DAILY_NOTIFICATION_TAG)
            .build()

        // With REPLACE, an unfinished job of this name that is not enqueued, such as a running
        // one, is cancelled and replaced by this request.
        WorkManager.getInstance(context).enqueueUniqueWork(
            DAILY_NOTIFICATION_WORK_NAME,
            ExistingWorkPolicy.REPLACE,
            workRequest
        )

        Timber.tag("Scheduler")
            .i("Daily notification work (one-time) scheduled for next 8 AM slot.")
    }

    fun cancel(context: Context) {
        WorkManager.getInstance(context)
            .cancelUniqueWork(DAILY_NOTIFICATION_WORK_NAME)
    }

    /**
     * get() blocks the calling thread until WorkManager answers. Only the ENQUEUED state counts,
     * so running, blocked or finished work still allows a new schedule.
     */
    private fun isNotificationEnqueued(context: Context): Boolean {
        val workInfos = WorkManager.getInstance(context)
            .getWorkInfosByTag(DAILY_NOTIFICATION_TAG)
            .get()

        return workInfos.stream()
            .anyMatch { wi -> wi.state == WorkInfo.State.ENQUEUED }
    }
}
