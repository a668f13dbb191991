/*
 * Grid layout manager whose span lookup gives each item a 1x1 cell except two per run of twelve,
 * which take 2x2; predictive item animations are turned off.
 */
package nl.zalrenor.pym.utils.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

public class PYMGridLayoutManager extends SpannedGridLayoutManager {

    public PYMGridLayoutManager() {
        super(position -> {
            // in every run of 12 items, positions 0 and 7 take a 2x2 cell
            int positionInRun = position % 12;
            // Position 19 gives 19 % 12 = 7, so it is 2x2; position 13 gives 1, so it is 1x1.
            if (positionInRun == 0 || positionInRun == 7) {
                return new SpanSize(2, 2);
            } else {
                return new SpanSize(1, 1);
            }
        },
                3,
                1f
        );
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    public PYMGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
