/*
 * Abstract base that keeps the ByteCodec given at construction for subclasses to use. reset does
 * nothing here, so a subclass that keeps state between calls must override it.
 */
package app.ui;

/**
 * Reads and writes Persistable fields over a ByteCodec.
 */
public abstract class CallHandle {
    protected final ByteCodec codec;

    protected CallHandle(ByteCodec codec) {
        this.codec = codec;
    }

    /** Forgets any state kept between calls, so the handle can read the next message. */
    public void reset() {
    }
}
