/*
 * Abstract byte source and sink that subclasses implement for reading and writing. The buffer
 * methods default to reporting no buffer.
 */
package app.ui;

/**
 * Byte source and sink under a CallHandle. The buffer methods are for codecs that hold their
 * bytes in one array; the others report no buffer.
 */
public abstract class ByteCodec {
    public abstract int processChunk(byte[] data, int offset, int length) throws ServiceException;

    public abstract void writeBytes(byte[] data, int offset, int length) throws ServiceException;

    public byte[] getBuffer() {
        return null;
    }

    public int getBufferPosition() {
        return 0;
    }

    public int getPendingCount() {
        // -1 marks that no buffer is held; a subclass that holds its bytes in one array should
        // override all four buffer methods together.
        return -1;
    }

    public void consumeBuffer(int n) {
    }
}
