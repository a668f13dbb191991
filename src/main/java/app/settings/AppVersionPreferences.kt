/*
 * Stores the app version status and the time of the last version request in a private
 * SharedPreferences file, and converts AppVersion values to lowercase strings and back through the
 * companion functions. When a key is missing, a read falls back: a missing or unrecognised status
 * reads as VALID, and a missing date reads as null. Writes use commit(), which saves before
 * returning.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.print.AppVersion
import java.util.Date

class AppVersionPreferences(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(
        "key_local_app_version", Context.MODE_PRIVATE
    )

    fun getCurrentStatus(): AppVersion {
        val status = prefs.getString(KEY_APP_VERSION_CURRENT_STATE, null)
        // A missing key or any string other than the four mapped ones gives VALID, so a status is
        // always returned.
        return fromPreferenceValue(status) ?: AppVersion.VALID
    }

    fun getLastRequestDate(): Date? {
        // The contains check lets a date that was never stored come back as null, rather than as
        // Date(-1) from the default.
        if (prefs.contains(KEY_APP_VERSION_LAST_REQUEST_DATE)) {
            val lastDate = prefs.getLong(KEY_APP_VERSION_LAST_REQUEST_DATE, -1)
            return Date(lastDate)
        }
        return null
    }

    fun setCurrentStatus(status: AppVersion) {
        val prefValue = toPreferenceValue(status)
        // A status with no string mapping is not written, so the stored value stays as it was.
        if (prefValue != null) {
            prefs.edit().putString(KEY_APP_VERSION_CURRENT_STATE, prefValue).commit()
        }
    }

    fun setLastRequestDate(date: Date) {
        // The date is stored as milliseconds since the epoch, which getLastRequestDate turns back
        // into a Date.
        prefs.edit().putLong(KEY_APP_VERSION_LAST_REQUEST_DATE, date.time).commit()
    }

    companion object {
        private const val KEY_APP_VERSION_CURRENT_STATE = "key_app_version_current_state"
        private const val KEY_APP_VERSION_LAST_REQUEST_DATE = "key_app_version_last_request_date"

        /**
         * The strings here must match those in fromPreferenceValue, or a stored status will not
         * read back.
         */
        fun toPreferenceValue(status: AppVersion?): String? =
            when (status) {
                AppVersion.VALID -> "valid"
                AppVersion.INVALID -> "invalid"
                AppVersion.DEPRECATED -> "deprecated"
                AppVersion.FORBIDDEN -> "forbidden"
                else -> null
            }

        fun fromPreferenceValue(status: String?): AppVersion? {
            return when (status) {
                "valid" -> AppVersion.VALID
                "invalid" -> AppVersion.INVALID
                "deprecated" -> AppVersion.DEPRECATED
                "forbidden" -> AppVersion.FORBIDDEN
                else -> null
            }
        }
    }
}
