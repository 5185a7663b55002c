// Stands in for Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: the image of a marker, by resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * This only forgets the id and frees no bitmap.
     */
    public void recycle() {
        resourceId = 0;
    }
}
