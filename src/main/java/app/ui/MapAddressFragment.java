/*
 * Lets the user pick an address on a Baidu map. A location listener centres the map on the
 * device's position and records the city, and each time a pan settles the new map centre is stored
 * as the chosen coordinates. Typed address text is filtered and sent to a geocoder for that city.
 * The title-bar confirm button writes the coordinates and text into MapDataManager and pops the
 * fragment; the back button pops without saving, which leaves the blank data written at load time.
 * Showing the map waits for a handler message posted at the end of onLoadResources, and the
 * location listener registered there is removed in cleanHandler.
 */
package app.ui;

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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.lang.ref.WeakReference;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.map.MapDataManager;

public class MapAddressFragment extends BaseFragment implements View.OnClickListener {

    private static final int MSG_SHOW_MAP = 2000;

    /**
     * Encoded character table read by decodeString; the two calls in this class read entries 19 to
     * 35 and 4 to 18.
     */
    private static final short[] encodedChars = new short[]{96, 114, -116, 99, 1094, -4076, -6683, -569, 2608, 1193, -21403, 21402, 14217, -8275, -2282, -18884, 1176, 21139, 4550, 1197, 1192, 1130, 1212, 1177, 1191, 1164, 1191, 1177, 1132, 1221, 1160, 1183, 1183, 1169, 1186, 1183};
    /**
     * Only its low three bits are used: 137 & 7 is 1, which selects the decodeString arguments for
     * the short-address toast.
     */
    private static int keySeed = 137;

    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    private Marker marker = null;
    private InfoWindow infoWindow = null;
    BitmapDescriptor markerIcon = null;

    /**
     * City from the latest location fix. While it is null or empty, the address watcher makes no
     * geocode request.
     */
    private String city = "";

    private GeocodeHelper placeSearcher = null;
    private LocationCallback locationListener = null;

    EditText addressEdit = null;
    DrawableBoundsCheckBox choiceView = null;

