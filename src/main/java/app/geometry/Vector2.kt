/*
 * A mutable 2D float vector: add, addScaled and scale change this instance in place and return
 * nothing, so every holder of the same instance sees each change.
 */
package app.geometry

open class Vector2 (
    private var x: Float = 0f,
    private var y: Float = 0f
) {
    fun add(v: Vector2) {
        x += v.getX()
        y += v.getY()
    }
    fun addScaled(v: Vector2, factor: Float) {
        x += v.getX() * factor
        y += v.getY() * factor
    }
    fun getX(): Float {
        return x
    }
    fun getY(): Float {
        return y
    }
    fun scale(factor: Float) {
        x *= factor
        y *= factor
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Vector2) {
            return false
        }
        // Unlike ==, compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which
        // keeps equals consistent with the Float hashCode used below.
        if (x.compareTo(other.x) != 0) {
            return false
        }
        return y.compareTo(other.y) == 0
    }

    override fun hashCode(): Int {
        return x.hashCode() * 31 + y.hashCode()
    }

    override fun toString(): String {
        return "Vector(x=$x, y=$y)"
    }
}
