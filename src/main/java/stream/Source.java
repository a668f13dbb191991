package stream;

import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies a stream of bytes.
 *
 * @see Sink
 */
public interface Source extends Closeable {
    /**
     * Reads up to {@code byteCount} bytes from this and appends them to
     * {@code sink}, returning the number of bytes read.
     */
    long read(ByteBuffer2 sink, long byteCount);

    /**
     * Returns the timeout for this source.
     */
    Timeout timeout();

    /**
     * Unlike Sink, close keeps throws IOException, so callers must handle it.
     */
    @Override
    void close() throws IOException;
}
