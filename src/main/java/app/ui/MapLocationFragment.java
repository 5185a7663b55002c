/*
 * Shows one saved place read from MapDataManager. The title comes from the stored name, falling
 * back to a default string when that is null or empty, and a fixed marker with the stored address
 * in an info window sits at the stored coordinates. onLoadResources sets up the layout and map and
 * then posts MSG_SHOW_MAP. MapLocationHandler runs showLocationMarker from that message, which
 * makes the map visible and adds the marker. The back button pops the fragment, and onDestroy
 * releases the map view and marker icon.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.lang.ref.WeakReference;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.map.MapDataManager;

public class MapLocationFragment extends BaseFragment implements View.OnClickListener {

    private static final int MSG_SHOW_MAP = 2000;

    /**
     * Encoded byte table read by decodeString; the one call in this class reads entries 4 to 21.
     */
    private static final byte[] encodedBytes = new byte[]{51, 77, 48, 110, 18, 13, -38, 33, -14, -4, 17, -13, 4, -3, -42, 42, -19, 4, 4, -10, 7, 4};
    private static int decodeKeySeed = 65;

    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    private InfoWindow infoWindow = null;

    private BitmapDescriptor markerIcon = null;

    @Override
    public void onLoadResources(ViewGroup container) {
        // decodeString(0, 0, 0) builds a 19-character name from table entries 4 to 21.
        mFragmentName = decodeString(0, 0, 0).intern();

        mHandler = new MapLocationHandler(this);

        mContentView = mInflater.inflate(R.layout.map_location_view, container, false);

        String mapName = MapDataManager.getInstance(mActivity).getMapLocationDataName();
        if (null == mapName || mapName.length() < 1) {
            mapName = getString(R.string.map_location_view_title1);
        }

        TextView titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if (null != titleView)
            titleView.setText(mapName);

        LinearLayout leftView = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        if (null != leftView)
            leftView.setOnClickListener(this);

        mapView = (MapView) mContentView.findViewById(R.id.mv_id_map_location_view_mapview);
        if (null != mapView) {
            mapView.showZoomControls(false);

            baiduMap = mapView.getMap();
            if (null != baiduMap) {
                // Zoom 14 gives a wider view than the address picker's 18; showLocationMarker then
                // centres it on the stored point.
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14.0f);
                baiduMap.setMapStatus(mapStatusUpdate);

                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                baiduMap.setMyLocationEnabled(true);
            }
        }

        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.location_address);

        if (null != mHandler)
            mHandler.sendEmptyMessage(MSG_SHOW_MAP);
    }

    @Override
    public void onAnimationFinished() {
    }

    /**
     * Needs both baiduMap and markerIcon; without either, it returns before making the map
     * visible. Each call adds a new marker overlay and replaces infoWindow, and it runs once per
     * MSG_SHOW_MAP message.
     */
    private void showLocationMarker() {
        try {
            if (null == baiduMap || null == markerIcon)
                return;

            if (null != mapView)
                mapView.setVisibility(View.VISIBLE);

            double longitude = MapDataManager.getInstance(mActivity).getMapLocationDataLng();
            double latitude = MapDataManager.getInstance(mActivity).getMapLocationDataLat();
            String addressStr = MapDataManager.getInstance(mActivity).getMapLocationDataAddress();
            // A missing address shows as an empty label in the info window rather than failing.
            if (null == addressStr || addressStr.length() < 1) {
                addressStr = "";
            }

            LatLng target = new LatLng(latitude, longitude);

            MarkerOptions markerOptions = new MarkerOptions().position(target).icon(markerIcon).zIndex(9).draggable(true);
            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);

            // The options ask for a draggable marker, but it is locked here so the shown point
            // cannot be moved.
            marker.setDraggable(false);

            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(target);
            baiduMap.setMapStatus(statusUpdate);

            TextView view = new TextView(mActivity);
            view.setText(addressStr);
            view.setTextColor(getResources().getColor(R.color.color_text_blue));
            view.setBackgroundResource(R.mipmap.location_address_bg);
            // Caps the label's width so a long address wraps instead of stretching the window.
            view.setMaxWidth(SavedPhoneStore.dpToPxExact(mActivity, 200.0f));
            view.setGravity(Gravity.CENTER);

            LatLng point = marker.getPosition();

            // The window is anchored at the marker's own position and shifted vertically by the
            // map_mark_prompt_distance offset.
            infoWindow = new InfoWindow(view, point, getResources().getInteger(R.integer.map_mark_prompt_distance));
            baiduMap.showInfoWindow(infoWindow);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public void cleanHandler() {
        if (null != mapView)
            mapView.setVisibility(View.GONE);

        super.cleanHandler();
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void doCleanMemory(int level) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_btn:
                mFragmentManager.popFragment();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Any Exception while releasing the map view or icon is caught and printed, so
        // super.onDestroy still runs.
        try {


            if (null != mapView)
                mapView.onDestroy();
            if (null != markerIcon)
                markerIcon.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    // Decodes a string from the encoded table.
    private static String decodeString(int firstKey, int secondKey, int thirdKey) {
        // Each output byte is the running value truncated to a byte. The value starts at secondKey
        // * 4 + 77, and each step adds table[index] + 2. firstKey picks the start index (4 - 3 *
        // firstKey) and thirdKey the length (19 + 4 * thirdKey). new String(bytes, 0) is the
        // String(byte[], int hibyte) constructor, so each char is its byte read as 0 to 255 with a
        // zero high byte.
        int index = 4 - firstKey * 3;
        int decodeIndex = secondKey * 4 + 77;
        int length = thirdKey * 4 + 19;
        int seedIndex = 0;
        byte[] table = encodedBytes;
        byte[] byteOut = new byte[length];
        if (table == null) {
            decodeIndex = decodeIndex + length + 2;
            index++;
        }

        while (true) {
            byteOut[seedIndex++] = (byte) decodeIndex;

            // Returns right after the last byte, so n bytes read n - 1 table entries.
            if (seedIndex == length)
                return new String(byteOut, 0);

            decodeIndex = decodeIndex + table[index] + 2;
            index++;
        }
    }


    /**
     * Holds the fragment weakly so pending messages cannot keep it alive; a message that arrives
     * after collection does nothing.
     */
    public static class MapLocationHandler extends Handler {

        private WeakReference<MapLocationFragment> activityRef;

        public MapLocationHandler(MapLocationFragment f) {
            activityRef = new WeakReference<MapLocationFragment>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            final MapLocationFragment fragment = activityRef.get();
            if (null == fragment)
                return;

            switch (msg.what) {
                case MSG_SHOW_MAP:
                    fragment.showLocationMarker();
                    break;
            }
        }
    }

}
