/*
 * Provides two fixed strings, each rebuilt on request from the shared byte table by decode and
 * interned, so repeated calls return the same String instance.
 */
package com.huawei.android.pushagent.log;

public class DefaultStrings {
    private static final byte[] obfuscatedBytes = {
        (byte) 90,
        (byte) -43,
        (byte) 86,
        (byte) 108,
        (byte) 2,
        (byte) -4,
        (byte) 8,
        (byte) -2,
        (byte) -18,
        (byte) 17,
        (byte) -14,
        (byte) 1,
        (byte) 15,
        (byte) -1,
        (byte) 0,
        (byte) 2,
        (byte) -7,
        (byte) -13,
        (byte) 1,
        (byte) 14,
        (byte) -12,
        (byte) 12,
        (byte) 2,
        (byte) -3,
        (byte) -11,
        (byte) 15,
        (byte) -19,
        (byte) 3,
        (byte) 11,
        (byte) -10,
        (byte) 9,
        (byte) 2,
        (byte) 1,
        (byte) -3,
        (byte) 0,
        (byte) 9,
        (byte) -7,
        (byte) -12,
        (byte) 2,
        (byte) 15,
        (byte) -18,
        (byte) -1,
        (byte) 15,
        (byte) 4,
        (byte) -19,
        (byte) 3,
        (byte) 1,
        (byte) 13,
        (byte) -5,
        (byte) 3,
        (byte) 6,
        (byte) -1,
        (byte) -19,
        (byte) 11,
        (byte) 5,
        (byte) 1,
        (byte) -18,
        (byte) 16,
        (byte) 2,
        (byte) -17,
        (byte) -2,
        (byte) 0,
        (byte) 4,
        (byte) 1,
        (byte) -4,
        (byte) 12,
        (byte) -13,
        (byte) 1,
        (byte) -1,
        (byte) 3,
        (byte) -5,
        (byte) 0,
        (byte) -8,
        (byte) -4,
        (byte) 16,
        (byte) -13,
        (byte) 16,
        (byte) -18,
        (byte) -2,
        (byte) 3,
        (byte) 10,
        (byte) -11,
        (byte) 12,
        (byte) 1,
        (byte) 4,
        (byte) -14,
        (byte) -5,
        (byte) 18,
        (byte) -2,
        (byte) 6,
        (byte) -3,
        (byte) 1,
        (byte) -19,
        (byte) 20,
        (byte) -2,
        (byte) -15,
        (byte) 18,
        (byte) 0
    };
    private static int decodeKey = 83;

    // Rebuilds an obfuscated string from the byte table.
    private static String decode(int sizeFactor, int offsetFactor, int startFactor) {
        byte[] table = obfuscatedBytes;
        int index = 0;
        // The length is 64 - sizeFactor*32 and the first byte is 55 - startFactor*2. Each later
        // byte i is the previous byte minus table[66 - offsetFactor*63 + i], so sizeFactor 1 with
        // offsetFactor 1 gives 32 bytes whose steps start at table[4].
        int size = 64 - (sizeFactor * 32);
        int value = 55 - (startFactor * 2);
        int position = 66 - (offsetFactor * 63);
        byte[] result = new byte[size];
        if (table == null) {
            value = size + -value;
        }
        while (true) {
            position++;
            result[index] = (byte) value;
            // The first byte is stored before this check, so size must be at least 1. A sizeFactor
            // of 2 or more leaves no room for it.
            if (++index == size) {
                // The hibyte-0 constructor maps each byte straight to a char from 0 to 255,
                // without a charset.
                return new String(result, 0);
            }
            value += -table[position];
        }
    }

    public static String getPrefix() {
        byte b = obfuscatedBytes[11];
        // getPrefix and getSuffix pass the same table entries but swap which one supplies
        // sizeFactor and which supplies offsetFactor.
        return decode(b, obfuscatedBytes[14], obfuscatedBytes[14]).intern();
    }

    public static String getSuffix() {
        return decode(obfuscatedBytes[14], obfuscatedBytes[11], obfuscatedBytes[14]).intern();
    }
}
