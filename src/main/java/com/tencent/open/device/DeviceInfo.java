/*
 * Gathers device identifiers, display size, locale and network details as strings, keeping most
 * results in static fields so later calls skip the system lookups. Each getter checks its cache
 * first, then a null context. It then asks a system service or Settings and falls back to an empty
 * string or null on failure. getDeviceInfo combines getImei, Build fields, display metrics and
 * NetworkUtils results into one '&'-joined string and caches it for the process. Every service
 * name, setting key and label comes from decryptString over the shared table.
 */
package com.tencent.open.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.open.log.LogManager;
import com.tencent.open.utils.Global;

import java.util.Locale;

/**
 * Collects device, display and network details. Most values are cached in static fields for the
 * life of the process.
 */
public class DeviceInfo {
    private static String cachedScreenSize;
    private static final byte[] encodedStrings = {
            81, -48, -105, -28, -15, -3, -15, 33, 4, -10, -9, -28, 3, 28, -2, -26, -14, -3, -14, -4, 35, 3, -8, -14, 33, -24, -1, -25, -8, -5, -6, -6, -21, -6, -26, -4, -14, -4, -28, 6, -18, 36, -45, 2, -18, -14, -4, 17, -48, -3, -20, 15, -42, 0, -14, -13, -17, -4, -17, 4, -10, 3, -8, -14, -13, 0, -12, -18, 36, 1, -24, -18, 45, -9, -26, 29, -46, 1, -9, -22, 20, -31, -13, 23, -46, -11, -25, 2, -25, -11, 42, -11, -11, -15, 43, -3, -18, -10, -2, -16, -21, -8, -7, 0, -35, 49, 3, -16, -1, -22, -19
    };
    /**
     * Only read. With the value 74, encodedKey & 496 is 64, encodedKey >>> 1 is 37 and encodedKey
     * - 2 is 72, all used as decryptString arguments.
     */
    private static int encodedKey = 74;
    /**
     * These three caches are package-private, unlike the others, so code in this package can read
     * or reset them directly.
     */
    static String cachedImei = null;
    static String cachedSimSerial = null;
    static String cachedSecureSetting = null;
    /**
     * Once set, it is never rebuilt. An IMEI that was empty when it was built stays empty inside
     * it.
     */
    private static String cachedDeviceInfo = null;

