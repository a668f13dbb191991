package app.presentation.photo;

import java.util.List;
import selection.AlbumItem;

import presentation.base.ActivityPresenter;

/**
 * setSelectedAlbums takes a raw List, so the element type is not checked at compile time.
 */
public interface SharePictureContract extends ActivityPresenter {

    void setSelectedAlbums(List<AlbumItem> albums);

    void openAlbums();

    void close();

    void clearLocation();

    void loadDefaults();

    void savePictureToGallery();

    void loadLocation();

    void onDescriptionChanged(int descriptionLength);

    void togglePublic(boolean isPublic);

    void loadMoreAlbums();

    /**
     * The two booleans are separate flags, one for each button.
     */
    void uploadPicture(String description, String location, boolean publishable, boolean isPublic);

    void sharePicture();

}
