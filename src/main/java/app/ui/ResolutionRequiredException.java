/*
 * Exception that can carry an Intent for resolving the failure. When it holds one, getMessage
 * returns a fixed string built from the class's byte table instead of the stored detail message.
 */
package app.ui;

import android.content.Intent;

public class ResolutionRequiredException extends BaseException {
    private static final byte[] ENCODED_MESSAGE = {88, 95, 37, 56, -30, 14, -13, 82, -78, 9, 0, 1, -15, 83, -84, 5, 79, -8, -74, 13,
            60, -60, -9, -6, 15, -13, 82, -67, -15, 13, 1, -1, -9, -6, 11, 8, -11, -7, 69};
    private static int DECODE_SEED;

    static {
        DECODE_SEED = 33;
    }

    /**
     * Only the Intent constructor sets this, so every other constructor leaves getMessage on the
     * inherited message.
     */
    private Intent mResolutionIntent;

    public ResolutionRequiredException() {
    }

    public ResolutionRequiredException(final Intent resolutionIntent) {
        mResolutionIntent = resolutionIntent;
    }

    public ResolutionRequiredException(final NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ResolutionRequiredException(final String detailMessage) {
        super(detailMessage);
    }

    public ResolutionRequiredException(final String detailMessage, final Exception reason) {
        super(detailMessage, reason);
    }

    public Intent getResolutionIntent() {
        return mResolutionIntent;
    }

    @Override
    public String getMessage() {
        if (mResolutionIntent != null) {
            final byte key = ENCODED_MESSAGE[10];
            // The same table entry serves as the start value, the index offset and the length
            // input.
            return decodeString(key, key, key).intern();
        }

        return super.getMessage();
    }

    // Decodes a string from the encoded table, each byte as a delta on the previous one.
    private static String decodeString(int i, int i2, int i3) {
        int index = 3 - i2 * 3;
        int length = i3 * 4 + 36;
        byte[] bArr = ENCODED_MESSAGE;
        int pos = 0;
        // Each later byte is the previous value minus the next table entry, read from position 4 -
        // 3*i2 onward. The byte cast wraps, and new String(out, 0) turns each byte into a char
        // from 0 to 255.
        int value = i * 2 + 85;
        byte[] out = new byte[length];
        int last = length - 1;
        if (bArr == null) {
            value += -index;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            index++;
            pos++;
            value += -bArr[index];
        }
    }
}
