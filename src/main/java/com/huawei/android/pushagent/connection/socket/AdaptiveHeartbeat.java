/*
 * Adapts the keep-alive interval of the push connection to the current network. loadState reads
 * the active network type, network id, subscriber id and local socket address, sets the allowed
 * range from configuration, and restores a saved interval and limit flag from a preference store
 * keyed by those identifiers. computeInterval prefers an override from PushConfigCache, reloads
 * state when isStateChanged reports a change, and otherwise steps the interval up by 30 seconds
 * within the range. setRunning records each step, freezes the interval once reachedLimit is set,
 * and persists it through saveState. execute schedules an alarm and sends the interval, in whole
 * minutes, on the active connection.
 */
package com.huawei.android.pushagent.connection.socket;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.android.pushagent.PushService;
import com.huawei.android.pushagent.core.config.ConfigProvider;
import com.huawei.android.pushagent.config.PushConfigCache;
import com.huawei.android.pushagent.core.connection.PushConnection;
import com.huawei.android.pushagent.alarm.AlarmTask;
import com.huawei.android.pushagent.config.PushConfig;
import com.huawei.android.pushagent.protocol.ValueMessage;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.AlarmScheduler;
import com.huawei.android.pushagent.log.PreferenceStore;
import com.huawei.android.pushagent.log.PushAgentUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.net.Socket;
import java.util.Iterator;
import java.util.Set;

/**
 * The fields context, enabled and interval and the methods setEnabled and setLastTimestamp are
 * inherited from AlarmTask. The state below is only meaningful after loadState has run against an
 * active connection.
 */
public class AdaptiveHeartbeat extends AlarmTask {

