/*
 * Holds album type and names, an email address, excluded photo uuids and a product type.
 */
package app.print

data class VelleZo(
    val albumType: AlbumType,
    val name: String,
    val albumName: String,
    val emailAddress: String,
    val excludedPhotoUuids: List<String>,
    val productType: ProductType,
)
