package app.presentation.photo;

import java.util.List;
import selection.AlbumItem;

import presentation.base.ActivityPresenter;

/**
 * showPhotoList takes a raw List, so the element type is not checked at compile time.
 */
public interface PhotoView extends ActivityPresenter {

    void showPhotoList(List<AlbumItem> photos);

    void hidePhotoList();

    void showUploadProgress();

    void hideUploadProgress();

    void hidePhotoPicker();

    void clearPhotos();

    void retryUpload();

    void showPhotoCount(int selectedPhotoCount);

    void setUploadEnabled(boolean uploadEnabled);

    void showPhotoPicker();

    /**
     * The two booleans are separate flags, one for each button.
     */
    void showPhotoDialog(String title, String message, boolean positiveButton, boolean negativeButton);

    void onPhotosSaved();

}
