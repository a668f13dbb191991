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
public interface WeAlbumFeedContract extends ActivityPresenter {

    void saveUsername(String username);

    void checkUsername();

    void showAlbum(FeedWeAlbum weAlbum);

    void createAlbum(String albumName);

    CompositeDisposable getDisposables();

    void loadMore();

    void onAlbumDeleted(String albumName);

    void onUsernameSaved();

    void refresh();

    void onAlbumLeft(String albumName);

    void onCreateAlbumClicked();

    LiveData<List<FeedWeAlbum>> getStateLiveData();
}
