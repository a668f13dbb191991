/*
 * Lists what the presenter drives on the editing screen: loading state, the plain or filtered
 * picture, filter thumbnails, rotation, and opening upload with a file name and filter id.
 */
package app.filter

import android.graphics.Bitmap
import photofilter.NamedFilter
import presentation.base.BaseListView

/** What FilterPresenter asks of EditPictureActivity. */
interface EditPictureView : BaseListView {
    fun showFilteredPicture(picture: ByteArray, imageFilter: NamedFilter)
    fun showLoading()
    fun openUploadScreen(fileName: String, filterId: String)
    fun showPicture(picture: Bitmap)
    fun showFilters(thumbnail: Bitmap, imageFilters: List<NamedFilter>)
    fun hideLoading()
    fun applyRotation()
}
