@file:JvmName("StoragePermissionHelper")

package picture.detail

import android.os.Build
import androidx.core.app.ActivityCompat
import nl.zalrenor.pym.presentation.detail_picture.me.DetailMePictureActivity
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Held at file level so a later permission result can run the pending request; set by
 * runWithStoragePermission.
 */
private var grantedCallback: GrantableRequest? = null
private val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

/**
 * Runs the request at once when storage may be written (always from Android 10 on, where the
 * gallery needs no permission); otherwise asks for it (request code 0) and runs it on a grant.
 */
fun DetailMePictureActivity.runWithStoragePermission(request: GrantableRequest) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionUtils.hasSelfPermissions(this, *storagePermissions)) {
        request.grant()
    } else {
        grantedCallback = request
        ActivityCompat.requestPermissions(this, storagePermissions, 0)
    }
}

fun DetailMePictureActivity.handleStoragePermissionResult(requestCode: Int, grantResults: IntArray) {
    // Only request code 0 is handled. Results for any other code are ignored.
    if (requestCode == 0) {
        // The pending request runs only when every result is granted.
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            grantedCallback?.grant()
            grantedCallback = null
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *storagePermissions)) {
            // Denied without a rationale to show ("never ask again")
            showDownloadError()
        } else {
            showShareError()
        }
    }
}
