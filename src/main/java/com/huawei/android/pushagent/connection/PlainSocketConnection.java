/*
 * Passes bytes to and from an already connected socket with no framing or encryption: connect only
 * records the socket, send writes and flushes raw bytes, and getInputStream hands out the socket's
 * own stream. The Context given to the constructor is not kept.
 */
package com.huawei.android.pushagent.connection;

import android.content.Context;

import com.huawei.android.pushagent.log.PushLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class PlainSocketConnection implements Connection {
    /**
     * Step table read by decode; this class's log tag and messages are rebuilt from it.
     */
    private static final byte[] STRING_DATA = {26, 117, -8, -77, -13, -1, 11, -76, 75, 7, -3, 13, -82, 53, 2, -5, -42, 37, 39, -5,
            15, 2, -7, 9, -62, -10, 85, -2, -10, 10, -4, 17, -82, 75, 12, -81, 80, 3, 7, -82, 84, -11, -2, 5, 23, -61,
            11, 8, -13, 15, -80, 48, 35, 5, -3, -10, 13, -39, 39, -5, 15, 2, -7, 9, -48, 49, 7, -3, 13, -74, 0, 13, 2,
            -74, 85, -2, -10, 10, -4, 17, -68, 59, 0, 17, -41, 39, 4, 7, 1, -31, 35, 0, -11, -2, 14, -75, 69, 0, 22, 0,
            -12, -41, -13, -1, 11, -76, 69, 0, 13, 2, -74, 85, -12, 11, -8, -54, -10, 85, -2, -10, 10, -4, 17, -82, 75,
            12, -81, 80, 3, 7, -82, 84, -11, -2, 5, 23, -86, 2, 39, 0, -9, -26, 37, -6, -36, 4, -15, 7, -5, 7};
    /**
     * Used only as an argument to decode; nothing assigns it.
     */
    private static int stringSeed = 158;
    /**
     * Set by connect and never cleared, not even by close.
     */
    Socket socket;

    // Rebuilds a string from the encoded byte table.
    private static String decode(int x, int y, int z) {
        // Builds 2x+1 bytes: the first is 119-y and each next one adds data[index]-2. Because
        // index is incremented before the first read, that read uses data[138-2z].
        int i = 0;
        byte[] data = STRING_DATA;
        int length = x * 2 + 1;
        int value = 119 - y;
        int index = 137 - z * 2;
        byte[] chars = new byte[length];
        if (data == null) {
            value = index + value - 2;
        }
        while (true) {
            chars[i++] = (byte) value;
            index++;
            if (i == length) {
                return new String(chars, 0).intern();
            }
            value = value + data[index] - 2;
        }
    }

    public PlainSocketConnection(Context context) {
    }

    /**
     * The socket reference is kept after closing. Because Socket.isConnected does not reset on
     * close, isConnected() also checks whether the socket is closed.
     */
    @Override
    public void close() throws IOException {
        if (null != this.socket) {
            this.socket.close();
        }
    }

    @Override
    public boolean connect(Socket socket) {
        // The socket is used here before any check, so a null argument throws
        // NullPointerException.
        PushLog.debug(decode(-STRING_DATA[143], STRING_DATA[18], STRING_DATA[70]), decode(STRING_DATA[34], stringSeed & 0x73, 46) + String.valueOf(socket.getRemoteSocketAddress()) + decode(STRING_DATA[70], STRING_DATA[70] | 0x4e, 67));
        // An unconnected socket is refused, and any socket from an earlier connect is kept.
        if (!socket.isConnected()) {
            PushLog.error(decode(-STRING_DATA[143], STRING_DATA[18], STRING_DATA[70]), decode(STRING_DATA[98] - 1, STRING_DATA[70], STRING_DATA[70] | 0x43) + socket);
            return false;
        }
        this.socket = socket;
        return true;
    }

    @Override
    public boolean send(byte[] packet) throws IOException {
        // A null socket or stream logs and returns false, while an IOException from writing or
        // flushing reaches the caller.
        if (!(null == this.socket || null == this.socket.getOutputStream())) {
            this.socket.getOutputStream().write(packet);
            this.socket.getOutputStream().flush();
            return true;
        }
        PushLog.error(decode(-STRING_DATA[143], STRING_DATA[18], STRING_DATA[70]), decode(stringSeed & 0x73, STRING_DATA[70], STRING_DATA[70] | 0x12));
        return false;
    }

    @Override
    public boolean isConnected() {
        // The reference, its connect state and its closed state are checked. A closed socket does
        // not count as connected.
        if (null == this.socket || !this.socket.isConnected() || this.socket.isClosed()) {
            return false;
        }
        return true;
    }

    @Override
    public Socket getSocket() {
        return this.socket;
    }

    @Override
    public InputStream getInputStream() {
        // The raw socket stream is returned, so callers read unframed bytes; null when there is no
        // socket or the stream cannot be obtained.
        if (null != this.socket) {
            try {
                return this.socket.getInputStream();
            } catch (IOException e) {
                PushLog.warnThrowable(decode(-STRING_DATA[143], STRING_DATA[18], STRING_DATA[70]), decode(stringSeed & 0x70, (stringSeed & 0x70) + 4, STRING_DATA[52] - 1) + e.toString(), e);
                return null;
            }
        }
        return null;
    }
}
