/*
 * Runs a push connection over a socket. handleEvent reacts to connection lifecycle events: it
 * schedules or cancels the heartbeat alarm, notifies EventDispatcher, keeps a persisted disconnect
 * count and interval in PushConfigCache, and forwards intents to PushService. connectSocket starts
 * a connection only when the heartbeat is enabled, a network exists, no connection is open, the
 * dispatcher's wait time has run out and the frequency limiter allows it; it then fills the status
 * from the resolved address and starts a SocketReadTask. Both paths share the stopped flag:
 * connectSocket clears it before starting a read thread, and a message with command id -45 or -33
 * sets it. The config keys, intent actions, extra names and log text are rebuilt at run time by
 * decodeString.
 */
package com.huawei.android.pushagent.connection.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushService;
import com.huawei.android.pushagent.config.ConfigEntry;
import com.huawei.android.pushagent.config.Message2;
import com.huawei.android.pushagent.config.PushException;
import com.huawei.android.pushagent.config.PushStatus;
import com.huawei.android.pushagent.protocol.AckPacket;
import com.huawei.android.pushagent.protocol.ConstantMessage;
import com.huawei.android.pushagent.config.HeartbeatManager;
import com.huawei.android.pushagent.config.PushConfigCache;
import com.huawei.android.pushagent.core.connection.ConnectionManager;
import com.huawei.android.pushagent.core.connection.ConnectionManager.ConnectionState;
import com.huawei.android.pushagent.core.connection.channel.PushConnection;
import com.huawei.android.pushagent.core.connection.channel.event.ConnectionEvent;
import com.huawei.android.pushagent.frequency.EventDispatcher;
import com.huawei.android.pushagent.frequency.EventDispatcher.EventType;
import com.huawei.android.pushagent.frequency.FrequencyLimiter;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.AlarmScheduler;
import com.huawei.android.pushagent.util.system.NetworkUtil;
import com.huawei.android.pushagent.log.PushLog;

import java.net.InetSocketAddress;

/**
 * Socket variant of PushConnection. The constructor gives it an AdaptiveHeartbeat, and getType
 * reports SOCKET, which handleEvent compares against ConnectionManager's current type.
 */
