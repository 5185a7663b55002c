/*
 * A reader thread for the heartbeat socket. readLoop parses messages from the connection's input
 * stream and passes each one, in a Bundle, to the owning connection's dispatchEvent on this same
 * thread. A socket error ends the loop quietly; any other error is logged and rethrown wrapped as
 * a SOCKET_ERROR PushException. In every case the stream and the connection are closed and the
 * connection field is cleared at the end.
 */
package com.huawei.android.pushagent.heartbeat;

import android.os.Bundle;

import com.huawei.android.pushagent.config.PushException;
import com.huawei.android.pushagent.message.base.MessageBase;
import com.huawei.android.pushagent.alarm.ConnectionThread;
import com.huawei.android.pushagent.core.connect.link.PushConnection;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;

public class HeartbeatThread extends ConnectionThread {
    public HeartbeatThread(PushConnection connection) {
        super(connection);
    }

    @Override
    protected void readLoop() throws PushException, IOException {
        InputStream is = null;

        try {
            // With no connection or socket, the loop is not entered. The finally block still runs
            // and closes any connection that exists.
            if ((null == pushConnection.connection) || (null == pushConnection.connection.getSocket())) {
                PushLog.error(decodeString(encodedStrings[149] - 1, encodedStrings[108], encodedStrings[45]),
                        decodeString(-encodedStrings[74], encodedStrings[4] + 1, encodedStrings[4] + 1));
                return;
            }

            Socket s = pushConnection.connection.getSocket();
            PushLog.debug(decodeString(encodedStrings[149] - 1, encodedStrings[108], encodedStrings[45]),
                    decodeString(-encodedStrings[67], encodedStrings[63], encodedStrings[3] + 1) + s.getSoTimeout());
            is = pushConnection.connection.getInputStream();

            // The loop ends on interrupt or when the connection reports it is no longer connected.
            // A close done by dispatchEvent during a MESSAGE_RECEIVED event happens on this
            // thread, before the next check.
            while ((!isInterrupted()) && (pushConnection.connection.isConnected())) {
                MessageBase msgBase = null;

                try {
                    if (null != is) {
                        // A null result from parsing, or a missing stream, skips the message and
                        // goes back to the loop test.
                        msgBase = MessageBase.parseMessage(is);
                    } else {
                        PushLog.info(decodeString(encodedStrings[149] - 1, encodedStrings[108], encodedStrings[45]),
                                decodeString(encodedStrings[108], encodedStrings[108] | 0x8d, encodedStrings[108]));
                    }

                    if (null == msgBase) {
                        continue;
                    }

                    // Only non-null messages are counted and dispatched.
                    ByteUtils.recordReceive();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(decodeString(38, encodedStrings[45], -encodedStrings[151]), msgBase);

                    // Dispatch is synchronous, so the next read waits until dispatchEvent returns.
                    pushConnection.dispatchEvent(ConnectionThread.ConnectionEvent.MESSAGE_RECEIVED, bundle);
                } catch (SocketException e) {
                    PushLog.debug(decodeString(encodedStrings[149] - 1, encodedStrings[108], encodedStrings[45]),
                            decodeString(keyOffset + 3, encodedStrings[43], encodedStrings[50]) + e.toString());
                    break;
                } catch (Exception e) {
                    PushLog.errorThrowable(decodeString(encodedStrings[149] - 1, encodedStrings[108], encodedStrings[45]),
                            decodeString(-encodedStrings[129], 96, encodedStrings[68]) + e.toString(), e);
                    // Rethrown so the outer handler can wrap it.
                    throw e;
                }
            }

        } catch (Exception e) {
            // Every failure, including a PushException, is wrapped again with the SOCKET_ERROR
            // type.
            throw new PushException(e, PushException.ErrorType.SOCKET_ERROR);
        } finally {
            // Runs on normal exit, early return and error, so the stream is always closed once
            // obtained.
            if (null != is) {
                is.close();
            }

            // The connection is closed and cleared so the owner's later null checks see that no
            // link is open.
            if (null != pushConnection.connection) {
                pushConnection.connection.close();
                pushConnection.connection = null;
            }
        }
    }

    private static int keyOffset = 27;
    private static final byte[] encodedStrings = {17, -128, 12, 41, 36, 1, 4, -2, -34, 32, -3, -14, -5, 11, -78, 72, 9, -84, 77, 6,
            -10, -1, -65, -13, 70, -3, 14, -85, 79, -2, -4, -1, -4, 4, -8, -27, 23, 13, -1, -19, 5, -3, -70, 69, -6, 7,
            2, -8, -2, -3, 10, -1, -77, 70, -3, 14, -48, 40, 5, -12, 10, 4, -56, 54, -55, 41, -10, -28, 26, -69, 66, -3,
            19, -3, -15, -44, 27, -13, 7, -7, 14, -48, 50, -22, 1, 10, 3, -12, 5, -2, -53, -5, -13, 7, -7, 14, -85, 83,
            -12, 3, -9, 9, 5, -2, -85, 72, 9, -84, 0, -80, 82, -5, -13, 7, -7, 14, -85, 86, -16, -4, 8, -79, 72, 4, -79,
            81, -14, -5, 2, -18, -1, -8, 6, 27, -13, 7, -7, 14, 4, -3, -12, -10, 13, 5, -13, 36, -3, -12, -29, 34, -9,
            -39, 1, -18, 4, -8, 4};

    // Rebuilds a string from the encoded table.
    private static String decodeString(int lengthSeed, int indexSeed, int valueSeed) {
        int outIndex = 0;
        byte[] source = encodedStrings;
        // The length is 46 - lengthSeed, and the first character is valueSeed + 73. Reading starts
        // at 145 - indexSeed; the position is read first and then incremented.
        int length = 46 - lengthSeed;
        int value = valueSeed + 73;
        int readIndex = 145 - indexSeed;
        byte[] result = new byte[length];
        int lastIndex = length - 1;
        if (source == null) {
            int previousIndex = readIndex;
            readIndex++;
            value = previousIndex + value + 1;
        }
        while (true) {
            result[outIndex] = (byte) value;
            if (outIndex == lastIndex) {
                return new String(result, 0).intern();
            }
            outIndex++;
            byte delta = source[readIndex];
            readIndex++;
            // Unlike the other two tables, here each next character is the previous one plus the
            // table byte plus 1.
            value = value + delta + 1;
        }
    }
}
