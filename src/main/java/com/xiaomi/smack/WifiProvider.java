/*
 * Builds a signed login-style message packet from a client's login info and the connection's ping
 * statistics, and turns packets into XML. MessagePacket's constructor gathers token, channel,
 * user, packet id, extras and optional ping data into a map, signs it for two auth methods, then
 * adds the same values as XML extensions. IqPacket adds a type attribute and an optional
 * PushPacket to its XML. Every key, tag name and fixed value comes from a decode method that
 * expands a byte table into text. send builds a MessagePacket, passes it to addConnectionListener
 * and logs its id.
 */
package com.xiaomi.smack;

import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.channel.commonutils.string.SignUtils;
import com.xiaomi.push.service.PushClientManager.ClientLoginInfo;
import com.xiaomi.smack.packet.Packet;
import com.xiaomi.smack.packet.PushPacket;
import com.xiaomi.smack.packet.XmlElement;
import com.xiaomi.smack.util.TextCodec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 构造消息包并通过连接发送
 */
public class WifiProvider {
    public WifiProvider() {
    }

    /**
     * An inner (non-static) class, so each instance belongs to an enclosing WifiProvider; send
     * creates it through this. All its keys, tag names and fixed values come from decode over the
     * table below, so editing one entry can change several strings at once.
     */
    public class MessagePacket extends Packet {
        private static final byte[] data = {55, 40, 64, 44, -26, 7, 6, 8, -7, 4, 12, 4, 17, 10, -12, 4, 6, 61, -51, -10, 4,
                -7, 5, 6, -7, -4, 23, 0, -17, 2, 4, 1, 12, 10, -13, 14, -5, 13, -10, 5, 4, 50, 29, -10, 5, 4, 7, 13, -1,
                -3, 4, 13, 29, -33, 17, -16, 2, -10, 3, 2, 54, 23, -10, 15, -62, 58, -70, 60, 23, -11, 16, -62, -3, 9,
                -9, 2, 9, -7, 9, 4, 7, 4, 8, -6, -3, 1, 7, 41, 29, 17, 10, -12, 4, 6, 30, -33, 17, -16, 2, 7, 52, 29,
                -3, 1, 7, 7, 41, 29, -7, -1, -4, 19, 7, 0, -17, 2, 4, 1, 15, -49, -5, -3, 12, 40, -36, -5, -3, 12, 70,
                17, 10, -12, 4, 6, 30, -36, 20, -16, 9};
        private static int seed = 148;

        // 解码内置的字符串
        private static String decode(int pos, int step, int len) {
            // Returns pos+1 bytes. The first byte is len+34, and each next byte is the previous
            // one minus data[index] plus 2, where index starts at step+4 and moves up one entry
            // per byte. For example, pos 3 gives 4 bytes and reads the entries at step+4, step+5
            // and step+6.
            int index = step + 4;
            int passSeed = len + 34;
            byte[] rawData = data;
            int length = pos + 1;
            int count = 0;
            byte[] buf = new byte[length];
            if (rawData == null) {
                index++;
                passSeed = length - passSeed + 2;
            }
            while (true) {
                buf[count++] = (byte) passSeed;
                // new String(bytes, 0) turns each byte into one char with a zero high byte, so
                // negative bytes become chars 128 to 255. intern makes repeated calls return one
                // shared instance.
                if (count == length) return new String(buf, 0).intern();
                int s = rawData[index];
                index++;
                passSeed = passSeed + (-s) + 2;
            }
        }

