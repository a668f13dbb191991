package api;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.util.Date;

/**
 * Settings come as set and observe pairs; most set methods return Completable, but
 * setNotifications returns a Single that callers must subscribe to.
 */
public interface UserPreferences {

    Single<String> observeToken();

    Completable setPhone(String uuid);

    Single<Boolean> observeHints();

    Single<String> observeBirth();

    Single<String> observeTracking();

    Completable clearAll();

    Single<Boolean> observeEmail();

    Completable getTheme();

    Single<Boolean> observeTheme();

    Completable setCountry(String email);

    /**
     * getFlow returns a Maybe, so it may complete without any username.
     */
    Maybe<String> getFlow();

    Completable setLastSeen(Date isMomentDate);

    Single<Date> observeLanguage();

    Completable setSubscribed(boolean subscribed);

    Single<Boolean> setNotifications(boolean enabled);

    Single<Boolean> observeSession();

    Single<Long> observeVolume();

    Completable setAutoPlay(boolean enable);

    Completable setUserId(long id);

    Completable setRegion(String area);

    Completable setDarkMode(boolean isDarkMode);

    Completable setHints(boolean show);

    Completable setVolume(int volumeLevel);

    Single<Integer> observeCountry();

    Completable setTheme(String username);

    Single<String> observeName();

    Single<Boolean> observeFlags();

    Single<Boolean> observeUserId();

    Completable setTracking(boolean activate);

    Single<Boolean> observeNotifications();

    Single<String> observeSubscribed();

    Single<Boolean> observeAutoPlay();

    Completable setLanguage(String playback);

    /**
     * name may be null: null clears the stored name.
     */
    Completable setName(String name);
}
