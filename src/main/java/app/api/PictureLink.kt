package app.api

/**
 * A picture the backend serves: where to load it and its identity.
 */
interface PictureLink {
    fun url(): String
    fun uuid(): String
}
