/*
 * Limits typed text to a fixed set of characters, rebuilt from the embedded byte table each time
 * the accepted characters are requested, and reports the password variation as its input type.
 */
package app.ui;

import android.text.InputType;
import android.text.method.DigitsKeyListener;

public class AlphaNumKeyListener extends DigitsKeyListener {
    private static final byte[] ENCODED_BYTES = {
            127, 124, 74, -87, 9, 9, 9, 9, 9, 9,
            9, 9, 9, 48, 9, 9, 9, 9, 9, 9,
            9, 9, 9, 9, 9, 9, 9, 9, 9, 9,
            9, 9, 9, 9, 9, 9, 9, 9, 9, -49,
            9, 9, 9, 9, 9, 9, 9, 9, 9, 9,
            9, 5, 12, 9, 9, 9, 9, 9, 9, 9,
            9, 9, 9, 9, 9, 9
    };
    private static final String ACCEPTED_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";
    private static int decodeSeed = 227;

    /**
     * Builds 63 - 3*index bytes: the first is 3*factor + 48, and each later byte is the previous
     * one plus the next table entry minus 8, reading from entry 4 - 4*offset onward; each byte
     * becomes one char with a zero high byte.
     */
    private static String decodeString(int offset, int index, int factor) {
        byte[] bytes = ENCODED_BYTES;
        int length = 63 - index * 3;
        int result = 0;
        int signed = factor * 3 + 57 - 9;
        offset = 3 - offset * 4;
        byte[] encode = new byte[length];
        if (bytes == null) {
            signed = signed + length - 8;
        }
        while (true) {
            encode[result] = (byte) signed;
            offset++;
            result++;
            if (result == length) {
                break;
            } else {
                signed = (signed + bytes[offset]) - 8;
            }
        }
        return new String(encode, 0);
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    /**
     * Returns the list of accepted chars.
     */
    @Override
    protected char[] getAcceptedChars() {
        // The string is rebuilt and interned on every call, and its characters are the only ones
        // DigitsKeyListener lets through.
        return decodeString(0, 0, 0).intern().toCharArray();
    }
}