        public MessagePacket(ClientLoginInfo info, String type, Connection cj) {
            // extra holds the values that are signed. The same values are later added as XML
            // elements, so the signature covers only what is put in this map.
            Map<String, String> extra = new HashMap<>();
            // The ping count is read before the ping fields may be reset below, so it is the count
            // built up since the last reset.
            int count = cj.getPingCount();
            extra.put(decode(data[7], 68, 65), type);
            extra.put(decode(data[9], data[31], 82), info.token);
            extra.put(decode(data[58], 98, data[2] + 1), info.channelId);
            extra.put(decode(data[58], data[58] | 36, 68), info.userId);
            extra.put(decode(data[31], data[87] + 1, data[128] + 1), getPacketId());
            extra.put(decode(data[31], 76, 82), decode(data[73], data[7], 86));
            // flag picks one of two fixed values for the same key. The element built further down
            // repeats this choice, so the signed value and the element text agree.
            if (info.flag) {
                extra.put(decode(data[58], 77, 73), decode(data[27], data[31], data[63]));
            } else {
                extra.put(decode(data[58], 77, 73), decode(data[27], data[31], data[35]));
            }
            String minfo = null;
            // Ping stats are attached only when a last ping time above 0 has been recorded. Both
            // counters are then reset on the connection, so one set of stats goes into at most one
            // packet. For example, count 3 and time 1500 are formatted together into minfo, and
            // then both reset calls run.
            if (cj.getLastPingTime() > 0) {
                minfo = String.format(decode(data[63], data[60] - 1, data[2] + 1), new Object[]{Integer.valueOf(count), Long.valueOf(cj.getLastPingTime())});
                extra.put(decode(data[31], data[42] - 1, 78), minfo);
                cj.resetPingCount();
                cj.resetLastPingTime();
            }
            // A null or empty clientExtra still goes into the map as an empty string, so the key
            // is always in the signed set. The map gets the raw text, while the element below gets
            // the escaped text.
            if (!TextUtils.isEmpty(info.clientExtra)) {
                extra.put(decode(-data[69], data[12], data[2] + 1), info.clientExtra);
            } else {
                extra.put(decode(-data[69], data[12], data[2] + 1), "");
            }
            if (!TextUtils.isEmpty(info.cloudExtra)) {
                extra.put(decode(data[13], 104, data[2] + 1), info.cloudExtra);
            } else {
                extra.put(decode(data[13], 104, data[2] + 1), "");
            }
            String chid = null;
            // Only two authMethod values produce a signature. For any other value chid stays null,
            // and the signature element is given null text. authMethod must be non-null here
            // because equals is called on it.
            if (info.authMethod.equals(decode(data[13], 85, data[60]))) {
                chid = SignUtils.sign(info.authMethod, null, extra, info.securityKey);
            } else if (info.authMethod.equals(decode(data[13], data[13] | 33, data[60]))) {
                chid = SignUtils.sign(info.authMethod, null, extra, info.securityKey);
            } else {
                info.authMethod.equals(decode(data[13], 125, data[60]));
            }

            // The recipient is the same fixed value that was put in the map above, and channel and
            // user also match the signed entries.
            setChannelId(info.channelId);
            setFrom(info.userId);
            setTo(decode(data[73], data[7], 86));
            setSession(info.session);
            // Elements are added in a fixed order: token, the flag-chosen value, signature, auth
            // method, client extra, cloud extra and, if present, ping stats. toXml writes whatever
            // getExtensions returns, in iterator order.
            XmlElement bytes = new XmlElement(decode(data[9], data[31], 82), null, null, null);
            bytes.setText(info.token);
            addExtension(bytes);
            XmlElement msgPayloadType = new XmlElement(decode(data[58], 77, 73), null, null, null);
            if (info.flag) {
                msgPayloadType.setText(decode(data[27], data[31], data[63]));
            } else {
                msgPayloadType.setText(decode(data[27], data[31], data[35]));
            }

            addExtension(msgPayloadType);
            XmlElement msgBytes = new XmlElement(decode(data[29], data[6], 81), null, null, null);
            msgBytes.setText(chid);
            addExtension(msgBytes);
            XmlElement token = new XmlElement(decode(data[22], data[42], 75), null, null, null);
            // An empty or null authMethod falls back to the fixed value that the last branch of
            // the signing check compares against.
            if (!TextUtils.isEmpty(info.authMethod)) {
                token.setText(info.authMethod);
            } else {
                token.setText(decode(data[13], 125, data[60]));
            }

            addExtension(token);
            XmlElement privateId = new XmlElement(decode(-data[69], data[12], data[2] + 1), null, null, null);
            // Null becomes an empty string, and any other text is escaped with TextCodec before it
            // is placed in the element.
            privateId.setText(info.clientExtra == null ? "" : TextCodec.escape(info.clientExtra));
            addExtension(privateId);
            XmlElement authPkgInfo = new XmlElement(decode(data[13], 104, data[2] + 1), null, null, null);
            authPkgInfo.setText(info.cloudExtra == null ? "" : TextCodec.escape(info.cloudExtra));
            addExtension(authPkgInfo);
            // minfo is non-empty only when the ping branch ran, so this element appears exactly
            // when ping stats were put in the signed map.
            if (!TextUtils.isEmpty(minfo)) {
                XmlElement sinfo = new XmlElement(decode(data[31], data[42] - 1, 78), null, null, null);
                sinfo.setText(minfo);
                addExtension(sinfo);
            }
        }

