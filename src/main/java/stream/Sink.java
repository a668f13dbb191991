package stream;

import java.io.Closeable;
import java.io.Flushable;

/**
 * Receives a stream of bytes.
 *
 * @see Source
 */
public interface Sink extends Closeable, Flushable {
    /**
     * Removes {@code byteCount} bytes from {@code source} and appends them to
     * this.
     */
    void write(ByteBuffer2 source, long byteCount);

    /**
     * Pushes all buffered bytes to their final destination.
     */
    @Override
    void flush();

    /**
     * Returns the timeout for this sink.
     */
    Timeout timeout();

    /**
     * close and flush drop the IOException of Closeable and Flushable, so Sink callers need no
     * catch.
     */
    @Override
    void close();
}
