/*
 * Declares reactive file operations on stored images, addressed by file name. It covers saving a
 * Bitmap or raw bytes (with or without a quality value), reading bytes back, checking existence
 * and readability, preparing a File to share, and deleting single files, original copies or whole
 * picture folders.
 */
package api;

import android.graphics.Bitmap;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.io.File;

public interface ImageApi {
    Completable deletePictureFolders();

    Single<Boolean> deleteOriginalCopy(String fileName);

    /**
     * getImageFile and createShareFile return Maybe, so they may complete empty when nothing matches.
     */
    Maybe<byte[]> getImageFile(String fileName);

    Single<String> saveImage(Bitmap picture, String fileName);

    Single<Boolean> isStoredFileReadable(String fileName);

    Maybe<File> createShareFile(String fileName);

    Single<Boolean> storedFileExists(String fileName);

    Single<String> saveBytesToGallery(byte[] picture, String fileName);

    Completable deleteStoredFile(String fileName);

    Single<String> saveImageQuality(Bitmap picture, String fileName, int quality);
}
