package analytics

import app.print.ProductType

/**
 * The product name reported with order events.
 */
object ProductTypeMapper {
    fun map(productType: ProductType): String = when (productType) {
        ProductType.Photobook -> "Photobook"
        ProductType.PhotobookSquare -> "Photobook square"
        ProductType.PhotobookZine -> "Zine"
    }
}
