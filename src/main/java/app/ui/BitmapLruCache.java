/*
 * Keeps decoded bitmaps in memory for the image loader, bounded by their total byte size rather
 * than by entry count. Each URL is turned into a key by taking its hashCode as a decimal string,
 * and every get or put first logs a message built by decode under the class's simple name.
 */
package app.ui;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> 
	implements ImageLoader.ImageCache {
	
	private final String tag = this.getClass().getSimpleName();
	
	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Returns bytes, so every size this cache tracks, including maxSize, is in bytes.
		return bitmapSize(key, value);
	}
	
	/**
	 * maxSize is a byte budget because sizeOf returns bytes, not an entry count.
	 */
	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	protected int bitmapSize(String key, Bitmap bitmap){
		// Row stride times height, e.g. a 100x100 ARGB_8888 bitmap has 400 row bytes, giving 400 *
		// 100 = 40000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	@Override
	public Bitmap getBitmap(String url) {
		byte b = cacheDecodeTable[7];
		AppStorage.logError(this.tag, decode(b, b, b).intern());
		// LruCache.get returns null on a miss, which the image loader receives unchanged.
		return get(keyOf(url));
	}
	
	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		byte b = cacheDecodeTable[7];
		AppStorage.logError(this.tag, decode(b, b, b).intern());
		put(keyOf(url), bitmap);
	}

	private String keyOf(String url){
		// Distinct URLs with equal hashCode values share one key, so a later put replaces the
		// earlier bitmap.
		return String.valueOf(url.hashCode());
	}

	private static final byte[] cacheDecodeTable = {39, -12, 16, -66, 28, 24, 7, 0,
            5, 26, -8, 8, -59, 75, 16, 20, 2, -3, 24, -71, 79,
            21, 6, 7, -68, 54, 33, 17, 11, 12, 16, -80, 44, 39,
            11, 14, 6};

	private static int sequence = 51;

    // Rebuilds an obfuscated string from the table
    private static String decode(int a, int y, int seed) {
        byte[] key = cacheDecodeTable;

        // Table position of the first delta, starting at 4 - 3*y and moving forward one entry per
        // output byte.
        int align = 4 - y * 3;

        // The output length is 2*a + 34 bytes.
        int rs = a * 2 + 34;
        byte[] raw = new byte[rs];
        int r = 82 - seed * 4;
        int index = 0;

        if (key == null) {
            r = r + align - 9;
            align ++;
        }

        do {
            raw[index++] = (byte) r;

            if (index == raw.length)
                break;

            // Each next byte is the previous one plus the current table entry minus 9.
            r = r + key[align] - 9;
            align ++;

        } while (true);

        // The hibyte constructor makes each char from one byte with a zero high byte.
        return new String(raw, 0);
    }
}
