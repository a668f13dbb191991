package nl.zalrenor.pym.presentation.feed.me_feed

import presentation.base.ActivityPresenter

/**
 * What the own-pictures grid asks of its presenter.
 */
interface FeedMePresenter : ActivityPresenter {
    fun onPictureClicked(index: Int)
    fun onTakePictureClicked()
    fun loadPictures()
    fun reloadPictures()
}
