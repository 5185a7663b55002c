/*
 * Routes incoming intents into connection handling, network-change handling, alarm-driven shutdown
 * and status broadcasts. handleEvent is the single entry point. It gets every action and extra key
 * from a static byte table through decodeString, then tests the action against a fixed order of
 * groups, and the first group that matches wins. The constructor records the current network type
 * in lastNetworkType and at once feeds one of two start actions through handleEvent, chosen by
 * whether any app is registered. handleNetworkAction compares the new network type with
 * lastNetworkType and drops the connection when it changes. It then reconnects or marks channels
 * active, depending on a config flag and the action.
 */
package com.huawei.android.pushagent.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushService;
import com.huawei.android.pushagent.config.PushException;
import com.huawei.android.pushagent.core.BasePushReceiver;
import com.huawei.android.pushagent.cache.PushAppRegistry;
import com.huawei.android.pushagent.core.connection.PushConnection;
import com.huawei.android.pushagent.core.connection.PushConnection.ConnectionState;
import com.huawei.android.pushagent.frequency.EventDispatcher;
import com.huawei.android.pushagent.frequency.FrequencyLimiter;
import com.huawei.android.pushagent.config.HeartbeatManager;
import com.huawei.android.pushagent.config.PushConfigCache;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.AlarmScheduler;
import com.huawei.android.pushagent.log.PushAgentUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.io.Serializable;
import java.util.List;

/**
 * Each instance keeps one piece of state between calls, lastNetworkType, so a network change is
 * only seen relative to the type recorded by the constructor or by the previous network action.
 */
