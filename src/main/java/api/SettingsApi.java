/*
 * Declares reactive operations on shared albums and photobook orders. These cover listing albums
 * (optionally only those holding one photo), loading album pages and participants, and creating,
 * renaming, locking, leaving and deleting albums. They also cover adding or removing pictures,
 * devices and participants.
 */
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

    /**
     * This is the only call that takes a VelleZo and emits an OrderResult.
     */
    Single<OrderResult> orderPhotobook(VelleZo velleZo);

    Single<List<WeAlbum>> getWeAlbums(boolean forceRefresh, int count);

    Single<List<WeAlbum>> getWeAlbumsForPicture(String photoUuid, boolean forceRefresh, int count);

    Single<List<WeAlbumParticipant>> getParticipants(String uuid);

    /**
     * Unlike getWeAlbums and getWeAlbumsForPicture, count comes before forceRefresh here, so both
     * being simple types, a swapped call still compiles and argument order must be checked by
     * hand.
     */
    Single<List<WeAlbumPicture>> loadPage(String uuid, int count, boolean forceRefresh);

    Completable deletePicture(String weAlbumUuid, String photoUuid);

    Completable deleteItem(String uuid);

    Completable addDevice(String uuid, String signature);

    Completable createWeAlbum(String name);

    /**
     * deviceGuid and userUid may be null.
     */
    Completable removeParticipant(String deviceGuid, String albumUuid, String userUid);

    Completable renameWeAlbum(String weAlbumUuid, String name);

    Completable setLocked(boolean locked, String uuid);

    Completable leaveWeAlbum(String uuid);

    /**
     * Albums and picture uuids travel together in one call.
     */
    Completable addPictures(List<Album> albums, List<String> photoUuids);
}
