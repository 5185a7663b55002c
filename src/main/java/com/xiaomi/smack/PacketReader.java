/*
 * Reads the connection's XML input stream and turns recognised top-level elements into packets
 * handed to every receive listener. The constructor calls initThread, which builds a
 * PacketReaderThread around this reader, and start launches that thread; parsePackets is the
 * reading loop, which runs until the shared stopped flag is set or the document ends. One
 * element's attributes update the configuration host, supply the session id passed to
 * onSessionCreated, and may produce a synthesized IQ SET packet. Stream errors and end of input go
 * through notifyError, which sets stopped first and then reports a numeric code to the connection.
 */
package com.xiaomi.smack;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.smack.packet.IqPacket;
import com.xiaomi.smack.packet.Packet;
import com.xiaomi.smack.util.PacketParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class PacketReader {
    private static int keySeed = 181;
    private XmlPullParser xmlParser;
    private Thread readerThread;
    private SocketConnection connection;
    private boolean stopped;
    private static final byte[] encodedBytes = { 116, 29, 7, 76, -12, 0, 4, 54, 11, 0, -73, 11, 1, -4, -5, 9, 0, 62, -65, -3, 11, 56, -71, 69, 2, -53, -11, 12, 52, -55, 1, 4, -19, -1, 3, 13, -14, 69, -58, -12, 7, 1, 73, -77, -2, 3, 12, -2, -14, 0, 70, -65, 13, -12, 8, -14, 3, 15, -2, -2, -14, 13, 4, -3, -1, -13, 82, -73, -10, 83, -83, 11, -13, 1, 16, -11, -8, 9, 66, 12, -73, 2, -7, -1, -3, 13, 69, -84, 12, 3, 69, -69, -19, 21, -2, -11, -4, 11, -6, 1, 64, 8, -14, 0, 18, -6, 2, -7, -5, 10, 22, -17, 4, 5, -5, 7, 6, 12, -2, -8, 17, 26, -83, 14, -13, -4, 17, -13, 82, -67, -9, -3, -4, 14, 69, -84, 12, 3, 69, -67, -12, 1, 0, 9, 2, -17, 11, -6, 1, 78, -79, -3, 82, -84, 11, -4, 8, -10, -6, 1, 84, -72, 7, -15, 0, 11, -9, 9, 1, 56, 12, -76, 11, -18, -1, 84, -69, -7, 7, -8, 8, -9, -6, 84, -78, 13, -12, 8, 40, -12, 3, 2, -8, -8, 9, -8, 11, 60, -63, -3, 8, -2, -5, -26, 12, -2, -8, 75, -48, -17, -2, -8, 6, -15, 84, -50, -19, 4, -3, -1, -13, 82, -8, -5, 7, -11, 0, 7, -9, 7, 2, -2, 13, -14, 14, -9, 11, -2, -3, -1, 2, 13, 4, -12, -72, -7, -4, -1, 55, -13, 0, 3, -3 };

    // Builds a string from a start value and the deltas stored in encodedBytes.
    private static String decodeString(int start, int index, int last) {
        // The first byte is start plus 32, and buf holds last + 1 bytes; each later byte subtracts
        // the next delta, read from encodedBytes starting at index + 4. For example, start 10
        // gives 42, and a delta of 3 then gives 39.
        int value = start + 32;
        int length = last + 1;
        int pos = index + 4;
        int i = -1;
        byte[] bytes = encodedBytes;
        byte[] buf = new byte[length];
        int end = length - 1;
        if (bytes == null) {
            int prev = pos;
            pos++;
            value = prev + -end;
        }
        while (true) {
            i++;
            buf[i] = ((byte) (value));
            if (i == end) {
                // The String(byte[], int) constructor with a high byte of 0 maps each byte to the
                // char of the same low 8 bits; intern returns the shared canonical instance, so
                // repeated calls give the same object.
                return new String(buf, 0).intern();
            }
            byte delta = bytes[pos];
            pos++;
            value += -delta;
        }
    }

    protected PacketReader(SocketConnection connection) {
        this.connection = connection;
        initThread();
    }

    /**
     * Parser helpers may return null for elements that yield no packet, and those are dropped
     * here. Each entry of the connection's receiveListeners map gets the packet in the map's
     * iteration order.
     */
    private void dispatchPacket(Packet packet) {
        if (packet == null)
            return;
        for (Connection.ListenerEntry listenerWrapper : connection.receiveListeners.values())
            listenerWrapper.processPacket(packet);
    }

    private void initParser() throws XmlPullParserException {
        // A fresh parser is built on every call, so each run of parsePackets starts from the
        // connection's current reader rather than from leftover parser state.
        xmlParser = XmlPullParserFactory.newInstance().newPullParser();
        // Enables a parser feature named by a decoded string before any input is attached.
        xmlParser.setFeature(decodeString(-encodedBytes[161], encodedBytes[5], encodedBytes[5] | 0x39), true);
        xmlParser.setInput(connection.reader);
    }

    final void parsePackets() {
        // Holds the name of the most recent start tag so the end-of-document exception can say
        // which element was last seen.
        String element = "";
        try {
            initParser();
            int eventType = xmlParser.getEventType();
            do {
                // The connection's activity time is refreshed on every parser event, including
                // text and end tags, not only on whole packets.
                connection.updateActiveTime();
                if (eventType == XmlPullParser.START_TAG) {
                    element = xmlParser.getName();
                    if (xmlParser.getName().equals(decodeString(-encodedBytes[43], 97, encodedBytes[116]))) {
                        dispatchPacket(PacketParserUtils.parsePacket(xmlParser));
                    }
                    else if (xmlParser.getName().equals(decodeString(encodedBytes[42], 188, encodedBytes[12]))) {
                        dispatchPacket(PacketParserUtils.parseConnectionPacket(xmlParser, connection));
                    }
                    else if (xmlParser.getName().equals(decodeString(80, 227, encodedBytes[2]))) {
                        dispatchPacket(PacketParserUtils.parseBasicPacket(xmlParser));
                    }
                    else if (xmlParser.getName().equals(decodeString(encodedBytes[69], 235, encodedBytes[113]))) {
                        // Stays empty if the element has no matching attribute, and
                        // onSessionCreated is still called with that empty value.
                        String sessionId = "";
                        for (int i = 0; i < xmlParser.getAttributeCount(); i = (i + 1))
                            if (xmlParser.getAttributeName(i).equals(decodeString(encodedBytes[50], keySeed + 4, encodedBytes[34])))
                                connection.configuration.setHost(xmlParser.getAttributeValue(i));
                            else if (xmlParser.getAttributeName(i).equals(decodeString(-encodedBytes[129], -encodedBytes[129] | 0x98, encodedBytes[54])))
                                sessionId = xmlParser.getAttributeValue(i);
                            else if (decodeString(80, 234, encodedBytes[12]).equals(xmlParser.getAttributeName(i))) {
                                String attributeValue = xmlParser.getAttributeValue(i);
                                IqPacket iqPacket = new IqPacket();
                                // To and from are set to the same decoded address. The attribute's
                                // value is copied under the same attribute name into an IQ of type
                                // SET, which goes to the same listeners as parsed packets.
                                iqPacket.setTo(decodeString(encodedBytes[74], encodedBytes[5], encodedBytes[5]));
                                iqPacket.setFrom(decodeString(encodedBytes[74], encodedBytes[5], encodedBytes[5]));
                                iqPacket.putAttribute(decodeString(80, 234, encodedBytes[12]), attributeValue);
                                iqPacket.setType(IqPacket.IqType.SET);
                                dispatchPacket(iqPacket);
                            }
                        connection.onSessionCreated(sessionId);
                    }
                    else if (xmlParser.getName().equals(decodeString(encodedBytes[23], encodedBytes[23] | 0xb0, encodedBytes[6]))) {
                        // The thrown XmppException is caught by this method's own catch, so a
                        // stream error element ends in notifyError(9, ex) unless the reader was
                        // already stopped.
                        throw new XmppException(PacketParserUtils.parseError(xmlParser));
                    }
                    else if (xmlParser.getName().equals(decodeString(87, 106, encodedBytes[116]))) {
                        // Advances one event to the first child and compares that child's name. A
                        // match reports code 6, which sets stopped so the loop ends after its next
                        // parser event.
                        xmlParser.next();
                        if (xmlParser.getName().equals(decodeString(-encodedBytes[43], keySeed | 8, encodedBytes[109]))) {
                            notifyError(6, null);
                        }
                    }
                    else if (xmlParser.getName().equals(decodeString(encodedBytes[78], encodedBytes[78] | 0x25, encodedBytes[34]))) {
                        dispatchPacket(PacketParserUtils.parseExtraPacket(xmlParser));
                    }
                }
                else if ((eventType == XmlPullParser.END_TAG)
                        && (xmlParser.getName().equals(decodeString(encodedBytes[69], 235, encodedBytes[113])))) {
                    // Reaching the end tag of the session element reports code 13 and stops the
                    // loop.
                    notifyError(13, null);
                }
                // Blocks on the connection's reader until the next event. Setting stopped, whether
                // from stop() or notifyError, only takes effect once this call returns.
                eventType = xmlParser.next();
            } while (!stopped && eventType != XmlPullParser.END_DOCUMENT);
            // The end of the document is turned into an exception carrying the last element name
            // and the user, so it reaches listeners through the same error path as I/O failures.
            // If the loop ended because stopped was set, nothing is thrown and the method returns.
            if (eventType == XmlPullParser.END_DOCUMENT)
                throw new Exception(decodeString(encodedBytes[28] - 1, 112, encodedBytes[42]) + element + decodeString(encodedBytes[5], encodedBytes[5] | 0xf0, encodedBytes[113]) + connection.getUser());
        } catch (Exception ex) {
            Logger.log(ex);
            // A failure that happens after stop() or notifyError has run is only logged, so the
            // connection never gets a second error report for the same shutdown.
            if (!stopped) {
                notifyError(9, ex);
                return;
            }
            Logger.logInfo(decodeString(encodedBytes[66], encodedBytes[21] + 1, encodedBytes[188]));
            return;
        }
    }

    protected void initThread() {
        // Clears the flag before building a new thread, so a reader that was stopped can be
        // re-armed with a fresh thread that has not yet been started.
        stopped = false;
        readerThread = new PacketReaderThread(this, decodeString(encodedBytes[28] - 1, 199, keySeed & 0x5e) + connection.threadTag + decodeString(encodedBytes[15], encodedBytes[5], encodedBytes[5]));
    }

    void notifyError(int errorCode, Exception exception) {
        // The flag is set before the connection is notified, so the loop has already been told to
        // exit when the connection's error handling runs.
        stopped = true;
        connection.notifyConnectionError(errorCode, exception);
    }

    public void start() {
        readerThread.start();
    }

    public void stop() {
        stopped = true;
    }

    /**
     * Clears the map that dispatchPacket iterates; because the map belongs to the connection, it
     * is emptied for every user of it.
     */
    void clearListeners() {
        connection.receiveListeners.clear();
    }
}
