/*
 * Plain coordinate holder; the empty form has latitude, longitude and time all zero.
 */
package analytics.internal;

/**
 * A known place: latitude, longitude and when it was known. The no-argument form is an empty place.
 */
public class LocationInfo {
    public double latitude;
    public double longitude;
    public long time;

    public LocationInfo() {
    }

    /**
     * The time is whatever the caller passes; ReportConfig uses the current time.
     */
    public LocationInfo(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }
}
