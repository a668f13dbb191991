/*
 * Declares reactive location calls: resolving an address for a FoundLocation and requesting a new
 * one.
 */
package api;

import io.reactivex.rxjava3.core.Single;

import app.print.FoundLocation;

public interface StreamSource {
    Single<FoundLocation> resolveAddress(FoundLocation foundLocation);

    Single<FoundLocation> requestLocation(int expirationSeconds, long intervalMillis, int accuracy);
}
