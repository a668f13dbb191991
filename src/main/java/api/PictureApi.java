package api;

import rx.Completable;
import rx.Single;

import java.util.List;

import nl.zalrenor.pym.domain.model.MePicture;

/**
 * Single calls emit one value; Completable calls report only success or failure.
 */
public interface PictureApi {

    Single uploadPicture(MePicture picture, List pictures);

    /**
     * limit is a boxed Integer, so it may be null, unlike page.
     */
    Single getPictures(int page, Integer limit);

    Completable updateVisibility(String takeUrl);

    Completable reorderAlbum(String albumId, String albumName);

    Completable deletePicture(String id);

    Completable setMainPicture(String id);

    Completable setVisibility(String id, boolean setVec);

    Completable updateAlbum(MePicture picture);
}
