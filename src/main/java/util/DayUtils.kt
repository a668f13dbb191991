/*
 * daysAgo(3) gives now minus three calendar days at the same time of day; isToday uses the device
 * time zone.
 */
package util

import android.text.format.DateUtils
import java.util.Calendar
import java.util.Date

object DayUtils {
    fun isToday(date: Date): Boolean = DateUtils.isToday(date.time)

    fun daysAgo(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time
}
