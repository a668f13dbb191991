/*
 * Runs a day check each time the returned Single is subscribed. Every run first cancels broadcast
 * alarms under request codes 0 through 19. Then, only if the given time does not fall on today, it
 * asks DailyNotificationScheduler to schedule the next notification and emits the current
 * wall-clock millis; otherwise it logs and emits 0.
 */
package app.core

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import api.TimeSource
import app.notifications.DailyNotificationScheduler
import logging.Logger
import io.reactivex.rxjava3.core.Single

class AlarmScheduler(private val mContext: Context) : TimeSource {
    abstract inner class AlarmReceiver : BroadcastReceiver()

    override fun scheduleAlarm(time: Long): Single<Long> {
        return Single.fromCallable { scheduleAlarmIfNewDay(time) }
    }

    private fun cancelAlarm(requestCode: Int) {
        val intent = Intent(mContext, AlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            mContext, requestCode, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Both the PendingIntent itself and any alarm registered with it in AlarmManager are
        // cancelled for this request code.
        pendingIntent.cancel()
        val am = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(pendingIntent)
    }

    private fun cancelAllAlarms() {
        for (i in 0 until 20) {
            cancelAlarm(i)
        }
    }

    private fun scheduleAlarmIfNewDay(time: Long): Long {
        cancelAllAlarms()

        // Example: a time from yesterday is not today, so scheduling happens and the current
        // millis are returned; a time from earlier today returns 0.
        return if (!DateUtils.isToday(time)) {

            DailyNotificationScheduler.scheduleNextNotification(mContext)
            System.currentTimeMillis()
        } else {
            Logger.log("Scheduling skipped.")
            0
        }
    }
}
