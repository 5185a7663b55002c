/*
 * Records a wifi network's names and a time, and compares two records by network identity only.
 */
package analytics.internal;

/**
 * The wifi network the device was on, and since when.
 */
public class WifiInfo2 {
    public String ssid;
    public String bssid;
    public long time;

    public WifiInfo2() {
    }

    public WifiInfo2(String ssid, String bssid, long time) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.time = time;
    }

    public boolean sameNetwork(WifiInfo2 other) {
        // String.valueOf turns a null ssid or bssid into the text "null", so two null fields count
        // as equal; time is never compared.
        return other != null && String.valueOf(ssid).equals(String.valueOf(other.ssid))
                && String.valueOf(bssid).equals(String.valueOf(other.bssid));
    }
}
