/*
 * Handles the POST_NOTIFICATIONS runtime permission for MainActivity.
 * requestNotificationPermission refreshes data when the permission is already granted, passes a
 * PermissionRequester to grantPermission when a rationale should be shown, and otherwise requests
 * the permission directly. onRequestPermissionsResult then handles the reply to that request.
 */
package app.mainscreen

import android.Manifest
import androidx.core.app.ActivityCompat
import nl.zalrenor.pym.presentation.main.MainActivity
import permissions.dispatcher.PermissionUtils

private val notificationPermissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

fun getNotificationPermissions(): Array<out String> {
    return notificationPermissions
}

// Request code 1 identifies the notification permission request.
fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // A grant refreshes data. On denial, if no rationale may be shown (for example, after the user
    // chose not to be asked again), showToastNotice runs; otherwise showToast runs.
    if (requestCode == 1) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            onDataRefreshed()
            return
        }

        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *getNotificationPermissions())) {
            showToastNotice()
        } else {
            showToast()
        }
    }
}

fun MainActivity.requestNotificationPermission() {
    if (PermissionUtils.hasSelfPermissions(this, *notificationPermissions)) {
        onDataRefreshed()
        return
    }

    if (PermissionUtils.shouldShowRequestPermissionRationale(this, *notificationPermissions)) {
        grantPermission(PermissionRequester(this))
        return
    }

    ActivityCompat.requestPermissions(this, notificationPermissions, 1)
}
