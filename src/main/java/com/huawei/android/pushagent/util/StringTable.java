/*
 * Builds a fixed table of ten strings once, when the class is initialized, each decoded by
 * DbgDecodeString from a slice of encodedBytes, and hands out copies through copyStrings. Position
 * in the array is the only way to tell entries apart, so reordering the static block changes what
 * each index returns.
 */
package com.huawei.android.pushagent.util;

public class StringTable {
    /**
     * Delta table for DbgDecodeString; the static block picks each slice with entries of this same
     * table as arguments.
     */
    private static final byte[] encodedBytes = {51, 77, 48, 110, 12, -2, -63, 58, 13, -20, 22, -18, 4, -59, 51, 2, 17,
            -11, 6, -1,
            -64, 21, 12, -1, 0, -9, -2, 17, 11, -15, 5, -2, -11, 11, -1, 4, 9, -15, -1, -3, 0, -3, 5, -7, 12, -1, 4, 13,
            -10, 14, -3, -6, -5, -54, 53, 17, -2, -6, 7, -4, -12, 8, -6, 15, -70, 51, 11, 0, -62, 51, 11, 0, 3, 8, -18,
            -1, 13, -10, 14, -3, -6, -5, -54, 59, 5, 6, -15, 9, 6, -70, 51, 2, 17, -11, 6, -1, -64, 38, -11, 4, -8, 26,
            -12, -14, 15, 12, -2, -63, 58, 13, -20, 22, -18, 4, -59, 59, 5, 6, -15, 9, 6, -70, 51, 2, 17, -11, 6, -1,
            -64, 34, 5, -2, -11, 23, -16, -9, 0, 13, -10, 14, -3, -6, -5, -54, 69, -16, 15, -3, -9, 0, -56, 53, 17, -2,
            -6, 7, -4, -12, 8, -6, 15, -70, 69, 1, -19, 19, 1, -2, 12, -2, -63, 58, 13, -20, 22, -18, 4, -59, 51, 2, 17,
            -11, 6, -1, -64, 21, 12, -1, 0, -9, -2, 17, 11, -15, 5, -2, -11, 11, -1, 4, 12, -2, -63, 58, 13, -20, 22,
            -18, 4, -59, 51, 13, -10, 14, -3, -6, -5, -54, 66, 5, -2, -11, -58, 59, 5, 6, -15, 9, 6, -70, 25, -2, 15,
            11, -15, 5, -2, -11, 23, -12, 1, -19, 19, -15, 13, -10, 14, -3, -6, -5, -54, 59, 5, 6, -15, 9, 6, -70, 51,
            2, 17, -11, 6, -1, -64, 38, -11, 4, -8, 21, -11, -1, -9, 26, -28, 5, -7, 13, -7, -2, -1, 12, -2, -63, 58,
            13, -20, 22, -18, 4, -59, 51, 13, -10, 14, -3, -6, -5, -54, 66, 5, -2, -11, -58, 59, 5, 6, -15, 9, 6, -70,
            26, -3, -4, 17, 2, -18, 3, -4, 19, 11, -13, 1, -3, 15, -11, -11, 4, -8, 10, 6, -1, 12, -2, -63, 58, 13, -20,
            22, -18, 4, -59, 51, 13, -10, 14, -3, -6, -5, -54, 66, 5, -2, -11, -58, 59, 5, 6, -15, 9, 6, -70, 22, 1, 13,
            -13, 2, 2, 10, 1, -15, 13};

    /**
     * Used only in the static block, where seed & 0x3BF (164) and seed & 0x39F (132) are ln
     * values, so those two entries read their deltas from offsets 168 and 200.
     */
    private static int seed = 228;

    private static final String[] strings;

    static {
        // Static initializers run in textual order, so this block must stay below encodedBytes and
        // seed; placed earlier, it would read a null table and a seed of 0.
        strings = new String[]{
                DbgDecodeString(encodedBytes[28], encodedBytes[163], encodedBytes[24])
                , DbgDecodeString(encodedBytes[24], encodedBytes[24], encodedBytes[24] | 0x100)
                , DbgDecodeString(encodedBytes[61], encodedBytes[24], encodedBytes[24] | 0x58)
                , DbgDecodeString(encodedBytes[10], encodedBytes[163], encodedBytes[0])
                , DbgDecodeString(encodedBytes[72], encodedBytes[163], encodedBytes[163] | 0xE2)
                , DbgDecodeString(encodedBytes[72], encodedBytes[163], seed & 0x3BF)
                , DbgDecodeString(encodedBytes[49], encodedBytes[163], 328)
                , DbgDecodeString(encodedBytes[63], encodedBytes[163], seed & 0x39F)
                , DbgDecodeString(encodedBytes[24], encodedBytes[24], encodedBytes[24] | 0x11D)
                , DbgDecodeString(encodedBytes[15], encodedBytes[24], encodedBytes[24] | 0xC3)
        };
    }

    // Decodes one obfuscated string from encodedBytes.
    private static String DbgDecodeString(int idx, int key, int ln) {
        byte[] array = encodedBytes;
        // The start value is 2 * key + 97 and the length is idx + 30. Deltas are read upward from
        // offset 332 - ln and added, so ln 328 starts reading at offset 4.
        int K = key * 2 + 97;
        int LN = idx + 30;
        int AY = 332 - ln;
        byte[] ay = new byte[LN];
        if (array == null) {
            K += LN - 1;
            AY++;
        }
        for (int i = 0; ; i++) {
            ay[i] = (byte) K;
            if (i == LN - 1) {
                break;
            }
            K += array[AY++];
        }
        // Hibyte 0 maps bytes to chars 0 to 255; interning makes equal entries share one instance.
        return new String(ay, 0).intern();
    }

    /**
     * Returns a new array on every call, so a caller can overwrite or reorder entries without
     * touching the shared table; the String elements themselves are shared, and a String cannot be
     * changed.
     */
    public static String[] copyStrings() {
        String[] copy = new String[strings.length];
        System.arraycopy(strings, 0, copy, 0, strings.length);

        return copy;
    }
}
