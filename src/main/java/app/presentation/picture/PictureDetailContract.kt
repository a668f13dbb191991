/*
 * Declares the presenter of the shared-album picture pager, which the screen tells about the
 * loaded album, the picture now shown and a picture to remove.
 */
package app.presentation.picture

import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import presentation.base.ActivityPresenter

/** Contract of the shared-album picture pager (DetailWePictureActivity). */
interface PictureDetailContract {
    interface Presenter : ActivityPresenter {
        fun onWeAlbumLoaded(feedWeAlbum: FeedWeAlbum)
        fun onViewModelChanged(currentViewModel: PictureDetailViewModel)
        /**
         * The model is nullable, so a call may come with no current picture.
         */
        fun removePicture(model: PictureDetailViewModel?)
    }
}
