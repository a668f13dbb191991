/*
 * Extension functions on UploadPictureActivity that handle the fine-location permission. One asks
 * for it in one of three ways; the other turns the system's answer into the next step.
 */
package app.presentation.photo

import androidx.core.app.ActivityCompat
import nl.zalrenor.pym.presentation.upload_picture.UploadPictureActivity
import permissions.dispatcher.PermissionUtils

internal val LOCATION_PERMISSIONS = arrayOf("android.permission.ACCESS_FINE_LOCATION")

fun UploadPictureActivity.requestLocationPermission() {
    // When the permission is already granted, the code skips any prompt.
    if (PermissionUtils.hasSelfPermissions(
            this,
            *LOCATION_PERMISSIONS
        )
    ) {

        checkPlayServices()

    } else if (PermissionUtils.shouldShowRequestPermissionRationale(
            this,
            *LOCATION_PERMISSIONS
        )
    ) {
        // When a rationale is due, the system prompt is deferred to
        // LocationPermissionRequest.proceed.
        handleRequest(
            LocationPermissionRequest(
                this
            )
        )
    } else {
        // REQUEST_LOCATION sends the answer back to onRequestPermissionsResult below.
        ActivityCompat.requestPermissions(
            this,
            LOCATION_PERMISSIONS,
            REQUEST_LOCATION
        )
    }
}

internal const val REQUEST_LOCATION = 4

fun UploadPictureActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    // Any other request code is ignored.
    when (requestCode) {
        REQUEST_LOCATION -> when {
            PermissionUtils.verifyPermissions(*grantResults) -> checkPlayServices()
            // A denial with no rationale pending (the user asked not to be asked again) takes this
            // branch. A denial that still allows a rationale falls through to the generic error.
            !PermissionUtils.shouldShowRequestPermissionRationale(this, *LOCATION_PERMISSIONS) -> showNetworkError()
            else -> showGenericError()
        }
    }
}
