package curves

import com.zomato.photofilters.geometry.Point
import photofilter.ToneCurveControlPoints
import java.io.DataInputStream
import java.io.InputStream

/**
 * Reads a Photoshop curve file (.acv): big-endian shorts - version, curve count, then per curve a point
 * count and (output, input) pairs. The first four curves are composite RGB, red, green and blue.
 */
object CurveLoader {
    @JvmStatic
    fun loadCurve(input: InputStream): ToneCurveControlPoints? = input.use { stream ->
        val data = DataInputStream(stream.buffered())
        data.readShort()
        val count = data.readShort().toInt()
        if (count < 1) return null
        val curves = (0 until count).map {
            val points = data.readShort().toInt()
            Array(points) {
                val y = data.readShort().toFloat()
                val x = data.readShort().toFloat()
                Point(x, y)
            }
        }
        val identity = arrayOf(Point(0f, 0f), Point(255f, 255f))
        ToneCurveControlPoints(curves[0], curves.getOrElse(1) { identity }, curves.getOrElse(2) { identity }, curves.getOrElse(3) { identity })
    }
}
