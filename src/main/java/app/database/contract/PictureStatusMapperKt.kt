/*
 * Maps a stored row status string to the sync status shown for a picture; created and edited both
 * become TO_BE_UPLOADED, restored becomes TO_BE_DOWNLOADED, and any unrecognized string gives
 * null.
 */
package app.database.contract

import app.print.PictureSyncStatus

fun String.toSyncStatus(): PictureSyncStatus? {
    if (this == PictureRowStatus.SYNCED.asString()) {
        return PictureSyncStatus.SYNCED
    }
    if (this == PictureRowStatus.RESTORED.asString()) {
        return PictureSyncStatus.TO_BE_DOWNLOADED
    }
    if (this == PictureRowStatus.CREATED.asString()) {
        return PictureSyncStatus.TO_BE_UPLOADED
    }
    if (this == PictureRowStatus.EDITED.asString()) {
        return PictureSyncStatus.TO_BE_UPLOADED
    }
    if (this == PictureRowStatus.ERROR.asString()) {
        return PictureSyncStatus.ERROR
    }
    return null
}