        @Override
        public String toXml() {
            // Writes an opening fragment, then id, to, from and channel attributes, each only when
            // non-null and each closed by a decoded suffix. to, from and channel are escaped; the
            // packet id is appended as is. The extension XML and a closing fragment follow.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(decode(data[22], 120, -data[4]));
            if (getPacketId() != null) {
                stringBuilder.append(decode(data[58], 101, data[128] + 1) + getPacketId() + decode(data[31], data[22], data[27]));
            }

            String message;
            if (getTo() != null) {
                message = TextCodec.escape(getTo());
                stringBuilder.append(decode(data[58], data[58] | 92, (data[58] | 92) & 498))
                        .append(message).append(decode(data[31], data[22], data[27]));
            }

            if (getFrom() != null) {
                message = TextCodec.escape(getFrom());
                stringBuilder.append(decode(data[22], 34, 68)).append(message).append(decode(data[31], data[22], data[27]));
            }

            if (getChannelId() != null) {
                message = TextCodec.escape(getChannelId());
                stringBuilder.append(decode(data[22], 80, data[2] + 1)).append(message).append(decode(data[31], data[27], data[27]));
            }

            if (getExtensions() != null) {
                Iterator iterator = getExtensions().iterator();

                while (iterator.hasNext()) {
                    XmlElement payload = (XmlElement) iterator.next();
                    stringBuilder.append(payload.toXml());
                }
            }
            stringBuilder.append(decode(data[6], 114, -data[4]));
            return stringBuilder.toString();
        }
    }

    /**
     * A static nested packet whose XML also carries a type attribute and an optional PushPacket.
     * It has its own table and its own decode, separate from MessagePacket's.
     */
    public static class IqPacket extends Packet {
        private static final byte[] data = {100, 33, 5, -60, -29, 1, -13, 2, 1, 47, 26, -6, 8, 10, 39, 26, -6, 8, 10, 39,
                26, -81, 12, -15, -3, 8, -9, 81, -29, 4, 49, 26, -68, -6, -2, 4, 38, 26, 4, 38, 26, 12, -52, -8, -6, 9,
                37, -39, -8, -6, 9, 67};
        private static int seed = 114;
        private IqType type;

        // 解码内置的字符串
        private static String decode(int step, int pos, int len) {
            // Returns 14 - len bytes. The first byte is pos+32, and each next byte is the previous
            // one minus data[idx] minus 1. idx is moved to step+5 before the first read. For
            // example, len 7 gives 7 bytes.
            byte[] rawData = data;
            int length = 14 - len;
            int idx = step + 4;
            int count = 0;
            int passSeed = pos + 32;
            byte[] buf = new byte[length];
            if (rawData == null) {
                passSeed = idx - passSeed - 1;
            }

            while (true) {
                buf[count] = (byte) passSeed;
                if (count == length - 1) return new String(buf, 0).intern();
                idx++;
                count++;
                int s = rawData[idx];
                passSeed = passSeed + (-s) - 1;
            }
        }

        public IqPacket() {
        }

        @Override
        public String toXml() {
            StringBuilder message = new StringBuilder();
            // seed is 114, so seed >>> 2 is 28 here, and seed >>> 2 >>> 2 at the end of the method
            // is 7.
            message.append(decode(42, seed >>> 2, data[12]));
            String payload;
            if (getPacketId() != null) {
                message.append(decode(data[1], 73, data[13]) + getPacketId() + decode(data[5] - 1, data[7], data[22]));
            }

            if (getTo() != null) {
                payload = TextCodec.escape(getTo());
                message.append(decode(24, 84, data[13])).append(payload).append(decode(data[5] - 1, data[7], data[22]));
            }

            if (getFrom() != null) {
                payload = TextCodec.escape(getFrom());
                message.append(decode(data[5], 70, data[12])).append(payload).append(decode(data[5] - 1, data[7], data[22]));
            }

            if (getChannelId() != null) {
                payload = TextCodec.escape(getChannelId());
                message.append(decode(data[10] + 1, data[5] - 1, data[5] - 1 | 7)).append(payload).append(decode(data[5] - 1, data[7], data[22]));
            }

            // type is null until setType is called. setType never stores null, so after any call
            // the typed branch is the one taken.
            if (this.type == null) {
                message.append(decode(data[22] - 1, 84, data[5] - 1));
            } else {
                message.append(decode(-data[11], 84, data[12])).append(getType()).append(decode(-data[5], data[7], data[22]));
            }

            if (getExtensions() != null) {
                Iterator packet = getExtensions().iterator();
                while (packet.hasNext()) {
                    XmlElement element = (XmlElement) packet.next();
                    message.append(element.toXml());
                }
            }

            // The PushPacket, if any, is written after all extensions and just before the closing
            // fragment.
            PushPacket pushPacket = getPushPacket();
            if (pushPacket != null) {
                message.append(pushPacket.toXml());
            }

            message.append(decode(data[46] - 1, seed >>> 2, seed >>> 2 >>> 2));
            return message.toString();
        }

