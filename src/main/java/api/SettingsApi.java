package api;

import rx.Completable;
import rx.Single;

import java.util.List;

import app.print.VelleZo;

/**
 * Methods return raw Single or Completable, so callers cast emitted values; Completable calls
 * report only completion or failure.
 */
public interface SettingsApi {

    Completable creatAlbum(String token, String organizerId, String listReq);

    Single loadMyAlbums(boolean organized, int page);

    Completable searchEmail(String token, String email);

    Completable myAlbumsSyncNow(String token);

    Completable changePassword(String currentPassword, String newPassword);

    Completable getSuggestions(boolean status, String token);

    Single loadAlbums(String token, boolean isOrganized, int set);

    Completable myAlbumsGetItem(String id);

    Single noteOrder(String id);

    Completable setNameAlbum(String id);

    Completable removeTrack(String token, String id);

    /**
     * Added and removed items travel together in one call.
     */
    Completable updateItems(List added, List removed);

    Single velleZo(VelleZo order);

    Single searchAlbums(String query, int page, boolean refresh);
}
