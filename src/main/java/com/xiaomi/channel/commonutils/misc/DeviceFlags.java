/*
 * Computes boolean flags at class load by comparing one decoded string,
 * decrypt(-encodedStrings[35], 25, encodedStrings[8] - 1), with other strings decoded from the
 * same byte table, and holds a mutable integer mode. Static initializers run in textual order, so
 * the table and decodeKey are set before any flag field, and the static block picks the starting
 * mode after mode's own initializer. setMode replaces that choice at any time, and the getters
 * read it without synchronization.
 */
package com.xiaomi.channel.commonutils.misc;

public class DeviceFlags {
    private static final byte[] encodedStrings = new byte[]{
            17, -128, 12, 41, -1, -5, 17, -16, 1, -10, -8, -1, 8, -9, -20, 11, -12, -4, 11, 7, 17, -13, -1, 5, -36, 36,
            -7, -35, 2, 13, -17, 18, -3, -23, 18, -15, 7, -17, -3, -11, -5, 11, 7, 1, 13, -21, -17, 12, -1, -2, 13, -17,
            18, -3, -23, 18, -15
    };
    private static int decodeKey = 246;
    /**
     * A substring test, while the flags below use case-insensitive equality.
     */
    public static final boolean tagContainsMarker = decrypt(-encodedStrings[35], 25, encodedStrings[8] - 1)
            .contains(decrypt(45, 39, -encodedStrings[9]));
    /**
     * The || stops early, so the second comparison runs only when tagContainsMarker is false.
     */
    public static final boolean tagContainsMarkerOrMatchesFirstValue = tagContainsMarker
            || decrypt(encodedStrings[4], -encodedStrings[45], encodedStrings[29]).equalsIgnoreCase(decrypt(-encodedStrings[35], 25, encodedStrings[8] - 1));
    public static final boolean tagMatchesSecondValue = decrypt(-encodedStrings[32], encodedStrings[29], encodedStrings[15]).equalsIgnoreCase(decrypt(-encodedStrings[35], 25, encodedStrings[8] - 1));
    public static final boolean tagContainsSecondMarker = decrypt(-encodedStrings[35], 25, encodedStrings[8] - 1).contains(decrypt(44, (encodedStrings[8] - 1), -encodedStrings[7]));
    /**
     * Unlike the other flags this one is not final, so other code can reassign it.
     */
    public static boolean tagMatchesThirdValue = decrypt(-encodedStrings[35], 25, encodedStrings[8] - 1).equalsIgnoreCase(decrypt(encodedStrings[3], encodedStrings[23], encodedStrings[29] + 1));
    public static final boolean tagMatchesFourthValue = decrypt((decodeKey & 47), -encodedStrings[33], encodedStrings[29] + 1).equalsIgnoreCase(decrypt(-encodedStrings[35], 25, encodedStrings[8] - 1));
    public static final boolean tagHasPrefix = decrypt(-encodedStrings[35], 25, encodedStrings[8] - 1) != null
            && decrypt(-encodedStrings[35], 25, encodedStrings[8] - 1).startsWith(decrypt((decodeKey & 40), encodedStrings[19], -encodedStrings[7]));
    /**
     * The value 1 here is always overwritten by the static block below.
     */
    private static int mode = 1;

    // The initial mode depends on which of two values the tag matches
    static {
        // The first match wins: if both comparisons would match, mode is 2.
        if (decrypt(-encodedStrings[35], 25, encodedStrings[8] - 1)
                .equalsIgnoreCase(decrypt(-encodedStrings[13], -encodedStrings[13] - 3, encodedStrings[15]))) {
            mode = 2;
        } else if (decrypt(-encodedStrings[35], 25, encodedStrings[8] - 1).equalsIgnoreCase(decrypt(33, -encodedStrings[9], encodedStrings[2]))) {
            mode = 3;
        } else {
            mode = 1;
        }

    }

    // Rebuilds a string from the encoded byte table
    private static String decrypt(int offsetKey, int valueKey, int lengthKey) {
        // value is the first byte, length is the byte count, and position advances before each
        // table read, so offsetKey 0 reads its first delta from index 5.
        int value = 89 - valueKey;
        int index = 0;
        byte[] data = encodedStrings;
        int position = offsetKey + 4;
        int length = 18 - lengthKey;
        byte[] out = new byte[length];
        if (data == null) {
            value = length + value + 2;
        }
        while (true) {
            position++;
            out[index] = (byte) value;
            if (++index == length) {
                return new String(out, 0).intern();
            }
            // Each further byte is the previous one plus the table byte plus 2.
            value = value + data[position] + 2;
        }
    }

    /**
     * Accepts any int; values other than 2 and 3 make both isModeTwo and isModeThree false.
     */
    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static boolean isModeTwo() {
        return mode == 2;
    }

    public static boolean isModeThree() {
        return mode == 3;
    }

    public static int getMode() {
        return mode;
    }
}
