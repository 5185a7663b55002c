/*
 * Queue job that packs log files for a date range into one file and, when that file exists, queues
 * an UploadLogTask for it on the same LogUploadManager. execute does the packing and onFinish
 * hands the result on and keeps the queue moving.
 */
package com.xiaomi.push.log;

import com.xiaomi.channel.commonutils.file.StorageUtils;

import java.io.File;
import java.util.Date;

class PackLogTask extends LogUploadManager.LogTask {
    private static final byte[] encodedBytes = {55, 40, 64, 44, -28, 35, -24, -35, -31, -29, -25, -22, -30};
    private static int decodeKey = 124;

    final Date startTime;
    final Date endTime;
    final int logLevel;
    final boolean allowMobile;
    File packedFile;
    final String url;
    final String token;
    final LogUploadManager owner;

    // Decodes an obfuscated string constant.
    private static String decode(int indexSeed, int lengthSeed, int valueSeed) {
        // Produces 10 - 3*lengthSeed chars: the first is 47 - 4*valueSeed and each next one adds
        // encodedBytes[index] + 27, with index starting at 4 - 4*indexSeed.
        int index = 3 - indexSeed * 4;
        byte[] source = encodedBytes;
        int idx = 0;
        byte[] buffer = new byte[10 - lengthSeed * 3];
        int last = buffer.length - 1;
        int value = 47 - valueSeed * 4;
        if (source == null) {
            value = index + last + 27;
        }
        for (; ; ) {
            buffer[idx] = (byte) value;
            if (idx == last) {
                return new String(buffer, 0);
            }
            index++;
            idx++;
            value = value + source[index] + 27;
        }
    }

    PackLogTask(LogUploadManager owner, int level, Date start, Date end, String url, String token, boolean auth) {
        // LogTask is an inner class of LogUploadManager, so owner.super() binds this task to that
        // enclosing instance.
        owner.super();
        this.owner = owner;
        this.logLevel = level;
        this.startTime = start;
        this.endTime = end;
        this.url = url;
        this.token = token;
        this.allowMobile = auth;
    }

    @Override
    public void execute() {
        // Without usable external storage packedFile stays null and onFinish queues no upload.
        if (!StorageUtils.isExternalStorageUsable()) {
            return;
        }

        try {
            File staticLogDirectory = new File(owner.context.getExternalFilesDir(null)+decode(0,0,0).intern());
            // mkdirs returns false when the directory already exists, so isDirectory decides
            // whether packing runs.
            staticLogDirectory.mkdirs();
            if (staticLogDirectory.isDirectory()) {
                LogPackager packager = new LogPackager();
                // logLevel, the flag from enqueuePackLog, is used as the packer's byte limit.
                packager.setMaxBytes(this.logLevel);
                this.packedFile = packager.packLogs(owner.context, this.startTime, this.endTime, staticLogDirectory);
            }
        } catch (NullPointerException e) {}
    }

    @Override
    public void onFinish() {
        // url, token and allowMobile pass unchanged to the upload task.
        if (this.packedFile != null && this.packedFile.exists()) {
            owner.tasks.add(owner.new UploadLogTask(this.url, this.token, this.packedFile, this.allowMobile));
        }
        // Runs whether or not packing produced a file; the next task runs only if the head is
        // ready.
        owner.scheduleNext(0);
    }
}
