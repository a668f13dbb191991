package viewmodel

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * One picture of an order. A selected picture goes into the book; a deselected one is excluded.
 */
class PictureViewModel(
    val uuid: String,
    val url: String,
    var isSelected: Boolean = true,
) {
    fun bindThumbnail(imageView: ImageView) {
        Glide.with(imageView).load(url).centerCrop().into(imageView)
    }
}
