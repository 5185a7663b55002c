/*
 * Keeps one process-wide scanner that registers a broadcast receiver, requests Wi-Fi scans under
 * two throttles and holds the latest ScanSnapshot. startListening must run first, because it
 * obtains the WifiManager that most methods read; stopScanning clears it again. Each scan request
 * stamps lastScanTime. When the broadcast arrives, saveScanResults wraps the results in a snapshot
 * that carries that stamp, zeroes the stamp, and stores the snapshot in lastScan unless the BSSID
 * order is unchanged. Readers get lastScan while it is young enough and an unstored snapshot of
 * the current results otherwise; snapshots sort by signal level and render report and debug
 * strings built from decoded constants.
 */
package com.baidu.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wifi扫描管理器
 *
 * 通过广播方式监听WIFI扫描情况，实现WIFI主动扫描触发、判断WIFI是否可用、获取Top数量的周边WIFI扫描列表等功能。
 */
class WifiScanner implements LocationSource, Lifecycle {

    //wifi扫描监听广播
    private class ScanReceiver extends BroadcastReceiver {
        /**
         * Private, so only the enclosing scanner creates this receiver, in startListening.
         */
        private ScanReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context yields no work at all: no timestamp, no snapshot and no messages.
            if (context == null) {
                return;
            }

            // Only intents whose action equals a decoded constant are handled; any other action
            // leaves all state untouched.
            if (!intent.getAction().equals(decodeReceiverString(receiverSeed, -RECEIVER_ENCODED[95], 98).intern())) {
                return;
            }

            //记下收到广播的时间（秒）
            lastBroadcastTime = System.currentTimeMillis() / 1000L;

            //收到wifi扫描结果广播，收集上次扫描到的wifi热点列表。
            saveScanResults();
            // Message 41 goes to the service handler on every handled broadcast. It goes to the
            // ModeManager handler as well only while that manager reports it is running.
            LocationService.getServiceHandler().obtainMessage(41).sendToTarget();
            if (ModeManager.getInstance().isRunning()) {
                ModeManager.getInstance().serviceHandler.obtainMessage(41).sendToTarget();
            }

            LocationUtils.unusedLog(decodeReceiverString(RECEIVER_ENCODED[100], receiverSeed | 0x12, receiverSeed | 0x45).intern(), decodeReceiverString(-RECEIVER_ENCODED[90], RECEIVER_ENCODED[12], receiverSeed | 0x27).intern());