    /**
     * Source table for decode. A string starts from a byte derived from decode's arguments and
     * grows by adding successive entries as running deltas. Single entries are also read directly
     * as numeric arguments to decode calls, so changing any entry changes every string built over
     * it.
     */
    private static final byte[] ENCODED_BYTES = { 33, 118, -72, -67, 5, -78, 87, -14, -3, 3, -73, 65, 13, -10, -68, 73, 5, -78, 67, 5, -7, 17, -11, 2, 5, -7, -59, -12, 67, -2, 13, 0, 1, 5, -84, 65, 9, 11,
            -2, 1, -84, 72, -3, -4, 17, 2, -50, 35, -4, 19, 29, -4, 17, -48, 35, -4, 19, -43, 37, 6, -15, 13, 4, -21, 11, 41, -3, -4, 9, 6, -43, 7, 15, 10, -46, 41, 8, -51, 37, -7, 13, -7,
            -2, -43, 52, -9, 15, -32, 37, -9, -11, -43, 5, -78, 76, 3, -14, 3, -28, 29, -4, 17, 2, -50, 35, -4, 19, -84, 78, -9, 15, -32, 37, -9, -11, -43, 29, -4, 17, -48, 35, -4, 19, -43,
            37, 6, -15, 13, 4, -21, 11, -13, 79, -3, -8, -27, 7, -22, 77, -10, 0, -22, 33, -11, -41, -12, 23, -48, 29, -4, 17, 2, -50, 35, -4, 19, 5, 14, -15, 13, -82, 65, 11, 0, -76, 84, -12,
            -3, -69, 66, 3, 14, 1, -84, 72, -3, -4, 17, 2, -50, 35, -4, 19, -84, 41, 37, 6, -15, 13, 4, -21, 11, -50, 37, -2, -11, -32, 29, -4, 17, -48, 35, -4, 19, 18, -3, -41, 7, -22, -2,
            15, -84, 67, 9, 3, 6, -17, 12, 5, -2, -11, -9, 7, 3, 15, -48, 29, -4, 19, -50, 35, -4, 19, -58, 43, -84, 73, 10, -83, 78, 1, 5, -84, 72, -3, -4, 17, -48, 35, -4, 19, -32, 21, 4, -8,
            -19, 19, 12, 25, 18, -45, 35, 5, -10, -28, 29, -4, 17, 2, -50, 35, -4, 19, -2, 15, -84, 72, -3, -4, 17, 2, -84, 66, 3, -4, 19, -84, 70, 12, -3, -2, -77, 67, 12, -1, -8, 3, -2, -59,
            -12, 86, -21, 11, 9, -16, -43, 6, -6, 1, -15, 8, -77, 73, 10, -83, 73, 5, -78, 83, 1, -19, 17, 2, -72, -12, 87, -22, 8, 11, -84, 78, -9, 15, -84, 70, 9, 3, -82, 72, -3, -4, 17, 2,
            -50, 35, -4, 19, -11, 4, -8, 13, -19, 19, -13, -4, 18, -4, -1, 66, -1, 19, 0, -15, 13, 7, -38, 33, -19, 19, 1, -2, -57, 6, -3, -4, 17, -82, 66, 3, -4, 19, -84, 86, -21, 11, -3,
            -5, -68, 70, 12, -3, -2, -77, 88, -11, -1, -76, 73, 10, -83, 15, -2, -32, 19, 12, -8, -69, 73, 10, -57, 12, -2, -63, 58, 13, -20, 22, -18, 4, -59, 51, 13, -10, 14, -3, -6, -5, -54,
            66, 5, -2, -11, -58, 59, 5, 6, -15, 9, 6, -70, 26, -3, -4, 17, 2, -18, 3, -4, 19, 11, -9, -21, 11, -3, -5, 27, -30, 17, 0, -9, 13, -17, -1, 29, -4, 17, 2, -50, 35, -4, 19, -30,
            11, 11, -3, -5, 5, 14, -15, 13, -82, 65, 11, 0, -64, -12, 77, -4, 5, -38, 29, -4, 17, 2, -50, 35, -4, 19, -84, 73, 10, -83, 26, 67, -2, 20, -2, -14, -43, -12, 84, -12, -3, 13, -13,
            -69, 65, 17, -13, -69, 68, 5, -3, 0, -58, -12, 83, -4, -79, 78, -9, 0, -1, -68, 70, 3, 5, -10, -68, 72, -3, -4, 17, 2, -50, 35, -4, 19, -84, 65, 6, -6, 8, 5, 25, 18, -45, 35, 5,
            -10, -28, 29, -4, 17, 2, -50, 35, -4, 19, -21, -2, 11, 0, -76, 80, 5, -2, -11, -37, 37, -7, 13, 0, -9, 7, -62, 69, -14, 9, -10, -68, 67, -2, 20, -2, -14, -69, 37, 51, -21, 2, 11,
            4, -11, 6, -1, -52, 65, -12, 23, -48, 29, -4, 17, 2, -50, 35, -4, 19, -84, 73, 10, -57, -14, 15, -84, 67, 18, -3, 0, -13, 9, 6, -84, 72, -3, -4, 17, 2, -50, 35, -4, 19, -43, 37, 6,
            -15, 13, 4, -21, 11, -76, 1, -79, 78, -9, 15, 3, -8, 3, -7, -63, -12, 85, -2, -14, -69, 78, 1, -79, 78, -9, 15, 3, -8, 3, -7, -75, 72, -3, -4, 17, 2, -18, 3, -4, 19, 9, 6, -15, 13,
            -82, 65, 3, 6, 11, -2, 1, -44, 29, -4, 17, 2, -50, 35, -4, 19, -58, -18, 62, 3, 5, -10, -28, 29, -4, 17, 2, -50, 35, -4, 19, -58, 10, -43, 29, -4, 17, -48, 35, -4, 19, -32, 21, 4,
            -8, -19, 19, 12, -55, 0, 0, 0, -76, 32, 0, -32, 55, 0, -68, 40, 0, -14, 51, 0, -51, 57, 0, -83, 51, 0, 0, 53, 15, -2, -38, 29, -4, 17, 2, -50, 35, -4, 19, -84, 73, 10, -57, 12,
            -1, 0, -9, -2, 17, -21, 14, 2, -11, 1, -2, 11, 0, -76, 76, 3, -14, 3, -28, 29, -4, 17, 2, -50, 35, -4, 19, -84, 67, -2, 20, -2, -14, -43, 5, -78, 76, 3, -14, 3, -28, 29, -4, 17, 2,
            -50, 35, -4, 19, -84, 65, 15, -2, -32, 19, 12, -8, -43, -7, -35, 35, 1, 8, -87, 78, -9, 15, -84, 84, 5, -9, -11, -15, -3, 9, -78, 70, 3, 5, -10, -68, 66, 3, 14, 1, -84, 72, -3, -4, 17,
            2, -84, 66, 3, -4, 19, -72, 71, -18, 21, -17, -69, 84, -12, -3, -69, 86, -21, 11, -3, -5, -68, 69, 9, -10, -68, 84, -11, 4, -8, -69, 82, -17, 13, -7, -2, -43, 33, -7, 21, -17, -69,
            78, 1, -79, 84, -12, 1, 10, -83, 72, -3, -4, 17, 2, -18, 3, -4, 19, -84, 67, 12, -1, -8, 3, -2, -59, -12, 85, -2, -14, -69, 68, 1, 1, -5, 20, -9, 8, -49, 83, -4, -79, 78, -9, 0, -1,
            10, 1, 5, -84, 65, 9, 11, -2, 1, 66, 3, -4, 19, -43, 37, 6, -15, 13, 4, -21, 11, -50, 9, 3, 6, -17, 12, 5, -2, -11, -9, 7, 3, 15, -48, 29, -4, 19, -50, 35, -4, 19, 50, 33, -3, -28,
            21, 4, -8, -22, 38, -1, -58, 37, -2, -11, -28, 35, -8, -38, 2, -17, 5, -7, 5, 84, -5, -79, 88, -11, -1, -62, -11, 4, -8, -22, 38, -1, -29, 10, 8, 11, -36, 37, -2, -11, -21, 31, 4,
            -36, 33, -3, -14, -3, 3, 12, -2, -63, 58, 13, -20, 22, -18, 4, -59, 51, 13, -10, 14, -3, -6, -5, -54, 66, 5, -2, -11, -58, 59, 5, 6, -15, 9, 6, -70, 26, -3, -4, 17, 2, -18, 3, -4, 19,
            11, -13, 1, -3, 15, -11, -11, 4, -8, 10, 6, -1, 37, -2, -11, -32, 29, -4, 17, -48, 35, -4, 19, -84, 80, 2, -13, 1, -1, 13, -13, 9, -11, 2, 14, -83, 73, 10, -83, 78, 7, -9, 0, -4,
            5, -38, 29, -4, 17, 2, -50, 35, -4, 19 };

