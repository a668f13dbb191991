// Stand-in for com.zomato.photofilters (not served): a list of sub-filters applied in order, in plain Kotlin
// (no native library).
package com.zomato.photofilters.imageprocessors

import android.graphics.Bitmap

class Filter {
    private val subFilters = mutableListOf<SubFilter>()

    fun addSubFilter(subFilter: SubFilter) {
        subFilters.add(subFilter)
    }

    /** Applies every sub-filter to a mutable copy of [inputImage] (or to it, when it is mutable) and returns it. */
    fun processFilter(inputImage: Bitmap): Bitmap {
        var out = if (inputImage.isMutable) inputImage else inputImage.copy(Bitmap.Config.ARGB_8888, true)
        for (subFilter in subFilters) out = subFilter.process(out)
        return out
    }
}
