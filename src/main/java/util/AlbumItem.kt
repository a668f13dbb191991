package util

/**
 * An item in a selectable grid, with whether the user has ticked it.
 */
class AlbumItem<T>(val picture: T, var selected: Boolean)