public class PushSocketConnection extends PushConnection {
    /**
     * Signed deltas read by decodeString. Call sites also read single entries, such as
     * encodedStrings[38] or encodedStrings[131], as offsets, lengths and keys, so changing or
     * moving any byte alters both decoded text and the arguments other calls derive from it.
     */
    private static final byte[] encodedStrings = {
        75, 60, 66, -98, -10, 19, 2, -16, 13, 0, 7, -14, -1, 18, 0, 3, -17, 1, -3, 22, -10,
        5, -7, -10, 19, 2, -48, 45, 0, 1, -8, -1, 18, -35, 38, -1, -10, -20, 32, 5, -40, 25, 16, -11, 8, -10, -26,
        28, 21, 4, 3, 3, 6, -77, 85, -4, -78, 68, 16, -12, -3, 20, -14, -68, 79, -8, 19, -86, 84, -3, -11, 9, -5,
        16, -71, -11, 84, -3, -78, 68, 10, 4, 5, -13, -68, 84, -3, -11, 9, -5, 16, 44, -83, 74, 11, -82, 74, 6, -77,
        68, 13, 0, 1, -8, -1, 18, -10, 6, -6, -56, 1, 1, -11, 13, -1, -62, 59, 14, -19, 23, -17, 5, -58, 52, 14, -9,
        15, -2, -5, -4, -53, 67, 6, -1, -10, -57, 60, 6, 7, -14, 10, 7, -69, 22, 13, 0, 1, -8, -1, 18, -10, 6, -6,
        -11, 84, -3, -78, 84, -13, 10, -9, -67, 73, -2, -3, 18, 3, -49, 36, -3, 20, 13, -1, -62, 59, 14, -19, 23,
        -17, 5, -58, 52, 14, -9, 15, -2, -5, -4, -53, 67, 6, -1, -10, -57, 60, 6, 7, -14, 10, 7, -69, 22, 6, -6, 14,
        1, -8, 8, 20, -27, 10, 4, 5, -13, 0, 85, -1, 8, -53, 45, 0, 1, -8, -1, 18, -35, 38, -1, -10, -20, 19, 18,
        -33, 22, 5, -7, 15, -56, 73, -6, 19, -37, 39, -11, -44, 6, -1, -10, -8, 15, 7, -11, -70, 74, 11, -82, 79, 8,
        -8, 1, -1, 16, -83, 81, 6, -1, -10, -20, 32, 5, -52, 36, 1, 15, -55, 2, -78, 77, -2, 5, -3, 12, -83, 85, -4,
        -78, 68, 13, 0, 1, -8, -1, 18, -83, 81, 6, -1, -10, 12, 4, -3, 18, -12, -3, 4, 22, -88, 68, 13, 0, 1, -8,
        -1, 18, -71, -11, 79, -8, 1, 0, -67, 79, 2, 6, -83, 68, 13, 0, 1, -8, -1, 18, -83, 78, 3, 4, -12, 10, 4, 7,
        -16, 13, 6, -1, -10, -8, 11, 11, -36, 34, -42, 34, 8, -10, 25, -53, 45, 0, 1, -8, -1, 18, 6, -6, 14, 1, -8,
        8, -75, 74, 11, -82, 79, 2, 6, -83, 51, 20, 3, 3, 11, 2, -71, -11, 85, -1, 8, -53, 45, 0, 1, -8, -1, 18,
        -35, 38, -1, -10, -20, 19, 18, -33, 22, 5, -7, 15, -82, 66, 4, 1, -67, 85, -4, -78, 2, -78, 79, -8, 16, 4,
        -7, 4, -6, -62, -11, 84, -3, -78, 68, -1, 14, 1, 2, 6, -83, 68, 13, 0, 1, -8, -1, 18, 2, -78, 87, -20, 12,
        -2, -4, -67, 81, 6, -1, -10, -20, 32, 5, -52, 36, 1, 15, -69, -11, 75, 12, -1, 2, -83, 88, -21, 9, 12, -82,
        1, 6, -1, -10, -8, 15, 7, -11, 10, 7, -14, 14, -81, 49, 38, -1, -10, -36, 45, 0, 1, -8, -1, 18, -46, 42, 7,
        -10, 12, 6, -74, -13, 79, 2, 6, -10, -2, 20, -51, 50, -16, 10, 7, -83, 74, 11, -82, 13, 0, 1, -8, -1, 18,
        -20, 15, 3, -10, 2, 13, -1, -62, 59, 14, -19, 23, -17, 5, -58, 52, 14, -9, 15, -2, -5, -4, -53, 67, 6, -1,
        -10, -57, 60, 6, 7, -14, 10, 7, -69, 22, 13, 0, 1, -8, -1, 18, -14, 0, -12, -1, 3, 5, 14, -16, 0, -67, 81,
        6, -1, -10, -20, 32, 5, -85, 46, 39, -11, -44, 77, -10, 19, 2, -48, 45, 0, 1, -10, 18, -42, 28, 21, -61, -6,
        19, -47, 45, 0, 1, -8, -1, 18, -71, -11, 67, 20, 0, -83, 74, 11, -44, 42, 4, -14, 3, -16, 28, -43, 45, 0, 1,
        -29, 38, -1, -10, -20, 32, 5, -59, 13, -1, -62, 59, 14, -19, 23, -17, 5, -58, 52, 14, -9, 15, -2, -5, -4,
        -53, 67, 6, -1, -10, -57, 60, 6, 7, -14, 10, 7, -69, 32, 7, -11, 25, -12, -12, -1, 3, 5, 14, -16, 0, 38, -1,
        -10, -27, 36, -7, -37, 3, -16, 6, -6, 6, 11, 13, -16, 2, -10, 2, 8, -10, 25, 7, -27, 13, 0, 1, -8, -1, 18,
        -25, -1, 8, -53, 45, 0, 1, -8, -1, 18, -35, 38, -1, -10, -20, 19, 18, -33, 22, 5, -7, 15, 13, -1, -62, 59,
        14, -19, 23, -17, 5, -58, 52, 14, -9, 15, -2, -5, -4, -53, 67, 6, -1, -10, -57, 60, 6, 7, -14, 10, 7, -69,
        27, -2, -3, 18, 3, -17, 4, -3, 20, 12, -12, 2, -2, 16, -10, -10, 5, -7, 11, 7, 0, 10, 7, -14, 14, -81, 49,
        38, -1, -10, -36, 45, 0, 1, -8, -1, 18, -46, 42, 7, -10, 12, 6, -62, 42, 13, 0, 1, -8, -1, 18, -75, 66, 11,
        -44, 42, 4, -14, 3, -16, 28, -43, 45, 0, 1, -29, 38, -1, -10, -20, 32, 5, -59
    };
    /**
     * Non-final and used in arithmetic at call sites: stringKey << 1 is 470, stringKey & 61 is 41,
     * stringKey & 348 is 72, stringKey & 341 is 65, and stringKey - 1 is 234. Changing it shifts
     * every one of those derived arguments.
     */
    private static int stringKey = 235;
    /**
     * True after a message with command id -45 or -33 arrives, so the next DISCONNECTED is not
     * counted. connectSocket resets it to false just before starting a new read thread.
     */
    boolean stopped = false;

