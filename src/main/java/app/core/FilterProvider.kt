/*
 * Builds a fixed, ordered list of named image filters and hands it out as a single-value stream
 * through observeStatus. The list is built once, on the first observeStatus call, and the same
 * list is returned on every later call. Tone-curve filters read .acv curve files from the app
 * assets. The other filters use photofilters sub-filters with fixed strengths.
 */
package app.core

import api.StatusProvider

import android.content.Context

import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter

import io.reactivex.rxjava3.core.Single

import java.io.InputStream

import curves.CurveLoader

import photofilter.NamedFilter
import photofilter.RgbToneCurveFilter

class FilterProvider(context: Context) : StatusProvider {

    /**
     * Single.just takes an already built value, so the assets are read on whichever thread first
     * calls observeStatus. Kotlin's default synchronized lazy keeps concurrent first calls from
     * building the list twice.
     */
    private val filters: Lazy<List<NamedFilter>> = lazy { buildFilters(context) }

    private fun buildFilters(context: Context): List<NamedFilter> {
        // Callers get the filters in this order, and "Original" carries no processor. The !! turns
        // a null curve from CurveLoader into a NullPointerException, so the whole list fails to
        // build.
        return listOf(
                NamedFilter("Original"),
                NamedFilter("Savannah", RgbToneCurveFilter(CurveLoader.loadCurve(openFilterAsset(context, "savannah"))!!)),
                NamedFilter("Brannan", RgbToneCurveFilter(CurveLoader.loadCurve(openFilterAsset(context, "brannan"))!!)),
                NamedFilter("Curve", RgbToneCurveFilter(CurveLoader.loadCurve(openFilterAsset(context, "curve02"))!!)),
                NamedFilter("Saturation", SaturationSubFilter(2f)),
                NamedFilter("Contrast", ContrastSubFilter(2f)),
                NamedFilter("Vignette", VignetteSubFilter(context, 200)),
                NamedFilter("Grayscale", SaturationSubFilter(-100f)),
                NamedFilter("Tailfins", RgbToneCurveFilter(CurveLoader.loadCurve(openFilterAsset(context, "tailfins"))!!)),
                NamedFilter("Hefe", RgbToneCurveFilter(CurveLoader.loadCurve(openFilterAsset(context, "hefe"))!!)),
                NamedFilter("Nashville", RgbToneCurveFilter(CurveLoader.loadCurve(openFilterAsset(context, "nashville"))!!)),
                NamedFilter("X-Pro II", RgbToneCurveFilter(CurveLoader.loadCurve(openFilterAsset(context, "xproii"))!!))
        )
    }

    /**
     * Turns a short name into an asset path, for example "hefe" becomes "filters/hefe.acv". A
     * missing asset makes open throw an IOException.
     */
    private fun openFilterAsset(context: Context, filterName: String): InputStream
            = context.assets.open("filters/$filterName.acv")

    override fun observeStatus(): Single<List<NamedFilter>> {
        return Single.just(filters.value)
    }
}
