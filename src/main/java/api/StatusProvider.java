package api;

import rx.Single;

/**
 * Returns a Single, so subscribers get one value, not a stream.
 */
public interface StatusProvider {
    Single observeDismiss();
}
