package api;

import rx.Completable;
import rx.Maybe;
import rx.Single;

import java.util.Date;

/**
 * Settings come as add and observe pairs; most add methods return Completable, but addAuto returns
 * a Single that callers must subscribe to.
 */
public interface UserPreferences {

    Single addAuto(boolean auto);

    Completable addAuthFail(String authFail);

    Single observeFirstStart();

    Completable addGetCode(String code);

    Single observeObserveLanguage();

    Completable addSystem(boolean sys);

    Completable addDate(Date date);

    Completable addMemberPass(String password);

    Single observeIsRemind();

    Single observeSystem();

    Single observeAuto();

    Completable addTimestamp(long timestamp);

    Single observeGetCode();

    Single observeMemberPass();

    Single observePresentation();

    Single getSettingsConfig();

    Single observeDate();

    Completable removePresentation();

    Completable addNotifications(boolean enabled);

    Single observeTimestamp();

    Completable addPresentation(int presentation);

    Completable removeUseCaseMainScreen();

    Single observeNotifications();

    Completable addOnboarding(boolean done);

    Single observeOnboarding();

    Completable addTutorial(boolean shown);

    Completable removeFirstStart(String s);

    Single observeTutorial();

    /**
     * getUserId returns a Maybe, so it may complete without any id.
     */
    Maybe getUserId();

    Single observeRating();

    Completable addRating(boolean rated);

    Single observeEmail();

    Completable addObserveLanguage(String observeLanguage);

    Completable addEmail(String email);
}
