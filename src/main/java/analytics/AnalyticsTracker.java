package analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class AnalyticsTracker {
    private static AnalyticsTracker instance;
    private static ArrayList listeners;

    public AnalyticsTracker() {
        listeners = new ArrayList();
    }

    private static AnalyticsTracker getInstance() {
        // Created lazily on first use by any static entry point.
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Registers listeners that get notified of screen views and events.
     *
     * @param analyticsListeners the listeners to add
     */
    public static void addListeners(AnalyticsListener... analyticsListeners) {
        // Called for its side effect: the constructor creates the listeners list before it is
        // used.
        getInstance();
        // There is no duplicate check, so a listener added twice is notified twice per call.
        Collections.addAll(listeners, analyticsListeners);
    }

    /**
     * Notifies the analytics tracker of an event that occurred inside the app.
     *
     * @param analyticsAction the event that occurred
     * @param dimensions key-value pairs with additional info
     */
    public static void notifyEvent(final String analyticsAction,
            final LinkedHashMap dimensions) {
        AnalyticsTracker.getInstance();
        // Listeners run in registration order and all receive the same dimensions map instance.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ((AnalyticsListener) listeners.get(i)).onEvent(analyticsAction, dimensions);
        }
    }

    /**
     * Notifies the analytics trackers of a particular screen view
     * @param screenName the name of the viewed screen
     */
    public static void notifyScreenView(String screenName) {
        getInstance();
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ((AnalyticsListener) listeners.get(i)).onScreenView(screenName);
        }
    }
}
