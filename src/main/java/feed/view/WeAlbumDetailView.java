/*
 * The calls the shared-album detail presenter makes on its screen: album title and participants,
 * pictures, messages and dialogs, opening follow-up screens, and finishing after the album is
 * deleted or left.
 */
package feed.view;

import java.util.List;

import nl.zalrenor.pym.domain.model.WeAlbumPicture;
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum;
import presentation.base.BaseListView;

/**
 * showPictures gets the first page (replacing), showMorePictures each next page (appending).
 */
public interface WeAlbumDetailView extends BaseListView {
    /**
     * participants is a wildcard list and may be null; the presenter passes null first and a list
     * of WeAlbumParticipant once loaded.
     */
    void showAlbumDetails(String albumTitle, List<?> participants);

    void showOrderedMessage();

    void showPicturesAddedMessage();

    void showShareButton();

    void openAlbumSettings(FeedWeAlbum feedWeAlbum);

    void openParticipants(FeedWeAlbum feedWeAlbum);

    void openPictureDetail(FeedWeAlbum feedWeAlbum, int position);

    void openOrder(FeedWeAlbum feedWeAlbum);

    void openAddPictures(FeedWeAlbum feedWeAlbum);

    void showPictures(List<WeAlbumPicture> pictures);

    void showUploadsLockedDialog();

    void hideShareButton();

    void showMorePictures(List<WeAlbumPicture> pictures);

    /**
     * Gets the album's uuid, signature and name, in that order.
     */
    void shareAlbumLink(String uuid, String signature, String albumName);

    void finishAlbumDeleted(String albumName);

    /**
     * Gets the last creator's non-null user name among the participants, or "Unknown".
     */
    void showOnlyOwnerCanAdd(String ownerName);

    void finishAlbumLeft(String albumName);
}
