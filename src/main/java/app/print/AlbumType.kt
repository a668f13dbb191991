package app.print

/**
 * What a photobook is made of: a shared album, or a year of the user's own pictures.
 */
sealed class AlbumType {
    data class Standard(val weAlbumUuid: String) : AlbumType()
    data class Year(val year: Int) : AlbumType()
}
