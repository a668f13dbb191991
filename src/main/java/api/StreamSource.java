package api;

import io.reactivex.rxjava3.core.Single;

import app.print.FoundLocation;

/**
 * Both loaders return a Single: one result or one error per call.
 */
public interface StreamSource {
    Single<FoundLocation> observeRange(FoundLocation foundLocation);

    Single<FoundLocation> observeWindow(int expirationSeconds, long intervalMillis, int accuracy);
}
