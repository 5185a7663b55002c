/*
 * Immutable pair of a byte key and an int value. The no-argument constructor gives 0 and 0, and
 * the copy constructor takes another pair's two fields.
 */
package app.ui;

public final class ByteIntPair
{
    public final byte key;
    public final int value;
    
    public ByteIntPair() {
        this((byte)0, 0);
    }
    
    public ByteIntPair(final byte key, final int value) {
        this.key = key;
        this.value = value;
    }
    
    /**
     * Copies key and value from another pair.
     */
    public ByteIntPair(final ByteIntPair byteInt) {
        this(byteInt.key, byteInt.value);
    }
}
