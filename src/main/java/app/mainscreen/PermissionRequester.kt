package app.mainscreen

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import nl.zalrenor.pym.presentation.main.MainActivity
import permissions.PermissionCallback

internal class PermissionRequester(target: MainActivity) : PermissionCallback {
    /**
     * Held weakly so the callback does not keep the activity alive; if it is gone, the request is
     * skipped.
     */
    private val activityRef = WeakReference(target)

    override fun requestPermissions() {
        val activity = activityRef.get() ?: return
        ActivityCompat.requestPermissions(
            activity,
            getNotificationPermissions(),
            1
        )
    }
}
