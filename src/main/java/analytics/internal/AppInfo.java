/*
 * Mutable bean of app and SDK facts placed in a report packet; fields are public for JSON
 * serialization and each setter only assigns its field.
 */
package analytics.internal;

/**
 * The app as the packet describes it.
 */
public class AppInfo {
    public String appKey;
    public String channel;
    public String wrapperType;
    public String wrapperVersion;
    public String appVersion;
    public String sdkType;
    public String platform;
    public String packageName;
    /**
     * Kept as an int here, while DeviceIdProvider.getVersionCode returns the same code as text.
     */
    public int versionCode;
    public int verticalType;
    public String sdkVersion;

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public void setChannel(String channel) { this.channel = channel; }

    public void setWrapperType(String wrapperType) { this.wrapperType = wrapperType; }

    public void setWrapperVersion(String wrapperVersion) { this.wrapperVersion = wrapperVersion; }

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

    public void setSdkType(String sdkType) { this.sdkType = sdkType; }

    public void setPlatform(String platform) { this.platform = platform; }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }

    public void setVerticalType(int verticalType) { this.verticalType = verticalType; }

    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
}
