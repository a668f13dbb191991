package callback;

import functions.ErrorRetryHandler;
import kotlin.Unit;

/**
 * A retry action that tells its listener which binding source (id) asked for the retry.
 */
public final class ErrorRetryClickCallback implements ErrorRetryHandler {
    private final ErrorRetryListener listener;
    private final int sourceId;

    public ErrorRetryClickCallback(ErrorRetryListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void invoke() {
        listener.onRetry(sourceId);
    }

    public interface ErrorRetryListener {
        Unit onRetry(int sourceId);
    }
}
