package api;

import rx.Completable;

/**
 * Both calls report only completion or error, never a value.
 */
public interface TokenStore {

    Completable saveToken(String value);

    Completable delete();
}
