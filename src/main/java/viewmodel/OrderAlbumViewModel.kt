package viewmodel

import app.print.AlbumType
import app.print.ProductType

/**
 * The order being put together across the three pages. nextUuid is the album whose pages are still
 * to be fetched; isLoaded means the pictures are all here (a year's own pictures).
 */
class OrderAlbumViewModel(
    var albumType: AlbumType,
    var nextUuid: String? = null,
    var pictures: List<PictureViewModel> = emptyList(),
    var isLoaded: Boolean = false,
    var productType: ProductType? = null,
    var name: String? = null,
    var albumName: String? = null,
    var emailAddress: String? = null,
) {
    val isAnnualAlbum: Boolean get() = albumType is AlbumType.Year

    val excludedPhotoUuids: List<String>? get() = pictures.filter { !it.isSelected }.map { it.uuid }
}
