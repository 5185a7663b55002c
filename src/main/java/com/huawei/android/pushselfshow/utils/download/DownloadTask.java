/*
 * Runs one download on a background thread for a FileDownloader. It reads the owner's context, url
 * and savePath fields and passes them to the owner's prepareDownload. It then reports the outcome
 * through the owner's notifySuccess or notifyFailure, so the owner's Handler receives exactly one
 * result message per run.
 */
package com.huawei.android.pushselfshow.utils.download;

import com.huawei.android.pushagent.log.PushLog;

class DownloadTask implements Runnable {
    private static final byte[] encoded = {116, -64, -35, 116, 2, -15, 48, -43, -8, 9, 2, -3, 14, -3, 30, -35, -3, 7, 14, -18,
            -11, 12, 32, -25, -13, 10, -8, 7, -13, 82, -70, 5, -8, -3, 7, 1, 68, 2, -15, 48, -43, -8, 9, 2, -3, 14, -3,
            30, -35, -3, 7, 14, -18, -11, 12, 32, -25, -13, 10, -8, 7, -13, 82, -83, -2, 18, 0, -2, -14, 0, 71, 12, -65,
            -13, 10, 68, -76, -3, 12, 2, -11, 6, -3, -3, 7, 69, -29, 29, 0, -37, 2, 11, 21, -18, -7, 6, 19, -21, -7, -8,
            43, -35, 8};
    private static int seed = 175;
    final FileDownloader owner;

    /**
     * Decodes an obfuscated string from the encoded table.
     */
    private static String decode(int lengthKey, int index, int base) {
        // Builds lengthKey*19+15 bytes from a running value that starts at base*23+80. Each later
        // byte subtracts the next table entry, read from position index+5 onward. For example,
        // lengthKey 1 gives 34 bytes.
        int pos = index + 4;
        int value = base * 23 + 80;
        byte[] table = encoded;
        int out = 0;
        int length = lengthKey * 19 + 15;
        byte[] dst = new byte[length];
        if (table == null) {
            value = pos + -length;
        }
        while (true) {
            int current = out;
            out++;
            dst[current] = (byte) value;
            if (out == length) {
                return new String(dst, 0);
            }
            pos++;
            value += -table[pos];
        }
    }

    DownloadTask(FileDownloader paramFileDownloader) {
        this.owner = paramFileDownloader;
    }

    @Override
    public void run() {
        try {
            // If either field is null, no download is attempted and control falls through to the
            // failure notification below.
            if ((this.owner.context != null) && (this.owner.url != null)) {
                String ret = this.owner.prepareDownload(this.owner.context, this.owner.url, this.owner.savePath);

                PushLog.debug(DownloadTask.decode(encoded[66], encoded[66] | 0x54, encoded[66]).intern(), DownloadTask.decode(encoded[4], encoded[22], encoded[35]).intern() + ret);

                // prepareDownload returns the saved file path, or null on any failure. Only a
                // non-null path reports success, and the early return keeps notifyFailure from
                // also firing.
                if (ret != null) {
                    this.owner.notifySuccess(ret);

                    return;
                }
            }
        } catch (Exception localException) {
            PushLog.errorThrowable(DownloadTask.decode(encoded[66], encoded[66] | 0x54, encoded[66]).intern(), DownloadTask.decode(encoded[35], -encoded[35], encoded[35]).intern(), localException);
        }

        // Reached on a null field, a null result or a caught exception, so each of these ends in
        // the same failure message.
        this.owner.notifyFailure();
    }
}
