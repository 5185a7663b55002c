// Stands in for Baidu map SDK's com.baidu.mapapi.model.LatLng (not on Maven Central): a coordinate.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
