/*
 * Gathers package, display, telephony, settings and location details into static fields and
 * publishes them as key/value Bundles whose keys and several values are produced by decode from
 * the keyBytes table. The static block sets the fixed strings when the class loads, and init then
 * reads the Context and system services through its helper methods. buildBundle returns a Bundle
 * to its caller, while pushBundle, which both setters call, hands one to memCache. copyAssets
 * copies a fixed list of asset files under filesPath, guarded by a version marker file. All state
 * is static and shared without locking.
 */
package com.baidu.platform.comapi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.android.bbalbs.common.util.CommonParam;
import com.baidu.mapapi.VersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Static holder of app and device details. init fills most fields and buildBundle and pushBundle
 * publish them, so init must run first.
 */
public class DeviceInfo {
	// Builds an obfuscated string from keyBytes.
	private static String decode(int start, int length, int seed) {
		byte[] source = keyBytes;
		int value = 119 - seed;
		// The output has length + 1 bytes. The first is 119 - seed, and each later byte adds
		// keyBytes[index] - 2 to the one before. That reads length entries from 373 - start
		// onward, and all of them must fall inside keyBytes.
		int size = length + 1;
		// With start 195, as for appKey, reading begins at index 178; a start above 373 gives a
		// negative index and fails on the first table read.
		int index = 373 - start;
		int pos = 0;
		byte[] out = new byte[size];
		int last = size - 1;
		if (source == null) {
			index++;
			value = last + value - 2;
		}
		while (true) {
			// The int sum can leave the byte range, and the cast keeps only its low 8 bits, so a
			// sum of 130 is stored as -126.
			out[pos] = (byte) value;
			if (pos++ == last) {
				// One char per byte with a zero high byte; interning makes equal results share one
				// instance.
				return (new String(out, 0)).intern();
			}
			value = value + source[index] - 2;
			index++;
		}
	}
private static final String TAG = DeviceInfo.class.getSimpleName();
	/**
	 * Each string stays null until the static block or init assigns it, and the bundles store
	 * whatever value it holds at that moment.
	 */
	static String appKey = null;
	public static Context appContext = null;
	static String apiVersion = null;
	static String osVersion = null;
	static String accessKey = null;
	static String secretKey = null;
	static String deviceModel = null;
	static String filesPath = null;
	static String cachePath = null;
	static String channel= null;
	static String androidId=null;
	public static  String  extraInfo=null;
	static int screenWidth = 0;
	static int screenHeight = 0;
	static int densityDpi = 0;
	static int versionCode = 0;
	static int xDpi = 0;
	static int yDpi = 0;
	/**
	 * Only initSubscriber writes these three, and neither bundle includes any of them.
	 */
	static String imsi = null;
	static String simSerial = null;
	static String subscriberId = null;
	static String packageName = null;
	/**
	 * These start as empty strings rather than null, so until something assigns them the bundles
	 * hold "" under their keys.
	 */
	static String sessionToken = "";
	static String moduleName = "";
	static String channelName = "";
	static String extraKey = null;
	static String extraValue = null;
	/**
	 * Parsed from the string form of the SDK level when the class loads.
	 */
	public static final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

	/**
	 * Stays 1.0 until initDisplay replaces it with the metrics value.
	 */
	public static float density = 1.0F;
	private static boolean initialized = true;
	/**
	 * Each flag is 1 or 0 once a location lookup in init succeeds.
	 */
	private static int gpsEnabled = 0;
	private static int networkLocationEnabled = 0;
	/**
	 * Both are created when the class loads, but the fields are non-final and visible in the
	 * package, so clearCache and pushBundle test memCache for null before use.
	 */
	static com.baidu.platform.comjni.map.commonmemcache.a memCache = new com.baidu.platform.comjni.map.commonmemcache.a();
	static com.baidu.platform.comjni.a.a.a engineCache = new com.baidu.platform.comjni.a.a.a();

