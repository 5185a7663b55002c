/*
 * Wraps a socket in a two-step protocol. First, connect sends a handshake packet that carries a
 * fresh 16-byte session key, encrypted by CryptoUtil.encryptWithKey with the configured server
 * URL. It then reads a reply whose key, decrypted with that session key, becomes the transport
 * key. After that, send frames each payload as a type-48 packet encrypted with the transport key,
 * and the stream from getInputStream reads such packets back, decrypts them and hands out their
 * bytes one at a time. Both keys are static and so shared by all instances, while socket and
 * handshakeDone belong to each instance; close clears both, so connect must succeed again before
 * send or reads work.
 */
package com.huawei.android.pushagent.connection;

import android.content.Context;

import com.huawei.android.pushagent.config.HeartbeatManager;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushagent.crypto.CryptoUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.SecureRandom;

public class HandshakeConnection implements Connection {
    /**
     * Step table read by this class's decode; most log tags, log messages and readFully's
     * exception text are rebuilt from it at call time.
     */
    private static final byte[] STRING_DATA = {118, 64, -95, -98, -3, -11, 9, -5, 16, -83, 73, -6, 19, -82, 67, 4, 1, 10, -77, 68,
            10, 4, 5, -13, 0, 83, -12, -3, 4, -67, 14, 5, -16, 88, -14, -2, 10, -77, 74, 6, -4, 12, -83, 84, -13, -1,
            19, -2, -12, -68, 68, 6, -6, 14, 1, -8, 8, -63, -11, 84, -3, -11, 9, -5, 16, -83, 78, -11, 25, -22, 4, -68,
            68, 10, 4, 5, -13, 0, -13, -1, 19, -2, -12, -68, 76, -5, 21, -88, 70, 20, -20, 6, -6, 14, -6, -1, -68, 70,
            14, 1, -2, 4, 5, 15, -82, 70, 10, -10, 16, 8, -8, 5, -83, 81, 6, -1, -10, -26, 39, -11, -34, 30, 20, -18,
            -64, 70, 14, 1, -2, 4, -3, -11, 9, -5, 16, -83, 74, 11, -82, 79, 8, -8, 1, -5, 21, -88, 74, 11, -82, 79, 8,
            -8, 1, -13, -1, 19, -2, -12, -68, 84, -3, -11, 9, -5, 16, -83, 74, 11, -82, 79, 2, 6, -83, 74, 6, -4, 12,
            -10, -7, 12, -2, 18, -20, 0, -55, -11, 68, -1, 14, -77, 79, 2, 6, -83, 88, -4, -8, 12, -14, -68, 66, 14, 12,
            -88, 69, -2, 20, -18, 2, -17, -64, 70, 10, -10, 16, 8, -8, 3, -81, 68, 10, -2, -3, 10, 7, -40, 27, 21, -88,
            70, 14, 1, -2, 4, -3, -11, 9, -5, 16, -83, 74, 11, -82, 79, 8, -8, 1, -63, -11, 79, 2, 6, -83, 79, -8, 1, 0,
            -67, 68, 10, 4, 5, -13, 11, -8, -26, 28, -67, 74, 11, -82, 79, 2, 6, -83, 36, 11, -8, 28, -11, -13, -1, 19,
            -2, -12, 7, -5, 21, -19, 20, -20, 6, -6, 14, -6, -1, 27, -12, 2, -2, -2, 20, -18, -64, 74, 11, -82, 79, 8,
            -8, 1, -14, -2, 10, -77, 74, 6, -4, 12, -83, 36, 38, -6, 14, 1, -8, 8, -63, -11, 84, -3, -11, 9, -5, 16,
            -83, 74, 11, -82, 79, 2, 6, -83, 83, -12, -3, 4, 22, -1, 12, 1, -75, 84, -3, -11, 9, -5, 16, -69, 58, -1,
            16, -42, 38, 3, 6, 0, -32, 34, -1, -12, -3, 13, -76, 68, -1, 21, -1, -13, -42, 10, 4, 5, -13, -68, 84, -3,
            -11, 9, -5, 16, -83, 70, 14, 1, -2, 4, -55, -25, -1, 16, -83, 84, -13, 14, 5, -16, 14, -81, 76, -5, 21, -88,
            70, 14, 1, -2, 4, -1, 12, 1, -75, 84, -13, 10, -9, -67, 68, -1, 21, -1, -13, -42, 10, 7, -14, 14, -81, 81,
            6, -1, -10, -36, 38, -6, 14, 1, -8, 8, -49, 42, 10, 4, 5, -13, -60, 2, -12, 15, 3, -8, 9, -83, 74, 11, -82,
            -12, -3, 4, -67, 14, 5, -16, 83, -12, -3, 3, 6, -2, 0, 7, 0, -3, 6, 0, -32, 34, -1, -12, -3, 13, -76, 74,
            11, -82, 79, 8, -8, 1, 38, -1, -10, -27, 36, -7, -37, 3, -16, 6, -6, 6, -12, -3, 4, 22, -88, 85, -4, -78,
            84, -13, 10, -9, -67, 52, 19, -1, 19, -2, -12, -33, 38, -6, 14, 1, -8, 8, -25, 20, 13, -35, 25, 15, 1, -17,
            7, -1, -56, -11, 84, -17, 22, -16, -68, 68, 10, -2, -3, 10, 7, -40, 27, 21, -88, 71, 10, 4, -81, 69, 2, -1,
            13, -10, 2, -68, 84, -13, 14, 5, -16, 14, -38, 27, 21};
    /**
     * Used only as an argument to decode in readFully; nothing assigns it.
     */
    private static int stringSeed = 138;
    /**
     * Random key from the latest handshake; static, so the newest connect on any instance replaces
     * it.
     */
    private static byte[] sessionKey;
    /**
     * Key taken from the server's handshake reply and used by encryptPacket and
     * DecodingInputStream; static like sessionKey, and left unchanged when a later handshake
     * fails.
     */
    private static byte[] transportKey;
    /**
     * Set only by a successful connect and cleared by close; send and DecodingInputStream.read
     * refuse to work while it is false.
     */
    private boolean handshakeDone = false;
    private Context context;
    /**
     * Null until connect accepts a socket, and null again after close.
     */
    protected Socket socket;