public class PushIntentReceiver extends BasePushReceiver {
    /**
     * Source bytes for every string the receiver uses. Each string is a run of differences read by
     * decodeString, and many seeds and lengths are themselves read from entries here. Editing any
     * byte can therefore change strings far from where it sits, in particular entry 0, which seeds
     * most decodes.
     */
    private static final byte[] encodedStrings = {22, -60, -49, 71, -19, 2, -1, 12, -10, -7, 83, -67, 0, -20, -1, 14, -14, -8, 88,
            -79, -2, 78, -68, -6, 6, -18, 10, -3, -6, 6, 70, -27, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -52, -3,
            -18, 10, -7, 0, 63, -22, -13, 0, -1, 8, 1, -18, -12, 14, -6, 1, 10, -12, 0, -5, -10, 14, 0, 2, -1, 2, -6, 6,
            -13, 0, -5, -84, 3, 78, -72, 1, -16, 83, -66, 64, -81, -6, 1, 10, 20, -32, -5, 85, -85, 4, 78, -68, -13, 0,
            -1, 8, 1, -18, -20, 3, 1, 16, -31, 21, -6, -7, 14, -10, -7, -12, 10, -6, 8, 10, 8, -16, -4, 7, -4, 6, 74,
            -84, -5, 13, -12, 16, -6, 57, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -52, -14, 9, -15, 2, 5, 4, 53, -67,
            -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -22, -13, 0, -1, 8, 1, -18, 10, -6, 6, -13, 1, 62, -59, -14,
            19, -23, 17, -5, 58, -52, -14, 9, -15, 2, 5, 4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -22,
            -6, 6, -14, -1, 8, -8, -20, 27, -10, -4, -5, 13, 0, -10, -7, 14, -14, 81, -36, -45, 0, -1, 8, 1, -18, 38,
            -27, -12, 33, -35, 2, 11, -3, -15, -1, 3, -4, 55, -54, 0, 27, -20, 1, -3, -5, -14, 16, 60, -66, -6, -7, 14,
            -10, -7, 57, -14, 9, -15, 2, 5, 4, 53, -60, -6, -7, 14, -10, -7, 69, -52, -3, -18, 10, -7, 0, 63, -39, 10,
            -5, 7, -27, 11, 13, -16, 12, 1, -3, -5, -14, 16, 68, -81, -6, 1, 10, 71, -80, 8, -1, 69, -66, -3, -18, 10,
            -7, 0, 63, -2, 78, -79, 8, -16, -4, 7, -4, 6, 60, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -52, -14, 9,
            -15, 2, 5, 4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -37, 12, -2, -13, 12, -15, 10, -24, 14,
            -6, 1, 10, -24, 27, -6, 6, -14, -1, 8, -8, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -52, -14, 9, -15, 2,
            5, 4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -39, 1, -2, -13, 13, -5, 15, -14, -8, -7, 11,
            -3, 17, -1, -3, -15, -1, 12, 1, -3, -5, -14, 16, 68, -85, 11, 2, 68, -68, -6, 6, -14, -1, 12, -12, 75, -68,
            -10, -4, -5, 13, 0, 67, -66, -3, -18, 10, -7, 0, 63, 1, -12, -1, 75, -68, -6, 6, -14, -1, 8, -8, 61, -54,
            -10, -4, -5, 13, 68, -68, 1, -21, 1, 13, 68, -70, -20, 20, -3, -12, -5, 10, -6, -2, 52, -84, 3, 78, -72, 1,
            -16, 83, -66, 64, -81, 0, 2, -1, 2, -6, 6, 19, -32, -5, 85, -85, 4, 78, -68, -13, 0, -1, 8, 1, -18, -19, 2,
            35, -24, -16, 28, -25, -4, 6, 22, -38, 8, 10, 42, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -60, -6, -7,
            14, -10, -7, 69, -52, -3, -18, 10, -7, 0, 63, -35, -6, 1, 10, -24, 15, 8, -1, -10, -4, -7, 16, -13, -6, 1,
            10, 8, -11, -11, 31, -35, 4, -1, 0, -4, -3, 48, -45, 2, -1, 6, 1, -18, 32, -29, 11, -9, 5, -16, 42, -38, 7,
            -10, 3, 11, -9, 5, -16, 20, -16, 8, -20, 3, 20, -5, -13, 0, -1, 8, 1, -18, 20, -22, 10, -5, 7, -13, 1, 62,
            -59, -14, 19, -23, 17, -5, 58, -52, -3, -18, 10, -7, 0, 63, -22, -13, 0, -1, 8, 1, -18, -12, 14, -6, 1, 10,
            -12, 0, -5, -10, -4, -7, 16, -13, -6, 1, 10, 8, -11, -11, 36, -34, 42, -34, -8, 10, -25, 53, -45, 0, -1, 8,
            1, -18, -84, 3, 78, -72, 1, -16, 83, -66, 64, -84, 0, -5, 85, -85, 4, 78, -68, -13, 0, -1, 8, 1, -18, 11,
            -68, -19, 2, 81, -36, -45, 0, 25, -38, 8, 10, 42, -6, 1, 10, 8, -7, -20, 20, -3, -12, -5, 10, -7, 0, -2, 18,
            -20, -2, 1, -85, 4, 78, 2, 3, -18, -3, 83, -67, -4, 3, -20, 83, -85, 10, -5, 7, 68, -80, -7, 0, 69, -13, 1,
            62, -59, -14, 19, -23, 17, -5, 58, -52, -14, 9, -15, 2, 5, 4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10,
            -7, 69, -27, 2, 3, -18, -3, 17, -4, 3, -20, -12, 12, 12, -13, 8, -16, 83, -88, 7, -4, 6, 74, -84, -5, 13,
            -12, 16, -6, 71, -71, -13, 2, 1, 50, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -52, -14, 9, -15, 2, 5, 4,
            53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -38, 3, 11, -9, 5, -16, -12, 21, -6, 7, -10, -2, 78,
            -81, -6, 1, 10, 71, -68, -10, 2, 3, -10, -7, 71, 11, -84, -2, 4, -2, 79, -81, -6, 1, 10, 71, -66, -16, 4,
            74, -84, 13, -14, -5, 12, 5, -3, 1, -16, 83, -1, -1, -1, 75, -33, -1, 31, -56, -1, 67, -41, -1, 13, -52, -1,
            50, -58, -1, 82, -52, -1, -1, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -60, -6, -7, 14, -10, -7, 69, -52,
            -3, -18, 10, -7, 0, 63, -35, -6, 1, 10, -24, 15, 0, 1, -2, 50, -74, -11, 82, -74, -6, -9, 20, -12, 2, 4, 55,
            11, -84, 3, 78, -79, 8, -1, 0, 67, -85, 4, 78, -82, -5, 15, -14, -8, 88, -53, 1, -2, 11, -67, -20, 0, 83,
            -73, 6, -22, 16, 68, -79, 8, -1, 0, 67, -69, -2, -12, 0, -5, 13, 68, -84, 9, -18, 20, 42, -13, 1, 62, -59,
            -14, 19, -23, 17, -5, 58, -52, -3, -18, 10, -7, 0, 63, -22, -13, 0, -1, 8, 1, -18, -12, 14, -6, 1, 10, -12,
            0, -5, -10, 14, -6, 1, 10, -12, 0, -5, 1, -12, -1, 75, -68, -13, 0, -1, 8, 1, -18, 32, -32, -5, 85, -68, 1,
            -21, 1, 13, 68, -38, -52, 20, -3, -12, -5, 10, -6, -2, 52, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -52,
            -14, 9, -15, 2, 5, 4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -22, -13, 0, -1, 8, 1, -18, 14,
            0, 3, 11, -9, 5, -16, 20, -3, -4, -1, 4, -11, -6, 7, -10, -14, 9, -15, 2, 5, 4, 53, -60, -6, -7, 14, -10,
            -7, 69, -52, -3, -18, 10, -7, 0, 63, -21, 0, -20, -1, 14, -14, -8, -7, 27, -6, 6, -14, 6, 1, 0, 3, 11, -9,
            5, -16, 20, -7, -18, 16, -10, -7, 20, -22, -6, 8, 10, -74, -11, 82, -79, -2, -6, 83, -78, 7, 56, 11, -79, 8,
            -1, 0, 67, -79, -2, -6, 83, -84, -2, 4, -2, 78, -19, 2, -1, 12, -10, -7, 83, -67, 0, -20, -1, 14, -14, -8,
            88, -74, -11, 82, -68, -6, 6, -18, 10, -3, -6, 6, 69, 10, -19, -2, 5, 8, -16, 28, -25, -4, 6, 22, -38, 8,
            10, 42, -14, 9, -15, 2, 5, 4, 53, -60, -6, -7, 14, -10, -7, 69, -52, -3, -18, 10, -7, 0, 63, -39, 10, -5, 7,
            -22, 10, 0, 8, -27, 27, -6, 6, -14, 6, 1, 0, 3, 11, -9, 5, -16, 20, -7, -20, 20, -3, -12, -5, 10, -7, 0, 1,
            -12, -1, 75, -84, -5, 13, -12, 16, -6, 36, -38, 6, -14, -1, 8, -8, 75, -68, 1, -21, 1, 13, 68, -38, -52, 20,
            -3, -12, -5, 10, -7, 0, -38, 1, 10, 27, -36, 7, 37, -3, 16, -6, 6, -6, -13, 1, 62, -59, -14, 19, -23, 17,
            -5, 58, -52, -14, 9, -15, 2, 5, 4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -60, -6, -1, 8,
            -14, 67, -38, -2, 4, -2, -16, 11, 13, -14, -5, 12, 5, -3, -20, -9, -3, -6, 14, 5, 14, -18, -3, -9, 9, -7, 1,
            5, 16, -20, -13, 7, -14, 9, -15, 2, 5, 4, 53, -65, 8, -16, 69, -54, -13, 0, -1, 63, -22, -13, 0, -1, 8, 1,
            -18, 10, -14, 12, -12, -6, -7, 27, -6, 6, -14, 6, 1, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -60, -6, -7,
            14, -10, -7, 69, -52, -3, -18, 10, -7, 0, 63, -35, -6, 1, 10, -2, 78, -79, 8, -16, -4, 7, -4, 6, 74, -74,
            -6, 77, -36, -45, 0, -1, 8, 1, -18, 38, -27, -12, 33, -35, 2, 11, -3, -15, -1, 3, -4, 55, -42, -13, 0, -1,
            8, 1, -18, 71, 11, -84, 3, 78, -68, -10, -4, -5, 13, 68, -84, 3, 11, -9, 5, -16, -13, 1, 62, -59, -14, 19,
            -23, 17, -5, 58, -52, -14, 9, -15, 2, 5, 4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -27, 2, 3,
            -18, -3, 17, -4, 3, -20, -12, 12, -2, 2, -16, 10, 10, -5, 7, -11, -7, 0, -6, 1, 10, 36, -38, 6, -14, -1, 8,
            -8, 75, -66, -12, -7, 12, 3, -4, -22, 88, -68, -13, 0, -1, 8, 1, -18, 71, 11, -84, 3, 78, -79, 8, -1, 0,
            -11, 70, -78, 83, -73, 6, -14, 9, -9, 6, 56, 11, -79, 8, -20, 3, 32, -19, -10, 9, 27, -30, 3, -18, 47, -36,
            3, -20, 31, -22, -5, 7, 42, 8, -1, 0, 67, -84, -2, 4, -2, 79, -49, -28, 3, 24, -20, -13, 7, 42, 12, 1, -3,
            -5, -14, 16, 0, 67, -68, -13, 0, -7, 14, -20, 3, 57};
    /**
     * Used both as a start offset (ORed with a constant) and as a length (plus 5). It is a mutable
     * static, so changing it alters every string decoded through it, including actions compared in
     * handleNetworkAction and isNetworkAction.
     */
    private static int stringKeyOffset = 38;
    /**
     * Network type seen at the last check, starting at -1. handleNetworkAction handles a -1 from
     * getActiveNetworkType as its own case.
     */
    int lastNetworkType = -1;