	private static final byte keyBytes[] = {28, 60, -85, 60, 54, 5, 3, -54, 59, 17, 2, -5, -3, 7, 12, 5, 3, -54, 63,
			-59, 23, 20, -12, 41, 7, -37, 22, 17, -64, 55, 5, 3, 54, 5, 3, -54, 52, 20, -10, -3, 7, 8, -8, 0, 9, -11,
			21, 3, -1, -11, 54, 5, 3, -54, 63, 6, 5, 3, -54, 52, -48, 64, -10, 17, 5, 3, 7, -11, -5, -53, 71, 3, 7, 5,
			3, -54, 63, -59, 23, 20, -12, 41, 7, -15, 8, 13, 7, -73, 55, 5, 3, -7, 17, 5, 3, -54, 63, -59, 23, 20, 2,
			17, 15, 3, -8, 8, 1, -62, 55, 5, 3, -3, -2, -4, 11, 5, 3, -54, 59, -55, 23, 20, -12, 41, 7, -15, 8, 13, 7,
			-73, 55, 5, 3, -9, 5, 3, -54, 52, -48, 71, 0, -15, 7, 2, 5, -4, 18, 3, 7, -11, -5, -53, 71, 3, 7, 5, 3,
			-54, 52, -48, 37, 21, 16, -33, 19, 4, 10, -59, 55, 5, 3, 73, -15, 15, -66, 56, -1, 21, 4, -10, -3, -6, 9,
			1, -7, 5, -10, 0, 21, -9, 8, 1, 15, -8, 16, -1, -4, -3, -3, 12, -3, 5, 11, 5, 5, 3, -54, 63, -59, 23, 20,
			-16, 39, 11, -11, 0, 19, -3, 5, 9, -73, 55, 5, 3, 15, 7, 14, -5, -8, 27, -11, 13, 14, -5, -8, 28, -12, 7,
			-8, 13, 10, 5, 3, -54, 59, -55, 23, 20, -16, 39, 11, -11, 0, 19, -3, 5, 9, -73, 55, 5, 3, -7, 17, 5, -6,
			5, -5, -14, 17, -11, 2, 11, -13, 28, -14, 17, -11, 2, 11, -13, 27, -11, 16, -8, -3, -1, 4, 0, 4, 5, 3, -54,
			52, -48, 70, -16, 21, -13, 9, 2, -1, 13, -13, 16, 3, 7, -11, -5, -53, 71, 3, 7, 5, 3, -54, 59, -55, 23, 20,
			2, 17, 15, 3, -8, 8, 1, -62, 55, 5, 3, 1, 10, -3, 19, 47, -8, 16, -1, -4, -3, 5, 3, -54, 59, -55, 23, 20,
			-12, 41, 7, -37, 22, 17, -64, 55, 5, 3, 6, 5, 3, -54, 52, -48, 37, 21, 16, -33, 19, 4, 10, -59, 70, 3, 7,
			-5, 15, 2, -7, 9};
	/**
	 * Many decode calls build their start argument as keySeed OR a constant, so changing this
	 * value moves every one of those strings; with 12, keySeed | 0xb0 gives 188, and that decode
	 * reads from index 185.
	 */
	private static int keySeed = 12;
	/**
	 * This block depends on keyBytes being assigned first, which its earlier position in the file
	 * guarantees. Moved above the array, decode would read a null table.
	 */
	static 
	{
		// Lengths and seeds here are themselves entries of keyBytes, so editing any table entry
		// can change every string whose arguments or reads touch it.
		appKey = decode( 195,
				 keyBytes[106],  keyBytes[70]);
		// accessKey and secretKey get identical arguments, as do extraKey and extraValue, so each
		// pair starts equal.
		accessKey = decode( 43,
				 keyBytes[165],  keyBytes[46]);
		secretKey = decode( 43,
				 keyBytes[165],  keyBytes[46]);
		extraKey = decode(keyBytes[162], keyBytes[106], keyBytes[171] + 1);
		extraValue = decode(keyBytes[162], keyBytes[106], keyBytes[171] +1);
	}

