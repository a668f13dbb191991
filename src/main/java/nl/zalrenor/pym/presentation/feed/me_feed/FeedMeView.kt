package nl.zalrenor.pym.presentation.feed.me_feed

import nl.zalrenor.pym.domain.model.MePicture
import presentation.base.BaseListView

/**
 * The own-pictures grid, as its presenter drives it.
 */
interface FeedMeView : BaseListView {
    fun onDateLoaded(date: Long)
    fun showPictures(pictures: List<MePicture>)
    fun openPictureDetail(index: Int)
    fun showPermissionError()
}
