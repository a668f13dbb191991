package util

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Converts between dp and pixels with the screen's density.
 */
object DpConverter {

    /** The converter itself, for callers that reach it as `DpConverter.instance`. */
    val instance: DpConverter get() = this

    private val density: Float get() = Resources.getSystem().displayMetrics.density

    fun dpToPx(dp: Int): Int = (dp * density).roundToInt()

    fun toPx(dp: Int): Int = dpToPx(dp)

    fun dpFromPx(px: Int): Int = (px / density).roundToInt()
}