    // Rebuilds a string from the running differences stored in the encoded table.
    private static String decodeString(int seed, int start, int length) {
        // position is incremented before each read and the first byte is written before any read,
        // so the first table byte consumed is at start + 5. In all, the bytes from start + 5 to
        // start + 4 + length are read.
        int position = start + 4;
        // The first character code is 121 minus the seed, so a seed of 21 gives 100. Seeds come
        // from table entries or from arithmetic on them.
        int current = 121 - seed;
        int index = 0;
        // The result always has length + 1 characters, because length counts only the steps after
        // the first character; a call with length 40 yields 41 characters.
        int size = length + 1;
        byte[] source = encodedStrings;
        byte[] buffer = new byte[size];
        int last = size - 1;
        if (source == null) {
            current = current + -position - 1;
        }
        while (true) {
            position++;
            // Each value is cut to 8 bits. With hibyte 0, the String(byte[], int) constructor maps
            // each byte b to char (b & 0xff), so a negative running value becomes a char from 128
            // to 255.
            buffer[index] = (byte) current;
            if (index++ == last) {
                // intern() makes repeated decodes of the same run return one shared String
                // instance. Comparisons in this class still use equals.
                return new String(buffer, 0).intern();
            }
            // Each next code is the previous one minus the table byte minus 1. For example, a
            // current of 100 and a table byte of 4 give 95, while a table byte of -6 gives 105.
            current = current + -source[position] - 1;
        }
    }

