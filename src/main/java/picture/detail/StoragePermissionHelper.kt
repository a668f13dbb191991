@file:JvmName("StoragePermissionHelper")

package picture.detail

import nl.zalrenor.pym.presentation.detail_picture.me.DetailMePictureActivity
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Held at file level so a later permission result can run the pending request. It is only ever
 * read here.
 */
private var grantedCallback: GrantableRequest? = null
private val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

fun DetailMePictureActivity.handleStoragePermissionResult(requestCode: Int, grantResults: IntArray) {
    // Only request code 0 is handled. Results for any other code are ignored.
    if (requestCode == 0) {
        // The pending request runs only when every result is granted.
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            grantedCallback?.grant()
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *storagePermissions)) {
            // Denied without a rationale to show ("never ask again")
            showDownloadError()
        } else {
            showShareError()
        }
    }
}
