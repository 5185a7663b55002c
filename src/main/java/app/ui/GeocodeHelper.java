/*
 * Wraps a Baidu GeoCoder to turn a city and address into coordinates and coordinates into an
 * address, reporting both through a GeocodeCallback. The constructor creates the geocoder and
 * registers this object as its listener. geocode and reverseGeocode only start requests, and the
 * results arrive later in the two onGet methods. Those methods forward either the result or a
 * failure to the callback. destroy releases the geocoder and clears the callback, after which
 * results are dropped and no request may be started.
 */
package app.ui;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * Helper class to assist Location.
 */
public class GeocodeHelper implements OnGetGeoCoderResultListener  {
    private GeoCoder geoCoder = null;
    private GeocodeCallback callback;

    /**
     * A geocode request is answered by onLocationFound or onGeocodeFailed, and a reverse request
     * by onAddressFound or onReverseGeocodeFailed.
     */
    public interface GeocodeCallback {
        void onLocationFound(double lat, double lon);
        void onAddressFound(String address);
        void onGeocodeFailed();
        void onReverseGeocodeFailed();
    }

    public GeocodeHelper(GeocodeCallback cb) {
        callback = cb;
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * Releases the geocoder and drops the callback. Call when the owning screen is destroyed.
     */
    public void destroy() {
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        callback = null;
    }

    /**
     * Reverse Geocode a location from latitude and longitude.
     * @param latitude
     * @param longitude
     */
    public void reverseGeocode(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * GeoCode a location from given city and address.
     * @param city The city to search
     * @param address The address to search
     */
    public void geocode(String city, String address) {
        // A null or empty city or address returns without starting a request, so no callback
        // method is called either.
        if ((city == null) || (city.length() < 1)) return;
        if ((address == null) || (address.length() < 1)) return;
        geoCoder.geocode(new GeoCodeOption().city(city).address(address));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error code other than NO_ERROR counts as a failure. The callback
        // null check matters because a result can arrive after destroy has cleared it.
        if ((result == null) || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
            if (callback != null) callback.onGeocodeFailed();
            return;
        }

        if (callback != null) {
            callback.onLocationFound(result.getLocation().latitude, result.getLocation().longitude);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if ((result == null) || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
            if (callback != null) callback.onReverseGeocodeFailed();
            return;
        }

        if (callback != null) {
            callback.onAddressFound(result.getAddress());
        }
    }
}
