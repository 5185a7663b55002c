// Stands in for Baidu location SDK's com.baidu.location.BDLocation (not on Maven Central): one location answer.
// The stand-in has no positioning device, so the answers LocationClient gives carry TypeCriteriaException (no
// fix) and no place.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String city;
    private String addrStr;

    /**
     * Only the type can be set here, whereas the real BDLocation also has setters for coordinates,
     * city and address.
     */
    public BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