	/**
	 * Calling it again overwrites every field it sets with fresh readings. It publishes nothing
	 * itself, so a caller who wants memCache to see new values must call pushBundle afterwards.
	 */
	public static void init(Context context) {

		// buildBundle and pushBundle dereference appContext, and copyAssets needs filesPath, so
		// this must run before any of them.
		appContext = context;
		filesPath = context.getFilesDir().getAbsolutePath();
		cachePath = context.getCacheDir().getAbsolutePath();
		deviceModel = Build.MODEL;
		// The raw SDK string is appended unchanged, so an SDK string of "19" gives the fixed
		// prefix followed by 19.
		osVersion = decode( keyBytes[212], keyBytes[55],  keyBytes[4]) + Build.VERSION.SDK;
		packageName = context.getPackageName();
	
		// Each helper reads only context and writes its own fields. initSubscriber and the
		// location block catch their own failures, but initVersion catches only
		// NameNotFoundException, so another exception from it aborts init before the display and
		// later fields are set.
		initVersion(context);
		initDisplay(context);
		initSubscriber(context);
		initAndroidId(context);
		initChannel(context);
		// Any failure, such as a missing service or provider, leaves the flags not yet assigned at
		// their earlier values (0 before the first success).
		try {
			LocationManager locationmanager = (LocationManager) context
					.getSystemService(decode( keySeed | 0xb0, keyBytes[13], keyBytes[114]));
			// gpsEnabled is assigned before networkLocationEnabled, so a failure in the second
			// lookup leaves the first one already updated.
			gpsEnabled = locationmanager
					.isProviderEnabled(decode( 171, keyBytes[10], keyBytes[162])) ? 1
					: 0;
			networkLocationEnabled = locationmanager
					.isProviderEnabled(decode( 112, keyBytes[55], keyBytes[44])) ? 1
					: 0;
		} catch (Exception e) {
		}
	}

	private static void initAndroidId(Context context) {
		// Settings.Secure.getString returns null when the setting is absent, leaving androidId
		// null; the value goes into neither bundle.
		androidId = Settings.Secure.getString(context.getContentResolver(),
			decode( 181, keyBytes[44], keyBytes[26]));
	}

	private static void initVersion(Context context) {
		PackageManager packagemanager = context.getPackageManager();
		try {
			PackageInfo packageinfo = packagemanager.getPackageInfo(
					context.getPackageName(), 0);
			// apiVersion comes from VersionInfo rather than from packageinfo and is assigned only
			// when the package lookup succeeds.
			apiVersion = VersionInfo.getApiVersion();
			versionCode = packageinfo.versionCode;
		} catch (PackageManager.NameNotFoundException namenotfoundexception) {
			// Without package info, apiVersion falls back to a fixed string and versionCode to 1.
			apiVersion = decode( 88,
					 keyBytes[165],  keyBytes[294]);
			versionCode = 1;
		}

	}
	private static void initChannel(Context context) {
		// Every init resets channel to this fixed string, so a value given to setChannel earlier
		// is replaced; here keySeed | 0x120 is 300, so reading starts at index 73.
		channel = decode( keySeed | 0x120, keyBytes[43], keyBytes[70]);
	}
	private static void initSubscriber(Context context) {
		// getSubscriberId can throw SecurityException when the phone-state permission is missing,
		// which the catch below turns into empty strings.
		try {
			TelephonyManager telephonymanager = (TelephonyManager) context
					.getSystemService(decode( 192, keyBytes[165], keyBytes[13]));
			// A null manager leaves subscriberId unchanged, and getSubscriberId itself may return
			// null. Only an exception sets the three fields to "".
			if (telephonymanager != null)
				subscriberId = telephonymanager.getSubscriberId();
		} catch (Exception e) {
			imsi = "";
			subscriberId = "";
			simSerial = "";
			e.printStackTrace();
		}
	}