    // Rebuilds a string from the delta-encoded table, starting at offset i.
    private static String decodeString(int i, int length, int key) {
        // The length argument is subtracted, not used directly. For example, length 50 gives 3
        // characters and length 40 gives 13. Length 53 gives size 0, and the first store into
        // index 0 then throws.
        int size = 53 - length;
        // The first output byte is always key + 32 and consumes no table entry. For example, key
        // 10 starts at 42.
        int lastChar = key + 32;
        // Deltas are read starting four entries past i. A result of n characters consumes n - 1
        // entries, from i+4 to i+n+2.
        int dataIndex = i + 4;
        byte[] data = encodedStrings;
        int decodedIndex = -1;
        byte[] decodedBytes = new byte[size];
        int lastIndex = size - 1;
        if (data == null) {
            dataIndex++;
            lastChar = lastIndex + lastChar - 1;
        }
        while (true) {
            decodedIndex++;
            decodedBytes[decodedIndex] = (byte) lastChar;
            if (decodedIndex == lastIndex) {
                // The hibyte constructor with 0 turns each byte b into the char b & 0xff, so bytes
                // that wrapped negative in the cast above still map to chars 128 to 255.
                return new String(decodedBytes, 0).intern();
            }
            byte delta = data[dataIndex];
            dataIndex++;
            // Each byte moves the character by delta - 1, so a delta of 1 repeats the previous
            // character. For example, 42 followed by delta 5 gives 46.
            lastChar = lastChar + delta - 1;
        }
    }

    /**
     * Passes the simple class name to the superclass along with the heartbeat. ensureAddress runs
     * afterwards, so status is non-null even if the superclass left it null.
     */
    public PushSocketConnection(PushStatus pushStatus, Context context) {
        super(pushStatus, context, new AdaptiveHeartbeat(context), PushSocketConnection.class.getSimpleName());
        ensureAddress();
    }

