package stream;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * A source that keeps a buffer internally.
 */
public interface BufferSource extends Source, ReadableByteChannel {
    /**
     * Returns this source's internal buffer.
     */
    ByteBuffer2 getBuffer();

    /**
     * Returns true if there are no more bytes in this source.
     */
    boolean exhausted();

    /**
     * Returns when the buffer contains at least {@code byteCount} bytes. Throws
     * an {@link EOFException} if the source is exhausted before the required
     * bytes can be read.
     */
    void require(long byteCount) throws EOFException;

    /**
     * Returns true when the buffer contains at least {@code byteCount} bytes.
     * Returns false if the source is exhausted before the requested bytes can be read.
     */
    boolean request(long byteCount);

    /**
     * These reads declare EOFException, so callers must handle a source that ends early.
     */
    byte readByte() throws EOFException;

    ByteString readByteString(long byteCount) throws EOFException;

    byte[] readByteArray() throws EOFException;

    byte[] readByteArray(long byteCount) throws EOFException;

    /**
     * readAll declares no checked exception, unlike the fixed-size reads.
     */
    long readAll(Sink sink);

    String readUtf8(long byteCount) throws EOFException;

    /**
     * The line readers declare no EOFException, unlike readUtf8 with a byte count.
     */
    String readUtf8Line();

    String readUtf8Line(long limit);

    String readString(Charset charset);

    short readShort() throws EOFException;

    short readShortLe() throws EOFException;

    int readInt() throws EOFException;

    int readIntLe() throws EOFException;

    long readLongLe() throws EOFException;

    long readDecimalLong() throws EOFException;

    long readHexadecimalLong() throws EOFException;

    /**
     * skip declares no EOFException, unlike require for the same count.
     */
    void skip(long byteCount);

    int select(Options options);

    InputStream inputStream();
}
