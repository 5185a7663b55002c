// Stands in for Baidu location SDK's com.baidu.location.LocationClient. There is no positioning device or service
// behind it: each start or request answers the listeners, on the main thread, with a BDLocation of type
// TypeCriteriaException (no fix).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private BDLocation lastLocation;
    private boolean started;

    /**
     * The context is ignored here, and no location service is bound.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each start answers once and ignores the option's scan span, whereas the real client keeps
     * answering every scan span when that is 1000 ms or more.
     */
    public void start() {
        started = true;
        answer();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    // 0 when the request was taken, 1 when the client is not started.
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        answer();
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    private void answer() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                lastLocation = new BDLocation(BDLocation.TypeCriteriaException);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(lastLocation);
                }
            }
        });
    }
}
