/*
 * Routes the camera permission for TakePictureActivity. requestCameraPermission either starts the
 * camera at once, hands a CameraPermissionRequest to the activity when a rationale should be
 * shown, or asks the system directly. onRequestPermissionsResult handles the answer for request
 * code 3 and ignores other codes.
 */
package la

import android.Manifest
import androidx.core.app.ActivityCompat
import nl.zalrenor.pym.presentation.take_picture.TakePictureActivity
import permissions.dispatcher.PermissionUtils

private val PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

fun getPermissions(): Array<String> = PERMISSIONS

internal const val REQUEST_CAMERA_PERMISSION = 3

/** The camera permission for TakePictureActivity (its callers name it PermissionsHelper). */
object PermissionsHelper {

    fun onRequestPermissionsResult(activity: TakePictureActivity, requestCode: Int, results: IntArray) {
        when (requestCode) {
            REQUEST_CAMERA_PERMISSION -> when {
                PermissionUtils.verifyPermissions(*results) -> activity.initCamera()
                // A denial with no rationale left to show gets the error toast, while a denial
                // where a rationale is still due gets the unavailable toast.
                !PermissionUtils.shouldShowRequestPermissionRationale(activity, *PERMISSIONS) -> activity.showErrorToast()
                else -> activity.showUnavailableToast()
            }
        }
    }

    fun requestCameraPermission(activity: TakePictureActivity) = when {
        PermissionUtils.hasSelfPermissions(activity, *PERMISSIONS) -> activity.initCamera()
        PermissionUtils.shouldShowRequestPermissionRationale(activity, *PERMISSIONS) -> activity.runRequest(CameraPermissionRequest(activity))
        else -> ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CAMERA_PERMISSION)
    }
}
