/*
 * Declares one reactive call emitting a single AppVersion value.
 */
package api;

import io.reactivex.rxjava3.core.Single;

import app.print.AppVersion;

public interface ValueProvider {
    Single<AppVersion> observeValue();
}
