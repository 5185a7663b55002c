/*
 * Hashes text and renders the digest as lower-case hex. hexDigest feeds the default-charset bytes
 * to an algorithm named by decodeString and appends toHex for each digest byte. shortHexDigest
 * keeps hex characters 8 through 23. hexDigest returns null when the algorithm is unavailable.
 */
package com.xiaomi.channel.commonutils.string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringDigest {
    private static final byte[] stringTable = {16, 79, -111, -6, -3, 3};
    private static int seed = 116;

    public static String hexDigest(String content) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(decodeString(0, 0, 0).intern());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        StringBuffer hexBuffer = new StringBuffer();
        digest.update(content.getBytes());
        byte[] byteArray = digest.digest();
        for (int i = 0; i < byteArray.length; i++) {
            hexBuffer.append(toHex(byteArray[i]));
        }
        return hexBuffer.toString();
    }

    public static String shortHexDigest(String content) {
        return hexDigest(content).subSequence(8, 24).toString();
    }

    private static String toHex(byte b) {
        // Computes the unsigned byte value: -1 becomes 127 + 128 = 255, written "ff". Values under
        // 16 get the one-character prefix from decodeString(1, 0, 1), so each byte yields two
        // characters.
        int value = (b & 127) + (b < 0 ? 128 : 0);
        return new StringBuilder().append(value < 16 ? decodeString(1, 0, 1).intern() : "").append(Integer.toHexString(value).toLowerCase()).toString();
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString(int key, int start, int size) {
        byte[] array = stringTable;
        int k = (start * 3) + 4;
        int round = 77 - (key * 29);
        int index = 0;
        // Length is 3 - 2 * size, which is 3 for size 0 and 1 for size 1. The first char is 77 -
        // 29 * key, and each next one subtracts array[k] and 12, with k starting at 3 * start + 4.
        byte[] bytes = new byte[3 - (size * 2)];
        int limit = bytes.length - 1;
        if (array == null) {
            round = limit + (-round) - 12;
            k++;
        }
        while (true) {
            bytes[index] = (byte) round;
            if (index++ == limit) {
                return new String(bytes, 0);
            }
            round = round + (-array[k]) - 12;
            k++;
        }
    }
}