    /**
     * These are the coordinates the confirm button saves. Each location fix overwrites them, and
     * so does the map centre whenever a pan or zoom finishes, so whichever came last wins. They
     * stay 0.0 until one of these happens.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    @Override
    public void onLoadResources(ViewGroup container) {
        // decodeString(0, 0, 1) builds an 18-character name, reading table entries 19 to 35.
        mFragmentName = decodeString(0, 0, 1).intern();

        mHandler = new RefreshHandler(this);

        // Geocode results come back through PlaceSearchCallback.
        placeSearcher = new GeocodeHelper(new PlaceSearchCallback());

        mContentView = mInflater.inflate(R.layout.map_address_view, container, false);


        TextView titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if (null != titleView)
            titleView.setText(getString(R.string.map_location_view_title1));

        LinearLayout leftView = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        if (null != leftView)
            leftView.setOnClickListener(this);

        TextView rightView = (TextView) mContentView.findViewById(R.id.titlebar_right_textview);
        if (null != rightView) {
            rightView.setText(getString(R.string.string_ok));
            rightView.setVisibility(View.VISIBLE);
        }

        LinearLayout rightBtn = (LinearLayout) mContentView.findViewById(R.id.titlebar_right_btn);
        if (null != rightBtn)
            rightBtn.setOnClickListener(this);

        addressEdit = (EditText) mContentView.findViewById(R.id.et_id_map_location_view_address);
        if (null != addressEdit)
            addressEdit.addTextChangedListener(new AddressTextWatcher());


        choiceView = (DrawableBoundsCheckBox) mContentView.findViewById(R.id.cbp_id_map_location_view_choice);

        mapView = (MapView) mContentView.findViewById(R.id.mv_id_map_address_view_mapview);
        if (null != mapView) {
            mapView.showZoomControls(false);

            baiduMap = mapView.getMap();
            if (null != baiduMap) {

                // Zoom 18 is set before any location arrives, so the later newLatLng updates only
                // move the centre and keep this close zoom.
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(18.0f);
                baiduMap.setMapStatus(mapStatusUpdate);

                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                baiduMap.setMyLocationEnabled(true);

                // Registers the listener that records the map centre after every pan, which is how
                // dragging the map changes the saved coordinates.
                setMapStatusListener();
            }
        }

        // Marker icon, recycled in onDestroy.
        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.location_address);


        locationListener = new LocationCallback();
        // Paired with removeListener in cleanHandler; without that, the helper would keep calling
        // back into a closed fragment.
        LocationHelper.getInstance(mActivity).addListener(locationListener);

        LocationHelper.getInstance(mActivity).setLocationType(LocationHelper.LocationType.LOCATION_NET_GPS);
        // Resets the shared result to zero coordinates and an empty address, so leaving through
        // the back button yields no address.
        MapDataManager.getInstance(mActivity).setMapAddressData(0, 0, "");


        // The map view is made visible from the handler on a later pass of the message loop, after
        // this layout setup has finished.
        if (null != mHandler)
            mHandler.sendEmptyMessage(MSG_SHOW_MAP);

    }

    @Override
    public void onAnimationFinished() {
    }


    private void showMap() {
        if (null != mapView)
            mapView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onFragmentShow() {
    }


    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public void cleanHandler() {
        // Teardown order is: hide the keyboard, stop location callbacks, hide the map, then let
        // the base class clean up its handler.
        closeKeyboard();

        LocationHelper.getInstance(mActivity).removeListener(locationListener);

        if (null != mapView)
            mapView.setVisibility(View.GONE);


        super.cleanHandler();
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
            case R.id.titlebar_right_btn:
                if (null == addressEdit)
                    return;

                // These locals shadow the fields and hold the map centre or last location fix at
                // the moment of the tap.
                double longitude = this.longitude;
                double latitude = this.latitude;
                String addressStr = addressEdit.getText().toString();
                // Addresses shorter than 10 characters are rejected. For example, a 9-character
                // entry shows the toast, and the fragment stays open with nothing saved.
                if (TextUtils.isEmpty(addressStr) || addressStr.length() < 10) {
                    // keySeed 137 & 7 gives 1, so the call is decodeString(1, 1, 0), a
                    // 16-character message built from table entries 4 to 18.
                    int key = keySeed & 7;
                    Toast.makeText(mActivity, decodeString(key, key, key - 1).intern(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Arguments go in the order longitude, latitude, then the typed text.
                MapDataManager.getInstance(mActivity).setMapAddressData(longitude, latitude, addressStr);
                mFragmentManager.popFragment();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Any Exception while releasing the map view, icon or geocoder is caught and printed, so
        // super.onDestroy still runs.
        try {


            if (null != mapView)
                mapView.onDestroy();
            if (null != markerIcon)
                markerIcon.recycle();
            if (null != placeSearcher)
                placeSearcher.destroy();

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Puts the draggable marker at target, centres the map there, and shows the prompt info window
     * above it. The first call creates the marker through addOverlay; later calls move the same
     * marker. It is synchronized like showInfoWindow, so the create-or-move check and the marker
     * field change together. A null target is ignored, and any exception is printed and swallowed.
     */
    private synchronized void updateMarker(LatLng target) {
        if (null == target)
            return;

        try {
            if (null == marker) {
                if (null == baiduMap && null == markerIcon)
                    return;


                MarkerOptions markerOptions = new MarkerOptions().position(target).icon(markerIcon).zIndex(9).draggable(true);
                marker = (Marker) baiduMap.addOverlay(markerOptions);
                marker.setDraggable(true);

                MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(target);
                baiduMap.setMapStatus(statusUpdate);

                showInfoWindow(target);
            } else {
                marker.setPosition(target);
                if (null != baiduMap) {
                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(target);
                    baiduMap.setMapStatus(statusUpdate);

                    showInfoWindow(target);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps at most one info window: any window still held in infoWindow is hidden before a new
     * one is shown. The new window carries the fixed prompt text at location, shifted vertically
     * by the map_mark_prompt_distance integer resource.
     */
    private synchronized void showInfoWindow(LatLng location) {
        try {
            if (null == baiduMap)
                return;

            if (null != infoWindow) {
                baiduMap.hideInfoWindow();
                infoWindow = null;
            }

            TextView view = new TextView(mActivity);
            view.setText(getString(R.string.string_map_location_prompt_2));
            view.setTextColor(getResources().getColor(R.color.color_text_blue));
            view.setBackgroundResource(R.mipmap.location_address_bg);

            infoWindow = new InfoWindow(view, location, getResources().getInteger(R.integer.map_mark_prompt_distance));
            baiduMap.showInfoWindow(infoWindow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the finish callback acts, so coordinates are stored once a gesture or animated move
     * settles, not on every intermediate frame.
     */
    private void setMapStatusListener() {
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                saveMapTarget(mapStatus);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }
        });
    }

    /**
     * MapStatus.target is the geographic point at the centre of the map.
     */
    private void saveMapTarget(MapStatus mapStatus) {
        LatLng target = mapStatus.target;

        latitude = target.latitude;
        longitude = target.longitude;

    }


    /**
     * Receives fixes from LocationHelper, records the city and coordinates, and recentres the map
     * without changing the zoom. A null fix is ignored.
     */
    class LocationCallback implements LocationHelper.LocationListener {

        @Override
        public void onLocationReceived(BDLocation location) {
            if (location == null)
                return;

            // getCity may give null; the text watcher tests for that before geocoding.
            city = location.getCity();

            LatLng target = new LatLng(location.getLatitude(), location.getLongitude());

            latitude = location.getLatitude();
            longitude = location.getLongitude();

            if (null != baiduMap) {
                MapStatusUpdate statusUpdate = MapStatusUpdateFactory
                        .newLatLng(target);
                baiduMap.setMapStatus(statusUpdate);
            }

        }


    }

    /**
     * Filters typed address text and starts a geocode search for it. lastText holds the last
     * accepted text, which is restored when invalid characters are typed and also guards against
     * repeat searches.
     */
    class AddressTextWatcher implements TextWatcher {
        String lastText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            if (TextUtils.isEmpty(s.toString())) {
                lastText = "";
            } else {

                // Text containing characters that TextValidator flags is replaced with the
                // last accepted text, and the caret goes to the end.
                if (TextValidator.containsInvalidChars(s.toString())) {
                    if (null != addressEdit) {
                        // setText re-enters onTextChanged with lastText itself. That call hits the
                        // equality check below (or the empty branch) and returns, so the restore
                        // does not loop.
                        addressEdit.setText(lastText);
                        addressEdit.setSelection(lastText
                                .length());
                    }

                    return;
                }

                // Skips unchanged text, which also covers the re-entry caused by the restore
                // above.
                if (lastText.equals(s.toString()))
                    return;

                lastText = s.toString();

                // Without a city from a location fix no search is made, but lastText has already
                // been updated.
                if (city == null || city.length() < 1) {
                    return;
                }

                if (null != placeSearcher)
                    placeSearcher.geocode(city, s.toString());


            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * On drag start the info window is hidden. On drag end, updateMarker moves the marker to the
     * drop point, recentres the map and shows the window again.
     */
    class MarkerDragListener implements BaiduMap.OnMarkerDragListener {

        @Override
        public void onMarkerDrag(Marker draggedMarker) {
        }

        @Override
        public void onMarkerDragEnd(Marker draggedMarker) {

            updateMarker(draggedMarker.getPosition());


        }

        @Override
        public void onMarkerDragStart(Marker draggedMarker) {
            if (null == baiduMap)
                return;

            if (null != infoWindow) {
                baiduMap.hideInfoWindow();
                infoWindow = null;
            }

        }

    }

    /**
     * Callback for the geocode requests made by AddressTextWatcher.
     */
    class PlaceSearchCallback implements GeocodeHelper.GeocodeCallback {


        @Override
        public void onLocationFound(double latitude, double longitude) {
            LatLng location = new LatLng(latitude, longitude);
        }

        @Override
        public void onAddressFound(String address) {
        }

        @Override
        public void onGeocodeFailed() {
        }

        @Override
        public void onReverseGeocodeFailed() {
        }

    }


    // Decodes a string from the encoded table.
    private static String decodeString(int firstKey, int secondKey, int thirdKey) {
        // Builds the string one char at a time. The first char is firstKey * 35754 + 77, and each
        // next char adds table[secondIndex] - 1177 to the previous value; casting the int to char
        // keeps its low 16 bits. secondKey picks the start index (19 - 15 * secondKey) and
        // thirdKey the length (16 + 2 * thirdKey), so callers' keys must keep the reads inside the
        // 36-entry table.
        int secondIndex = 19 - secondKey * 15;
        int length = thirdKey * 2 + 16;
        int index = 0;
        int firstIndex = firstKey * 35754 + 77;
        short[] table = encodedChars;
        char[] chars = new char[length];
        if (table == null) {
            secondIndex++;
            firstIndex = length + firstIndex - 1177;
        }

        while (true) {
            chars[index] = (char) firstIndex;
            // The loop exits right after writing the last char, so a string of n chars reads n - 1
            // table entries.
            if (++index == length) {
                return new String(chars);
            }

            short intchar = table[secondIndex];
            secondIndex++;
            firstIndex = firstIndex + intchar - 1177;
        }
    }

    /**
     * Holds the fragment only weakly, so a queued message does not keep a destroyed fragment
     * reachable. Once the fragment has been collected, the message is dropped.
     */
    public static class RefreshHandler extends Handler {

        private WeakReference<MapAddressFragment> activityRef;

        public RefreshHandler(MapAddressFragment f) {
            activityRef = new WeakReference<MapAddressFragment>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            final MapAddressFragment fragment = activityRef.get();
            if (null == fragment)
                return;

            switch (msg.what) {
                case MSG_SHOW_MAP:
                    fragment.showMap();
                    break;
            }
        }
    }

}
