package api;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import nl.zalrenor.pym.data.network.model.response.JsonPictureUploadResponse;
import nl.zalrenor.pym.domain.model.MePicture;
import nl.zalrenor.pym.domain.model.PublicPicture;

/**
 * Single calls emit one value; Completable calls report only success or failure.
 */
public interface PictureApi {

    /**
     * weAlbumUuids may be null: the picture is then added to no shared album.
     */
    Single<JsonPictureUploadResponse> uploadPicture(MePicture picture, List<String> weAlbumUuids);

    /**
     * defaultPageSize is a boxed Integer, so it may be null, unlike currentPage.
     */
    Single<List<PublicPicture>> observePicture(int currentPage, Integer defaultPageSize);

    Completable deleteLocation(String uuid);

    Completable updateCaption(String uuid, String description);

    Completable reportPicture(String uuid);

    Completable deletePicture(String uuid);

    Completable setVisible(String uuid, boolean visible);

    Completable savePicture(MePicture picture);
}