    /**
     * Inner class so read can lock on the enclosing connection and check its handshakeDone; each
     * instance keeps its own decrypted packet and serves it from position i.
     */
    class DecodingInputStream extends InputStream {
        private static final byte[] STRING_DATA = {66, -3, 121, 119, -10, -1, 6, -65, 16, 7, -14, 73, 15, 0, 1, -74, 76, 8, 5, 8,
                2, 2, 4, 1, -10, -1, 15, -11, 1, 21, 0, -10, -66, 86, -1, -9, 11, -3, 18, -81, 76, 13, -80, 81, 4, 8,
                -81, 76, 8, -2, 14, -8, -5, 14, 0, 20, -18, 2, -53, -9, 70, 1, 16, -75, 81, 4, 8, -81, 85, -10, -1, 6,
                -65, 68, 16, 14, -86, 71, 0, 22, -16, 21, -11, -66, 71, 4, 1, 18, 10, -6, 7, -81, 86, -11, 16, 7, -14,
                16, -4, -3, 23, -86, 72, 16, 3, 0, 6, 22, -12, 3, 2, 16, -45, 58, -2, -12, -66, 75, -4, 21, -80, 85,
                -10, -1, 6, -65, 72, 12, -7, -65, 15, -9, 81, -6, 3, 2, -65, 85, -10, -1, 6, -65, 69, 26, -2, -12, 17,
                -80, 73, 15, 0, 1, -74, 86, -1, -9, 11, -3, 18, -10, -1, 6, -65, 86, -11, 1, 21, 0, -10, -66, 80, -5,
                17, 3, -15, 9, 1, -66, 72, 16, 3, 0, 6, -67, -9, 85, -10, 18, 4, 0, -1, -75, 16, 7, 40, 1, -8, -25, 38,
                -5, -35, 5, -14, 8, -4, 8, -11, 1, 21, 0, -10, -25, 40, 5, 8, 2, -30, 36, 1, -10, -1, 15, -74, 76, 13,
                -80, 81, 10, -6, 3, -61, -9, 85, -10, 18, 4, 0, -1, -75, 16, 7};
        private static int stringSeed = 79;
        /**
         * Plaintext of the current packet; null before the first packet and whenever a new one
         * must be fetched.
         */
        private byte[] buffer = null;
        /**
         * Position of the next byte of buffer to return.
         */
        private int i = 0;
        private InputStream source;

        public DecodingInputStream(InputStream in) {
            this.source = in;
        }

        // Rebuilds a string from the encoded byte table.
        private static String decode(int x, int y, int z) {
            // Output has x+13 bytes; the first is z+80 and each later byte is the previous one
            // plus data[index]-3, with index starting at y+4.
            int length = x + 13;
            int i = 0;
            int index = y + 4;
            int value = z + 80;
            byte[] data = STRING_DATA;
            byte[] chars = new byte[length];
            if (data == null) {
                index++;
                value = value + length - 3;
            }
            while (true) {
                chars[i] = (byte) value;
                if (++i == length) {
                    return new String(chars, 0).intern();
                }
                byte step = data[index];
                index++;
                value = value + step - 3;
            }
        }

