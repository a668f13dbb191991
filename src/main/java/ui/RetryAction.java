package ui;

/**
 * A single abstract method, so a lambda can supply it.
 */
public interface RetryAction {
    void onRetry();
}
