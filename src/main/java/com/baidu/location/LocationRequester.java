/*
 * Posts pending key strings plus device data as form fields, and separately uploads ready sensor
 * files through the nested LocalCacheRequest. request checks wifi, connectivity, a two-hour
 * back-off and an hourly count, refills keys through Jni.decodeResult when none are pending, then
 * calls sendPost. prepareUrl builds the form for that post. requestIfNeeded prefers the file
 * upload unless its failure score is above two. Both completion callbacks post MSG_RETRY to one
 * Handler, which calls retryIfAllowed until its limits end the chain.
 */
package com.baidu.location;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

class LocationRequester extends UploadTask {
	/**
	 * Created lazily by getInstance, with no locking.
	 */
	static LocationRequester instance = null;
	public static final int MSG_RETRY = 1;
	/**
	 * Sent as numbered form fields. They are cleared only after a successful response, so a failed
	 * post resends them.
	 */
	ArrayList keys = null;
	/**
	 * Set just before sendPost and cleared in onRequestFinished. While it is set, request returns
	 * true without starting another post.
	 */
	boolean requesting = false;
	/**
	 * Stamped when a key read returns null, which blocks request for two hours. A failed post
	 * zeroes it, which lifts that wait.
	 */
	long lastFailTime = 0;
	long lastRequestTime = 0;
	/**
	 * Counts posts in the current window. The count resets once more than an hour has passed since
	 * the last post.
	 */
	int requestCount = 0;
	private Handler handler = null;
	private LocalCacheRequest cacheRequest = null;
	/**
	 * Counts consecutive handler-driven retries, up to 10. It resets when a retry starts nothing
	 * or a limit is hit.
	 */
	private int retryCount2 = 0;

    private static final byte[] encodedData = {
            54, -30, 87, -84, 15, 28, 11, 11, 12, 22, 11, 12, 22, 43, -43, 22, 18, 27, 17,
    };

    private static int decodeKey = 162;

