/*
 * Turns one log record into text. The text is the level name, a slash, a formatted timestamp,
 * milliseconds padded to three digits, the thread name in brackets, the tag in brackets, the
 * message and a newline. When a Throwable is given, a label and its stack trace follow, each
 * ending in a newline.
 */
package com.tencent.open.log;

import android.text.format.Time;
import android.util.Log;

public final class LogFormatter {
    private static final byte[] encodedStrings = {
            44, -128, -33, 82, -28, 21, 3, 55, -41, -5, 75, -61, -5, 66, -65, 8, 38, -11, -18, 43, -16, -18, 49, -7, 40, 54, -18, 5, 14, 7, -8, 9, 2, -75, 29, -23, -19
    };
    private static int encodedKey = 116;
    /**
     * Shared instance.
     */
    public static final LogFormatter instance = new LogFormatter();

    /**
     * Recognises the single-bit levels 1, 2, 4, 8, 16 and 32. Any other value, including combined
     * bits, gets the default name. Cases 2 through 32 and the default pass count 0, so each of
     * those names is one character.
     */
    public final String levelName(int level) {
        switch (level) {
            case 1:
                {
                    int seed = encodedStrings[32] - 1;
                    int count = seed - 1;
                    return decryptString(seed, count, count);
                }
            case 2:
                return decryptString(-encodedStrings[36], 0, 0);
            case 4:
                return decryptString(encodedStrings[28], 0, 0);
            case 8:
                return decryptString(0, 0, 0);
            case 16:
                return decryptString(-encodedStrings[18], 0, 0);
            case 32:
                return decryptString(encodedStrings[5] + 1, 0, 0);
            default:
                return decryptString(encodedStrings[19] - 1, 0, 0);
        }
    }

    public String format(int level, Thread currentThread, long timeMillis, String tag, String msg, Throwable err) {
        // Remainder of epoch milliseconds, used as the sub-second part after the formatted time.
        long ms = timeMillis % 1000L;
        Time time = new Time();
        time.set(timeMillis);
        StringBuilder sb = new StringBuilder();
        sb.append(levelName(level)).append('/')
                .append(time.format(decryptString(encodedStrings[22] + 1, -encodedStrings[20], encodedStrings[6])))
                .append('.');
        // Pad milliseconds to three digits
        if (ms < 10L) {
            int seed = encodedStrings[24] - 1;
            sb.append(decryptString(seed, seed & 1, encodedStrings[32]));
        } else if (ms < 100L) {
            // For example, ms 45 becomes "045", ms 123 is appended unchanged, and values below 10
            // get the decoded prefix from the previous branch.
            sb.append('0');
        }
        sb.append(ms).append(' ').append('[');
        // A null thread is shown as a fixed placeholder instead of a name.
        if (currentThread == null) {
            byte seed = encodedStrings[31];
            byte count = encodedStrings[32];
            sb.append(decryptString(seed, count, count - 2));
        } else {
            sb.append(currentThread.getName());
        }
        sb.append(']').append('[').append(tag).append(']').append(' ').append(msg).append('\n');
        if (err != null) {
            // The stack trace comes from Log.getStackTraceString and follows a decoded label, with
            // a newline closing the entry.
            sb.append(decryptString(encodedStrings[0] + 1, encodedStrings[28], -encodedStrings[36]))
                    .append(Log.getStackTraceString(err)).append('\n');
        }
        return sb.toString();
    }

    // Decodes a string from the encoded byte table
    private static String decryptString(int seed, int count, int start) {
        int index = start + 4;
        int value = 87 - seed;
        int length = count + 1;
        byte[] data = encodedStrings;
        int pos = -1;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = value + index++ - 3;
        }
        while (true) {
            pos++;
            bytes[pos] = (byte) value;
            if (pos == last) {
                return new String(bytes, 0).intern();
            }
            byte b = data[index];
            index++;
            value = value + b - 3;
        }
    }
}
