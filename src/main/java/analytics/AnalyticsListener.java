/*
 * Receiver for tracked events with their dimensions, and for screen-view names.
 */
package analytics;

import java.util.LinkedHashMap;

public interface AnalyticsListener {
    void onEvent(String str, LinkedHashMap linkedHashMap);

    void onScreenView(String str);
}
