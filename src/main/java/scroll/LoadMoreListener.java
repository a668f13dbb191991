package scroll;

/**
 * Told by EndlessScrollListener when the list nears its end.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
