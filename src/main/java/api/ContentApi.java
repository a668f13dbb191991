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
 * Observable methods such as observeFeed and observeRange can emit repeatedly; the rest emit
 * once or only complete.
 */
public interface ContentApi {

    Observable<List<Upload>> observeFeed();

    Completable getFavorites();

    Single<Boolean> observeCriteria(StorageType fileVersion);

    Single<Long> getLatest();

    Single<Integer> getById(String fileName);

    Completable getCount();

    Single<Integer> observeByCriteria(String fileName, StorageType version);

    Single<String> observeById(String fileName);

    Observable<List<MePicture>> observeRange(long startDate, long endDate);

    Single<Integer> deleteById(String fileName);

    Single<Integer> setFavorite(boolean isFavorite, String fileName);

    Completable saveAll(List<Photo> restorePictures);

    Single<Integer> findByKeys(String description, String fileName);
}
