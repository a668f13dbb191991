/*
 * Holds a pending camera permission request for TakePictureActivity and asks the system for the
 * permission once proceed is called.
 */
package la

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference
import nl.zalrenor.pym.presentation.take_picture.TakePictureActivity

internal class CameraPermissionRequest(target: TakePictureActivity) : PermissionRequest {
    private val activityRef = WeakReference(target)

    override fun proceed() {
        // The activity is held weakly, so if it has been collected, proceed does nothing.
        val activity = activityRef.get() ?: return
        ActivityCompat.requestPermissions(activity, getPermissions(), REQUEST_CAMERA_PERMISSION)
    }

    override fun cancel() {}
}
