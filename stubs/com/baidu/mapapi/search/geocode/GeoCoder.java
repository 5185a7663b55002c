// Stands in for Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder. Baidu's search service cannot be
// reached, so every search is answered on the main thread with a NETWORK_ERROR result.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * The option is never read: any address gets the same NETWORK_ERROR answer with no location,
     * where the SDK would search for it.
     */
    public boolean geocode(GeoCodeOption option) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR));
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
