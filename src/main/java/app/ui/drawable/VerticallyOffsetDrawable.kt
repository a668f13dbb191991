/*
 * Draws another drawable shifted vertically by a fixed offset, and passes alpha, color filter,
 * opacity and intrinsic size through to it.
 */
package app.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable

class VerticallyOffsetDrawable(
    private val wrappedDrawable: Drawable,
    private val offset: Int
) : Drawable() {

    override fun draw(canvas: Canvas) {
        val centerCanvasY: Int = canvas.height / 2
        val centerDrawableY: Int = this.intrinsicHeight / 2

        canvas.run {
            save()
            // Moves the origin up by half the canvas height, back down by half the drawable
            // height, then by offset. For example, canvas 100, drawable 40 and offset 5 give -50 +
            // 20 + 5 = -25.
            translate(0F, (-centerCanvasY + centerDrawableY).toFloat() + offset)
            wrappedDrawable.draw(this)
            restore()
        }
    }

    override fun setAlpha(alpha: Int) {
        wrappedDrawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        wrappedDrawable.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = wrappedDrawable.opacity
    override fun getIntrinsicWidth(): Int = wrappedDrawable.intrinsicWidth
    override fun getIntrinsicHeight(): Int = wrappedDrawable.intrinsicHeight
}
