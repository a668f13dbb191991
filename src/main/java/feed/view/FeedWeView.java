package feed.view;

import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum;
import presentation.base.ActivityPresenter;

/**
 * Albums arrive singly through showAlbum, unlike FeedWeListView, which takes whole lists.
 */
public interface FeedWeView extends ActivityPresenter {
    void clearAlbums();

    void hideEmptyState();

    void hideLoading();

    void onLoadMore();

    void onRefreshComplete();

    void showAlbum(FeedWeAlbum feedWeAlbum);

    void showAlbumCount(int i);

    void showEmptyState();

    void showErrorMessage(String str);

    void showInfoMessage(String str);

    void showNoConnection();

    void showProgress();
}
