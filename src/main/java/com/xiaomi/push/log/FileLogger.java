/*
 * Buffers formatted log lines in a static list shared by all instances and appends them to a file
 * under the app's external files directory. log stamps each message with the time and tag, adds it
 * to pendingLogs and submits a WriteLogTask to the static worker. That task calls writeLogsToFile,
 * which drains the list while holding an exclusive lock on a separate lock file. Once the log
 * reaches 1 MiB it is renamed over a single older file, so this code keeps at most one current and
 * one older log. Names, modes and formats come from decode, which builds them at run time from the
 * static byte table.
 */
package com.xiaomi.push.log;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.channel.commonutils.misc.ThreadedDispatcher;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FileLogger implements LoggerInterface  {
    private static final byte[] encodedBytes = {17, 12, -86, -42, -8, 3, 49, -2, -75, -9, -1, -8, 3, 52, -67, -8, 7, -13, -5, -5, -5, 71, -37, -5, 27, -60, -5, 63, -45, -5, 9, -56, -5, 46, -62, -5, 78, -70, -5, -5, -10, -17, 8, -84, 78, -10, -18, 9, -84, 78, -10, -19, 10, -84, 78, -8, 3, 50, -3, -75, -9, -1, -52, 8, -1, -24, 10, 64, -82, -1, -12, -10, -3, 6, -9, -8, 3, 66, -73, -10, -14, 8, -3, -22, 0, -8, -12, 84, -75, 0, -13, -8, 57, -35, -33, 20, -42, -3, 6, 23, -40, 3};
    private static int decodeKey = 137;
    /**
     * Entries of formatted line plus optional throwable; they stay here until a write drains them,
     * so a skipped write leaves them for the next task.
     */
    static List<Pair<String, Throwable>> pendingLogs = Collections.synchronizedList(new ArrayList<Pair<String, Throwable>>());
    private Context context;
    /**
     * Static initializers run in textual order, so encodedBytes is already set when decode first
     * runs here; SimpleDateFormat is not thread-safe, which is why log formats under a lock on it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(decode(FileLogger.encodedBytes[84], -FileLogger.encodedBytes[80], FileLogger.encodedBytes[30]));
    String tag;

    /**
     * The application context is stored when available; the tag defaults to the package name until
     * setTag replaces it.
     */
    public FileLogger(Context context) {
        this.context = context;
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        }
        this.tag = this.context.getPackageName();
    }

    /**
     * Runs from WriteLogTask on the worker. Any exception is logged under the tag and swallowed.
     * The finally block closes the writer, releases the lock and closes the lock file, in that
     * order.
     */
    final void writeLogsToFile() {
        RandomAccessFile randomAccessFile = null;
        FileLock fileLock = null;
        BufferedWriter bufferedWriter = null;

        try {
            File directory = new File(context.getExternalFilesDir(null)+logDirName);
            // If the directory can't be created, nothing is written and pendingLogs keep their
            // entries.
            if (!directory.exists() || !directory.isDirectory()) {
                if (!directory.mkdirs()) {
                    Log.w(this.tag, decode(54, 58, FileLogger.encodedBytes[84]));
                    return;
                }
            }

            File lock = new File(directory, decode(-FileLogger.encodedBytes[17], FileLogger.encodedBytes[16], -FileLogger.encodedBytes[65]));
            if (!lock.exists() || lock.isDirectory()) {
                lock.createNewFile();
            }

            randomAccessFile = new RandomAccessFile(lock, decode(FileLogger.encodedBytes[16], 36, 30));
            FileChannel channel = randomAccessFile.getChannel();
            // channel.lock blocks until an exclusive lock on the lock file is held, so writers in
            // other processes using this directory append and rotate one at a time.
            fileLock = channel.lock();

            // The true argument opens the log in append mode, keeping earlier lines.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(directory, decode(-FileLogger.encodedBytes[17], FileLogger.encodedBytes[84], -FileLogger.encodedBytes[65])), true)));

            // Removing from index 0 writes entries oldest first; entries added by other threads
            // during the loop go out in this same pass.
            while (!pendingLogs.isEmpty()) {
                Pair<String, Throwable> log = pendingLogs.remove(0);
                String location = log.first;

                // With a throwable, the separator and the full stack trace follow the message
                // before the closing separator.
                if (log.second != null) {
                    location = location + decode(111, FileLogger.encodedBytes[84], FileLogger.encodedBytes[84] | 31);
                    location = location + Log.getStackTraceString(log.second);
                }

                bufferedWriter.write(location + decode(111, FileLogger.encodedBytes[84], FileLogger.encodedBytes[84] | 31));
            }

            bufferedWriter.flush();
            bufferedWriter.close();
            // Nulling the writer after a successful close keeps the finally block from closing it
            // a second time.
            bufferedWriter = null;

            File logFile = new File(directory, decode(-FileLogger.encodedBytes[17], FileLogger.encodedBytes[84], -FileLogger.encodedBytes[65]));

            // 0x100000 is 1,048,576 bytes, so a file of exactly that size is already rotated; the
            // older file is deleted first so renameTo can take its name.
            if (logFile.length() >= 0x100000) {
                File oldLogFile = new File(directory, decode(-FileLogger.encodedBytes[17], FileLogger.encodedBytes[13] - 1, -FileLogger.encodedBytes[65]));

                if (oldLogFile.exists() && oldLogFile.isFile()) {
                    oldLogFile.delete();
                }

                logFile.renameTo(oldLogFile);
            }

        } catch (Exception ex) {
            Log.e(this.tag, "", ex);
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException exx) {
                    Log.e(this.tag, "", exx);
                }
            }

            if (fileLock != null && fileLock.isValid()) {
                try {
                    fileLock.release();
                } catch (IOException exx) {
                    Log.e(this.tag, "", exx);
                }
            }

            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException exx) {
                    Log.e(this.tag, "", exx);
                }
            }
        }
    }

    @Override
    public final void log(String message) {
        log(message, null);
    }

    @Override
    public final void log(String message, Throwable t) {
        String time;
        // Concurrent log calls share the one formatter only under this lock.
        synchronized (dateFormat) {
            time = dateFormat.format(new Date());
        }
        // Each call submits its own task, so a later task may find the list already drained by an
        // earlier one and return at once.
        pendingLogs.add(new Pair<String, Throwable>(String.format(decode(FileLogger.encodedBytes[87], -FileLogger.encodedBytes[22], FileLogger.encodedBytes[0]), time, this.tag, message), t));
        worker.submit(new WriteLogTask(this));
    }

    @Override
    public final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Every FileLogger instance submits its write tasks to this one dispatcher.
     */
    private static ThreadedDispatcher worker = new ThreadedDispatcher(true);
    private static String logDirName = decode(74,89,-FileLogger.encodedBytes[83]);

    // Decodes an obfuscated string constant.
    private static String decode(int valueSeed, int indexSeed, int lengthSeed) {
        // Builds 32 - lengthSeed chars: the first is 121 - valueSeed and each next one is the
        // previous minus encodedBytes[pw] minus 5, with pw starting at indexSeed + 4; lengthSeed
        // 2, for example, gives 30 chars from 29 table entries. new String(buffer, 0) turns each
        // byte into a char from 0 to 255, and intern makes equal results share one instance.
        int pw = 4 + indexSeed;
        int idx = 0;
        int baseKey = 121 - valueSeed;
        byte[] source = encodedBytes;
        byte[] buffer = new byte[32 - lengthSeed];
        int limit = buffer.length;
        if (source == null) {
            baseKey = baseKey + -(limit - 1) - 5;
            pw++;
        }

        for (; ; ) {
            buffer[idx] = (byte) baseKey;

            if (idx == limit - 1) {
                break;
            }
            idx++;
            baseKey = baseKey + -source[pw] - 5;
            pw++;
        }

        String val = new String(buffer, 0);

        return val.intern();
    }


}