	private static void initDisplay(Context context) {

		WindowManager windowmanager = (WindowManager) context
				.getSystemService(decode( 137, keyBytes[5],  keyBytes[43]));
		DisplayMetrics displaymetrics = new DisplayMetrics();
		Display display = null;
		// Without a display, width and height keep their old values and the metrics stay as
		// constructed.
		if (windowmanager != null)
			display = windowmanager.getDefaultDisplay();
		if (display != null) {
			// These are pixel sizes of the default display as it is oriented at the moment of the
			// call.
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
			display.getMetrics(displaymetrics);
		}
		density = displaymetrics.density;
		// The float readings are truncated, so an xdpi of 403.7 is stored as 403.
		xDpi = (int) displaymetrics.xdpi;
		yDpi = (int) displaymetrics.ydpi;
		// densityDpi exists only from API 4. Older levels and a zero reading fall back to 160, the
		// DisplayMetrics default density.
		if (sdkVersion > 3)
			densityDpi = displaymetrics.densityDpi;
		else
			densityDpi = 160;
		if (densityDpi == 0)
			densityDpi = 160;
	}

	/**
	 * Returns a fresh Bundle. Unlike pushBundle, it carries the signing certificate bytes and
	 * omits extraKey, extraValue and extraInfo.
	 */
	public static Bundle buildBundle() {
		// appContext is dereferenced below, so calling this before init throws
		// NullPointerException.
		Bundle bundle = new Bundle();
		bundle.putString(decode( 149, keyBytes[10], keyBytes[21]), sessionToken);
		bundle.putString(decode( keySeed | 0x50,
				keyBytes[165],  keyBytes[5]),
				appKey);
		bundle.putString(decode( keyBytes[43], keyBytes[55],  keyBytes[21]),
				accessKey);
		bundle.putString(decode( keySeed | 0x141, keyBytes[10], keyBytes[162]),
				moduleName);
		bundle.putString(decode( 360, keyBytes[10], keyBytes[162]),
				channelName);

		bundle.putString(
				decode( 240, keyBytes[106], keyBytes[166]), getDeviceModel());
		bundle.putString(decode( keySeed | 0xa0,
				keyBytes[106],  keyBytes[165]),
				getApiVersion());
		bundle.putString(decode( keySeed | 0x132,
				keyBytes[106],  keyBytes[41]),
				getOsVersion());
		// The same densityDpi is stored under two keys here.
		bundle.putInt(decode( 147, keyBytes[165], keyBytes[164]),
				getDensityDpi());
		bundle.putInt(decode( keySeed | 0x81,
				keyBytes[165],  keyBytes[164]),
				getDensityDpi());
		bundle.putString(decode( 282, keyBytes[10], keyBytes[44]), channel);
		// getCommonParam never returns null, so this entry always holds a string, possibly empty.
		bundle.putString(decode( 336, keyBytes[6], keyBytes[21]),
				getCommonParam());
		// getSignature returns null when the package is not found, and that null is stored under
		// this key.
		bundle.putByteArray(decode( 331, keyBytes[41], keyBytes[165]),
				getSignature(appContext));

		bundle.putString(decode( keySeed | 0x83,  keyBytes[10], keyBytes[13]),
				appContext.getPackageName());
		bundle.putInt(decode( 99,  keyBytes[13], keyBytes[165]),
				getScreenWidth());
		bundle.putInt(decode( 106,  keyBytes[13], keyBytes[165]),
				getScreenHeight());

		return bundle;
	}