        /**
         * Null maps to DEFAULT, so once set, the field never goes back to null.
         */
        public void setType(IqType type) {
            if (type == null) {
                this.type = IqType.DEFAULT;
            } else {
                this.type = type;
            }
        }

        public IqType getType() {
            return this.type;
        }

        /**
         * A closed set of two instances, told apart by their decoded text. The private constructor
         * stops callers from creating others.
         */
        public static class IqType {
            private static final byte[] data = {15, 92, -58, 105, 13, -14, -2, 9, -8, -13, 0, 3, -3};
            private static int seed = 147;
            // 未指定类型时使用
            public static final IqType DEFAULT = new IqType(decode(data[10], data[10], data[10]).intern());
            /**
             * 5 & seed is 1, because 147 has its lowest bit set and its 4 bit clear, so all three
             * arguments are 1.
             */
            public static final IqType ALTERNATE = new IqType(decode(5 & seed, 5 & seed, 5 & seed).intern());
            private String value;

            // 解码内置的字符串
            private static String decode(int len, int step, int pos) {
                // Returns 6 - pos bytes. It starts from 114 - step*13 and subtracts data[index]
                // for each next byte, with index starting at len*5+4. It does not intern; the
                // constants above intern the result themselves.
                int index = len * 5 + 4;
                byte[] rawData = data;
                int count = 0;
                int length = 6 - pos;
                int passSeed = 114 - step * 13;
                byte[] buf = new byte[length];
                if (rawData == null) {
                    passSeed = length - 1 - index++;
                }

                while (true) {
                    buf[count] = (byte) passSeed;
                    if (count == length - 1) return new String(buf, 0);
                    count++;
                    int s = rawData[index];
                    index++;
                    passSeed = passSeed + (-s);
                }
            }

            private IqType(String value) {
                this.value = value;
            }

            /**
             * The input is lowercased with the default locale and compared with each constant's
             * text, ALTERNATE first. Both unknown text and null return null.
             */
            public static IqType fromString(String type) {
                if (type == null) {
                    return null;
                } else {
                    type = type.toLowerCase();
                    return ALTERNATE.toString().equals(type) ? ALTERNATE : (DEFAULT.toString().equals(type) ? DEFAULT : null);
                }
            }

            @Override
            public String toString() {
                return this.value;
            }

        }
    }

    private static final byte[] data = {110, 48, -53, 89, 8, 14, 0, -6, 19, 28, -64, -5, -3, 12, 70, -71, 7, 41};
    private static int seed = 37;

    // 解码内置的字符串
    private static String decode(int pos, int step, int len) {
        // Returns 15 - pos*4 bytes, so pos must be at most 3 to keep the length positive; pos 3
        // gives 3 bytes. The first byte is len*3+83, and each next byte subtracts data[index] and
        // adds 2. index is bumped to step+5 before the first read.
        byte[] rawData = data;
        int index = step + 4;
        int length = 15 - pos * 4;
        byte[] buf = new byte[length];
        int passSeed = len * 3 + 83;
        int count = 0;
        if (rawData == null) {
            passSeed = index - passSeed + 2;
        }
        while (true) {
            index++;
            buf[count] = (byte) passSeed;
            if (count == length - 1) return new String(buf, 0);
            count++;
            int s = rawData[index];
            passSeed = passSeed + (-s) + 2;
        }
    }

    /**
     * The token argument becomes the constructor's type value, the first entry in the signed map.
     * Building the packet reads and may reset the connection's ping stats, so repeated calls
     * report a given set of stats at most once.
     */
    public void send(ClientLoginInfo info, String token, Connection conn) throws XmppException {
        MessagePacket messagePacket = new MessagePacket(info, token, conn);
        conn.addConnectionListener(messagePacket);
        // s is taken from the table and feeds all three decode arguments, with s - 1 as the step,
        // to build the log prefix placed before the packet id.
        byte s = data[6];
        Logger.log(decode(s, s - 1, data[6]).intern() + messagePacket.getPacketId());
    }

}
