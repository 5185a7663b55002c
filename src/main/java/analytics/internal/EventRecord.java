/*
 * Public fields are serialized as they stand into the packet's event list.
 */
package analytics.internal;

import java.util.Map;

/**
 * One event in a packet: its id, parameters, time, duration and count, under the session it
 * happened in.
 */
public class EventRecord implements Record {
    public String sessionId;
    public String eventId;
    public Map<String, Object> params;
    public long timestamp;
    public long duration;
    public int eventCount;

    public int getEventCount() {
        return eventCount;
    }

    @Override
    public void fillPacket(ReportPacket packet, String sessionId) {
        // The session id is written into the record itself before it is added, so the object
        // carries the id given by the last packet it entered.
        this.sessionId = sessionId;
        packet.getEventRecords().add(this);
    }
}
