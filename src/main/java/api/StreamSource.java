package api;

import rx.Single;

import app.print.FoundLocation;

/**
 * Both loaders return a Single: one result or one error per call.
 */
public interface StreamSource {
    Single loadLocation(FoundLocation location);

    Single loadStream(int type, long since, int limit);
}