            //是否马上需要上传单发定位
            if (System.currentTimeMillis() - TimeUtil.getLastTimestamp() <= 5000L) {
                LocationUtils.unusedLog(decodeReceiverString(RECEIVER_ENCODED[100], receiverSeed | 0x12, receiverSeed | 0x45).intern(), decodeReceiverString(RECEIVER_ENCODED[44], RECEIVER_ENCODED[44], RECEIVER_ENCODED[44]).intern());
                //用最近的wifi扫描结果上传
                LocationCacheManager.uploadLocation(TimeUtil.getConfig(), WifiScanner.this.getFreshOrLastScan(), TimeUtil.getLocation(), LocationDispatcher.getInstance().getClientsInfo());
            }
        }
    }

    //wifi扫描快照信息
    public class ScanSnapshot {
        /**
         * Raw list of ScanResult entries, sorted in place by level when the list constructor runs;
         * it may be null, which size() reports as 0.
         */
        public List scanResults = null;
        /**
         * Time of the scan request that produced this list, or 0 when none was pending; isStale
         * and the payload read it.
         */
        private long createdAt = 0L;
        /**
         * Construction time in milliseconds; isFresh, isRecentlyScanned and the payload read it.
         */
        private long timestamp = 0L;
        /**
         * Becomes true only inside toPayloadString, when the connected access point appears in the
         * written entries.
         */
        private boolean reportedFlag = false;
        /**
         * Result of isSecureNetwork for the connected entry, written in toPayloadString; the copy
         * constructor does not carry it over.
         */
        private boolean recentFlag;

        /**
         * The copy shares the same list object as other, so later changes to one list are seen
         * through both. A null argument leaves every field at its default.
         */
        public ScanSnapshot(ScanSnapshot other) {
            if (other != null) {
                scanResults = other.scanResults;
                createdAt = other.createdAt;
                timestamp = other.timestamp;
                reportedFlag = other.reportedFlag;
            }
        }

        /**
         * The caller's list is reordered in place by the sort below, and timestamp is set here
         * rather than passed in.
         */
        public ScanSnapshot(List scanResults, long createdAt) {
            this.createdAt = createdAt;
            this.scanResults = scanResults;
            timestamp = System.currentTimeMillis();

            //按强度排序
            sortByLevel();
            //保存本次wifi扫描，调试输出
            LocationUtils.logDebugTagged(decodeSnapshotString(130, SNAPSHOT_ENCODED[5], SNAPSHOT_ENCODED[28]), getBssidSummary());
        }

        /**
         * 按信号强度进行排序，从大到小
         */
        private void sortByLevel() {
            // Guards both a null list and an empty list, since size() returns 0 for null.
            if (size() < 1) {
                return;
            }

            //冒泡排序
            boolean swapped = true;
            int i = scanResults.size() - 1;
            while (i >= 1 && swapped) {
                swapped = false;
                for (int j = 0; j < i; j++) {
                    if (((android.net.wifi.ScanResult) scanResults.get(j)).level < ((android.net.wifi.ScanResult) scanResults.get(j + 1)).level) {
                        android.net.wifi.ScanResult temp = (android.net.wifi.ScanResult) scanResults.get(j + 1);
                        scanResults.set(j + 1, scanResults.get(j));
                        scanResults.set(j, temp);
                        swapped = true;
                    }
                }
                i--;
            }
        }

        /**
         * 返回限定数量前wifi热点的信息，包含Bssid和强度，用于查看、调试等
         *
         * @param limit
         * @return
         */
        public String toLimitedString(int limit) {
            String payload;
            try {
                int scanCount = size();
                if (scanCount < 1) {
                    return null;
                }

                StringBuffer buffer = new StringBuffer(512);
                int count = scanResults.size();

                // Caps the walk at limit entries; because the list is sorted, these are the
                // strongest ones.
                if (count > limit) {
                    count = limit;
                }

                int i = 0;
                while (i < count) {
                    // Entries with level 0 are skipped, so the result can be empty even when
                    // entries exist. Any exception, such as a null BSSID, turns the whole result
                    // into null.
                    if (0 != ((android.net.wifi.ScanResult) scanResults.get(i)).level) {
                        String bssid = ((android.net.wifi.ScanResult) scanResults.get(i)).BSSID;
                        bssid = bssid.replace(decodeSnapshotString(139, SNAPSHOT_ENCODED[41], -SNAPSHOT_ENCODED[93]), "");
                        int level = ((android.net.wifi.ScanResult) scanResults.get(i)).level;
                        buffer.append(String.format(Locale.CHINA, decodeSnapshotString(97, 82, -SNAPSHOT_ENCODED[106]), new Object[]{bssid, Integer.valueOf(level)}));
                    }
                    i = i + 1;
                }

                payload = buffer.toString();
                return payload;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * 判断两次wifi扫描热点列表的是否相似
         *
         * @param other
         * @return
         */
        public boolean isSimilarTo(ScanSnapshot other) {
            // Argument order matters, because isSimilar counts matches by walking the first list's
            // BSSIDs.
            return WifiScanner.isSimilar(other, this, LocationUtils.similarityThreshold);
        }

        /**
         * 获取前15条wifi热点的上报字符串
         *
         * @return
         */
        public String toTopString() {
            // Caps the payload at 15 entries and turns any exception into null, including one
            // thrown when getConnectedBssid runs with no WifiManager.
            try {
                return toPayloadString(15);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * 本wifi列表中是否包含当前连接的接入点
         *
         * @return
         */
        public boolean isReported() {
            // Stays false until toPayloadString has been called on this snapshot, or on the
            // snapshot it was copied from.
            return reportedFlag;
        }

        /**
         * 获得wifi扫描列表的top字符串
         *
         */
        public String toTopBssidString() {
            try {
                // Same as toTopString, except that the cap comes from
                // LocationUtils.maxReportedBssids.
                return toPayloadString(LocationUtils.maxReportedBssids);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * 获得最强的一个wifi热点信号强度
         *
         * @return
         */
        public int getStrongestSignal() {
            // Returns the negation of the first negative level. Given the descending sort, entries
            // with level 0 or above are skipped. Example: levels [0,-45,-70] give 45. When no
            // level is negative, the result is 0.
            for (int i = 0; i < size(); i++) {
                int level = -((android.net.wifi.ScanResult) scanResults.get(i)).level;
                if (level > 0) {
                    return level;
                }
            }
            return 0;
        }

        /**
         * 构造支持掩码bit模式的字符串信息
         *
         * @param flag
         * @return
         */
        public String buildMaskedString(int flag) {
            // A zero mask or an empty list yields null instead of an empty string.
            if (flag == 0) {
                return null;
            }

            if (size() < 1) {
                return null;
            }

            StringBuffer buffer = new StringBuffer(256);
            int appended = 0;
            int count = scanResults.size();

            if (count > LocationUtils.maxReportedBssids) {
                count = LocationUtils.maxReportedBssids;
            }

            int mask = 1;
            // Bit i of flag selects entry i, so flag 5 (binary 101) writes entries 0 and 2. The
            // first selected entry gets one separator and later ones another, and each entry is
            // its BSSID, a decoded separator and its SSID. The loop runs over maxReportedBssids
            // indices, not over count.
            for (int i = 0; i < LocationUtils.maxReportedBssids; i++) {
                //当前位被置位
                if ((flag & mask) != 0) {
                    if (appended == 0) {
                        buffer.append(decodeSnapshotString(139, SNAPSHOT_ENCODED[24], SNAPSHOT_ENCODED[2]));
                    } else {
                        buffer.append(decodeSnapshotString(SNAPSHOT_ENCODED[3] + 1, SNAPSHOT_ENCODED[41], SNAPSHOT_ENCODED[41]));
                    }
                    buffer.append(((android.net.wifi.ScanResult) scanResults.get(i)).BSSID);
                    buffer.append(decodeSnapshotString(139, SNAPSHOT_ENCODED[41], SNAPSHOT_ENCODED[41] | 0x41));
                    buffer.append(((android.net.wifi.ScanResult) scanResults.get(i)).SSID);
                    appended++;
                }
                mask <<= 1;
            }

            String res = buffer.toString();

            return res;
        }

        /**
         * 本次wifi列表和另一次wifi列表，是否排序后相同，即bssid和强度都相同
         *
         * @param other
         * @return
         */
        public boolean hasSameLevels(ScanSnapshot other) {
            // A null list on either side gives false, even when both are null.
            if (!(scanResults == null || other == null || other.scanResults == null)) {
                int limit;
                // Only the shorter list's length is compared, so [A,B,C] against [A,B] with equal
                // levels is true, and an empty list matches anything.
                if (scanResults.size() < other.scanResults.size()) {
                    limit = scanResults.size();
                } else {
                    limit = other.scanResults.size();
                }

                for (int i = 0; i < limit; i++) {
                    String bssid1 = ((android.net.wifi.ScanResult) scanResults.get(i)).BSSID;
                    int level1 = ((android.net.wifi.ScanResult) scanResults.get(i)).level;

                    String bssid2 = ((android.net.wifi.ScanResult) other.scanResults.get(i)).BSSID;
                    int level2 = ((android.net.wifi.ScanResult) other.scanResults.get(i)).level;

                    if (!bssid1.equals(bssid2) || level1 != level2) {
                        return false;
                    }
                }

                return true;
            }
            return false;
        }

        /**
         * 转换wifi详细信息为字符串，抽取前10条记录
         * 【限制】wifi数量10个，bssid and rssi
         *
         * @return
         */
        public String toDetailString() {
            // The decoded prefix is always present, so an empty snapshot returns only the prefix
            // and never null.
            StringBuffer buffer = new StringBuffer(512).append(decodeSnapshotString(SNAPSHOT_ENCODED[41], SNAPSHOT_ENCODED[18], SNAPSHOT_ENCODED[24]));

            int scanCount = size();
            if (scanCount < 1) {
                return buffer.toString();
            }

            int count = scanResults.size();
            boolean first = true;

            // Caps at the 10 strongest entries. Unlike toPayloadString, levels are written signed,
            // and the first valid entry uses a different format than the rest.
            if (count > 10) {
                count = 10;
            }

            for (int i = 0; i < count; i++) {
                if (0 != ((android.net.wifi.ScanResult) scanResults.get(i)).level) {
                    //首次从有效wifi开始
                    if (first) {
                        first = false;
                        buffer.append(decodeSnapshotString(134, SNAPSHOT_ENCODED[16], SNAPSHOT_ENCODED[24]));
                        buffer.append(((android.net.wifi.ScanResult) scanResults.get(i)).BSSID.replace(decodeSnapshotString(139, SNAPSHOT_ENCODED[41], -SNAPSHOT_ENCODED[93]), ""));
                        int level = ((android.net.wifi.ScanResult) scanResults.get(i)).level;
                        buffer.append(String.format(Locale.CHINA, decodeSnapshotString(SNAPSHOT_ENCODED[34], SNAPSHOT_ENCODED[13], 65), new Object[]{Integer.valueOf(level)}));
                    } else {
                        buffer.append(decodeSnapshotString(139, SNAPSHOT_ENCODED[41], SNAPSHOT_ENCODED[41] | 0x41));
                        buffer.append(((android.net.wifi.ScanResult) scanResults.get(i)).BSSID.replace(decodeSnapshotString(139, SNAPSHOT_ENCODED[41], -SNAPSHOT_ENCODED[93]), ""));
                        int level = ((android.net.wifi.ScanResult) scanResults.get(i)).level;
                        buffer.append(String.format(Locale.CHINA, decodeSnapshotString(106, SNAPSHOT_ENCODED[13], 80), new Object[]{Integer.valueOf(level)}));
                    }
                }
            }
            return buffer.toString();
        }

        /**
         * 当前wifi快照是否新鲜数据，即创建时间在3秒内
         *
         * @return
         */
        public boolean isFresh() {
            // True only within 3000 ms of construction, measured from timestamp rather than from
            // the scan request.
            return System.currentTimeMillis() - timestamp < 3000L;
        }

        /**
         * 构造上报用的wifi字符串，取前limit个热点
         *
         * @param limit
         * @return
         */
        public String toPayloadString(int limit) {
            int scanCount = size();
            if (scanCount < 1) {
                return null;
            }

            String res;
            StringBuffer buffer;
            int count;
            int appended = 0;
            int nSSID = 0;
            int isConnect = 0;
            boolean first = true;
            String bssid;
            int level;

            //获取当前连接接入点bssid
            String connectedBSSID = getConnectedBssid();

            Random rand;

            rand = new Random(); // 新建一个随机数种子
            buffer = new StringBuffer(512);
            count = scanResults.size();
            if (count > limit) {
                count = limit;
            }

            for (int i = 0; i < count; i++) {
                // Only entries with a nonzero level are written. If none qualifies, first stays
                // true and the method returns null.
                if (0 != ((android.net.wifi.ScanResult) scanResults.get(i)).level) {
                    if (first) {
                        first = false;
                        buffer.append(decodeSnapshotString(SNAPSHOT_ENCODED[3] + 1, SNAPSHOT_ENCODED[13], SNAPSHOT_ENCODED[2]));
                    } else {
                        buffer.append(decodeSnapshotString(SNAPSHOT_ENCODED[3] + 1, SNAPSHOT_ENCODED[41], SNAPSHOT_ENCODED[41]));
                    }

                    //字符串拼接bssid
                    bssid = ((android.net.wifi.ScanResult) scanResults.get(i)).BSSID.replace(decodeSnapshotString(139, SNAPSHOT_ENCODED[41], -SNAPSHOT_ENCODED[93]), "");
                    buffer.append(bssid);

                    //字符串拼接rssi强度
                    level = ((android.net.wifi.ScanResult) scanResults.get(i)).level;
                    // Levels are written as magnitudes: -65 becomes 65.
                    if (level < 0) {
                        level = -level;
                    }
                    buffer.append(String.format(Locale.CHINA, decodeSnapshotString(SNAPSHOT_ENCODED[34], SNAPSHOT_ENCODED[13], 65), new Object[]{Integer.valueOf(level)}));
                    appended++;

                    //确定对应索引i的bssid是否是当前连接的接入点
                    if (connectedBSSID != null && connectedBSSID.equals(bssid)) {
                        isConnect = appended;
                        this.recentFlag = isSecureNetwork(((android.net.wifi.ScanResult) scanResults.get(i)).capabilities);
                    }

                    try {
                        // At most two SSIDs are added per payload. The first is added with a
                        // 1-in-10 chance (nextInt(10)==2) and a later one with a 1-in-20 chance
                        // (nextInt(20)==1), each only when the SSID is non-null and under 30
                        // characters. The output therefore varies between calls on the same
                        // snapshot.
                        if (nSSID == 0) {
                            //随机数取得1/10的概率
                            if (rand.nextInt(10) == 2) {
                                //SSID长度小于30才拼接
                                if (((android.net.wifi.ScanResult) scanResults.get(i)).SSID != null && ((android.net.wifi.ScanResult) scanResults.get(i)).SSID.length() < 30) {
                                    buffer.append(((android.net.wifi.ScanResult) scanResults.get(i)).SSID);
                                    nSSID = 1;
                                }
                            }
                        } else if (nSSID == 1) {
                            //随机数取得1/20的概率
                            if (rand.nextInt(20) == 1) {
                                if (((android.net.wifi.ScanResult) scanResults.get(i)).SSID != null && ((android.net.wifi.ScanResult) scanResults.get(i)).SSID.length() < 30) {
                                    buffer.append(((android.net.wifi.ScanResult) scanResults.get(i)).SSID);
                                    nSSID = 2;
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

            // The trailer is added only when at least one entry was written. It holds the
            // connected position, the request time, the construction time and the outer scanner's
            // lastBroadcastTime, which is in seconds, not milliseconds.
            if (!first) {
                //当前连接接入点在列表中的序号
                buffer.append(decodeSnapshotString(150, SNAPSHOT_ENCODED[24], SNAPSHOT_ENCODED[2]) + isConnect);
                //扫描请求时间
                buffer.append(decodeSnapshotString(145, SNAPSHOT_ENCODED[32], SNAPSHOT_ENCODED[2]));
                buffer.append(createdAt);
                //快照创建时间
                buffer.append(decodeSnapshotString(103, SNAPSHOT_ENCODED[32], SNAPSHOT_ENCODED[2]));
                buffer.append(timestamp);
                //wifi扫描的广播时间
                buffer.append(decodeSnapshotString(SNAPSHOT_ENCODED[160], SNAPSHOT_ENCODED[32], SNAPSHOT_ENCODED[2]));
                buffer.append(lastBroadcastTime);

                //wifi列表中包含当前连接的接入点
                if (isConnect > 0) {
                    this.reportedFlag = true;
                    buffer.append(decodeSnapshotString(SNAPSHOT_ENCODED[32], SNAPSHOT_ENCODED[32], SNAPSHOT_ENCODED[2]));
                    buffer.append(this.recentFlag ? 1 : 0);
                }

                res = buffer.toString();
                return res;
            }
            return null;
        }

        /**
         * 扫描请求时间是否在3秒内
         *
         * @return
         */
        public boolean isStale() {
            // True within 3000 ms of the scan request time. Snapshots built by fetchScanResults
            // have createdAt 0 and so always give false.
            return System.currentTimeMillis() - createdAt < 3000L;
        }

        /**
         * 本wifi列表和某个wifi列表是否具有相同的bssid，即位置上、索引序号级别的是否相同，不遍历对比成员
         *
         * @param other
         * @return
         */
        public boolean hasSameBssids(ScanSnapshot other) {
            int i;
            // Compares BSSIDs position by position over the common prefix only, ignoring levels;
            // saveScanResults uses this to decide whether to replace lastScan.
            if (!(scanResults == null || other == null || other.scanResults == null)) {
                int limit;
                if (scanResults.size() < other.scanResults.size()) {
                    limit = scanResults.size();
                } else {
                    limit = other.scanResults.size();
                }

                for (i = 0; i < limit; i++) {
                    if (!((android.net.wifi.ScanResult) scanResults.get(i)).BSSID.equals(((android.net.wifi.ScanResult) other.scanResults.get(i)).BSSID)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * 获取wifi扫描快照的摘要信息，返回字符串,含bssid and rssi
         *
         * @return
         */
        public String getBssidSummary() {
            // Lists every entry, including those with level 0, with no cap. The prefix is written
            // even when the list is null.
            StringBuilder buffer = new StringBuilder().append(decodeSnapshotString(134, SNAPSHOT_ENCODED[16], SNAPSHOT_ENCODED[24]));

            if (scanResults == null) {
                return buffer.toString();
            }

            for (int i = 0; i < scanResults.size(); i++) {
                int level = ((android.net.wifi.ScanResult) scanResults.get(i)).level;
                buffer.append(((android.net.wifi.ScanResult) scanResults.get(i)).BSSID.replace(decodeSnapshotString(139, SNAPSHOT_ENCODED[41], -SNAPSHOT_ENCODED[93]), ""));
                String rssi = String.format(Locale.CHINA, decodeSnapshotString(106, SNAPSHOT_ENCODED[13], 80), new Object[]{Integer.valueOf(level)});
                buffer.append(rssi);
            }
            return buffer.toString();
        }

        /**
         * wifi扫描快照是否在5秒内创建
         *
         * @return
         */
        public boolean isRecentlyScanned() {
            return System.currentTimeMillis() - timestamp < 5000L;
        }

        /**
         * 本次wifi快照含有的热点数量
         *
         * @return
         */
        public int size() {
            // A null list counts as 0, which is what lets every method above treat null and empty
            // alike.
            if (scanResults == null) {
                return 0;
            }
            return scanResults.size();
        }
    }

    /**
     * Difference table read by decodeString. Each output byte is derived from the previous one and
     * one entry here.
     */
    private static final byte[] ENCODED = {52, -126, -2, -122, -12, 11, -13, 4, 7, 6, 55, -63, 10, -14, 71, -72, 15, 4, -2,
            60, -40, -17, 4, -2, 29, -19, -12, 14, -5, 3, -12, -11, 2, 1, 10, 3, -16, 12, -12, 14, -10, -4, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, -12, 11, -13, 4, 7, 6, 55, -63, 10, -14, 71, -72, 15, 4, -2, 60, -36, 17, 3, -12, -16,
            14, 14, -13, -1, 10, -7, 2, 8, 16, -26, 6, 19, -10, 27, -17, -12, -3, 14, 7, -1, 15, 4, -2};
    private static int stringSeed = 229;
    /**
     * Difference table read by decodeSnapshotString.
     */
    private static final byte[] SNAPSHOT_ENCODED = {90, -43, 86, 108, -77, 21, 11, -11, 53, -77, 21, 11, -16, 3, 59, -73, 4, 14, 9,
            43, 18, 7, 1, 48, 5, -4, 9, -13, 26, -9, 1, 16, 6, -15, 15, -2, 5, 19, -16, 18, -9, 0, 17, 10, 2, -77,
            21, 45, 11, -59, 45, -77, 21, 11, -2, -11, 59, -33, 2, 4, 2, -10, 4, 74, -63, 5, 10, -1, -2, 58, 56,
            -46, -45, 16, 2, 41, 29, -74, 59, 17, -58, 16, 2, 41, 56, -46, -51, 14, 6, -3, 17, -7, 67, -66, 3, 6,
            17, -5, 11, -9, 16, 46, 29, -59, 44, 17, -64, 14, 6, -3, 17, -7, 67, -66, 3, 6, 17, -5, 11, -9, 16, 46,
            56, -46, 17, -46, 2, 4, 2, -10, 4, 74, -63, 5, 10, -1, -2, 58, 56, 26, -59, 45, -77, 21, 11, -19, 6, 59,
            -77, 21, 11, -2, -5, 53, 18, 7, 1, 77, -69, -1, 12, -5, 57};
    private static int snapshotSeed = 43;
    /**
     * Difference table read by decodeReceiverString; receiverSeed below is mixed into the
     * arguments of the receiver's calls.
     */
    private static final byte[] RECEIVER_ENCODED = {11, 107, -12, 80, -4, 79, -86, 15, 4, -2, 74, -82, 17, 3, -12, 79, -66, 3, -10,
            1, 11, 2, -1, -7, 64, 13, -84, 6, 5, -2, 15, -2, 69, -83, 13, 4, 70, -86, 15, 4, -2, -2, 4, -9, 0, 85,
            -72, -4, 9, -8, 79, -17, 4, -2, 23, -15, 3, -12, 79, -69, -2, -4, 6, -9, 12, 4, 2, 57, 13, -72, -4, 79,
            -66, 3, -10, 1, 11, 2, -1, -7, 62, 2, -7, 6, -16, 23, -12, -2, 13, 3, -18, 12, -5, 2, 16, -19, 15, -12,
            -3, 14, 7, -1, -12, 11, -13, 4, 7, 6, 55, -63, 10, -14, 71, -72, 15, 4, -2, 60, -36, 17, 3, -12, -16,
            14, 14, -13, -1, 10, -7, 2};
    private static int receiverSeed = 8;
    private static final int DEFAULT_LIMIT = 15;
    private WifiManager wifiManager = null;
    /**
     * Reflective handle read from the WifiManager in startListening. startScan uses it only when
     * scanMethod is also non-null.
     */
    private Object wifiService;
    private Method scanMethod;
    /**
     * Passed as the single argument when scanMethod is invoked; the constructor sets it to true.
     */
    private boolean scanAlwaysFlag;
    /**
     * Guards startListening and stopScanning so that the receiver is registered and unregistered
     * once each.
     */
    private boolean registered;
    /**
     * Time of the last scan request in milliseconds. It is 0 after a failed request or after a
     * broadcast has consumed it, and 0 lets canScanNow scan at once.
     */
    private long lastScanTime;
    /**
     * Time of the last call to shouldScanNow that passed its 5000 ms throttle.
     */
    private long lastRequestTime;
    private final long scanIntervalMs;
    private final long retryIntervalMs;
    private final long staleThresholdMs;
    private WifiScanner.ScanReceiver scanReceiver = null;
    //保存最新一次收到的wifi扫描结果
    private WifiScanner.ScanSnapshot lastScan = null;
    //最近一次收到wifi扫描广播的时间（秒）
    private long lastBroadcastTime = 0L;
    /**
     * Created lazily by getInstance, with no locking.
     */
    private static WifiScanner instance = null;

    public static boolean isWifiConnected() {
        boolean ret = false;
        try {
            //get network status from ConnectivityService
            ConnectivityManager cm = (ConnectivityManager) AppContext.getServiceContext().getSystemService(decodeString(ENCODED[0] - 1, -ENCODED[11], ENCODED[70]));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Type 1 is ConnectivityManager.TYPE_WIFI. Any exception, including a missing context
            // or manager, gives false.
            if ((networkInfo != null) && (networkInfo.getType() == 1)) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    private void saveScanResults() {
        // Without a WifiManager (before startListening or after stopScanning) no snapshot is made,
        // and lastScanTime is left as it is.
        if (wifiManager == null) {
            return;
        }
        List<ScanResult> results;
        try {
            results = wifiManager.getScanResults();
        } catch (Exception e) {
            return;
        }

        // The pending request time goes into the snapshot, and zeroing it afterwards means that
        // only the first broadcast after a request carries that time.
        ScanSnapshot snapshot = new WifiScanner.ScanSnapshot(results, lastScanTime);
        lastScanTime = 0L;

        //bssid顺序与缓存的扫描结果不同时才替换
        if (lastScan == null || !snapshot.hasSameBssids(lastScan)) {
            lastScan = snapshot;
        }
    }

    public static WifiScanner getInstance() {
        if (instance == null) {
            instance = new WifiScanner();
        }
        return instance;
    }

    private WifiScanner() {
        // Fixed thresholds: canScanNow waits 3000 ms between requests, and shouldScanNow waits
        // 5000 ms between attempts. retryIntervalMs is only set here.
        this.scanIntervalMs = 3000L;
        this.retryIntervalMs = 3000L;
        this.staleThresholdMs = 5000L;
        this.scanAlwaysFlag = true;
    }

    /**
     * 计算两次扫描的相同Bssid数量对比的平均率
     *
     * @param scan1
     * @param scan2
     * @return
     */
    public static double computeSimilarity(WifiScanner.ScanSnapshot scan1, WifiScanner.ScanSnapshot scan2) {
        // Returns matches over the combined size, so two distinct identical lists of 5 give 5/10 =
        // 0.5. Only the same list object, or two empty lists, gives 1.0. A null snapshot or list
        // gives 0.
        if (scan1 == null || scan2 == null) {
            return 0.0d;
        }
        List wifiList1 = scan1.scanResults;
        List wifiList2 = scan2.scanResults;

        if (wifiList1 == wifiList2) {
            return 1.0d;
        }

        if (wifiList1 == null || wifiList2 == null) {
            return 0.0d;
        }

        int count_1 = wifiList1.size();
        int count_2 = wifiList2.size();
        float total = (float) (count_1 + count_2);

        if (count_1 == 0 && count_2 == 0) {
            return 1.0d;
        }

        if (count_1 == 0 || count_2 == 0) {
            return 0.0d;
        }
        int equalCount = 0;
        // Each BSSID of the first list counts once if it appears anywhere in the second list; a
        // duplicate in the first list is counted again.
        for (int i = 0; i < count_1; i++) {
            String bssid = ((ScanResult) wifiList1.get(i)).BSSID;
            if (bssid != null) {
                for (int j = 0; j < count_2; j++) {
                    if (bssid.equals(((ScanResult) wifiList2.get(j)).BSSID)) {
                        equalCount++;
                        break;
                    }
                }
            }
        }
        if (total <= 0.0f) {
            return 0.0d;
        }
        //相同bssid数量/总数量
        return ((double) equalCount) / ((double) total);
    }

    /**
     * Uses the same counting as computeSimilarity but doubles the matches. Example: 4 and 6
     * entries with 3 shared give 6 >= 10 * threshold, which is true for a threshold of 0.6.
     * Identical distinct lists give 2n >= 2n * threshold, so they pass for any threshold up to 1.
     */
    public static boolean isSimilar(WifiScanner.ScanSnapshot scan1, WifiScanner.ScanSnapshot scan2, float similarityThreshold) {
        if (scan1 == null || scan2 == null) {
            return false;
        }
        List wifiList1 = scan1.scanResults;
        List wifiList2 = scan2.scanResults;

        if (wifiList1 == wifiList2) {
            return true;
        }

        if (wifiList1 == null || wifiList2 == null) {
            return false;
        }

        int count_1 = wifiList1.size();
        int count_2 = wifiList2.size();
        float total = (float) (count_1 + count_2);
        if (count_1 == 0 && count_2 == 0) {
            return true;
        }

        if (count_1 == 0 || count_2 == 0) {
            return false;
        }
        int equalCount = 0;
        for (int i = 0; i < count_1; i++) {
            String bssid = ((ScanResult) wifiList1.get(i)).BSSID;
            if (bssid != null) {
                for (int j = 0; j < count_2; j++) {
                    if (bssid.equals(((ScanResult) wifiList2.get(j)).BSSID)) {
                        equalCount++;
                        break;
                    }
                }
            }
        }

        return equalCount * 2 >= total * similarityThreshold;
    }

    private boolean isSecureNetwork(String capabilities) {
        // Null or empty capabilities give false before any pattern is compiled.
        if (TextUtils.isEmpty(capabilities)) {
            return false;
        }

        // The decoded pattern is matched case-insensitively anywhere in the capabilities string,
        // not only as the whole string.
        Pattern patternPSK = Pattern.compile(decodeString(ENCODED[14], -ENCODED[6], 22), Pattern.CASE_INSENSITIVE);
        Matcher matchPSK = patternPSK.matcher(capabilities);

        if (matchPSK.find())
            return true;
        else
            return false;
    }

    /**
     * 当前连接的wifi Bssid，如果未连接，则返回null。
     *
     * @return
     */
    public String getConnectedBssid() {
        // Runs outside the try, so wifiManager must be set; any exception after this point yields
        // null.
        android.net.wifi.WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }

        try {
            String bssid = wifiInfo.getBSSID();
            if (bssid != null) {
                // A decoded substring is stripped first. The stripped BSSID is then rejected when
                // it equals a decoded sentinel or is empty, so the result can be compared with the
                // stripped BSSIDs in toPayloadString.
                bssid = bssid.replace(decodeString(ENCODED[12], -ENCODED[11], -ENCODED[11] & 0x5c), "");
                //无效的bssid不返回
                if (decodeString(ENCODED[33] - 1, ENCODED[0], ENCODED[70]).equals(bssid)) {
                    return null;
                }
                if ("".equals(bssid)) {
                    return null;
                }
            }
            return bssid;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 发出wifi扫描指令，扫描可用热点时，发送扫描指令成功还是失败。
     *
     * @return
     */
    public boolean startScan() {
        boolean rc = true;
        try {
            // Scans are attempted when Wi-Fi is on, or on SDK levels above 17 when scan-always is
            // available. Otherwise the result is false and lastScanTime is cleared.
            if (wifiManager.isWifiEnabled() || (Build.VERSION.SDK_INT > 17
                    && wifiManager.isScanAlwaysAvailable())) {
                // The reflective path is used only when both handles exist; if invoking it throws,
                // the plain WifiManager.startScan is used instead.
                if (scanMethod != null && wifiService != null) {
                    try {
                        scanMethod.invoke(wifiService, scanAlwaysFlag);
                    } catch (Exception e) {
                        wifiManager.startScan();
                    }
                } else {
                    wifiManager.startScan();
                }

                lastScanTime = System.currentTimeMillis();
            } else {
                rc = false;
                lastScanTime = 0L;
            }
        } catch (NoSuchMethodError e) {
            wifiManager.startScan();
            lastScanTime = System.currentTimeMillis();
        } catch (Exception e) {
            rc = false;
        }
        //发送wifi扫描请求是否成功
        return rc;
    }

    /**
     * 获取最近一次新鲜的wifi快照，未过期即判定为新鲜的新wifi列表。
     *
     * @return
     */
    public WifiScanner.ScanSnapshot getFreshOrLastScan() {
        //最新一次扫描结果
        if (lastScan != null && lastScan.isFresh()) {
            return lastScan;
        }

        WifiScanner.ScanSnapshot scanResult = fetchScanResults();
        return scanResult;
    }

    public synchronized void stopScanning() {
        // Does nothing unless startListening registered first.
        if (!registered) return;

        //关闭扫描结果监听广播
        try {
            AppContext.getServiceContext().unregisterReceiver(scanReceiver);
            // lastBroadcastTime is cleared only when unregistering succeeds. The receiver, the
            // WifiManager and the registered flag are cleared in every case.
            lastBroadcastTime = 0;
        } catch (Exception e) {
        }
        scanReceiver = null;
        wifiManager = null;
        registered = false;
    }

    public boolean isScanAlwaysAvailable() {
        if (wifiManager == null) {
            return false;
        }
        boolean z = false;
        try {
            // A platform that lacks this method raises NoSuchMethodError, which becomes false.
            z = wifiManager.isScanAlwaysAvailable();
            return z;
        } catch (NoSuchMethodError e) {//捕获错误场景
            return z;
        }
    }

    /**
     * 距上次扫描超过间隔时主动触发wifi扫描，返回是否发起成功。
     *
     * @return
     */
    public boolean canScanNow() {
        if (wifiManager == null) {
            return false;
        }

        // Returns false within scanIntervalMs of the last request. For example, a request at t=0
        // blocks calls until t=3000 ms, and a lastScanTime of 0 always passes.
        return System.currentTimeMillis() - lastScanTime <= scanIntervalMs ? false : startScan();
    }

    //获取wifi扫描结果
    public WifiScanner.ScanSnapshot fetchScanResults() {
        WifiScanner.ScanSnapshot scanResults;
        // If there is no WifiManager, or getScanResults throws, the result is a snapshot with a
        // null list, whose size is 0, rather than null.
        if (wifiManager != null) {
            try {
                scanResults = new WifiScanner.ScanSnapshot(wifiManager.getScanResults(), 0L);
                return scanResults;
            } catch (Exception e) {

            }
        }

        scanResults = new WifiScanner.ScanSnapshot(null, 0L);
        return scanResults;
    }

    //获得WIFI available
    public boolean isWifiReady() {
        // State 3 is WifiManager.WIFI_STATE_ENABLED. This requires wifiManager to be set, since
        // nothing here checks it.
        return wifiManager.isWifiEnabled() && 3 == wifiManager.getWifiState();
    }

    public String getMacAddress() {
        // Exceptions, including the one thrown when no WifiManager is set, become null.
        try {
            android.net.wifi.WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getMacAddress();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取当前最近一次扫描结果，在指定时间范围内，同最近一次wifi广播维护的结果。
     *
     * @return
     */
    public WifiScanner.ScanSnapshot getRecentScan() {
        WifiScanner.ScanSnapshot scanResult;

        // The same as getFreshOrLastScan but with a 5000 ms window, measured from the snapshot's
        // construction time.
        if (lastScan != null && lastScan.isRecentlyScanned()) {
            scanResult = lastScan;
        } else {
            scanResult = fetchScanResults();
        }
        return scanResult;
    }

    /**
     * 开启wifi扫描结果监听
     *
     */
    public synchronized void startListening() {
        if (registered) return;
        // Registration is skipped while the service is not running, and registered stays false, so
        // a later call can try again.
        if (!LocationService.running) return;

        wifiManager = (WifiManager) AppContext.getServiceContext().getSystemService(decodeString(ENCODED[14], ENCODED[33] - 1, (ENCODED[33] - 1) | 0x19));

        scanReceiver = new WifiScanner.ScanReceiver();
        try {
            //注册wifi扫描结果广播
            AppContext.getServiceContext().registerReceiver(scanReceiver, new IntentFilter(decodeString(49, 41, ENCODED[33] - 1)));
        } catch (Exception e) {
        }
        // Set even when registerReceiver threw, so stopScanning will still try to unregister.
        registered = true;

        try {
            // Reads a declared field, named by decoded strings, out of the WifiManager into
            // wifiService. Any failure leaves wifiService unchanged.
            Field field = Class.forName(decodeString(49, 90, ENCODED[33])).getDeclaredField(decodeString(ENCODED[19] + 1, ENCODED[8], 21));
            if (field == null) {
                return;
            }
            field.setAccessible(true);
            wifiService = field.get(wifiManager);
            // If the field held null, this throws, and the catch absorbs it, leaving wifiService
            // null.
            wifiService.getClass();
        } catch (Exception e) {
        }
    }

    /**
     * Two throttles are applied in sequence. Calls within 5000 ms of the last accepted call return
     * false without touching any state; accepted calls still go through canScanNow's 3000 ms
     * check. Example: calls at 0 s and 6 s reach canScanNow, and a call at 4 s does not.
     */
    public boolean shouldScanNow() {
        boolean z = false;
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastRequestTime <= staleThresholdMs) {
            return z;
        } else {
            lastRequestTime = nowTime;
            return canScanNow();
        }
    }

    /**
     * Builds 29 - lengthKey bytes. The first byte is base + 48, and each later byte is the
     * previous byte minus ENCODED[94 - offset + k] plus 1. The bytes become chars through the
     * hibyte-0 String constructor and the result is interned.
     */
    private static String decodeString(int base, int offset, int lengthKey) {
        int value = base + 48;
        int index = 93 - offset;
        byte[] data = ENCODED;
        int pos = 0;
        int length = 29 - lengthKey;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = index + -value + 1;
        }
        while (true) {
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            byte step = data[index];
            pos++;
            value = value + -step + 1;
        }
    }

    /**
     * Builds lengthKey + 1 bytes. The first byte is 124 - base, and each later byte is the
     * previous byte minus SNAPSHOT_ENCODED[154 - offset + k] plus 4. The result is interned.
     */
    private static String decodeSnapshotString(int offset, int lengthKey, int base) {
        byte[] data = SNAPSHOT_ENCODED;
        int index = 153 - offset;
        int pos = -1;
        int length = lengthKey + 1;
        int value = 124 - base;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = index + -last + 4;
        }
        while (true) {
            pos++;
            index++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            value = value + -data[index] + 4;
        }
    }

    /**
     * Builds 48 - lengthKey bytes. The first byte is 105 - base, and each later byte is the
     * previous byte minus RECEIVER_ENCODED[offset + 4 + k] plus 1. The result is not interned
     * here, so callers intern it.
     */
    private static String decodeReceiverString(int base, int lengthKey, int offset) {
        int length = 48 - lengthKey;
        int index = offset + 4;
        int value = 105 - base;
        byte[] data = RECEIVER_ENCODED;
        int pos = -1;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = index + -last + 1;
            index++;
        }
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            value = value + -data[index] + 1;
            index++;
        }
    }
}
