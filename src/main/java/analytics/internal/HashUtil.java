/*
 * Static helpers with no shared state: null-safe emptiness and header checks, a digest to text,
 * reading a stream fully into memory, and closing without throwing.
 */
package analytics.internal;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Digest, stream and header helpers shared by the analytics classes.
 */
public class HashUtil {
    public static final String SEPARATOR = "\n";

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * MD5 of the string's UTF-8 bytes as lower-case hex; null for null or on failure.
     */
    public static String md5(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Any exception, from the encoding or the helper calls, is swallowed and gives null.
            return com.umeng.analytics.b.a(com.umeng.analytics.b.b(value.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when the header is present and its value contains the expected text.
     */
    public static boolean headerContains(Header header, String expected) {
        return header != null && header.getValue() != null && header.getValue().contains(expected);
    }

    /**
     * Reads to end of stream in 4096-byte chunks and does not close the stream, which stays the
     * caller's; a 10000-byte stream takes reads of 4096, 4096 and 1808 before -1.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // A failure to close is swallowed, so this can run in a finally block without
                // hiding an earlier exception.
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
