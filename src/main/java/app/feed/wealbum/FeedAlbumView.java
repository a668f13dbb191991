/*
 * View callbacks for an album feed screen: notices after leaving or deleting an album, a
 * create-album error, username dialogs, album details, a reload and a generic error.
 */
package app.feed.wealbum;

import presentation.base.BaseListView;

import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum;

public interface FeedAlbumView extends BaseListView {

    void showAlbumLeft(String albumName);

    void showAlbumDeleted(String albumName);

    void showCreateAlbumError();

    void showUsernameDialog();

    void showUsernameSaved();

    void showAlbumDetails(FeedWeAlbum feedWeAlbum);

    void reloadAlbums();

    void showCreateAlbumDialog();

    void showError();
}
