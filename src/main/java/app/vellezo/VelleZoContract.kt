/*
 * The view and presenter contracts of a screen that shows an order album's pictures and loads
 * further pages on request.
 */
package app.vellezo

import presentation.base.ActivityPresenter
import presentation.base.BaseListView
import viewmodel.OrderAlbumViewModel
import viewmodel.PictureViewModel

interface VelleZoViewContract : BaseListView {
    fun showPictures(images: List<PictureViewModel>)
    fun appendPictures(images: List<PictureViewModel>)
}

interface VelleZoPresenterContract : ActivityPresenter {
    fun bindVelleZo(velleZo: OrderAlbumViewModel)
    fun loadMore()
}
