/*
 * Static helpers shared by the location code. They resolve names and directory paths from strings
 * built by decode. They build request strings from cell, Wi-Fi, GPS and device data, and while
 * doing so they record a chosen mode in locMode. They also extract or replace numbers between text
 * markers, format the current time and log behind flags. The public static fields act as tunable
 * limits read by this class and others. Static fields initialize in text order, so encodedBytes
 * and decodeSeed must stay above the fields that call decode.
 */
package com.baidu.location;

import android.location.Location;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

class LocationUtils implements LocationSource, LocationObserver {
    private static final byte[] encodedBytes = {88, 95, 37, 56, 7, -1, 8, -5, 17, -22, 13, 3, -12, -2, 19, -11, 6, -1, -15, 20,
            -14, 13, 4, -13, -6, 2, -8, 63, -5, -58, 63, -5, -58, 63, -5, -58, 63, -5, -58, 63, -5, -58, 63, 1, 12, 0,
            -4, -54, -11, 0, 61, 3, -12, -53, 63, -12, 15, -66, 52, -1, 8, -5, 17, -71, 53, 12, -2, -62, 70, -2, -14,
            13, -19, 6, 13, 0, -68, 66, -8, 8, 9, 9, 47, 12, 0, -4, -54, -11, 0, 61, 3, -12, -53, 63, -12, 15, -66, 52,
            -1, 8, -5, 17, -71, 53, 12, -2, -62, 69, -17, 18, -71, 66, -8, 8, 12, 0, -4, 3, -57, -11, 0, 68, -18, 15,
            -7, -59, 69, -8, 14, -17, 7, 0, -4, 12, -14, 9, -13, 7, -7, 14, 0, -69, 53, 12, -2, -62, 72, -7, 3, -65, -3,
            61, 3, -12, -2, 19, -11, 6, -1, -4, 7, -58, 2, 12, 0, -4, -54, -11, 0, 61, 3, -12, -53, 63, -12, 15, -66,
            52, -1, 8, -5, 17, -71, 53, 12, -2, -62, 68, -15, 7, -61, 66, -8, 8, 60, 1, -38, 12, 0, -4, -54, -11, 0, 61,
            3, -12, -53, 63, -12, 15, -66, 52, -1, 8, -5, 17, -71, 53, 12, -2, -62, 68, -15, 7, -12, 6, 11, -66, 66, -8,
            8, 2, 6, -7, 6, -15, -1, 51, -1, 8, -5, 17, -70, 69, -15, 8, 3, -12, -3, 19, -19, 0, -8, 16, 12, 0, -4, -54,
            -11, 0, 61, 3, -12, -53, 63, -12, 15, -66, 52, -1, 8, -5, 17, -71, 53, 12, -2, -62, 64, 2, 4, -3, -68, 66,
            -8, 8, 63, -55, -8, 63, -55, -8, 63, -68, 5, 63, -42, -21, 63, -42, -21, 63};
    private static int decodeSeed = 45;
    private static boolean debugEnabled = false;
    private static boolean debugTagged = false;
    /**
     * Evaluated during class initialization, which is why encodedBytes must already be set above.
     */
    private static String primaryName = decode(159, encodedBytes[128], encodedBytes[16]);
    private static String appName = decode(decodeSeed - 5, encodedBytes[80], encodedBytes[16]);
    private static String secondaryName = decode(250, encodedBytes[10], encodedBytes[16]);
    private static String cacheName = decode(79, encodedBytes[128], encodedBytes[16]);
    private static String secondaryCacheName = decode(110, encodedBytes[45], encodedBytes[16]);
    public static String externalSubDir = decode(193, encodedBytes[226], encodedBytes[16]);
    public static String cacheDirName = decode(39, 44, encodedBytes[45]);
    public static String configName = decode(155, decodeSeed - 4, encodedBytes[4]);
    public static boolean enableTrace;
    public static boolean enableDump;
    public static boolean enableSave;
    public static int sdkMode = 0;
    private static String logTag = decode(encodedBytes[45], -encodedBytes[9], encodedBytes[14]);
    private static Process process = null;

