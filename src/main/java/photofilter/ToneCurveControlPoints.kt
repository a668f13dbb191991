/*
 * Holds the four control-point arrays, one composite and three per-channel, that define a tone
 * curve.
 */
package photofilter

import com.zomato.photofilters.geometry.Point

class ToneCurveControlPoints(
    val rgbCompositeControlPoints: Array<Point>,
    val redControlPoints: Array<Point>,
    val greenControlPoints: Array<Point>,
    val blueControlPoints: Array<Point>
)
