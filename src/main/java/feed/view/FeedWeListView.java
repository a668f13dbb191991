package feed.view;

import java.util.List;

import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum;
import presentation.base.BaseListView;

/**
 * Album lists are raw List, so callers and implementations must agree on element types without
 * compiler checks.
 */
public interface FeedWeListView extends BaseListView {
    void showAlbumSection(String str, List list);

    void hideAlbums();

    void onAlbumsLoaded();

    void onPullRefresh();

    void removeAlbum(FeedWeAlbum feedWeAlbum);

    void showAlbumDetail(FeedWeAlbum feedWeAlbum);

    void showAlbumPosition(FeedWeAlbum feedWeAlbum, int i);

    void showAlbumShare(FeedWeAlbum feedWeAlbum);

    void showAlbumUpdate(FeedWeAlbum feedWeAlbum);

    void showAlbums(List list);

    void showAlbumsLoading();

    void showEmptyAlbums();

    void showFilteredAlbums(List list);

    void showOrderDialog(String str, String str2, String str3);

    void showSnackbar(String str);

    void showTitle(String str);

    void showUsername(String str);
}
