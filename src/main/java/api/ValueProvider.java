package api;

import rx.Single;

/**
 * Raw Single: the caller must cast the emitted object itself.
 */
public interface ValueProvider {
    Single getObject();
}
