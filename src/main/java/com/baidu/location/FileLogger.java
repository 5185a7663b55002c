/*
 * Offers static log calls at five levels, each passing a tag, a message and a level letter to
 * writeLog, plus deleteOldLog, which removes one dated file from a directory. The directory, file
 * suffix and both date patterns are rebuilt by decode from one shared byte table when the class
 * loads, so encodedBytes must be set up before every field and the static block that call decode.
 */
package com.baidu.location;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class FileLogger implements DataSink {
    private static final byte[] encodedBytes = new byte[]{86, 70, 100, -15, 3, 3, 3, -73, 35, 3, -29, 58, 3, -65, 43, 3, -11, 54, 3, -48, 60, 3, 3, 3, 3, 38, -9, -20, 38, -5, -54, 73, 7, -1, 71, -12, 2, 1, 20, -11, -50, 54, 2, 11, -2, 20, 3, 3, 3, -73, 35, 3, -29, 58, 3};
    /**
     * decodeSeed reaches decode only through the masks in the logDir and logSuffix initialisers,
     * so changing it changes where those two strings are read from.
     */
    private static int decodeSeed = 36;
    private static Boolean enabled = true;
    private static Boolean verbose = true;
    private static char level = 'v';
    private static String logDir = decode(1 + encodedBytes[31], decodeSeed & 31, encodedBytes[4]);
    /**
     * Days counted back by offsetDate; at 0, deleteOldLog targets today's file.
     */
    private static int dayOffset = 0;
    private static String logSuffix = decode(decodeSeed | 9, encodedBytes[32], encodedBytes[36]);
    private static SimpleDateFormat fullFormat;
    private static SimpleDateFormat dateFormat;

    // Rebuilds an obfuscated string constant from the deltas in encodedBytes.
    private static String decode(int start, int offset, int size) {
        // The output has size*3+4 bytes and the deltas are read from just after 45-3*offset, e.g.
        // size 3 and offset 4 give 13 bytes built from the deltas at 34 through 45.
        int length = size * 3 + 4;
        int readPos = 45 - offset * 3;
        int value = 121 - start;
        byte[] source = encodedBytes;
        int pos = 0;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = readPos + value - 3;
        }

        while (true) {
            readPos++;
            // The first byte is 121-start, and each later byte adds the next delta minus 3, with
            // the cast keeping the low eight bits.
            out[pos] = (byte) value;
            if (pos == last) {
                // The constructor that takes a zero high byte turns each byte into the char with
                // its unsigned value, and intern returns the pooled copy.
                return (new String(out, 0)).intern();
            }

            byte delta = source[readPos];
            pos++;
            value = value + delta - 3;
        }
    }

    private static void appendToFile(String tag, String message, String extra) {
        StringBuilder builder = new StringBuilder();
        Date now = new Date();
        String day = dateFormat.format(now);
        builder.append(fullFormat.format(now));
        builder.append(decode(89, 8, encodedBytes[37] - 1));
        builder.append(tag);
        builder.append(decode(89, 8, encodedBytes[37] - 1));
        builder.append(message);
        builder.append(decode(89, 8, encodedBytes[37] - 1));
        builder.append(extra);
        String line = builder.toString();
        File file = new File(logDir, day + logSuffix);

        try {
            FileWriter fileWriter = new FileWriter(file, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(line);
            bufferedWriter.newLine();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException e) {
            ;
        }

    }

    public static void deleteOldLog() {
        // The file name is the dateFormat day plus logSuffix, inside logDir; a missing file is
        // skipped and a failed delete goes unreported.
        String day = dateFormat.format(offsetDate());
        File file = new File(logDir, day + logSuffix);
        if (file.exists()) {
            file.delete();
        }

    }

    // Today's date moved back by dayOffset days.
    private static Date offsetDate() {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Calendar is lenient by default, so a day at or below zero rolls back into the previous
        // month, e.g. March 3 with dayOffset 5 gives February 26 in a non-leap year.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - dayOffset);
        return calendar.getTime();
    }

    public static void logDebug(String tag, String message) {
        writeLog(tag, message, 'd');
    }

    public static void logDebugObject(String tag, Object message) {
        // message must be non-null because toString is called on it, and the same holds for each
        // Object variant.
        writeLog(tag, message.toString(), 'd');
    }

    public static void logError(String tag, String message) {
        writeLog(tag, message, 'e');
    }

    public static void logErrorObject(String tag, Object message) {
        writeLog(tag, message.toString(), 'e');
    }

    public static void logInfo(String tag, String message) {
        writeLog(tag, message, 'i');
    }

    public static void logInfoObject(String tag, Object message) {
        writeLog(tag, message.toString(), 'i');
    }

    public static void logVerbose(String tag, String message) {
        writeLog(tag, message, 'v');
    }

    public static void logVerboseObject(String tag, Object message) {
        writeLog(tag, message.toString(), 'v');
    }

    public static void logWarn(String tag, String message) {
        writeLog(tag, message, 'w');
    }

    public static void logWarnObject(String tag, Object message) {
        writeLog(tag, message.toString(), 'w');
    }

    // Logging is switched off; messages are discarded.
    private static void writeLog(String tag, String message, char type) {
    }

    static {
        // This block runs after the field initialisers above; both patterns start from
        // encodedBytes[37]-1 and differ only in offset and size.
        int start = encodedBytes[37] - 1;
        fullFormat = new SimpleDateFormat(decode(start, start | 14, -encodedBytes[29]));
        int dayStart = encodedBytes[37] - 1;
        dateFormat = new SimpleDateFormat(decode(dayStart, dayStart, encodedBytes[36]));
    }
}
