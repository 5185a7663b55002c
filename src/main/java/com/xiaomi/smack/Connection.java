/*
 * Abstract base for a push connection. It keeps the connection state, the listener sets, a short
 * history of non-connected states and ping counters, while subclasses supply connect, login and
 * sending. updateState drives everything: it logs each transition, records history only while the
 * network is up, and calls listener methods chosen by both the new and the previous state. State 2
 * is the initial value, 1 is what isConnected tests, and 0 is what isClosed tests and also the
 * state in which onConnecting is announced. Log and error texts are rebuilt from a byte table by
 * decode.
 */
package com.xiaomi.smack;

import android.util.Pair;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.channel.commonutils.network.NetworkUtils;
import com.xiaomi.channel.commonutils.string.StringDigest;
import com.xiaomi.measite.smack.DefaultConnectionDebugger;
import com.xiaomi.push.service.ClientManager;
import com.xiaomi.push.service.PushServiceUtils;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.smack.debugger.ConnectionDebugger;
import com.xiaomi.smack.filter.PacketFilter;
import com.xiaomi.smack.packet.Packet;

import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Connection {
    public static boolean debug;
    private static final byte[] stringsKey = {52, -42, -6, -45, 1, -8, 88, -84, 13, -16, 83, -68, -13, 0, -1, 8, 1, -18, 10, -6, 6, 70, -88, 14, -2, -4, 6, 68, -79, -2, -6, 83, -69, -6, -11, 15, -13, 0, -1, 8, 1, -18, 14, 0, 53, 6, 2, -4, -2, -9, 8, 13, -16, 48, -38, 6, -12, -1, 6, -10, 6, 1, 68, -73, 6, -19, 10, 71, -30, 28, 5, 11, -3, -9, 60, -55, -2, 2, -20, 13, 33, -42, 12, -2, -11, 6, 0, 5, 11, -3, -9, 60, -55, -2, 2, -20, 13, -1, 1, -14, 46, -42, 10, -19, -1, 1, -8, 88, -84, 13, -16, 83, -68, -13, 0, -1, 8, 1, -18, 14, 0, 67, -88, 14, -2, -4, 6, 68, -79, -2, -6, 83, -68, -13, 0, -1, 8, 1, -18, 10, -6, 6, 56, -6, -11, 15, -13, 0, -1, 8, 1, -18, 14, 0, -31, -14, 70, -78, 83, -74, -6, 4, -12, 10, 7, -12, 2, -18, 20, 68, -85, 11, 2, 68, -68, -13, 0, 7, -4, 1, -15, 2, 12, 0, 67, -69, -2, 2, -20, 13, -1, 1, -14, 80, -13, 0, -1, 8, 1, -18, 14, 0, 4, 11, 2, -20, 14, 68, -85, 11, 2, 68, -68, -13, 0, -1, 8, 1, -18, 10, -7, 0, 77, -84, -2, 18, -20, -2, 1, 68, 13, -6, -13, 12, -80, 82, -14, -18, 29, -6, -14, 13, -80, 82, -27, 25, -6, -15, 14, -80, 82, -13, 0, -1, 8, 1, -18, 10, -6, 6, -6, -11, 15, -13, 0, -1, 8, 1, -18, 83, -88, 14, -2, -4, 6, 68, -68, -13, 0, -1, 8, 1, -18, 10, -6, 6, -18, -3, -9, 5, -16, 83, -77, 2, -11, -2, 14, -10, 8, -14, 81, -74, -11, 82, -79, -8, 8, -1, 61};
    private static int stringsLength = 26;
    /**
     * Shared by every instance, so each connection in the process gets a distinct id in creation
     * order.
     */
    private static final AtomicInteger connectionCounter = new AtomicInteger(0);
    protected ConnectionConfig configuration;
    protected final int connectionId;
    protected ConnectionDebugger debugger;
    private final Collection<ConnectionListener> connectionListeners;
    protected final Map<PacketListener, ListenerEntry> receiveListeners;
    protected final Map<PacketListener, ListenerEntry> sendListeners;
    protected Reader reader;
    protected XMPushService service;
    protected String sessionId;
    /**
     * Guarded by synchronizing on the list itself in both recordStatus and clearStatusHistory.
     */
    private LinkedList<Pair<Integer, Long>> statusHistory;
    private int state;
    private long lastActiveTime = 0;
    protected int pingCount = 0;
    /**
     * -1 marks that no ping time has been recorded, and resetLastPingTime puts it back to -1.
     */
    protected long lastPingTime = -1;
    protected int port;
    protected Writer writer;

    /**
     * Pairs a listener with an optional filter so both listener maps can dispatch packets the same
     * way.
     */
    public static class ListenerEntry {
        private PacketFilter filter;
        private PacketListener listener;

        public ListenerEntry(PacketListener listener, PacketFilter filter) {
            this.listener = listener;
            this.filter = filter;
        }

        public void processPacket(Packet packet) {
            // A null filter lets every packet through.
            if (this.filter == null || this.filter.accept(packet)) {
                this.listener.processPacket(packet);
            }
        }
    }

    static {
        // Any failure while reading the system property leaves debug false rather than failing
        // class loading.
        debug = false;
        try {
            byte key = stringsKey[46];
            debug = Boolean.getBoolean(decode(key, key | 64, stringsKey[71]));
        } catch (Exception e) {
        }
        ServiceConfig.getConfigKey();
    }

    /**
     * Builds length + 7 bytes. The first byte is 117 - value, and each later byte subtracts the
     * next table entry and one, reading from index start + 4. The result is interned.
     */
    private static String decode(int value, int start, int length) {
        int size = length + 7;
        int value2 = 117 - value;
        int index = start + 4;
        int pos = 0;
        byte[] encoded = stringsKey;
        byte[] out = new byte[size];
        if (encoded == null) {
            value2 = index + -value2 + -1;
            index++;
        }
        while (true) {
            int current = pos;
            pos++;
            out[current] = (byte) value2;
            if (pos == size) {
                return new String(out, 0).intern();
            }
            value2 = value2 + -encoded[index] + -1;
            index++;
        }
    }

    protected Connection(XMPushService service, ConnectionConfig connectionConfig) {
        this.configuration = null;
        this.debugger = null;
        this.connectionListeners = new CopyOnWriteArrayList();
        this.receiveListeners = new ConcurrentHashMap();
        this.sendListeners = new ConcurrentHashMap();
        this.service = null;
        this.state = 2;
        this.statusHistory = new LinkedList<>();
        this.sessionId = "";
        // Ids come from the static counter, so they stay distinct across instances.
        this.connectionId = connectionCounter.getAndIncrement();
        this.configuration = connectionConfig;
        this.service = service;
    }

    /**
     * Gives separate labels for states 1, 0 and 2, and one shared label for any other value.
     */
    private String getStateName(int value) {
        if (value == 1) {
            return decode(stringsKey[225], stringsKey[225] | 172, stringsKey[46]);
        }
        if (value == 0) {
            return decode(stringsKey[225], stringsKey[225] | 229, -stringsKey[72]);
        }
        if (value != 2) {
            return decode(stringsKey[13], stringsKey[13] | 41, stringsKey[13]);
        }
        return decode(stringsKey[225] - 1, 139, stringsKey[70]);
    }

    // Keeps the last few non-connected states; a connected state clears the history.
    private void recordStatus(int status) {
        synchronized (this.statusHistory) {
            if (status != 1) {
                this.statusHistory.add(new Pair(status, System.currentTimeMillis()));
                // Caps the history at six entries. Adding a seventh evicts the oldest.
                if (this.statusHistory.size() > 6) {
                    this.statusHistory.remove(0);
                }
            } else {
                this.statusHistory.clear();
            }
        }
    }

    public void addConnectionListener(ConnectionListener connectionListener) {
        if (connectionListener != null) {
            // Null is ignored and duplicates are skipped. Because the copy-on-write list is
            // iterated over a snapshot, adds and removes during a notification do not disturb the
            // loop in progress.
            if (!this.connectionListeners.contains(connectionListener)) {
                this.connectionListeners.add(connectionListener);
            }
        }
    }

    public void addReceiveListener(PacketListener packetListener, PacketFilter packetFilter) {
        if (packetListener != null) {
            // Entries are keyed by listener, so adding the same listener again replaces its
            // filter.
            this.receiveListeners.put(packetListener, new ListenerEntry(packetListener, packetFilter));
            return;
        }
        throw new NullPointerException(decode(37, stringsLength | 256, stringsKey[225] - 1));
    }

    public void addSendListener(PacketListener packetListener, PacketFilter packetFilter) {
        if (packetListener != null) {
            this.sendListeners.put(packetListener, new ListenerEntry(packetListener, packetFilter));
            return;
        }
        throw new NullPointerException(decode(37, stringsLength | 256, stringsKey[225] - 1));
    }

    public abstract void connect() throws XmppException;

    public ConnectionConfig getConfiguration() {
        return this.configuration;
    }

    public String getHost() {
        return this.configuration.getHost();
    }

    public long getLastPingTime() {
        return this.lastPingTime;
    }

    public int getPingCount() {
        return this.pingCount;
    }

    public int getPort() {
        return this.port;
    }

    public int getState() {
        return this.state;
    }

    public String getToken() {
        return this.configuration.getToken();
    }

    public String getUser() {
        return this.configuration.getUser();
    }

    public boolean hasBeenActiveSince(long time) {
        // lastActiveTime is 0 until updateActiveTime runs, so before that any positive time gives
        // false.
        return this.lastActiveTime >= time;
    }

    public void updateActiveTime() {
        this.lastActiveTime = System.currentTimeMillis();
    }

    public boolean isRecentlyActive() {
        // True while less than one ping interval has passed since the last recorded activity.
        return System.currentTimeMillis() - this.lastActiveTime < ServiceConfig.getPingInterval();
    }

    public void clearStatusHistory() {
        synchronized (this.statusHistory) {
            this.statusHistory.clear();
        }
    }

    public boolean isClosed() {
        return this.state == 0;
    }

    public boolean isConnected() {
        return this.state == 1;
    }

    protected void initDebugger() {
        String property;
        // Does nothing unless both streams are already set and the configuration enables
        // debugging, so it must run after reader and writer are assigned.
        if (this.reader != null && this.writer != null) {
            if (this.configuration.isDebugEnabled()) {
                // The first call creates a debugger. Later calls, once a debugger exists, only
                // wrap the current streams.
                if (this.debugger == null) {
                    Class<?> cls = null;
                    try {
                        property = System.getProperty(decode(stringsKey[46], stringsKey[10], stringsKey[82]));
                    } catch (Throwable unused) {
                        property = null;
                    }
                    if (property != null) {
                        try {
                            cls = Class.forName(property);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A missing property or a class that fails to load both fall back to the
                    // default debugger.
                    if (cls == null) {
                        this.debugger = new DefaultConnectionDebugger(this, this.writer, this.reader);
                        this.reader = this.debugger.getReader();
                        this.writer = this.debugger.getWriter();
                        return;
                    }
                    try {
                        // The custom class must have a public (Connection, Writer, Reader)
                        // constructor. Any failure is rethrown as an IllegalArgumentException.
                        this.debugger = (ConnectionDebugger) cls.getConstructor(new Class[]{Connection.class, Writer.class, Reader.class}).newInstance(new Object[]{this, this.writer, this.reader});
                    } catch (Exception e) {
                        throw new IllegalArgumentException(decode(50, 150, stringsKey[80] + 1), e);
                    }
                    this.reader = this.debugger.getReader();
                    this.writer = this.debugger.getWriter();
                } else {
                    // Reuses the existing debugger for new streams, for example after the
                    // connection reopens them.
                    this.reader = this.debugger.wrapReader(this.reader);
                    this.writer = this.debugger.wrapWriter(this.writer);
                }
            }
            return;
        }
    }

    public abstract void login(String str, String str2) throws XmppException;

    protected void notifySendListeners(Packet packet) {
        for (ListenerEntry entry : this.sendListeners.values()) {
            entry.processPacket(packet);
        }
    }

    public abstract void onSendFailed(Packet packet, int code, Exception e);

    public void onSessionCreated(String sessionId) {
        // Only the first eight characters of a digest of the session id are logged, never the id
        // itself.
        Logger.log(decode(stringsKey[46], stringsKey[46] | 45, stringsKey[8]) + StringDigest.digest(sessionId).substring(0, 8));
        this.sessionId = sessionId;
        updateState(1, 0, null);
    }

    public void removeConnectionListener(ConnectionListener connectionListener) {
        this.connectionListeners.remove(connectionListener);
    }

    public void resetLastPingTime() {
        this.lastPingTime = -1;
    }

    public void resetPingCount() {
        this.pingCount = 0;
    }

    public abstract void sendBindRequest(ClientManager.ClientInfo clientInfo) throws XmppException;

    public abstract void sendPacket(Packet packet) throws XmppException;

    public abstract void sendPackets(Packet[] packets) throws XmppException;

    /**
     * For new states 1 and 0 the field is set before listeners run. For state 2 it is set
     * afterwards, so getState still shows the previous state during onConnectFailed and
     * onDisconnected. Any other value is only logged and recorded and leaves the state unchanged.
     */
    public void updateState(int newState, int reason, Exception error) {
        if (newState != this.state) {
            Logger.log(String.format(decode(stringsKey[13], stringsKey[13] | 198, 43), new Object[]{getStateName(this.state), getStateName(newState), PushServiceUtils.describeReason(reason)}));
        }
        // History is kept only while the service reports a network, so transitions while offline
        // leave no entry.
        if (NetworkUtils.hasNetwork(this.service)) {
            recordStatus(newState);
        }
        // Callbacks run even when the state is already 1, so a repeated call notifies onConnected
        // again.
        if (newState == 1) {
            this.service.removeJobs(10);
            // The extra log line is skipped only when the previous state was 0.
            if (this.state != 0) {
                int flags = stringsKey[4] | 100;
                Logger.log(decode(stringsKey[4], flags, flags & 184));
            }
            this.state = newState;
            for (ConnectionListener listener : this.connectionListeners) {
                listener.onConnected(this);
            }
        } else if (newState == 0) {
            // The service is told about state 0 before the field changes or any listener runs.
            this.service.onConnecting();
            if (this.state != 2) {
                Logger.log(decode(stringsKey[4], stringsKey[13], stringsKey[13] | 35));
            }
            this.state = newState;
            for (ConnectionListener listener : this.connectionListeners) {
                listener.onConnecting(this);
            }
        } else if (newState == 2) {
            this.service.removeJobs(10);
            // A previous state of 0 counts as a failed attempt. With a null error the listeners
            // receive a CancellationException instead.
            if (this.state == 0) {
                for (ConnectionListener listener : this.connectionListeners) {
                    listener.onConnectFailed(this, error == null ? new CancellationException(decode(stringsKey[225] - 1, 256, stringsKey[168])) : error);
                }
            } else if (this.state == 1) {
                // A previous state of 1 counts as a drop and passes the caller's reason and error
                // unchanged. A previous state of 2 notifies no one.
                for (ConnectionListener listener : this.connectionListeners) {
                    listener.onDisconnected(this, reason, error);
                }
            }
            this.state = newState;
        }
    }
}
