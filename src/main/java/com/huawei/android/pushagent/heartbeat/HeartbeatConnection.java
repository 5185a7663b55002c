/*
 * Runs the heartbeat link. connect checks whether a heartbeat round may start and, if it may,
 * starts a HeartbeatThread to a backup address; that thread's read loop passes replies back
 * through dispatchEvent. On CONNECTED, dispatchEvent records the current time as the strategy's
 * last timestamp, sends a MessageV1 and sets the socket read timeout. On MESSAGE_RECEIVED, a
 * MessageV2 reply picks the global connection state, passes its interval to the strategy, may
 * start the push connection, and then closes this link. The strategy's last timestamp is shared
 * state: CONNECTED writes it, and connect reads it to skip non-auto attempts that come too soon.
 */
package com.huawei.android.pushagent.heartbeat;

import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.config.Message2;
import com.huawei.android.pushagent.config.PushException;
import com.huawei.android.pushagent.config.PushStatus;
import com.huawei.android.pushagent.message.MessageV1;
import com.huawei.android.pushagent.message.MessageV2;
import com.huawei.android.pushagent.core.connect.ConnectionManager;
import com.huawei.android.pushagent.alarm.ConnectionThread;
import com.huawei.android.pushagent.core.connect.link.PushConnection;
import com.huawei.android.pushagent.connection.Connection;
import com.huawei.android.pushagent.config.HeartbeatManager;
import com.huawei.android.pushagent.log.PushAgentUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.net.InetSocketAddress;
import java.util.Date;

public class HeartbeatConnection extends PushConnection {
    /**
     * Read only by decodeString, which takes these bytes as successive differences rather than as
     * characters.
     */
    private static final byte[] encodedStrings = {21, -2, -100, 95, -4, -3, -3, -6, 77, -85, 4, 78, -68, -16, 12, 3, -20, 14, 68,
            -79, 8, -19, 86, -84, 3, 11, -9, 5, -16, 71, 11, -84, 3, 78, -68, -10, -4, -5, 13, 68, -84, 3, 11, -9, 5,
            -16, -18, 12, 3, -4, -22, 88, -74, -6, 77, -68, -13, 0, -1, 8, 1, -18, 71, 11, -75, -12, 1, -2, 83, -88, 21,
            -9, -12, 82, -1, 0, -84, 0, -5, 34, -29, 11, -9, 5, -16, 57, -10, -7, 14, -14, 81, -49, -32, 2, -1, 2, -6,
            6, 35, -45, 0, -1, 8, 1, -18, 46, -42, -7, 10, -12, -6, 62, -53, -2, -6, 10, 2, -20, 51, -50, 16, -10, -7,
            75, -68, 1, -14, -1, -2, -6, 83, -67, -4, 68, -83, 12, 1, -13, 0, 6, -8, 4, -18, 20, 0, -6, 1, 10, 8, -15,
            -7, 11, 70, -74, -11, 82, -79, -8, 8, -1, 1, -12, -1, 75, -68, -6, 6, -14, -1, 8, -8, 75, -68, -10, -4, -5,
            13, 68, -68, 1, -21, 1, 13, 42, -77, 10, -19, -2, 48, -44, -7, 31, -22, -5, 7, 42, 12, 1, -3, -5, -14, 16,
            0, 67, -81, 0, 2, -1, 2, -6, 6, 70, -46, -39, 11, 44, -32, 2, -1, 2, -6, 6, 70, -66, -18, 12, 3, -4, -22,
            88, -68, -13, 0, -1, 8, 1, -18, 71, 11, -75, -12, 1, -2, 83, -88, 21, -9, -12, 83, -51, -34, 2, 78, -2, 78,
            -87, 20, -12, 2, 4, 67, -81, 0, 2, -1, 2, -6, 6, 19, -32, -5, 52, -36, -1, -15, 69, 11, -75, -12, 1, -2, 83,
            -88, 21, -9, -12, 82, -1, -2, 78, -79, 8, -16, -4, 7, -4, 6, 62, 11, -84, 3, 78, -68, 1, -14, -1, -2, -6,
            83, -68, -13, 0, -1, 8, 1, -18, 83, -49, -32, 2, -1, 2, -6, 6, 1, -12, -1, 75, -84, 13, -10, 9, 67, -68, 1,
            -21, 1, 13, 42, 1, -16, 83, -81, 0, 2, -1, 2, -6, 6, 19, -32, -5, 52, -36, -1, -15, 55, -6, 1, 10, 8, -15,
            -7, 11, 1, -14, -1, -2, -6, 83, -68, -13, 0, -1, 8, 1, -18, 71, 11, -73, 2, 3, -18, -3, 49, -36, 3, -20, 42,
            -38, -7, 14, -14, -5, 20, -12, 49, -10, -7, 14, -14, 81, -49, -32, 2, -1, 2, -6, 6, 35, -45, 0, -1, 8, 1,
            -18, 46, -42, -7, 10, -12, -6, 62, -42, -13, 0, -1, 8, 1, -18, 75, -63, -10, -4, 14, -3, 33, -45, 0, 51, 12,
            1, -3, -5, -14, 16, 0, 67, -78, -3, 10, -2, 42, -38, 1, 10, 27, -36, 7, 37, -3, 16, -6, 6, -6, -55, -3, 41};
    private static int keyOffset = 252;

