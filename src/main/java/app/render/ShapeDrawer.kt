/*
 * Draws a shape filling a square of the given size from the canvas origin, a rectangle directly or
 * a circle as an oval; other shapes draw nothing.
 */
package app.render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import app.geometry.Shape
import image.ImageStore

fun Shape.drawShape(canvas: Canvas, paint: Paint, size: Float, imageStore: ImageStore) {
    if (this == Shape.Rectangle) {
        canvas.drawRect(0f, 0f, size, size, paint)
    } else if (this == Shape.Circle) {
        Shape.Circle.bounds.set(0f, 0f, size, size)
        canvas.drawOval(RectF(Shape.Circle.bounds.x, Shape.Circle.bounds.y, Shape.Circle.bounds.width, Shape.Circle.bounds.height), paint)
    }
}
