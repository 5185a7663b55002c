// Stands in for OverlayManager of Baidu's map demo code (overlayutil is sample code apps copy in, not part of the
// SDK): puts a route's start and end markers on a map and centres the map between them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected BaiduMap mBaiduMap;
    private RouteLine mRouteLine;
    private final List<Marker> mMarkers = new ArrayList<Marker>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    protected void setRouteLine(RouteLine routeLine) {
        mRouteLine = routeLine;
    }

    // The start and end icons; an end without an icon gets no marker.
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public final void addToMap() {
        if (mRouteLine == null) {
            return;
        }
        addMarker(mRouteLine.getStarting(), getStartMarker());
        addMarker(mRouteLine.getTerminal(), getTerminalMarker());
    }

    private void addMarker(RouteNode node, BitmapDescriptor icon) {
        if (node != null && node.getLocation() != null && icon != null) {
            mMarkers.add((Marker) mBaiduMap.addOverlay(new MarkerOptions().position(node.getLocation()).icon(icon).zIndex(10)));
        }
    }

    /**
     * This only moves the map centre to the mean of the marker positions and keeps the zoom, where
     * the demo's version fits the view to the markers' bounds. For example, a start at (30, 120)
     * and an end at (32, 122) centre the map on (31, 121).
     */
    public void zoomToSpan() {
        if (mMarkers.isEmpty()) {
            return;
        }
        double latitude = 0, longitude = 0;
        for (Marker marker : mMarkers) {
            latitude += marker.getPosition().latitude;
            longitude += marker.getPosition().longitude;
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude / mMarkers.size(), longitude / mMarkers.size())));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return mMarkers.contains(marker);
    }
}
