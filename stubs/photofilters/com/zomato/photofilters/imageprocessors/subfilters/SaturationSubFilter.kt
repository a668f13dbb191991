// Stand-in for com.zomato.photofilters (not served): scales each pixel's distance from its grey value by [level]
// (1 keeps it, 0 or below gives grey).
package com.zomato.photofilters.imageprocessors.subfilters

import android.graphics.Bitmap
import com.zomato.photofilters.imageprocessors.SubFilter
import com.zomato.photofilters.imageprocessors.argb
import com.zomato.photofilters.imageprocessors.clamp255
import com.zomato.photofilters.imageprocessors.mapPixels

class SaturationSubFilter(private val level: Float) : SubFilter {
    override fun process(inputImage: Bitmap): Bitmap {
        val s = if (level < 0f) 0f else level
        return inputImage.mapPixels { _, _, c ->
            val r = (c shr 16) and 0xff
            val g = (c shr 8) and 0xff
            val b = c and 0xff
            val grey = 0.299f * r + 0.587f * g + 0.114f * b
            argb(c ushr 24, clamp255(grey + (r - grey) * s), clamp255(grey + (g - grey) * s), clamp255(grey + (b - grey) * s))
        }
    }
}
