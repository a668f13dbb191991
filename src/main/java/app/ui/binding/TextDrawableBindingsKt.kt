/*
 * Sets a resource drawable as a TextView's left compound drawable, wrapped in
 * VerticallyOffsetDrawable using the view's top padding. A missing resource leaves the view
 * unchanged.
 */
@file:JvmName("TextDrawableBindingsKt")

package app.ui.binding

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.drawable.VerticallyOffsetDrawable

fun TextView.setStartDrawable(res: Int) {
  ContextCompat.getDrawable(context, res)
      ?.let { drawable ->
        val offsetDrawable = VerticallyOffsetDrawable(drawable, paddingTop)
        // setCompoundDrawables keeps the existing bounds, so both the inner drawable and the
        // wrapper are first sized to the intrinsic width and height.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        offsetDrawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        setCompoundDrawables(
            offsetDrawable, null, null, null
        )
      }
}
