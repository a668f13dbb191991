/*
 * Loads drawable resources into ImageViews with Glide and shows error icons. applyImageSource adds
 * errorIconPadding on all sides only when the item is not full bleed.
 */
@file:JvmName("ImageBindingsKt")

package app.ui.binding

import android.widget.ImageView
import app.di.DimenIds
import app.error.ErrorItem
import com.bumptech.glide.Glide

fun ImageView.loadImageRes(res: Int) {
  Glide
      .with(this)
      .asDrawable()
      .load(res)
      .into(this)

}


fun ImageView.applyImageSource(item: ErrorItem?) {
  loadImageRes(item?.iconRes ?: 0)

  // A null item and isFullBleed == true both lead to zero padding.
  val paddingVal = if (item?.isFullBleed == false) {
    context.resources.getDimension(DimenIds.errorIconPadding).toInt()
  } else 0

  setPadding(paddingVal, paddingVal, paddingVal, paddingVal)
}
