/*
 * Wraps a picture link as an image source keyed by its uuid.
 */
package app.api

import image.ImageSource

class ApiPictureItem(
    private val apiPicture: PictureLink
) : ImageSource(apiPicture.url()) {
    override fun cacheKey(): String = apiPicture.uuid()
}
