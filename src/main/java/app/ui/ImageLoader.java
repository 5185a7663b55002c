/*
 * Loads bitmaps through a request queue backed by an in-memory cache. It merges identical requests
 * and delivers their results in batches on the main thread. displayImage checks the cache using a
 * key built from the URL and the size limits. On a miss it hands back an empty container, then
 * either adds it to a fetch already running for that key or queues a new fetch. When a fetch ends,
 * onBitmapLoaded or onBitmapError moves its PendingRequest from mInFlight to mPendingDispatch, and
 * a single delayed Runnable then notifies every waiter collected during the batch delay.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.LinkedList;

public class ImageLoader {
	/**
	 * Fetches that are still running, keyed by cache key; there is at most one per key, so a later
	 * caller for the same key joins its waiter list instead of queuing a second fetch.
	 */
	private final HashMap<String, PendingRequest> mInFlight = new HashMap<String, PendingRequest>();
	/**
	 * Finished requests awaiting the batched delivery; the dispatch Runnable empties this map
	 * after each run.
	 */
	private final HashMap<String, PendingRequest> mPendingDispatch = new HashMap<String, PendingRequest>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Milliseconds to wait before delivering finished requests; every request that finishes inside
	 * this window is delivered by the same main-thread post.
	 */
	private int mBatchDelayMs = 100;// 请求合并时间

	private final RequestQueue mRequestQueue;
	private final ImageCache mMemoryCache;
	/**
	 * Set only while a dispatch post is pending, so scheduleDispatch posts at most once per batch
	 * however many requests finish in the window.
	 */
	private Runnable mDispatchRunnable;

	public ImageLoader(RequestQueue queue, ImageCache imageCache) {
		mRequestQueue = queue;
		mMemoryCache = imageCache;
	}

	/**
	 * A resource id of 0 means leave the view unchanged; the default image covers the empty
	 * placeholder container, and the error image covers a failure.
	 */
	public static ImageCallback createViewCallback(final ImageView imageView,
			final int defaultImageResId, final int errorImageResId) {
		return new ImageCallback() {
			@Override
			public void onFailure(BaseException exception) {
				if (errorImageResId != 0) {
					imageView.setImageResource(errorImageResId);
				}
			}

			@Override
			public void onImageReady(ImageContainer response,boolean isCached) {
				if (response.getBitmap() != null) {
					imageView.setImageBitmap(response.getBitmap());
				} else if (defaultImageResId != 0) {
					imageView.setImageResource(defaultImageResId);
				}
			}
		};
	}

	/**
	 * Consults only the memory cache; the width and height must match those given to display,
	 * because they are part of the key.
	 */
	public boolean isCached(String requestUrl, int maxWidth, int maxHeight) {
		checkMainThread();
		String cacheKey = buildKey(requestUrl, maxWidth, maxHeight);
		return mMemoryCache.getBitmap(cacheKey) != null;
	}

	public ImageContainer display(String requestUrl, ImageCallback imageListener) {
		return display(requestUrl, imageListener, 0, 0);
	}

	/**
	 * The shorter overload passes 0 for both limits; those zeros go into the key and into the
	 * fetch unchanged.
	 */
	public ImageContainer display(String requestUrl,ImageCallback imageListener, int maxWidth, int maxHeight) {
		return displayImage(requestUrl, imageListener, maxWidth, maxHeight,ImageView.ScaleType.CENTER_INSIDE);
	}

	public ImageContainer displayImage(final String requestUrl,final ImageCallback imageListener, final int maxWidth,final int maxHeight, 
			ImageView.ScaleType scaleType) {
		
		// The maps and mDispatchRunnable are shared without locks, so callers must be on the main
		// thread; any other thread gets an IllegalStateException.
		checkMainThread();
		final String cacheKey = buildKey(requestUrl, maxWidth, maxHeight);
		Bitmap cachedBitmap = mMemoryCache.getBitmap(cacheKey);
		if (cachedBitmap != null) {
			// 命中缓存
			ImageContainer container = new ImageContainer(cachedBitmap, requestUrl,null, null);
			imageListener.onImageReady(container, true);
			return container;
		}

		ImageContainer imageContainer = new ImageContainer(null, requestUrl,cacheKey, imageListener);
		// The caller gets an empty container right away so it can show a placeholder; the real
		// bitmap comes later through the same callback with isCached false.
		imageListener.onImageReady(imageContainer, true);

		// 相同请求在进行中
		PendingRequest request = mInFlight.get(cacheKey);
		if (request != null) {
			// No second fetch is queued; this container gets the same bitmap or error as the first
			// caller.
			request.addWaiter(imageContainer);
			return imageContainer;
		}

		//请求
		Request<Bitmap> newRequest = createRequest(requestUrl, maxWidth, maxHeight,scaleType, cacheKey);
		mRequestQueue.add(newRequest);
		// The container that started the fetch becomes its first waiter.
		mInFlight.put(cacheKey, new PendingRequest(newRequest, imageContainer));
		return imageContainer;
	}

	/**
	 * The captured cacheKey routes success and failure back to the matching PendingRequest;
	 * bitmaps are decoded as RGB_565 within maxWidth and maxHeight.
	 */
	protected Request<Bitmap> createRequest(String requestUrl, int maxWidth,int maxHeight, ImageView.ScaleType scaleType, final String cacheKey) {
		return new BitmapFetchRequest(requestUrl, new ImageRequestCallbacks.SuccessCallback<Bitmap>() {
			@Override
			public void onSuccess(Bitmap result) {
				onBitmapLoaded(cacheKey, result);//成功
			}
		}, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565,new ImageRequestCallbacks.ErrorHandler() {
			@Override
			public void onFailure(BaseException exception) {
				onBitmapError(cacheKey, exception);//失败
			}
		});
	}

	/**
	 * 设置请求合并的时间
	 */
	public void setBatchDelay(int batchDelayMs) {
		// Takes effect only for batches scheduled after the change.
		mBatchDelayMs = batchDelayMs;
	}

	protected void onBitmapLoaded(String cacheKey, Bitmap response) {
		// Caching before delivery means a display call made during the batch delay is served
		// straight from the cache; the bitmap is cached even when every waiter has cancelled.
		mMemoryCache.putBitmap(cacheKey, response);
		PendingRequest request = mInFlight.remove(cacheKey);
		if (request != null) {
			request.bitmap = response;
			scheduleDispatch(cacheKey, request);
		}
	}
	
	/**
	 * Errors are not cached, so a later display for the same key starts a new fetch.
	 */
	protected void onBitmapError(String cacheKey, BaseException error) {
		PendingRequest request = mInFlight.remove(cacheKey);
		if (request != null) {
			request.setError(error);//错误
			scheduleDispatch(cacheKey, request);
		}
	}
	
	/**
	 * 及时分发
	 */
	private void scheduleDispatch(String cacheKey, PendingRequest request) {
		mPendingDispatch.put(cacheKey, request);
		if (mDispatchRunnable == null) {
			mDispatchRunnable = new Runnable() {
				@Override
				public void run() {
					// Each waiter gets either the bitmap or the error of its request; containers
					// without a callback are skipped.
					for (PendingRequest pr : mPendingDispatch.values()) {
						for (ImageContainer container : pr.waiters) {
							if (container.callback == null) {
								continue;
							}
							if (pr.getError() == null) {
								// 成功
								container.bitmap = pr.bitmap;
								container.callback.onImageReady(container, false);
							} else {
								// 失败
								container.callback.onFailure(pr.getError());
							}
						}
					}
					// Clearing the map and the Runnable field lets the next finished request
					// schedule a new post.
					mPendingDispatch.clear();
					mDispatchRunnable = null;
				}
			};
			// 在时间延迟后，获取该请求的所有listener
			mMainHandler.postDelayed(mDispatchRunnable, mBatchDelayMs);
		}
	}

	private void checkMainThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			byte seed = ENCODED_BYTES[14];
			throw new IllegalStateException(decodeString(seed - 1, seed, seed).intern());
		}
	}

	private static String buildKey(String requestUrl, int maxWidth, int maxHeight) {
		// The key combines the width, the height and the URL with fixed separators, so the same
		// URL asked for at 0x0 and at 200x200 gives two keys, two cache entries and two fetches.
		StringBuilder sb = new StringBuilder(requestUrl.length() + 12);
		byte seed = ENCODED_BYTES[14];
		int offset = seed - 1;
		sb.append(decodeString(seed, offset, offset).intern()).append(maxWidth);
		byte secondSeed = ENCODED_BYTES[14];
		byte secondOffset = ENCODED_BYTES[31];
		sb.append(decodeString(secondSeed, secondOffset, secondOffset + 1).intern())
				.append(maxHeight).append(requestUrl);
		return sb.toString();
	}

	public static interface ImageCache {
		/**
		 * Returns null on a miss, which is what isCached and displayImage test for.
		 */
		public Bitmap getBitmap(String requestUrl);
		public void putBitmap(String requestUrl, Bitmap bitmap);
	}
	
	//缓存回调
	public static interface ImageCallback extends ImageRequestCallbacks.ErrorHandler {
		/**
		 * isCached is true for calls made inside displayImage (cache hit or empty placeholder) and
		 * false for delivery after a fetch.
		 */
		public void onImageReady(ImageContainer response, boolean isCached);
	}

	/**
	 * 请求等待者集合
	 */
	class PendingRequest {
		private final Request<?> request;
		/**
		 * Containers to notify; the first is the one whose display call started the fetch.
		 */
		private final LinkedList<ImageContainer> waiters = new LinkedList<ImageLoader.ImageContainer>();
		private BaseException error;// 错误
		private Bitmap bitmap;

		public PendingRequest(Request<?> request, ImageContainer creator) {
			this.request = request;
			waiters.add(creator);
		}

		public void setError(BaseException error) {
			this.error = error;
		}
		public BaseException getError() {
			return error;
		}

		public void addWaiter(ImageContainer listener) {
			waiters.add(listener);
		}

		/**
		 * When the last waiter leaves, the underlying request is cancelled and true is returned so
		 * the caller can drop the map entry.
		 */
		public boolean removeWaiter(ImageContainer listener) {
			waiters.remove(listener);
			if (waiters.size() == 0) {
				request.cancel();
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Holds the result of one display call; bitmap is filled in when the batch is delivered.
	 */
	public class ImageContainer {
		private Bitmap bitmap;
		private final ImageCallback callback;
		private final String requestUrl;
		private final String cacheKey;

		public ImageContainer(Bitmap bitmap, String requestUrl, String cacheKey,ImageCallback callback) {
			this.bitmap = bitmap;
			this.requestUrl = requestUrl;
			this.cacheKey = cacheKey;
			this.callback = callback;
		}
		/**
		 * 取消请求
		 */
		public void cancelRequest() {
			// Containers from a cache hit have no callback and nothing to cancel.
			if (callback == null) {
				return;
			}
			// While the fetch is running, the last waiter to leave cancels it; once the fetch has
			// finished, leaving only stops delivery to this container, and an emptied entry is
			// dropped from the dispatch map.
			PendingRequest request = mInFlight.get(cacheKey);
			if (request != null) {
				if (request.removeWaiter(this)) {
					mInFlight.remove(cacheKey);
				}
			} else {
				request = mPendingDispatch.get(cacheKey);
				if (request != null) {
					request.removeWaiter(this);
					if (request.waiters.size() == 0) {
						mPendingDispatch.remove(cacheKey);
					}
				}
			}
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public String getRequestUrl() {
			return requestUrl;
		}
	}
	
	/**
	 * Table read by decodeString; the entries at indexes 14 and 31 also serve as seeds for the
	 * callers.
	 */
	private static final byte[] ENCODED_BYTES = {91, 63, -24, 72, 37, 52, 36, -12, 6, -2, -25, 35, -14, 3, 1, 13, -82, 77, 8, -2,
			1, -84, 66, 3, -69, 73, 5, 8, -7, -4, -6, -1, -68, 70, 12, -3, -2, -77, 84, -12, -3, -69, 77, -12, 8, 5,
			-78, 84, -12, 10, -13, -4, 3, -54};
	private static int DECODE_KEY = 245;

	// 解码内置字符串
	private static String decodeString(int seed, int offset, int lengthFactor){
		// Builds lengthFactor*47+2 bytes: the first is 73 - 38*seed, and each later one adds the
		// next table entry starting at offset+5; the zero high byte maps each byte to one char.
		int index = -1;
		int pos = offset + 4;
		int length = lengthFactor * 47 + 2;
		byte[] data = ENCODED_BYTES;
		int value = 73 - seed * 38;
		byte[] result = new byte[length];
		int last = length - 1;
		if(data == null){
			value = pos + value;
		}
		while(true){
			index++;
			pos++;
			result[index] = (byte) value;
			if(index == last){
				return new String(result, 0);
			}
			value += data[pos];
		}
	}
}
