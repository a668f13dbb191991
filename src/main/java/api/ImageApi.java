package api;

import android.graphics.Bitmap;

import rx.Completable;
import rx.Maybe;
import rx.Single;

public interface ImageApi {
    Completable removeAlbum();

    Single getImage(String url);

    /**
     * getAlbum and findImage return Maybe, so they may complete empty when nothing matches.
     */
    Maybe getAlbum(String id);

    Single saveBitmap(Bitmap bitmap, String name);

    Single loadImage(String path);

    Maybe findImage(String name);

    Single downloadImage(String url);

    Single saveBytes(byte[] data, String name);

    Completable deleteImage(String name);

    Single saveBitmapWithQuality(Bitmap bitmap, String name, int quality);
}