    /**
     * Does its startup routing immediately, reading the network type and the registered apps from
     * the Context. Any exception during that routing is logged, not thrown, and lastNetworkType
     * keeps whatever value was set before the failure.
     */
    public PushIntentReceiver(Context context) {
        try {
            this.lastNetworkType = PushAgentUtils.getActiveNetworkType(context);
            Intent intent;
            // A non-empty registry sends the action that handleNetworkAction's first action branch
            // connects on. An empty one sends another action from isNetworkAction's list, which,
            // with no tokens and the flag off, ends in the disconnect-and-alarm path.
            if (0 != PushAppRegistry.getRegisteredApps(context).size()) {
                intent = new Intent(decodeString(encodedStrings[0], 1004, 40)).setPackage(context.getPackageName());
                handleEvent(context, intent);
            } else {
                intent = new Intent(decodeString(encodedStrings[0], 613, encodedStrings[585])).setPackage(context.getPackageName());
                handleEvent(context, intent);
            }
        } catch (Exception e) {
            PushLog.errorThrowable(decodeString(-encodedStrings[904], 1332, encodedStrings[7]), decodeString(encodedStrings[0], 1299, encodedStrings[231]), e);
        }
    }

    private void handleNetworkAction(Context context, String str) {
        // Same tag decode as every log call in this class; decoding it once here avoids repeating
        // it in each branch.
        String tag = decodeString(-encodedStrings[904], 1332, encodedStrings[7]);
        try {
            // Config flag with default false. When set, the early disconnect below is skipped, and
            // after the network bookkeeping the method connects in NORMAL state and returns before
            // the action-specific branches.
            boolean alwaysConnect = PushConfigCache.getBoolean(context, decodeString(encodedStrings[0], 645, encodedStrings[706]), false);
            List registeredApps = PushAppRegistry.getRegisteredApps(context);
            // Nothing to serve: drop the connection and schedule the stop alarm.
            if (!alwaysConnect && registeredApps.size() == 0 && PushAppRegistry.getInstance(context).tokenToPackage.size() == 0) {
                PushConnection.getInstance(context).disconnect();
                PushLog.info(tag, decodeString(encodedStrings[234], 850, encodedStrings[661]));
                // The alarm intent's action and package extra match the alarm branch of
                // handleEvent. That branch checks the extra against this package, disconnects, and
                // for this action calls PushService.exit(). The last argument is the sync interval
                // times 1000L, computed as a long, so an interval of 600 gives 600000 with no int
                // overflow.
                AlarmScheduler.setSingleAlarm(context, new Intent(decodeString(encodedStrings[0], 523, encodedStrings[585])).setPackage(context.getPackageName()).putExtra(decodeString(-encodedStrings[279], 1392, encodedStrings[725]), context.getPackageName()), HeartbeatManager.getInstance(context).getSyncInterval() * 1000L);
                return;
            }
            // When the heartbeat manager reports itself unavailable, heartbeating is switched off
            // before any reconnect below.
            if (!HeartbeatManager.getInstance(context).isAvailable()) {
                PushLog.info(tag, decodeString(encodedStrings[1343], stringKeyOffset | 0x388, encodedStrings[516]));
                HeartbeatManager.getInstance(context).canHeartbeat(false);
            }
            // Only for this action are both channels' retry policies reset and the frequency
            // limiter given a chance to refresh. A reconnect later in the same call therefore
            // starts from reset retry state.
            if (decodeString(encodedStrings[0], 365, encodedStrings[1645]).equals(str)) {
                PushConnection.getSecondaryChannel().retryPolicy.reset();
                PushConnection.getPrimaryChannel().retryPolicy.reset();
                FrequencyLimiter.refreshIfNeeded(context);
            }
            int activeNetworkType = PushAgentUtils.getActiveNetworkType(context);
            // Runs when there is no active network (-1) or the type differs from the last one
            // seen. Going from -1 to -1 therefore still disconnects each time.
            if (-1 == activeNetworkType || activeNetworkType != this.lastNetworkType) {
                if (-1 == activeNetworkType) {
                    // The status broadcast goes out only when the flag at this key is set and the
                    // primary channel is inactive. The -1 branch and the changed-type branch
                    // differ only in the extra value and the log text.
                    if (PushConfigCache.getBoolean(context, decodeString(encodedStrings[0], 555, encodedStrings[516]), false) && !PushConnection.getPrimaryChannel().isActive()) {
                        context.sendBroadcast(new Intent(decodeString(encodedStrings[0], 809, -encodedStrings[904])).putExtra(decodeString(encodedStrings[24], 1114, encodedStrings[15]), decodeString(encodedStrings[234], 305, encodedStrings[26])).setPackage(context.getPackageName()));
                    }
                    PushLog.debug(tag, decodeString(encodedStrings[234], 1473, encodedStrings[131]));
                } else {
                    if (PushConfigCache.getBoolean(context, decodeString(encodedStrings[0], 555, encodedStrings[516]), false) && !PushConnection.getPrimaryChannel().isActive()) {
                        context.sendBroadcast(new Intent(decodeString(encodedStrings[0], 809, -encodedStrings[904])).putExtra(decodeString(encodedStrings[24], 1114, encodedStrings[15]), decodeString(encodedStrings[234], 113, encodedStrings[15])).setPackage(context.getPackageName()));
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(decodeString(encodedStrings[234], 789, encodedStrings[88]));
                    stringBuilder.append(this.lastNetworkType);
                    stringBuilder.append(decodeString(encodedStrings[18] + 1, 724, encodedStrings[76]));
                    stringBuilder.append(activeNetworkType);
                    PushLog.debug(tag, stringBuilder.toString());
                }
                // The disconnect has its own try/catch, so a failure is logged and the rest of the
                // method still runs, including the update of lastNetworkType.
                try {
                    PushConnection.getInstance(context).disconnect();
                } catch (Exception e) {
                    PushLog.errorThrowable(tag, decodeString(encodedStrings[0], 445, -encodedStrings[662]) + e.toString(), e);
                }
            }
            // Must be computed before lastNetworkType is overwritten below. It gates the
            // NETWORK_CHANGED dispatch in the inactive-channel branch.
            boolean networkChanged = this.lastNetworkType != activeNetworkType;
            int separatorSeed = encodedStrings[18] + 1;
            PushLog.info(tag, decodeString(encodedStrings[127], 1232, encodedStrings[406]) + this.lastNetworkType + decodeString(separatorSeed, separatorSeed | 0x26, encodedStrings[12]) + decodeString(encodedStrings[0], 509, encodedStrings[15]) + activeNetworkType);
            // From here on, lastNetworkType holds the current type even when it is -1, so the next
            // call compares against that.
            this.lastNetworkType = activeNetworkType;
            if (alwaysConnect) {
                PushConnection.getInstance(context).connect(ConnectionState.NORMAL);
                PushConnection.getPrimaryChannel().setActive(true);
                return;
            }
            // For these two actions, re-enters handleEvent with the connect action instead of
            // going on. This happens only when the primary channel is inactive, the connection is
            // not in NORMAL state and apps are registered. The new intent has no package set and
            // comes back here through isNetworkAction.
            if ((decodeString(encodedStrings[1666], 1410, encodedStrings[516]).equals(str) || decodeString(encodedStrings[0], 365, encodedStrings[1645]).equals(str)) && !PushConnection.getPrimaryChannel().isActive() && PushConnection.getConnectionState() != ConnectionState.NORMAL && registeredApps.size() != 0) {
                PushLog.info(tag, decodeString(encodedStrings[121], 1666, encodedStrings[53]) + str + decodeString(encodedStrings[1490], 693, encodedStrings[127]) + PushConnection.getConnectionState() + decodeString(encodedStrings[1490], 977, encodedStrings[210]) + registeredApps.size());
                handleEvent(context, new Intent(decodeString(encodedStrings[0], 1004, 40)));
                return;
            }
            // The connect action opens a NORMAL connection only when apps are registered, but
            // marks the primary channel active either way.
            if (decodeString(encodedStrings[0], 1004, 40).equals(str)) {
                byte prefixSeed = encodedStrings[725];
                PushLog.debug(tag, decodeString(prefixSeed, prefixSeed | 0x364, encodedStrings[76]) + str + decodeString(encodedStrings[18] + 1, encodedStrings[30], encodedStrings[210]));
                if (registeredApps.size() != 0) {
                    PushConnection.getInstance(context).connect(ConnectionState.NORMAL);
                }
                PushConnection.getPrimaryChannel().setActive(true);
            } else if (decodeString(encodedStrings[0], encodedStrings[210], stringKeyOffset + 5).equals(str)) {
                byte prefixSeed = encodedStrings[725];
                int suffixSeed = encodedStrings[18] + 1;
                PushLog.debug(tag, decodeString(prefixSeed, prefixSeed | 0x364, encodedStrings[76]) + str + decodeString(suffixSeed, suffixSeed | 0x186, -encodedStrings[1642]));
                PushConnection.getSecondaryChannel().setActive(true);
            } else if (!PushConnection.getInstance(context).getCurrentChannel().isActive()) {
                byte prefixSeed = encodedStrings[725];
                PushLog.debug(tag, decodeString(prefixSeed, prefixSeed | 0x364, encodedStrings[76]) + str + decodeString(encodedStrings[18] + 1, 670, -encodedStrings[38]));
                if (networkChanged) {
                    EventDispatcher.getInstance(context).dispatch(context, EventDispatcher.EventType.NETWORK_CHANGED, new Bundle());
                }
                PushConnection.getInstance(context).getCurrentChannel().setActive(false);
            } else {
                // Otherwise no state changes; only the scheduler's next run time is logged,
                // formatted with a decoded pattern.
                long nextRunTime = PushConnection.getScheduler(context).getNextRunTime();
                byte prefixSeed = encodedStrings[144];
                byte formatSeed = encodedStrings[12];
                PushLog.debug(tag, decodeString(prefixSeed, prefixSeed | 0x624, encodedStrings[293]) + ByteUtils.formatTime(nextRunTime, decodeString(formatSeed, formatSeed | 0x379, encodedStrings[0])));
            }
        } catch (PushException pushException) {
            PushLog.error(tag, decodeString(encodedStrings[0], 1044, encodedStrings[571]) + pushException.toString());
        } catch (Exception e) {
            PushLog.error(tag, decodeString(encodedStrings[0], 1044, encodedStrings[571]) + e.toString());
        }
    }

    /**
     * Marks intents handed straight to PushConnection: one action only when paired with a specific
     * extra value, and three further actions whatever the extra.
     */
    private boolean isConnectionIntent(Context context, Intent intent, String str, String str2) {
        if (decodeString(encodedStrings[0], 1445, encodedStrings[519]).equals(str) && decodeString(encodedStrings[0], 746, stringKeyOffset + 5).equals(str2)) {
            return true;
        }
        if (decodeString(encodedStrings[0], 315, encodedStrings[813]).equals(str)) {
            return true;
        }
        // One table byte seeds both decodes and, ORed with two constants, gives their start
        // offsets.
        byte seed = encodedStrings[1666];
        if (decodeString(seed, seed | 0xe5, -encodedStrings[586]).equals(str) || decodeString(seed, seed | 0x4c7, encodedStrings[1343]).equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * Five actions always count as network actions. The action shared with isConnectionIntent
     * counts only with a different extra value, and since handleEvent tests isConnectionIntent
     * first, the extra alone decides which handler that action reaches.
     */
    private boolean isNetworkAction(Context context, String str, String str2) {
        if (decodeString(encodedStrings[1666], 1410, encodedStrings[516]).equals(str) || decodeString(encodedStrings[0], 613, encodedStrings[585]).equals(str) || decodeString(encodedStrings[0], 1004, 40).equals(str) || decodeString(encodedStrings[0], encodedStrings[210], stringKeyOffset + 5).equals(str) || decodeString(encodedStrings[0], 365, encodedStrings[1645]).equals(str)) {
            return true;
        }
        return decodeString(encodedStrings[0], 1445, encodedStrings[519]).equals(str) ? decodeString(encodedStrings[0], 911, encodedStrings[571]).equals(str2) : false;
    }

    @Override
    public void handleEvent(Context context, Intent intent) {
        try {
            PushLog.debug(decodeString(-encodedStrings[904], 1332, encodedStrings[7]), decodeString(encodedStrings[88], 211, encodedStrings[527]) + intent + decodeString(encodedStrings[18] + 1, 1674, encodedStrings[53]) + context);
            String action = intent.getAction();
            // The extra may be null. The helper checks still work because each decoded string is
            // the receiver of equals.
            String stringExtra = intent.getStringExtra(decodeString(encodedStrings[483], 97, encodedStrings[105]));
            // This action goes to PushConnection like a connection intent, after an optional
            // status broadcast gated by the same config flag used in handleNetworkAction.
            if (decodeString(encodedStrings[0], 1530, encodedStrings[483] - 1).equals(action)) {
                if (PushConfigCache.getBoolean(context, decodeString(encodedStrings[0], 555, encodedStrings[516]), false)) {
                    byte valueSeed = encodedStrings[39];
                    context.sendBroadcast(new Intent(decodeString(encodedStrings[0], 809, -encodedStrings[904])).putExtra(decodeString(encodedStrings[24], 1114, encodedStrings[15]), decodeString(valueSeed, valueSeed | 0x2c6, encodedStrings[37])).setPackage(context.getPackageName()));
                }
                PushConnection.getInstance(context).handleIntent(intent);
            } else if (isConnectionIntent(context, intent, action, stringExtra)) {
                PushConnection.getInstance(context).handleIntent(intent);
            } else if (isNetworkAction(context, action, stringExtra)) {
                handleNetworkAction(context, action);
            } else {
                Serializable serializableExtra;
                String extraText;
                byte actionSeed = encodedStrings[0];
                // Both the start and the length of the next action string are derived from the
                // first table byte, by OR with 0x69 and AND with 0xa8.
                int actionStart = actionSeed | 0x69;
                // Sends a broadcast whose int extra is 0, plus two string extras: an empty string
                // and the text of a serializable extra. A missing serializable becomes "" rather
                // than null.
                if (decodeString(encodedStrings[0], stringKeyOffset | 0x81, 44).equals(action)) {
                    PushLog.info(decodeString(-encodedStrings[904], 1332, encodedStrings[7]), decodeString(encodedStrings[121], 412, encodedStrings[231]));
                    serializableExtra = intent.getSerializableExtra(decodeString(encodedStrings[144], 706, encodedStrings[127]));
                    extraText = null != serializableExtra ? serializableExtra.toString() : "";
                    Intent resultIntent = new Intent(decodeString(encodedStrings[0], 809, -encodedStrings[904])).putExtra(decodeString(encodedStrings[24], 1164, encodedStrings[105]), 0);
                    byte keySeed = encodedStrings[24];
                    context.sendBroadcast(resultIntent.putExtra(decodeString(keySeed, keySeed | 0x248, -encodedStrings[38]), "").putExtra(decodeString(encodedStrings[24], 1284, encodedStrings[406]), extraText).setPackage(context.getPackageName()));
                } else if (decodeString(actionSeed, actionStart, actionStart & 0xa8).equals(action)) {
                    context.sendBroadcast(new Intent(decodeString(encodedStrings[0], 809, -encodedStrings[904])).putExtra(decodeString(encodedStrings[24], 1164, encodedStrings[105]), 2).setPackage(context.getPackageName()));
                } else if (decodeString(encodedStrings[0], 1075, -encodedStrings[279]).equals(action)) {
                    context.sendBroadcast(new Intent(decodeString(encodedStrings[0], 809, -encodedStrings[904])).putExtra(decodeString(encodedStrings[24], 1164, encodedStrings[105]), 1).setPackage(context.getPackageName()));
                } else if (decodeString(encodedStrings[0], 523, encodedStrings[585]).equals(action) || decodeString(encodedStrings[0], 1344, encodedStrings[578]).equals(action)) {
                    // Reads the same extra key that handleNetworkAction puts on its alarm intent,
                    // so that alarm passes the package check below.
                    extraText = intent.getStringExtra(decodeString(-encodedStrings[279], 1392, encodedStrings[725]));
                    // Only handle alarms addressed to this package.
                    if (null == extraText || !extraText.equals(context.getPackageName())) {
                        PushLog.debug(decodeString(-encodedStrings[904], 1332, encodedStrings[7]), decodeString(encodedStrings[234], 1649, encodedStrings[39]) + extraText + decodeString(encodedStrings[18] + 1, 1180, encodedStrings[706]));
                        return;
                    }
                    if (PushConfigCache.getBoolean(context, decodeString(encodedStrings[0], 555, encodedStrings[516]), false)) {
                        context.sendBroadcast(new Intent(decodeString(encodedStrings[0], 809, -encodedStrings[904])).putExtra(decodeString(encodedStrings[24], 1114, encodedStrings[15]), decodeString(encodedStrings[121], 282, -encodedStrings[38])).setPackage(context.getPackageName()));
                    }
                    // Both alarm actions disconnect, but only the first also calls
                    // PushService.exit(); the second only disconnects.
                    PushConnection.getInstance(context).disconnect();
                    if (decodeString(encodedStrings[0], 523, encodedStrings[585]).equals(action)) {
                        PushService.exit();
                    }
                } else if (decodeString(encodedStrings[1666], 1128, encodedStrings[661]).equals(action)) {
                    byte keySeed = encodedStrings[24];
                    // The mode defaults to 1 when the extra is absent and is passed to the
                    // scheduler as is. Modes 2 and 5 get a fixed log message; any other value is
                    // logged with its number.
                    int intExtra = intent.getIntExtra(decodeString(keySeed, keySeed | 0x2c9, encodedStrings[147]), 1);
                    PushConnection.getScheduler(context).setMode(intExtra);
                    if (2 == intExtra || 5 == intExtra) {
                        PushLog.debug(decodeString(-encodedStrings[904], 1332, encodedStrings[7]), decodeString(encodedStrings[0], 1205, encodedStrings[210]));
                    } else {
                        PushLog.debug(decodeString(-encodedStrings[904], 1332, encodedStrings[7]), decodeString(encodedStrings[0], encodedStrings[6], encodedStrings[519]) + intExtra);
                    }
                }
            }
        } catch (Exception e) {
            PushLog.debug(decodeString(-encodedStrings[904], 1332, encodedStrings[7]), e.toString(), e);
        }
    }
}
