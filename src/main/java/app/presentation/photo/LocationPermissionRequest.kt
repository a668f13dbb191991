/*
 * A PermissionRequest passed to the activity's rationale flow. proceed shows the system location
 * prompt under REQUEST_LOCATION, so the result comes back to onRequestPermissionsResult. cancel
 * does nothing.
 */
package app.presentation.photo

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import nl.zalrenor.pym.presentation.upload_picture.UploadPictureActivity
import permissions.dispatcher.PermissionRequest

internal class LocationPermissionRequest internal constructor(target: UploadPictureActivity) :
    PermissionRequest {

    // Weak so a pending request does not keep the activity alive
    private val target: WeakReference<UploadPictureActivity> = WeakReference(target)

    override fun proceed() {
        // If the activity has already been collected, no prompt is shown.
        val activity = target.get() ?: return

        ActivityCompat.requestPermissions(
            activity,
            LOCATION_PERMISSIONS,
            REQUEST_LOCATION
        )
    }

    override fun cancel() {
    }

}
