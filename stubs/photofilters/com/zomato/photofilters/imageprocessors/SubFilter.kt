// Stand-in for com.zomato.photofilters (not served): one step of a filter, working on the bitmap's pixels.
package com.zomato.photofilters.imageprocessors

import android.graphics.Bitmap

interface SubFilter {
    fun process(inputImage: Bitmap): Bitmap
}
