/*
 * Dispatcher job that writes FileLogger's pending entries to disk, doing nothing when the list is
 * empty and leaving entries queued while external storage can't be used.
 */
package com.xiaomi.push.log;

import android.util.Log;

import com.xiaomi.channel.commonutils.file.StorageUtils;
import com.xiaomi.channel.commonutils.misc.ThreadedDispatcher;

class WriteLogTask extends ThreadedDispatcher.Job {
    final FileLogger logger;

    WriteLogTask(FileLogger logger) {
        this.logger = logger;
    }

    @Override
    public void execute() {
        // Several tasks can be submitted for one batch; whichever runs first drains the list and
        // the rest return here.
        if (FileLogger.pendingLogs.isEmpty()) {
            return;
        }

        try {
            // Entries stay in pendingLogs and are written by a later task once storage is usable.
            if (!StorageUtils.isExternalStorageUsable()) {
                Log.w(this.logger.tag,
                        decode(encodedBytes[21], encodedBytes[21], encodedBytes[21]).intern()
                );
                return;
            }

            this.logger.writeLogsToFile();
        } catch (Exception ex) {
            Log.e(this.logger.tag, "", ex);
        }
    }

    private static final byte[] encodedBytes = {66, -3, 121, 119, 16, 2, -29, -16, 15, 69, -72, -9, 84, -84, 8, 14, -20, 22, -7, -2, 12, 0, -9, 8, 56};
    private static int decodeKey = 64;

    // Decodes an obfuscated string constant.
    private static String decode(int valueSeed, int indexSeed, int lengthSeed) {
        // Builds lengthSeed*2 + 22 chars: the first is 83 - 2*valueSeed and each next one
        // subtracts encodedBytes[p] and adds 1, with p starting at 4 - 3*indexSeed.
        int idx = 0;
        int p = 4 - indexSeed * 3;
        byte[] source = encodedBytes;
        byte[] buffer = new byte[lengthSeed * 2 + 22];
        int limit = buffer.length;
        int baseKey = 83 - valueSeed * 2;
        if (source == null) {
            p++;
            baseKey = (limit - 1) + -baseKey + 1;
        }

        for (; ; ) {
            buffer[idx] = (byte) baseKey;

            if (idx == limit - 1) {
                break;
            }
            idx++;
            baseKey = baseKey + -source[p] + 1;
            p++;
        }

        String val = new String(buffer, 0);

        return val;

    }


}
