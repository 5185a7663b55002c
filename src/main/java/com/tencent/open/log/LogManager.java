/*
 * The process-wide logging entry point. Every call goes to SystemLogger. A call also goes to the
 * file LogWriter when its level bit is set in StorageConfig.defaultTimeoutSeconds, which serves as
 * the level mask. The writer wraps a FileCache built once in the static initializer. The log
 * directory is fixed at class load: external storage when it has more free space than a threshold,
 * otherwise the app files directory, under basePath/packageName in both cases. release closes the
 * writer and drops the singleton, so a later call builds a new manager and writer over the same
 * FileCache.
 */
package com.tencent.open.log;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class LogManager {
    private static final byte[] encodedStrings = {
        28, 64, 118, 4, -4, -4, -10, 15, -14, 3
    };
    private static int encodedKey = 238;
    public static LogManager instance = null;
    protected static final FileCache logStore;
    /**
     * Each instance gets its own writer over the shared static logStore. close sets it to null,
     * after which only SystemLogger receives records.
     */
    protected LogWriter writer = new LogWriter(logStore);

    static {
        // Every FileCache setting comes from StorageConfig except the literal 10. Because this
        // runs at class load, changing the config afterwards does not affect the cache.
        int retentionHours = StorageConfig.retentionHours;
        long retentionMillis = StorageConfig.retentionMillis;
        File logFile = getLogFile();
        logStore = new FileCache(logFile, retentionHours, StorageConfig.maxFileBytes, StorageConfig.chunkBytes,
                StorageConfig.secondaryDirName, StorageConfig.maxEntries, 10, StorageConfig.primaryDirName, retentionMillis);
    }

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    private LogManager() {
    }

    /**
     * Each level is one bit. For example, an error at level 16 reaches the file only if the mask
     * has bit 16 set.
     */
    protected void log(int level, String tag, String msg, Throwable tr) {
        SystemLogger.instance.write(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
        // Only levels enabled in the file level mask reach the file writer
        if (StorageUtils.BitMask.hasBits(StorageConfig.defaultTimeoutSeconds, level)) {
            // The field is read once into a local, so a concurrent close that nulls it cannot
            // cause a NullPointerException between the check and the write.
            LogWriter writer = this.writer;
            if (writer == null) {
                return;
            }
            writer.write(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
        }
    }

    public static final void verbose(String tag, String msg) {
        getInstance().log(1, tag, msg, null);
    }

    public static final void debug(String tag, String msg) {
        getInstance().log(2, tag, msg, null);
    }

    public static final void debugWithThrowable(String tag, String msg, Throwable tr) {
        getInstance().log(2, tag, msg, tr);
    }

    public static final void info(String tag, String msg) {
        getInstance().log(4, tag, msg, null);
    }

    public static final void warn(String tag, String msg) {
        getInstance().log(8, tag, msg, null);
    }

    public static final void error(String tag, String msg) {
        getInstance().log(16, tag, msg, null);
    }

    public static final void errorWithThrowable(String tag, String msg, Throwable tr) {
        getInstance().log(16, tag, msg, tr);
    }

    /**
     * Runs under the class lock. getInstance creates an instance when none exists, so calling
     * release twice builds a manager and then closes it immediately.
     */
    public static void release() {
        synchronized (LogManager.class) {
            getInstance().close();
            if (null != instance) {
                instance = null;
            }
        }
    }

    /**
     * An empty package name is replaced by a fixed decoded name. External storage is used only
     * when its info is available and its free bytes are strictly greater than maxCacheBytes.
     * Otherwise the file goes under Global.getFilesDir().
     */
    protected static File getLogFile() {
        String packageName = Global.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            packageName = decryptString(0, -1, 0).intern();
        }
        String relPath = StorageConfig.basePath + File.separator + packageName;
        StorageUtils.StorageInfo si = StorageUtils.ExternalStorage.getExternalStorageInfo();
        if ((si != null ? si.getFreeBytes() > StorageConfig.maxCacheBytes : false)) {
            return new File(Environment.getExternalStorageDirectory(), relPath);
        }
        return new File(Global.getFilesDir(), relPath);
    }

    /**
     * Flushes before quitting so buffered records are written. Nulling the field makes a repeated
     * call do nothing.
     */
    protected void close() {
        if (this.writer != null) {
            this.writer.flush();
            this.writer.quit();
            this.writer = null;
        }
    }

    // Decodes a string from the encoded byte table
    private static String decryptString(int count, int start, int seed) {
        int length = count * 4 + 7;
        int index = start + 4;
        byte[] data = encodedStrings;
        int value = 100 - seed * 3;
        int pos = 0;
        byte[] bytes = new byte[length];
        if (data == null) {
            value = length + index + 5;
        }
        while (true) {
            index++;
            bytes[pos++] = (byte) value;
            if (pos == length) {
                return new String(bytes, 0);
            }
            value = value + data[index] + 5;
        }
    }
}
