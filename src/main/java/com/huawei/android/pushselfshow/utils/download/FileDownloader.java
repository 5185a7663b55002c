/*
 * Downloads a URL into a fresh timestamp-named directory under app or external storage and reports
 * the result to a Handler. start4 runs a DownloadTask on a new thread, and that task calls
 * prepareDownload. prepareDownload builds and checks the target path, empties and creates the
 * directory, then calls downloadFile, which fetches through ProxyHelper and streams the body to
 * disk. The public fields context, url, savePath and handler must be set before start4, for
 * example by the four-argument constructor, because the task reads them at run time. cancel sets a
 * flag that the copy loop checks after each chunk it writes.
 */
package com.huawei.android.pushselfshow.utils.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.utils.PushUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader {
    private static final short[] encoded = {94, -23, 111, -94, 66, 13, 4, -83, 68, 11, 8, -9, -2, 3, -14, 3, -68, 0, 69, 13,
            0, -3, 3, 37, -2, -11, -21, 18, 13, 4, -13, -6, 2, -2, 15, -46, 35, 3, -7, -29, 29, -4, 3, 1, 13, -56, -41,
            43, 8, -9, -2, 3, -14, 3, -28, 25, 13, -10, 8, -7, 13, -82, 29, -29, -5, 8, 3, -64, -12, 72, 12, 0, -4, 2,
            -13, 14, -3, -1, -1, -9, -69, 0, 73, 10, -83, 78, 7, -9, 0, 9, 3, 4, -14, -69, 73, 5, 2, 5, -1, -84, 83, 1,
            -2, -13, -4, 12, -77, 70, -5, 8, 3, -7, -1, -54, 3, 2, 2, 5, -78, 84, -5, -79, 87, -5, -9, 11, -15, -69, 67,
            12, -1, 6, -15, 9, 6, -84, 84, -5, -79, 5, 9, -82, 73, 10, -83, 78, 1, 5, -84, 69, 19, -15, 10, 1, -1, -75,
            1, 3, 66, 7, 10, -83, 68, 11, 8, -9, -2, 3, -14, 3, -68, 0, 69, 13, 0, -3, 3, 6, -1, -84, 68, 11, 8, -9, -2,
            3, -14, 3, -68, 0, 69, 13, 0, -3, 3, 11, 8, -9, -34, 35, -14, 3, -17, 20, -19, 20, 10, -13, -4, 3, -68, 68,
            11, 8, -9, -2, 3, -14, 3, -68, 0, 69, 13, 0, -3, 3, 5, 9, -68, 63, -2, -7, 5, 9, 1, -75, 1, -9, 83, 2, -18,
            0, 2, 14, 0, -83, 0, -2, 15, -40, 35, -12, -2, 11, -38, 35, 3, -7, -29, 29, -4, 3, 1, 13, -82, 70, -5, 8, 3,
            -7, -1, -68, 56, 5, 9, -82, 73, 10, -83, -9, -6, 5, 8, 5, -2, -11, -5, 8, 3, -64, -12, 72, 12, 0, -4, 2,
            -13, 14, -3, -1, -1, -9, -69, 83, 1, -19, 19, 1, -2, -83, 73, 10, -83, 2, 6, -7, 6, -15, -1, 37, -2, -11,
            -21, 18, 7, -6, -19, 21, 7, 8, -43, 35, -8, 11, 8, -9, -2, 3, -14, 3, -68, 82, -9, -6, 5, 8, 5, -2, -11,
            -72, 70, 3, 3, -7, -69, 70, -5, 8, 3, -7, -1, -344, 343, 9, -7, -4, 17, -82, 84, -15, 8, 3, -80, 70, 3, 3,
            -7, 11, 8, -9, -34, 35, -14, 3, -68, 83, 2, -18, 0, 2, 14, 0, -83, 3, 3, -7, -69, 68, 1, 7, -7, 15, -15,
            -69, 11, 8, -9, -2, 3, -14, 3, -68, 69, 13, 0, 3, 2, 2, 5, -78, 84, -5, -79, 68, 11, 8, -9, -2, 3, -14, 3,
            -68, 90, -17, 7, -80, 70, 3, 3, -7, -57, -12, 80, -15, 19, -12, -72, 73, 10, -83};
    private static int seed = 12;

    public Context context = null;
    public Handler handler = null;
    public String savePath = null;
    public String url = null;
    /**
     * Set true after each chunk is written and false when downloadFile returns after reaching the
     * end of the stream, an IOException or a cancel.
     */
    public boolean downloading = false;
    /**
     * Only the constructor sets this back to false. After cancel, every later downloadFile on the
     * same instance stops after its first chunk.
     */
    private boolean cancelled = false;
    /**
     * A single task object is created per instance, and each start4 call runs it on a new thread.
     */
    private Runnable downloadTask = new DownloadTask(this);

    /**
     * Decodes an obfuscated string from the encoded table.
     */
    private static String decode(int base, int lengthKey, int index) {
        // Builds 45-lengthKey chars. The first char is base+32, and each following char adds the
        // next table entry, starting at position index+5. For example, lengthKey 33 gives 12
        // chars.
        int pos = index + 4;
        short[] table = encoded;
        int out = 0;
        int length = 45 - lengthKey;
        int value = base + 32;
        char[] chars = new char[length];
        int last = length - 1;
        if (table == null) {
            value = last + value;
        }
        while (true) {
            chars[out] = (char) value;
            int current = out;
            pos++;
            out++;
            if (current == last) {
                return new String(chars).intern();
            }
            value += table[pos];
        }
    }

    public FileDownloader() {

    }

    public FileDownloader(Handler h, Context c, String u, String p) {
        this.handler = h;
        this.context = c;
        this.url = u;
        this.savePath = p;
        this.cancelled = false;
    }

    /**
     * Shutting down the connection manager releases the client's connections. Exceptions are
     * logged rather than thrown, so callers in finally blocks keep going.
     */
    static public void closeClient(HttpClient c) {
        if (c != null) {
            try {
                c.getConnectionManager().shutdown();
            } catch (Exception e) {
                PushLog.errorThrowable(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[128], encoded[150], encoded[119]) + e.getMessage(), e);
            }
        }
    }

    /**
     * Also called after a successful read, from the finally block in downloadFile.
     */
    static public void abortRequest(HttpRequestBase t) {
        if (t != null) {
            try {
                t.abort();
            } catch (Exception e) {
                PushLog.errorThrowable(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[128], encoded[150], encoded[119]) + e.getMessage(), e);
            }
        }
    }

    /**
     * Uses the external storage root when its state equals the compared value, and the app's
     * internal files directory otherwise. If an exception occurs, sdcard stays empty, so the
     * result starts with a bare separator followed by the directory name.
     */
    static public String getStorageDir(Context c) {
        String sdcard = "";
        try {
            String state = Environment.getExternalStorageState();
            if (!state.equals(FileDownloader.decode(-encoded[106], -encoded[254], 308))) {
                sdcard = c.getFilesDir().getPath();
            } else {
                sdcard = Environment.getExternalStorageDirectory().getPath();

            }

        } catch (Exception e) {
            PushLog.errorThrowable(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[69] - 1, encoded[150], 242), e);
        }

        String ret = sdcard + File.separator + FileDownloader.decode(seed << 2, -encoded[198], encoded[27]);
        PushLog.debug(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[69] - 1, seed | 0x13, -encoded[54]) + ret);

        return ret;
    }

    /**
     * Returns null when the external state does not match. On an exception it returns a
     * separator-prefixed directory name rather than null.
     */
    static public String getExternalStorageDir(Context c) {
        String sdcard = "";

        try {
            String state = Environment.getExternalStorageState();

            if (!state.equals(FileDownloader.decode(-encoded[106], -encoded[254], 308))) {
                return null;
            }

            sdcard = Environment.getExternalStorageDirectory().getPath();
        } catch (Exception e) {
            PushLog.errorThrowable(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[69] - 1, encoded[150], 242), e);
        }

        return sdcard + File.separator + FileDownloader.decode(seed << 2, -encoded[198], encoded[27]);
    }

    /**
     * Adds one more directory level under the getStorageDir result.
     */
    static public String getDownloadDir(Context c) {
        return FileDownloader.getStorageDir(c) + File.separator + FileDownloader.decode(encoded[341], encoded[23], 274);
    }

    /**
     * The file name is the millisecond timestamp plus postfix, placed in a directory named by the
     * same timestamp. For example, now=1000 and postfix ".zip" give <downloadDir>/1000/1000.zip.
     * Returns that path on success, otherwise null.
     */
    public String prepareDownload(Context c, String url, String postfix) {
        try {
            String now = "" + System.currentTimeMillis();
            String fn = now + postfix;
            String downloaddir = FileDownloader.getDownloadDir(c) + File.separator + now;
            String savepath = downloaddir + File.separator + fn;
            File df = new File(downloaddir);

            // Canonical paths resolve ".." segments, so a postfix such as "/../../x" that would
            // place the file outside df returns null before anything is created.
            if (!isInsideDir(df, new File(savepath))) {
                return null;
            }

            // An existing directory with the same timestamp is deleted, so the download starts in
            // an empty directory.
            if (!df.exists()) {
                PushLog.debug(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[8], encoded[55], 134) + df.getAbsolutePath());
            } else {
                PushUtils.deleteRecursive(df);
            }

            // The mkdirs result is only logged. A false result does not stop the download, which
            // then fails when the file is opened.
            if (df.mkdirs()) {
                PushLog.debug(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[8], -encoded[1], seed | 0xd1));
            }

            PushLog.debug(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[4], encoded[89], 410) + savepath + FileDownloader.decode(seed, encoded[23], 267) + df.getAbsolutePath());

            if (downloadFile(c, url, savepath)) {
                return savepath;
            }

            // On failure the whole timestamp directory is removed, so no partial file is left
            // behind.
            PushLog.debug(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[8], encoded[17], encoded[17] | 0x148));

            if (df.exists()) {
                PushUtils.deleteRecursive(df);
            }
        } catch (Exception localException) {
            // Any exception, including one from the canonical path checks, is logged and ends in a
            // null return.
            PushLog.debug(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[8], 33, seed | 0x183) + localException.toString());
        }

        return null;
    }

    /**
     * Appending the separator keeps a sibling such as /a/10001 from matching /a/1000, and it also
     * rejects the directory itself as a file path.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base + File.separator);
    }

    /**
     * Returns true only when the input stream reaches its end. A null response, a non-200 status,
     * a cancel or an IOException returns false.
     */
    public boolean downloadFile(Context context, String url, String savePath) {
        DefaultHttpClient httpClient = null;
        HttpGet get = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        FileOutputStream outputStream = null;

        try {

            httpClient = new DefaultHttpClient();
            get = new HttpGet(url);

            ProxyHelper proxyHelper = new ProxyHelper(context);

            HttpResponse response = proxyHelper.executeGet(url, httpClient, get);

            // A null response means executeGet caught and logged an exception.
            if (null == response) {

                PushLog.debug(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[107], encoded[150], encoded[150] | 0x28));
                return false;
            } else if ((null != response.getStatusLine()) && (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)) {
                PushLog.debug(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[107], encoded[366], encoded[366] | 0x108) + response.getStatusLine().getStatusCode());
                return false;
            }

            bis = new BufferedInputStream(response.getEntity().getContent());

            PushLog.debug(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[4], encoded[150], seed | 0x61) + savePath);

            File oldF = new File(savePath);

            // Any existing file at the target path is deleted first, and the result of the delete
            // is only logged.
            if (oldF.exists()) {
                PushLog.debug(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[107], 33, 388) + oldF.delete());
            }

            outputStream = new FileOutputStream(savePath);
            bos = new BufferedOutputStream(outputStream);

            int readSize = 0;
            // Data is copied in chunks of up to 32768 bytes.
            byte[] buf = new byte[1024 * 32];

            // A cancelled download leaves the loop without reaching the end of the stream and counts as failed.
            while (true) {
                // End of stream is the only successful exit. Buffered bytes are flushed here,
                // before the return value is chosen.
                if ((readSize = bis.read(buf)) < 0) {
                    bos.flush();
                    PushLog.debug(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[8], -encoded[54], 372));
                    downloading = false;

                    return true;
                }

                downloading = true;

                bos.write(buf, 0, readSize);

                // The flag is checked after the chunk is written, so one more chunk lands on disk
                // after cancel is called.
                if (cancelled) {
                    break;
                }
            }
        } catch (IOException e) {
            PushLog.errorThrowable(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[8], encoded[5], seed | 0xb2) + e.toString(), e);
        } finally {
            // This block also runs after return true, so the request is aborted and the client
            // shut down on every exit.
            abortRequest(get);
            closeClient(httpClient);

            // Closing the buffered stream also closes outputStream. outputStream is closed
            // separately to cover the case where bos was never created.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    PushLog.errorThrowable(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[17], encoded[55], encoded[77]) + e.toString(), e);
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    PushLog.errorThrowable(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(encoded[17], encoded[55], encoded[55] | 0x80) + e.toString(), e);
                }
            }

            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                PushLog.errorThrowable(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(-encoded[121], encoded[55] + 1, seed | 0xa0) + e.toString(), e);
            }
        }

        // Reached only after a caught IOException or a cancel.
        downloading = false;

        return false;
    }

    /**
     * what=2 marks failure, while notifySuccess uses what=1 with the path in obj. With a null
     * handler the result is only logged and then dropped.
     */
    public void notifyFailure() {
        Message m = new Message();
        m.what = 2;

        PushLog.debug(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(-encoded[106], encoded[55] + 1, -encoded[46]) + handler);

        if (null != handler) {
            handler.sendMessageDelayed(m, 1);
        }
    }

    public void notifySuccess(String p) {
        Message m = new Message();
        m.what = 1;
        m.obj = p;

        PushLog.debug(FileDownloader.decode(seed << 2, seed | 0x12, 314), FileDownloader.decode(-encoded[106], encoded[55] + 1, -encoded[46]) + handler);

        if (null != handler) {
            handler.sendMessageDelayed(m, 1);
        }
    }

    /**
     * Each call starts another thread, and the downloading flag is not checked first.
     */
    public void start4() {
        new Thread(downloadTask).start();
    }

    public void cancel() {
        cancelled = true;
    }
}
