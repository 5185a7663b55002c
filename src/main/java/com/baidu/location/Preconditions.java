/*
 * Static guards that throw when an input or state check fails. requireNonNull returns its argument
 * so it can be used inline, and throws NullPointerException on null. checkState throws
 * IllegalStateException and checkArgument throws IllegalArgumentException when the condition is
 * false. The message variants pass the message through String.valueOf, so a null message becomes
 * the text null.
 */
package com.baidu.location;

public final class Preconditions {
    private static final byte[] obfuscatedBytes = new byte[]{126, -23, 52, -83, 4, -12, -3, -79, 79, -16, -2, -4, 10, -16, 6, -14, -1};
    private static int mask = 26;

    // Decodes an obfuscated string constant from obfuscatedBytes.
    private static String decode(int i, int i2, int i3) {
        // The length is three times the third argument plus 14. Each next byte is the previous one
        // plus a table entry plus 3.
        int i4 = 110 - (i2 * 3);
        int i5 = (i3 * 3) + 14;
        byte[] bArr = obfuscatedBytes;
        int i6 = 4 - (i * 3);
        int i7 = 0;
        byte[] bArr2 = new byte[i5];
        int i8 = i5 - 1;
        if (bArr == null) {
            i4 = i8 + i6++ + 3;
        }
        while (true) {
            bArr2[i7] = (byte) i4;
            if (i7 == i8) {
                return new String(bArr2, 0);
            }
            i7++;
            i4 = i4 + bArr[i6] + 3;
            i6++;
        }
    }

    public static Object requireNonNull(Object reference) {
        if (reference == null) {
            int i = obfuscatedBytes[16] + 1;
            // Without a caller message, a fixed message built from the byte table is used.
            throw new NullPointerException(decode(i, i, i).intern());
        }
        return reference;
    }

    public static Object requireNonNull(Object reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgument(boolean expression, String errorMessageTemplate, Object[] errorMessageArgs) {
        if (!expression) {
            // The template is formatted only when the check fails. A template that does not fit
            // its arguments throws from String.format instead of the intended
            // IllegalArgumentException.
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
}
