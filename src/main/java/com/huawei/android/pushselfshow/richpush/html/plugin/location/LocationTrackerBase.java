/*
 * Bridges Android location callbacks to a LocationPlugin: requestUpdates registers this object
 * with the LocationManager for one provider, and each fix or failure is forwarded to the plugin.
 * When the plugin has no watch options, the first fix or failure also unregisters the listener,
 * which makes the request one-shot; otherwise updates continue until stop. The protected started
 * flag, shared with subclasses, records whether the listener is registered, so repeated
 * requestUpdates calls are ignored and removeUpdates unregisters only once.
 */
package com.huawei.android.pushselfshow.richpush.html.plugin.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.richpush.html.api.JsResponse;
import com.huawei.android.pushselfshow.richpush.html.plugin.LocationPlugin;

public class LocationTrackerBase
        implements LocationListener
{

    private static final byte scrambledBytes[] = {
        60, 57, -121, -62, 20, -3, -69, 76, 3, -12, 
        -2, 19, -11, 6, -1, -78, 72, -7, 18, -83, 
        66, 3, 0, 9, -78, 85, -5, -12, -3, 19, 
        -15, -1, -67, 33, -5, 1, 0, -7, 5, -7, 
        -71, 71, 5, 3, -13, -1, 11, -76, 76, -3, 
        10, 1, -15, 9, -9, 13, 35, -12, -2, 19, 
        -11, 6, -1, -78, 80, 2, -3, 7, -13, -5, 
        1, 13, -82, 7, -7, 68, 5, 10, -18, 1, 
        10, -7, -1, -54, -4, 35, -12, -2, 19, -11, 
        6, -1, -34, 29, 10, 1, -15, 9, -9, 13, 
        73, 10, -83, 52, -15, 8, 3, -1, 3, -17, 
        17, -9, 3, 13, 6, -10, -7, -13, 21, -21, 
        8, 3, -11, 1, 10, -7, 73, 10, -83, 33, 
        21, -21, 8, 3, -11, 1, 10, -7, 1, -19, 
        17, 2, -84, 80, -1, 4, 1, -11, 6, -1, 
        -78, 69, 13, 0, -3, 3, -82, -9, 15, 3, 
        -8, 3, -7, 20, -3, -69, 83, 1, -19, 19, 
        1, -2, -83, 79, -9, -70, 84, -12, -3, -69, 
        80, 2, -3, 7, -13, -5, 1, 13, -82, 72, 
        -7, 18, -83, 67, 5, -7, 13, -7, -2, -1, 
        1, -5, 1, -80, 80, -1, 4, 1, -11, 6, 
        -1, -78, 69, 13, 0, -3, 3, -82, 73, 10, 
        -83, 47, 6, -1, -52, 47, -9, -38, 51, -14, 
        13, 4, -13, -6, 2
    };
    private static int seed = 35;
    /**
     * Subclasses use it directly when they override requestUpdates.
     */
    protected LocationManager locationManager;
    /**
     * True between a registration and removeUpdates; any override that registers this listener
     * must set it, or removeUpdates will never unregister.
     */
    protected boolean started;
    private LocationPlugin callback;
    /**
     * Log tag for every message; it ends up as the constructor's third argument.
     */
    private String tag;

    // Decodes an obfuscated string from the byte table.
    private static String decodeString(int offset, int value, int len)
    {
        // Output is len + 7 bytes starting from 115 - value, each later byte adding the table
        // entry at offset + 5 onward; the result is interned.
        int i = 0;
        byte abyte0[] = scrambledBytes;
        int index = offset + 4;
        int length = len + 7;
        int current = 115 - value;
        byte abyte1[] = new byte[length];
        if (abyte0 == null)
        {
            current += index;
        }
        while (true)
        {
            abyte1[i++] = (byte)current;
            index++;
            if (i == length)
                return (new String(abyte1, 0)).intern();
            current += abyte0[index];
        }
    }

    public LocationTrackerBase(LocationManager locationmanager, LocationPlugin locationplugin, String s)
    {
        started = false;
        tag = decodeString(scrambledBytes[173], seed, scrambledBytes[50]);
        locationManager = locationmanager;
        callback = locationplugin;
        tag = s;
    }

    private void handleLocation(Location location)
    {
        // The fix is delivered before deciding whether to stop, so a one-shot request still gets
        // its result.
        callback.sendLocation(location);
        if (!callback.hasWatchOptions)
        {
            int i = scrambledBytes[93] - 1;
            PushLog.debug(tag, decodeString(i, i + 4, scrambledBytes[110]));
            removeUpdates();
        }
    }

    public void stop()
    {
        // Same effect as removeUpdates.
        removeUpdates();
    }

    public void requestUpdates(long l, float f)
    {
        try
        {
            if (started)
            {
                return;
            }
            // When the provider is unknown, fail reports NO_PROVIDER; started is never set on this
            // path, so fail's removeUpdates has nothing to undo.
            if (locationManager.getProvider(decodeString(152, scrambledBytes[38], scrambledBytes[22])) == null)
            {
                fail(JsResponse.ResultCode.NO_PROVIDER);
                return;
            } else
            {
                started = true;
                LocationManager locationmanager = locationManager;
                String s = decodeString(152, scrambledBytes[38], scrambledBytes[22]);
                LocationListener locationlistener = this;
                locationmanager.requestLocationUpdates(s, l, f, locationlistener);
                return;
            }
        }
        catch (Exception exception)
        {
            // Exceptions are only logged and the plugin is not notified.
            PushLog.verboseThrowable(tag, decodeString(133, scrambledBytes[22], scrambledBytes[55]), exception);
        }
    }

    protected void fail(JsResponse.ResultCode resultcode)
    {
        // The failure reaches the plugin before any unregistering, in the same order as
        // handleLocation.
        callback.fail(resultcode);
        if (!callback.hasWatchOptions)
        {
            int i = scrambledBytes[93] - 1;
            PushLog.debug(tag, decodeString(i, i + 4, scrambledBytes[110]));
            removeUpdates();
        }
    }

    public void removeUpdates()
    {
        try
        {
            // After the first call clears started, later calls do nothing.
            if (started)
            {
                locationManager.removeUpdates(this);
                started = false;
            }
        }
        catch (Exception exception)
        {
            PushLog.verboseThrowable(tag, decodeString(195, scrambledBytes[22], -scrambledBytes[9]), exception);
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        PushLog.debug(tag, decodeString(scrambledBytes[14], scrambledBytes[14] & 0x1f, scrambledBytes[14] & 0x1f & 0x77));
        handleLocation(location);
    }

    @Override
    public void onProviderDisabled(String s)
    {
        PushLog.debug(tag, decodeString(scrambledBytes[228], seed + 4, -scrambledBytes[9]) + s + decodeString(scrambledBytes[151], scrambledBytes[7], scrambledBytes[145]));
        // Any disabled provider, whatever name arrives, ends a one-shot request with
        // PROVIDER_DISABLED.
        fail(JsResponse.ResultCode.PROVIDER_DISABLED);
    }

    @Override
    public void onProviderEnabled(String s)
    {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle)
    {
        PushLog.debug(tag, decodeString(158, seed - 4, scrambledBytes[4]) + s + decodeString(184, scrambledBytes[166], scrambledBytes[38]));
        // Android's LocationProvider uses 0 for OUT_OF_SERVICE and 1 for TEMPORARILY_UNAVAILABLE;
        // here status 0 reports OUT_OF_SERVICE only for the provider name the base requestUpdates
        // uses and TEMPORARILY_UNAVAILABLE for any other, while status 1 and all other values are
        // only logged.
        if (i == 0)
        {
            PushLog.debug(tag, s + decodeString(213, scrambledBytes[166], scrambledBytes[46]));
            if (decodeString(152, scrambledBytes[38], scrambledBytes[22]).equals(s))
            {
                fail(JsResponse.ResultCode.OUT_OF_SERVICE);
            } else
            {
                fail(JsResponse.ResultCode.TEMPORARILY_UNAVAILABLE);
            }
        } else
        if (i == 1)
        {
            PushLog.debug(tag, s + decodeString(95, scrambledBytes[166], scrambledBytes[4]));
        } else
        {
            PushLog.debug(tag, s + decodeString(-scrambledBytes[2], scrambledBytes[166], scrambledBytes[13]));
        }
    }
}
