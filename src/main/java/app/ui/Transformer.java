/*
 * One method that maps a ByteCodec to a CallHandle.
 */
package app.ui;

/**
 * Makes the CallHandle that reads and writes through a ByteCodec.
 */
public interface Transformer {
    CallHandle transform(ByteCodec codec);
}
