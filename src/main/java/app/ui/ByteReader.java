/*
 * Pairs a CallHandle subclass with a Transformer factory, so any ByteCodec can be wrapped in a new
 * ByteReader.
 */
package app.ui;

/**
 * CallHandle for binary messages read from a ByteCodec.
 */
public class ByteReader extends CallHandle {

    public static class ReaderFactory implements Transformer {
        @Override
        public CallHandle transform(ByteCodec codec) {
            return new ByteReader(codec);
        }
    }

    public ByteReader(ByteCodec codec) {
        super(codec);
    }
}
