/*
 * Abstract base whose subclasses supply two abstract range methods. ˎ calls ___5 repeatedly until
 * the whole range is consumed, and throws a ServiceException holding the requested and consumed
 * counts when a call takes nothing. The message pieces are rebuilt from an encoded byte table by
 * decodeBytes.
 */
package app.ui;

public abstract class u1e39 {
    private static final byte[] ENCODED_BYTES = new byte[]{
            37, 103, -119, -113, 68, 25, -3, -13, 16, -69, -10, 68, 21, 1,
            -82, 81, 1, 0, 15, -87, 73, 10, 7, -82, 68, 25, -3, -13, 16,
            -67, 32, 15, 2, 3, 7, -82, 84, -11, -2, 5, -52, -12, 52, 21, 10,
            4, 7, -13, -67, 85, -8, -3, 3, -67, 74, -5, 20, -81, 69, 11, 5,
            6, -12, 1, -52, -12, 54, 32, -7, -2, 1, -66, 86, -3, -77, 84,
            -11, -2, 5, -66
    };
    private static int reserved = 9;

    /**
     * Builds length*2+7 bytes. The first byte is base*35+32, and each later one adds the table
     * entry from index offset*2+4 onward, minus 2. Each byte then becomes a character with high
     * byte 0.
     */
    private static String decodeBytes(int offset, int length, int base) {
        int value = base * 35 + 32;
        int pos = 0;
        int index = offset * 2 + 4;
        int count = length * 2 + 7;
        byte[] data = ENCODED_BYTES;
        byte[] result = new byte[count];
        if (data == null) {
            value += -2 + index;
            index++;
        }

        while (true) {
            result[pos] = (byte) value;
            if (++pos == count) {
                return new String(result, 0);
            }

            value += -2 + data[index];
            index++;
        }
    }

    public int ˊ() {
        return 0;
    }

    /**
     * Whole-array form that passes offset 0 and the array length to the abstract range method.
     */
    public void ˊ(byte[] b) throws ServiceException {
        this.ˊ(b, 0, b.length);
    }

    public abstract void ˊ(byte[] b, int offset, int length) throws ServiceException;

    public int ˋ() {
        return -1;
    }

    /**
     * Calls ___5 on the remaining tail, advancing by whatever each call returns, and returns
     * length once done. A result of zero or less throws. A length of 0 returns 0 without any call.
     */
    public int ˎ(byte[] data, int start, int length) throws ServiceException {
        int consumed = 0;
        while (consumed < length) {
            int written = this.___5(data, start + consumed, length - consumed);
            if (written <= 0) {
                throw new ServiceException(decodeBytes(
                        -ENCODED_BYTES[7],
                        1 + ENCODED_BYTES[12],
                        ENCODED_BYTES[13]).intern()
                        + length
                        + decodeBytes(ENCODED_BYTES[17], ENCODED_BYTES[22], ENCODED_BYTES[17]).intern()
                        + consumed
                        + decodeBytes(
                        ENCODED_BYTES[21],
                        ENCODED_BYTES[17],
                        ENCODED_BYTES[17]).intern());
            }

            consumed += written;
        }

        return consumed;
    }

    public abstract int ___5(byte[] data, int offset, int length) throws ServiceException;

    public void ___6(int count) {
    }

    public byte[] ___7() {
        return null;
    }
}
