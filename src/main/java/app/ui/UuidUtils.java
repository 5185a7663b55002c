/*
 * Helpers for UUID strings: a name-based UUID from a path with a random fallback for a null or
 * empty path, plain URI parsing, and a random UUID with every match of a pattern removed.
 */
package app.ui;

import android.net.Uri;

public class UuidUtils {

    public static String uuidFromString(String path) {
        if (path == null || path.equalsIgnoreCase("")) {
            return java.util.UUID.randomUUID().toString();
        }

        // Equal paths give equal UUIDs (version 3, MD5-based); getBytes uses the platform default
        // charset, so non-ASCII paths depend on it.
        return java.util.UUID.nameUUIDFromBytes(path.getBytes()).toString();
    }

    public static Uri parseUri(String path) {
        return Uri.parse(path);
    }

    public static String randomCompactUuid() {
        String uuidString = java.util.UUID.randomUUID().toString();

        int offset = encodedData[1] - 1;
        // replaceAll treats the text from decodeString as a regular expression and removes every
        // match.
        return uuidString.replaceAll(decodeString(offset, offset, offset).intern(), "");
    }

    private final static byte[] encodedData = {
            108, 1, 61, -85,
    };

    private static int seed = 21;

    /**
     * Running-sum byte builder: first byte 45 - 4 * startSeed, length 1 - 3 * lengthSeed, each
     * next byte adding encodedData[index] with index starting at 4 - 2 * indexSeed.
     */
    private static String decodeString(int startSeed, int indexSeed, int lengthSeed) {
        int current = 45 - startSeed * 4;
        int index = 4 - indexSeed * 2;
        int length = 1 - lengthSeed * 3;
        byte[] data = encodedData;
        int pos = 0;
        byte[] result = new byte[length];
        int last = length - 1;
        if (data == null) {
            current = index + current;
            index++;
        }
        while (true) {
            result[pos] = (byte) current;
            if (pos == last) {
                return new String(result, 0);
            }
            pos++;
            current += data[index];
            index++;
        }
    }
}
