/*
 * Squares the layout by measuring it with the width spec on both axes.
 */
package nl.zalrenor.pym.utils.view.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A LinearLayout kept square: its height follows its width. */
class SquaredLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An exact 300px width spec makes the height exactly 300px as well, and the incoming
        // height spec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
