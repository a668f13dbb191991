/*
 * Declares the editing screen's requests: rotate, load thumbnails at a size, share, choose a
 * filter and set the source bitmap.
 */
package app.filter

import android.graphics.Bitmap
import photofilter.NamedFilter
import presentation.base.ActivityPresenter

/** What EditPictureActivity asks of its presenter. */
interface EditPicturePresenter : ActivityPresenter {
    fun rotatePicture()
    fun loadThumbnail(size: Int)
    fun sharePicture()
    fun selectFilter(imageFilter: NamedFilter)
    fun setPicture(bitmap: Bitmap)
}
