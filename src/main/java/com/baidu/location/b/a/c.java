/*
 * Converts bytes to hexadecimal text and hashes byte arrays with a MessageDigest whose algorithm
 * name comes from a local decoder. The hashing method passes the digest to the hex formatter with
 * an empty separator. The private constructor keeps the class from being instantiated.
 */
package com.baidu.location.b.a;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class c {
    private static final byte[] $ = {126, -23, 52, -83, 3, -3};
    private static int $$ = 141;

    // Decodes an obfuscated string from the byte table.
    private static String $(int base, int shorten, int start) {
        // Length is 3 minus twice shorten, and each byte after the first adds the table entry
        // minus 12 to the previous one, reading from index 4 minus three times start.
        int length = 3 - shorten * 2;
        byte[] table = $;
        int value = 77 - base * 29;
        int pos = 3 - start * 3;
        int index = 0;
        byte[] out = new byte[length];
        if (table == null) {
            value = length + pos - 12;
        }
        while (true) {
            int current = index;
            pos++;
            index++;
            out[current] = (byte) value;
            if (index == length) {
                return new String(out, 0);
            }
            value = value + table[pos] - 12;
        }
    }

    private c() {
    }

    /**
     * Writes each byte as hex followed by separator.
     */
    public static String a(byte[] data, String separator, boolean upperCase) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 255 keeps negative bytes in 0 to 255, so -1 gives "ff" rather than
            // "ffffffff".
            String hexString = Integer.toHexString(b & 255);
            if (upperCase) {
                hexString = hexString.toUpperCase();
            }
            if (hexString.length() == 1) {
                // $$ is 141, so i is 1 and the call is $(1, 1, 0), which yields a single byte;
                // values below 16 thus get one extra leading character before their single digit.
                int i = $$ & 3;
                sb.append($(i, i, i - 1).intern());
            }
            // The separator follows every byte including the last, so a non-empty separator leaves
            // a trailing copy, and an empty array yields "".
            sb.append(hexString).append(separator);
        }
        return sb.toString();
    }

    /**
     * Hashes data and returns the digest as unseparated hex. The checked exception is rethrown
     * unchecked, so callers need no catch.
     */
    public static String a(byte[] data, boolean upperCase) {
        try {
            MessageDigest md = MessageDigest.getInstance($(0, 0, 0).intern());
            // reset clears any earlier input before the single update, so the digest covers
            // exactly data.
            md.reset();
            md.update(data);
            // The empty separator makes the result contiguous hex pairs, two characters per digest
            // byte.
            return a(md.digest(), "", upperCase);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
