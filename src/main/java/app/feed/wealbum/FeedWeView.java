package app.feed.wealbum;

import androidx.lifecycle.LiveData;

import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum;

import presentation.base.ActivityPresenter;

/**
 * Implementations also take on the ActivityPresenter contract. getStateLiveData returns a raw
 * LiveData, so callers must cast its value.
 */
public interface FeedWeView extends ActivityPresenter {

    void navigateToAlbum(String weAlbumId);

    void showLoading();

    void showAlbum(FeedWeAlbum weAlbum);

    void showAlbumError(String message);

    k5.b_2 getNavigator();

    void dismissDialog();

    void updateTitle(String title);

    void clearSelection();

    void refresh();

    void showMessage(String message);

    void hideProgress();

    LiveData getStateLiveData();
}
