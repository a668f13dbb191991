/*
 * Returns a new ThreadLocal on each call to key.
 */
package coroutines;

public abstract class ThreadLocalFactory {
    public static final ThreadLocal key(ThreadLocalKey key2) {
        return new ThreadLocal();
    }
}
