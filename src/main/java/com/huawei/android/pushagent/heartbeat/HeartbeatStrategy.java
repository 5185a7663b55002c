/*
 * Works out when the next heartbeat is due and runs it when the alarm fires. The last heartbeat
 * timestamp is read from a preference store named by getName. computeInterval returns a cached
 * server interval if one is set; otherwise it returns the time left until one Wi-Fi heartbeat
 * interval has passed since that timestamp. execute runs a non-auto HeartbeatConnection.connect,
 * so that connect's own interval check applies.
 */
package com.huawei.android.pushagent.heartbeat;

import android.content.Context;

import com.huawei.android.pushagent.config.PushException;
import com.huawei.android.pushagent.core.connect.ConnectionManager;
import com.huawei.android.pushagent.alarm.AlarmTask;
import com.huawei.android.pushagent.config.HeartbeatManager;
import com.huawei.android.pushagent.log.PreferenceStore;
import com.huawei.android.pushagent.log.PushAgentUtils;
import com.huawei.android.pushagent.log.PushLog;

public class HeartbeatStrategy extends AlarmTask {
    private static final byte[] encodedStrings = {16, 79, -111, -6, -43, -4, 5, 3, 9, -37, -3, -6, -3, -11, 1, 25, 0, -41, -2, -25,
            5, -24, -7, 38, -35, -2, -23, -8, 44, -41, -2, -25, 26, -27, -10, 2, -43, -4, 5, 22, -41, 2, 32, -8, 11,
            -11, 1, -11};
    private static int keyOffset = 5;
    /**
     * In milliseconds; -1 means none is cached. isExpired sets it, and while it is above 0 it
     * overrides the computed interval.
     */
    long cachedInterval = -1L;

    // Rebuilds a string from the encoded table.
    private static String decodeString(int lengthSeed, int indexSeed, int valueSeed) {
        // The position is incremented before it is read, so the first difference used is at
        // indexSeed + 5. The length is lengthSeed * 4 + 13, and the first character is valueSeed *
        // 28 + 80.
        int readIndex = indexSeed + 4;
        byte[] source = encodedStrings;
        int length = lengthSeed * 4 + 13;
        int outIndex = 0;
        int value = valueSeed * 28 + 80;
        byte[] result = new byte[length];
        if (source == null) {
            value = length + -readIndex - 6;
        }
        while (true) {
            result[outIndex++] = (byte) value;
            readIndex++;
            if (outIndex == length) {
                return new String(result, 0);
            }
            // Each next character is the previous one minus the next table byte minus 6.
            value = value + -source[readIndex] - 6;
        }
    }

    public HeartbeatStrategy(Context context) {
        super(context);

        // Loads the stored last timestamp at creation, so a restart keeps the previous heartbeat
        // time.
        copy();
    }

    @Override
    public long computeInterval(boolean last) {
        // With no active network, the maximum idle time (in seconds) is used, and the cache is
        // bypassed.
        if (-1 == PushAgentUtils.getActiveNetworkType(context)) {
            return HeartbeatManager.getInstance(context).getMaxIdleTime() * 1000L;
        }

        // Always false here. When overridden to true, the stored timestamp is reloaded before each
        // computation.
        if (isAlwaysReconnect()) {
            copy();
        }

        if (cachedInterval > 0L) {
            return cachedInterval;
        }

        long interval = 1000L * HeartbeatManager.getInstance(context).getHeartbeatIntervalWifi();
        long currentTimestamp = System.currentTimeMillis();

        // A timestamp at or after now is treated as invalid and reset to 0. This forces the
        // full-interval case below.
        if (getLastTimestamp() >= currentTimestamp) {
            setLastTimestamp(0L);
        }

        // When a whole interval has already passed, a full interval is returned. Example: with an
        // interval of 180 s and last = 0, the result is 180,000.
        if (getLastTimestamp() <= currentTimestamp - HeartbeatManager.getInstance(context).getHeartbeatIntervalWifi()
                * 1000L) {
            return HeartbeatManager.getInstance(context).getHeartbeatIntervalWifi() * 1000L;
        }

        // Otherwise the remainder of the current interval is returned. Example: with an interval
        // of 180 s and last = now - 60,000, the result is 120,000.
        if ((getLastTimestamp() <= currentTimestamp)
                && (currentTimestamp <= getLastTimestamp()
                        + HeartbeatManager.getInstance(context).getHeartbeatIntervalWifi() * 1000L)) {
            return getLastTimestamp() + HeartbeatManager.getInstance(context).getHeartbeatIntervalWifi() * 1000L
                    - currentTimestamp;
        }

        return interval;
    }

    protected boolean isAlwaysReconnect() {
        return false;
    }

    @Override
    public boolean isExpired(long lastTimestamp) {
        // The argument is stored as the cached interval. The result is true in every case.
        cachedInterval = lastTimestamp;
        return true;
    }

    @Override
    public String getName() {
        // The same name also serves as the preference file name in copy.
        return decodeString(encodedStrings[14], -encodedStrings[14], encodedStrings[16]).intern();
    }

    @Override
    public void setRunning(boolean isRunning) {
    }

    @Override
    public AlarmTask copy() {
        // Returns this same object after refreshing lastTimestamp from the store, rather than
        // creating a new task.
        PreferenceStore p = new PreferenceStore(context, getName());
        lastTimestamp = p.getLong(decodeString(encodedStrings[14], encodedStrings[14] | 0xe, encodedStrings[14]).intern());
        return this;
    }

    @Override
    public void execute() {
        try {
            // Runs as a manual connect, so it is skipped when called within one interval of the
            // last heartbeat. A PushException is only logged.
            ConnectionManager.getHeartbeatConnection().connect(false);
        } catch (PushException e) {
            PushLog.errorThrowable(
                    decodeString(encodedStrings[16], encodedStrings[16] | 0x1f, encodedStrings[16]).intern(),
                    e.toString(), e);
        }
    }
}