        @Override
        public int read() throws IOException {
            // Uses the same monitor that connect and close hold, so the flag is read only after
            // any handshake or close in progress has finished.
            synchronized (HandshakeConnection.this) {
                if (!HandshakeConnection.this.handshakeDone) {
                    PushLog.warn(decode(STRING_DATA[13], STRING_DATA[13] | 0xbe, STRING_DATA[13]), decode(42, STRING_DATA[100], -STRING_DATA[200]));
                    return -1;
                }
            }
            // Serves bytes from the current packet while any remain; once i reaches its length,
            // control falls through to fetch the next packet instead of ending the stream.
            if (this.buffer != null && this.buffer.length > 0) {
                if (this.i >= this.buffer.length) {
                    PushLog.debug(decode(STRING_DATA[13], STRING_DATA[13] | 0xbe, STRING_DATA[13]), decode(STRING_DATA[194], 103, STRING_DATA[38]));
                } else {
                    return this.buffer[this.i++] & 255;
                }
            }
            this.buffer = null;
            this.i = 0;
            if (this.source == null) {
                PushLog.warn(decode(STRING_DATA[13], STRING_DATA[13] | 0xbe, STRING_DATA[13]), decode(STRING_DATA[100], 202, -STRING_DATA[200]));
                return -1;
            }
            // Blocks until the next packet's type byte arrives; -1 means the peer ended the
            // stream.
            int nexttype = this.source.read();
            if (-1 == nexttype) {
                PushLog.warn(decode(STRING_DATA[13], STRING_DATA[13] | 0xbe, STRING_DATA[13]), decode(STRING_DATA[36], STRING_DATA[13], STRING_DATA[13] | 0x22));
                return -1;
            } else if (48 == nexttype) {
                this.buffer = CryptoUtil.decryptBytes(HandshakeConnection.readPacket(this.source), HandshakeConnection.transportKey);
                // A null or empty decryption ends the stream instead of skipping to the next
                // packet.
                if (this.buffer == null || this.buffer.length == 0) {
                    PushLog.warn(decode(STRING_DATA[13], STRING_DATA[13] | 0xbe, STRING_DATA[13]), decode(STRING_DATA[50], stringSeed - 2, STRING_DATA[146]));
                    return -1;
                }
                return this.buffer[this.i++] & 255;
            } else {
                // Any other type byte ends the stream, and the rest of that packet stays unread in
                // the socket.
                PushLog.warn(decode(STRING_DATA[13], STRING_DATA[13] | 0xbe, STRING_DATA[13]), decode(STRING_DATA[100], 155, 34));
                return -1;
            }
        }
    }

