package dispatch;

/**
 * A clock that measures the time elapsed in nanoseconds.
 */
public final class NanoClock extends TimeSource {

    public static final NanoClock instance = new NanoClock();

    private NanoClock() {
    }

    @Override
    public long nanoTime() {
        // System.nanoTime has no fixed origin, so its values mean something only as differences.
        return System.nanoTime();
    }
}
