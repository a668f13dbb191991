package functions;

/**
 * The action behind a retry button.
 */
public interface ErrorRetryHandler {
    void invoke();
}
