/*
 * Inspects each response after the call completes, parses its version-status header and saves any
 * non-null result to the version preferences, returning the response unchanged.
 */
package app.network

import android.content.Context
import app.settings.AppVersionPreferences
import okhttp3.Interceptor
import okhttp3.Response

class AppVersionHeaderInterceptor(
    private val context: Context,
    private val appVersionManager: AppVersionPreferences,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // Header lookup ignores case, and an absent header leaves the stored status untouched.
        response.headers["x-pym-version-status"]?.let { headerValue ->
            val status = AppVersionPreferences.fromPreferenceValue(headerValue)
            // A null result from fromPreferenceValue also leaves the stored status as it was.
            if (status != null) {
                appVersionManager.setCurrentStatus(status)
            }
        }
        return response
    }
}
