/*
 * Converts bytes to and from Base64 text using the alphabet A–Z, a–z, 0–9, '+', '/' with '='
 * padding. The static block fills encodeTable and its reverse, decodeTable, once at class load.
 * Each encode and decode overload passes its work to the offset-and-length version. decodeString
 * turns entries of stringTable into the messages that decode throws and into the key of a system
 * property read at load.
 */
package com.xiaomi.channel.commonutils.string;

public class Base64Coder {
    private static final byte[] stringTable = {94, -23, 111, -94, 3, -5, 9, 55, -69, 14, -11, 15, -17, 17, -19, 5, -3, -25, -9, 7,
            -13, 12, 72, -79, 9, 70, -34, -31, -18, 14, 47, 2, 20, -69, -9, 11, -12, 11, -1, 1, 68, -73, -5, -2, -5, 1,
            84, -83, -1, 2, 9, -5, 7, 71, -73, -10, 83, -78, -1, -5, 84, -65, 65, -77, -8, 9, -8, 11, -7, 4, 7, 69, -79,
            9, 70, -20, 6, -35, 0, 7, -2, 6, -11, 76, -67, -5, 7, -17, 17, -2, -17, 15, -13, 82, -73, -5, 78, -34, -31,
            -18, 14, 47, 2, 20, -69, -9, 11, -12, 11, -1, 1, 68, -68, 3, -19, 19, 51};
    private static int seed = 34;
    private static final String property = System.getProperty(decodeString(stringTable[78], stringTable[78], stringTable[78]).intern());
    private static char[] encodeTable = new char[64];
    private static byte[] decodeTable = null;
    static {
        // Fills indices 0–25 with 'A'–'Z' and 26–51 with 'a'–'z'. Indices 52–61 get the digits,
        // then index 62 gets '+' and 63 gets '/'.
        char c = 'A';
        int offset = 0;
        while (c <= 'Z') {
            encodeTable[offset] = c;
            c = (char) (c + 1);
            offset++;
        }
        char lowerCase = 'a';
        while (lowerCase <= 'z') {
            encodeTable[offset] = lowerCase;
            lowerCase = (char) (lowerCase + 1);
            offset++;
        }
        char digit = '0';
        while (digit <= '9') {
            encodeTable[offset] = digit;
            digit = (char) (digit + 1);
            offset++;
        }
        encodeTable[offset] = '+';
        encodeTable[offset + 1] = '/';
        // Each ASCII code outside the alphabet stays -1, so decode rejects it with one lookup.
        // Codes above 127 are not covered, which is why decode checks for them first.
        decodeTable = new byte[128];
        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 0; i < 64; i++) {
            decodeTable[encodeTable[i]] = (byte) i;
        }
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString(int size, int key, int start) {
        int index = 0;
        int round = 108 - key;
        int k = start + 4;
        byte[] array = stringTable;
        // Produces size + 14 characters. The first is 108 - key, and each later one subtracts
        // array[k], where k starts at start + 4 and advances by one.
        byte[] bytes = new byte[size + 14];
        int limit = bytes.length - 1;
        if (array == null) {
            round += -limit;
            k++;
        }
        while (true) {
            bytes[index] = (byte) round;
            if (index == limit) {
                // The hibyte argument 0 maps each byte to the char with the same low eight bits,
                // so every result char is in 0–255.
                return new String(bytes, 0);
            }
            index++;
            round += -array[k];
            k++;
        }
    }

    public static char[] encode(byte[] data) {
        return encode(data, 0, data.length);
    }

    public static char[] encode(byte[] data, int off, int len) {
        // len2 counts the non-padding characters, ceil(len * 4 / 3): len 1 gives 2, len 2 gives 3,
        // len 3 gives 4. The array is always rounded up to whole groups of four.
        int len2 = ((len * 4) + 2) / 3;
        char[] out = new char[(((len + 2) / 3) * 4)];
        int end = off + len;
        int ip = off;
        int op = 0;
        while (ip < end) {
            int i0 = data[ip++] & 255;
            // Missing tail bytes read as 0 so the bit split below still works. The characters they
            // would feed become '=' through the len2 test.
            int i1 = ip < end ? data[ip++] & 255 : 0;
            int i2 = ip < end ? data[ip++] & 255 : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 15) << 2) | (i2 >>> 6);
            int o3 = i2 & 63;
            out[op++] = encodeTable[o0];
            out[op++] = encodeTable[o1];
            // With len 1, op is 2 here and then 3, and neither is below len2 = 2, so the group
            // ends "==".
            out[op] = op < len2 ? encodeTable[o2] : '=';
            op++;
            out[op] = op < len2 ? encodeTable[o3] : '=';
            op++;
        }
        return out;
    }

    public static byte[] decode(String s) {
        return decode(s.toCharArray());
    }

    public static byte[] decode(char[] data) {
        return decode(data, 0, data.length);
    }

    public static byte[] decode(char[] data, int off, int len) {
        // Only whole four-character groups are accepted. Any other length throws
        // IllegalArgumentException with a message from decodeString.
        if (len % 4 != 0) {
            throw new IllegalArgumentException(decodeString(stringTable[30], stringTable[30] & 240, -stringTable[20]).intern());
        }
        // Every trailing '=' is dropped, so "QQ==" is handled as two characters. That yields (2 *
        // 3) / 4 = 1 output byte.
        while (len > 0 && data[(off + len) - 1] == '=') {
            len--;
        }
        int len2 = (len * 3) / 4;
        byte[] out = new byte[len2];
        int end = off + len;
        int ip = off;
        int op = 0;
        while (ip < end) {
            char c0 = data[ip++];
            char c1 = data[ip++];
            // Absent third and fourth characters count as 'A' (value 0). The bytes they would
            // produce are cut off by the len2 checks below.
            char c2 = ip < end ? data[ip++] : 'A';
            char c3 = ip < end ? data[ip++] : 'A';
            // This must come before the table lookups, because decodeTable has only 128 entries
            // and a larger char would index past its end.
            if (c0 > 127 || c1 > 127 || c2 > 127 || c3 > 127) {
                throw new IllegalArgumentException(decodeString(27, -stringTable[77], -stringTable[41]).intern());
            }
            int b0 = decodeTable[c0];
            int b1 = decodeTable[c1];
            int b2 = decodeTable[c2];
            int b3 = decodeTable[c3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException(decodeString(27, -stringTable[77], -stringTable[41]).intern());
            }
            int o0 = (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 15) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;
            out[op++] = (byte) o0;
            if (op < len2) {
                out[op++] = (byte) o1;
            }
            if (op < len2) {
                out[op++] = (byte) o2;
            }
        }
        return out;
    }
}
