// Stand-in for com.zomato.photofilters (not served): per-pixel helper shared by the sub-filters.
package com.zomato.photofilters.imageprocessors

import android.graphics.Bitmap

internal inline fun Bitmap.mapPixels(transform: (x: Int, y: Int, argb: Int) -> Int): Bitmap {
    val target = if (isMutable) this else copy(Bitmap.Config.ARGB_8888, true)
    val w = target.width
    val h = target.height
    val pixels = IntArray(w * h)
    target.getPixels(pixels, 0, w, 0, 0, w, h)
    for (y in 0 until h) for (x in 0 until w) {
        val i = y * w + x
        pixels[i] = transform(x, y, pixels[i])
    }
    target.setPixels(pixels, 0, w, 0, 0, w, h)
    return target
}

internal fun clamp255(v: Float): Int = if (v < 0f) 0 else if (v > 255f) 255 else (v + 0.5f).toInt()

internal fun argb(a: Int, r: Int, g: Int, b: Int): Int = (a shl 24) or (r shl 16) or (g shl 8) or b
