package app.presentation.photo;

import android.graphics.Bitmap;

import java.io.File;
import java.util.List;
import selection.AlbumItem;

import nl.zalrenor.pym.domain.model.MePicture;

import presentation.base.BaseListView;

/**
 * addAlbums, showAlbums and queueUpload take raw Lists, so element types go
 * unchecked at compile time.
 */
public interface PictureUploadView extends BaseListView {

    void showAddLocation();

    /**
     * The character count is a plain int, and this interface sets no range on it.
     */
    void showRemainingCharacters(int remaining);

    void closeScreen();

    void addAlbums(List<AlbumItem> albums);

    void showShareError();

    void setMaxDescriptionLength(int maxLength);

    void setLocationEnabled(boolean locationEnabled);

    void setPicturePublic(boolean isPublic);

    void showLocationError();

    void openMainScreen();

    void showLocation(String city, String countryCode);

    void showAlbums(List<AlbumItem> albums);

    void finishWithSuccess();

    void showSavedToGallery(String path);

    void showPreview(Bitmap photo);

    void queueUpload(MePicture mePicture, List<String> weAlbumUuids);

    void showPictureError();

    void setPublicSelected(boolean isPublic);

    void onPictureSaved();

    void sharePictureFile(File pictureFile);
}
