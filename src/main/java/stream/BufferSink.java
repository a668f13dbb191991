/*
 * Combines Sink with WritableByteChannel and adds writers for bytes, ByteStrings, UTF-8 text, code
 * points and numbers. Each writer returns a BufferSink so calls can be chained.
 */
package stream;

import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

/**
 * A sink that keeps a buffer internally.
 */
public interface BufferSink extends Sink, WritableByteChannel {
    ByteBuffer2 getBuffer();

    OutputStream outputStream();

    BufferSink emit();

    BufferSink write(byte[] source);

    BufferSink write(byte[] source, int offset, int byteCount);

    BufferSink write(ByteString byteString);

    BufferSink writeUtf8(String string);

    BufferSink writeUtf8(String string, int beginIndex, int endIndex);

    BufferSink writeUtf8CodePoint(int codePoint);

    BufferSink writeShort(int s);

    BufferSink writeInt(int i);

    BufferSink writeHexadecimalLong(long v);

    BufferSink writeDecimalLong(long v);

    BufferSink writeByte(int b);

    /**
     * Declared without a throws clause, like Sink.flush, so callers need not handle IOException
     * here.
     */
    @Override
    void flush();
}
