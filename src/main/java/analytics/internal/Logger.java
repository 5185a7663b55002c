/*
 * Static wrapper over android.util.Log; DEBUG is a public flag read on every call, so setting it
 * changes the output of later calls.
 */
package analytics.internal;

import android.util.Log;

/**
 * Log output of the analytics package. Debug, info and warning lines are written only while DEBUG
 * is set; errors always.
 */
public class Logger {
    public static boolean DEBUG = false;

    public static void debug(String tag, String message) {
        if (DEBUG) Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        if (DEBUG) Log.i(tag, message);
    }

    /**
     * Logs the throwable's stack trace along with the message.
     */
    public static void info(String tag, String message, Throwable e) {
        if (DEBUG) Log.i(tag, message, e);
    }

    public static void warn(String tag, String message) {
        if (DEBUG) Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
