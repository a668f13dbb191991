/*
 * Dimension keys for analytics events. toString returns each key's label verbatim, so spaces and
 * case, such as "Next step" or the lowercase "action", reach listeners unchanged.
 */
package analytics;

public enum AnalyticsKey {
    KEY_ACTION("action"),
    KEY_REACTION("Reaction"),
    KEY_FILTER("Filter"),
    KEY_OUTCOME("Outcome"),
    KEY_NEXT_STEP("Next step"),
    KEY_PICTURES_LEFT_LOCALLY("Pictures left locally"),
    KEY_PICTURES_MIGRATED_LOCALLY("Pictures migrated locally"),
    KEY_SOURCE("Source"),
    KEY_TYPE("Type"),
    KEY_YEAR("Year"),
    KEY_ALBUM_TYPE("Album type"),
    KEY_ORDER_OUTCOME("Order outcome"),
    KEY_ORDER_PRODUCT_TYPE("Order product type"),
    KEY_PHOTOS_EXCLUDED("Photos excluded");
    
    /**
     * Human-readable key text, returned by toString.
     */
    private final String label;

    private AnalyticsKey(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
