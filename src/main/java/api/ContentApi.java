/*
 * Declares reactive access to locally kept pictures and restore entries, mostly keyed by file
 * name. Callers can clear or delete entries, set favorite, description, sync state and storage
 * version, save a batch of photos, and read a time range or the oldest taken-at value.
 */
package api;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import app.print.Photo;
import app.print.StorageType;
import app.print.Upload;
import nl.zalrenor.pym.domain.model.MePicture;

/**
 * Observable methods such as observeRestores and observeRange can emit repeatedly; the rest emit
 * once or only complete.
 */
public interface ContentApi {

    Observable<List<Upload>> observeRestores();

    Completable clearPictures();

    Single<Boolean> hasFileVersion(StorageType fileVersion);

    Single<Long> getOldestTakenAt();

    Single<Integer> deletePictureByFileName(String fileName);

    Completable clearRestores();

    Single<Integer> setFileVersion(String fileName, StorageType version);

    Single<String> deleteRestoreByFileName(String fileName);

    Observable<List<MePicture>> observeRange(long startDate, long endDate);

    Single<Integer> markAsSynced(String fileName);

    Single<Integer> setFavorite(boolean isFavorite, String fileName);

    /**
     * This method takes Photo items, while observeRange emits MePicture items, so saving and
     * reading use different models.
     */
    Completable saveAll(List<Photo> restorePictures);

    Single<Integer> setDescription(String description, String fileName);
}
