/*
 * Declares two completion-only calls: updating a username and fetching a profile.
 */
package api;

import io.reactivex.rxjava3.core.Completable;

public interface TokenStore {

    Completable updateUsername(String username);

    Completable fetchProfile();
}
