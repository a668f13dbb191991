package api;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.util.Date;

/**
 * Settings come as save and observe pairs; most save methods return Completable, but
 * saveAutoSaveCameraRoll returns a Single that callers must subscribe to.
 */
public interface UserPreferences {

    Single<String> observeVelleZoEmail();

    Completable saveSharedAlbumId(String uuid);

    Single<Boolean> observeAlbumJoined();

    Single<String> observeVelleZoName();

    Single<String> observeReferralSignature();

    Completable clearMomentTimestamp();

    Single<Boolean> observeRatingPrompted();

    Completable saveRestorePictures();

    Single<Boolean> observeAutoSaveCameraRoll();

    Completable saveVelleZoEmail(String email);

    /**
     * observeUsername returns a Maybe, so it may complete without any username.
     */
    Maybe<String> observeUsername();

    Completable saveMomentTimestamp(Date momentDate);

    Single<Date> observePlaybackDate();

    Completable saveAlbumJoined(boolean isJoined);

    Single<Boolean> saveAutoSaveCameraRoll(boolean enabled);

    Single<Boolean> observeDefaultLocation();

    Single<Long> observeLastScheduleTimestamp();

    Completable saveRatingPrompted(boolean prompted);

    Completable saveLastScheduleTimestamp(long timestamp);

    Completable saveVelleZoName(String name);

    Completable saveFirstTime(boolean isFirstTime);

    Completable saveDefaultPrivacy(boolean defaultPrivacy);

    Completable saveRatingUploadCount(int count);

    Single<Integer> observeRatingUploadCount();

    Completable saveUsername(String username);

    Single<String> observeSocialToken();

    Single<Boolean> observeDefaultPrivacy();

    Single<Boolean> observeFirstTime();

    Completable saveDefaultLocation(boolean defaultLocation);

    Single<Boolean> observeRestorePictures();

    Single<String> observeSharedAlbumId();

    Single<Boolean> observeMomentToday();

    Completable savePlayback(String playback);

    /**
     * signature may be null: null clears the stored signature.
     */
    Completable saveReferralSignature(String signature);
}
