/*
 * Writes outgoing data to the connection's writer: packets, a status line, the stream header and
 * the stream close. writePacket, sendPendingPacket and closeStream hold the writer's monitor while
 * they write and flush, so their output cannot interleave; writeStreamHeader writes without that
 * lock. Packets and the status line are each followed by the same decoded suffix and flushed at
 * once. sendPacket notifies the connection's send listeners only after a write that did not throw,
 * and packets carrying a stats tag have their XML size recorded with TrafficRecorder.
 */
package com.xiaomi.smack;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.smack.packet.Packet;
import com.xiaomi.smack.util.DeviceInfo;
import com.xiaomi.smack.util.TextCodec;
import com.xiaomi.smack.util.TrafficRecorder;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

class PacketWriter {
    private static int keySeed = 244;
    private SocketConnection connection;
    private Writer writer;
    private static final byte[] encodedBytes = { 18, -103, -119, 49, -74, 3, 60, 33, -70, 3, 18, 8, -5, 13, 46, 33, -71, 4, 17, 5, -1, 53, 33, 19, -62, 5, 8, 19, 10, -6, 57, -51, 5, 8, 19, 10, -6, 53, 9, -49, 5, 8, 19, 10, -6, 57, -51, 5, 8, 19, 10, -6, -73, 2, 60, 33, -82, 17, 7, 4, 1, 63, -51, 5, 8, 19, 10, -6, 54, 33, -80, 17, 81, -80, 23, -7, 5, 16, 0, 7, 55, 33, -9, 7, 1, 25, -78, 11, 56, 33, -61, -6, 7, 6, 4, 2, 61, 33, -79, 18, 11, 45, 33, -66, -1, 2, 5, 61, 33, -77, 21, -1, 52, 33, -82, 17, 7, 4, 1, 60, 33, -80, 17, 81 };

    // Builds a string from a start value and the deltas stored in encodedBytes.
    private static String decodeString(int len, int start, int index) {
        // The buffer is 18 - len bytes long, so len must be below 18. The first byte is 13 +
        // start, and each later byte is the previous value minus the next encodedBytes entry plus
        // 6, reading from index + 5. For example, start 50 gives 63, and an entry of 2 then gives
        // 67.
        byte[] buf = new byte[18 - len];
        int value = 13 + start;
        byte[] bytes = encodedBytes;
        int pos = index + 4;
        int count = 0;
        if (bytes == null) {
            value = pos + -(buf.length) + 6;
        }
        while (true) {
            buf[count] = (byte) value;
            count++;
            if (count == buf.length)
                return (new String(buf, 0)).intern();
            pos++;
            value = value + -bytes[pos] + 6;
        }
    }

    protected PacketWriter(SocketConnection connection) {
        this.connection = connection;
        // Keeps the writer the connection holds at construction; every method here writes to and
        // locks on this captured object.
        writer = connection.writer;
    }

    private void writePacket(Packet packet) throws XmppException {
        synchronized (writer) {
            try {
                String xml = packet.toXML();
                // The recorded traffic size below is measured on the XML alone, without this
                // appended suffix.
                writer.write(xml + decodeString(encodedBytes[77], encodedBytes[78], encodedBytes[7]));
                writer.flush();
                String tag = packet.getStatsTag();
                if (!TextUtils.isEmpty(tag))
                    TrafficRecorder.record(connection.service, tag,
                            TrafficRecorder.getSize(xml), false, System.currentTimeMillis());
            } catch (IOException e) {
                // The IOException is wrapped so callers only handle XmppException; because the
                // throw comes before the stats call, a failed write is never counted.
                throw new XmppException(e);
            }
        }
    }

    void clearPending() {
        connection.sendListeners.clear();
    }

    public void sendPacket(Packet packet) throws XmppException {
        writePacket(packet);
        // Runs only if writePacket returned normally, so listeners never see a packet whose write
        // or flush failed.
        connection.notifySendListeners(packet);
    }

