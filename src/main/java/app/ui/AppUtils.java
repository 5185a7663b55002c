/*
 * Static helpers that read app and device state from an Android Context: version name,
 * permissions, manifest meta-data, connection type, a Build.DISPLAY comparison against a stored
 * preference, and the size of a file under the app's package. Many string literals are rebuilt at
 * run time by decode from the encodedStrings table, with offsets, lengths and seeds often read
 * from that same table. Several static settings sit behind getters and setters. Two HandlerThreads
 * are started when the class loads so that their handlers can be fetched later. It also offers hex
 * encoding, deflate compression and date-to-seconds parsing.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.DeflaterOutputStream;

import analytics.internal.PreferenceUtil;

public final class AppUtils {
    /**
     * Source for decode, read as a run of signed deltas from a start position. Several call sites
     * also read single entries from it as offset, length or seed arguments, so editing any entry
     * changes every string built from it.
     */
    private static final byte[] encodedStrings = new byte[]{(byte)85, (byte)79, (byte)-42, (byte)79, (byte)-31, (byte)42, (byte)-43, (byte)15, (byte)-9, (byte)-11, (byte)7, (byte)13, (byte)8, (byte)-14, (byte)22, (byte)-18, (byte)16, (byte)-12, (byte)2, (byte)12, (byte)-4, (byte)3, (byte)28, (byte)-18, (byte)-8, (byte)15, (byte)6, (byte)-1, (byte)-23, (byte)5, (byte)-1, (byte)1, (byte)-6, (byte)11, (byte)5, (byte)8, (byte)46, (byte)-27, (byte)31, (byte)1, (byte)10, (byte)-11, (byte)15, (byte)-9, (byte)-11, (byte)7, (byte)13, (byte)8, (byte)-14, (byte)22, (byte)-18, (byte)1, (byte)21, (byte)-17, (byte)17, (byte)8, (byte)-10, (byte)2, (byte)6, (byte)56, (byte)13, (byte)2, (byte)-51, (byte)5, (byte)-17, (byte)21, (byte)53, (byte)-56, (byte)1, (byte)8, (byte)-7, (byte)-1, (byte)-4, (byte)19, (byte)56, (byte)-51, (byte)-10, (byte)4, (byte)53, (byte)4, (byte)10, (byte)-6, (byte)1, (byte)12, (byte)-66, (byte)17, (byte)-5, (byte)-9, (byte)71, (byte)-11, (byte)12, (byte)-12, (byte)5, (byte)8, (byte)7, (byte)56, (byte)-64, (byte)13, (byte)-11, (byte)7, (byte)6, (byte)-8, (byte)2, (byte)12, (byte)-4, (byte)3, (byte)66, (byte)-17, (byte)0, (byte)2, (byte)0, (byte)-12, (byte)2, (byte)-10, (byte)19, (byte)11, (byte)-13, (byte)-1, (byte)10, (byte)-1, (byte)9, (byte)-18, (byte)14, (byte)1, (byte)21, (byte)-17, (byte)17, (byte)-31, (byte)42, (byte)-43, (byte)15, (byte)-9, (byte)-11, (byte)7, (byte)13, (byte)8, (byte)-14, (byte)22, (byte)-12, (byte)10, (byte)-12, (byte)2, (byte)20, (byte)-4, (byte)4, (byte)19, (byte)-18, (byte)-8, (byte)15, (byte)6, (byte)-1, (byte)-16, (byte)5, (byte)2, (byte)15, (byte)-7, (byte)-4, (byte)36, (byte)-27, (byte)4, (byte)50, (byte)-3, (byte)9, (byte)-11, (byte)2, (byte)11, (byte)-5, (byte)-51, (byte)5, (byte)-17, (byte)21, (byte)52, (byte)-51, (byte)5, (byte)-17, (byte)21, (byte)52, (byte)-16, (byte)62, (byte)-23, (byte)-33, (byte)5, (byte)4, (byte)16, (byte)-21, (byte)19, (byte)-11, (byte)1, (byte)12, (byte)-4, (byte)3, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)-10, (byte)3, (byte)2, (byte)11, (byte)4, (byte)-15, (byte)13, (byte)-11, (byte)15, (byte)-9, (byte)-3, (byte)9, (byte)5, (byte)-1, (byte)1, (byte)-6, (byte)11, (byte)-13, (byte)2, (byte)7, (byte)8, (byte)-18, (byte)-19, (byte)26, (byte)-2, (byte)-18, (byte)-4, (byte)13, (byte)-4, (byte)-72, (byte)13, (byte)3, (byte)-66, (byte)13, (byte)9, (byte)-15, (byte)15, (byte)3, (byte)7, (byte)-15, (byte)0, (byte)15, (byte)1, (byte)-11, (byte)70, (byte)2, (byte)2, (byte)2, (byte)46, (byte)2, (byte)-21, (byte)2, (byte)30, (byte)2, (byte)-35, (byte)2, (byte)-4, (byte)2, (byte)-62, (byte)13, (byte)-16, (byte)1, (byte)36, (byte)-27, (byte)4, (byte)50};
    /**
     * Start position passed to decode by several callers, sometimes adjusted with OR or
     * subtraction before use.
     */
    private static int baseOffset = 177;
    /**
     * Lowercase hex alphabet indexed by a 4-bit value from 0 to 15; used by toHex.
     */
    static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    /**
     * This flag and defaultTimeout, cacheTtl, refreshInterval and maxCount are only stored and
     * returned by their accessors, with no checks on the values set. Of these settings, only
     * maxFileSize is read by another method in this class.
     */
    private static boolean enabled = true;
    private static Long defaultTimeout = Long.valueOf(30L);
    private static Long cacheTtl = Long.valueOf(86400L);
    /**
     * Byte limit for isFileOversized; a negative value turns that check off.
     */
    private static Long maxFileSize = Long.valueOf(1000L);
    private static Long refreshInterval = Long.valueOf(1800L);
    private static int maxCount = Integer.MAX_VALUE;

    /**
     * Both threads are started in the static block when the class loads, so the handler getters
     * can later obtain their loopers.
     */
    private static HandlerThread firstThread = new HandlerThread(decode(123, encodedStrings[52], encodedStrings[22]));
    private static Handler firstHandler;
    private static HandlerThread secondThread;
    private static Handler secondHandler;


    static {
        firstThread.start();
        secondThread = new HandlerThread(decode(encodedStrings[108], encodedStrings[52], encodedStrings[22]));
        secondThread.start();
    }

    // Rebuilds a string from the encoded table: each byte is a delta from the previous character
    private static String decode(int offset, int length, int seed) {
        // Reading starts four entries past offset and the output has length + 4 bytes, so length +
        // 3 table entries are consumed. The first byte is seed + 44, and each later byte is the
        // previous one minus the next table entry plus 2. For example, seed 0 gives 44, and a
        // following entry of 3 gives 44 - 3 + 2 = 43.
        int position = offset + 4;
        int index = -1;
        byte[] table = encodedStrings;
        int size = length + 4;
        int current = seed + 44;
        byte[] result = new byte[size];
        int last = size - 1;
        if (table == null) {
            position++;
            current = last + -current + 2;
        }
        while (true) {
            index++;
            // The cast keeps only the low 8 bits, so a running value above 127 or below -128 wraps
            // around.
            result[index] = (byte) current;
            if (index == last) {
                // The constructor with a high byte of 0 maps each byte to one char from 0 to 255,
                // so -1 becomes char 255. Interning lets equal results share one instance.
                return new String(result, 0).intern();
            }
            byte delta = table[position];
            position++;
            current = current + -delta + 2;
        }
    }

    public AppUtils() {
    }

    public static void reset() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * String.valueOf turns a null versionName into the text "null". If the package is not found, a
     * decoded fallback is returned instead.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return String.valueOf(packageManager.getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return decode(212, encodedStrings[21], 73);
        }
    }

    /**
     * True only when PackageManager reports PERMISSION_GRANTED for this app's own package name;
     * any other result gives false.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean granted;
        if(context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            granted = true;
        } else {
            granted = false;
        }

        return granted;
    }

    /**
     * Null and the empty string are replaced by a decoded default. A string of only spaces is not
     * empty here and is returned unchanged.
     */
    public static String defaultIfEmpty(String value) {
        String result;
        if(value != null && !value.equals("")) {
            result = value;
        } else {
            result = decode(baseOffset | 0xa, encodedStrings[33], encodedStrings[77]);
        }

        return result;
    }

    public static Long getRefreshInterval() {
        return refreshInterval;
    }

    public static void setRefreshInterval(Long value) {
        refreshInterval = value;
    }

    /**
     * Builds a path from a decoded prefix, the package name, a decoded separator and a file name
     * that itself wraps the package name, then compares that file's length with maxFileSize.
     * File.length returns 0 for a missing file. With the default limit of 1000, a missing file or
     * one of exactly 1000 bytes gives false, and one of 1001 bytes gives true.
     */
    public static boolean isFileOversized(Context context) {
        boolean oversized;
        if(maxFileSize < 0L) {
            oversized = false;
        } else {
            String packageName = context.getPackageName();
            String fileName = (new StringBuilder(decode(-encodedStrings[259], encodedStrings[122], 60))).append(packageName).append(decode(230, encodedStrings[108], encodedStrings[18])).toString();
            File file = new File((new StringBuilder(decode(163, encodedStrings[10], encodedStrings[21]))).append(packageName).append(decode(233, encodedStrings[40], encodedStrings[21])).append(fileName).toString());
            if(file.length() > maxFileSize.longValue()) {
                oversized = true;
            } else {
                oversized = false;
            }
        }

        return oversized;
    }

    public static void setMaxFileSize(Long value) {
        maxFileSize = value;
    }

    /**
     * Each byte becomes two lowercase digits, high nibble first. Masking after sign extension
     * keeps negative bytes correct: -1 gives (0xFF & 0xF0) >> 4 = 15 and 0xFF & 15 = 15, so "ff".
     * Null gives null, and an empty array gives an empty string.
     */
    public static String toHex(byte[] bytes) {
        String result;
        if(bytes == null) {
            result = null;
        } else {
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            int length = bytes.length;

            for(int i = 0; i < length; ++i) {
                byte value = bytes[i];
                builder.append(HEX_DIGITS[(value & 240) >> 4]).append(HEX_DIGITS[value & 15]);
            }

            result = builder.toString();
        }

        return result;
    }

    public static String getDefaultValue() {
        byte offset = encodedStrings[171];
        byte length = encodedStrings[257];
        // The returned string uses a length read from the table and a seed of twice that length.
        String value = decode(offset, length, length << 1);
        new StringBuilder(decode(encodedStrings[257], encodedStrings[18], encodedStrings[5] - 1)).append(value).toString();
        return value;
    }

    /**
     * Returns two slots: index 0 holds the connection type and index 1 the mobile subtype name.
     * Both start as the same decoded default. Without the permission checked below, or without a
     * ConnectivityManager, slot 0 keeps that default.
     */
    public static String[] getNetworkType(Context context) {
        String[] result = new String[]{decode(24, encodedStrings[21], encodedStrings[5] - 1), decode(24, encodedStrings[21], encodedStrings[5] - 1)};
        if(context.getPackageManager().checkPermission(decode(encodedStrings[0], -encodedStrings[259], encodedStrings[66]), context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            result[0] = decode(24, encodedStrings[21], encodedStrings[5] - 1);
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(decode(201, encodedStrings[12], encodedStrings[59] - 1));
            if(connectivityManager == null) {
                result[0] = decode(24, encodedStrings[21], encodedStrings[5] - 1);
            } else {
                // Wi-Fi is checked first, so it wins when both
                // Wi-Fi and mobile are connected.
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
                    result[0] = decode(baseOffset - 4, encodedStrings[31], -encodedStrings[6]);
                } else {
                    // Reached only when Wi-Fi is not connected. Only this branch fills slot 1, and
                    // if mobile is not connected either, both slots keep their defaults.
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if(mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
                        result[0] = decode(223, encodedStrings[31], encodedStrings[26]);
                        result[1] = mobileInfo.getSubtypeName();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Compares Build.DISPLAY with the value stored under a decoded key in preferences obtained
     * through PreferenceUtil. A missing or empty stored value counts as changed, as does any
     * difference; only an exact match gives false. The method only reads the preference.
     */
    public static boolean isBuildChanged(Context context) {
        byte length = encodedStrings[108];
        String prefsName = decode(227, length, length | 0x3a);
        SharedPreferences preferences = PreferenceUtil.getPreferences(context, prefsName);
        String display = Build.DISPLAY;
        byte keyLength = encodedStrings[10];
        String key = decode(baseOffset, keyLength, encodedStrings[249]);
        String stored = preferences.getString(key, "");
        String prefix = decode(147, keyLength, keyLength | 0x30);
        StringBuilder builder = (new StringBuilder(prefix)).append(display).append(decode(259, encodedStrings[29], encodedStrings[108]));
        builder.append(stored).toString();
        boolean changed = true;
        if("".equals(stored)) {
            changed = true;
        } else if(!stored.equals(display)) {
            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    /**
     * Looks up one decoded meta-data key in the app's manifest. It falls back to the package name
     * when the value is absent, empty or whitespace-only. Any exception from the lookup is ignored
     * and leads to the same fallback.
     */
    public static String getMetaOrPackage(Context context) {
        String value = "";

        try {
            // Without GET_META_DATA, metaData is not filled in.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(applicationInfo != null) {
                String key = decode(218, encodedStrings[18], encodedStrings[52]);
                Object meta = applicationInfo.metaData.get(key);
                if(meta != null) {
                    value = meta.toString();
                }
            }
        } catch (Exception e) {
            ;
        }

        String result;
        if(value != null && value.trim().length() != 0) {
            result = value;
        } else {
            result = context.getPackageName();
        }

        return result;
    }

    /**
     * Works like getMetaOrPackage but with a different decoded key, a null check on metaData, and
     * a decoded default in place of the package name. A whitespace-only value is returned as is.
     */
    public static String getAppMetaString(Context context) {
        String value = decode(24, encodedStrings[21], encodedStrings[5] - 1);

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(applicationInfo != null && applicationInfo.metaData != null) {
                Object meta = applicationInfo.metaData.get(decode(157, encodedStrings[21], -encodedStrings[28]));
                if(meta != null) {
                    value = meta.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Deflates data into zlib-format bytes held in memory.
     */
    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream byteStream = null;
        DeflaterOutputStream deflaterStream = null;
        byte[] result = null;

        try {
            byteStream = new ByteArrayOutputStream();
            deflaterStream = new DeflaterOutputStream(byteStream);
            deflaterStream.write(data);
            // Closing before toByteArray finishes the deflate stream, so its final block and
            // checksum are in the buffer when it is read.
            deflaterStream.close();
            result = byteStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(deflaterStream != null) {
                try {
                    deflaterStream.close();
                    byteStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }

    public static void setMaxCount(int value) {
        maxCount = value;
    }

    public static int getMaxCount() {
        return maxCount;
    }

    public static void setDefaultTimeout(Long value) {
        defaultTimeout = value;
    }

    public static Long getDefaultTimeout() {
        return defaultTimeout;
    }

    public static void setCacheTtl(Long value) {
        cacheTtl = value;
    }

    public static Long getCacheTtl() {
        return cacheTtl;
    }

    /**
     * Parses text with a decoded SimpleDateFormat pattern in the default locale and time zone and
     * returns whole seconds since the epoch. A new formatter per call avoids sharing one across
     * threads. Unparseable text gives 0, and the division truncates, so 1500 ms becomes 1 s.
     */
    public static long parseTimeSeconds(String text) {
        String pattern = decode(246, encodedStrings[40], 77);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        long millis = 0L;

        try {
            Date date = format.parse(text);
            if(date != null) {
                millis = date.getTime();
            }
        } catch (ParseException e) {
            e.toString();
        }

        return millis / 1000L;
    }

    /**
     * Creates the handler lazily on the first call. getLooper waits until the started thread has
     * its looper and returns null if the thread is not alive. In that case null is returned, and a
     * later call tries again.
     */
    public static Handler getFirstHandler() {
        if (firstHandler == null) {
            final Looper looper = firstThread.getLooper();
            if (looper != null) {
                firstHandler = new Handler(looper);
            } else {
                return null;
            }
        }
        return firstHandler;
    }

    /**
     * Same lazy creation as getFirstHandler, but for secondThread.
     */
    public static Handler getSecondHandler() {
        if (secondHandler == null) {
            final Looper looper = secondThread.getLooper();
            if (looper != null) {
                secondHandler = new Handler(looper);
            } else {
                return null;
            }
        }
        return secondHandler;
    }
}
