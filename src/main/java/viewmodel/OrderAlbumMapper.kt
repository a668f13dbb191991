/*
 * Turns the order view model into a VelleZo order. Missing names and e-mail become empty strings,
 * missing exclusions an empty list, and a missing product type becomes Photobook.
 */
package viewmodel

import app.print.ProductType
import app.print.VelleZo

class OrderAlbumMapper {
    fun map(viewModel: OrderAlbumViewModel): VelleZo = VelleZo(
        albumType = viewModel.albumType,
        name = viewModel.name ?: "",
        albumName = viewModel.albumName ?: "",
        emailAddress = viewModel.emailAddress ?: "",
        excludedPhotoUuids = viewModel.excludedPhotoUuids ?: emptyList(),
        productType = viewModel.productType ?: ProductType.Photobook,
    )
}
