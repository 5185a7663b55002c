/*
 * Keeps a user's saved favorites in a native FavoriteStore, one JSON string per generated id. The
 * single shared instance opens the store on creation. Add, update and remove rewrite records and
 * clear the loaded flags, so the next getAllKeys or getValidKeys call rereads every key from the
 * store. exportJson collects the valid records into one JSON string and keeps it in valueCache,
 * timing the build with throttle.
 */
package com.baidu.platform.comapi.favorite;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.platform.comapi.util.DeviceInfo;
import com.baidu.platform.comapi.geometry.IntPoint;
import com.baidu.platform.comjni.map.favorite.FavoriteStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteManager {

	private static final byte encodedData[] = { 35, -25, 76, -30, 8, -14, 24,
		7, -18, 22, -8, 4, 15, -1, 6, 3, 6, 11, -6, 0, 14, 16, 10, -16,
		28, -12, 6, 11, 7, 8, 6, 11, -7, 17, 10, 16, -1, -6, 0, 21, 10,
		10, -16, 24, -7, 6, -1, 20, -4, -1, 6, 4, 4, 38, -28, 7, 14, 0,
		12, 10, -16, 11, 6, 11, 0, -2, 13, -22, -16, 28, 33, -39, 6, -1, 20,
		-4, -1, 3, 4, -10, 24, -3, 2, -22, -16, 28, 17, -33, 16, 16, 7, 8,
		6, 11, 0, 18, -7, 13, 2, 5, -9, 2, 5, -11, 16, 1, 13, -9, 19, 7,
		11, -15, 2, 8, -4, 1 };
	private static int decodeKey = 161;
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built manager to
	 * other threads.
	 */
	private static volatile FavoriteManager instance = null;

	// Builds an obfuscated string from the offsets in encodedData.
	private static String decode(int i, int j, int k) {
		byte chars[] = new byte[i + 1];
		int last = i;
		int value = j + 47;
		int index = 115 - k;
		if (encodedData == null) {
			value = value - index + 5;
			index++;
		}
		for (int pos = 0;; pos++) {
			chars[pos] = (byte) value;
			if (pos == last)
				break;
			value += 5 - encodedData[index];
			index++;
		}
		return (new String(chars, 0)).intern();
	}

	/**
	 * initialize runs before instance is assigned, so no thread sees a manager whose store was
	 * never opened. If store creation fails, the instance is still published with a null store,
	 * and most methods then return null, false or 0.
	 */
	public static FavoriteManager getInstance() {
		if (instance == null) {
			synchronized (FavoriteManager.class) {
				if (instance == null) {
					FavoriteManager manager = new FavoriteManager();
					manager.initialize();
					instance = manager;
				}
			}
		}
		return instance;
	}

	public static boolean isAvailable() {
		return instance != null && instance.store != null && instance.store.isAvailable();
	}

	private FavoriteStore store;
	/**
	 * Each flag marks its cached, sorted key list as current. It is set only when that list turned
	 * out non-empty.
	 */
	private boolean allKeysLoaded;
	private boolean validKeysLoaded;
	private Vector<String> allKeys;
	private Vector<String> validKeys;
	private boolean initialized;

	private ValueCache valueCache;

	private Throttle throttle;

	private FavoriteManager() {
		store = null;
		allKeysLoaded = false;
		validKeysLoaded = false;
		allKeys = null;
		validKeys = null;
		initialized = false;
		valueCache = new ValueCache();
		throttle = new Throttle();
	}

	/**
	 * A create() result of 0 is taken as failure, and store is set back to null. Calling this
	 * again with an existing store changes nothing.
	 */
	private boolean initialize() {
		if (store == null) {
			store = new FavoriteStore();
			if (store.create() == 0L)
				store = null;
			else {
				resetFlags();
				openStore();
				return true;
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The path is the app files directory plus a decoded suffix. The table and store names are
	 * also decoded before open is called.
	 */
	private boolean openStore() {
		String filesPath = DeviceInfo.getFilesPath();
		byte byte0 = encodedData[19];
		String path = filesPath
				+ decode(byte0, byte0, byte0 | 0x4a);
		byte byte1 = encodedData[15];
		String storeName = decode(byte1, byte1 | 0x34,
				encodedData[15]);
		byte byte2 = encodedData[14];
		String storeTable = decode(byte2, byte2 | 0x31, 93);
		store.setMode(1);
		return store.open(path, storeTable, storeName, 10, 501, -1);
	}

	private void resetFlags() {
		allKeysLoaded = false;
		validKeysLoaded = false;
	}

	/**
	 * Returns -1 for an empty name, a null item or a name already in use, -2 when 500 favorites
	 * exist, 0 when JSON building or the store write fails, and 1 on success. The item's name,
	 * timestamp and id are set before the write, so they stay changed even when 0 is returned.
	 */
	public int addFavorite(String name, FavoriteItem item) {
		synchronized (this) {
			if (name == null || name.equals("") || item == null)
				return -1;
			resetFlags();
			ArrayList keys = getAllKeys();
			int count = keys == null ? 0 : keys.size();
			// At most 500 favorites are stored.
			if (count + 1 <= 500) {
				// The duplicate-name check loads and parses every stored favorite, so its cost
				// grows with the number of saved items.
				if (keys != null && keys.size() > 0) {
					for (Iterator iterator = keys.iterator(); iterator
							.hasNext();) {
						String key = (String) iterator.next();
						FavoriteItem existing = getFavorite(key);
						if (existing != null
								&& name.equals(existing.name))
							return -1;
					}

				}
				String id;
				try {
					JSONObject content = new JSONObject();
					item.name = name;
					String timestamp = String.valueOf(System.currentTimeMillis());
                    byte byte0 = encodedData[19];
					// The id starts with the current time in milliseconds, which lets a reverse
					// string sort of keys put newer favorites first.
					id = timestamp
							+ decode(byte0, byte0 | 0x30, byte0 | 0x30)
							+ item.hashCode();
					item.timestamp = timestamp;
					item.id = id;
					content.put(decode(encodedData[14], 51,
							encodedData[53]), item.synced);
					content
							.put(decode(encodedData[4], 70, -encodedData[1]),
									item.name);
					JSONObject location = new JSONObject();
                    byte byte1 = encodedData[19];
					location
							.put(decode(byte1, byte1 | 0x49,
									-encodedData[1]),
									item.point.getX());
                    byte byte2 = encodedData[19];
					location
							.put(decode(byte2, byte2 | 0x4a,
									-encodedData[1]),
									item.point.getY());
                    byte byte3 = encodedData[105];
					content.put(
							decode(byte3, byte3 | 0x40,
									encodedData[19]),
									location);
                    byte byte4 = encodedData[14];
					content
							.put(decode(byte4, byte4 | 0x39,
									decodeKey >>> 1), item.address);
                    byte byte5 = encodedData[7];
					content.put(decode(byte5, byte5 | 0x38, 100),
							item.cityId);
					content.put(decode(encodedData[7], 70, 87),
							item.cityName);
					content.put(decode(encodedData[15], 50,
							encodedData[33]), item.uid);
					content
							.put(decode(-encodedData[100], 50,
									encodedData[20]), item.timestamp);
					// The record nests the favorite's fields under one key next to extData.
					// getFavorite and updateFavorite read and write this same layout.
					JSONObject root = new JSONObject();
                    byte byte6 = encodedData[7];
					root.put(decode(byte6, byte6 | 0x10,
							decodeKey & 0x78), content);
					root.put(decode(encodedData[22],
							-1 + encodedData[6], 48), item.extData);
					if (store == null || !store.add(id, root.toString())) {
						return 0;
					}
					resetFlags();
					return 1;
				} catch (JSONException jsonException) {
					return 0;
				} finally {
					isAvailable();
				}
			} else {
				return -2;
			}
		}
	}

	/**
	 * Only a key already in the store is removed. Anything else returns false without touching the
	 * store.
	 */
	public boolean removeFavorite(String key) {
	    synchronized (this) {
	        if (key == null || key.equals(""))
	            return false;
	        if (contains(key)) {
	            resetFlags();
	            return store.remove(key);
	        }
	    }
	    return false;
	}

	/**
	 * Not synchronized, unlike add and update. A record lacking the content or location object
	 * ends in a caught NullPointerException and a null return. The returned item takes key as its
	 * id.
	 */
	public FavoriteItem getFavorite(String key) {
		if (store == null || key == null || key.equals(""))
			return null;
		try {
			if (!contains(key))
				return null;
			FavoriteItem item = new FavoriteItem();
			String json = store.get(key);
			if (json == null || json.equals(""))
				return null;
			JSONObject root = new JSONObject(json);
            byte byte0 = encodedData[7];

			JSONObject content = root.optJSONObject(decode(
			    byte0, byte0 | 0x10, decodeKey & 0x78));

			String extData = root.optString(decode(
			    encodedData[22], -1 + encodedData[6], 48));
			item.name = content.optString(decode(
			    encodedData[4], 70, -encodedData[1]));
            byte byte1 = encodedData[105];

			JSONObject location = content.optJSONObject(decode(
			    byte1, byte1 | 0x40, encodedData[19]));
            byte byte2 = encodedData[19];

            byte byte3 = encodedData[19];

			IntPoint point = new IntPoint(location.optInt(decode(
			    byte2, byte2 | 0x49, -encodedData[1])), location.optInt(decode(
			        byte3, byte3 | 0x4a, -encodedData[1])));
            byte byte4 = encodedData[14];
			item.point = point;
			item.address = content.optString(decode(byte4,
			    byte4 | 0x39, decodeKey >>> 1));
			item.cityName = content.optString(decode(
			    encodedData[7], 70, 87));
            byte byte5 = encodedData[7];
			item.cityId = content.optInt(decode(byte5, byte5 | 0x38, 100));
			item.uid = content.optString(decode(
			    encodedData[15], 50, encodedData[33]));
			item.timestamp = content.optString(decode(-encodedData[100], 50, encodedData[20]));
			item.synced = content.optBoolean(decode(encodedData[14],
		        51, encodedData[53]));
			item.extData = extData;
			item.id = key;
			return item;
		} catch (NullPointerException nullPointerException) {
			nullPointerException.printStackTrace();
			return null;
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}
		return null;
	}

	/**
	 * Clears the shared instance as well as the store, so the next getInstance builds and opens a
	 * new manager.
	 */
	public void release() {
		if (instance != null) {
			if (instance.store != null) {
				instance.store.release();
				instance.store = null;
			}
			instance = null;
		}
	}

	/**
	 * Rewrites the whole record for an existing key, stamps it with the current time and marks it
	 * as not synced. item.id is not changed, and false is returned for an unknown key.
	 */
	public synchronized boolean updateFavorite(String key, FavoriteItem item) {
		if (store != null) {
			if (key != null && !key.equals("") && item != null) {
				if (contains(key)) {
					try {
						JSONObject content = new JSONObject();
						content.put(decode(encodedData[4], 70,
								-encodedData[1]), item.name);
						JSONObject location = new JSONObject();
                        byte byte0 = encodedData[19];
						location.put(decode(byte0, byte0 | 0x49, -encodedData[1]),
								item.point.getX());
                        byte byte1 = encodedData[19];
						location.put(decode(
						    byte1, byte1 | 0x4a, -encodedData[1]),
								item.point.getY());
                        byte byte2 = encodedData[105];
						content.put(decode(byte2, byte2 | 0x40,
								encodedData[19]), location);
                        byte byte3 = encodedData[14];
						content.put(
						    decode(byte3, byte3 | 0x39, decodeKey >>> 1),
								item.address);
                        byte byte4 = encodedData[7];
						content.put(
						    decode(byte4, byte4 | 0x38, 100),
								item.cityId);
						content.put(
						    decode(encodedData[7], 70, 87), item.cityName);
						content.put(
						    decode(encodedData[15], 50, encodedData[33]), item.uid);
						item.timestamp = String.valueOf(System.currentTimeMillis());
						content.put(
						    decode(-encodedData[100], 50, encodedData[20]), item.timestamp);
						content.put(decode(encodedData[14], 51,
								encodedData[53]), false);
						JSONObject root = new JSONObject();
                        byte byte5 = encodedData[7];
						root.put(decode(byte5, byte5 | 0x10,
								decodeKey & 0x78), content);
						root.put(decode(encodedData[22],
								-1 + encodedData[6], 48), item.extData);
						resetFlags();
						return store != null
								&& store.update(key, root.toString());
					} catch (JSONException jsonException) {
						return false;
					}
				}
			}
		}
		return false;
	}

	public synchronized boolean syncFavorites() {
		if (store == null)
			return false;
		resetFlags();
		boolean flag = store.sync();
		isAvailable();
		return flag;
	}

	public boolean contains(String key) {
		return !(store == null || key == null || key.equals("")) && store.contains(key);
	}

	/**
	 * Skips one reserved key and any key whose stored value is null or empty, then sorts the rest
	 * in descending order. It returns a copy, or null when nothing qualifies or an exception
	 * occurs. An empty result leaves validKeysLoaded false, so the next call rereads the store.
	 */
	public ArrayList<String> getValidKeys() {
		if (store == null)
			return null;
		if (validKeysLoaded && validKeys != null) {
			return new ArrayList(validKeys);
		}
		try {
			Bundle bundle = new Bundle();
			store.getAll(bundle);
			String json;
			String keyArray[] = bundle.getStringArray(decode(encodedData[4], 67, 64));
			if (keyArray != null) {
				if (validKeys == null) {
					validKeys = new Vector();
				} else {
					validKeys.clear();
				}
				for (int i = 0; i < keyArray.length; i++) {
					if (keyArray[i].equals(decode(encodedData[17], 53, 111)))
						continue;
					json = store.get(keyArray[i]);
					if (json == null || json.equals(""))
						continue;
					validKeys.add(keyArray[i]);
				}
				if (validKeys.size() > 0) {
					try {
						Collections.sort(validKeys, new ReverseComparator());
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					validKeysLoaded = true;
				}
			} else if (validKeys != null) {
				validKeys.clear();
				validKeys = null;
			}
			return validKeys != null && !validKeys.isEmpty() ? new ArrayList(validKeys) : null;
		} catch (Exception exception) {
			return null;
		}
	}
	/**
	 * Reverses String order. compare("123", "124") returns a positive value, which places "124"
	 * first.
	 */
	class ReverseComparator implements Comparator {

		public int compareReversed(String first, String second) {
			return second.compareTo(first);
		}

	    @Override
	    public int compare(Object first, Object second) {
	        return compareReversed((String) first, (String) second);
	    }
	}

	/**
	 * Works like getValidKeys but drops only the reserved key and never reads the values, so keys
	 * holding empty records are included.
	 */
	public ArrayList<String> getAllKeys() {
		if (store == null)
			return null;
		if (allKeysLoaded && allKeys != null) {
			return new ArrayList<String>(allKeys);
		}
		try {
			Bundle bundle = new Bundle();
			store.getAll(bundle);
			String keyArray[] = bundle.getStringArray(decode(encodedData[4], 67,
					64));
			if (keyArray != null) {
				if (allKeys == null) {
					allKeys = new Vector<String>();
				} else {
					allKeys.clear();
				}
				for (int i = 0; i < keyArray.length; i++)
					if (!keyArray[i].equals(decode(encodedData[17], 53, 111)))
						allKeys.add(keyArray[i]);

				if (allKeys.size() > 0) {
					try {
						Collections.sort(allKeys, new ReverseComparator());
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					allKeysLoaded = true;
				}
			} else if (allKeys != null) {
				allKeys.clear();
				allKeys = null;
			}
		} catch (Exception exception) {
			return null;
		}
		return allKeys != null && allKeys.size() != 0 ? new ArrayList<String>(allKeys) : null;
	}
	/**
	 * Records when the last exportJson build started and ended.
	 */
	class Throttle {
		private long startTime;
		private long endTime;

		private Throttle() {
		}

		private void markStart() {
			startTime = System.currentTimeMillis();
		}

		private void markEnd() {
			endTime = System.currentTimeMillis();
		}

		/**
		 * True when the last completed export took more than 1000 ms.
		 */
		private boolean isElapsed() {
			return 1000L < endTime - startTime;
		}
	}

	/**
	 * Builds an object holding an items array and a count, where each item is the record's nested
	 * content with its key added under one more field. When no record qualifies, it still caches
	 * and returns an empty JSON object. The end time is recorded only after a successful build.
	 */
	public String exportJson() {
		if (throttle.isElapsed()) {
			if (!valueCache.isReady()) {
				if (!valueCache.isEmpty()) {
					return valueCache.getValue();
				}
			}
		}
		throttle.markStart();
		if (store == null) {
			return null;
		}
		ArrayList keys = getValidKeys();
		JSONObject result = new JSONObject();
		try {
			if (keys != null) {
				JSONArray items = new JSONArray();
				int i = 0;
				Iterator iterator = keys.iterator();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					if (key != null) {
						if (!key.equals(decode(encodedData[17], 53, 111))) {
							String json = store.get(key);
							if (json != null && !json.equals("")) {
								JSONObject root = new JSONObject(json);
								byte byte0 = encodedData[7];
								JSONObject content = root.optJSONObject(decode(byte0, byte0 | 0x10, decodeKey & 0x78));
								content.put(decode(encodedData[82], 60, encodedData[99]), key);
								items.put(i, content);
								i++;
							}
						}
					}
				}
				if (i > 0) {
					result.put(decode(encodedData[22], 55, 74), items);
					result.put(decode(encodedData[4], 55, 56), i);
				}
			}
			throttle.markEnd();
			valueCache.setValue(result.toString());
			return valueCache.getValue();
		} catch (JSONException jsonException) {
			return null;
		}
	}
	/**
	 * Holds the last exported string and stamps the time it was set.
	 */
	class ValueCache {

		private String value;
		private long lastUpdated;
		private long timeoutMs;

		private ValueCache() {
			lastUpdated = 0L;
			timeoutMs = 5000L;
		}

		private String getValue() {
			return value;
		}

		private void setValue(String s) {
			value = s;
			lastUpdated = System.currentTimeMillis();
		}

		private boolean isEmpty() {
			return TextUtils.isEmpty(value) ? true : false;
		}

		private boolean isReady() {
			return true;
		}
	}
}
