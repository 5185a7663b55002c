/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader and evicts the least recently used once
 * their total byte size passes the constructor's limit. Both lookup and store key on the decimal
 * string of the URL's hashCode, so two URLs with equal hashes share one slot.
 */
package lhzy.com.bluebee.network;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import app.ui.AppStorage;

public class BitmapMemoryLruCache extends LruCache<String, Bitmap> implements
		ImageLoader.ImageCache {
	private final String tag = getClass().getSimpleName();

	/**
	 * maxSize is a byte budget, because sizeOf counts each entry in bytes.
	 */
	public BitmapMemoryLruCache(int maxSize) {
		super(maxSize);
	}

	protected int sizeOfBitmap(String url, Bitmap bitmap) {
		// Row stride times height: a bitmap 100 pixels high with 400-byte rows counts as 40,000
		// bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		AppStorage.log(tag, "Retrieved bitmap from Memory Cache");
		return get(cacheKey(url));
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		AppStorage.log(tag, "Retrieved bitmap from Memory Cache");
		put(cacheKey(url), bitmap);
	}

    @Override
    protected int sizeOf(String s, Bitmap bitmap) {
        return sizeOfBitmap(s,bitmap);
    }

    private String cacheKey(String url) {
		return String.valueOf(url.hashCode());
	}

}
