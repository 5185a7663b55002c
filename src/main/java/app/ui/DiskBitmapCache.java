/*
 * A disk-backed ImageLoader.ImageCache stored in DiskLruCache under a named folder in the app data
 * directory. putBitmap and getBitmap first turn the data string into a file-safe key with hashKey.
 * putBitmap then writes the bitmap as a PNG through an editor and either commits or aborts.
 * getBitmap decodes the bitmap from a snapshot stream. If the cache cannot be opened, cache stays
 * null and later calls fail inside their catch blocks or throw.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskBitmapCache implements ImageLoader.ImageCache {

    private final String tag = getClass().getSimpleName();

    static final private int APP_VERSION = 1;
    static final private int VALUE_COUNT = 1;
    static final private int MAX_CACHE_SIZE = 10 * 1024 * 1024;
    static final private int COMPRESS_QUALITY = 100;
    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    static final private int BUFFER_SIZE = 8 * 1024;
    /**
     * Stays null when opening fails in the constructor.
     */
    private DiskLruCache cache;

    /**
     * A size of zero or less falls back to 10 MiB. Version 1 with one value per entry means each
     * key maps to the single stream at index 0.
     */
    public DiskBitmapCache (Context context, String cacheDirectoryName, int maxCacheSizeInBytes) {
        try {
            final File diskCacheDir = getCacheFile(context, cacheDirectoryName);
            if(maxCacheSizeInBytes <= 0) {
                cache = DiskLruCache.open(diskCacheDir, APP_VERSION, VALUE_COUNT,
                        MAX_CACHE_SIZE);
            }
            else {
                cache = DiskLruCache.open(diskCacheDir, APP_VERSION, VALUE_COUNT,
                        maxCacheSizeInBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the compress result and does not commit. The stream is closed in finally even when
     * compression throws, leaving the commit-or-abort choice to the caller.
     */
    private boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor editor)
            throws IOException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(editor.newOutputStream(0), BUFFER_SIZE);
            return bitmap.compress(compressFormat, COMPRESS_QUALITY, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    private File getCacheFile(Context context,
                              String cacheDirectoryName) {
        String filePath = FileUtils.getAppDataDir(context);
        return new File(filePath + File.separator + cacheDirectoryName);
    }

    @Override
    public void putBitmap( String data, Bitmap bitmap ) {

        String key = hashKey(data);
        if(key == null) {
            return;
        }
        DiskLruCache.Editor editor = null;
        try {
            editor = cache.edit(key);
            // DiskLruCache returns null when another edit of the same key is still open, so that
            // put is skipped.
            if (editor == null) {
                return;
            }

            // The entry is committed only when compression succeeds. Otherwise it is aborted, so
            // no partial file becomes a readable entry.
            if (writeBitmap(bitmap, editor)) {
                cache.flush();
                editor.commit();
                AppStorage.logError(tag, decodeString(seed & 245, -encodedTable[17], seed & 243).intern() + key);
            } else {
                editor.abort();
                AppStorage.logError(tag, decodeString(encodedTable[19], encodedTable[19], encodedTable[12]).intern() + key);
            }
        } catch (Exception e) {
            // Any failure, including a null cache, aborts an open editor so the key is not left
            // locked.
            AppStorage.logError(tag, decodeString(encodedTable[19], encodedTable[19], encodedTable[12]).intern() + key);
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

    }

    @Override
    public Bitmap getBitmap(String data) {

        Bitmap bitmap = null;

        // hashKey would throw on null, so a null lookup returns null at once.
        if (data == null) {
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            String key = hashKey(data);
            if (key == null) {
                return null;
            }
            snapshot = cache.get(key);
            if (snapshot == null) {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                final BufferedInputStream buffIn =
                        new BufferedInputStream(in, BUFFER_SIZE);
                bitmap = BitmapFactory.decodeStream(buffIn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The bitmap is fully decoded before the snapshot, and with it the stream, is closed.
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return bitmap;
    }

    /**
     * Looks up the argument as given, without hashKey, so callers must pass a key already hashed
     * with hashKey.
     */
    public boolean contains(String data) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache.get(data);
            return snapshot != null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }

        return false;
    }

    /**
     * DiskLruCache.delete closes the cache and removes its files, so the instance cannot store or
     * read bitmaps afterwards.
     */
    public void clear() {
        AppStorage.logError(tag, decodeString(31, 16, 57).intern());
        try {
            cache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getDirectory() {
        return cache.getDirectory();
    }

    /**
     * Hex-encodes the digest of the key's default-charset bytes. If the algorithm is missing, it
     * falls back to the decimal hashCode, for example "-123". A null key throws.
     */
    public String hashKey(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance(decodeString(encodedTable[18], encodedTable[18] | 23, encodedTable[8]).intern());
            mDigest.update(key.getBytes());
            cacheKey = toHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Masks each byte to 0–255 and pads it to two digits. For example, byte 10 becomes "0a" and
     * byte -1 becomes 255, which is "ff".
     */
    private String toHex(byte[] bytes) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            final String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
    private static final byte[] encodedTable = new byte[]{55, 40, 64, 44, -7, -13, 15, 2, -1, 5, -48, 81, 1, -50, -24, 75, 6, -10, 8, 0, -67, 82, 7, 1, -82, 81, 1, -76, 70, 7, 12, -6, -73, 69, 0, 4, 7, -1, -67, 6, -10, 8, 0, -67, 82, 7, 1, -82, 81, 1, -76, 70, 7, 12, -6, -73, 69, 0, 4, 7, -1, -67, 7, 12, -6, -73, 69, 0, 4, 7, -1, -67, 37, 11, -5, -2, 19, -11, 1};
    private static int seed = 46;
    /**
     * Builds 34 - end bytes starting at start + 69. Each next byte adds an encodedTable entry
     * minus 2, with the index starting after seed1 + 4.
     */
    private static String decodeString(int start, int end, int seed1) {
        int seed2 = seed1 + 4;
        int length = 34 - end;
        byte[] stringBytes = DiskBitmapCache.encodedTable;
        int charIndex = 0;
        int encodedIndex = start + 69;
        byte[] returnBytes = new byte[length];
        if (stringBytes == null) {
            encodedIndex = seed2 + (length - 2);
        }
        int i = charIndex;
        while (true) {
            returnBytes[i] = (byte)encodedIndex;
            if (++i == length) {
                return new String(returnBytes, 0);
            }
            encodedIndex += stringBytes[++seed2] - 2;
        }
    }
}