    @Override
    public void handleEvent(ConnectionEvent connectionEvent, Bundle bundle) {
        // Reads the persisted disconnect count and interval, defaulting to 0. The DISCONNECTED and
        // stopped-message branches below write these same two keys back.
        int oldCount = PushConfigCache.getInt(this.context, decodeString(708, encodedStrings[38] - 1, encodedStrings[68]), 0);
        int oldInterval = PushConfigCache.getInt(this.context, decodeString(encodedStrings[5], -encodedStrings[46], encodedStrings[277] - 1), 0);
        PushLog.debug(decodeString(678, -encodedStrings[40], -encodedStrings[26]), decodeString(477, encodedStrings[8], -encodedStrings[142]) + connectionEvent + decodeString(108, encodedStrings[376], encodedStrings[281]) + decodeString(211, -encodedStrings[632], encodedStrings[9]) + oldCount + decodeString(586, encodedStrings[34], encodedStrings[9]) + oldInterval);
        switch (connectionEvent) {
            // CONNECTING forwards an intent with no extras and changes no state.
            case CONNECTING:
                PushService.handleIntent(new Intent(decodeString(109, encodedStrings[281], encodedStrings[131])));
                return;
            case CONNECTED:
                // Schedules the next heartbeat before recording the timestamp. It then tells the
                // dispatcher with an empty bundle, so the caller's bundle reaches only the
                // forwarded intent, and only when it is non-null.
                this.alarmTask.scheduleNext();
                this.alarmTask.setLastTimestamp(System.currentTimeMillis());
                EventDispatcher.getInstance(this.context).onEvent(this.context, EventType.CONNECTED, new Bundle());
                // Stores the connection time as a Long under its config key.
                PushConfigCache.saveEntry(this.context, new ConfigEntry(decodeString(encodedStrings[9], -encodedStrings[232], encodedStrings[277] - 1), Long.class, Long.valueOf(System.currentTimeMillis())));
                Intent intent = new Intent(decodeString(527, encodedStrings[8], encodedStrings[131]));
                if (null != bundle) {
                    intent.putExtras(bundle);
                }
                PushService.handleIntent(intent);
                return;
            case DISCONNECTED:
                // Here bundle must be non-null, because putInt is called on it directly. The
                // connection type's ordinal is added before the bundle is forwarded and
                // dispatched.
                bundle.putInt(decodeString(516, stringKey & 61, encodedStrings[131]), getType().ordinal());
                PushService.handleIntent(new Intent(decodeString(167, encodedStrings[44], encodedStrings[131])).putExtras(bundle));
                // Cancels the alarm and reports DISCONNECTED only when the active connection type
                // is this one, so another type's alarm is left untouched.
                if (ConnectionManager.getCurrentType() == getType()) {
                    AlarmScheduler.cancelAlarm(this.context, decodeString(729, encodedStrings[17], encodedStrings[131]));
                    EventDispatcher.getInstance(this.context).onEvent(this.context, EventType.DISCONNECTED, bundle);
                }
                // Counts only disconnects that were not preceded by a stop message. For example, a
                // stored count of 2 becomes 3 and is saved, while the interval is re-saved
                // unchanged.
                if (!this.stopped) {
                    oldCount++;
                    PushLog.info(decodeString(678, -encodedStrings[40], -encodedStrings[26]), decodeString(358, encodedStrings[9], encodedStrings[131]) + oldCount);
                    PushConfigCache.saveEntry(this.context, new ConfigEntry(decodeString(708, encodedStrings[38] - 1, encodedStrings[68]), Integer.class, Integer.valueOf(oldCount)));
                    PushConfigCache.saveEntry(this.context, new ConfigEntry(decodeString(encodedStrings[5], -encodedStrings[46], encodedStrings[277] - 1), Integer.class, Integer.valueOf(oldInterval)));
                    return;
                }
                return;
            case MESSAGE_RECEIVED:
                // In this branch bundle must also be non-null. A missing message is logged and
                // ignored without touching the alarm.
                Message2 message2 = (Message2) bundle.getSerializable(decodeString(stringKey << 1, encodedStrings[27], encodedStrings[263] - 1));
                StringBuilder stringBuilder;
                if (null == message2) {
                    PushLog.info(decodeString(678, -encodedStrings[40], -encodedStrings[26]), decodeString(241, -encodedStrings[241], encodedStrings[263] - 1));
                    return;
                }
                stringBuilder = new StringBuilder();
                stringBuilder.append(decodeString(566, encodedStrings[38], -encodedStrings[95]));
                stringBuilder.append(ByteUtils.toHexString(message2.getCommandId()));
                PushLog.debug(decodeString(678, -encodedStrings[40], -encodedStrings[26]), stringBuilder.toString());
                // Command ids other than -45 and -33 are ordinary traffic. For ConstantMessage or
                // AckPacket the pending alarm is cancelled and its pending flag cleared before the
                // next heartbeat is scheduled; every message is then forwarded under the same
                // extra key it arrived with.
                if (!(message2.getCommandId() == -45 || message2.getCommandId() == -33)) {
                    if (message2 instanceof ConstantMessage || (message2 instanceof AckPacket)) {
                        AlarmScheduler.cancelAlarm(this.context, decodeString(729, encodedStrings[17], encodedStrings[131]));
                        this.alarmTask.setPending(false);
                    }
                    this.alarmTask.scheduleNext();
                    Intent intent2 = new Intent(decodeString(636, encodedStrings[80], encodedStrings[131]));
                    intent2.putExtra(decodeString(stringKey << 1, encodedStrings[27], encodedStrings[263] - 1), message2);
                    PushService.handleIntent(intent2);
                    return;
                }
                // A -45 or -33 message sets stopped, saves computeInterval(oldCount, oldInterval)
                // as the new interval and resets the count to 0. It still schedules the next
                // heartbeat and forwards the message like the other branch.
                this.stopped = true;
                PushConfigCache.saveEntry(this.context, new ConfigEntry(decodeString(encodedStrings[5], -encodedStrings[46], encodedStrings[277] - 1), Integer.class, Integer.valueOf(computeInterval(oldCount, oldInterval))));
                PushConfigCache.saveEntry(this.context, new ConfigEntry(decodeString(708, encodedStrings[38] - 1, encodedStrings[68]), Integer.class, Integer.valueOf(0)));
                this.alarmTask.scheduleNext();
                Intent intent22 = new Intent(decodeString(636, encodedStrings[80], encodedStrings[131]));
                intent22.putExtra(decodeString(stringKey << 1, encodedStrings[27], encodedStrings[263] - 1), message2);
                PushService.handleIntent(intent22);
                return;
            default:
                return;
        }
    }

