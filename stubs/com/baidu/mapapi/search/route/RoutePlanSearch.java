// Stands in for Baidu map SDK's com.baidu.mapapi.search.route.RoutePlanSearch. Baidu's route service cannot be
// reached, so every search is answered on the main thread with a NETWORK_ERROR result.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

public class RoutePlanSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * None of the three searches reads its option, so the ends and city never change the answer,
     * unlike the SDK, which plans a route between them.
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(new DrivingRouteResult(ERRORNO.NETWORK_ERROR));
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetTransitRouteResult(new TransitRouteResult(ERRORNO.NETWORK_ERROR));
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetWalkingRouteResult(new WalkingRouteResult(ERRORNO.NETWORK_ERROR));
            }
        });
        return true;
    }
}
