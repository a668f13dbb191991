package app.feed.wealbum;

import presentation.base.BaseListView;

import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum;

/**
 * Extends BaseListView, the same interface BootService implements. Empty state and album editor
 * each have a show call and a hide call.
 */
public interface FeedAlbumView extends BaseListView {

    void showAlbumName(String albumName);

    void showDescription(String description);

    void showEmptyState();

    void openAlbumEditor();

    void hideAlbumEditor();

    void showAlbumDetails(FeedWeAlbum feedWeAlbum);

    void reloadAlbums();

    void hideEmptyState();

    void showError();
}