    /**
     * Returns "" for a null context, no manager, no connection info, or a permission failure.
     * Otherwise the value is returned as the platform gives it.
     */
    public static String getMacAddress() {
        try {
            // The context comes from Global, not from a parameter.
            Context context = Global.getContext();
            if (null == context) {
                return "";
            }
            WifiManager wifiManager = (WifiManager) context.getSystemService(decryptString(encodedStrings[72], encodedStrings[47], encodedStrings[69]));
            if (wifiManager == null) {
                return "";
            }
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                return "";
            }
            // Not cached, so every call queries WifiManager again.
            return connectionInfo.getMacAddress();
        } catch (SecurityException e) {
            // Only SecurityException is caught. Other runtime exceptions reach the caller.
            LogManager.errorWithThrowable(decryptString(encodedKey & 496, -encodedStrings[102], encodedStrings[94]),
                    decryptString(encodedStrings[7], encodedStrings[53], encodedStrings[47]), e);
            return "";
        }
    }

    /**
     * The cache is set to "" before the lookup. An empty cache counts as missing, so a failed
     * lookup is retried on the next call. The result has the form width, separator, height.
     */
    public static String getScreenSize(Context context) {
        String str;
        if (!TextUtils.isEmpty(cachedScreenSize)) {
            return cachedScreenSize;
        }
        if (null == context) {
            return "";
        }
        cachedScreenSize = "";
        WindowManager wm = (WindowManager) context.getSystemService(decryptString(encodedStrings[53], encodedStrings[51], encodedStrings[69]));
        if (null != wm) {
            // Display width and height follow the current rotation. Since the first non-empty
            // result is cached, later calls keep the orientation seen on that first call.
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            str = decryptString(98, encodedStrings[80], encodedStrings[53]);
            cachedScreenSize = width + str + height;
        }
        return cachedScreenSize;
    }

    public static String getLanguage2() {
        // Not cached, so it follows any change to the default locale, for example giving "en".
        return Locale.getDefault().getLanguage();
    }

    /**
     * Cached only once non-empty, so a null or empty result is fetched again next time. A null
     * result is returned as null. If the call throws, the cache is left unchanged and "" is
     * returned.
     */
    public static String getImei(Context context) {
        if (cachedImei != null && cachedImei.length() > 0) {
            return cachedImei;
        }
        if (null == context) {
            return "";
        }
        try {
            // The cast service is used without a null check. A missing service raises
            // NullPointerException, which the catch turns into "".
            cachedImei = ((TelephonyManager) context.getSystemService(decryptString(-encodedStrings[85], -encodedStrings[99], -encodedStrings[22]))).getDeviceId();
            return cachedImei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same caching and failure rules as getImei.
     */
    public static String getSimSerialNumber2(Context context) {
        if (cachedSimSerial != null && cachedSimSerial.length() > 0) {
            return cachedSimSerial;
        }
        if (null == context) {
            return "";
        }
        try {
            // A missing service is handled the same way as in getImei.
            cachedSimSerial = ((TelephonyManager) context.getSystemService(decryptString(-encodedStrings[85], -encodedStrings[99], -encodedStrings[22]))).getSimSerialNumber();
            return cachedSimSerial;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same caching and failure rules as getImei, reading a secure setting.
     */
    public static String getSecureSettingValue(Context context) {
        if (cachedSecureSetting != null && cachedSecureSetting.length() > 0) {
            return cachedSecureSetting;
        }
        if (null == context) {
            return "";
        }
        try {
            cachedSecureSetting = Settings.Secure.getString(context.getContentResolver(), decryptString(encodedStrings[0], -encodedStrings[85], encodedStrings[83]));
            return cachedSecureSetting;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Built once and then served from the cache. It holds key/value pairs joined by '&': IMEI,
     * model, release, SDK level, network name, a 1/0 storage-state flag, width*height,
     * manufacturer and network type name. Any exception, such as a null context, returns null
     * without caching, so the next call tries again.
     */
    public static String getDeviceInfo(Context context) {
        try {
            // Only null counts as missing. The string is never rebuilt even if identifiers that
            // were empty later become available.
            if (cachedDeviceInfo == null) {
                WindowManager wm = (WindowManager) context.getSystemService(decryptString(encodedStrings[53], encodedStrings[51], encodedStrings[69]));
                DisplayMetrics metric = new DisplayMetrics();
                // A null WindowManager throws here. The catch then returns null without caching.
                wm.getDefaultDisplay().getMetrics(metric);
                StringBuilder localStringBuilder = new StringBuilder();
                // getImei can return null, and StringBuilder writes that as the text "null".
                localStringBuilder.append(decryptString(102, -encodedStrings[99], encodedStrings[51])).append(getImei(context)).append('&');
                localStringBuilder.append(decryptString(encodedStrings[90], encodedStrings[51], -encodedStrings[85])).append(Build.MODEL).append('&');
                localStringBuilder.append(decryptString(-encodedStrings[55], -encodedStrings[40], -encodedStrings[10])).append(Build.VERSION.RELEASE).append('&');
                localStringBuilder.append(decryptString(encodedKey - 2, -encodedStrings[66], encodedStrings[83])).append(Build.VERSION.SDK_INT).append('&');
                String str = NetworkUtils.queryNetworkName(context);
                // StringBuilder would append the text "null", so a null name becomes empty.
                if (str == null) {
                    str = "";
                }
                localStringBuilder.append(decryptString(92, -encodedStrings[55], -encodedStrings[9])).append(str).append('&');
                localStringBuilder.append(decryptString(98, -encodedStrings[16], -encodedStrings[29]))
                        .append(Environment.getExternalStorageState().equals(decryptString(51, -encodedStrings[16], -encodedStrings[85])) ? 1 : 0)
                        .append('&');
                // Uses DisplayMetrics pixels joined by '*', for example 1080*1920, rather than
                // getScreenSize's decoded separator.
                localStringBuilder.append(decryptString(-encodedStrings[102], -encodedStrings[55], encodedStrings[80])).append(metric.widthPixels).append('*').append(metric.heightPixels).append('&');
                localStringBuilder.append(decryptString(encodedKey >>> 1, -encodedStrings[99], -encodedStrings[85])).append(Build.MANUFACTURER).append(decryptString(102, encodedStrings[80], encodedStrings[0] + 1));
                // The last pair has no trailing '&'.
                localStringBuilder.append(decryptString(85, -encodedStrings[99], encodedStrings[69])).append(NetworkUtils.getNetworkTypeName(context));

                cachedDeviceInfo = localStringBuilder.toString();
            }
            return cachedDeviceInfo;
        } catch (Exception e) {
            return null;
        }
    }

    // Decodes a string from the encoded byte table
    private static String decryptString(int start, int count, int seed) {
        // Output length is 21 - count, and the first char is 120 - seed. Each later char subtracts
        // the next entry and 11, starting at index 106 - start. With count 20 it is one char and
        // reads nothing.
        int pos = 0;
        int value = 120 - seed;
        int length = 21 - count;
        int index = 106 - start;
        byte[] data = encodedStrings;
        // A count above 21 makes the array size negative and throws. A count of exactly 21 gives
        // an empty array, and the first store throws.
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (data == null) {
            index++;
            value = value + -last - 11;
        }
        while (true) {
            bytes[pos] = (byte) value;
            if (pos == last) {
                // Each char takes its byte as the low 8 bits with a zero high byte, so running
                // values wrap modulo 256. For example, 300 becomes 44.
                return new String(bytes, 0).intern();
            }
            pos++;
            byte b = data[index];
            index++;
            value = value + -b - 11;
        }
    }
}
