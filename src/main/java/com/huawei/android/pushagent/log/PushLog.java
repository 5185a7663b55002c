/*
 * Writes formatted entries to the Android log through a lazily created singleton whose
 * synchronized logInternal serializes the building of entries. Each public level method passes
 * depth 2, so an entry records the file and line of the code that called it, and entries are built
 * only when Log.isLoggable allows the level for logTag. init, given a context, fills the static
 * appName from the package name and sets printTag, the tag actually printed, to the value
 * getLogPrefix picks. Tags, separators and error text are decoded from the byte table at class
 * load or per call.
 */
package com.huawei.android.pushagent.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class PushLog {
    private static final byte[] obfuscatedBytes = {
        (byte) 126,
        (byte) -65,
        (byte) 39,
        (byte) 84,
        (byte) 8,
        (byte) -6,
        (byte) -67,
        (byte) 54,
        (byte) 9,
        (byte) -24,
        (byte) 18,
        (byte) -22,
        (byte) 0,
        (byte) -63,
        (byte) 47,
        (byte) 9,
        (byte) -14,
        (byte) 10,
        (byte) -7,
        (byte) -10,
        (byte) -9,
        (byte) -58,
        (byte) 62,
        (byte) 1,
        (byte) -6,
        (byte) -15,
        (byte) -11,
        (byte) 2,
        (byte) -6,
        (byte) 5,
        (byte) 2,
        (byte) 33,
        (byte) -6,
        (byte) -15,
        (byte) -32,
        (byte) 31,
        (byte) -12,
        (byte) -24,
        (byte) -20,
        (byte) -21,
        (byte) 1,
        (byte) -11,
        (byte) 1,
        (byte) 66,
        (byte) -11,
        (byte) -7,
        (byte) -1,
        (byte) -3,
        (byte) 4,
        (byte) -13,
        (byte) -82,
        (byte) 79,
        (byte) -8,
        (byte) 2,
        (byte) -7,
        (byte) -19,
        (byte) -2,
        (byte) -64,
        (byte) -6,
        (byte) 7,
        (byte) -4,
        (byte) -80,
        (byte) 83,
        (byte) -9,
        (byte) -13,
        (byte) 7,
        (byte) -19,
        (byte) -29,
        (byte) 31,
        (byte) -12,
        (byte) -75,
        (byte) 63,
        (byte) -6,
        (byte) 16,
        (byte) -6,
        (byte) -18,
        (byte) -47,
        (byte) -2,
        (byte) 9,
        (byte) -14,
        (byte) 10,
        (byte) -7,
        (byte) -10,
        (byte) -9,
        (byte) 11,
        (byte) -11,
        (byte) 1,
        (byte) -6,
        (byte) -15,
        (byte) -20,
        (byte) -50,
        (byte) 33,
        (byte) -6,
        (byte) -15,
        (byte) -32,
        (byte) 31,
        (byte) -12
    };
    private static int decodeKey = 248;
    private static String appName = "";
    private static PushLog instance = null;
    /**
     * Static initializers run in textual order after the byte table is assigned. Moving these
     * above it would make decode fail on a null table.
     */
    private static String logTag = decode(PushLog.obfuscatedBytes[59], PushLog.obfuscatedBytes[29], PushLog.obfuscatedBytes[12]);
    private static String printTag = decode(PushLog.obfuscatedBytes[12], -PushLog.obfuscatedBytes[5], -PushLog.obfuscatedBytes[9]);

    // Rebuilds an obfuscated string from the byte table.
    private static String decode(int offset, int length, int start) {
        // The output has length+1 bytes and starts at 104 - start. Each later byte i is the
        // previous byte plus table[90 - offset + i], plus 4, so offset 87 with length 2 gives 3
        // bytes using table[4] and table[5].
        int size = length + 1;
        int value = 104 - start;
        byte[] table = obfuscatedBytes;
        int index = -1;
        int position = 91 - offset;
        byte[] result = new byte[size];
        int last = size - 1;
        if (table == null) {
            int previous = position;
            position++;
            value = previous + last + 4;
        }
        while (true) {
            index++;
            result[index] = (byte) value;
            if (index == last) {
                return new String(result, 0).intern();
            }
            byte step = table[position];
            position++;
            value = value + step + 4;
        }
    }

    private PushLog() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PushLog getInstance() {
        if (null == instance) {
            instance = new PushLog();
        }
        return instance;
    }

    public static String stackTraceToString(Throwable throwable) {
        // Android's helper returns an empty string for a null throwable.
        return Log.getStackTraceString(throwable);
    }

    private synchronized void logInternal(int level, String tag, String message, Throwable throwable, int depth) {
        try {
            // Filtering uses logTag, not printTag. With Android's default level only INFO and
            // above pass, so debug and verbose entries are dropped unless enabled for logTag.
            if (isLoggable(level)) {
                String prefix = decode((decodeKey & 52), obfuscatedBytes[12], -obfuscatedBytes[49]);
                String name = Thread.currentThread().getName();
                byte b = obfuscatedBytes[12];
                String text = new StringBuilder(String.valueOf(prefix)).append(name).append(decode(87, b, b | 59)).append(Thread.currentThread().getId()).append(decode((decodeKey & 52), obfuscatedBytes[12], obfuscatedBytes[84])).append(message).toString();
                // A fresh trace puts logInternal at index 0 and the public wrapper at 1, so depth
                // 2 is the wrapper's caller, whose file and line are appended. With a shorter
                // trace only appName and a fixed suffix are added.
                StackTraceElement[] stackTrace = new Throwable().getStackTrace();
                if (stackTrace.length > depth) {
                    String separator = decode(87, obfuscatedBytes[12], -obfuscatedBytes[57]);
                    b = obfuscatedBytes[12];
                    text = new StringBuilder(String.valueOf(text)).append(separator).append(appName).append(decode(87, b, b | 57)).append(stackTrace[depth].getFileName()).append(decode(60, obfuscatedBytes[12], obfuscatedBytes[12] | 46)).append(stackTrace[depth].getLineNumber()).append(decode(87, obfuscatedBytes[12], obfuscatedBytes[71])).toString();
                } else {
                    String separator = decode(87, obfuscatedBytes[12], -obfuscatedBytes[57]);
                    String suffix = decode((decodeKey & 52), -obfuscatedBytes[25], 57);
                    text = new StringBuilder(String.valueOf(text)).append(separator).append(appName).append(suffix).toString();
                }
                if (null != throwable) {
                    // A throwable is added on a new line as its full stack trace text.
                    text = new StringBuilder(String.valueOf(text)).append("\n").append(stackTraceToString(throwable)).toString();
                }
                Log.println(level, printTag, text);
                return;
            }
        } catch (Exception e) {
            Log.e(decode(60, -obfuscatedBytes[36], -obfuscatedBytes[9]), decode(obfuscatedBytes[31], -obfuscatedBytes[55], obfuscatedBytes[29]) + e.toString(), e);
        }
    }

    public static synchronized void init(Context context) {
        if (null == instance) {
            getInstance();
        }
        // Once appName is set, later calls return here, so printTag stays as the first call that
        // found a package name left it.
        if (!TextUtils.isEmpty(appName)) {
            return;
        }
        String packageName = context.getPackageName();
        if (null != packageName) {
            byte b = obfuscatedBytes[23];
            String separator = decode(b, b, -obfuscatedBytes[36]);
            // split treats the decoded separator as a regular expression. appName becomes the last
            // segment and stays empty if the package name gives none.
            String[] parts = packageName.split(separator);
            if (parts.length > 0) {
                appName = parts[parts.length - 1];
            }
        }
        printTag = getLogPrefix(context);
    }

    public static void debug(String tag, String message) {
        getInstance().logInternal(Log.DEBUG, tag, message, null, 2);
    }

    public static void debugThrowable(String tag, String message, Throwable throwable) {
        getInstance().logInternal(Log.DEBUG, tag, message, throwable, 2);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        try {
            // The message is formatted before the level check, so String.format runs even when the
            // entry is dropped. A bad format is caught below and reported with Log.e.
            getInstance().logInternal(Log.DEBUG, tag, String.format(format, args), null, 2);
        } catch (Exception e) {
            Log.e(decode(60, -obfuscatedBytes[36], -obfuscatedBytes[9]), decode(obfuscatedBytes[31], -obfuscatedBytes[55], obfuscatedBytes[29]) + e.toString(), e);
        }
    }

    private static boolean isLoggable(int level) {
        return Log.isLoggable(logTag, level);
    }

    public static String getLogPrefix(Context context) {
        String baseTag = decode(60, -obfuscatedBytes[36], -obfuscatedBytes[9]);
        if (null == context) {
            return baseTag;
        }
        // Two specific package names get a decoded substring of the base tag replaced or removed.
        // A null context or any other package keeps the base tag.
        if (decode(87, 27, obfuscatedBytes[29]).equals(context.getPackageName())) {
            return baseTag.replace(decode(obfuscatedBytes[27], obfuscatedBytes[23], -obfuscatedBytes[39]), decode(-obfuscatedBytes[16], obfuscatedBytes[23], obfuscatedBytes[2]));
        } else if (decode(-obfuscatedBytes[49], -obfuscatedBytes[5], obfuscatedBytes[59]).equals(context.getPackageName())) {
            return baseTag.replace(decode(obfuscatedBytes[27], obfuscatedBytes[23], -obfuscatedBytes[39]), "");
        } else {
            return baseTag;
        }
    }

    public static void info(String tag, String message) {
        getInstance().logInternal(Log.INFO, tag, message, null, 2);
    }

    public static void infoThrowable(String tag, String message, Throwable throwable) {
        getInstance().logInternal(Log.INFO, tag, message, throwable, 2);
    }

    public static void verboseFormat(String tag, String format, Object... args) {
        try {
            getInstance().logInternal(Log.VERBOSE, tag, String.format(format, args), null, 2);
        } catch (Exception e) {
            Log.e(decode(60, -obfuscatedBytes[36], -obfuscatedBytes[9]), decode(obfuscatedBytes[31], -obfuscatedBytes[55], obfuscatedBytes[29]) + e.toString(), e);
        }
    }

    public static void warn(String tag, String message) {
        getInstance().logInternal(Log.WARN, tag, message, null, 2);
    }

    public static void errorThrowable(String tag, String message, Throwable throwable) {
        getInstance().logInternal(Log.ERROR, tag, message, throwable, 2);
    }

    public static void error(String tag, String message) {
        getInstance().logInternal(Log.ERROR, tag, message, null, 2);
    }

    public static void verboseThrowable(String tag, String message, Throwable throwable) {
        getInstance().logInternal(Log.VERBOSE, tag, message, throwable, 2);
    }

    public static void verbose(String tag, String message) {
        getInstance().logInternal(Log.VERBOSE, tag, message, null, 2);
    }
}
