/*
 * Supplies device details and the Settings.Secure ANDROID_ID as RxJava Singles. Each value is read
 * when the Single is subscribed, not when the getter is called.
 */
package app.data

import android.content.Context
import android.os.Build
import android.provider.Settings
import app.print.DeviceInfo
import io.reactivex.rxjava3.core.Single

class DeviceInfoSource(private val context: Context) {
    fun getDeviceInfo(): Single<DeviceInfo> = Single.fromCallable { buildDeviceInfo() }

    /**
     * A null ANDROID_ID is emitted as an empty string, so this Single does not fail when no id is
     * available.
     */
    fun getAndroidId(): Single<String> = Single.fromCallable { readAndroidId().orEmpty() }

    private fun buildDeviceInfo(): DeviceInfo {
        return DeviceInfo(
                Build.MANUFACTURER,
                Build.MODEL,
                "3.0.18",
                160020247,
                Build.VERSION.RELEASE,
                Build.VERSION.SDK_INT
        )
    }

    private fun readAndroidId(): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