    /**
     * This is not final and is only read in setRunning, where it is masked with 0x3bf; 199 & 0x3bf
     * gives 135 as a decode argument.
     */
    private static int KEY_SEED = 199;

    /**
     * Milliseconds (7200000 is two hours). It is public, and setRunning overwrites it with each
     * computed value.
     */
    public long currentInterval = 7200000;

    /**
     * Local address of the active socket, captured in loadState. For network type 1,
     * isStateChanged compares it and saveState persists it. It stays null until the first
     * loadState.
     */
    private String lastLocalIp;

    /**
     * Network id from the last loadState; it is part of every persisted key, so saved values only
     * apply to the same network.
     */
    private String lastNetworkId;

    /**
     * For type 0 this is the subscriber id; for type 1 it is the same fixed decode result that
     * saveState writes into its keys, so both sides build identical keys.
     */
    private String lastSubId;

    /**
     * Upper bound in milliseconds for computeInterval's clamp; it comes from configuration seconds
     * times 1000.
     */
    private long maxInterval;

    /**
     * Lower bound in milliseconds for the clamp. setRunning also uses it to decide whether a bound
     * has been hit.
     */
    private long minInterval;

    /**
     * Result of getActiveNetworkType at the last load. The switches treat -1 as no network, handle
     * 0 and 1, and treat any other value as unsupported.
     */
    private int networkType;

    /**
     * Once true, computeInterval returns currentInterval unchanged and setRunning stops adjusting.
     * Only loadState clears it, and it may restore it from the store.
     */
    private boolean reachedLimit;

    /**
     * Min and max both start at currentInterval, so before loadState any clamp yields 7200000.
     * With a 30 s step, 7230000 >= max gives 7200000. A null lastLocalIp never equals getLocalIp's
     * non-null result, so on type 1 the first isStateChanged call reports a change and triggers
     * loadState.
     */
    public AdaptiveHeartbeat(Context mContext) {
        super(mContext);

        this.lastLocalIp = null;
        this.lastNetworkId = "";
        this.lastSubId = "";
        this.networkType = 0;
        this.reachedLimit = false;
        this.minInterval = this.currentInterval;
        this.maxInterval = this.currentInterval;
    }

