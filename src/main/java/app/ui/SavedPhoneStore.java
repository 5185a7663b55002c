/*
 * Static helpers that read device and app facts from Build, system services and the package
 * manager, convert dp to pixels in two ways, and run vibration patterns. The id readers catch
 * failures, such as a missing phone-state permission, and return empty strings. getDeviceUuid
 * joins the IMEI with the Android id and turns the pair into one name-based id.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * The phone's maker, model, ids and screen, the app's version, vibration and dp to pixel conversion.
 */
public class SavedPhoneStore {
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** Metrics of the default display, in pixels. */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Fills a new DisplayMetrics on each call; callers may change it freely.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values. Example at density 2.0: 3.6 dp
        // gives 7.2 + 0.5 = 7.7, so 7; 3.8 dp gives 8.1, so 8. A negative value such as -3 dp
        // gives -5.5, which truncates to -5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** dp to pixels as the framework converts dimensions, the fraction cut off. */
    public static int dpToPxExact(Context context, float dp) {
        // Example at density 2.0: 3.8 dp gives 7.6, which truncates to 7, where dpToPx gives 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    /** 0 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The IMEI, or "" when the phone state may not be read. */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            // A null IMEI becomes "", so callers never receive null.
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The SIM's own number, or "" when unknown. */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            return number != null ? number : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** A name-based id of this device (IMEI and Android id), the same on every call. */
    public static String getDeviceUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id is appended as the text "null" by string concatenation, and an empty
        // IMEI leaves only the Android id.
        return UuidUtils.uuidFromString(getDeviceId(context) + androidId);
    }

    /** Vibrates count times, half a second each with a short pause between. */
    public static void vibrate(Context context, int count) {
        // Example: count 2 gives {0, 500, 300, 500}: start at once, buzz 500 ms, pause 300 ms,
        // buzz 500 ms. The -1 below plays the pattern once. Count 0 gives an empty pattern, and a
        // negative count throws here.
        long[] pattern = new long[count * 2];
        for (int i = 0; i < count; i++) {
            pattern[i * 2] = i == 0 ? 0 : 300;
            pattern[i * 2 + 1] = 500;
        }
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);
    }
}