    // Rebuilds a string from the encoded table.
    private static String decodeString(int lengthSeed, int valueSeed, int indexSeed) {
        int outIndex = 0;
        // The table position is incremented before it is read, so the first difference used is at
        // index 465 - indexSeed. The string length is 44 - lengthSeed, and the first character is
        // 114 - valueSeed.
        int readIndex = 464 - indexSeed;
        int length = 44 - lengthSeed;
        int value = 114 - valueSeed;
        byte[] source = encodedStrings;
        byte[] result = new byte[length];
        if (source == null) {
            value = length + -readIndex - 1;
        }
        while (true) {
            result[outIndex++] = (byte) value;
            readIndex++;
            if (outIndex == length) {
                // String(byte[], int) with a high byte of 0 maps each byte to one char (its low 8
                // bits), so the result is single-byte text. Interning lets repeated calls share
                // one instance.
                return new String(result, 0).intern();
            }
            // Each next character is the previous one minus the next table byte minus 1, so an
            // error in any byte shifts every later character.
            value = value + -source[readIndex] - 1;
        }
    }

    public HeartbeatConnection(PushStatus status, Context context) {
        // The strategy is built here and given to the superclass. Its constructor loads the last
        // heartbeat timestamp from preferences.
        super(status, context, new HeartbeatStrategy(context), HeartbeatConnection.class.getSimpleName());
        // Runs after super() so that a null status from the caller is replaced before connect
        // writes status.name and status.count.
        initAddress();
    }

    @Override
    public synchronized void connectWithFlags(boolean auto, boolean isWait) {
        connect(auto);
    }

    @Override
    public synchronized void connect(boolean auto) {
        PushLog.debug(decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                decodeString(encodedStrings[57], encodedStrings[38], encodedStrings[18]) + auto
                        + decodeString(encodedStrings[215] - 1, -encodedStrings[379], -encodedStrings[379] | 0x132));

        // Called before every early return, so each connect call reaches the strategy's delayed
        // scheduling whether or not a thread is started.
        strategy.scheduleDelayed();

        if (!HeartbeatManager.getInstance(context).isRegisteredBySession()) {
            return;
        }

        if (isConnectBlocked()) {
            PushLog.info(decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                    decodeString(encodedStrings[97], encodedStrings[79], keyOffset - 3));
            return;
        }

        // A manual (non-auto) call is skipped while the current time is strictly between the last
        // timestamp and that timestamp plus the interval. Example: last = 10,000, interval =
        // 60,000, now = 30,000 gives 30,000 < 70,000 and 30,000 > 10,000, so the call returns. If
        // the clock has moved behind the last timestamp, the second test fails and the connect
        // goes ahead.
        if ((!auto) && (System.currentTimeMillis() < strategy.getLastTimestamp()
                + strategy.computeInterval(false)) && (System.currentTimeMillis() > strategy.getLastTimestamp())) {
            PushLog.info(
                    decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                    decodeString(encodedStrings[108], -encodedStrings[149], 101) + strategy.computeInterval(false)
                            + decodeString(encodedStrings[191], encodedStrings[73], 281)
                            + new Date(strategy.getLastTimestamp()));
            return;
        }

        // A network type of -1 means no active network, so no thread is started.
        if (PushAgentUtils.getActiveNetworkType(context) == -1) {
            PushLog.info(decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                    decodeString(encodedStrings[194], encodedStrings[10], 177));
            return;
        }

        // While a heartbeat thread is still alive, no second one is started; the call only logs
        // it.
        if ((null != heartbeatThread) && (heartbeatThread.isAlive())) {
            PushLog.info(decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                    decodeString(encodedStrings[15], encodedStrings[120] + 1, 419) + heartbeatThread.toString());
        } else {
            PushLog.debug(decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                    decodeString(encodedStrings[60], encodedStrings[120], 461));
            // Any previous connection is released and prepared again before a new address is
            // taken, so the new thread does not inherit a stale socket.
            releaseConnection();
            prepareConnect();

            // With no backup address the method returns before status is changed, so status keeps
            // the previous host and port.
            InetSocketAddress addr = HeartbeatManager.getInstance(context).getBackupAddress(false);
            if (null == addr) {
                PushLog.error(decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                        decodeString(encodedStrings[20], encodedStrings[10], encodedStrings[10] | 0xd0));
                return;
            }

            PushLog.debug(decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                    decodeString(25, encodedStrings[25], keyOffset >>> 1) + addr);

            // The status fields are reused to hold the host and port. count holds the port number
            // here.
            status.name = addr.getAddress().getHostAddress();
            status.count = addr.getPort();

            // The thread reads replies and calls dispatchEvent on this object, so that method runs
            // on the heartbeat thread.
            heartbeatThread = new HeartbeatThread(this);
            heartbeatThread.start();
        }
    }

