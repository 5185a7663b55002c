/*
 * Mutable container filled piece by piece through its setters and by records adding themselves to
 * eventRecords, then serialized whole by toString. The two lists start empty, so records can add
 * to them without checks, while every other part stays null until it is set.
 */
package analytics.internal;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * One upload: the events and sessions collected since the last one, with the app, device, network
 * and upload facts of the moment.
 */
public class ReportPacket {
    public Header2 header;
    public ReportRecord sessionInfo;
    public AppInfo appInfo;
    public DeviceInfo2 deviceInfo;
    public OperatorInfo operatorInfo;
    public LocationInfo locationInfo;
    public CellInfo2 cellInfo;
    public WifiInfo2 wifiInfo;
    public List<WifiInfo2> sessionData;
    public ChannelInfo channelInfo;
    public int reportMode;
    public List<EventRecord> eventRecords = new ArrayList<EventRecord>();
    public List<SessionData> sessions = new ArrayList<SessionData>();

    public void setHeader(Header2 header) { this.header = header; }

    public void setSessionInfo(ReportRecord sessionInfo) { this.sessionInfo = sessionInfo; }

    public void setAppInfo(AppInfo appInfo) { this.appInfo = appInfo; }

    public void setDeviceInfo(DeviceInfo2 deviceInfo) { this.deviceInfo = deviceInfo; }

    public void setOperatorInfo(OperatorInfo operatorInfo) { this.operatorInfo = operatorInfo; }

    public void setLocationInfo(LocationInfo locationInfo) { this.locationInfo = locationInfo; }

    public void setCellInfo(CellInfo2 cellInfo) { this.cellInfo = cellInfo; }

    public void setWifiInfo(WifiInfo2 wifiInfo) { this.wifiInfo = wifiInfo; }

    public void setSessionData(List<WifiInfo2> sessionData) { this.sessionData = sessionData; }

    public void setChannelInfo(ChannelInfo channelInfo) { this.channelInfo = channelInfo; }

    public boolean hasEventRecords() {
        // True once any record has added an event through getEventRecords.
        return !eventRecords.isEmpty();
    }

    public List<EventRecord> getEventRecords() {
        // Returns the live list, not a copy; EventRecord.fillPacket adds to it directly.
        return eventRecords;
    }

    @Override
    public String toString() {
        // Serializes all public fields, including the nested holders and both lists, as JSON text.
        return JSON.toJSONString(this);
    }
}
