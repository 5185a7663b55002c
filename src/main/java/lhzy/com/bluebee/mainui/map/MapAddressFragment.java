/*
 * Lets the user pick an address by typing, by a location fix or by dragging a pin, and saves it
 * when confirmed. Each of these moves a single draggable marker on a Baidu map. createView first
 * resets the stored address data to (0, 0, "") and starts network/GPS location. It then posts a
 * message whose handler makes the map visible. The first fix records the city and places the
 * marker. After that, typed text is searched within that city, and the coordinates found move the
 * marker through updateMarker, which also recentres the map and reopens the prompt. Confirming
 * writes the marker's coordinates and the typed text to MapDataManager.
 */
package lhzy.com.bluebee.mainui.map;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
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
import lhzy.com.bluebee.helper.location.LocationHelper;
import lhzy.com.bluebee.helper.location.SearchHelper;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.utils.StringUtils;
import lhzy.com.bluebee.widget.CheckBoxPlus;

public class MapAddressFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Posted once at the end of createView; AddressHandler answers it by making the map visible.
     */
    private static final int MSG_SHOW_MAP = 2000;
    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    EditText addressInput;
    CheckBoxPlus choiceCheckBox;
    BitmapDescriptor markerIcon;
    /**
     * The single address marker: null until the first position arrives, after which updateMarker
     * only moves it. Its position is what the confirm button saves.
     */
    private Marker marker;
    /**
     * Kept so the shown prompt can be hidden before a new one opens or when a drag starts.
     */
    private InfoWindow infoWindow;
    private SearchHelper searchHelper;
    /**
     * City from the latest location fix; searches run only while it is non-empty, so text typed
     * before the first fix starts no search.
     */
    private String city = "";
    @Override
    public void createView(ViewGroup container) {
        pageName = "MapAddressFragment";
        // Created before anything else so the message sent at the end of createView has a
        // receiver.
        handler = new AddressHandler(this);
        searchHelper = new SearchHelper(new SearchCallback());
        rootView = layoutInflater.inflate(R.layout.map_address_view, container, false);
        TextView mapLocationTitle = ((TextView)rootView.findViewById(R.id.titlebar_title));
        if (mapLocationTitle != null) {
            mapLocationTitle.setText(getString(R.string.map_location_view_title1));
        }

        LinearLayout bkBtn = (LinearLayout)rootView.findViewById(R.id.titlebar_left_btn);
        if (bkBtn != null) {
            bkBtn.setOnClickListener(this);
        }

        TextView saveBtn = (TextView)rootView.findViewById(R.id.titlebar_right_textview);
        if (saveBtn != null) {
            saveBtn.setText(getString(R.string.string_ok));
            saveBtn.setVisibility(View.VISIBLE);
        }

        LinearLayout saveBtnLayout = (LinearLayout)rootView.findViewById(R.id.titlebar_right_btn);
        if (saveBtnLayout != null) {
            saveBtnLayout.setOnClickListener(this);
        }

        addressInput = (EditText)rootView.findViewById(R.id.et_id_map_location_view_address);
        if (addressInput != null) {
            addressInput.addTextChangedListener(new AddressTextWatcher());
        }

        choiceCheckBox = (CheckBoxPlus)rootView.findViewById(R.id.cbp_id_map_location_view_choice);
        mapView = (MapView)rootView.findViewById(R.id.mv_id_map_address_view_mapview);
        if (mapView != null) {
            mapView.showZoomControls(false);
            baiduMap = mapView.getMap();
            if (baiduMap != null) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(18);
                baiduMap.setMapStatus(mapStatusUpdate);
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                baiduMap.setMyLocationEnabled(true);
                // Drag end feeds the dropped position back through updateMarker, so a drag
                // recentres the map and reopens the prompt.
                baiduMap.setOnMarkerDragListener(new MarkerDragHandler());
            }
        }

        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.location_address);
        // The listener is registered before startLocation so it is in place for the first fix.
        LocationHelper.getInstance(activity).setLocationListener(new LocationCallback());
        LocationHelper.getInstance(activity).startLocation(LocationHelper.LocationType.LOCATION_NET_GPS);

        // Clears any earlier selection, so leaving with the back button stores (0, 0, ""); only
        // the confirm button writes real values.
        MapDataManager.getInstance(activity).setMapAddressData(0, 0, "");

        // The map is shown from the handler's message, which is processed after createView
        // returns.
        if (handler != null) {
            handler.sendEmptyMessage(MSG_SHOW_MAP);
        }
    }

    @Override
    public void onResume4() {

    }

    /**
     * Only makes the map view visible; called from AddressHandler on MSG_SHOW_MAP.
     */
    private void dismissWaitingDialog() {
        if (mapView != null) {
            mapView.setVisibility(View.VISIBLE);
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
        hideKeyboard();
        if (mapView != null) {
            mapView.setVisibility(View.GONE);
        }

        super.clearHandler();
    }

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

            // Confirm requires at least 10 characters: a 9-character address shows the toast and
            // stays on the page. Without a marker, lng and lat stay 0, so the address is saved
            // with (0, 0).
            case R.id.titlebar_right_btn:
                if (addressInput != null) {
                    String address = addressInput.getText().toString();
                    if (address == null || address.length() < 10) {
                        Toast.makeText(activity, "请认真填写地址，不能少于10个字", Toast.LENGTH_SHORT).show();
                    } else {
                        double lng = 0;
                        double lat = 0;
                        if (marker != null) {
                            LatLng position = marker.getPosition();
                            lng = position.longitude;
                            lat = position.latitude;
                        }

                        MapDataManager.getInstance(activity).setMapAddressData(lng, lat, address);
                        navigator.goBack();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Creates the marker on the first call and moves it on later calls; either way it centres the
     * map on the position and shows a fresh prompt. A null position is ignored and exceptions are
     * printed. Synchronized on the fragment so calls from the location, search and drag callbacks
     * run one at a time.
     */
    private synchronized void updateMarker(LatLng position) {
        try {
            if (position != null) {
                if (marker == null) {
                    if (baiduMap != null || markerIcon != null) {
                        //构建MarkerOption，用于在地图上添加Marker
                        MarkerOptions option = new MarkerOptions()
                                .position(position)
                                .icon(markerIcon)
                                .zIndex(9)
                                .draggable(true);
                        //在地图上添加Marker，并显示
                        marker = (Marker) baiduMap.addOverlay(option);
                        marker.setDraggable(true);

                        //定位到新位置
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(position);
                        baiduMap.setMapStatus(mapStatusUpdate);

                        //显示信息
                        showAddressPrompt(position);
                    }
                } else {
                    // When called from drag end this is the marker's own position, so the visible
                    // effect is the recentring and the new prompt.
                    marker.setPosition(position);
                    if (baiduMap != null) {
                        //定位到新位置
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(position);
                        baiduMap.setMapStatus(mapStatusUpdate);

                        //显示信息
                        showAddressPrompt(position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides any open window first, so at most one prompt shows; the new one is anchored at
     * position and offset by the map_mark_prompt_distance integer resource.
     */
    private synchronized void showAddressPrompt(LatLng position) {
        try {
            if (baiduMap != null) {
                if (infoWindow != null) {
                    baiduMap.hideInfoWindow();
                    infoWindow = null;
                }

                //获取自定义View
                TextView prompt = new TextView(activity);
                prompt.setText(getString(R.string.string_map_location_prompt_2));
                prompt.setTextColor(getResources().getColor(R.color.color_text_blue));
                prompt.setBackgroundResource(R.mipmap.location_address_bg);

                infoWindow = new InfoWindow(prompt, position, getResources().getInteger(R.integer.map_mark_prompt_distance));
                baiduMap.showInfoWindow(infoWindow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; a message arriving after
     * it is collected is dropped.
     */
    public static class AddressHandler extends Handler
    {
        private WeakReference<MapAddressFragment> activityRef;
        public AddressHandler(MapAddressFragment controller) {
            activityRef = new WeakReference<>(controller);
        }
        @Override
        public void handleMessage(Message msg) {
            MapAddressFragment controller = activityRef.get();
            if(controller != null)
            {
                switch (msg.what)
                {
                    case MSG_SHOW_MAP:
                        controller.dismissWaitingDialog();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private class MarkerDragHandler implements BaiduMap.OnMarkerDragListener {

        @Override
        public void onMarkerDrag(Marker marker) {

        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            LatLng position = marker.getPosition();
            updateMarker(position);
        }

        /**
         * Hides the prompt while dragging so it does not stay at the old spot; drag end opens a
         * new one.
         */
        @Override
        public void onMarkerDragStart(Marker marker) {
            if (baiduMap != null) {
                if (infoWindow != null) {
                    baiduMap.hideInfoWindow();
                    infoWindow = null;
                }
            }
        }
    }

    /**
     * Each fix refreshes city, but the marker is placed only when none exists, so later fixes
     * never move a position picked by drag or search.
     */
    private class LocationCallback implements LocationHelper.LocationListener {

        @Override
        public void onLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                city = bdLocation.getCity();
                if (marker == null) {
                    LatLng position = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    updateMarker(position);
                }
            }
        }
    }

    private class AddressTextWatcher implements TextWatcher {
        /**
         * Last accepted text, used both to undo rejected input and to skip repeated searches.
         */
        String lastText = "";
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String addressText = s.toString();
            if (TextUtils.isEmpty(addressText)) {
                lastText = "";
            } else {
                // Rejected input is undone: for example, "abc" followed by a rejected character
                // becomes "abc" again with the cursor at the end. The setText call re-enters this
                // method with lastText, which the equality check below then ignores.
                if (StringUtils.hasInvalidChars(s.toString())) {
                    // Rejected input: restore the last accepted text
                    if (addressInput != null) {
                        addressInput.setText(lastText);
                        addressInput.setSelection(lastText.length());
                    }
                } else {
                    // Skips a search when the text is unchanged, including the re-entry caused by
                    // the restore above.
                    if (!lastText.equals(s.toString())) {
                        lastText = s.toString();

                        if (city != null && city.length() >= 1 && searchHelper != null) {
                            searchHelper.search(city, s.toString());
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Only onLocationChanged acts: the coordinates found by a search move the marker.
     */
    private class SearchCallback implements SearchHelper.SearchListener {

        @Override
        public void onSearchStart() {

        }

        @Override
        public void onSearchResult(String addr) {

        }

        @Override
        public void onSearchEnd() {

        }

        @Override
        public void onLocationChanged(double lat, double lng) {
            // LatLng takes latitude first, the reverse of this method's (lat, lng) pair order in
            // use elsewhere.
            LatLng position = new LatLng(lat, lng);
            updateMarker(position);
        }
    }
}
