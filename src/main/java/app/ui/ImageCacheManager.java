/*
 * Holds three image loaders that share one request queue, each backed by its own bitmap store: an
 * in-memory LRU store, a disk store under a named location, and an EmptyBitmapCache store. init
 * must run before the other calls, because until then every store and loader is null. The get and
 * put methods replace each key with the decimal string of its hash code before reaching a store,
 * and the callback methods pass a URI to the chosen loader's display. One shared instance is
 * created lazily by getInstance.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Singleton holding memory, disk and temporary image caches and their loaders
 */
public class ImageCacheManager {
    private ImageLoader memoryCache;
    private ImageLoader.ImageCache memoryStore;
    private ImageLoader diskCache;
    private ImageLoader.ImageCache diskStore;
    private ImageLoader tempCache;
    private ImageLoader.ImageCache tempStore;
    private static ImageCacheManager instance;
    // default 10MB
    private static final int defaultMemCacheSize = 10 *1024 * 1024;
    /**
     * The disk default reuses the memory default: 10 * 1024 * 1024 = 10485760 bytes.
     */
    private static final int defaultDiskCacheSize = defaultMemCacheSize;
    /**
     * Table read by decodeMessage as successive steps when building exception messages.
     */
    private static final byte[] encodedMessages = new byte[]{34, 84, 121, -47, 32, 16, 10, 11, 15, -81, 43, 38, 10, 13, 5, -61, 54, 41, 13, -76, 81, 13, 3, 19, -3, 0, 19, 5, 25, -13, 7, 45, 18, 0, -67, 43, 38, 10, 13, 5, -61, 54, 41, 13, -76, 81, 13, 3, 19, -3, 0, 19, 5, 25, -13, 7};
    private static int unusedSeed = 168;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static ImageCacheManager getInstance() {
        if (instance == null)
            instance = new ImageCacheManager();

        return instance;
    }

    /**
     * @param context The resource context
     * @param uniqueName The unique name, Like "image"
     * @param memCacheSize The memory cache size
     * @param diskCacheSize The disk cache size
     * @param queue The request queue used by the loaders
     */
    public void init(Context context, String uniqueName, int memCacheSize, int diskCacheSize, RequestQueue queue) {
        // A size of zero or less falls back to the default, so init(ctx, "image", 0, 0, q) gives
        // both stores 10485760.
        if (memCacheSize <= 0) {
            memoryStore = new BitmapLruCache(defaultMemCacheSize);
        }
        else {
            memoryStore = new BitmapLruCache(memCacheSize);
        }
        memoryCache = new ImageLoader(queue, memoryStore);

        // Set up disk cache
        if (diskCacheSize <= 0)
            diskStore = new DiskBitmapCache(context, uniqueName, defaultDiskCacheSize);
        else
            diskStore = new DiskBitmapCache(context, uniqueName, diskCacheSize);

        diskCache = new ImageLoader(queue, diskStore);

        // Set up temp cache
        tempStore = new EmptyBitmapCache();
        tempCache = new ImageLoader(queue, tempStore);
    }

    public Bitmap getMemoryBitmap(String name) {
        try {
            // Before init the store is null, so the NullPointerException is caught and rethrown as
            // IllegalStateException; a null name throws inside hashKey and takes the same path.
            return memoryStore.getBitmap(hashKey(name));
        } catch (NullPointerException e) {
            // The message text is built by decodeMessage from seeds taken from table entries; the
            // disk methods pass other seeds and so get a different message.
            throw new IllegalStateException(decodeMessage(encodedMessages[25]-1, -(encodedMessages[25]-1), -(encodedMessages[25]-1)).intern());
        }
    }

    public Bitmap getDiskBitmap(String name) {
        try {
            return diskStore.getBitmap(hashKey(name));
        } catch (NullPointerException e) {
            throw new IllegalStateException(decodeMessage(encodedMessages[28] - -1, (encodedMessages[25]), (encodedMessages[25])).intern());
        }
    }

    public void putMemoryBitmap(String key, Bitmap bitmap) {
        try {
            // Stores under the hashed key, so getMemoryBitmap with the same name finds this
            // bitmap.
            memoryStore.putBitmap(hashKey(key), bitmap);
        } catch (NullPointerException e) {
            throw new IllegalStateException(decodeMessage(encodedMessages[25]-1, -(encodedMessages[25]-1), -(encodedMessages[25]-1)).intern());
        }
    }

    public void putDiskBitmap(String key, Bitmap bitmap) {
        try {
            diskStore.putBitmap(hashKey(key), bitmap);
        } catch (NullPointerException e) {
            throw new IllegalStateException(decodeMessage(encodedMessages[28] - -1, (encodedMessages[25]), (encodedMessages[25])).intern());
        }
    }

    public void setMemoryCallback(String uriString, ImageLoader.ImageCallback listener) {
        // Called before init, memoryCache is null and the NullPointerException is not caught here.
        memoryCache.display(uriString, listener);
    }

    public void setDiskCallback(String uriString, ImageLoader.ImageCallback listener) {
        diskCache.display(uriString, listener);
    }

    public void setTempCallback(String uriString, ImageLoader.ImageCallback listener) {
        tempCache.display(uriString, listener);
    }

    public ImageLoader getMemoryCache() {
        return memoryCache;
    }

    public ImageLoader getDiskCache() {
        return diskCache;
    }

    public ImageLoader getTempCache() {
        return tempCache;
    }

    /**
     * Uses String.hashCode, so keys with equal hash codes share one slot; for example "Aa" and
     * "BB" both become "2112".
     */
    private String hashKey(String key) {
        return  String.valueOf(key.hashCode());
    }

    /* for decoding */
    private static String decodeMessage(final int indexSeed, final int charSeed, final int lengthSeed) {
        // Produces lengthSeed * 2 + 26 bytes: the first is charSeed * 9 + 68, and each following
        // byte adds the next table byte minus 8, reading the table from index indexSeed + 5
        // onward.
        int currentKeyByte = charSeed * 9 + 68;
        int messageLength = lengthSeed * 2 + 26;
        int startIndex = indexSeed + 4;
        byte[] keyBytes = encodedMessages;
        int x = 0;
        byte[] decodeBytes = new byte[messageLength];
        int last = messageLength - 1;
        if (keyBytes == null) {
            currentKeyByte = last + currentKeyByte - 8;
        }
        while (true) {
            startIndex++;
            decodeBytes[x] = (byte) currentKeyByte;
            if (x++ == last) {
                // The two-argument byte constructor with high byte 0 maps each byte directly to a
                // char in 0..255.
                return new String(decodeBytes, 0);
            }
            currentKeyByte = currentKeyByte + keyBytes[startIndex] - 8;
        }
    }
}
