/*
 * Shows a stored location read-only: a fixed marker with an address bubble on a Baidu map.
 * createView titles the page with the stored name, using a default when it is null or empty, and
 * posts MSG_SHOW_MARKER. LocationHandler then calls dismissWaitingDialog, which reads the
 * coordinates and address from MapDataManager, makes the map visible, adds the marker, centres the
 * map and opens the info window. The back button returns. Hiding the page hides the map, and
 * destroying it releases the map view and the icon.
 */
package lhzy.com.bluebee.mainui.map;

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
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.utils.DensityUtils;

public class MapLocationFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Has the same value as the code in MapAddressFragment, but each fragment's own handler
     * receives it, so they do not clash.
     */
    private static final int MSG_SHOW_MARKER = 2000;
    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    private BitmapDescriptor markerIcon;
    private InfoWindow infoWindow;
    @Override
    public void createView(ViewGroup container) {
        pageName = "MapLocationFragment";
        handler = new LocationHandler(this);
        rootView = layoutInflater.inflate(R.layout.map_location_view, container, false);
        // A null or empty name falls back to the default title string.
        String mapLocationName = MapDataManager.getInstance(activity).getMapLocationDataName();
        if (mapLocationName == null || mapLocationName.length() < 1) {
            mapLocationName = getString(R.string.map_location_view_title1);
        }

        TextView mapLocationTitle = ((TextView)rootView.findViewById(R.id.titlebar_title));
        if (mapLocationTitle != null) {
            mapLocationTitle.setText(mapLocationName);
        }

        LinearLayout bkBtn = (LinearLayout)rootView.findViewById(R.id.titlebar_left_btn);
        if (bkBtn != null) {
            bkBtn.setOnClickListener(this);
        }

        mapView = (MapView)rootView.findViewById(R.id.mv_id_map_location_view_mapview);
        if (mapView != null) {
            mapView.showZoomControls(false);
            baiduMap = mapView.getMap();
            if (baiduMap != null) {
                // Zoom 14, wider than the 18 used when picking an address.
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
                baiduMap.setMapStatus(mapStatusUpdate);
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                baiduMap.setMyLocationEnabled(true);
            }
        }

        // Must be loaded before the posted message is handled, since dismissWaitingDialog does
        // nothing while it is null.
        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.location_address);

        if (handler != null) {
            handler.sendEmptyMessage(MSG_SHOW_MARKER);
        }
    }

    @Override
    public void onResume4() {

    }

    /**
     * Runs only when both the map and the icon exist; otherwise the map stays hidden and no marker
     * is drawn. A null or empty stored address becomes "", so the bubble shows no text.
     */
    private void dismissWaitingDialog() {
        try {
            if (baiduMap != null && markerIcon != null) {
                if (mapView != null) {
                    mapView.setVisibility(View.VISIBLE);
                }

                double lng = MapDataManager.getInstance(activity).getMapLocationDataLng();
                double lat = MapDataManager.getInstance(activity).getMapLocationDataLat();
                String address = MapDataManager.getInstance(activity).getMapLocationDataAddress();
                if (address == null || address.length() < 1) {
                    address = "";
                }

                // LatLng takes latitude first, although the values are read longitude first.
                LatLng position = new LatLng(lat, lng);

                //构建MarkerOption，用于在地图上添加Marker
                MarkerOptions option = new MarkerOptions()
                        .position(position)
                        .icon(markerIcon)
                        .zIndex(9)
                        .draggable(true);
                //在地图上添加Marker，并显示
                Marker marker = (Marker) baiduMap.addOverlay(option);
                // Overrides the draggable option set above, so the marker stays fixed on this
                // view.
                marker.setDraggable(false);

                //定位到新位置
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(position);
                baiduMap.setMapStatus(mapStatusUpdate);

                //获取自定义View
                TextView prompt = new TextView(activity);
                prompt.setText(address);
                prompt.setTextColor(getResources().getColor(R.color.color_text_blue));
                prompt.setBackgroundResource(R.mipmap.location_address_bg);
                // Width is capped at 200 dp, converted to pixels, so long addresses wrap; the
                // gravity centres the wrapped lines.
                prompt.setMaxWidth(DensityUtils.dpToPx(activity, 200));
                prompt.setGravity(Gravity.CENTER);

                LatLng infoPosition = marker.getPosition();
                // Anchored at the marker and lifted by the map_mark_prompt_distance integer
                // resource.
                infoWindow = new InfoWindow(prompt, infoPosition, getResources().getInteger(R.integer.map_mark_prompt_distance));
                baiduMap.showInfoWindow(infoWindow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void clearHandler() {

        if (mapView != null) {
            mapView.setVisibility(View.GONE);
        }

        super.clearHandler();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_btn:
                navigator.goBack();
                break;

            default:
                break;
        }
    }

    /**
     * Exceptions from the teardown are printed so that super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (mapView != null) {
                mapView.onDestroy();
            }

            if (markerIcon != null) {
                markerIcon.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; a message arriving after
     * it is collected is dropped.
     */
    public static class LocationHandler extends Handler
    {
        private WeakReference<MapLocationFragment> activityRef;
        public LocationHandler(MapLocationFragment controller) {
            activityRef = new WeakReference<>(controller);
        }
        @Override
        public void handleMessage(Message msg) {
            MapLocationFragment controller = activityRef.get();
            if(controller != null)
            {
                switch (msg.what)
                {
                    case MSG_SHOW_MARKER:
                        controller.dismissWaitingDialog();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
