package app.feed.wealbum;

import androidx.lifecycle.LiveData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum;

import presentation.base.ActivityPresenter;

/**
 * Implementations also take on the ActivityPresenter contract. getStateLiveData holds the album
 * list, or null when loading failed.
 */
public interface FeedWeView extends ActivityPresenter {

    void navigateToAlbum(String weAlbumId);

    void showLoading();

    void showAlbum(FeedWeAlbum weAlbum);

    void showAlbumError(String message);

    CompositeDisposable getNavigator();

    void dismissDialog();

    void updateTitle(String title);

    void clearSelection();

    void refresh();

    void showMessage(String message);

    void hideProgress();

    LiveData<List<FeedWeAlbum>> getStateLiveData();
}