    @Override
    public ConnectionManager.ConnectionState getType() {
        return ConnectionManager.ConnectionState.HEARTBEAT;
    }

    public boolean initAddress() {
        // The superclass may be given a null status. This puts in a placeholder with an empty host
        // and port -1. The method returns true in every case.
        if (null == status) {
            status = new PushStatus("", -1, false, Connection.Mode.DEFAULT);
        }
        return true;
    }

    @Override
    public void dispatchEvent(ConnectionThread.ConnectionEvent event, Bundle data) {
        PushLog.debug(decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                decodeString(encodedStrings[27], encodedStrings[38], 379) + event
                        + decodeString(keyOffset & 0x2a, encodedStrings[152], encodedStrings[57]) + data
                        + decodeString(encodedStrings[215] - 1, -encodedStrings[379], -encodedStrings[379] | 0x132));

        switch (event) {
            case CONNECTED:
                // The next alarm is scheduled and the time is stamped before sending. connect then
                // uses this stamp to suppress manual connects within one interval.
                strategy.scheduleNext();
                strategy.setLastTimestamp(System.currentTimeMillis());

                try {
                    // The MessageV1 is built with the manager's retry limit.
                    this.sendMessage(new MessageV1(HeartbeatManager.getInstance(context).getRetryLimit()));
                    if (null != connection) {
                        // The stats interval is in seconds and is turned into milliseconds for the
                        // read timeout. Example: 300 becomes 300,000 ms. Any failure here or in
                        // the send is only logged and does not stop the event.
                        connection.getSocket().setSoTimeout(
                                (int) (HeartbeatManager.getInstance(context).getStatsInterval() * 1000L));
                    }
                } catch (Exception e) {
                    PushLog.errorThrowable(decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                            decodeString(keyOffset & 0x1f, -encodedStrings[149], 141) + e.toString(), e);
                }
                break;
            case MESSAGE_RECEIVED:
                // The reply is stored in the bundle under a fixed key. It is cast to Message2, so
                // a value of another type throws ClassCastException.
                Message2 msgBase2 = (Message2) data.getSerializable(
                        decodeString(-encodedStrings[272], encodedStrings[93], keyOffset & 0x16f));

                // An absent message ends handling without closing the connection.
                if (null == msgBase2) {
                    PushLog.info(decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                            decodeString(keyOffset & 0x1f, encodedStrings[93], 320));
                    return;
                }

                PushLog.info(decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                        decodeString(23, encodedStrings[57], encodedStrings[57] | 0x10d)
                                + msgBase2.getClass().getSimpleName());

                if (msgBase2 instanceof MessageV2) {
                    MessageV2 msgVer2 = (MessageV2) msgBase2;

                    // The flag is used as an index into ConnectionState.values(), so it must lie
                    // in 0 to length - 1. Example: with 3 states, a flag of 3 is rejected and the
                    // connection stays open.
                    if ((msgVer2.getFlags() < 0)
                            || (msgVer2.getFlags() >= ConnectionManager.ConnectionState.values().length)) {
                        PushLog.error(decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                                decodeString(encodedStrings[191] - 1, encodedStrings[57], encodedStrings[57] | 0x19)
                                        + (int) msgVer2.getFlags()
                                        + decodeString(-encodedStrings[50], encodedStrings[73], 341));
                        return;
                    }

                    ConnectionManager.ConnectionState type = ConnectionManager.ConnectionState.values()[msgVer2.getFlags()];

                    ConnectionManager.getInstance(context).setConnectionState(type);

                    // The payload length is taken as seconds and turned into milliseconds.
                    // Example: 30 becomes 30,000. HeartbeatStrategy.isExpired stores its argument
                    // as the cached interval, which computeInterval then returns while it is
                    // positive.
                    strategy.isExpired(msgVer2.getPayloadLength() * 1000L);

                    // The push connection is started as an auto connect when the reply sets the
                    // enabled flag or selects PUSH. The enabled flag is also passed on as the wait
                    // argument.
                    if ((msgVer2.getEnabled()) || (type == ConnectionManager.ConnectionState.PUSH)) {
                        try {
                            ConnectionManager.getPushConnection().connectWithFlags(true, msgVer2.getEnabled());
                        } catch (PushException e) {
                            PushLog.errorThrowable(
                                    decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                                    e.toString(), e);
                        }
                    }

                    // After one valid MessageV2 the heartbeat link is closed, which ends this
                    // heartbeat round. Close errors are only logged.
                    if (null != connection) {
                        try {
                            connection.close();
                        } catch (Exception e) {
                            PushLog.errorThrowable(
                                    decodeString(encodedStrings[191], encodedStrings[79], encodedStrings[14]),
                                    decodeString(encodedStrings[268], -encodedStrings[149], 305) + e.toString(), e);
                        }
                    }
                } else {
                    // Non-V2 messages are logged by class name and otherwise ignored; the
                    // connection stays open.
                    return;
                }
                break;
            // Other events are ignored.
            default:
                return;
        }
    }
}
