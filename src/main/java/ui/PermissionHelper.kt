/*
 * The activity calls openCameraWithPermission first and forwards its permission result to
 * handleRequestResult. Both use REQUEST_CAMERA, so results of other requests are ignored. When a
 * rationale is due, the activity receives a CameraRequest, and its proceed issues the same system
 * request.
 */
package ui

import android.Manifest
import androidx.core.app.ActivityCompat
import nl.zalrenor.pym.presentation.onboarding.OnboardingActivity
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference

/**
 * The camera permission for onboarding: asks for it and opens the camera once it is granted.
 */
object PermissionHelper {

    private const val REQUEST_CAMERA = 2
    private val CAMERA = arrayOf(Manifest.permission.CAMERA)

    /** Opens the camera, asking for the permission first when needed. */
    @JvmStatic
    fun openCameraWithPermission(activity: OnboardingActivity) {
        // Order matters: a granted permission opens the camera at once, a due rationale goes to
        // the activity before asking, and otherwise the system dialog is shown.
        when {
            PermissionUtils.hasSelfPermissions(activity, *CAMERA) -> activity.openTakePicture()
            PermissionUtils.shouldShowRequestPermissionRationale(activity, *CAMERA) ->
                activity.handlePermissionRequest(CameraRequest(activity))
            else -> ActivityCompat.requestPermissions(activity, CAMERA, REQUEST_CAMERA)
        }
    }

    @JvmStatic
    fun handleRequestResult(activity: OnboardingActivity, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CAMERA) return
        // After a dialog answer, a grant opens the camera. On denial, whether a rationale is still
        // due separates a plain refusal (error toast) from a lasting one (warning toast).
        when {
            PermissionUtils.verifyPermissions(*grantResults) -> activity.openTakePicture()
            // Denied for good: the system no longer asks.
            !PermissionUtils.shouldShowRequestPermissionRationale(activity, *CAMERA) -> activity.showWarningToast()
            else -> activity.showErrorToast()
        }
    }

    private class CameraRequest(target: OnboardingActivity) : PermissionRequest {
        /**
         * Held weakly so a pending request does not keep the activity alive; proceed does nothing
         * once the activity is gone.
         */
        private val target = WeakReference(target)

        override fun proceed() {
            val activity = target.get() ?: return
            ActivityCompat.requestPermissions(activity, CAMERA, REQUEST_CAMERA)
        }

        override fun cancel() {}
    }
}
