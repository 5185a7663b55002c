/*
 * Rate-limits push traffic by counting sends against windowed quotas that persist across restarts.
 * A lazily created singleton holds six quota lists: a main list and an alternate daily list for
 * each of two network modes, plus one interval list per mode. Each list is built from limits read
 * from HeartbeatManager, saved to a preference store and reloaded in the constructor. The static
 * entry points check and charge the list that matches the active network type, then persist it.
 * refreshIfNeeded rebuilds every list when the configured limits no longer match the stored ones.
 */
package com.huawei.android.pushagent.frequency;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.pushagent.log.PreferenceStore;
import com.huawei.android.pushagent.log.PushAgentUtils;
import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushagent.config.HeartbeatManager;
import com.huawei.android.pushagent.config.PushConfigCache;
import com.huawei.android.pushagent.flowcontrol.FlowQuota;
import com.huawei.android.pushagent.flowcontrol.Quota;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FrequencyLimiter {
    /**
     * Delta table read by decode; every log tag, log message, store name, preference key and
     * separator in this class comes from it through decode.
     */
    private static final byte[] encodedStrings = {56, -77, 119, -78, 33, -1, 2, -44, 36, 10, 2, 2, -45, 39, 4, 9, -51, 45, 0, 7, -1,
            -2, -2, -75, 68, 4, 2, -70, 74, 11, -82, 68, 6, -6, 14, -6, -1, -67, -13, -2, 4, -20, 31, 2, -44, 39, 4, 9,
            -51, 45, 0, 7, -1, -2, -2, -75, 68, 4, 2, -70, 74, 11, -82, 68, 6, -6, 14, -6, -1, -67, 1, -1, 2, -44, 36,
            10, 2, 2, -45, 39, 4, 9, -51, 45, 0, 7, -1, -2, -2, -75, 79, 2, 6, -83, 66, 12, 1, 4, 9, -17, 0, -67, 85,
            -4, -78, 81, -14, 19, 1, -81, 1, 71, -4, 9, 4, -6, 0, -66, 1, -11, -2, 14, -12, -68, 74, 11, -82, 79, 2,
            -78, 87, -6, -2, 4, -1, -7, -68, 68, 13, 0, 7, -1, -2, -2, 68, 13, 0, 7, -1, -2, -2, -75, 74, 6, -7, 10,
            -52, 74, 11, -82, 79, 2, 6, -83, 84, -13, 16, -6, -2, 10, -7, -7, -33, 45, 0, 7, -1, -2, -2, -39, 30, 20,
            -18, 45, 0, 1, -8, -1, 18, -83, 36, 45, 0, 7, -1, -2, -2, -75, 74, 11, -82, 79, 2, 6, -83, 84, -13, 16, -71,
            -11, 67, 4, 3, 3, 6, -77, 85, -4, -78, 68, 13, 0, -7, 4, -1, -70, 74, 12, -13, -2, 4, -20, 31, 2, -44, 36,
            10, 2, 2, -45, 39, 4, 9, -51, 45, 0, 7, -1, -2, -2, -75, 68, 4, 2, -70, 74, 11, -82, 68, 6, -6, 14, -6, -1,
            -67, -17, 22, -16, -68, -1, 2, -44, 39, 4, 9, -51, 45, 0, 7, -1, -2, -2, -75, 68, 4, 2, -70, 74, 11, -82,
            68, 6, -6, 14, -6, -1, -67, 1, 19, -2, -81, 68, 13, 0, 7, -1, -2, -2, -75, 74, 11, -82, 70, 13, 5, -19, 12,
            -75, 85, -1, 2, -82, 68, 4, 2, 7, 4, 9, -19, -31, 45, 0, 7, -1, -2, -2, -75, 68, 4, 2, -70, 74, 11, -82, 68,
            6, -6, 14, -6, -1, -67, 1, -1, 14, 1, 2, 6, -83, 72, -1, 16, -83, 36, 45, 0, 1, -8, -1, 18, -48, 45, 0, 7,
            -1, -2, -2, -30, 27, 12, -81, 74, 6, 6, 2, -18, 14, -10, 3, -56, -11, 78, -11, 25, -88, 67, 4, -68, 84, 7,
            -5, 2, -14, 9, -76, 70, 14, 1, -80, 1, -13, -2, 4, -20, 31, 2, -44, 39, 4, 9, -51, 45, 0, 7, -1, -2, -2,
            -39, 30, 20, -18, -10, 19, 2, -34, 37, -15, 14, 8, -36, -1, 2, 33, 3, -17, 1, -3, 22, -10, 5, -7, -6, -2,
            10, -7, -7, -33, 45, 0, 7, -1, -2, -2, -75, 79, 2, 6, -83, 66, 12, 1, 4, 9, -86, 85, -4, -78, 81, -14, 19,
            1, -81, 1, -13, -2, 4, -18, 26, -2, 10, -7, -7, -33, 45, 0, 7, -1, -2, -2, -75, 68, 4, 2, -70, 74, 11, -82,
            68, 6, -6, 14, -6, -1, -67, 1, 79, 2, 6, -83, 81, -14, 19, 1, -56, -1, 2, -44, 39, 4, 9, -51, 45, 0, 7, -1,
            -2, -2, -75, 79, 2, 6, -83, 66, 12, 1, 4, 9, -17, 0, -67, 85, -4, -78, 81, -14, 19, 1, -81, 1, 81, -14, 19,
            1, -56, 38, -1, -10, -27, 36, -7, -37, 3, -16, 6, -6, 6, -13, -2, 4, -20, 31, 2, -44, 36, 10, 2, 2, -45, 39,
            4, 9, -51, 45, 0, 7, -1, -2, -2, -39, 30, 20, -18, 38, -1, -10, -36, 45, 0, 1, -8, -1, 18, -48, 45, 0, 7,
            -1, -2, -2, -1, 2, -44, 36, 10, 2, 2, -45, 39, 4, 9, -51, 45, 0, 7, -1, -2, -2, -39, 30, 20, -18, -1, 2,
            -50, 68, 4, 2, -70, 68, 6, -6, 14, -6, -1, -56, -11, 79, -8, 1, 0, -67, 83, -12, 8, 4, -13, 4, -1, 2, -44,
            39, 4, 9, -51, 45, 0, 7, -1, -2, -2, -39, 30, 20, -18, -13, -2, 4, -18, 26, -2, 10, -7, -7, -33, 45, 0, 7,
            -1, -2, -2, -39, 30, 20, -18};
    /**
     * Singleton created by getInstance; every static entry point goes through it under the class
     * monitor.
     */
    private static FrequencyLimiter instance = null;
    /**
     * Passed only as part of decode arguments.
     */
    private static int seed = 147;
    Context context = null;
    /**
     * Each list holds FlowQuota objects and is iterated as Quota, so anything added must be a
     * Quota or the casts in canSendAll, recordAll and saveList throw. This one holds a 24-hour and
     * a 1-hour window for non-type-1 networks.
     */
    List dailyAndHourlyCounts = new LinkedList();
    /**
     * Single 24-hour window, used instead of dailyAndHourlyCounts when the PushConfigCache value
     * read in checkAndRecord is non-zero.
     */
    List dailyCounts = new LinkedList();
    /**
     * Windows from HeartbeatManager.getIntervalLimits, checked by checkCurrentLimits when the
     * active network type is not 1.
     */
    List intervalCounts = new LinkedList();
    /**
     * Counterpart of dailyAndHourlyCounts, used when the active network type is 1.
     */
    List networkDailyAndHourlyCounts = new LinkedList();
    List networkDailyCounts = new LinkedList();
    /**
     * Windows from getNetworkIntervalLimits, checked by checkCurrentLimits when the active network
     * type is 1.
     */
    List screenOffCounts = new LinkedList();

    // Decodes a string from the delta-encoded byte table.
    private static String decode(int start, int lengthOffset, int offset) {
        // Output length is 58 minus lengthOffset, so lengthOffset 50 yields an 8-byte string.
        int length = 58 - lengthOffset;
        byte[] data = encodedStrings;
        // Reading starts four bytes past offset. The first output byte is start plus 32, and each
        // later byte is the previous byte plus the next table delta minus 1. For example, a delta
        // of 3 raises the value by 2.
        int index = offset + 4;
        int value = start + 32;
        int position = 0;
        byte[] result = new byte[length];
        int last = length - 1;
        if (data == null) {
            int previous = index;
            index++;
            value = previous + value - 1;
        }
        while (true) {
            result[position] = (byte) value;
            // The loop stops once the last position is written, so it reads exactly length minus 1
            // deltas. new String(bytes, 0) maps each byte to the char with the same low 8 bits.
            if (position++ == last) {
                return new String(result, 0).intern();
            }
            byte delta = data[index];
            index++;
            value = value + delta - 1;
        }
    }

    private FrequencyLimiter(Context ctx) {
        this.context = ctx;
        loadAllLists();
        // All six lists are empty when nothing was stored or no stored entry parsed. In that case
        // the lists are built from the current configuration and saved.
        if (this.dailyAndHourlyCounts.size() == 0 && this.dailyCounts.size() == 0 && this.intervalCounts.size() == 0 && this.networkDailyAndHourlyCounts.size() == 0 && this.networkDailyCounts.size() == 0 && this.screenOffCounts.size() == 0) {
            PushLog.debug(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[8] - 1, encodedStrings[95], 32 | seed));
            resetLimits();
        }
    }

    private boolean checkCurrentLimits(int pushType) {
        // The network type decides which interval list is checked and charged.
        if (1 == PushAgentUtils.getActiveNetworkType(this.context)) {
            return checkAndSaveList(this.screenOffCounts);
        }
        return checkAndSaveList(this.intervalCounts);
    }

    /**
     * Normal check for a send. It creates the singleton on first use, then checks and charges the
     * daily/hourly quotas for the current network mode.
     */
    public static synchronized boolean isPushAllowed(Context ctx) {
        boolean allowed;
        synchronized (FrequencyLimiter.class) {
            getInstance(ctx);
            if (null == instance) {
                PushLog.error(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[210], encodedStrings[18], encodedStrings[18] | 348));
                allowed = false;
            } else {
                allowed = instance.canSendInCurrentNetwork();
            }
        }
        return allowed;
    }

    /**
     * Same flow as isPushAllowed, but it checks the per-interval lists through checkCurrentLimits.
     */
    public static synchronized boolean isPushAllowedForType(Context ctx, int type) {
        boolean allowed;
        synchronized (FrequencyLimiter.class) {
            getInstance(ctx);
            if (null == instance) {
                PushLog.error(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[210], encodedStrings[18], encodedStrings[18] | 348));
                allowed = false;
            } else {
                allowed = instance.checkCurrentLimits(type);
            }
        }
        return allowed;
    }

    /**
     * Replaces the list contents with the entries stored under key. It returns true even when the
     * key is missing or entries fail to parse.
     */
    private boolean loadList(PreferenceStore store, List list, String key) {
        String separator = decode(60, encodedStrings[0], encodedStrings[18]);
        list.clear();
        String restString = store.getString(key);
        // A missing or empty value leaves the list empty; the constructor then treats that list as
        // unset.
        if (TextUtils.isEmpty(restString)) {
            PushLog.debug(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), key + decode(encodedStrings[18], encodedStrings[18] | 47, 153));
        } else {
            PushLog.debug(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), key + decode(encodedStrings[180] - 1, encodedStrings[0] + 1, 115) + restString);
            // String.split treats the separator as a regular expression. The stored text holds one
            // serialized quota per segment.
            String[] lines = restString.split(separator);
            int i = 0;
            while (i < lines.length) {
                FlowQuota quota = new FlowQuota();
                // Entries that FlowQuota.parse rejects are skipped silently, so a partly corrupt
                // value loads with fewer quotas.
                if (quota.parse(lines[i])) {
                    list.add(quota);
                }
                i++;
            }
        }
        return true;
    }

    private boolean checkAndSaveList(List quotaList) {
        // A send is allowed and counted only if every quota in the list accepts it. The updated
        // usage is written to storage immediately.
        if (canSendAll(quotaList, 1)) {
            recordAll(quotaList, 1);
            persistLimits();
            return true;
        }
        PushLog.info(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(-encodedStrings[472], encodedStrings[392], 446));
        return false;
    }

    private boolean canSendAll(List quotaList, long amount) {
        // A null or empty list imposes no limit, so the send is allowed.
        if (quotaList == null || quotaList.size() == 0) {
            PushLog.debug(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[164], encodedStrings[4] - 1, (encodedStrings[4] - 1) | 83));
            return true;
        }
        // Stops at the first quota whose tryConsume returns false. Quotas after it are not asked.
        for (Quota quota : (List<Quota>) quotaList) {
            if (quota.tryConsume(amount)) {
                PushLog.debug(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[18], -encodedStrings[156], 554) + quota);
            } else {
                PushLog.info(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[18], -encodedStrings[369], -encodedStrings[369] | 462) + quota);
                return false;
            }
        }
        return true;
    }

    /**
     * Two lists match when they are the same size and each quota in list1 matches some quota in
     * list2. The pairing is not one-to-one, so [A, A] matches [A, B] when both A entries match the
     * A in list2.
     */
    private boolean matchesLimits(List list1, List list2) {
        if (null == list1 && null == list2) {
            return true;
        }
        if (null == list1 || null == list2) {
            return false;
        }
        if (list1.size() == list2.size()) {
            for (Quota quota1 : (List<Quota>) list1) {
                boolean foundMatch = false;
                for (Quota quota2 : (List<Quota>) list2) {
                    if (quota1.matches(quota2)) {
                        foundMatch = true;
                        break;
                    }
                }
                if (!foundMatch) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Lazy singleton. The context passed on the first call is the one the instance keeps, and
     * later calls ignore their argument.
     */
    public static synchronized FrequencyLimiter getInstance(Context ctx) {
        FrequencyLimiter frequencyLimiter;
        synchronized (FrequencyLimiter.class) {
            if (null == instance) {
                instance = new FrequencyLimiter(ctx);
            }
            frequencyLimiter = instance;
        }
        return frequencyLimiter;
    }

    /**
     * Returns true only if all six stored lists match freshly built quotas from HeartbeatManager.
     * The checks run in a fixed order and the first mismatch logs and returns false.
     */
    private boolean reloadLimits() {
        List list = new LinkedList();
        // Windows are in milliseconds: 86400000 is 24 hours and 3600000 is 1 hour.
        list.add(new FlowQuota(86400000L, HeartbeatManager.getInstance(this.context).getDailyLimit()));
        list.add(new FlowQuota(3600000L, HeartbeatManager.getInstance(this.context).getHourlyLimit()));
        if (matchesLimits(list, this.dailyAndHourlyCounts)) {
            List list2 = new LinkedList();
            list2.add(new FlowQuota(86400000L, HeartbeatManager.getInstance(this.context).getAlternateDailyLimit()));
            if (matchesLimits(list2, this.dailyCounts)) {
                List list3 = new LinkedList();
                // Map keys are multiplied by 1000 to give the window length, so a key of 60
                // becomes a 60000 ms window, the same unit as the daily and hourly windows.
                for (Map.Entry entry : (Set<Map.Entry>) HeartbeatManager.getInstance(this.context).getIntervalLimits().entrySet()) {
                    list3.add(new FlowQuota(((Long) entry.getKey()).longValue() * 1000L, ((Long) entry.getValue()).longValue()));
                }
                if (matchesLimits(list3, this.intervalCounts)) {
                    List list4 = new LinkedList();
                    list4.add(new FlowQuota(86400000L, HeartbeatManager.getInstance(this.context).getNetworkDailyLimit()));
                    list4.add(new FlowQuota(3600000L, HeartbeatManager.getInstance(this.context).getNetworkHourlyLimit()));
                    if (matchesLimits(list4, this.networkDailyAndHourlyCounts)) {
                        List list5 = new LinkedList();
                        list5.add(new FlowQuota(86400000L, HeartbeatManager.getInstance(this.context).getNetworkAlternateDailyLimit()));
                        if (matchesLimits(list5, this.networkDailyCounts)) {
                            List list6 = new LinkedList();
                            for (Map.Entry entry2 : (Set<Map.Entry>) HeartbeatManager.getInstance(this.context).getNetworkIntervalLimits().entrySet()) {
                                list6.add(new FlowQuota(((Long) entry2.getKey()).longValue() * 1000L, ((Long) entry2.getValue()).longValue()));
                            }
                            if (matchesLimits(list6, this.screenOffCounts)) {
                                PushLog.debug(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[210], encodedStrings[180], seed << 1));
                                return true;
                            }
                            PushLog.debug(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[130], encodedStrings[392], 478));
                            return false;
                        }
                        PushLog.debug(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[130], encodedStrings[392] - 1, -encodedStrings[433]));
                        return false;
                    }
                    PushLog.debug(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[130], encodedStrings[181], 224));
                    return false;
                }
                PushLog.debug(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[312], encodedStrings[180], 321));
                return false;
            }
            PushLog.debug(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[164], encodedStrings[377] + 1, 265));
            return false;
        }
        PushLog.debug(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[164], encodedStrings[392] - 1, encodedStrings[70]));
        return false;
    }

    /**
     * Writes every quota's serialized form followed by the separator, including after the last
     * one. An empty list is stored as an empty string.
     */
    private boolean saveList(PreferenceStore store, List list, String key) {
        String separator = decode(92, encodedStrings[0] + 1, 446);
        StringBuffer listString = new StringBuffer();
        for (Quota quota : (List<Quota>) list) {
            listString.append(quota.serialize()).append(separator);
        }
        // A failed write is logged with the key and reported as false, which makes persistLimits
        // stop before the remaining lists.
        if (store.putString(key, listString.toString())) {
            return true;
        }
        PushLog.error(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[660], 53, 261) + key + decode(encodedStrings[18], encodedStrings[18] | 49, 107));
        return false;
    }

    /**
     * Adds amount to every quota in order and stops at the first addUsage failure. Quotas earlier
     * in the list stay charged when that happens.
     */
    private synchronized boolean recordAll(List quotaList, long amount) {
        if (quotaList != null && quotaList.size() != 0) {
            for (Quota quota : (List<Quota>) quotaList) {
                if (!quota.addUsage(amount)) {
                    PushLog.info(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[18], -encodedStrings[7], 140) + quota);
                    return false;
                }
            }
        }
        return true;
    }

    private boolean checkAndRecord(List quotaList, List quotaList1) {
        // A stored value of 0, which is also the default when the key is absent, selects
        // quotaList. Any other value selects quotaList1. Only the selected list is checked and
        // charged.
        if (0L == PushConfigCache.getLong(this.context, decode(-encodedStrings[403], encodedStrings[434], 426), 0L)) {
            if (canSendAll(quotaList, 1)) {
                recordAll(quotaList, 1);
            } else {
                PushLog.error(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[164], -encodedStrings[99], encodedStrings[210]));
                return false;
            }
        } else if (canSendAll(quotaList1, 1)) {
            recordAll(quotaList1, 1);
        } else {
            PushLog.error(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(encodedStrings[164], encodedStrings[266], 519));
            return false;
        }
        // Persisting here keeps stored usage in step with memory after each counted send.
        persistLimits();
        return true;
    }

    /**
     * If the configured limits differ from the stored lists, every list is rebuilt. This discards
     * the accumulated usage held in the old quota objects.
     */
    public static synchronized void refreshIfNeeded(Context ctx) {
        synchronized (FrequencyLimiter.class) {
            getInstance(ctx);
            if (null != instance && !instance.reloadLimits()) {
                PushLog.debug(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), decode(-encodedStrings[156], encodedStrings[42], 636));
                instance.resetLimits();
            }
        }
    }

    /**
     * Rebuilds all six lists from the current HeartbeatManager limits and saves them. The previous
     * FlowQuota objects and their usage are replaced.
     */
    private boolean resetLimits() {
        this.dailyAndHourlyCounts.clear();
        this.dailyAndHourlyCounts.add(new FlowQuota(86400000L, HeartbeatManager.getInstance(this.context).getDailyLimit()));
        this.dailyAndHourlyCounts.add(new FlowQuota(3600000L, HeartbeatManager.getInstance(this.context).getHourlyLimit()));
        this.dailyCounts.clear();
        this.dailyCounts.add(new FlowQuota(86400000L, HeartbeatManager.getInstance(this.context).getAlternateDailyLimit()));
        this.intervalCounts.clear();
        // Same conversion as in reloadLimits, so a rebuilt list matches the next reloadLimits
        // comparison when the configuration has not changed.
        for (Map.Entry entry : (Set<Map.Entry>) HeartbeatManager.getInstance(this.context).getIntervalLimits().entrySet()) {
            this.intervalCounts.add(new FlowQuota(((Long) entry.getKey()).longValue() * 1000L, ((Long) entry.getValue()).longValue()));
        }
        this.networkDailyAndHourlyCounts.clear();
        this.networkDailyAndHourlyCounts.add(new FlowQuota(86400000L, HeartbeatManager.getInstance(this.context).getNetworkDailyLimit()));
        this.networkDailyAndHourlyCounts.add(new FlowQuota(3600000L, HeartbeatManager.getInstance(this.context).getNetworkHourlyLimit()));
        this.networkDailyCounts.clear();
        this.networkDailyCounts.add(new FlowQuota(86400000L, HeartbeatManager.getInstance(this.context).getNetworkAlternateDailyLimit()));
        this.screenOffCounts.clear();
        for (Map.Entry entry2 : (Set<Map.Entry>) HeartbeatManager.getInstance(this.context).getNetworkIntervalLimits().entrySet()) {
            this.screenOffCounts.add(new FlowQuota(((Long) entry2.getKey()).longValue() * 1000L, ((Long) entry2.getValue()).longValue()));
        }
        // The return value of persistLimits is ignored, so resetLimits always returns true.
        persistLimits();
        return true;
    }

    /**
     * Type 1 uses the network* lists and other types use the default lists. checkAndRecord then
     * picks the main or alternate daily list within that pair.
     */
    private boolean canSendInCurrentNetwork() {
        if (1 == PushAgentUtils.getActiveNetworkType(this.context)) {
            return checkAndRecord(this.networkDailyAndHourlyCounts, this.networkDailyCounts);
        }
        return checkAndRecord(this.dailyAndHourlyCounts, this.dailyCounts);
    }

    /**
     * Saves all six lists into one preference store, in a fixed order, and stops at the first
     * failed write. Lists already written stay written. Any exception is logged and gives false.
     */
    private boolean persistLimits() {
        try {
            PreferenceStore store = new PreferenceStore(this.context, decode(-encodedStrings[369], encodedStrings[13] + 1, 597));
            // Each key here is built with the same decode arguments as in loadAllLists, so every
            // list reloads from the key it was saved under.
            if (!saveList(store, this.networkDailyAndHourlyCounts, decode(encodedStrings[130], encodedStrings[42], 571))) {
                return false;
            }
            if (!saveList(store, this.networkDailyCounts, decode(encodedStrings[130], encodedStrings[8], 405))) {
                return false;
            }
            List list = this.screenOffCounts;
            byte b = encodedStrings[434];
            if (!saveList(store, list, decode(encodedStrings[130], b, b | 642))) {
                return false;
            }
            if (!saveList(store, this.dailyAndHourlyCounts, decode(encodedStrings[164], encodedStrings[8] - 1, 614))) {
                return false;
            }
            if (!saveList(store, this.dailyCounts, decode(encodedStrings[164], encodedStrings[13] + 1, 662))) {
                return false;
            }
            if (!saveList(store, this.intervalCounts, decode(-encodedStrings[472], 41, 163))) {
                return false;
            }
            return true;
        } catch (Exception e) {
            PushLog.errorThrowable(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), e.toString(), e);
            return false;
        }
    }

    /**
     * Loads every list from the same store that persistLimits writes. An exception part way
     * through leaves later lists unloaded.
     */
    private boolean loadAllLists() {
        try {
            PreferenceStore store = new PreferenceStore(this.context, decode(-encodedStrings[369], encodedStrings[13] + 1, 597));
            loadList(store, this.dailyAndHourlyCounts, decode(encodedStrings[164], encodedStrings[8] - 1, 614));
            loadList(store, this.dailyCounts, decode(encodedStrings[164], encodedStrings[13] + 1, 662));
            loadList(store, this.intervalCounts, decode(-encodedStrings[472], 41, 163));
            loadList(store, this.networkDailyAndHourlyCounts, decode(encodedStrings[130], encodedStrings[42], 571));
            loadList(store, this.networkDailyCounts, decode(encodedStrings[130], encodedStrings[8], 405));
            List list = this.screenOffCounts;
            byte b = encodedStrings[434];
            loadList(store, list, decode(encodedStrings[130], b, b | 642));
            return true;
        } catch (Exception e) {
            PushLog.errorThrowable(decode(-encodedStrings[369], encodedStrings[17], encodedStrings[17] | 514), e.toString(), e);
            return false;
        }
    }

    /**
     * Empties the lists in memory only. Until they are rebuilt, canSendAll finds them empty and
     * allows every send, and the next persistLimits writes empty values.
     */
    public void clearLists() {
        this.dailyAndHourlyCounts.clear();
        this.dailyCounts.clear();
        this.intervalCounts.clear();
        this.networkDailyAndHourlyCounts.clear();
        this.networkDailyCounts.clear();
        this.screenOffCounts.clear();
    }
}
