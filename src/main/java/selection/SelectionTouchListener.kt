/*
 * A start index, set by selectPosition, turns dragging on. While it is set, onInterceptTouchEvent
 * claims the gesture, so RecyclerView passes later events to onTouchEvent instead of scrolling.
 * Each move then reports a range, and lifting or cancelling the touch clears the start.
 */
package selection

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag selection over a RecyclerView grid: after selectPosition(start) (a long press), moving the
 * finger reports the range from the start cell to the cell under the finger, lowest index first.
 */
class SelectionTouchListener : RecyclerView.OnItemTouchListener {

    /**
     * The listener is null until set, and moves made before setSelectionListener report nothing.
     */
    private var listener: ((startIndex: Int, endIndex: Int, fromLeft: Boolean) -> Unit)? = null
    /**
     * NO_POSITION means no drag selection is active.
     */
    private var start = RecyclerView.NO_POSITION

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun setSelectionListener(listener: (startIndex: Int, endIndex: Int, fromLeft: Boolean) -> Unit): SelectionTouchListener {
        this.listener = listener
        return this
    }

    /**
     * Expects an adapter position; nothing checks it against the adapter's size.
     */
    fun selectPosition(position: Int) {
        start = position
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // With no start point, every event goes to RecyclerView as usual.
        if (start == RecyclerView.NO_POSITION) return false
        if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) {
            // Clearing here covers a gesture that ends before it was ever claimed.
            start = RecyclerView.NO_POSITION
            return false
        }
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // A finger over a gap or outside the items reports nothing, and the last range
                // stands.
                val child = rv.findChildViewUnder(e.x, e.y) ?: return
                val position = rv.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION && start != RecyclerView.NO_POSITION) {
                    // A start of 7 dragged back to 3 reports (3, 7), and fromLeft is always passed
                    // as true.
                    listener?.invoke(minOf(start, position), maxOf(start, position), true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> start = RecyclerView.NO_POSITION
        }
    }

    /**
     * No state changes here, so a child's request not to intercept leaves the start as it is.
     */
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
