package images

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

/** Fills an empty picture slot with a plain grey; the shade alternates with the slot index. */
fun ImageView.showPlaceholder(index: Int) {
    setImageDrawable(ColorDrawable(if (index % 2 == 0) Color.LTGRAY else Color.GRAY))
}
