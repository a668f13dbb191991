/*
 * Declares what the order screen asks of its presenter. velleZo is the order being put together,
 * and initialize fills it in. The other calls report pages, back presses, choices and the order
 * request.
 */
package album

import app.print.ProductType
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import presentation.base.ActivityPresenter
import presentation.products.Picture
import viewmodel.OrderAlbumViewModel
import viewmodel.PictureViewModel
import java.util.Date

interface AlbumPresenter : ActivityPresenter {
    val velleZo: OrderAlbumViewModel?
    fun initialize(allowEditing: Boolean, album: FeedWeAlbum?)
    fun start()
    fun pageSelected(position: Int)
    fun onBackPressed()
    fun selectProduct(productType: ProductType)
    fun setStartDate(startDate: Date)
    fun updatePictures(pictures: List<Picture>)
    fun updateSelection(images: List<PictureViewModel>)
    fun requestOrder()
}
