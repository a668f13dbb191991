package dialog

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores clicks coming within [minimumIntervalMillis] of the last one it
 * passed on to [onSingleClick].
 */
abstract class DebouncedClickListener(private val minimumIntervalMillis: Long) : View.OnClickListener {

    constructor(minimumIntervalMillis: Int) : this(minimumIntervalMillis.toLong())

    private var lastClickMillis = 0L

    abstract fun onSingleClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickMillis != 0L && now - lastClickMillis < minimumIntervalMillis) return
        lastClickMillis = now
        onSingleClick(v)
    }
}
