/*
 * Collects one session's fields through plain setters, then adds itself to a ReportPacket through
 * the Record callback. The locations list starts as null and must be set through setLocations
 * before addLocation can be used. Activities and device info are stored by reference, while
 * locations get their own copy.
 */
package analytics.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * One app session for a packet: id, start, end, duration, the pages shown, the places known and the
 * traffic counted.
 */
public class SessionData implements Record {
    public String sessionId;
    public long startTime;
    public long endTime;
    public long duration;
    public List<LocationInfo> locations;
    public DeviceInfo3 deviceInfo;
    public List<ActivityRecord> activities;

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public void setStartTime(long startTime) { this.startTime = startTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    public void setDuration(long duration) { this.duration = duration; }

    /**
     * The list is copied, so later changes to the caller's list don't reach this session; a null
     * argument throws from the ArrayList constructor.
     */
    public void setLocations(List<LocationInfo> locations) { this.locations = new ArrayList<LocationInfo>(locations); }

    public void setDeviceInfo(DeviceInfo3 deviceInfo) { this.deviceInfo = deviceInfo; }

    /**
     * Unlike setLocations, this keeps the caller's list itself, so the caller's later changes show
     * here.
     */
    public void setActivities(List<ActivityRecord> activities) { this.activities = activities; }

    public boolean hasLocations() {
        return locations != null && !locations.isEmpty();
    }

    /**
     * Throws a NullPointerException if setLocations has not run yet, because locations starts as
     * null.
     */
    public void addLocation(LocationInfo location) {
        locations.add(location);
    }

    @Override
    public void fillPacket(ReportPacket packet, String sessionId) {
        // The sessionId argument is ignored; the session only appends itself to the packet's
        // sessions list.
        packet.sessions.add(this);
    }
}
