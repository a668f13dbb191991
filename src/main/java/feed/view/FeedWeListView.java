package feed.view;

import java.util.List;

import nl.zalrenor.pym.domain.model.WeAlbumPicture;
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum;
import presentation.base.BaseListView;

/**
 * showAlbums gets the first page (replacing), showFilteredAlbums each next page (appending).
 */
public interface FeedWeListView extends BaseListView {
    void showAlbumDetails(String albumTitle, List<?> participants);

    void hideAlbums();

    void onAlbumsLoaded();

    void onPullRefresh();

    void removeAlbum(FeedWeAlbum feedWeAlbum);

    void showAlbumDetail(FeedWeAlbum feedWeAlbum);

    void showAlbumPosition(FeedWeAlbum feedWeAlbum, int i);

    void showAlbumShare(FeedWeAlbum feedWeAlbum);

    void showAlbumUpdate(FeedWeAlbum feedWeAlbum);

    void showAlbums(List<WeAlbumPicture> pictures);

    void showAlbumsLoading();

    void showEmptyAlbums();

    void showFilteredAlbums(List<WeAlbumPicture> pictures);

    void showOrderDialog(String str, String str2, String str3);

    void showSnackbar(String str);

    void showTitle(String str);

    void showUsername(String str);
}