    public void closeStream() throws IOException {
        synchronized (writer) {
            // A write failure here propagates as a raw IOException, unlike the wrapped failures of
            // writePacket.
            writer.write(decodeString(encodedBytes[53], encodedBytes[53] | 0x2d, encodedBytes[0]));
            writer.flush();
        }
    }

    void writeStreamHeader() throws IOException {
        StringBuilder builder = new StringBuilder();
        builder.append(decodeString(encodedBytes[17], encodedBytes[17] | 0x2b, (encodedBytes[17] | 0x2b) & 0xf2));
        builder.append(decodeString(encodedBytes[58], encodedBytes[23], 109));
        builder.append(decodeString(encodedBytes[78], encodedBytes[23], -encodedBytes[31]));
        // The host is inserted without TextCodec escaping, while the model, the build incremental,
        // the token and the locale below are escaped.
        builder.append(decodeString(encodedBytes[13], encodedBytes[23], encodedBytes[72])).append(connection.getHost()).append(decodeString(encodedBytes[18], encodedBytes[110], encodedBytes[20]));
        builder.append(decodeString(encodedBytes[17], encodedBytes[23], keySeed & 0x14f));
        builder.append(decodeString(encodedBytes[28], encodedBytes[23], encodedBytes[87])).append(TextCodec.escape(Build.MODEL)).append(decodeString(encodedBytes[18], encodedBytes[110], encodedBytes[20]));
        builder.append(decodeString(encodedBytes[13], encodedBytes[23], encodedBytes[14] + 1)).append(TextCodec.escape(Build.VERSION.INCREMENTAL)).append(decodeString(encodedBytes[18], encodedBytes[110], encodedBytes[20]));
        // The extra-info fragment is added only when a value exists; it is inserted unescaped.
        String extraInfo = DeviceInfo.getExtraInfo();
        if (extraInfo != null)
            builder.append(decodeString(encodedBytes[13] - 1, encodedBytes[23], 93)).append(extraInfo).append(decodeString(encodedBytes[18], encodedBytes[110], encodedBytes[20]));
        // The value 8 is a fixed number written into the header, not a value read from the
        // connection.
        builder.append(decodeString(encodedBytes[13] - 1, encodedBytes[23], 104)).append(8).append(decodeString(encodedBytes[18], encodedBytes[110], encodedBytes[20]));
        builder.append(decodeString(encodedBytes[38], encodedBytes[23], 85)).append(TextCodec.escape(connection.getToken())).append(decodeString(encodedBytes[18], encodedBytes[110], encodedBytes[20]));
        builder.append(decodeString(encodedBytes[87], encodedBytes[23], 98)).append(connection.getUser()).append(decodeString(encodedBytes[18], encodedBytes[110], encodedBytes[20]));
        builder.append(decodeString(encodedBytes[38], encodedBytes[23], encodedBytes[5])).append(TextCodec.escape(Locale.getDefault().toString())).append(decodeString(encodedBytes[18], encodedBytes[110], encodedBytes[20]));
        byte[] certificate = connection.getConfiguration().getCertificate();
        if (certificate != null)
            builder.append(decodeString(encodedBytes[13], encodedBytes[23], encodedBytes[20])).append(Base64.encodeToString(certificate, 10)).append(decodeString(encodedBytes[18], encodedBytes[110], encodedBytes[20]));
        // Closes the opening element; the whole header is written and flushed in one call.
        builder.append(decodeString(encodedBytes[18], encodedBytes[3], encodedBytes[20]));
        writer.write(builder.toString());
        writer.flush();
    }

    public void sendPendingPacket() throws XmppException {
        synchronized (writer) {
            try {
                writer.write(connection.getStatus() + decodeString(encodedBytes[77], encodedBytes[78], encodedBytes[7]));
                writer.flush();
                // The start uptime is recorded only after the status line was flushed without an
                // IOException.
                connection.recordStartUptime();
                return;
            } catch (IOException e) {
                throw new XmppException(e);
            }
        }
    }
}
