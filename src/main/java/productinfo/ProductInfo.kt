package productinfo

import app.di.DrawableIds
import app.di.StringResIds
import app.error.ErrorItem
import app.print.ProductType
import resources.ResourceProvider

/** The picture shown above the product list while this product is chosen. */
fun ProductType.toSelectedProductState(): ErrorItem = when (this) {
    ProductType.Photobook -> ErrorItem(DrawableIds.productPhotobook, isFullBleed = true)
    ProductType.PhotobookSquare -> ErrorItem(DrawableIds.productPhotobookSquare, isFullBleed = true)
    ProductType.PhotobookZine -> ErrorItem(DrawableIds.productPhotobookZine, isFullBleed = true)
}

/** The line under the product's title in the list. */
fun ProductType.getSummary(resourceProvider: ResourceProvider): String = when (this) {
    ProductType.Photobook -> resourceProvider.getString(StringResIds.photobookSummary)
    ProductType.PhotobookSquare -> resourceProvider.getString(StringResIds.photobookSquareSummary)
    ProductType.PhotobookZine -> resourceProvider.getString(StringResIds.photobookZineSummary)
}
