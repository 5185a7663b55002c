/*
 * Holds static defaults for log storage: directory and file names built from the ENCODED table,
 * size limits and retention values. All of them are public and can be reassigned.
 */
package com.tencent.open.log;

import java.io.File;

public class StorageConfig {
    /**
     * Declared before the fields that call decode, because static initialisers run in textual
     * order and decode reads this table.
     */
    private static final byte[] ENCODED = new byte[]{70, -8, 38, -51, 35, -8, 12, 33, -11, 9, -27, -15, 7, -29, 21, 41, -3, -4, 9, 6, -70, 24, 35, 3, -7, -55, 38, 30, -17, 2, 2, 13, 51, 15, 0, -66, 62, 3, -8, 17, 9, -11, 2, 9, 6, 33, -11, 9, -27, -15, 7, 33, 33, -11, 9, -27, -15, 7, -29, 62, 3, -8, 33, -11, 9, -27, -15, 7, -29, 24, 35, 3, -7, -55, 38, 30, -17, 2, 2, 13, 1, -3, 19, -14, -57, 56, 3, 3, -7, -55, 52, 10, 3, -12, 8, -8, 12, 6, -7, 6, 1, -3, 19, -14, -57, 56, 3, 3, -7, -55, 61, -6, 0, 11, 0, -11, 13, -9, 6, -11, 1, -3, 19, -14, -57, 56, 3, 3, -7, -55, 70, -2, -17, 2, 2, 7, -7, 17, -17, 7};
    private static int seed = 154;
    public static int defaultTimeoutSeconds = 60;
    public static int bufferSizeKb = 32;
    public static boolean debugEnabled = false;
    public static boolean cacheEnabled = false;
    public static boolean traceEnabled = false;
    public static String primaryDirName = decode(58, ENCODED[7], ENCODED[12]);
    public static String secondaryDirName = decode(113, ENCODED[7], ENCODED[34]);
    public static String basePath;
    public static String firstPath;
    public static String secondPath;
    public static long maxCacheBytes;
    public static int maxFileBytes;
    public static int chunkBytes;
    public static int maxEntries;
    public static String firstName;
    public static String secondName;
    public static String thirdName;
    public static int retentionHours;
    public static long retentionMillis;

    // Decodes a string from the byte table.
    private static String decode(int offset, int start, int lengthKey) {
        // The output length is 26 minus lengthKey. The index starts at 119 - offset and advances
        // before each read, so the first byte used is at 120 - offset. Each following character
        // adds that byte to the previous value.
        int length = 26 - lengthKey;
        int index = 119 - offset;
        byte[] source = ENCODED;
        int value = start + 46;
        int pos = 0;
        byte[] out = new byte[length];
        if (source == null) {
            value += length;
        }
        while (true) {
            out[pos] = (byte) value;
            pos++;
            index++;
            if (pos == length) {
                return new String(out, 0).intern();
            }
            value += source[index];
        }
    }

    static {
        String headPart = decode(81, ENCODED[2], ENCODED[82]);
        String middlePart = decode(75, ENCODED[7], ENCODED[82]);
        String tailPart = decode(116, ENCODED[27], ENCODED[27] & 0x77);
        // Three decoded segments joined with the platform File.separator.
        basePath = headPart + File.separator + middlePart + File.separator + tailPart;
        firstPath = decode(ENCODED[0] - 1, ENCODED[34], -ENCODED[83]);
        secondPath = decode(88, ENCODED[34], ENCODED[34] | 0x12);
        // In bytes, 8388608 is 8 MiB, 262144 is 256 KiB and 8192 is 8 KiB.
        maxCacheBytes = 8388608L;
        maxFileBytes = 262144;
        chunkBytes = 8192;
        maxEntries = 10000;
        firstName = decode(ENCODED[15] - 1, 54, ENCODED[19] - 1);
        secondName = decode(ENCODED[14] - 1, (ENCODED[14] - 1) | 0x22, ENCODED[19] - 1);
        thirdName = decode(ENCODED[34], ENCODED[34] | 0x36, ENCODED[19] - 1);
        retentionHours = 24;
        // 604800000 ms is 7 × 24 × 3600 × 1000, or seven days; it is set separately from
        // retentionHours.
        retentionMillis = 604800000L;
    }
}
