/*
 * Re-issues the notification permission request with request code 1 when proceed is called.
 */
package app.mainscreen

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import nl.zalrenor.pym.presentation.main.MainActivity
import permissions.dispatcher.PermissionRequest

internal class PermissionRequester(target: MainActivity) : PermissionRequest {
    /**
     * A weak reference does not keep the activity alive; if it has been collected, proceed returns
     * without requesting.
     */
    private val activityRef = WeakReference(target)

    override fun proceed() {
        val activity = activityRef.get() ?: return
        ActivityCompat.requestPermissions(
            activity,
            getNotificationPermissions(),
            1
        )
    }

    /**
     * Cancelling takes no action.
     */
    override fun cancel() {}
}
