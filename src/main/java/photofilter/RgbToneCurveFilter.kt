/*
 * Adapts a ToneCurveControlPoints value to ToneCurveSubFilter by passing its composite, red, green
 * and blue point arrays in that order.
 */
package photofilter

import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter

class RgbToneCurveFilter(filterToneControlPoints: ToneCurveControlPoints) :
    ToneCurveSubFilter(
        filterToneControlPoints.rgbCompositeControlPoints,
        filterToneControlPoints.redControlPoints,
        filterToneControlPoints.greenControlPoints,
        filterToneControlPoints.blueControlPoints
    )
