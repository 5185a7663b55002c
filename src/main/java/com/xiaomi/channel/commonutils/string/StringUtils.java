/*
 * Text helpers. randomString picks characters with SecureRandom from an alphabet built by
 * decodeString. The two digest methods hash the toBytes output and format it as a non-negative
 * number. join concatenates elements with a separator, and toBytes encodes with a charset named by
 * decodeString, falling back to the platform default.
 */
package com.xiaomi.channel.commonutils.string;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Iterator;

public class StringUtils {
    private static final byte[] stringTable = {44, -128, -33, 82, -30, -5, -30, -21, -17, -56, -9, -3, -17, -4, 7, -29, -19, -19,
            -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19,
            -19, -19, -25, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19, -19,
            -19, -19, -19, -19, -19, -19, -19, 56, -19, -19, -19, -19, -19, -19, -19, -19, -19, -7, -11, -2};
    private static int seed = 166;

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString(int size, int start, int key) {
        byte[] array = stringTable;
        int k = 76 - start;
        int index = -1;
        int round = 85 - (key * 2);
        // Returns size + 3 chars. The first is 85 - 2 * key, and each later one is the previous
        // minus array[k] minus 18. k starts at 76 - start and advances before each read.
        byte[] bytes = new byte[size + 3];
        int limit = bytes.length - 1;
        if (array == null) {
            round = round + (-k) - 18;
        }
        while (true) {
            index++;
            bytes[index] = (byte) round;
            k++;
            if (index == limit) {
                return new String(bytes, 0).intern();
            }
            round = round + (-array[k]) - 18;
        }
    }

    public static String randomString(int length) {
        decodeString(59, 61, 10);
        SecureRandom random = new SecureRandom();
        StringBuffer returnValue = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // The alphabet has 59 + 3 = 62 characters, each drawn with equal chance. A length of
            // zero or less gives an empty string.
            int index = random.nextInt(decodeString(59, 61, 10).length());
            returnValue.append(decodeString(59, 61, 10).charAt(index));
        }
        return returnValue.toString();
    }

    public static String digestHexNullable(String str) {
        // Unlike digestHex, null maps to null rather than "", and a different algorithm name is
        // decoded.
        if (str == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(decodeString(1, 0, 1));
            md.update(toBytes(str));
            // Signum 1 reads the digest as an unsigned number, so a set leading bit does not make
            // the formatted value negative.
            BigInteger bi = new BigInteger(1, md.digest());
            return String.format(decodeString(-stringTable[13], 73, 24), new Object[]{bi});
        } catch (NoSuchAlgorithmException e) {
            // If the algorithm is missing, the input itself is returned instead of a digest.
            return str;
        }
    }

    public static String digestHex(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance(decodeString(0, 67, -stringTable[13]));
            md.update(toBytes(str));
            BigInteger bi = new BigInteger(1, md.digest());
            return String.format(decodeString(-stringTable[13], 73, 24), new Object[]{bi});
        } catch (NoSuchAlgorithmException e) {
            return str;
        }
    }

    public static String join(Collection<?> collection, String separator) {
        if (collection == null) {
            return null;
        }
        return join(collection.iterator(), separator);
    }

    public static String join(Iterator<?> iterator, String separator) {
        if (iterator == null) {
            return null;
        }
        // An empty iterator gives "" and a single element gives its own toString(), without using
        // the separator.
        if (!iterator.hasNext()) {
            return "";
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return first.toString();
        }
        StringBuffer buf = new StringBuffer(256);
        if (first != null) {
            buf.append(first);
        }
        // Null elements add nothing, but their separators stay: a, null, b joined by "," gives
        // "a,,b". A null separator concatenates the elements directly.
        while (iterator.hasNext()) {
            if (separator != null) {
                buf.append(separator);
            }
            Object element = iterator.next();
            if (element != null) {
                buf.append(element);
            }
        }
        return buf.toString();
    }

    public static byte[] toBytes(String str) {
        try {
            return str.getBytes(decodeString(-stringTable[79], 65, 0));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset only when the decoded charset name is
            // unsupported.
            return str.getBytes();
        }
    }
}