    // Rebuilds a string from the encoded table by accumulating byte deltas.
    private static String decodeString(int seed, int start, int lastIndex) {
        byte[] data = encodedData;
        int position = start + 4;
        int index = 0;
        int length = lastIndex + 1;
        // The first byte is 116 minus seed. Each later byte subtracts the next table entry and
        // adds 20. Because position advances before each read, the first delta comes from entry
        // start+5.
        int value = 116 - seed;
        byte[] result = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = last + -position + 20;
        }
        while (true) {
            position++;
            result[index] = (byte) value;
            if (index == last) {
                return new String(result, 0).intern();
            }
            index++;
            value = value + -data[position] + 20;
        }
    }

    public LocationRequester() {
		formParams = new ArrayList();
		cacheRequest = new LocalCacheRequest();
		retryCount = 2;
		// new Handler() binds to the Looper of the constructing thread, so that thread must have
		// one.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Retry messages are dropped once LocationService.running is false.
				if (!LocationService.running) {
					return;
				}
				switch (msg.what) {
				case MSG_RETRY: {
					retryIfAllowed();
				} break;
				}
			}
		};
	}
	
	public static LocationRequester getInstance() {
		if (null == instance) {
			instance = new LocationRequester();
		}
		return instance;
	}
	
	/**
	 * Retries only while the inherited failureCount is under 6, fewer than 10 retries have run,
	 * and the network is connected. A false result means no upload started and no callback will
	 * post another retry, so the counter resets.
	 */
	private void retryIfAllowed() {
		final int maxFailRequest = 6;
		final int maxRetry = 10;
		if (failureCount < maxFailRequest && retryCount2 < maxRetry && NetworkStateListener.getInstance().isConnected()) {
			retryCount2++;
			if (!requestIfNeeded()) {
				retryCount2 = 0;
			}
		} else {
			retryCount2 = 0;
		}
	}
	
	@Override
	void prepareUrl() {
		// With entry 8 equal to 12, the name starts at offset 13 with lastIndex 13 & 3 = 1, giving
		// 2 characters. The value uses offset 162 & 0xf = 2.
		formParams.add(new BasicNameValuePair(decodeString(3, encodedData[8] + 1, (encodedData[8] + 1) & 3), decodeString(encodedData[18], decodeKey & 0xf, (decodeKey & 0xf) + 1)));
		// If the device string fails to build or encode, that field is skipped and the rest of the
		// form still goes out.
		try {
			String deviceInfo = DeviceInfo.getInstance().buildInfoString();
			deviceInfo = Jni.encodeWithSuffix(deviceInfo);
			formParams.add(new BasicNameValuePair(decodeString(encodedData[6], -1, 3), deviceInfo));
		} catch (Exception e) {
		}
		
		// keys must be non-null here; request posts only after filling it.
		for (int i = 0; i < keys.size(); ++i) {
			formParams.add(new BasicNameValuePair(decodeString(encodedData[18], 5, 4) + i + decodeString(encodedData[9] + 1, (encodedData[9] + 1) & 0xa, ((encodedData[9] + 1) & 0xa) - 2), (String) keys.get(i)));
		}
		
		// A fixed locale keeps the formatted value the same on every device.
		String timestamp = String.format(Locale.CHINA, decodeString(79, 9, 1), Long.valueOf(System.currentTimeMillis()));
		formParams.add(new BasicNameValuePair(decodeString(0, 10, 3), timestamp));
	}
	
	/**
	 * Needs wifi. When the file failure score is above two, it drops by one and this attempt goes
	 * to the key post. Example: two file failures leave failCount at 4, so the next two calls post
	 * keys (4→3→2) before files are tried again.
	 */
	public boolean requestIfNeeded() {
		if (!WifiScanner.isWifiConnected()) {
			return false;
		}
		if (cacheRequest.failCount > 2) {
			--cacheRequest.failCount;
			return request(true);
		}
		if (cacheRequest.prepareCache()) {
			return true;
		}
		return request(true);
	}
	
	public void sendDelayedMessage(int what) {
		handler.sendEmptyMessageDelayed(what, 500);
	}
	
	@Override
	void onRequestFinished(boolean success) {
		if (success && responseEntity != null) {
			if (keys != null) {
				keys.clear();
			}
		} else {
			lastFailTime = 0;
		}

		if(formParams!=null) {
			formParams.clear();
		}

		requesting = false;
		// Schedules the next retryIfAllowed 1.5 s later.
		handler.sendEmptyMessageDelayed(MSG_RETRY, 1500);
	}
	
	public boolean request(boolean requestingLocation) {
		if (requesting) {
			return true;
		}
		
		final long oneHour = 3600000;
		// oneHour << 1 is 7,200,000 ms. Since lastFailTime starts at 0, this blocks only after a
		// failed key read.
		if (System.currentTimeMillis() - lastFailTime < (oneHour << 1)) {
			return false;
		}
		if (System.currentTimeMillis() - lastRequestTime > oneHour) {
			requestCount = 0;
		}

		final int maxRequestCount = 5;
		// The count is checked before it is incremented, so counts 0 through 5 pass. That allows
		// six location posts until an hour passes with no post.
		if (requestCount > maxRequestCount && requestingLocation) {
			return false;
		}

		if (!WifiScanner.isWifiConnected()) {
			return false;
		}

		if (!NetworkStateListener.getInstance().isConnected() && requestingLocation) {
			return false;
		}

		// Reads up to two keys. A null read stops the loop and starts the back-off, but a key read
		// before it is still posted.
		if (keys == null || keys.size() < 1) {
			String storageDir = LocationUtils.getExternalStorageDir();
			if (storageDir == null) {
				return false;
			}
			final int bufferSize = 2;
			for(int index = 0; index < bufferSize; ++index) {
				String key = Jni.decodeResult(storageDir);
				if(key == null) {
					lastFailTime = System.currentTimeMillis();
					break;
				}

				if(keys == null) {
					keys = new ArrayList();
				}

				keys.add(key);
			}
		}
		if (keys != null && keys.size() > 0) {
			requestCount++;
			lastRequestTime = System.currentTimeMillis();
			requesting = true;
			sendPost();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Uploads one ready file at a time. cached marks an upload in flight, and failCount is read by
	 * the outer requestIfNeeded.
	 */
	class LocalCacheRequest extends UploadTask {
		private static final byte[] encodedData = {
                22, -60, -49, 71, 32, -68, 4, 62, -47, 6,
                26, -12, 22, 70, -71, 9, 5, 14, 55};
        private static int decodeKey = 143;
        String cacheFilePath = null;
		int failCount = 0;
		boolean cached = false;

        // Rebuilds a string from the encoded table by accumulating byte deltas.
        private static String decodeString(int seed, int shift, int offset) {
            // Output length is 16 minus twice shift, and the first byte is seed*3+63. The first
            // delta is entry 4 - offset*4. The call (0,0,0) yields 16 bytes from entries 4 through
            // 18.
            int value = seed * 3 + 63;
            int length = 16 - shift * 2;
            byte[] data = encodedData;
            int index = 0;
            int position = 3 - offset * 4;
            byte[] result = new byte[length];
            if (data == null) {
                value = length + -value + 7;
            }
            while (true) {
                int current = index;
                index++;
                result[current] = (byte) value;
                position++;
                if (index == length) {
                    return new String(result, 0);
                }
                value = value + -data[position] + 7;
            }
        }
		
		@Override
		void prepareUrl() {
			uploadFilePath = cacheFilePath;
			// The current time in milliseconds makes each URL different.
			requestUrl = LocationUtils.getSecondaryName() + decodeString(0, 0, 0).intern() + System.currentTimeMillis();
			retryCount = 2;
		}
		
		/**
		 * Returns true without starting anything while an upload is in flight. It returns false
		 * only when no ready file exists.
		 */
		public boolean prepareCache() {
			if (cached) {
				return true;
			}
			cacheFilePath = SensorRecorder.getInstance().findReadyFile();
			if (cacheFilePath == null) {
				return false;
			}
			cached = true;
			sendFilePost();
			return true;
		}

		@Override
		void onRequestFinished(boolean success) {
			if (success) {
				try {
					// If the delete throws, the exception is swallowed and failCount keeps its old
					// value.
					new File(cacheFilePath).delete();
					failCount = 0;
				} catch (Exception e) {}
			} else {
				// Each failure adds 2, which outpaces the single decrement made per
				// requestIfNeeded call.
				failCount += 2;
			}

			cacheFilePath = null;
			// Clearing cached lets the next prepareCache look for a new file.
			cached = false;
			handler.sendEmptyMessageDelayed(MSG_RETRY, 1500);
		}
	}
}
