/*
 * Defines a loader that fetches content for a Uri under a network policy, together with its result
 * and failure types. A Response holds either a Bitmap or an InputStream, never both. Its
 * constructors reject a null source with an IllegalArgumentException whose message is decoded from
 * encryptedTable. ResponseException carries a response code and whether the policy allowed only
 * local cache.
 */
package app.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface Downloader {
    /**
     * networkPolicy is the same int that ResponseException checks with
     * NetworkPolicy.isOfflineOnly.
     */
    Response load(Uri uri, int networkPolicy) throws IOException;
    void shutdown();

    static class Response {
        private static final byte[] encryptedTable = new byte[]{(byte) 105, (byte) -16, (byte) -114, (byte) 96,
                (byte) 38, (byte) 3, (byte) -8, (byte) 1,
                (byte) 17, (byte) -72, (byte) 82, (byte) -7,
                (byte) 29, (byte) -84, (byte) 83, (byte) 6,
                (byte) 10, (byte) -79, (byte) 71, (byte) 8,
                (byte) -64, (byte) 83, (byte) 12, (byte) -4,
                (byte) 5, (byte) -57, (byte) 44, (byte) 16,
                (byte) -2, (byte) -7, (byte) 20, (byte) -75,
                (byte) 82, (byte) -7, (byte) 29, (byte) -84,
                (byte) 83, (byte) 6, (byte) 10, (byte) -79,
                (byte) 71, (byte) 8, (byte) -64, (byte) 83,
                (byte) 12, (byte) -4, (byte) 5, (byte) -57};
        private static int cipherKey = 209;
        /**
         * Exactly one of bitmap and inputStream is non-null in every Response that gets
         * constructed.
         */
        final Bitmap bitmap;
        final boolean fromCache;
        final InputStream inputStream;
        /**
         * Set to -1 whenever no length is supplied, and for every Bitmap-based Response.
         */
        final long contentLength;

        @Deprecated
        public Response(Bitmap bitmap, boolean loadedFromCache) {
            if (bitmap == null) {
                int i;
                throw new IllegalArgumentException(decryptString(encryptedTable[7], (i = encryptedTable[7] - 1), i).intern());
            }
            this.inputStream = null;
            this.bitmap = bitmap;
            this.fromCache = loadedFromCache;
            this.contentLength = -1;
        }

        @Deprecated
        public Response(InputStream inputStream, boolean loadedFromCache) {
            // Delegates with contentLength -1.
            this(inputStream, loadedFromCache, -1);
        }

        @Deprecated
        public Response(Bitmap bitmap, boolean loadedFromCache, long contentLength) {
            // Delegates to the two-argument form, so contentLength stays -1 whatever value is
            // passed.
            this(bitmap, loadedFromCache);
        }

        public Response(InputStream inputStream, boolean loadedFromCache, long contentLength) {
            if (inputStream == null) {
                int i;
                // Uses the same decoder as the Bitmap constructor, with the arguments in a
                // different order.
                throw new IllegalArgumentException(decryptString((i = (byte) encryptedTable[7] - 1), i, (byte) encryptedTable[7]).intern());
            }
            this.inputStream = inputStream;
            this.bitmap = null;
            this.fromCache = loadedFromCache;
            this.contentLength = contentLength;
        }

        public InputStream getInputStream() {
            return this.inputStream;
        }

        @Deprecated
        public Bitmap getBitmap() {
            return this.bitmap;
        }

        public long getContentLength() {
            return this.contentLength;
        }

        // Decodes a string from encryptedTable.
        private static String decryptString(int charSeed, int lengthSeed, int indexSeed) {
            // The output has lengthSeed * 3 + 23 characters, and the first is 83 - charSeed * 17.
            // The index starts at 25 - indexSeed * 22 and is incremented before each read; each
            // following character adds that table byte minus 5.
            int value = 83 - charSeed * 17;
            int length = lengthSeed * 3 + 23;
            byte[] table = encryptedTable;
            int index = 25 - indexSeed * 22;
            int pos = 0;
            byte[] out = new byte[length];
            int last = length - 1;
            if (table == null) {
                value = value + last - 5;
            }
            while (true) {
                index++;
                out[pos] = (byte) value;
                if (pos == last) {
                    // new String(bytes, 0) maps each byte to a character with a zero high byte.
                    return new String(out, 0);
                }
                pos++;
                value = value + table[index] - 5;
            }
        }
    }

    static class ResponseException extends IOException {
        final boolean localCacheOnly;
        final int responseCode;

        public ResponseException(String message, int networkPolicy, int responseCode) {
            super(message);
            // Derived once from the policy, so callers can check localCacheOnly without the raw
            // flags.
            this.localCacheOnly = NetworkPolicy.isOfflineOnly(networkPolicy);
            this.responseCode = responseCode;
        }
    }
}
