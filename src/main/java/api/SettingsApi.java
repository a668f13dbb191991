package api;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import app.print.Album;
import app.print.OrderResult;
import app.print.VelleZo;
import nl.zalrenor.pym.domain.model.WeAlbum;
import nl.zalrenor.pym.domain.model.WeAlbumParticipant;
import nl.zalrenor.pym.domain.model.WeAlbumPicture;

/**
 * Single calls emit one value; Completable calls report only completion or failure.
 */
public interface SettingsApi {

    Single<OrderResult> search(VelleZo velleZo);

    Single<List<WeAlbum>> observeCount(boolean forceRefresh, int count);

    Single<List<WeAlbum>> observeItems(String photoUuid, boolean forceRefresh, int count);

    Single<List<WeAlbumParticipant>> observeItem(String uuid);

    Single<List<WeAlbumPicture>> loadPage(String uuid, int count, boolean forceRefresh);

    Completable updateEmail(String weAlbumUuid, String photoUuid);

    Completable deleteItem(String uuid);

    Completable renameItem(String uuid, String signature);

    Completable removeItem(String name);

    /**
     * oldName and signature may be null.
     */
    Completable createSession(String oldName, String albumUuid, String signature);

    Completable updatePassword(String weAlbumUuid, String name);

    Completable setFlag(boolean isAdd, String uuid);

    Completable fetchItem(String uuid);

    /**
     * Albums and picture uuids travel together in one call.
     */
    Completable syncLists(List<Album> albums, List<String> photoUuids);
}
