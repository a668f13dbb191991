/*
 * Marks the app version status as forbidden whenever a response comes back with HTTP 403, and
 * passes every response through unaltered.
 */
package app.network

import android.content.Context
import app.print.AppVersion
import app.settings.AppVersionPreferences
import okhttp3.Interceptor
import okhttp3.Response

class AppVersionInterceptor(
    private val context: Context,
    private val appVersionManager: AppVersionPreferences,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // Any 403 counts, whatever endpoint or cause produced it.
        if (response.code == 403) {
            appVersionManager.setCurrentStatus(AppVersion.FORBIDDEN)
        }

        return response
    }
}
