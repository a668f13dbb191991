package api;

import rx.Completable;
import rx.Flowable;
import rx.Single;

import java.util.List;

import app.print.StorageType;

/**
 * Flowable methods such as observeAlbumList and observeItems can emit repeatedly; the rest emit
 * once or only complete.
 */
public interface ContentApi {

    Completable getAlbums();

    Flowable observeAlbumList();

    Single getAlbumsByType(StorageType type);

    Single loadAlbums();

    Single getAlbum(String id);

    Completable refreshAlbums();

    Single getAlbumByType(String id, StorageType type);

    Single observeAlbumById(String id);

    Flowable observeItems(long from, long to);

    Single getAlbumItem(String creatorId, String albumId);

    Single getItems(boolean refresh, String albumId);

    Single getItemsByCreator(String creatorId);

    Completable insertAlbums(List albumList);
}
