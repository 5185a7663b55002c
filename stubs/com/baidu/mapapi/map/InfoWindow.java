// Stands in for Baidu map SDK's com.baidu.mapapi.map.InfoWindow: a view shown above a point, yOffset pixels up.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    private View view;
    private LatLng position;
    private int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
