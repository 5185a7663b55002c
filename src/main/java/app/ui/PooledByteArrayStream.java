/*
 * Backs a ByteArrayOutputStream with buffers borrowed from a ByteArrayPool instead of fresh
 * arrays. Growing takes a larger pooled buffer, copies the written bytes and returns the old one,
 * and close hands the buffer back to the pool.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayStream extends ByteArrayOutputStream {
  private static final int MIN_SIZE = 256;

  private final ByteArrayPool pool;

  public PooledByteArrayStream(ByteArrayPool pool) {
    this(pool, MIN_SIZE);
  }

  public PooledByteArrayStream(ByteArrayPool pool, int size) {
    this.pool = pool;
    // Sizes below 256 are raised to 256, so even a request for 0 bytes gets a 256-byte buffer.
    buf = this.pool.getBuffer(Math.max(size, MIN_SIZE));
  }

  @Override
  public void close() throws IOException {
    pool.returnBuffer(buf);
    // Nulling buf keeps the returned buffer from being used or returned again through this stream.
    buf = null;
    super.close();
  }

  @Override
  public void finalize() {
    pool.returnBuffer(buf);
  }

  private void ensureCapacity(int len) {
    if (count + len <= buf.length) {
      return;
    }
    // Asks for twice the needed size, e.g. count 250 plus len 10 against a 256-byte buffer
    // requests 520 bytes, so repeated small writes seldom regrow.
    byte[] newbuf = pool.getBuffer((count + len) * 2);
    System.arraycopy(buf, 0, newbuf, 0, count);
    pool.returnBuffer(buf);
    buf = newbuf;
  }

  @Override
  public synchronized void write(byte[] buf, int off, int len) {
    // Runs before super.write, so the base class finds room and does not allocate a buffer of its
    // own.
    ensureCapacity(len);
    super.write(buf, off, len);
  }

  @Override
  public synchronized void write(int oneByte) {
    ensureCapacity(1);
    super.write(oneByte);
  }
}
