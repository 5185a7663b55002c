/*
 * Reads packets from a push connection's socket in a loop and hands each parsed packet to the
 * connection as a message-received event. Each pass takes one type byte, either read from the
 * stream or carried over from the previous encrypted packet's status. MessageFactory builds the
 * packet from the rest of the stream, and the socket read timeout is then reset according to
 * whether the connection is idle. Every log text and the bundle key come from decode, which
 * rebuilds strings from the static ENCODED table. When the loop exits, the stream and socket
 * wrapper are closed and a network PushException is thrown.
 */
package com.huawei.android.pushagent.connection.socket;

import android.os.Bundle;

import com.huawei.android.pushagent.config.PushException;
import com.huawei.android.pushagent.protocol.EncryptedPacket;
import com.huawei.android.pushagent.protocol.codec.BasePacket;
import com.huawei.android.pushagent.protocol.codec.MessageFactory;
import com.huawei.android.pushagent.config.HeartbeatManager;
import com.huawei.android.pushagent.service.connection.ConnectionManager;
import com.huawei.android.pushagent.alarm.ConnectionThread;
import com.huawei.android.pushagent.service.connection.channel.PushConnection;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;

public class SocketReadTask extends ConnectionThread {
    /**
     * Source table for decode, where each output byte is the previous one plus a table entry minus
     * one.
     */
    private static final byte[] ENCODED = {27, 0, -120, 27, -3, -11, 9, -5, 16, -83, 74, 11, -82, 79, 8, -8, 1, 11, -82, 72,
            -1, 16, -83, 79, -8, 20, -3, -83, 68, 11, -8, -26, 28, -55, -11, 84, -3, -78, 84, -13, 16, -83, 74, 12, -12,
            -1, 3, 5, 14, -16, 0, -67, 66, -64, 78, 7, -11, -70, 68, 11, -8, -26, 28, -41, 6, 3, 6, 0, 0, 2, -1, -12,
            -3, 13, -76, 74, 11, -82, 79, 8, -8, 1, -63, -11, 68, -1, 14, 1, 2, 6, -83, 72, -1, 16, -83, 68, 11, -8,
            -26, 28, 38, 52, -20, 3, 12, 5, -10, 7, 0, -1, 12, 1, -75, 72, -1, 16, -46, 42, 7, -10, 12, 6, -54, 56, -53,
            43, -8, -26, 28, -59, 60, 11, -8, -41, -3, -11, 9, -5, 16, -83, 85, -10, 5, -7, 11, 7, 0, -83, 74, 11, -82,
            2, -78, 84, -3, -11, 9, -5, 16, -83, 88, -14, -2, 10, -77, 74, 6, -77, 83, -12, -3, 4, -16, 1, -6, 8, 29,
            -11, 9, -5, 16, 6, -1, -10, -8, 15, 7, -11, -12, -3, 4, -67, 14, 5, -16, 69, -2, 20, -18, -52, -11, 84, -3,
            -11, 9, -5, 16, -83, 78, -11, 25, -88, 67, 4, -68, 68, 10, 4, 5, -13, -12, -1, 3, 5, 14, -16, 0, -67, 74, 6,
            9, -20, 12, -2, -4, -67, 78, 7, -11, -58, -11, 68, 11, -8, -26, 28, 38, -1, -10, -27, 36, -7, -37, 3, -16,
            6, -6, 6, 83, -12, -3, 4, -67, 79, 2, 4, -4, -11, 12, -75, 38, 52, -14, 12, 68, -1, 21, -1, -13, -68, 42,
            38, 6, 2, -18, 14, 7, -10, -7, 20, -10, 7, 0, -40, 52, -20, 3, 12, 5, -10, 7, 0, 11, -82, 49, 38, -1, -10,
            -35, 30, 20, -18, -14, 20, 13, -35, 25, 15, 1, -17, 7, -1, -68, 84, -13, 16, -83, 83, -12, -3, 4, -67, 53,
            22, 5, -7, -21, 39, 0, -83, 18, 0, 1};
    /**
     * Only read, and combined with constants to form some of the decode index arguments.
     */
    private static int seed = 104;

