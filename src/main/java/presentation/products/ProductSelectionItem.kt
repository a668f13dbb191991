/*
 * Immutable row for the product picker: type, display texts and selection flag.
 */
package presentation.products

import app.print.ProductType

data class ProductSelectionItem(
    val productType: app.print.ProductType,
    val title: String,
    val summary: String,
    val isSelected: Boolean,
)
