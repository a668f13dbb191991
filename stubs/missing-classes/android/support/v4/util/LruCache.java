package android.support.v4.util;

/**
 * Stand-in for support-v4's LruCache, which android-priority-jobqueue 2.0.1 is built against and
 * which is not served here: androidx's LruCache, the class Jetifier maps it to.
 */
public class LruCache<K, V> extends androidx.collection.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
