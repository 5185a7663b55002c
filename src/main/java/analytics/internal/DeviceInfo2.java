package analytics.internal;

/**
 * The device as the packet describes it.
 */
public class DeviceInfo2 {
    public String deviceId;
    public String androidId;
    public String macAddress;
    public String networkType;
    public String model;
    public String osName;
    public String osVersion;
    public Resolution resolution;
    public String board;
    public String brand;
    public long buildTime;
    public String manufacturer;
    public String buildId;
    public String device;

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public void setAndroidId(String androidId) { this.androidId = androidId; }

    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }

    public void setNetworkType(String networkType) { this.networkType = networkType; }

    public void setModel(String model) { this.model = model; }

    public void setOsName(String osName) { this.osName = osName; }

    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }

    public void setResolution(Resolution resolution) { this.resolution = resolution; }

    public void setBoard(String board) { this.board = board; }

    public void setBrand(String brand) { this.brand = brand; }

    public void setBuildTime(long buildTime) { this.buildTime = buildTime; }

    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }

    public void setBuildId(String buildId) { this.buildId = buildId; }

    public void setDevice(String device) { this.device = device; }
}
