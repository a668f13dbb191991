package nl.zalrenor.pym.utils.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid whose items may span several columns, as a span lookup tells per position. Rows are one
 * cell high: an item's row span is kept in its SpanSize but laid out as one row.
 */
public class SpannedGridLayoutManager extends GridLayoutManager {

    public interface GridSpanLookup {
        SpanSize getSpanInfo(int position);
    }

    public static class SpanSize {
        public final int columnSpan;
        public final int rowSpan;

        public SpanSize(int columnSpan, int rowSpan) {
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }
    }

    public SpannedGridLayoutManager(GridSpanLookup spanLookup, int columns, float cellAspectRatio) {
        super(null, columns);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return Math.min(spanLookup.getSpanInfo(position).columnSpan, columns);
            }
        });
    }

    public SpannedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getFirstVisiblePosition() {
        return findFirstVisibleItemPosition();
    }
}
