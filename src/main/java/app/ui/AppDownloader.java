/*
 * Downloads a file from a URL through the system DownloadManager and, when a broadcast carries the
 * id of a download it started, opens that file with an activity intent. Control flows through
 * broadcasts: sendDownloadBroadcast posts the URL, the DownloadReceiver set up by registerReceiver
 * passes it to startDownload, startDownload enqueues the request and records its id in
 * downloadIds, and the receiver's other branch later matches an incoming id against that list.
 * registerReceiver must run before sendDownloadBroadcast for the URL to be handled. loadDownloads
 * separately fills the app list that hasDownloaded searches.
 */
package app.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppDownloader {

    public final static String ACTION_DOWNLOAD = "lhzy.com.bluebee.download_app";
    public final static String EXTRA_URL = "download_app_url";

    // Encoded string table read by decode()
    private static final short[] ENCODED_CHARS = {0, -128, -126, -78, 118, -1591, -1614, -1609, -1621, -1606, -1602,
            -1603, -1600, -1604, -1625, -1595, -1612, -1605, -1543, -1658, -1618, -1604, -1543, -1676, -1604, -1597,
            -1611, -1597, -1602, -1555, -1660, -1617, -1614, -1597, -1604, -1609, -1592, -1609, -1552, -1662, -1609,
            -1609, -1599, -1618, -1606, -1602, -1618, -1606, -1602, -1617, -1614, -1597, -1604, -1609, -1592, -1609,
            -1619, -1596, -1620, -1603, -1600, -1601, -1552, -1665, -1611, -1612, -1591, -1615, -1612, -1536, -1657,
            -1608, -1623, -1595, -1612, -1605, -1542, -1628, -1617, -1614, -1597, -1604, -1609, -1592, -1609, -1633,
            -1578, -1618, -1604, -1609, -1602, -1599, -1621, -1591, -1616, -1615, -1590, -1603, -1609, -1606, -1552,
            -1675, -1591, -1614, -1609, -18360, 15114, 18361, -1606, -1606, -1617, -1614, -1597, -1604, -1609, -1592,
            -1609, -1601, -1608, -1621, -1606, -1589, -1628, -1603, -1600, -1602, -1624, -1605, -1531, -1659, -1618,
            -1604, -1543, -1658, -1616, -1615, -1590, -1603, -1609, -1606, -1551, -1660, -1617, -1614, -1597, -1604,
            -1609, -1592, -1609, -1601, -1608, -1621, -1606};
    /**
     * Only used to derive decode arguments: with the value 90, stringKey & 0x2f is 10 and
     * stringKey - 1 is 89. It is not final, so changing it changes those strings.
     */
    private static int stringKey = 90;

    private DownloadReceiver receiver;
    /**
     * Null until loadDownloads runs; hasDownloaded treats null and empty alike.
     */
    private List<AppListLoader.AppEntry> downloads;
    private String downloadDir;
    /**
     * Ids returned by DownloadManager.enqueue, shared with DownloadReceiver, which removes each id
     * when it matches a broadcast so that download is acted on only once.
     */
    private List<Long> downloadIds = new ArrayList<>();
    /**
     * Used for system services, receiver registration, broadcasts and, from the receiver, starting
     * the activity, so it must stay valid while the receiver is registered.
     */
    private Context context;

    public AppDownloader(Context context) {
        this.context = context;
    }

    /**
     * Replaces any earlier list with a fresh AppListLoader query using FILTER_USER.
     */
    public void loadDownloads() {
        downloads = new AppListLoader(context).getAppList(AppListLoader.FILTER_USER);
    }

    /**
     * Searches the list from loadDownloads for a matching package name. A null name returns true
     * as soon as the list has an entry, while a null or empty list returns false for any name,
     * null included.
     */
    public boolean hasDownloaded(String packageName) {
        if (downloads == null || downloads.size() < 1) {
            return false;
        }

        for (AppListLoader.AppEntry entry : downloads) {

            if (packageName == null) {
                return true;
            }
            if (packageName.equals(entry.getPackageName())) {
                return true;
            }
        }

        return false;


    }

    /**
     * Builds and enqueues one DownloadManager request. One decoded substring of the URL is
     * replaced by another, the file name is the text after its last decoded separator, a folder
     * under the app data directory is created if missing and any same-named file in it deleted,
     * and the destination is set to a public external directory. Any exception, such as from a
     * null url, is printed and swallowed, so a failed request records no id.
     */
    private void startDownload(String url) {
        try {
            DownloadManager mgr = (DownloadManager) context.getSystemService(decode(19879, 44, 31));
            url = url.replace(decode(19907, 41, 35), decode(19875, 38, 35));
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            //设置允许使用的网络类型，这里是移动网络和wifi都可以
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setVisibleInDownloadsUi(true);
            request.setDescription(decode(ENCODED_CHARS[0], ENCODED_CHARS[0] | 0x64, 33));
            request.setMimeType(decode(19882, 3, 3));

            StringBuilder dir = new StringBuilder();
            dir.append(FileUtils.getAppDataDir(context));

            dir.append(decode(19932, ENCODED_CHARS[0], ENCODED_CHARS[0] | 0x26));
            dir.append(decode(19863, ENCODED_CHARS[0], ENCODED_CHARS[0] | 0x23));
            downloadDir = dir.toString();

            // If the separator does not occur, lastIndexOf gives -1 and the whole URL becomes the
            // file name.
            String fileName = url.substring(url.lastIndexOf(decode(19932, ENCODED_CHARS[0], ENCODED_CHARS[0] | 0x26)) + 1);
            String filePath = FileUtils.getAppDataDir(context)
                    + decode(19932, ENCODED_CHARS[0], ENCODED_CHARS[0] | 0x26)
                    + decode(19863, ENCODED_CHARS[0], ENCODED_CHARS[0] | 0x23);
            File saveFile = new File(filePath);
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }

            File file = new File(downloadDir + decode(19932, ENCODED_CHARS[0], ENCODED_CHARS[0] | 0x26), fileName);
            if (file != null && file.exists()) {
                file.delete();
            }

            request.setDestinationInExternalPublicDir(decode(19881, stringKey - 1, 27), fileName);

            // The id from enqueue is what the receiver later reads from its broadcast extra to
            // decide whether this instance started the download.
            long id = mgr.enqueue(request);

            downloadIds.add(id);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers one receiver for two filters. The second filter carries the action that
     * sendDownloadBroadcast uses, and on API 33 and above it is registered with
     * RECEIVER_NOT_EXPORTED, so other apps cannot deliver to it.
     */
    public void registerReceiver() {
        receiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(decode(19882, 51, ENCODED_CHARS[0]));
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction(decode(19871, 120, stringKey & 0x2f));
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, localFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, localFilter);
            }
        }
    }

    /**
     * Clearing the field makes a second call do nothing instead of reaching
     * Context.unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Passes url to the registered receiver by broadcasting it under the same decoded action as
     * the second filter in registerReceiver; null or empty urls are dropped before anything is
     * sent.
     */
    public void sendDownloadBroadcast(String url) {
        if (url == null || url.length() < 1) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(decode(19871, 120, stringKey & 0x2f));
        intent.putExtra(decode(19879, 105, 23), url);
        context.sendBroadcast(intent);
    }

    // Rebuilds a string from the encoded table, one character per step
    private static String decode(int seed, int start, int lengthKey) {
        // length is 39 - lengthKey and reading starts at table[start + 5]; the first char is 19979
        // - seed and each later one is the previous minus the table entry minus 1606. For example,
        // lengthKey 35 gives a four-character string built from the seed and three table entries.
        int length = 39 - lengthKey;
        int index = start + 5;
        int pos = 0;
        short[] table = ENCODED_CHARS;
        int value = 19979 - seed;
        char[] chars = new char[length];
        if (table == null) {
            value = index + -value - 1606;
            index++;
        }
        while (true) {
            chars[pos++] = (char) value;
            if (pos == length) {
                return new String(chars).intern();
            }
            value = value + -table[index] - 1606;
            index++;
        }
    }

    /**
     * Inner, non-static receiver, so it can reach downloadIds, startDownload and the outer
     * context; its own decode and byte table rebuild the action and extra names it compares
     * against.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        // Encoded string table read by decode()
        private final byte[] ENCODED_BYTES = {100, -112, 39, -39, -17, -2, 2, 1, 4, 0, -21, 9, -8, -1, 61, -73,
                6, 8, 52, -53, -15, 8, -16, 1, 4, 3, 52, -68, 13, -4, -10, 8, -8, 0, 54, -54, -19, 13, -7, -3, -15, 15,
                -13, -10, 7, 0, -5, 12, -5, -15, 8, -16, 1, 4, 3, 52, -61, -7, -8, 13, -11, -8, 68, -53, -4, -19, 9, -8,
                -1, 62, -24, -13, -10, 7, 0, -5, 12, -5, -29, 26, -14, 0, -5, 2, 5, -17, 13, -13, -10, 7, 0, -5, 12, -5,
                3, -4, -17, -2, 15, -24, 1, 4, -15, 8, -16, 1, 4, 3, 52, -61, -7, -8, 13, -11, -8, 68, -53, -4, -19, 9,
                -8, -1, 62, -42, 11, 2, -20, -21, 2, 0, 15, 0, -7, -13, -10, 7, 0, -5, 12, -5, 3, -12, 3, 2, -20, -1,
                73, -55, -14, 0, 61, -54, -12, -11, 14, 1, -5, -2, 53, -56, -13, -10, 7, 0, -5, 12, -5, 3, -4, -17, -2};
        private int byteKey = 176;

        protected DownloadReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            byte zero = ENCODED_BYTES[9];
            // First branch: starts an activity for a finished download, but only when the
            // broadcast's id extra is one that this instance enqueued.
            if (intent.getAction().equals(decode(zero, zero | 0x5e, ENCODED_BYTES[124]))) {
                try {
                    if (downloadIds != null && downloadIds.size() > 0) {
                        long downloadId = intent.getLongExtra(decode(22, -ENCODED_BYTES[22], ENCODED_BYTES[44]), -1L);
                        if (downloadIds.indexOf(downloadId) >= 0) {
                            // Removing by Long value rather than by index takes the id out of the
                            // list, so a repeated broadcast for it does nothing.
                            downloadIds.remove(Long.valueOf(downloadId));
                            DownloadManager manager = (DownloadManager) context.getSystemService(
                                    decode(31, ENCODED_BYTES[0] + 1, ENCODED_BYTES[17]));
                            Intent install = new Intent(decode(ENCODED_BYTES[28], 41, ENCODED_BYTES[124]));
                            // Data and type are set in one call because separate setData and
                            // setType calls each clear the other.
                            install.setDataAndType(manager.getUriForDownloadedFile(downloadId),
                                    decode(zero, zero | 0x8b, ENCODED_BYTES[124]));
                            // Required because the outer context may not be an Activity, and
                            // starting an activity from a non-Activity context needs a new task.
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppDownloader.this.context.startActivity(install);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals(decode(-ENCODED_BYTES[30], zero, zero))) {
                String url = intent.getStringExtra(decode(23, -ENCODED_BYTES[159], ENCODED_BYTES[17]));
                if (url != null && url.length() > 0) {

                    startDownload(url);
                }
            }
        }

        // Rebuilds a string from the encoded table, one byte per step
        private String decode(int lengthKey, int start, int seed) {
            // Same scheme as the outer decode but over bytes: length 39 - lengthKey, reading from
            // table[143 - start], first byte 108 - seed, each next byte the previous minus the
            // entry minus 2. The String(byte[], int) constructor with high byte 0 maps each byte b
            // to the char b & 0xff.
            int index = 143 - start;
            int length = 39 - lengthKey;
            int value = 108 - seed;
            int pos = 0;
            byte[] table = ENCODED_BYTES;
            byte[] bytes = new byte[length];
            if (table == null) {
                int previous = index;
                index++;
                value = previous + -value - 2;
            }
            while (true) {
                // The cast keeps only the low 8 bits, so value may run past the byte range without
                // error.
                bytes[pos] = (byte) value;
                if (++pos == length) {
                    return new String(bytes, 0).intern();
                }
                byte step = table[index];
                index++;
                value = value + -step - 2;
            }
        }
    }


}
