// Stands in for Baidu map SDK's com.baidu.mapapi.map.MapView (not on Maven Central). No map is drawn: this is a
// plain View that holds the BaiduMap state its callers set.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * This does nothing here, whereas the real view shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    public void onDestroy() {
        map.clear();
    }
}
