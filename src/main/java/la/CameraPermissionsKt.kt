package la

import android.Manifest
import androidx.core.app.ActivityCompat
import dc.allGranted
import dc.hasPermissions
import dc.shouldShowRationale
import nl.zalrenor.pym.presentation.take_picture.TakePictureActivity

private val PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

fun getPermissions(): Array<String> = PERMISSIONS

/**
 * Must match the code checked in onRequestPermissionsResult, which ignores results carrying any
 * other code.
 */
internal const val REQUEST_CAMERA_PERMISSION = 3

fun TakePictureActivity.onRequestPermissionsResult(requestCode: Int, results: IntArray) {
    when (requestCode) {
        REQUEST_CAMERA_PERMISSION -> when {
            allGranted(*results) -> initCamera()
            !shouldShowRationale(*PERMISSIONS) -> showErrorToast()
            else -> showUnavailableToast()
        }
    }
}

fun TakePictureActivity.requestCameraPermission() = when {
    hasPermissions(*PERMISSIONS) -> initCamera()
    // When a rationale is due, the request goes through runRequest with CameraPermissionRequest
    // instead of being sent directly.
    shouldShowRationale(*PERMISSIONS) -> runRequest(CameraPermissionRequest(this))
    else -> ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CAMERA_PERMISSION)
}
