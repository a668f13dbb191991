package api;

import rx.Single;

/**
 * Returns a Single, so a subscription sees one emission, not a stream.
 */
public interface TimeSource {
    Single observeTimestampChanges(long timestamp);
}
