package scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import nl.zalrenor.pym.utils.view.recyclerview.SpannedGridLayoutManager;

/**
 * Recycler View scrolling event listener to load more data when the user reaches the end.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * May be null; loadMore is then skipped without error.
     */
    private LoadMoreListener listener;
    /**
     * How many items before the end loading should begin.
     */
    private int threshold;

    public EndlessScrollListener(LoadMoreListener listener, int threshold) {
        this.listener = listener;
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Nothing here prevents repeated calls, so loadMore may run on every scroll event while
        // the list stays near its end.
        checkLoadMore(recyclerView);
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        int firstVisibleItemPosition;

        // GridLayoutManager subclasses LinearLayoutManager, so it also takes this branch.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // With no children there is no first visible item, so 0 is used.
            if (recyclerView.getLayoutManager().getChildCount() > 0) {
                firstVisibleItemPosition = ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null)[0];
            } else {
                firstVisibleItemPosition = 0;
            }
        } else if (recyclerView.getLayoutManager() instanceof SpannedGridLayoutManager) {
            if (recyclerView.getLayoutManager().getChildCount() > 0) {
                firstVisibleItemPosition = ((SpannedGridLayoutManager)recyclerView.getLayoutManager()).getFirstVisiblePosition();
            } else {
                firstVisibleItemPosition = 0;
            }
        } else {
            // Any other layout manager fails on the first scroll event.
            throw new IllegalStateException("LayoutManager needs to subclass LinearLayoutManager or StaggeredGridLayoutManager");
        }


        // Fires once the unseen tail is within threshold: with 50 items, 10 visible and threshold
        // 5, loading starts at first visible position 35. An empty list always fires.
        if ((totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + threshold) || totalItemCount == 0) {
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }
}
