/*
 * Process-wide singleton, created lazily through InstanceHolder. It queues stats events in
 * EventCache and builds size-limited upload packs from them. init must run first: it creates the
 * ConnectionStatsListener whose service and connection createEvent and buildPacket read.
 * setUploadInterval opens an upload window that starts at the first call. hasPendingEvents closes
 * the window once it has elapsed, after which buildUploadPacket returns null until
 * setUploadInterval is called again.
 */
package com.xiaomi.stats;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.channel.commonutils.network.NetworkUtils;
import com.xiaomi.channel.commonutils.stats.EventCache;
import com.xiaomi.push.service.DeviceInfo;
import com.xiaomi.push.service.StateManager;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.thrift.StatsEvent;
import com.xiaomi.push.thrift.StatsEventPack;
import com.xiaomi.push.thrift.StatsEventType;
import com.xiaomi.smack.SocketConnection;
import com.xiaomi.smack.util.SystemUtils;

import app.ui.BinaryReader;
import app.ui.ByteBufferStream;
import app.ui.CallHandle;
import app.ui.ProtocolException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class StatsManager {

    /**
     * Null until init runs. createEvent and buildPacket dereference it.
     */
    private ConnectionStatsListener listener;
    /**
     * Length of the upload window in milliseconds, capped at seven days.
     */
    private int uploadIntervalMs;
    private EventCache eventCache;
    private String host;
    private boolean enabled;
    /**
     * 0 means no window start is recorded.
     */
    private long firstEventTime;

    public StatsManager() {
        this.enabled = false;
        this.eventCache = EventCache.getInstance();
    }

    /**
     * Items with code 0 carry a ready StatsEvent payload; any other payload yields null, and the
     * caller skips it. Items with a nonzero code become a CODE_REPORT event, with the code as
     * sub-value and the message as annotation.
     */
    private StatsEvent convertEvent(EventCache.Item event) {
        StatsEvent stats = null;
        if (event.code == 0) {
            if (event.payload instanceof StatsEvent) {
                stats = (StatsEvent) event.payload;
            }
        } else {
            stats = this.createEvent();
            stats.setType(StatsEventType.CODE_REPORT.getValue());
            stats.setSubValue(event.code);
            stats.setAnnotation(event.message);
        }
        return stats;
    }

    public static StatsManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Writes the pack header into a stream of capacity size first, so the header's bytes count
     * toward the limit. It then serializes cached items from the tail of the list one at a time.
     */
    private StatsEventPack buildPacket(int size) {
        List<StatsEvent> pbs = new ArrayList<>();
        StatsEventPack packet = new StatsEventPack(this.host, pbs);
        // The operator name is added only when the device is not on Wi-Fi.
        if (!NetworkUtils.isWifi(this.listener.service)) {
            packet.setOperator(DeviceInfo.getOperator(this.listener.service));
        }
        ByteBufferStream pipe = new ByteBufferStream(size);
        CallHandle handle = new BinaryReader.Factory().createReader(pipe);
        try {
            packet.write(handle);
        } catch (ProtocolException e) {
        }
        LinkedList<EventCache.Item> events = this.eventCache.getItems();
        try {
            while (events.size() > 0) {
                EventCache.Item event = events.getLast();
                StatsEvent o = this.convertEvent(event);
                if (o != null) o.write(handle);
                // Each event is serialized before the size check. Example: with size 375 and 360
                // bytes already written, a 30-byte event brings the total to 390, so the loop
                // stops. That event is neither added nor removed, and it stays cached for the next
                // upload.
                if (pipe.size() > size) break;
                if (o != null) pbs.add(o);
                events.removeLast();
            }
        } catch (NoSuchElementException nse) {
        } catch (ProtocolException pe) {
        }
        byte index = encoded[10];
        // Logs the final serialized size of header plus events.
        Logger.info(decode(index, index, encoded[4]).intern() + pipe.size());
        return packet;
    }

    private static final byte[] encoded = {98, -39, -11, -45, -1, 19, -19, 84, -65, -15, 0, -2, 3, -9, 15, -4, 12, -19, 15, 69, -83, 10, -17, 21, 69, -29, 29};


    private static int encodedSeed = 88;


    /**
     * Builds a string of 24-start*4 bytes. The first byte is seed*2+115, and each later byte
     * subtracts data[idx], with idx starting at offset+5. The null branch cannot run, because data
     * is the static table.
     */
    private static String decode(int start, int seed, int offset) {
        byte[] data = encoded;
        int idx = offset + 4;
        byte[] bytes = new byte[24 - start * 4];
        int x1 = seed * 2 + 115;
        int count = 0;
        int size = bytes.length;

        if (data == null)
            x1 = idx + -bytes.length;

        while (true) {
            bytes[count] = (byte) x1;

            count++;

            if (count == size) {
                return new String(bytes, 0);
            }

            idx++;
            x1 = x1 + -data[idx];
        }
    }

    static ConnectionStatsListener getStatsListener() {
        return StatsManager.getInstance().listener;
    }

    private void markStart() {
        if (this.firstEventTime == 0L) { //不为0说明已经设置过start了
            this.firstEventTime = System.currentTimeMillis();
        }
    }

    private void checkExpired() {
        if (this.enabled) {
            long currentTime = System.currentTimeMillis();
            // Example: an interval of 3600 s gives 3,600,000 ms. Once more than an hour has passed
            // since the start, uploads are disabled and the start is cleared.
            if (currentTime - this.firstEventTime > this.uploadIntervalMs) {
                this.enabled = false;
                this.firstEventTime = 0;
            }
        }
    }

    public void setUploadInterval(int intervalInSecond) {
        // Zero or negative input changes nothing; in particular, it does not disable uploads.
        if (intervalInSecond > 0) {
            this.enabled = true;
            int interval = intervalInSecond * 1000;
            // 604,800,000 ms, which still fits in an int.
            if (interval > 7 * 24 * 3600 * 1000) {
                interval = 7 * 24 * 3600 * 1000;
            }
            // markStart only sets a start when none is recorded, so changing the interval keeps an
            // existing start time, and a call after the window closed starts a new one.
            if (this.uploadIntervalMs != interval) {
                this.uploadIntervalMs = interval;
            }
            this.markStart();
        }
    }

    /**
     * A null connection leaves the listener unregistered, so no connect events are timed. Each
     * call registers a new ContextProvider with StateManager.
     */
    public synchronized void init(XMPushService service, SocketConnection connection) {
        this.listener = new ConnectionStatsListener(service);
        this.host = "";
        if (connection != null) {
            connection.addConnectionListener(this.listener);
        }
        StateManager.getInstance().addListener(new ContextProvider(this));
    }

    synchronized void addEvent(StatsEvent event) {
        this.eventCache.add(event);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    boolean hasPendingEvents() {
        // Has a side effect: it may end the upload window before answering.
        this.checkExpired();
        return this.enabled && this.eventCache.size() > 0;
    }

    /**
     * Returns null when the window is closed or the cache is empty. Otherwise the size limit is
     * 750 bytes on Wi-Fi and 375 bytes off it.
     */
    synchronized StatsEventPack buildUploadPacket() {
        if (this.hasPendingEvents()) {
            //if the network is not WIFI, reduce the payload size
            int max_size = 750;
            if (!NetworkUtils.isWifi(SystemUtils.getContext())) {
                max_size /= 2;
            }
            return this.buildPacket(max_size);
        }
        return null;
    }

    /**
     * Defaults every event to channel 0 and value 1, with the time in whole seconds truncated to
     * int. The port is set only once connectionStarted has stored a connection.
     */
    StatsEvent createEvent() {
        StatsEvent stats = new StatsEvent();
        stats.setNetworkInfo(NetworkUtils.getNetworkInfo(this.listener.service));
        stats.channelId = 0;
        stats.value = 1;
        stats.setTime((int) (System.currentTimeMillis() / 1000));
        if (this.listener.connection != null) {
            stats.setPort(this.listener.connection.getPort());
        }
        return stats;
    }

    static class InstanceHolder {
        static final StatsManager instance = new StatsManager();
    }
}
