/*
 * The album order screen and its presenter. The view has one error call per field. Photo count
 * errors carry both the limit and the actual count, for example a minimum of 20 with 12 present.
 * The set calls fill the form fields.
 */
package order.album

import presentation.base.ActivityPresenter
import presentation.base.BaseListView
import viewmodel.OrderAlbumViewModel

interface VelleZoView : BaseListView {
    fun showNameError()
    fun showEmailError()
    fun showAlbumNameError()
    fun showNotEnoughPhotos(minimum: Int, actual: Int)
    fun showTooManyPhotos(maximum: Int, actual: Int)
    fun showOrderError(errorMessage: String?)
    fun showOrderSuccess()
    fun setName(name: String)
    fun setEmail(email: String)
    fun setAlbumName(albumName: String)
}

interface VelleZoPresenterContract : ActivityPresenter {
    fun submitOrder(name: String, albumName: String, emailAddress: String, viewModel: OrderAlbumViewModel)
    fun loadStoredNameAndEmail(viewModel: OrderAlbumViewModel)
}
