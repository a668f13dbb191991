/*
 * Contract for the screen that picks own pictures: load the selectable pictures, then add a chosen
 * list of them to one we album.
 */
package mepictures

import nl.zalrenor.pym.domain.model.MePicture
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import presentation.base.ActivityPresenter
import util.AlbumItem

/** Presenter of MePicturesOverviewActivity. */
interface MePicturesPresenter : ActivityPresenter {
    fun loadPictures()
    fun addPicturesToAlbum(album: FeedWeAlbum, items: List<AlbumItem<MePicture>>)
}
