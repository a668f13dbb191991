/*
 * Maps each print ProductType to its JSON category.
 */
package nl.zalrenor.pym.data.network.model

import app.print.ProductType

fun ProductType.toJsonValue(): JsonProductCategory {
    // The when has no else branch, so a new ProductType member must be mapped here before this
    // compiles.
    return when (this) {
        ProductType.Photobook -> JsonProductCategory.Photobook
        ProductType.PhotobookSquare -> JsonProductCategory.PhotobookSquare
        // PhotobookZine maps to PhotobookComments, not to a same-named category.
        ProductType.PhotobookZine -> JsonProductCategory.PhotobookComments
    }
}
