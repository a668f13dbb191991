/*
 * Serves device state as RxJava Singles. The Android id and device info are passed straight
 * through from DeviceInfoSource, while the storage-permission check runs only when its Single is
 * subscribed.
 */
package app.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import api.StateProvider
import app.data.DeviceInfoSource
import app.print.DeviceInfo
import io.reactivex.rxjava3.core.Single

class DevicePermissionRepository(
    private val context: Context,
    private val deviceDataSource: DeviceInfoSource
) : StateProvider {

    override fun getAndroidId(): Single<String> = deviceDataSource.getAndroidId()

    override fun getDeviceInfo(): Single<DeviceInfo> = deviceDataSource.getDeviceInfo()

    override fun checkStoragePermission(): Single<Boolean> {
        return Single.fromCallable {
            hasStoragePermission()
        }
    }

    private fun hasStoragePermission(): Boolean {
        // On API 32 (S_V2) and below the check uses READ_EXTERNAL_STORAGE, and on API 33 and up it
        // uses READ_MEDIA_IMAGES; that one permission alone decides the result.
        val read =
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.READ_MEDIA_IMAGES

        return ContextCompat.checkSelfPermission(context, read) == PackageManager.PERMISSION_GRANTED
    }

}
