/*
 * The calls the shared-album detail screen makes on its presenter: paging and refreshing pictures,
 * ordering, sharing, adding pictures and reacting to the album being deleted or left.
 */
package feed.view;

import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum;
import presentation.base.ActivityPresenter;

/**
 * Albums arrive singly through showAlbum, unlike WeAlbumDetailView, which takes whole lists.
 */
public interface WeAlbumDetailPresenter extends ActivityPresenter {
    void onOrderFinished();

    void loadMorePictures();

    void refreshPictures();

    void openAlbumOptions();

    void onPicturesAdded();

    void showAlbum(FeedWeAlbum feedWeAlbum);

    /**
     * position indexes the shown pictures and is passed on unchanged to openPictureDetail.
     */
    void onPictureClicked(int position);

    void orderAlbum();

    void albumDeleted(String albumName);

    void albumLeft(String albumName);

    void addPictures();

    void shareAlbum();
}
