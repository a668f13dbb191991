/*
 * Wraps one ProductType, whose enum entry carries the photobook settings.
 */
package app.print

data class Product(
    val productType: ProductType,
)