    @Override
    public synchronized void connect(boolean z) throws PushException {
        // Delegates with z2 false, so the frequency-limiter check applies unless the cached
        // boolean flag is set.
        connectSocket(z, false);
    }

    @Override
    public synchronized void connectSocket(boolean z, boolean z2) throws PushException {
        // Any exception, runtime ones included, is rethrown wrapped in PushException.
        try {
            String decodeString = decodeString(678, -encodedStrings[40], -encodedStrings[26]);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(decodeString(780, encodedStrings[9], -encodedStrings[142]));
            stringBuilder.append(z);
            stringBuilder.append(decodeString(149, encodedStrings[123], encodedStrings[71]));
            PushLog.debug(decodeString, stringBuilder.toString());
            // The alarm task is cancelled before any check, so every early return below leaves it
            // cancelled, except the connected-and-forced path, which runs it again.
            this.alarmTask.cancel();
            if (!HeartbeatManager.getInstance(this.context).isEnabled()) {
                return;
            }
            // A network type of -1 means no network. The error is logged and no attempt or retry
            // is scheduled.
            if (NetworkUtil.getNetworkType(this.context) == -1) {
                PushLog.error(decodeString(678, -encodedStrings[40], -encodedStrings[26]), decodeString(410, 24, encodedStrings[333]));
                return;
            }
            // When the cached flag is set, z is forced to true. z then decides both the execute
            // path below and the address lookup.
            if (PushConfigCache.getBoolean(this.context, decodeString(333, encodedStrings[763], encodedStrings[131]), false)) {
                z = true;
            }
            // When already connected, z true runs the alarm task immediately, while z false only
            // logs. Neither case opens a new socket.
            if (isConnected()) {
                if (z) {
                    PushLog.debug(decodeString(678, -encodedStrings[40], -encodedStrings[26]), decodeString(600, encodedStrings[42], stringKey & 348) + z + decodeString(149, encodedStrings[349], encodedStrings[281]));
                    this.alarmTask.execute();
                } else {
                    PushLog.debug(decodeString(678, -encodedStrings[40], -encodedStrings[26]), decodeString(297, encodedStrings[42], stringKey & 341));
                }
                return;
            }
            int oldCount = PushConfigCache.getInt(this.context, decodeString(708, encodedStrings[38] - 1, encodedStrings[68]), 0);
            // A positive wait time skips the attempt and hands the delay to
            // ConnectionManager.scheduleRetry at the end. Zero or negative proceeds now.
            long waitTime = EventDispatcher.getInstance(this.context).getWaitTime(this.context);
            if (waitTime <= 0L) {
                PushLog.debug(decodeString(678, -encodedStrings[40], -encodedStrings[26]), decodeString(271, -encodedStrings[46], encodedStrings[333]));
                // A live read thread means an attempt is already in progress, so only a log is
                // written and no second thread starts.
                if (null != this.readThread && this.readThread.isAlive()) {
                    PushLog.info(decodeString(678, -encodedStrings[40], -encodedStrings[26]), decodeString(encodedStrings[444], encodedStrings[38] - 1, stringKey & 61));
                } else {
                    PushLog.debug(decodeString(678, -encodedStrings[40], -encodedStrings[26]), decodeString(encodedStrings[27], encodedStrings[80], encodedStrings[2]));
                    // Closes any old socket and resets state before building a new status and
                    // thread.
                    closeConnection();
                    resetState();
                    PushLog.debug(decodeString(678, -encodedStrings[40], -encodedStrings[26]), decodeString(690, encodedStrings[349], stringKey & 61) + PushConfigCache.getBoolean(this.context, decodeString(333, encodedStrings[763], encodedStrings[131]), false) + decodeString(stringKey - 1, encodedStrings[27], encodedStrings[9]) + z2);
                    // The limiter is consulted only when neither the cached flag nor z2 is set.
                    // When it refuses, the connection switches to FALLBACK through both switchTo
                    // overloads and returns without starting a thread.
                    if (!PushConfigCache.getBoolean(this.context, decodeString(333, encodedStrings[763], encodedStrings[131]), false) && !z2
                            && !FrequencyLimiter.canConnect(this.context, 1)) {
                        ConnectionManager.getInstance(this.context).switchTo(ConnectionState.FALLBACK);
                        ConnectionManager.getInstance(this.context).switchTo(ConnectionState.FALLBACK, false);
                        return;
                    }
                    this.stopped = false;
                    int oldInterval = PushConfigCache.getInt(this.context, decodeString(encodedStrings[5], -encodedStrings[46], encodedStrings[277] - 1), 0);
                    // The address depends on z. A null address ends the attempt after a debug log,
                    // leaving stopped already cleared.
                    InetSocketAddress address = HeartbeatManager.getInstance(this.context).getAddress(z);
                    if (null == address) {
                        PushLog.debug(decodeString(678, -encodedStrings[40], -encodedStrings[26]), decodeString(438, encodedStrings[61], encodedStrings[333]));
                        return;
                    }
                    PushLog.debug(decodeString(678, -encodedStrings[40], -encodedStrings[26]), decodeString(256, -encodedStrings[241], -encodedStrings[74]) + address);
                    // Host and port from the address are written into the current status.
                    // createStatus then receives the persisted interval and count, and its result
                    // replaces this.status.
                    this.status.name = address.getAddress().getHostAddress();
                    this.status.count = address.getPort();
                    this.status.mode = PushConfigCache.getPushMode(this.context);
                    this.status = createStatus(oldInterval, oldCount);
                    // The read task is given this connection, and the attempt is considered in
                    // progress while it stays alive.
                    this.readThread = new SocketReadTask(this);
                    this.readThread.start();
                }
                return;
            }
            ConnectionManager.getInstance(this.context).scheduleRetry(waitTime);
            return;
        } catch (Exception e) {
            throw new PushException(e);
        }
    }

    @Override
    public ConnectionState getType() {
        return ConnectionState.SOCKET;
    }

    /**
     * Creates a placeholder status only when none exists, with an empty name, port -1, false and
     * the cached push mode. The method always returns true.
     */
    public boolean ensureAddress() {
        if (null == this.status) {
            this.status = new PushStatus("", -1, false, PushConfigCache.getPushMode(this.context));
        }
        return true;
    }
}