    public SocketReadTask(PushConnection connection) {
        super(connection);
    }

    @Override
    protected void readLoop() throws PushException, IOException {
        InputStream inputStream = null;
        // Starts at -1, so if the stream is null on the first pass the end-of-stream check below
        // stops the loop at once.
        int nextByte = -1;
        // A value of -1 means no byte is carried over from an encrypted packet.
        byte flushFlag = -1;
        BasePacket packet;
        try {
            // Without a socket there is nothing to read, so the method returns without throwing,
            // and the outer finally closes nothing because both references are null or unused.
            if ((null == this.connection.socketWrapper) || (null == this.connection.socketWrapper.getSocket())) {
                PushLog.error(decode(ENCODED[123], -ENCODED[308], ENCODED[47]),
                        decode(151, ENCODED[47], ENCODED[47] | 0x12));
                return;
            }
            Socket socket = this.connection.socketWrapper.getSocket();
            if (null != socket)
                PushLog.debug(decode(ENCODED[123], -ENCODED[308], ENCODED[47]),
                        decode(168, ENCODED[1], ENCODED[163]) + socket.getSoTimeout());
            inputStream = this.connection.socketWrapper.getInputStream();
            // Ends when the thread is interrupted or the wrapper reports it is no longer
            // connected, and then falls through to the final throw.
            while (!isInterrupted() && this.connection.socketWrapper.isConnected()) {
                // A carried status byte stands in for a fresh read and is cleared so it is used
                // only once.
                if (flushFlag != -1) {
                    nextByte = flushFlag;
                    flushFlag = -1;
                } else if (inputStream != null) {
                    nextByte = inputStream.read();
                } else {
                    PushLog.debug(decode(ENCODED[123], -ENCODED[308], ENCODED[47]),
                            decode(seed | 0x86, ENCODED[163], ENCODED[176]));
                }
                // InputStream.read returns -1 at end of stream, so the peer closing the connection
                // ends the loop.
                if (-1 == nextByte) {
                    PushLog.debug(decode(ENCODED[123], -ENCODED[308], ENCODED[47]),
                            decode(114, ENCODED[16], ENCODED[210]));
                    break;
                }
                // Used only for logging the tag here and when no packet could be built.
                String readTag = ByteUtils.bytesToString(new byte[]{
                        (byte) nextByte
                });
                PushLog.debug(decode(ENCODED[123], -ENCODED[308], ENCODED[47]),
                        decode(258, ENCODED[16], ENCODED[73]) + readTag);
                // The inner finally runs after every byte, whatever the outcome, and sets the
                // timeout to 0 (blocking) when the connection is idle, or else to the sum taken
                // from the heartbeat manager.
                try {
                    // While an encrypted packet's body is read, the timeout drops to 100 ms so a
                    // stalled body fails quickly.
                    if (EncryptedPacket.typeTag() == (byte) nextByte) {
                        PushLog.debug(decode(ENCODED[123], -ENCODED[308], ENCODED[47]),
                                decode(ENCODED[1], ENCODED[163], 34));
                        if (null != socket)
                            socket.setSoTimeout(100);
                        else
                            PushLog.debug(decode(ENCODED[123], -ENCODED[308], ENCODED[47]),
                                    decode(298, ENCODED[1], ENCODED[64]));
                        packet = MessageFactory.create((byte) nextByte, inputStream);
                        // the status byte of an encrypted packet is handled as the next type tag
                        if ((null != packet) && (((EncryptedPacket) packet).getStatus() != -1)) {
                            PushLog.debug(decode(ENCODED[123], -ENCODED[308], ENCODED[47]),
                                    decode(285, ENCODED[163], ENCODED[25]));
                            // flushFlag is a byte, so a status of 0xFF equals -1 and is treated as
                            // no carried byte.
                            flushFlag = ((EncryptedPacket) packet).getStatus();
                        }
                    } else {
                        packet = MessageFactory.create((byte) nextByte, inputStream);
                    }
                    if (null != packet) {
                        ByteUtils.flush();
                        Bundle bundle = new Bundle();
                        // The packet goes into the bundle as a Serializable under a decoded key,
                        // which a listener of the event reads back.
                        bundle.putSerializable(decode(seed | 0x11, ENCODED[46], ENCODED[1]), packet);
                        this.connection.notifyEvent(ConnectionThread.ConnectionEvent.MESSAGE_RECEIVED, bundle);
                    } else {
                        // A null packet is logged, and the loop goes on with the next byte.
                        PushLog.error(decode(ENCODED[123], -ENCODED[308], ENCODED[47]),
                                decode(-ENCODED[12], ENCODED[16], ENCODED[16] | 0x12) + readTag);
                    }
                } catch (InstantiationException e) {
                    // This is logged and swallowed, so an unknown or unbuildable tag skips to the
                    // next byte instead of ending the connection.
                    PushLog.error(decode(ENCODED[123], -ENCODED[308], ENCODED[47]),
                            decode(193, ENCODED[8], ENCODED[340]) + nextByte
                                    + decode(ENCODED[32], ENCODED[168], ENCODED[276]));
                } catch (Exception e) {
                    PushLog.error(decode(ENCODED[123], -ENCODED[308], ENCODED[47]),
                            decode(193, ENCODED[8], ENCODED[340]) + nextByte
                                    + decode(202, ENCODED[168], ENCODED[69]));
                    // Any other failure is logged and rethrown, and the outer catch then wraps it
                    // as a network PushException.
                    throw e;
                } finally {
                    // restore the read timeout after each packet
                    if (null != socket)
                        if (ConnectionManager.getIdleState() == this.connection.getState())
                            this.connection.socketWrapper.getSocket().setSoTimeout(0);
                        else
                            this.connection.socketWrapper.getSocket().setSoTimeout((int) (this.connection.heartbeatManager.getBackupAddress(false) + HeartbeatManager.getInstance(this.context).getUploadInterval()));
                }
            }
        }
        catch (SocketException e) {
            throw new PushException(e, PushException.ErrorType.NETWORK);
        } catch (IOException e) {
            throw new PushException(e, PushException.ErrorType.NETWORK);
        } catch (Exception e) {
            // This also catches a PushException rethrown from the inner block, which is wrapped
            // again as NETWORK.
            throw new PushException(e, PushException.ErrorType.NETWORK);
        }
        finally {
            // The stream is closed before the wrapper, and this runs on the early return as well
            // as on every exception.
            if (inputStream != null)
                inputStream.close();
            if (null != this.connection.socketWrapper)
                this.connection.socketWrapper.close();
        }
        // This is reached only after a normal loop exit, so ending the read loop always reports a
        // network error to the caller.
        throw new PushException(decode(ENCODED[125] + 1, ENCODED[168], ENCODED[6]), PushException.ErrorType.NETWORK);
    }


    // Builds a string from the running sums of the ENCODED table.
    private static String decode(int index, int start, int length) {
        // The output holds length + 8 bytes; for example, a length of 2 gives 10 bytes.
        int size = length + 8;
        byte[] data = ENCODED;
        int pos = 0;
        // The table is read from 302 - index onward, and that range of size - 1 entries must lie
        // inside ENCODED or indexing throws.
        int cursor = 302 - index;
        // The first output byte is 115 - start, truncated to a byte when it is stored.
        int current = 115 - start;
        byte[] out = new byte[size];
        if (data == null) {
            current = size + current - 1;
            cursor++;
        }
        while (true) {
            // Each stored value then advances by data[cursor] - 1; for example, a current value of
            // 100 and an entry of 5 give 104 next.
            out[pos++] = (byte) current;
            if (pos == size) {
                // The hibyte constructor with 0 maps each byte to the char with that low byte, and
                // intern returns the shared instance for repeated calls.
                return new String(out, 0).intern();
            }
            current = current + data[cursor] - 1;
            cursor++;
        }
    }
}
