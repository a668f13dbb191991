package stream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Factory methods for sinks and sources.
 */
public abstract class Streams {

  /** Returns a sink that writes to {@code out}. */
  public static final Sink sink(OutputStream out) {
    // Stream, socket and file factories all delegate to LoginHeaderBinding; the buffering and
    // blackhole factories go to RealStreams instead.
    return LoginHeaderBinding.outputStreamSink(out);
  }

  /** Returns a sink that writes to {@code socket}. */
  public static final Sink sink(Socket socket) throws IOException {
    // Only the socket factories declare IOException; the file and stream ones declare none.
    return LoginHeaderBinding.socketSink(socket);
  }

  /** Returns a sink that writes to {@code file}. */
  public static final Sink appendingSink(File file, boolean append) {
    return LoginHeaderBinding.appendingFileSink(file, append);
  }

  /** Default-argument variant of {@link #appendingSink(File, boolean)}. */
  public static Sink sinkWithDefaults(File file, boolean append, int mask, Object marker) {
    // mask and marker are handed on unchanged; this class reads neither.
    return LoginHeaderBinding.fileSinkWithDefaults(file, append, mask, marker);
  }

  /** Returns a sink that writes to {@code file}. */
  public static final Sink sink(File file) {
    return LoginHeaderBinding.fileSink(file);
  }

  /** Returns a source that reads from {@code in}. */
  public static final Source source(InputStream in) {
    return LoginHeaderBinding.inputStreamSource(in);
  }

  /** Returns a source that reads from {@code socket}. */
  public static final Source source(Socket socket) throws IOException {
    return LoginHeaderBinding.socketSource(socket);
  }

  /**
   * Returns a new source that buffers reads from this.
   */
  public static final BufferSource buffer(Source source) {
    // Each call wraps the source anew; nothing in this class caches or shares a buffer.
    return RealStreams.bufferSource(source);
  }

  /**
   * Returns a new sink that buffers writes to this.
   */
  public static final BufferSink buffer(Sink sink) {
    return RealStreams.bufferSink(sink);
  }

  /** Returns a sink that writes nowhere. */
  public static final Sink blackhole() {
    return RealStreams.blackhole();
  }

  /** Returns a source that reads from {@code file}. */
  public static final Source source(File file) {
    return LoginHeaderBinding.fileSource(file);
  }
}
