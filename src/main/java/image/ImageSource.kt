package image

import com.bumptech.glide.load.model.GlideUrl

/**
 * A url Glide loads, whose cache identity a subclass may set through cacheKey() (by default the url).
 */
open class ImageSource(url: String) : GlideUrl(url) {

    open fun cacheKey(): String = super.getCacheKey()

    override fun getCacheKey(): String = cacheKey()
}