	public static void copyAssets(Context context) {
		// A null filesPath, which means init has not run, throws here and the method returns
		// without copying.
		try {
			File destFile = new File(filesPath);
			if (!destFile.exists())
				destFile.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		boolean bOk = true;
		AssetManager am = context.getAssets();


		// Every entry after the first uses identical decode arguments in both arrays, so those
		// assets keep their names; only index 0 is built from different arguments.
		String nameSrcStr[] = { decode( 218,
				keyBytes[162],  keyBytes[21]),  decode( 258,
				keyBytes[146],  keyBytes[21]), decode( keySeed
				| 0x120, keyBytes[146],  keyBytes[21]), decode( -keyBytes[163],
				keyBytes[9],  keyBytes[21]),  decode( 358,
				keyBytes[9],  keyBytes[21]),
				decode(169, keyBytes[21], keyBytes[21]),
				decode( 280, keyBytes[146],  keyBytes[21]),
				decode(132, keyBytes[21], keyBytes[21]), decode( keySeed
				| 0x31, keyBytes[146],  keyBytes[21]), decode( keySeed
				| 0x131,  keyBytes[9], keyBytes[21]), decode( 84,
				keyBytes[20],  keyBytes[21]), decode( keySeed | 0xe3,
				keyBytes[46],  keyBytes[21]) };
		String nameDstStr[] = { decode( (int)keyBytes[102], keyBytes[102], keyBytes[21]),  decode( 258,
				keyBytes[146],  keyBytes[21]), decode( keySeed
				| 0x120, keyBytes[146],  keyBytes[21]), decode( -keyBytes[163],
				keyBytes[9],  keyBytes[21]),  decode( 358,
				keyBytes[9],  keyBytes[21]),
				decode(169, keyBytes[21], keyBytes[21]), decode( 280,
				keyBytes[146],  keyBytes[21]),
				decode(132, keyBytes[21], keyBytes[21]), decode( keySeed
				| 0x31, keyBytes[146],  keyBytes[21]), decode( keySeed
				| 0x131,  keyBytes[9], keyBytes[21]), decode( 84,
				keyBytes[20],  keyBytes[21]), decode( keySeed | 0xe3,
				keyBytes[46],  keyBytes[21]) };
		try {

			// A marker file holding the data version decides whether the assets must be copied again.
			File version = new File(filesPath + decode( 202, keyBytes[13], keyBytes[171] - 1));
			// The marker must equal these six bytes exactly; a missing, shorter or different file
			// triggers a full copy. Changing them forces a recopy on existing installs.
			byte current_version[] = { 3, 4, 0, 0, 0, 0 };
			// If reading the marker throws, bOk is still true from its initialization, so the copy
			// proceeds.
			if (version.exists()) {
				FileInputStream is = new FileInputStream(version);
				// available() on a file stream gives the remaining size, so one read takes the
				// whole marker.
				byte[] version_pre = new byte[is.available()];
				is.read(version_pre);
				is.close();
				if (Arrays.equals(version_pre, current_version))
					bOk = false;
				else
					bOk = true;

			} else
				bOk = true;
			if (bOk) {
				if (version.exists())
					version.delete();
				// The marker is written before any asset is copied; a copy that fails below removes
				// it again so that a later call retries.
				version.createNewFile();
				FileOutputStream fs = new FileOutputStream(version);
				fs.write(current_version);
				fs.close();
				// These three directories are made only when a copy is due, and each only if it
				// does not already exist.
				File font = new File(filesPath + decode( 341, keyBytes[5], keyBytes[171] - 1));
				if (!font.exists())
					font.mkdirs();
				File binaryCustomStyle = new File(filesPath + decode( 369, keyBytes[5], keyBytes[171] - 1));
				if (!binaryCustomStyle.exists())
					binaryCustomStyle.mkdirs();
				File etc = new File(filesPath +
						decode( 323, keyBytes[5], keyBytes[171] - 1));
				if (!etc.exists())
					etc.mkdirs();
			}

		} catch (Exception e2) {
			// Exceptions in this block can only occur while bOk is true, so the copy loop still
			// runs after one.
			e2.printStackTrace();

		}
		if (bOk) {
			// nameSrcStr and nameDstStr are read in parallel and must keep the same length and
			// order. A failing entry is skipped and the rest are still copied.
			for (int n = 0; n < nameDstStr.length; n++) {
				try {
					InputStream fis = am.open(nameSrcStr[n]);
					// The whole asset is held in memory, sized by available() and filled with a
					// single read, before anything is written.
					byte[] buffer = new byte[fis.available()];
					fis.read(buffer);
					fis.close();
					// Every destination is filesPath, then the same fixed path segment, then
					// nameDstStr[n].
					File file = new File(filesPath +
							decode( keySeed | 0x120, keyBytes[43], keyBytes[43] | 0x48) + nameDstStr[n]);
					// Existing targets are deleted and rewritten in full.
					if (file.exists())
						file.delete();
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(buffer);
					fos.close();

				} catch (Exception e) {
					e.printStackTrace();
					// Deleting the marker makes the next call see no version file and copy every
					// entry again, not only the one that failed.
					new File(filesPath + decode( 202, keyBytes[13], keyBytes[171] - 1)).delete();
				}
			}
		}
	}

	/**
	 * The getters return the fields as stored, so before init the int values are 0 and the strings
	 * are null.
	 */
	public static int getDensityDpi() {
		return densityDpi;
	}

	public static String getFilesPath() {
		return filesPath;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static String getApiVersion() {
		return apiVersion;
	}

	public static String getDeviceModel() {
		return deviceModel;
	}

	public static String getOsVersion() {
		return osVersion;
	}

	/**
	 * Each setter republishes the whole bundle, so appContext must already be set.
	 */
	public static void setChannel(String name) {
		channel = name;
		pushBundle();
	}
	/**
	 * Both values are stored as given, null included, and replace the pair set by the static
	 * block.
	 */
	public static void setExtra(String key,String value) {
		extraKey = key;
		extraValue = value;
		pushBundle();
	}
	public static String getChannel() {
		return channel;
	}

	/**
	 * Only calls into memCache; the static fields and the marker file are left untouched.
	 */
	public static void clearCache() {
		if (null != memCache) {
			memCache.a();
		}
	}

	/**
	 * Rebuilds every entry from the current static values on each call and hands the result to
	 * memCache; nothing is merged with an earlier bundle.
	 */
	public static void pushBundle() {
		// The first fifteen entries use the same decode arguments as buildBundle, so both bundles
		// share those keys; an edit to one list must be repeated in the other.
		Bundle bundle = new Bundle();
		bundle.putString(decode( 149, keyBytes[10], keyBytes[21]), sessionToken);
		bundle.putString(decode( keySeed | 0x50,
				keyBytes[165],  keyBytes[5]),
				appKey);
		bundle.putString(decode( keyBytes[43], keyBytes[55],  keyBytes[21]),
				accessKey);
		bundle.putString(decode( keySeed | 0x141, keyBytes[10], keyBytes[162]),
				moduleName);
		bundle.putString(decode( 360, keyBytes[10], keyBytes[162]),
				channelName);

		bundle.putString(
				decode( 240, keyBytes[106], keyBytes[166]), getDeviceModel());
		bundle.putString(decode( keySeed | 0xa0,
				keyBytes[106],  keyBytes[165]),
				getApiVersion());
		bundle.putString(decode( keySeed | 0x132,
				keyBytes[106],  keyBytes[41]),
				getOsVersion());
		bundle.putInt(decode( 147, keyBytes[165], keyBytes[164]),
				getDensityDpi());
		bundle.putInt(decode( keySeed | 0x81,
				keyBytes[165],  keyBytes[164]),
				getDensityDpi());
		bundle.putString(decode( 282, keyBytes[10], keyBytes[44]), channel);
		bundle.putString(decode( 336, keyBytes[6], keyBytes[21]),
				getCommonParam());

		bundle.putString(decode( keySeed | 0x83,  keyBytes[10], keyBytes[13]),
				appContext.getPackageName());
		bundle.putInt(decode( 99,  keyBytes[13], keyBytes[165]),
				getScreenWidth());
		bundle.putInt(decode( 106,  keyBytes[13], keyBytes[165]),
				getScreenHeight());
		// Until setExtra runs, extraKey and extraValue hold the same string from the static block;
		// extraInfo is public and is null unless assigned elsewhere.
		bundle.putString(decode( keySeed | 0x160, keyBytes[165], keyBytes[26]), extraKey);
		bundle.putString(decode( 194, keyBytes[10], keyBytes[10]), extraValue);
		bundle.putString(
		decode(262,  keyBytes[165], keyBytes[6]), extraInfo);
		if (memCache != null) {
			memCache.a(bundle);
		}
	}
	
	/**
	 * Returns only the first signature's bytes, or null when the package is not found.
	 */
	public static byte[] getSignature(Context context) {
		try {
			// The PackageManager is queried on every call, and nothing is cached.
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return pinfo.signatures[0].toByteArray();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Never returns null: any exception or null result becomes "".
	 */
	public static String getCommonParam()
	{
		String common="";
		try
		{
			common =CommonParam.a(DeviceInfo.appContext);
		}catch (Exception e) {
		common="";
		}
		return common ==null? "":common;
	}
}
