/*
 * Fetches metadata about offline data files from a server and downloads those files into the
 * service cache directory. scheduleUpdateCheck runs at most once every 48 hours. It posts
 * executeRequest, which uses the url built by prepareUrl, and only when Wi-Fi is connected.
 * onRequestFinished reads the JSON reply into baseUrl, replaceFileName and dataFileName, then
 * posts downloadIfNeeded. downloadIfNeeded starts a background thread that fetches the data file
 * and then the replacement file. The newly downloaded replacement is copied to the name held by
 * AppContext. The instance fields are shared between the handler thread and that worker thread.
 */
package com.baidu.location;

import android.os.Build;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class OfflineDataUpdater extends HttpUploader {
    /**
     * Set only by a successful response; downloads are skipped while it is null.
     */
    String baseUrl;
    String replaceFileName;
    String dataFileName;
    Handler handler;
    private static OfflineDataUpdater instance;
    private static int decodeSeed = 116;
    private static final byte[] encodedBytes = {16, -21, -80, 66, 60, 13,
        -62, 57, 14, -60, -29, 63, 7, -59, -9, -19, 15, -16, 73, -1, -61, 67,
        -15, -41, -17, 10, 8, -4, -8, -58, -15, -4, -9, 73, -19, 3, -50, -11,
        -1, -71, -72, 70, -19, -2, 4, -50, -5, -18, -61, 7, 63, 0, -52, 73,
        -2, -16, 7, -59};

    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so that thread
     * must have one.
     */
    private OfflineDataUpdater() {
        this.baseUrl = null;
        this.replaceFileName = null;
        this.dataFileName = null;
        this.handler = null;

        this.handler = new Handler();
    }

    private boolean needsDataFile() {
        // No requested data file counts as satisfied, so the replacement step still runs. A name
        // that resolves outside the cache directory blocks it.
        if (dataFileName == null)
            return true;
        if (!isInCacheDir(dataFileName))
            return false;
        File cacheDir = new File(LocationUtils.getServiceCacheDir()
                + File.separator + dataFileName);
        if (cacheDir.exists())
            return true;

        // The URL is a decoded prefix, then baseUrl, then a decoded separator, then the file name.
        // The method returns whether the download succeeded.
        return downloadFile(
                decode(22, 6, encodedBytes[3])
                        + baseUrl
                        + decode(encodedBytes[25], encodedBytes[51],
                                -encodedBytes[14]) + dataFileName, dataFileName);
    }

    private void replaceDataFile() {
        if (replaceFileName == null)
            return;
        if (!isInCacheDir(replaceFileName))
            return;
        File rf = new File(
                LocationUtils.getServiceCacheDir() + File.separator
                        + replaceFileName);
        // An existing replacement file ends the step. The copy below therefore only happens right
        // after a fresh download.
        if (rf.exists())
            return;
        if (!downloadFile(
                decode(22, 6, encodedBytes[3])
                        + baseUrl
                        + decode(encodedBytes[25], encodedBytes[51],
                                -encodedBytes[14]) + replaceFileName,
                replaceFileName))
            return;

        File oldRf = new File(LocationUtils.getServiceCacheDir()
                + File.separator + AppContext.replaceFileName);
        // The old target is removed before copying, and a failed copy deletes the partial target.
        // This leaves either a complete copy or no file.
        if (oldRf.exists())
            oldRf.delete();
        try {
            copyFile(rf, oldRf);
        } catch (Exception e) {
            oldRf.delete();
        }
    }

    private Handler getHandler() {
        return this.handler;
    }

    private static boolean isInCacheDir(String name) {
        try {
            // Comparing canonical paths rejects names like "../x" or absolute paths. Example: with
            // base /d/c, "../x" resolves to /d/x, which does not start with "/d/c/". The appended
            // separator also rejects the base itself and siblings such as /d/cache2. A null cache
            // directory makes File throw, which returns false.
            File base = new File(LocationUtils.getServiceCacheDir())
                    .getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(
                    base.getPath() + File.separator);
        } catch (Exception e) {
            return false;
        }
    }

    public static OfflineDataUpdater getInstance() {
        // Lazy creation with no locking. The first caller's thread determines where the handler
        // runs.
        if (instance == null) {
            instance = new OfflineDataUpdater();
        }
        return instance;
    }

    private void downloadIfNeeded() {
        // Requires the base URL from a successful response and a Wi-Fi connection at the moment of
        // the call.
        if (baseUrl == null) {
            return;
        }
        if (!WifiScanner.isWifiConnected()) {
            return;
        }
        // Downloads block, so they run on a new thread rather than on the handler's thread.
        new Thread() {
            @Override
            public void run() {
                if (needsDataFile()) {
                    replaceDataFile();
                }
            }
        }
        .start();
    }

    private static boolean downloadFile(String url, String cacheName) {
        // Every download writes to the same decoded temporary name, and any leftover from an
        // earlier attempt is deleted first.
        int tempNameLen = -encodedBytes[43];
        File tempFile = new File(LocationUtils.getServiceCacheDir()
                + File.separator + decode(33, tempNameLen, tempNameLen | 0x4c));
        if (tempFile.exists())
            tempFile.delete();
        try {
            FileOutputStream fos = new FileOutputStream(tempFile);
            byte[] buf = new byte[4096];
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            BufferedInputStream bis = new BufferedInputStream(
                    conn.getInputStream());
            int read = 0;
            while ((read = bis.read(buf)) > 0) {
                fos.write(buf, 0, read);
            }
            conn.disconnect();
            fos.close();

            // Anything under 10240 bytes (10 KiB) is treated as a failed download and discarded.
            if (tempFile.length() < 10240L) {
                tempFile.delete();
                return false;
            }
            tempFile.renameTo(new File(LocationUtils.getServiceCacheDir()
                    + File.separator + cacheName));
        } catch (Exception e) {
            // Any network or file error deletes the temporary file and reports failure.
            tempFile.delete();
            return false;
        }
        return true;
    }

    public static void copyFile(File source, File dest) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(new FileInputStream(source));
            out = new BufferedOutputStream(new FileOutputStream(dest));

            byte[] buf = new byte[5120];
            int read = 0;
            while ((read = in.read(buf)) != -1)
                out.write(buf, 0, read);
            out.flush();
        } finally {
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }
    }

    @Override
    void prepareUrl() {
        // The query holds the fixed value 5.2, the frame version and the constant 2. It then adds
        // the device id when secureId is null and secureId otherwise, followed by the model, the
        // release string cut to 10 characters, and the package name.
        StringBuffer sb2 = new StringBuffer(128);
        sb2.append(decode(-encodedBytes[10], encodedBytes[44],
                encodedBytes[51]));

        sb2.append(5.2F);
        sb2.append(decode(encodedBytes[51], encodedBytes[35],
                encodedBytes[51]));

        sb2.append(AppContext.getFrameVersion());
        sb2.append(decode(49, -encodedBytes[46],
                encodedBytes[51]));

        sb2.append(0x1 << 1);
        if (DeviceInfo.getInstance().secureId == null) {
            sb2.append(decode(46, encodedBytes[35],
                    encodedBytes[51]));

            sb2.append(DeviceInfo.getInstance().deviceId);
        } else {
            sb2.append(decode(encodedBytes[35], encodedBytes[35],
                    encodedBytes[51]));

            sb2.append(DeviceInfo.getInstance().secureId);
        }
        sb2.append(decode(-encodedBytes[24], encodedBytes[35],
                encodedBytes[51]))
        .append(Build.MODEL)
        .append(decode(encodedBytes[8], encodedBytes[35],
                encodedBytes[51]));

        String rel = Build.VERSION.RELEASE;
        if ((rel != null) && (rel.length() > 10))
            rel = rel.substring(0, 10);
        sb2.append(rel)
        .append(decode(37, -encodedBytes[46],
                encodedBytes[51]))
        .append(DeviceInfo.packageName);
        // The query is passed through Jni.n and appended to the cache name plus a decoded
        // separator. The inherited url field set here is what executeRequest uses.
        url = LocationUtils.getCacheName()
                + decode(encodedBytes[12] - 1, encodedBytes[44],
                        25) + Jni.n(sb2.toString());
    }

    public void scheduleUpdateCheck() {
        final long lastCheck = TimeStore.getInstance().getBaseValue();
        // 172800000 ms is 48 hours. A last check 50 hours ago proceeds, while one 47 hours ago
        // returns.
        if (System.currentTimeMillis() - lastCheck <= 172800000L) {
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Wi-Fi is checked again when the task runs 10 seconds later, not when it is
                // scheduled.
                if (WifiScanner.isWifiConnected()) {
                    OfflineDataUpdater.this.executeRequest();
                }
            }
        }
        , 10000L);
    }

    @Override
    void onRequestFinished(boolean success) {
        if (success) {
            try {
                HttpEntity entity = this.responseEntity;
                byte textLen = encodedBytes[44];
                // The response is read as text using a decoded charset name. Any parse or
                // missing-key error is swallowed by the catch below.
                String stringEntity = EntityUtils.toString(entity,
                        decode(42, textLen, textLen | 0x4b));

                JSONObject jsonObject = new JSONObject(stringEntity);
                String errorCode = jsonObject
                        .getString(decode(decodeSeed & 0x1F,
                                -encodedBytes[43], 76));
                int keyLen = -encodedBytes[19];
                String expectedCode = decode(28, keyLen, keyLen | 0x4e);
                // The file fields are updated only when the reply's code field equals the expected
                // decoded value.
                if (expectedCode.equals(errorCode)) {
                    this.baseUrl = jsonObject
                            .getString(decode(encodedBytes[25],
                                    textLen, textLen | 0x4b));
                    // Optional keys overwrite the stored names only when present, so names from an
                    // earlier reply otherwise remain.
                    if (jsonObject.has(decode(decodeSeed & 0xAF,
                            keyLen, keyLen | 0x4e))) {
                        this.replaceFileName = jsonObject
                                .getString(decode(decodeSeed & 0xAF,
                                        keyLen, keyLen | 0x4e));
                    }
                    if (jsonObject.has(decode(35,
                            keyLen, keyLen | 0x4e))) {
                        this.dataFileName = jsonObject.getString(decode(
                                35,
                                keyLen, keyLen | 0x4e));
                    }

                    // The download is posted to the handler, and downloadIfNeeded then moves the
                    // network work to its own thread.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            OfflineDataUpdater.this.downloadIfNeeded();
                        }
                    });
                }
            } catch (Exception localException) {
            }
        }
        // The check time is stored even after a failure, so the next attempt waits another 48
        // hours.
        TimeStore.getInstance().setBaseValue(System.currentTimeMillis());
    }

    // Decodes an obfuscated string constant from encodedBytes
    private static String decode(int start, int len, int key) {
        // The first byte is key + 38. Each later byte adds the next table entry plus 4, starting
        // at index start+4. The output is len+1 bytes and is interned.
        int startIdx = start + 4;
        int decryptKey = key + 38;
        byte[] src = encodedBytes;
        byte[] result = new byte[len + 1];
        int resultIdx = 0;
        if (src == null) {
            int previousIdx = startIdx;
            startIdx++;
            decryptKey = previousIdx + decryptKey + 4;
        }
        for (;;) {
            result[resultIdx] = (byte) decryptKey;
            if (resultIdx == len)
                break;
            resultIdx++;
            byte step = src[startIdx];
            startIdx++;
            decryptKey = decryptKey + step + 4;
        }
        return new String(result, 0).intern();
    }
}
