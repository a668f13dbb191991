/*
 * Draws a three by three grid over its area, with lines between cells and filled rectangles for
 * cells marked in the selected array, all with one paint. Cell sizes and the selection array are
 * rebuilt by updateGrid at construction and on every size change, and onDraw reads them.
 */
package nl.zalrenor.pym.presentation.take_picture

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class TakePictureGridView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var numColumns = 0
    private var numRows = 0
    private var columnWidth = 0
    private var rowHeight = 0
    private val paint: Paint = Paint()
    /**
     * Indexed as [column][row]. updateGrid replaces it with an all-false array each time, so any
     * marks are lost when the view is resized.
     */
    private var selected: Array<BooleanArray>? = null

    companion object {
        private const val COLUMN_MIN = 1
        private const val ROW_MIN = 1
    }

    init {
        initialize()
    }

    private fun initialize() {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = 0x4DFFFFFF

        numColumns = 3
        numRows = 3

        updateGrid()
    }

    /**
     * Uses integer division: at 300 by 200 px with 3 columns and 3 rows, columnWidth is 100 and
     * rowHeight is 66, which leaves a 2 px strip below the last row. During init, width and height
     * are still 0, so the sizes stay 0 until onSizeChanged runs.
     */
    private fun updateGrid() {
        if (numColumns >= COLUMN_MIN && numRows >= ROW_MIN) {
            columnWidth = width / numColumns
            rowHeight = height / numRows

            selected = Array(numColumns) { BooleanArray(numRows) }

            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Clears the canvas to transparent before drawing.
        canvas.drawColor(0)

        if (numColumns == 0 || numRows == 0) {
            return
        }

        val w = width
        val h = height

        for (i in 0 until numColumns) {
            for (j in 0 until numRows) {
                if (selected!![i][j]) {
                    canvas.drawRect(
                        (i * columnWidth).toFloat(),
                        (j * rowHeight).toFloat(),
                        (i * columnWidth+ columnWidth).toFloat(),
                        (j * rowHeight + rowHeight).toFloat(),
                        paint
                    )
                }
            }
        }

        // Draw vertical lines
        for (i in 1 until numColumns) {
            canvas.drawLine(
                (i * columnWidth).toFloat(),
                0f,
                ( columnWidth*i).toFloat(),
                h.toFloat(),
                paint
            )
        }

        // Draw Horizontal lines
        for (i in 1 until numRows) {
            canvas.drawLine(
                0f,
                (i * rowHeight).toFloat(),
                w.toFloat(),
                (rowHeight * i).toFloat(),
                paint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGrid()
    }
}
