// Stand-in for com.zomato.photofilters (not served): stretches each channel around mid-grey by [contrast].
package com.zomato.photofilters.imageprocessors.subfilters

import android.graphics.Bitmap
import com.zomato.photofilters.imageprocessors.SubFilter
import com.zomato.photofilters.imageprocessors.argb
import com.zomato.photofilters.imageprocessors.clamp255
import com.zomato.photofilters.imageprocessors.mapPixels

class ContrastSubFilter(private val contrast: Float) : SubFilter {
    override fun process(inputImage: Bitmap): Bitmap = inputImage.mapPixels { _, _, c ->
        fun ch(v: Int) = clamp255((v - 128) * contrast + 128)
        argb(c ushr 24, ch((c shr 16) and 0xff), ch((c shr 8) and 0xff), ch(c and 0xff))
    }
}
