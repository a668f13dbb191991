package app.presentation.photo;

import android.graphics.Bitmap;

import java.io.File;
import java.util.List;
import selection.AlbumItem;

import nl.zalrenor.pym.domain.model.MePicture;

import presentation.base.BaseListView;

/**
 * showPictures, showSelectedPictures and showPictureDetails take raw Lists, so element types go
 * unchecked at compile time.
 */
public interface PictureUploadView extends BaseListView {

    void showRetry();

    /**
     * The progress value is a plain int, and this interface sets no range on it.
     */
    void showProgress(int progress);

    void hideProgress();

    void showPictures(List<AlbumItem> pictures);

    void clearPictures();

    void showPictureCount(int pictureCount);

    void setUploadEnabled(boolean uploadEnabled);

    void setRetryEnabled(boolean retryEnabled);

    void openGallery();

    void openCamera();

    void showAlbumDialog(String title, String message);

    void showSelectedPictures(List<AlbumItem> pictures);

    void hideKeyboard();

    void showPictureTitle(String albumTitle);

    void showPreview(Bitmap photo);

    void showPictureDetails(MePicture mePicture, List<String> me);

    void showPictureError();

    void setSaveEnabled(boolean saveEnabled);

    void onPictureSaved();

    void showPictureFile(File pictureFile);
}
