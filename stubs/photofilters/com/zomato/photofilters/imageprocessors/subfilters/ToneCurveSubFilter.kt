// Stand-in for com.zomato.photofilters (not served): Photoshop-style tone curves through control points
// (natural cubic spline), the composite curve applied first, then the red, green and blue curves.
package com.zomato.photofilters.imageprocessors.subfilters

import android.graphics.Bitmap
import com.zomato.photofilters.geometry.Point
import com.zomato.photofilters.imageprocessors.SubFilter
import com.zomato.photofilters.imageprocessors.argb
import com.zomato.photofilters.imageprocessors.clamp255
import com.zomato.photofilters.imageprocessors.mapPixels

open class ToneCurveSubFilter(
    rgbKnots: Array<Point>?,
    redKnots: Array<Point>?,
    greenKnots: Array<Point>?,
    blueKnots: Array<Point>?
) : SubFilter {
    private val rgb = table(rgbKnots)
    private val red = table(redKnots)
    private val green = table(greenKnots)
    private val blue = table(blueKnots)

    override fun process(inputImage: Bitmap): Bitmap = inputImage.mapPixels { _, _, c ->
        argb(c ushr 24,
            red[rgb[(c shr 16) and 0xff]],
            green[rgb[(c shr 8) and 0xff]],
            blue[rgb[c and 0xff]])
    }

    private companion object {
        /** 256-entry lookup table of the curve; identity for no or too few points. */
        fun table(knots: Array<Point>?): IntArray {
            // Unlike the library, which builds its curves with its Bezier spline, this stub fits a
            // natural cubic spline through the knots sorted by x, so values between knots can
            // differ.
            val pts = knots?.sortedBy { it.x }?.distinctBy { it.x } ?: emptyList()
            if (pts.size < 2) return IntArray(256) { it }
            val n = pts.size
            val xs = FloatArray(n) { pts[it].x }
            val ys = FloatArray(n) { pts[it].y }
            // Second derivatives of a natural cubic spline (tridiagonal solve).
            val m = FloatArray(n)
            val u = FloatArray(n)
            for (i in 1 until n - 1) {
                val sig = (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1])
                val p = sig * m[i - 1] + 2f
                m[i] = (sig - 1f) / p
                val d = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]) - (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1])
                u[i] = (6f * d / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p
            }
            m[n - 1] = 0f
            for (k in n - 2 downTo 0) m[k] = m[k] * m[k + 1] + u[k]
            return IntArray(256) { v ->
                val x = v.toFloat()
                when {
                    x <= xs[0] -> clamp255(ys[0])
                    x >= xs[n - 1] -> clamp255(ys[n - 1])
                    else -> {
                        var k = 0
                        while (xs[k + 1] < x) k++
                        val h = xs[k + 1] - xs[k]
                        val a = (xs[k + 1] - x) / h
                        val b = (x - xs[k]) / h
                        clamp255(a * ys[k] + b * ys[k + 1] + ((a * a * a - a) * m[k] + (b * b * b - b) * m[k + 1]) * h * h / 6f)
                    }
                }
            }
        }
    }
}
