package api;

import android.graphics.Bitmap;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.io.File;

public interface ImageApi {
    Completable getCache();

    Single<Boolean> observeImage(String fileName);

    /**
     * getImageFile and loadImage return Maybe, so they may complete empty when nothing matches.
     */
    Maybe<byte[]> getImageFile(String fileName);

    Single<String> saveImage(Bitmap picture, String fileName);

    Single<Boolean> removeImage(String fileName);

    Maybe<File> loadImage(String fileName);

    Single<Boolean> observeRemote(String fileName);

    Single<String> saveBytes(byte[] picture, String fileName);

    Completable clearImage(String fileName);

    Single<String> saveImageQuality(Bitmap picture, String fileName, int quality);
}
