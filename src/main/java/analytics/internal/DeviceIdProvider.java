/*
 * Static readers over Android system services; each call queries the service anew and keeps no
 * state except the seed written to the general preferences. Identifier readers fall back from one
 * source to another, the telephony readers return fixed-size arrays whose slots are null when
 * unknown, and traffic counts come back only when both directions are counted.
 */
package analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Reads the device, network, SIM and package facts that go into an upload. Every reader that can
 * fail (missing permission, no service) gives null or a neutral value instead of throwing.
 */
public class DeviceIdProvider {

    /**
     * The Android id, or the wifi MAC address where there is none.
     */
    public static String getDeviceId(Context context) {
        String id = getAndroidId(context);
        // A null and an empty Android id are treated alike and fall through to the MAC address,
        // which may itself be null.
        return TextUtils.isEmpty(id) ? getMacAddress(context) : id;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress(Context context) {
        try {
            // Any exception here, such as a null manager or a refused permission, ends in the
            // catch and yields null.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A random id made on first use and kept in the general preferences, so it stays for the install.
     */
    public static synchronized String getSessionSeed(Context context) {
        SharedPreferences prefs = PreferenceUtil.getGeneralPreferences(context);
        String seed = prefs.getString("session_seed", null);
        if (seed == null) {
            seed = UUID.randomUUID().toString();
            // commit writes synchronously, so the seed is on disk before it is returned.
            prefs.edit().putString("session_seed", seed).commit();
        }
        return seed;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity manager is treated the same as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A link still connecting counts as available.
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * The active network's type name (for example WIFI or MOBILE), or null without a network.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? null : info.getTypeName();
    }

    /**
     * A debuggable build sends at once whatever the policy says.
     */
    public static boolean isDebugSendForced(Context context) {
        // Tests only the FLAG_DEBUGGABLE bit of the application flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Width and height of the display in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Index 0 is the width and index 1 the height, taken from the current resource metrics.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    private static TelephonyManager getTelephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The SIM's operator name and operator code (MCC + MNC).
     */
    public static String[] getSimInfo(Context context) {
        try {
            TelephonyManager tm = getTelephony(context);
            // Index 0 is the operator name and index 1 the numeric code; on failure both are null
            // but the array still has two slots, so callers can index it.
            return new String[]{tm.getSimOperatorName(), tm.getSimOperator()};
        } catch (Exception e) {
            return new String[]{null, null};
        }
    }

    public static String getCountryCode(Context context) {
        try {
            return getTelephony(context).getSimCountryIso();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Mobile country and network code of the serving network; both null when unknown.
     */
    public static String[] getCellIds(Context context) {
        String[] ids = new String[2];
        try {
            String operator = getTelephony(context).getNetworkOperator();
            // Needs more than three characters: the first three are the MCC and the rest the MNC,
            // so "31026" gives "310" and "26"; a shorter or null code leaves both slots null.
            if (operator != null && operator.length() > 3) {
                ids[0] = operator.substring(0, 3);
                ids[1] = operator.substring(3);
            }
        } catch (Exception e) {
        }
        return ids;
    }

    /**
     * Signal level 0 to 4 of the serving cell, -1 when unknown.
     */
    public static int getSignalStrength(Context context) {
        try {
            // The getSignalStrength method is missing on older platform levels, so Throwable is
            // caught to cover a missing-method error as well as ordinary failures.
            SignalStrength strength = getTelephony(context).getSignalStrength();
            return strength == null ? -1 : strength.getLevel();
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Bytes this app received and sent so far; null where the platform does not count them.
     */
    public static DeviceInfo3 getDeviceInfo(Context context) {
        // Counts are for this app's uid only, not the whole device.
        int uid = context.getApplicationInfo().uid;
        long received = TrafficStats.getUidRxBytes(uid);
        long sent = TrafficStats.getUidTxBytes(uid);
        // If either counter is unsupported, no partial object is made.
        if (received == TrafficStats.UNSUPPORTED || sent == TrafficStats.UNSUPPORTED) {
            return null;
        }
        return new DeviceInfo3(received, sent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra data; a missing package gives null, which the version
            // readers below pass on as null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The integer code becomes text, so 12 is returned as "12".
        return info == null ? null : String.valueOf(info.versionCode);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