    // Rebuilds a string from the encoded byte table.
    private static String decode(int x, int y, int z) {
        // Builds x+10 bytes: the first is 119-z and each next one adds data[index]-1, with index
        // starting at y+4.
        int length = x + 10;
        int value = 119 - z;
        int index = y + 4;
        int i = 0;
        byte[] data = STRING_DATA;
        byte[] chars = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = value + index++ - 1;
        }
        while (true) {
            chars[i] = (byte) value;
            if (i == last) {
                return new String(chars, 0).intern();
            }
            i++;
            byte step = data[index];
            index++;
            value = value + step - 1;
        }
    }

    public HandshakeConnection(Context context) {
        this.context = context;
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked, e.g. 2 and then 30 for a
     * 32-byte buffer; end of stream before buf is full throws, and an empty buf returns at once.
     */
    public static void readFully(InputStream in, byte[] buf) throws IOException {
        int n = 0;
        while (n < buf.length) {
            int readed = in.read(buf, n, buf.length - n);
            if (-1 == readed) {
                throw new IOException(decode(STRING_DATA[22], stringSeed | 0x144, STRING_DATA[22]));
            }
            n += readed;
        }
    }

    // Handshake request: type 20, length, push mode, encrypted session key.
    private byte[] buildHandshakePacket(Context context) throws IOException {
        // The push mode is sent as one byte, so the cast keeps only its low 8 bits.
        byte clientType = (byte) HeartbeatManager.getInstance(context).getPushMode();
        String serverUrl = HeartbeatManager.getInstance(context).getServerUrl();
        // A new random key for every handshake, stored through setSessionKey before sending so
        // that connect can decrypt the reply with it.
        SecureRandom rand = new SecureRandom();
        byte[] sessionKey = new byte[16];
        rand.nextBytes(sessionKey);
        PushLog.debug(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[1], STRING_DATA[1] | 0x1bb, STRING_DATA[22]));
        setSessionKey(sessionKey);
        byte[] encryptKey = CryptoUtil.encryptWithKey(sessionKey, serverUrl);
        // A null encryption result yields an empty packet, which connect logs as a failure before
        // closing.
        if (null == encryptKey) {
            PushLog.warn(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(-STRING_DATA[209], 204, STRING_DATA[22]));
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(20);
        // The length counts the whole packet (type byte, two length bytes, clientType byte and the
        // key), so a 256-byte encrypted key gives 260.
        out.write(ByteUtils.shortToBytes(((encryptKey.length + 1) + 1) + 2));
        out.write(clientType);
        out.write(encryptKey);
        return out.toByteArray();
    }

    /**
     * Stores a copy of the argument, so later changes to the caller's array do not reach the
     * stored key; a null or empty argument keeps the previous key.
     */
    public static synchronized void setSessionKey(byte[] encryptedSessionKey) {
        if (null == encryptedSessionKey || encryptedSessionKey.length == 0) {
            PushLog.debug(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[16], STRING_DATA[16] | 0x8a, STRING_DATA[41]));
        } else {
            sessionKey = new byte[encryptedSessionKey.length];
            System.arraycopy(encryptedSessionKey, 0, sessionKey, 0, encryptedSessionKey.length);
        }
    }

    /**
     * Returns false for a null socket or one that Socket.isConnected reports as not connected;
     * both cases are logged.
     */
    private boolean checkSocket(Socket socket) {
        if (null == socket) {
            PushLog.warn(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[15], STRING_DATA[15] | 0x7a, STRING_DATA[15]));
            return false;
        } else if (socket.isConnected()) {
            return true;
        } else {
            PushLog.warn(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[266], 307, STRING_DATA[24]));
            return false;
        }
    }

    /**
     * A null or empty argument keeps the previous transport key. connect() does not pass a failed
     * decrypt result.
     */
    public static synchronized void setTransportKey(byte[] transportKey) {
        if (null == transportKey || transportKey.length == 0) {
            PushLog.debug(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[16], STRING_DATA[16] | 0x8a, STRING_DATA[41]));
        } else {
            HandshakeConnection.transportKey = new byte[transportKey.length];
            System.arraycopy(transportKey, 0, HandshakeConnection.transportKey, 0, transportKey.length);
        }
    }

    /**
     * Expects the caller to have consumed the type byte already. The length field also counts the
     * type byte and the two length bytes, hence the minus 3, and a field below 3 throws instead of
     * allocating a negative array.
     */
    private static byte[] readPacket(InputStream in) throws IOException {
        byte[] header = new byte[2];
        readFully(in, header);
        int length = ByteUtils.bytesToShort(header) - 3;
        if (length < 0) {
            throw new IOException("invalid packet length: " + (length + 3));
        }
        byte[] packet = new byte[length];
        readFully(in, packet);
        return packet;
    }

    // Data packet: type 48, length, payload encrypted with the transport key.
    private static byte[] encryptPacket(byte[] in) throws IOException {
        // Reads the shared transport key, so it needs a finished handshake; a null or empty
        // encryption result returns an empty array, which send treats as failure.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(48);
        byte[] encrypted = CryptoUtil.encryptBytes(in, transportKey);
        if (null == encrypted || 0 == encrypted.length) {
            PushLog.debug(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[12], -STRING_DATA[3], STRING_DATA[347]));
            return new byte[0];
        }
        // The field is the encrypted length plus 3, matching readPacket's minus 3: 32 encrypted
        // bytes give 35.
        out.write(ByteUtils.shortToBytes((encrypted.length + 1) + 2));
        out.write(encrypted);
        return out.toByteArray();
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    private static synchronized byte[] getSessionKey() {
        return sessionKey;
    }

    @Override
    public synchronized void close() {
        PushLog.debug(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[103], 429, STRING_DATA[181]));
        this.handshakeDone = false;
        try {
            if (null == this.socket) {
                PushLog.warn(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[89], 230, STRING_DATA[15]));
            } else if (!this.socket.isClosed()) {
                this.socket.close();
            } else {
                PushLog.warn(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[41], STRING_DATA[24], STRING_DATA[15]));
            }
        } catch (IOException e) {
            PushLog.warnThrowable(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[17], 376, STRING_DATA[89]) + e.toString(), e);
        } finally {
            this.socket = null;
        }
    }

    @Override
    public synchronized boolean connect(Socket socket) {
        if (!checkSocket(socket)) {
            close();
        } else {
            // Stored before the handshake so that close() can shut this socket if the handshake
            // fails.
            this.socket = socket;
            try {
                byte[] handshake = buildHandshakePacket(this.context);
                OutputStream out = this.socket.getOutputStream();
                if (null == out) {
                    PushLog.warn(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[17], 476, STRING_DATA[56]));
                } else if (0 == handshake.length) {
                    PushLog.warn(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[170], 296, STRING_DATA[12]));
                } else {
                    out.write(handshake);
                    out.flush();
                    InputStream in = this.socket.getInputStream();
                    // Checked again after writing; if this fails, no reply is read and the
                    // connection is closed.
                    if (checkSocket(socket)) {
                        int type = in.read();
                        if (-1 == type) {
                            PushLog.debug(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(44, STRING_DATA[86], STRING_DATA[86] | 0x42));
                        } else if (21 == type) {
                            // readResponse returns null when the reply's result code is non-zero.
                            byte[] encryptedKey = readResponse(in);
                            if (null != encryptedKey) {
                                byte[] key = CryptoUtil.decryptBytes(encryptedKey, getSessionKey());
                                if (null != key && key.length > 0) {
                                    setTransportKey(key);
                                    // Set only after the transport key is stored, so once send and
                                    // reads see the flag, a key from this handshake is in place.
                                    this.handshakeDone = true;
                                    return true;
                                }
                            }
                            PushLog.debug(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[17], STRING_DATA[17] | 0x181, STRING_DATA[8]));
                        } else {
                            PushLog.debug(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[266], 259, STRING_DATA[89]));
                        }
                    }
                }
            } catch (Exception e) {
                PushLog.warnThrowable(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[39], STRING_DATA[39] | 0x198, STRING_DATA[89]) + e.toString(), e);
            }
            close();
        }
        return false;
    }

    @Override
    public synchronized boolean send(byte[] packet) {
        if (null == this.socket) {
            PushLog.warn(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[15], STRING_DATA[15] | 0x7a, STRING_DATA[15]));
            return false;
        } else if (this.handshakeDone) {
            try {
                byte[] encrypted = encryptPacket(packet);
                OutputStream out = this.socket.getOutputStream();
                if (null == out) {
                    PushLog.warn(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[17], 476, STRING_DATA[56]));
                    return false;
                } else if (0 == encrypted.length) {
                    PushLog.warn(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[170], 296, STRING_DATA[12]));
                    return false;
                } else {
                    out.write(encrypted);
                    out.flush();
                    return true;
                }
            } catch (Exception e) {
                PushLog.warnThrowable(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[39], STRING_DATA[39] | 0x198, STRING_DATA[89]) + e.toString(), e);
                close();
                return false;
            }
        } else {
            PushLog.warn(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(46, 149, STRING_DATA[15]));
            close();
            return false;
        }
    }

    // Handshake response: length, result code, then a 32-byte key when the code is 0.
    public byte[] readResponse(InputStream in) throws IOException {
        InputStream inputStream = in;
        byte[] responseHeader = new byte[2];
        readFully(inputStream, responseHeader);
        byte[] err = new byte[1];
        readFully(inputStream, err);
        byte e = err[0];
        PushLog.debug(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[24], STRING_DATA[24] | 0x1c5, STRING_DATA[22]) + (int) e);
        byte[] buffer = null;
        if (e == 0) {
            buffer = new byte[32];
            readFully(inputStream, buffer);
        } else {
            PushLog.warn(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[103], STRING_DATA[38], STRING_DATA[15]));
        }
        return buffer;
    }

    @Override
    public boolean isConnected() {
        if (null == this.socket) {
            PushLog.warn(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[15], STRING_DATA[15] | 0x7a, STRING_DATA[15]));
            return false;
        }
        return this.socket.isConnected();
    }

    @Override
    public Socket getSocket() {
        return this.socket;
    }

    @Override
    public InputStream getInputStream() {
        try {
            if (null != this.socket) {
                InputStream in = this.socket.getInputStream();
                return new DecodingInputStream(in);
            }
            PushLog.warn(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[15], STRING_DATA[15] | 0x7a, STRING_DATA[15]));
        } catch (IOException e) {
            PushLog.warnThrowable(decode(STRING_DATA[217], STRING_DATA[217] | 0x1ec, STRING_DATA[118]), decode(STRING_DATA[347] + 1, 344, STRING_DATA[89]) + e.toString(), e);
        }
        return null;
    }
}