    /**
     * Looks for the first key in the prefix map that contains subId. Its value is split into two
     * seconds values and converted to milliseconds; parts 180 and 600 give a range of 180000 to
     * 600000 ms. If subId is empty, no key matches, or parsing fails, the keep-alive retry
     * interval and login timeout are used instead.
     */
    private void applyRangeConfig(PushConfig mConfig, String subId) {
        boolean isAppliedRangeConfig = false;

        // 读取配置项，指定狭正的心跳间隔和上线超时时限
        try {
            // An empty subscriber id skips the lookup, so the defaults below apply.
            if (!TextUtils.isEmpty(subId)) {
                Set<String> keys = mConfig.getStringMapByPrefix().keySet();
                int i = 0;
                // An empty map skips the loop; the flag stays false and the defaults apply.
                if (keys.size() > i) {
                    Iterator localIterator = keys.iterator();
                    do {
                        if (!localIterator.hasNext()) {
                            break;
                        }
                        // Matching is by substring. When several keys contain subId, the key set's
                        // iteration order decides which one wins, because the first match breaks
                        // out.
                        String key = (String) localIterator.next();
                        if (!key.contains(subId)) {
                            continue;
                        }
                        // The flag is set before parsing, so a failed parse goes through the
                        // catch, which resets it.
                        isAppliedRangeConfig = true;
                        String value = (String) mConfig.getStringMapByPrefix().get(key);
                        PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(ENCODED_BYTES[73], ENCODED_BYTES[258] - 1, (ENCODED_BYTES[258] - 1) | 0x2C5)
                                + key + decode(-ENCODED_BYTES[304], ENCODED_BYTES[138], 371) + value);
                        // If the value has fewer than two parts, tmpStr[1] throws. If minInterval
                        // was already overwritten, the fallback below replaces both bounds.
                        String[] tmpStr = value.split(decode(ENCODED_BYTES[31], ENCODED_BYTES[440], 761));
                        this.minInterval = Long.parseLong(tmpStr[0]) * 1000;
                        this.maxInterval = Long.parseLong(tmpStr[1]) * 1000;
                        break;
                    } while (true);
                }
            }
        } catch (Exception e) {
            // Clearing the flag makes sure half-applied values from a failed parse are replaced by
            // the defaults.
            isAppliedRangeConfig = false;
            PushLog.errorThrowable(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), e.toString(), e);
        }

        // 配置项未指定心跳间隔和上线超时时限
        if (!isAppliedRangeConfig) {
            // Configuration values are in seconds. Multiplying by 1000L keeps the arithmetic in
            // long.
            this.minInterval = mConfig.getKeepAliveRetryInterval() * 1000L;
            this.maxInterval = mConfig.getLoginTimeout() * 1000L;
        }

        PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(ENCODED_BYTES[455], ENCODED_BYTES[455] - 3, 657) + this.minInterval
                + decode(-ENCODED_BYTES[304], ENCODED_BYTES[138], 526) + this.maxInterval);
    }

    /**
     * Returns milliseconds. The checks run in order: no network gives the maximum idle time, a
     * stored override wins next, a network change triggers a reload, the limit flag freezes the
     * interval, and otherwise the interval steps and is clamped. With current 300000, min 180000,
     * max 600000 and isNormalIdle false, the result is 330000. This method only changes fields
     * through loadState.
     */
    @Override
    public long computeInterval(boolean isNormalIdle) {
        long interval = this.currentInterval;

        // -1 means no active network. The idle time from configuration is returned without
        // touching the stored state.
        if (-1 == PushAgentUtils.getActiveNetworkType(this.context)) {
            PushLog.info(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(ENCODED_BYTES[47], ENCODED_BYTES[37], 481));
            return ConfigProvider.getInstance(this.context).getMaxIdleTime() * 1000L;
        }

        // A stored override takes precedence over all adaptive state, including the limit flag.
        Long mUpdatedInterval = readStoredInterval();
        if (null != mUpdatedInterval) {
            return mUpdatedInterval.longValue();
        }

        // Reloading may replace min, max, currentInterval and reachedLimit before they are read
        // below.
        if (isStateChanged()) {
            loadState();
        }

        // 受限标记设置时，以当前间隔做为心跳间隔
        if (this.reachedLimit) {
            interval = this.currentInterval;

            return interval;
        }

        // 普通空闲时，间隔等于当前间隔；其他等于当前间隔加步进；并限定间隔取值范围
        interval = isNormalIdle ? this.currentInterval : this.currentInterval + 30 * 1000L;
        // A value equal to a bound also takes that bound, so the result always lies within [min,
        // max] when min <= max.
        if (interval <= this.minInterval) {
            interval = this.minInterval;
        } else if (interval >= this.maxInterval) {
            interval = this.maxInterval;
        }

        return interval;
    }

    /**
     * Builds value+1 bytes. The first byte is 121 - subOffset, and each later byte adds
     * ENCODED_BYTES at an index that starts at 1133 - xorOffset and rises by one. With value 1,
     * the second byte is (121 - subOffset) + ENCODED_BYTES[1133 - xorOffset]. Bytes wrap on the
     * cast, and the result is interned, so value must be at least 0.
     */
    private static String decode(int value, int subOffset, int xorOffset) {
        int i = -1;
        int byteA = 121 - subOffset;
        int seedB = 1132 - xorOffset;
        byte[] decodeChars = ENCODED_BYTES;
        byte[] bArr = new byte[(value + 1)];
        int maxM1 = value;
        if (decodeChars == null) {
            byteA = maxM1 + seedB;
        }

        while (true) {
            i++;
            seedB++;
            bArr[i] = (byte) byteA;
            if (i == maxM1) {
                // The hibyte-0 String constructor turns each byte into a char in 0..255; negative
                // bytes become chars 128 to 255.
                return new String(bArr, 0).intern();
            }
            byteA = byteA + decodeChars[seedB];
        }
    }

    /**
     * Reads the local address of the active connection's socket. If there is no connection or
     * socket, or any call throws, the result is an empty string; the exception is only logged at
     * debug level.
     */
    private String getLocalIp() {
        String localIp = "";

        try {
            if (null != PushConnection.getActiveConnection()) {
                Socket socket = PushConnection.getActiveConnection().getSocket();
                if (null != socket) {
                    localIp = socket.getLocalAddress().getHostAddress();
                }
            }
        } catch (Exception e) {
            PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), e.toString());
        }

        // The result is never null, so isStateChanged can call equals on it directly.
        localIp = null == localIp ? "" : localIp;
        return localIp;
    }

    /**
     * This name is also the PreferenceStore name used by saveState and loadState. Changing it
     * means earlier saved state is no longer found.
     */
    @Override
    public String getName() {
        return decode(ENCODED_BYTES[37], ENCODED_BYTES[65], 940);
    }

    /**
     * The override is read as seconds from PushConfigCache and trimmed, so " 240 " yields 240000
     * ms. The empty default fails to parse and falls through without logging. Other exceptions are
     * logged with the raw value.
     */
    private Long readStoredInterval() {
        String storedValue = PushConfigCache.getString(this.context, decode(ENCODED_BYTES[505], ENCODED_BYTES[416], 155), "");
        try {
            long storedInterval = 1000L * Long.parseLong(storedValue.trim());
            PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(ENCODED_BYTES[0], ENCODED_BYTES[204], 860) + storedInterval
                    + decode(-ENCODED_BYTES[304], -ENCODED_BYTES[304] | 0x49, 184));
            return storedInterval;
        } catch (NumberFormatException e) {
            // no usable stored interval, fall through to the defaults below
        } catch (Exception e) {
            PushLog.errorThrowable(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124),
                    decode(ENCODED_BYTES[258], ENCODED_BYTES[204], 924) + storedValue + decode(ENCODED_BYTES[59], ENCODED_BYTES[393] + 1, 630)
                            + e.toString(), e);
        }

        // && binds tighter than ||, so this returns null unless the inherited interval is 2 or 5
        // and the active network type is 1. In that single case, 60000 ms is returned.
        if (2 != this.interval && 5 != this.interval || 1 != PushAgentUtils.getActiveNetworkType(this.context)) {
            return null;
        }

        PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(-ENCODED_BYTES[74], -ENCODED_BYTES[304], 1129));
        return 60000L;
    }

    /**
     * Persists the limit flag, the current interval and the local address under keys built from
     * the network id and type; the first two keys also include the subscriber part. Type, id and
     * subscriber are read fresh here rather than from the fields. If the network changed since
     * loadState, the values go under the new network's keys. The return value is the result of
     * putContentValues.
     */
    private boolean saveState() {
        int mNetworkType = PushAgentUtils.getActiveNetworkType(this.context);
        String networkID = ByteUtils.getNetworkId(this.context);
        String subId = ByteUtils.getSubscriberId(this.context);
        // Type 1 uses the same fixed subscriber part that loadState assigns to lastSubId, so
        // restore lookups match.
        if (1 == mNetworkType) {
            subId = decode(ENCODED_BYTES[9], ENCODED_BYTES[23], ENCODED_BYTES[663]);
        }

        ContentValues contentValues = new ContentValues();
        // The limit flag is stored as a Boolean. loadState reads it back with getAsBoolean under
        // the identically built key.
        contentValues.put(decode(-ENCODED_BYTES[304], -ENCODED_BYTES[948], 579) + networkID + decode(ENCODED_BYTES[31], ENCODED_BYTES[440], 761) + mNetworkType
                + decode(ENCODED_BYTES[31], ENCODED_BYTES[440], 761) + subId, Boolean.valueOf(this.reachedLimit));
        // Stored as a Long; loadState reads it back through getAsInteger.
        contentValues.put(decode(-ENCODED_BYTES[304], -ENCODED_BYTES[948], -ENCODED_BYTES[948] | 0x3C8) + networkID + decode(ENCODED_BYTES[31], ENCODED_BYTES[440], 761) + mNetworkType
                + decode(ENCODED_BYTES[31], ENCODED_BYTES[440], 761) + subId, Long.valueOf(this.currentInterval));
        // The address key has no subscriber part. loadState compares it against the fresh local
        // address for type 1 before restoring anything.
        contentValues.put(decode(ENCODED_BYTES[76], -ENCODED_BYTES[427], 1068) + networkID + decode(ENCODED_BYTES[31], ENCODED_BYTES[440], 761) + mNetworkType,
                this.lastLocalIp);

        // An expiry time is only written when the interval is frozen. It is now plus the data
        // expire time, formatted with a decode pattern, and loadState checks it later.
        if (this.reachedLimit) {
            String dateExpiredTime = ByteUtils.formatTime(
                    System.currentTimeMillis() + ConfigProvider.getInstance(this.context).getDataExpireTime(),
                    decode(ENCODED_BYTES[416], ENCODED_BYTES[31], ENCODED_BYTES[31] | 0x189));
            PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124),
                    decode(-ENCODED_BYTES[948], ENCODED_BYTES[23], ENCODED_BYTES[23] | 0x118) + dateExpiredTime
                            + decode(ENCODED_BYTES[71], ENCODED_BYTES[393] + 1, 112));

            contentValues.put(decode(ENCODED_BYTES[12], -ENCODED_BYTES[948], 670), dateExpiredTime);
        }

        return new PreferenceStore(this.context, getName()).putContentValues(contentValues);
    }

    /**
     * Returns null if there is no active connection, otherwise this instance. First it checks the
     * stored expiry, then it resets the range and limit to configuration defaults, adjusts them
     * per network type, and finally restores the saved interval if matching keys exist.
     */
    public AdaptiveHeartbeat loadState() {
        try {
            if (null == PushConnection.getActiveConnection()) {
                PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(ENCODED_BYTES[65], ENCODED_BYTES[59], 827));
                return null;
            }

            // Captured first so later comparisons in isStateChanged and saveState refer to this
            // connection's address.
            this.lastLocalIp = getLocalIp();

            ContentValues mContentValues = new PreferenceStore(this.context, getName()).toContentValues();
            if (null != mContentValues) {
                String dateExpiredTime = mContentValues.getAsString(decode(ENCODED_BYTES[12], -ENCODED_BYTES[948], 670));
                PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(ENCODED_BYTES[455], ENCODED_BYTES[21], 760) + dateExpiredTime);
                if (!TextUtils.isEmpty(dateExpiredTime)) {
                    // The intent fires when the expiry has passed or lies more than one
                    // data-expire period ahead. With an 86400000 ms period, an expiry at now-1 or
                    // at now+90000000 both fire it.
                    if (System.currentTimeMillis() >= ByteUtils.parseTime(dateExpiredTime) || System.currentTimeMillis()
                            + ConfigProvider.getInstance(this.context).getDataExpireTime() < ByteUtils.parseTime(dateExpiredTime)) {
                        PushService.processIntent(new Intent(decode(ENCODED_BYTES[762], ENCODED_BYTES[416], 723)));
                    }
                }
            } else {
                PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(ENCODED_BYTES[1043], ENCODED_BYTES[65], ENCODED_BYTES[1043]));
            }

            // These defaults and the false limit flag replace any earlier network's state, so a
            // freeze on one network does not carry over.
            this.networkType = PushAgentUtils.getActiveNetworkType(this.context);
            this.lastNetworkId = ByteUtils.getNetworkId(this.context);

            PushConfig mConfig = ConfigProvider.getInstance(this.context);
            long lastInterval = 0;
            this.minInterval = mConfig.getKeepAliveRetryInterval() * 1000L;
            this.maxInterval = mConfig.getLoginTimeout() * 1000L;
            this.reachedLimit = false;
            PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124),
                    decode(ENCODED_BYTES[258] - 1, -ENCODED_BYTES[304], -ENCODED_BYTES[304] | 0x401) + this.networkType + decode(ENCODED_BYTES[71], ENCODED_BYTES[393] + 1, 995)
                            + this.lastNetworkId);

            ContentValues contentValues = new PreferenceStore(this.context, getName()).toContentValues();

            // 按网络类型确定心跳间隔范围及对应的子标识
            switch (this.networkType) {
                // With no network, currentInterval becomes the maximum idle time and nothing is
                // restored.
                case -1:
                    long idleMaxTime = mConfig.getMaxIdleTime() * 1000L;
                    this.currentInterval = idleMaxTime;
                    return this;

                // For type 0, the range comes from configuration entries whose keys contain the
                // subscriber id.
                case 0:
                    this.lastSubId = ByteUtils.getSubscriberId(this.context);
                    PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(ENCODED_BYTES[258] - 1, -ENCODED_BYTES[304], 320) + this.lastSubId);

                    // 读取配置项，指定狭正的心跳间隔和上线超时时限
                    applyRangeConfig(mConfig, this.lastSubId);
                    break;

                // For type 1, the range comes from the two keep-alive settings and the interval
                // starts at the minimum.
                case 1:
                    this.minInterval = mConfig.getKeepAliveInterval() * 1000L;
                    this.maxInterval = mConfig.getKeepAliveIntervalMobile() * 1000L;
                    this.lastSubId = decode(ENCODED_BYTES[9], ENCODED_BYTES[23], ENCODED_BYTES[663]);
                    this.currentInterval = this.minInterval;

                    if (null != contentValues) {
                        String tableMobile = decode(ENCODED_BYTES[76], -ENCODED_BYTES[427], 1068) + this.lastNetworkId + decode(ENCODED_BYTES[31],
                                ENCODED_BYTES[440], 761) + this.networkType;
                        String mobileIP = contentValues.getAsString(tableMobile);
                        // The saved address must equal the current one exactly for restore to go
                        // ahead; break continues to the restore below. A missing or different
                        // address returns early with the minimum and no limit.
                        if (null != this.lastLocalIp && this.lastLocalIp.equals(mobileIP)) {
                            break;
                        }

                        PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(ENCODED_BYTES[4], ENCODED_BYTES[416], 929) + this.lastLocalIp
                                + decode(ENCODED_BYTES[59], ENCODED_BYTES[393] + 1, 1001) + mobileIP
                                + decode(-ENCODED_BYTES[260], ENCODED_BYTES[138], 624));

                        return this;
                    }
                    break;

                // Unsupported types return with the default range, and currentInterval keeps
                // whatever value it had before.
                default:
                    PushLog.error(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(ENCODED_BYTES[157], ENCODED_BYTES[62], 296));
                    return this;
            }
            // For type 0 this is the range from applyRangeConfig; it is the value used whenever
            // nothing can be restored.
            this.currentInterval = minInterval;

            // 已有连接则从持久化数据中恢复
            if (null != contentValues) {
                // These keys must be built exactly as in saveState, or the lookup silently misses.
                String tableReachedLimit = decode(-ENCODED_BYTES[304], -ENCODED_BYTES[948], 579) + this.lastNetworkId + decode(ENCODED_BYTES[31],
                        ENCODED_BYTES[440], 761) + this.networkType + decode(ENCODED_BYTES[31], ENCODED_BYTES[440], 761) + this.lastSubId;
                String tableCurrentInterval = decode(-ENCODED_BYTES[304], -ENCODED_BYTES[948], -ENCODED_BYTES[948] | 0x3C8) + this.lastNetworkId + decode(ENCODED_BYTES[31],
                        ENCODED_BYTES[440], 761) + this.networkType + decode(ENCODED_BYTES[31], ENCODED_BYTES[440], 761) + this.lastSubId;

                // Both entries are required. Otherwise the method returns with the minimum
                // interval and no limit.
                if (contentValues.containsKey(tableReachedLimit) && contentValues.containsKey(tableCurrentInterval)) {
                    this.reachedLimit = contentValues.getAsBoolean(tableReachedLimit).booleanValue();

                    // ContentValues converts the stored Long with intValue. An unreadable value
                    // gives null, which becomes 0 and is then replaced by the minimum.
                    Integer mInterval = contentValues.getAsInteger(tableCurrentInterval);
                    lastInterval = null != mInterval ? mInterval.intValue() : 0;
                    // Saved values below 180000 ms fall back to the minimum just set. With a
                    // 240000 minimum, a saved 120000 becomes 240000, while a saved 300000 is kept.
                    lastInterval = lastInterval >= 180000L ? lastInterval : this.currentInterval;
                    this.currentInterval = lastInterval;
                } else {
                    PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(ENCODED_BYTES[65], ENCODED_BYTES[21], 226));
                    return this;
                }
            } else {
                return this;
            }
        } catch (Exception e) {
            PushLog.errorThrowable(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124),
                    decode(ENCODED_BYTES[258] - 1, ENCODED_BYTES[416], 344) + e.toString(), e);
        }
        return this;
    }

    /**
     * Makes at most one adjustment per enable cycle. It skips when an override exists, when the
     * limit is set, or when disabled. Otherwise it computes the next interval, using isRunning as
     * the normal-idle flag, and persists it. From 300000 with max 600000 and isRunning false, the
     * steps are 330000, 360000 and so on until 600000 reaches max and sets the limit.
     */
    @Override
    public void setRunning(boolean isRunning) {
        PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124),
                decode(-ENCODED_BYTES[1038], ENCODED_BYTES[505], ENCODED_BYTES[505] | 0x1aa) + this.reachedLimit
                        + decode(ENCODED_BYTES[37], ENCODED_BYTES[393] + 1, KEY_SEED & 0x3bf) + isRunning
                        + decode(ENCODED_BYTES[12], ENCODED_BYTES[393] + 1, 168) + this.currentInterval
                        + decode(ENCODED_BYTES[71], ENCODED_BYTES[393] + 1, 233) + this.minInterval + decode(ENCODED_BYTES[31], ENCODED_BYTES[138], 940)
                        + this.maxInterval + decode(ENCODED_BYTES[32], -ENCODED_BYTES[98], 185)
                        + decode(ENCODED_BYTES[21], -ENCODED_BYTES[304], -ENCODED_BYTES[304] | 0x18a) + this.enabled
                        + decode(ENCODED_BYTES[157], ENCODED_BYTES[393] + 1, 775) + this.interval
                        + decode(ENCODED_BYTES[31], ENCODED_BYTES[574], 940));

        Long mInterval = readStoredInterval();
        if (null != mInterval) {
            return;
        }

        if (this.reachedLimit) {
            return;
        }

        if (!this.enabled) {
            PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(ENCODED_BYTES[258] - 1, -ENCODED_BYTES[53], 899));
            return;
        }

        // Disabling first means later calls return early until enabled is set again.
        setEnabled(false);

        this.currentInterval = computeInterval(isRunning);
        // A true isRunning freezes the interval at once. Otherwise the limit is set when the
        // stepped value lands on either bound.
        if (isRunning || this.currentInterval <= this.minInterval || this.currentInterval >= this.maxInterval) {
            this.reachedLimit = true;

            PushLog.info(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(ENCODED_BYTES[58], ENCODED_BYTES[258] - 1, 977) + this.currentInterval
                    + decode(ENCODED_BYTES[32], ENCODED_BYTES[217], 761));
        } else {
            PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124), decode(ENCODED_BYTES[50], ENCODED_BYTES[59], ENCODED_BYTES[59] | 0x1F8)
                    + this.currentInterval + decode(ENCODED_BYTES[32], ENCODED_BYTES[217], 761));
        }

        // State is saved even without the limit, so the next loadState on the same network
        // restores the stepped value.
        saveState();
    }

    /**
     * Returns this same instance after reloading rather than a new object, or null when there is
     * no active connection.
     */
    @Override
    public AlarmTask copy() {
        return loadState();
    }

    /**
     * Reports expired for every timestamp.
     */
    @Override
    public boolean isExpired(long timestamp) {
        return true;
    }

    /**
     * Schedules a single alarm first, so it is set even if sending fails. The delay is the
     * configured upload interval, and the intent is restricted to this app's package. Then it
     * records the timestamp and sends computeInterval(false), which includes the 30 s step, in
     * whole minutes rounded up. For example, 330000 ms is 5.5 minutes, which becomes 6.
     */
    @Override
    public void execute() {
        try {
            AlarmScheduler.setSingleAlarm(PushService.getInstance().getContext(),
                    new Intent(decode(ENCODED_BYTES[420], ENCODED_BYTES[416], ENCODED_BYTES[900])).putExtra(decode(ENCODED_BYTES[37], ENCODED_BYTES[4], 786),
                            decode(ENCODED_BYTES[505], ENCODED_BYTES[4], 105)).putExtra(decode(ENCODED_BYTES[37], ENCODED_BYTES[416], 355),
                            PushConnection.ConnectionState.DEFAULT.ordinal()).setPackage(this.context.getPackageName()),
                    ConfigProvider.getInstance(this.context).getUploadInterval());

            setLastTimestamp(System.currentTimeMillis());
            ValueMessage mMessage = new ValueMessage();
            // The byte cast holds up to 127 minutes; a value of 200 minutes would wrap to -56.
            mMessage.setValue((byte) Math.ceil((((double) computeInterval(false)) * 1.0d) / 60000.0d));
            PushConnection.getActiveConnection().send(mMessage);
        } catch (Exception e) {
            PushLog.errorThrowable(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124),
                    decode(ENCODED_BYTES[58], ENCODED_BYTES[416], 563) + e.toString(), e);
        }
    }

    /**
     * Type 0 compares network type, network id and subscriber id with the saved fields; type 1
     * compares network type, network id and local address. Any other type, including -1, reports
     * no change, so computeInterval does not reload state for it.
     */
    protected boolean isStateChanged() {
        int mNetworkType = PushAgentUtils.getActiveNetworkType(this.context);
        String mNetworkId = ByteUtils.getNetworkId(this.context);

        switch (mNetworkType) {
            case 0:
                String subscriberId = ByteUtils.getSubscriberId(this.context);
                return mNetworkType != this.networkType || !mNetworkId.equals(this.lastNetworkId) || !subscriberId.equals(this.lastSubId);

            case 1:
                return mNetworkType != this.networkType || !mNetworkId.equals(this.lastNetworkId) || !getLocalIp().equals(this.lastLocalIp);

            default:
                PushLog.debug(decode(ENCODED_BYTES[217], ENCODED_BYTES[65], 124),
                        decode(ENCODED_BYTES[49], -ENCODED_BYTES[304], 1060) + mNetworkType + "false");
                return false;
        }
    }

    /**
     * Joins four label/value pairs, for the limit flag, current, min and max, using two decode
     * separators. No separator follows the last value.
     */
    @Override
    public String toString() {
        String valueFlag = decode(ENCODED_BYTES[31], ENCODED_BYTES[31] | 0x3C, 875);
        String valueUnitFlag = decode(ENCODED_BYTES[31], ENCODED_BYTES[31] | 0x59, 940);

        return new StringBuffer().append(decode(ENCODED_BYTES[72], -ENCODED_BYTES[948], 875)).append(valueFlag).append(this.reachedLimit).append(valueUnitFlag)
                .append(decode(ENCODED_BYTES[72], -ENCODED_BYTES[948], -ENCODED_BYTES[948] | 0x40A)).append(valueFlag).append(this.currentInterval).append(valueUnitFlag)
                .append(decode(ENCODED_BYTES[37], ENCODED_BYTES[217], ENCODED_BYTES[31])).append(valueFlag).append(this.minInterval).append(valueUnitFlag)
                .append(decode(ENCODED_BYTES[37], ENCODED_BYTES[217], ENCODED_BYTES[217] | 0x3D0)).append(valueFlag).append(this.maxInterval).toString();
    }
}
