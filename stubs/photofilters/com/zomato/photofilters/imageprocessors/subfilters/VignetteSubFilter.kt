// Stand-in for com.zomato.photofilters (not served): darkens towards the corners; [alpha] 0..255 is the strength.
package com.zomato.photofilters.imageprocessors.subfilters

import android.content.Context
import android.graphics.Bitmap
import com.zomato.photofilters.imageprocessors.SubFilter
import com.zomato.photofilters.imageprocessors.argb
import com.zomato.photofilters.imageprocessors.clamp255
import com.zomato.photofilters.imageprocessors.mapPixels

/**
 * Ignores the context, which the library uses to load a vignette image that it draws with this
 * alpha.
 */
@Suppress("UNUSED_PARAMETER")
class VignetteSubFilter(context: Context, private val alpha: Int) : SubFilter {
    override fun process(inputImage: Bitmap): Bitmap {
        val cx = inputImage.width / 2f
        val cy = inputImage.height / 2f
        val maxDist2 = cx * cx + cy * cy
        val strength = alpha.coerceIn(0, 255) / 255f
        return inputImage.mapPixels { x, y, c ->
            val dx = x + 0.5f - cx
            val dy = y + 0.5f - cy
            val d = if (maxDist2 == 0f) 0f else (dx * dx + dy * dy) / maxDist2
            val f = 1f - strength * d
            argb(c ushr 24, clamp255(((c shr 16) and 0xff) * f), clamp255(((c shr 8) and 0xff) * f), clamp255((c and 0xff) * f))
        }
    }
}