    /**
     * Returns the storage root plus a fixed suffix. getExternalStorageDir creates that
     * subdirectory as a side effect, and returns null when storage is unavailable.
     */
    public static String getExternalStorageSubDir() {
        String dir = getExternalStorageDir();
        if (dir == null) {
            return null;
        }
        return dir + decode(233, 31, encodedBytes[27]);
    }

    public static void setPrimaryName(String newName) {
        // A null name is ignored, so the current name stays in place.
        if (newName != null) {
            primaryName = newName;
        }
    }

    public static String getPrimaryName() {
        return primaryName;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getSecondaryName() {
        return secondaryName;
    }

    public static String getCacheName() {
        return cacheName;
    }

    public static String getSecondaryCacheName() {
        return secondaryCacheName;
    }

    public static void noop() {
    }

    public static void destroyProcess() {
        // Exceptions from destroy are swallowed. The field is cleared, so repeated calls do
        // nothing.
        try {
            if (process != null) {
                process.destroy();
                process = null;
            }
        } catch (Exception e) {
        }
    }

    public static void unusedLog(String msg, String preview) {
    }

    public static String getExternalStorageDir() {
        String state = Environment.getExternalStorageState();
        // Any state other than the decoded expected value means no usable external storage, and
        // null is returned.
        if (!state.equals(decode(227, 39, encodedBytes[43]))) {
            return null;
        }
        try {
            String base = Environment.getExternalStorageDirectory().getPath();
            String fullPath = base + decode(233, 31, encodedBytes[27]);
            File dir = new File(fullPath);
            if (!dir.exists()) {
                // The result of mkdirs is ignored. The method still returns the storage root, not
                // the subdirectory it just tried to create.
                dir.mkdirs();
            }
            return base;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Creates the directory under the service context's files directory if it is missing. Any
     * exception, including failing to get the context, yields null. Callers that concatenate the
     * result would then build a path starting with "null".
     */
    public static String getServiceCacheDir() {
        try {
            File dir = new File(AppContext
                    .getServiceContext().getFilesDir()
                    + File.separator + decode(247, -encodedBytes[296], encodedBytes[25]));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static String buildLocationString(CellInfoManager.CellRecord cellRecord,
            WifiScanner.ScanSnapshot scanSnapshot, Location location, String bundle) {
        // Pieces are appended in a fixed order: cell data, the top five Wi-Fi entries, the
        // location, device info and the caller's bundle. Cell extra info comes last and is
        // optional.
        StringBuffer sb = new StringBuffer();
        if (cellRecord != null) {
            String temp = cellRecord.toString();
            if (temp != null) {
                sb.append(temp);
            }
        }
        String temp;
        if (scanSnapshot != null) {
            temp = null;
            try {
                temp = scanSnapshot.toTopString(5);
            } catch (Exception e) {
            }
            if (temp != null) {
                sb.append(temp);
            }
        }
        if (location != null) {
            // Any non-zero sdkMode selects the extended location format.
            if (sdkMode != 0) {
                temp = LocationFilter.toExtendedString(location);
            } else {
                temp = LocationFilter.toBasicString(location);
            }
            if (temp != null) {
                sb.append(temp);
            }
        }
        temp = DeviceInfo.getInstance().getInfo(false);
        if (temp != null) {
            sb.append(temp);
        }
        if (bundle != null) {
            sb.append(bundle);
        }
        if (cellRecord != null) {
            temp = cellRecord.getExtraInfo();
            // Extra cell info is added only if the total stays under 750 characters. At 700
            // characters, 60 extra characters (760) are skipped, while 40 (740) are appended.
            if (temp != null && (temp.length() + sb.length()) < 750) {
                sb.append(temp);
            }
        }
        return sb.toString();
    }


     /**
      * Works like buildLocationString, with mode choosing the level of detail. Mode 0 uses the
      * full Wi-Fi list, the basic location form and getInfo(true). Other modes use the short Wi-Fi
      * list, and the extended location form when sdkMode is non-zero. The network type is also
      * appended. As a side effect, the method stores a mode of 1, 2 or 3 in the static locMode
      * field.
      */
     public static String buildLocationStringWithMode(CellInfoManager.CellRecord cellRecord, WifiScanner.ScanSnapshot scanSnapshot, Location location, String bundle, int mode) {
        StringBuffer sb = new StringBuffer();
        if (cellRecord != null) {
            String temp = cellRecord.toString();
            if (temp != null) {
                sb.append(temp);
            }
        }
        String temp;
        if (scanSnapshot != null) {
            if (mode == 0) {
                temp = scanSnapshot.toFullString();
            } else {
                temp = scanSnapshot.toShortString();
            }
            if (temp != null) {
                sb.append(temp);
            }
        }
        if (location != null) {
            if (sdkMode != 0 && mode != 0) {
                temp = LocationFilter.toExtendedString(location);
            } else {
                temp = LocationFilter.toBasicString(location);
            }
            if (temp != null) {
                sb.append(temp);
            }
        }
        boolean independent = mode == 0;
        temp = DeviceInfo.getInstance().getInfo(independent);
        if (temp != null) {
            sb.append(temp);
        }
        if (bundle != null) {
            sb.append(bundle);
        }
        temp = NetworkStateListener.getInstance().getNetworkType();
        if (!TextUtils.isEmpty(temp)) {
            // Only a non-empty network type is appended, behind a decoded prefix.
            sb.append(decode(190, -encodedBytes[296], encodedBytes[146])).append(temp);
        }
        if (cellRecord != null) {
            temp = cellRecord.getExtraInfo();
            if (temp != null && (temp.length() + sb.length()) < 750) {
                sb.append(temp);
            }
        }
        temp = sb.toString();
        try {
            // Without both a location and a scan, the mode is always 3.
            if (location == null || scanSnapshot == null) {
                locMode = 3;
            } else {
                float speed = location.getSpeed();
                int sdkMode = LocationUtils.sdkMode;
                int bv = scanSnapshot.getSignalLevel();
                int cv = scanSnapshot.getApCount();
                boolean flag = scanSnapshot.hasStrongSignal();
                // Example: speed 3 is below speedLimit 6, sdkMode is 0 and signal level 50 is
                // below stillCount 60, so the mode is 1. At speed 8 the first test fails. Speed 8
                // is below accuracyB 10 and level 65 is below stillLimit 70, so the mode is 2. The
                // local sdkMode only copies the static field of the same name.
                if (speed < speedLimit && (sdkMode == 1 || sdkMode == 0) && (bv < stillCount || flag)) {
                    locMode = 1;
                } else if (speed < accuracyB && (sdkMode == 1 || sdkMode == 0 || sdkMode == 3) && (bv < stillLimit || cv > stillMin)) {
                    locMode = 2;
                } else {
                    locMode = 3;
                }
            }
        } catch (Exception e) {
            // Any exception from the scan or location getters falls back to mode 3.
            locMode = 3;
        }
        return temp;
    }

    public static void logDebug(String msg) {
        if (debugEnabled) {
            Log.d(logTag, msg);
        }
    }

    public static void logDebugTagged(String tag, String msg) {
        if (debugTagged) {
            Log.d(tag, msg);
        }
    }

    /**
     * Only types 101 through 199 count as success. A null location throws NullPointerException.
     */
    public static boolean isLocationSuccess(BDLocation location) {
        int locType = location.getLocType();
        return (locType > 100) && (locType < 200);
    }

    static String formatCurrentTime() {
        // Uses Calendar field numbers: 5 day of month, 1 year, 2 month, 11 hour of day, 12 minute
        // and 13 second. Month is zero-based, hence +1.
        Calendar cal = Calendar.getInstance();
        int day = cal.get(5);
        int year = cal.get(1);
        int month = cal.get(2) + 1;
        int hour = cal.get(11);
        int minute = cal.get(12);
        int second = cal.get(13);
        // Locale.CHINA fixes number formatting regardless of the device locale. The arguments must
        // stay in the order year, month, day, hour, minute, second to match the decoded pattern.
        return String.format(Locale.CHINA,
                decode(23, 29, encodedBytes[146] + 1), year, month, day, hour, minute, second);
    }

     /**
      * Same calendar reads as formatCurrentTime, but it uses a different decoded pattern, so the
      * output layout differs.
      */
     static String formatTimestamp() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(5);
        int year = cal.get(1);
        int month = cal.get(2) + 1;
        int hour = cal.get(11);
        int minute = cal.get(12);
        int second = cal.get(13);
        return String.format(Locale.CHINA,
                decode(282, 29, encodedBytes[146] + 1), year, month, day, hour, minute, second);
    }

    /**
     * Every failure returns the sentinel Integer.MIN_VALUE: empty input, missing prefix, missing
     * suffix, empty value or non-numeric text. Example: in "a=12;b=3;" with prefix "b=" and suffix
     * ";", the result is 3. Only the first occurrence of the prefix is used, and the suffix is
     * searched from the end of that prefix.
     */
    static int parseIntBetween(String str, String prefix, String suffix) {
        if ((str == null) || (str.equals(""))) {
            return Integer.MIN_VALUE;
        }
        int startIdx = str.indexOf(prefix);
        if (startIdx == -1) {
            return Integer.MIN_VALUE;
        }
        int valueStart = startIdx + prefix.length();
        int endIdx = str.indexOf(suffix, valueStart);
        if (endIdx == -1) {
            return Integer.MIN_VALUE;
        }
        String valueStr = str.substring(valueStart, endIdx);
        if ((valueStr == null) || (valueStr.equals(""))) {
            return Integer.MIN_VALUE;
        }
        try {
            return Integer.parseInt(valueStr);
        } catch (NumberFormatException e) {
        }
        return Integer.MIN_VALUE;
    }


    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative number. Callers must
     * compare against it exactly rather than test for a negative result.
     */
    static double parseDoubleBetween(String str, String prefix, String suffix) {
        if ((str == null) || (str.equals(""))) {
            return Double.MIN_VALUE;
        }
        int startIdx = str.indexOf(prefix);
        if (startIdx == -1) {
            return Double.MIN_VALUE;
        }
        int valueStart = startIdx + prefix.length();
        int endIdx = str.indexOf(suffix, valueStart);
        if (endIdx == -1) {
            return Double.MIN_VALUE;
        }
        String valueStr = str.substring(valueStart, endIdx);
        if ((valueStr == null) || (valueStr.equals(""))) {
            return Double.MIN_VALUE;
        }
        try {
            return Double.parseDouble(valueStr);
        } catch (NumberFormatException e) {
        }
        return Double.MIN_VALUE;
    }


    /**
     * The float version uses the sentinel Float.MIN_VALUE, also a tiny positive value.
     */
    static float parseFloatBetween(String str, String prefix, String suffix) {
        if ((str == null) || (str.equals(""))) {
            return Float.MIN_VALUE;
        }
        int startIdx = str.indexOf(prefix);
        if (startIdx == -1) {
            return Float.MIN_VALUE;
        }
        int valueStart = startIdx + prefix.length();
        int endIdx = str.indexOf(suffix, valueStart);
        if (endIdx == -1) {
            return Float.MIN_VALUE;
        }
        String valueStr = str.substring(valueStart, endIdx);
        if ((valueStr == null) || (valueStr.equals(""))) {
            return Float.MIN_VALUE;
        }
        try {
            return Float.parseFloat(valueStr);
        } catch (NumberFormatException e) {
        }
        return Float.MIN_VALUE;
    }


    /**
     * Keeps the prefix and suffix and replaces only the text between them with newValue, formatted
     * by a decoded pattern. Example: "x=1.5;" with prefix "x=" and suffix ";" keeps "x=" and ";".
     * Failure returns null, not a sentinel.
     */
    static String replaceDoubleBetween(String str, String prefix, String suffix, double newValue) {
        if ((str == null) || (str.equals(""))) {
            return null;
        }
        int startIdx = str.indexOf(prefix);
        if (startIdx == -1) {
            return null;
        }
        int valueStart = startIdx + prefix.length();
        int endIdx = str.indexOf(suffix, valueStart);
        if (endIdx == -1) {
            return null;
        }
        String before = str.substring(0, valueStart);
        String after = str.substring(endIdx);
        return before
                + String.format(Locale.CHINA,
                decode(76, -encodedBytes[296], encodedBytes[146] + 1), newValue) + after;
    }



    // Decodes an obfuscated string constant from encodedBytes
    private static String decode(int a, int b, int c) {
        // The first byte is 110 - c. Each later byte adds the next table entry, starting at index
        // a+4. The output is 46 - b bytes long. Interning makes equal results share one instance.
        int offset = 110 - c;
        byte[] d = encodedBytes;
        int i = a + 76 - 72;
        byte[] result = new byte[46 - b];
        int bi = 0;
        if (d == null) {
            offset = i + offset;
            i++;
        }
        for (;;) {
            result[bi] = (byte) offset;
            if (bi++ == 45 - b)
                break;
            offset += d[i];
            i++;
        }
        return new String(result, 0).intern();
    }

    public static boolean enabledFlag = true;
    /**
     * Written by buildLocationStringWithMode. Its default of 3 is the same value that method uses
     * as its fallback.
     */
    public static int locMode = 3;
    public static double valueA = 0.0;
    public static double valueB = 0.0;
    public static double valueC = 0.0;
    public static double valueD = 0.0;
    public static int scanCount = 0;
    public static byte[] cachedBytes = null;
    public static boolean useCache = false;
    public static int statusCode = 0;
    public static float ratioLow = 1.1F;
    public static float ratioMid = 2.2F;
    public static float ratioHigh = 2.3F;
    public static float ratioMax = 3.8F;
    public static int levelMin = 3;
    public static int levelBase = 10;
    public static int levelSmall = 2;
    public static int levelSeven = 7;
    public static int limitA = 20;
    public static int limitB = 70;
    public static int limitC = 120;
    public static float speedA = 2.0F;
    public static float speedB = 10.0F;
    public static float speedC = 50.0F;
    public static float speedD = 200.0F;
    public static int bufferSize = 16;
    public static float smoothing = 0.9F;
    public static int scanIntervalMs = 10000;
    public static float threshold = 0.5F;
    public static float minAccuracy = 0.0F;
    public static float deltaStep = 0.1F;
    public static int sampleCount = 30;
    public static int queueLimit = 100;
    public static int maxAge = 420000;
    public static boolean autoStart = true;
    public static boolean autoStop = true;
    public static int batchSize = 20;
    public static int pollSeconds = 300;
    public static int pollMillis = 1000;
    public static long longTimeout = 900000L;
    public static long midTimeout = 420000L;
    public static long shortTimeout = 180000L;
    public static long retryDelay = 180000L;
    public static long heartbeatSeconds = 15L;
    public static long maxWait = 300000L;
    public static int maxRetry = 100;
    public static int mode = 0;
    public static int requestTimeout = 30000;
    public static int connectTimeout = 30000;
    public static float accuracyA = 10.0F;
    /**
     * speedLimit and stillCount bound mode 1. accuracyB, stillLimit and stillMin bound mode 2 in
     * buildLocationStringWithMode.
     */
    public static float speedLimit = 6.0F;
    public static float accuracyB = 10.0F;
    public static int stillCount = 60;
    public static int stillLimit = 70;
    public static int stillMin = 6;
    public static final boolean ENABLED = true;
}
