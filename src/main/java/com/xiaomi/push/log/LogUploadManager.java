/*
 * Keeps log maintenance and upload jobs in one queue held by a single static instance.
 * Construction queues a job that empties the log directory; enqueuePackLog adds a PackLogTask,
 * which packs logs and then queues an UploadLogTask for the packed file. Jobs are handed to
 * TaskExecutor through TaskRunner, and each task's onFinish calls scheduleNext, which schedules
 * again only when the head task reports isReady. Uploads are limited by a counter in shared
 * preferences and attempted at most three times with growing delays, and flush drops expired tasks
 * from the head of the queue.
 */
package com.xiaomi.push.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.channel.commonutils.file.StorageUtils;
import com.xiaomi.channel.commonutils.misc.ThreadedDispatcher;
import com.xiaomi.channel.commonutils.network.NetworkUtils;
import com.xiaomi.smack.util.IdUtils;
import com.xiaomi.smack.util.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploadManager {
    private static final byte[] encodedBytes = {38, -60, 16, -80, -8, 55, -4, -15, -11, -9, -5, -2, -10, -20, 1, -5, 0, -24, -76,
            30, 44, -15, -14, 2, -20, -8, -75, 77, -26, 11, -15};
    private static int decodeKey = 32;

    /**
     * Replaced on every getInstance call, so tasks use whichever context was passed last.
     */
    Context context;
    /**
     * Scheduling decisions look only at the head of this queue, through peek().
     */
    final ConcurrentLinkedQueue<LogTask> tasks = new ConcurrentLinkedQueue<LogTask>();

    private static LogUploadManager instance = null;

    // Decodes an obfuscated string constant.
    private static String decode(int indexSeed, int valueSeed, int lengthSeed) {
        byte[] source = encodedBytes;
        int index = indexSeed + 4;
        int value = 114 - valueSeed * 67;
        int idx = 0;
        byte[] buffer = new byte[19 - lengthSeed * 9];
        int last = buffer.length - 1;
        if (source == null) {
            value = value + index + 7;
        }
        for (; ; ) {
            buffer[idx] = (byte) value;
            index++;
            if (idx++ == last) {
                return new String(buffer, 0);
            }
            value = value + source[index] + 7;
        }
    }

    /**
     * The clean-up job is queued first and scheduled with no delay, so a new instance starts by
     * deleting the old log files.
     */
    private LogUploadManager(Context context) {
        this.context = context;
        this.tasks.add(new ClearLogTask());
        scheduleTask(0);
    }

    public static LogUploadManager getInstance(Context context) {
        // Double-checked creation under the class lock; the context argument is then assigned on
        // every call, the first included.
        if (instance == null) {
            synchronized (LogUploadManager.class) {
                if (instance == null) {
                    instance = new LogUploadManager(context);
                }
            }
        }
        instance.context = context;

        return instance;
    }

    /**
     * A head that isn't ready is not skipped: an UploadLogTask waiting for Wi-Fi holds the queue
     * until a later call finds it ready.
     */
    void scheduleNext(long delay) {
        LogTask task = this.tasks.peek();
        if (task != null && task.isReady()) {
            scheduleTask(delay);
        }
    }

    private void clearLogDirectory() {
        if (StorageUtils.isExternalStorageUnmounted()
                || !StorageUtils.isExternalStorageMounted()) {
            return;
        }

        try {
            // listFiles returns null on an I/O error, making the loop throw NullPointerException,
            // which the catch swallows; only direct children are deleted, and a non-empty
            // subdirectory fails to delete.
            File directory = new File(context.getExternalFilesDir(null)+decode(-encodedBytes[14], encodedBytes[14], encodedBytes[14]).intern());
            if (directory.exists() && directory.isDirectory()) {
                File[] logFiles = directory.listFiles();
                for (File file : logFiles) {
                    file.delete();
                }
            }
        } catch (NullPointerException e) {}
    }

    /**
     * Unlike scheduleNext this ignores isReady, so a new job is scheduled even while the head
     * waits for network.
     */
    private void scheduleTask(long delay) {
        if (!this.tasks.isEmpty()) {
            TaskExecutor.schedule(new TaskRunner(this), delay);
        }
    }

    private void trimQueue() {
        // Drops the head while it is expired or more than 6 tasks are queued, e.g. 8 tasks lose
        // their two oldest; expired tasks behind a fresh head are kept.
        while (!this.tasks.isEmpty() && (this.tasks.peek().isExpired() || this.tasks.size() > 6)) {
            com.xiaomi.channel.commonutils.logger.Logger.log(decode(-encodedBytes[4], encodedBytes[16], encodedBytes[16]).intern());
            this.tasks.remove();
        }
    }

    public void flush() {
        trimQueue();
        scheduleNext(0);
    }

    /**
     * flag ends up in LogPackager.setMaxBytes through PackLogTask, and allowMobile is passed on to
     * the upload task it creates.
     */
    public void enqueuePackLog(String url, String token, Date startDate, Date endDate, int flag, boolean allowMobile) {
        tasks.add(new PackLogTask(this, flag, startDate, endDate, url, token, allowMobile));
        scheduleTask(0);
    }

    class UploadLogTask extends LogTask {
        private static final byte[] encodedBytes = {29, -120, 20, 115, 9, -6, 6, -5, 6, 55, -70, 11, -14, -6, 0, -3, 7, -17, 3, 2,
                4, -11, 9, -6, 6, -16, -11, 2, -1, 7, -53, 19, -4, -13, -6, 9, -8, -1, 76, -81, -1, 76, -82, -7, -1, 82,
                -5, -5, 5, 10, 3, -5, 6, 55, -72, 9, -6, 6, -16, -3, 17, -14, -5};
        private static int decodeKey = 99;

        boolean allowMobile;
        File file;
        /**
         * Counts failed attempts; it drives both the retry limit and the delay in onFinish.
         */
        int retryCount;
        boolean uploaded;
        String url;
        String token;

        // Decodes an obfuscated string constant.
        private static String decode(int lengthSeed, int indexSeed, int valueSeed) {
            // Yields 21 - lengthSeed chars: the first is valueSeed + 74 and each next one
            // subtracts encodedBytes[index] and 2; index is raised before the first read, so it
            // starts at indexSeed + 5.
            int value = valueSeed + 74;
            int index = indexSeed + 4;
            byte[] source = encodedBytes;
            int idx = 0;
            byte[] buffer = new byte[21 - lengthSeed];
            if (source == null) {
                value = buffer.length + -index - 2;
            }
            for (; ; ) {
                index++;
                buffer[idx] = (byte) value;
                if (++idx == buffer.length) {
                    return new String(buffer, 0).intern();
                }
                value = value + -source[index] - 2;
            }
        }

        UploadLogTask(String url, String token, File file, boolean allowMobile) {
            this.url = url;
            this.token = token;
            this.file = file;
            this.allowMobile = allowMobile;
        }

        // Limits the number of uploads within 24 hours using a counter kept in shared preferences.
        private boolean checkDailyQuota() {
            String PREF_NAME = decode(-encodedBytes[36], -encodedBytes[36] | 38, (-encodedBytes[36] | 38) & 243);
            SharedPreferences sh = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String json = sh.getString(decode(encodedBytes[11], encodedBytes[19], encodedBytes[19] | 32), "");
            long currentTs = System.currentTimeMillis();
            long submitTs = currentTs;
            int count = 0;

            try {
                // An empty or malformed stored value throws JSONException and keeps the defaults:
                // a window starting now with count 0.
                JSONObject object = new JSONObject(json);

                submitTs = object.getLong(decode(encodedBytes[60], encodedBytes[28], encodedBytes[28] & 42));
                count = object.getInt(decode(-encodedBytes[25], encodedBytes[60], 42));
            } catch (JSONException ex) {
            }

            // 0x5265C00 is 86,400,000 ms, one day. Within it a stored count up to 10 passes, so 11
            // uploads fit per window: a stored 10 passes and becomes 11, which the next call
            // refuses. After a day the window restarts now with count 0.
            if (System.currentTimeMillis() - submitTs < 0x5265C00) {
                if (count > 10) {
                    return false;
                }
            } else {
                count = 0;
                submitTs = System.currentTimeMillis();
            }

            // The count is raised and committed before the upload is tried, so failed attempts
            // also use up quota.
            JSONObject object = new JSONObject();
            try {
                object.put(decode(encodedBytes[60], encodedBytes[28], encodedBytes[28] & 42), submitTs);
                object.put(decode(-encodedBytes[25], encodedBytes[60], 42), count + 1);

                SharedPreferences.Editor editor = sh.edit();
                editor.putString(decode(encodedBytes[11], encodedBytes[19], encodedBytes[19] | 32), object.toString()).commit();
            } catch (JSONException e) {
                com.xiaomi.channel.commonutils.logger.Logger.log(decode(encodedBytes[14], encodedBytes[14] | 21, encodedBytes[14]) + e.getMessage());
            }

            return true;
        }

        @Override
        public void execute() {
            try {
                if (checkDailyQuota()) {
                    HashMap<String, String> formData = new HashMap<String, String>();
                    formData.put(decode(encodedBytes[31] - 1, 44, 43), IdUtils.nextId());
                    formData.put(decode(-encodedBytes[25], -encodedBytes[33], 42), token);
                    formData.put(decode(encodedBytes[31] - 1, encodedBytes[11], 36), NetworkUtils.getNetworkType(context));
                    NetworkUtils.uploadFile(url, formData, this.file, decode(encodedBytes[60], 41, encodedBytes[0] - 1));
                }
                // This also runs when the quota refuses, so onFinish then deletes the file without
                // retrying; only an IOException from uploadFile leaves uploaded false.
                uploaded = true;
            } catch (IOException ex) {}
        }

        @Override
        public void onFinish() {
            // A failed task appends itself to the queue again while retryCount is below 3, giving
            // one file at most three attempts; createdTime is kept, so retries don't reset its
            // expiry.
            if (!uploaded) {
                retryCount++;
                if (retryCount < 3) {
                    LogUploadManager.this.tasks.add(this);
                }
            }

            // The file is removed once uploaded or after its last failed attempt.
            if (uploaded || retryCount >= 3) {
                this.file.delete();
            }

            // The delay is 2^retryCount seconds: 1 s when no attempt failed, 2 s after one
            // failure, 4 s after two, 8 s after three; it applies to whatever task is now at the
            // head.
            scheduleNext((1 << retryCount) * 1000);
        }

        @Override
        public boolean isReady() {
            // Wi-Fi always suffices; any other connection counts only when allowMobile is set.
            if (NetworkUtils.isWifiConnected(context)) {
                return true;
            }

            if (allowMobile && NetworkUtils.isConnected(context)) {
                return true;
            }

            return false;
        }
    }

    class ClearLogTask extends LogTask {
        @Override
        public void execute() {
            clearLogDirectory();
        }
    }

    /**
     * Base job: ready by default and aged from its construction time; ClearLogTask and PackLogTask
     * keep isReady true.
     */
    class LogTask extends ThreadedDispatcher.Job {
        long createdTime = System.currentTimeMillis();

        public boolean isReady() {
            return true;
        }

        final boolean isExpired() {
            // 172800000 ms is 48 hours; trimQueue checks this only for the head task.
            return System.currentTimeMillis() - this.createdTime > 172800000;
        }

        @Override
        public void execute() {
        }
    }
}
