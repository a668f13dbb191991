/*
 * Holds a rectangle as left, top, width and height, all defaulting to 0, with setters that change
 * it in place. Nothing keeps width or height non-negative.
 */
package app.geometry

open class MutableBounds(
    private var left: Float = 0F,
    private var top: Float = 0F,
    private var width: Float = 0f,
    private var height: Float = 0f
) : Bounds {

    override fun setTop(top: Float) {
        this.top = top
    }

    override fun setLeft(left: Float) {
        this.left = left
    }

    override fun getLeft(): Float {
        return this.left
    }

    override fun getTop(): Float {
        return this.top
    }

    override fun setHeight(height: Float) {
        this.height = height
    }

    override fun setWidth(width: Float) {
        this.width = width
    }

    override fun getHeight(): Float {
        return this.height
    }

    override fun getWidth(): Float {
        return this.width
    }
}
