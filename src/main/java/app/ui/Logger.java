/*
 * Every line uses tag RequestQueue and Locale.US formatting, so numbers read the same on any
 * device. log writes only while enabled; e and error always write.
 */
package app.ui;

import android.util.Log;

import java.util.Locale;

/**
 * Log output of the request queue and its dispatchers; verbose lines only when the tag is loggable.
 */
public class Logger {
    public static final String TAG = "RequestQueue";
    public static final boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);
    /**
     * DEBUG is fixed when the class loads; enabled can be changed at runtime to turn verbose lines
     * on or off.
     */
    public static boolean enabled = DEBUG;

    public static void log(String format, Object... args) {
        if (enabled) {
            Log.v(TAG, String.format(Locale.US, format, args));
        }
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(Locale.US, format, args));
    }

    public static void error(Throwable tr, String format, Object... args) {
        Log.e(TAG, String.format(Locale.US, format, args), tr);
    }
}
