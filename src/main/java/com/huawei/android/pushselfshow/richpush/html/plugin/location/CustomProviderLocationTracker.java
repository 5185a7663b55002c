/*
 * Location tracker bound to one fixed provider name. The constructor passes its tag to
 * LocationTrackerBase, and requestUpdates registers the inherited listener with that provider only
 * when the LocationManager knows it, reporting PROVIDER_DISABLED otherwise.
 */
package com.huawei.android.pushselfshow.richpush.html.plugin.location;

import android.location.LocationListener;
import android.location.LocationManager;

import com.huawei.android.pushselfshow.richpush.html.api.JsResponse;
import com.huawei.android.pushselfshow.richpush.html.plugin.LocationPlugin;

public class CustomProviderLocationTracker extends com.huawei.android.pushselfshow.richpush.html.plugin.location.LocationTrackerBase
{

    private static final byte scrambledBytes[] = {
        39, -12, 16, -66, -2, 4, -2, 4, 14, -22, -3, 6, 22, -2, 16, -6
    };
    /**
     * With seed 249, 249 & 7 is 1, so the constructor's tag is decodeString(1, 1, 0): 11 bytes
     * built from table positions 6 to 15.
     */
    private static int seed = 249;

    // Decodes an obfuscated string from the byte table.
    private static String decodeString(int offset, int len, int value)
    {
        // Length is len * 8 + 3 and reading starts at offset * 2 + 4, each later byte subtracting
        // the table byte and adding 7; offset and len must keep reads inside the 16-entry table.
        int index = offset * 2 + 4;
        int length = len * 8 + 3;
        int i = 0;
        int current = value * 32 + 71;
        byte abyte0[] = scrambledBytes;
        byte abyte1[] = new byte[length];
        int last = length - 1;
        if (abyte0 == null)
        {
            index++;
            current = current + -last + 7;
        }
        while (true)
        {
            abyte1[i] = (byte)current;
            if (i == last)
                return new String(abyte1, 0);
            i++;
            byte b = abyte0[index];
            index++;
            current = current + -b + 7;
        }
    }

    public CustomProviderLocationTracker(LocationManager locationmanager, LocationPlugin locationplugin)
    {
        super(locationmanager, locationplugin, decodeString(seed & 7, seed & 7, (seed & 7) - 1).intern());
    }

    @Override
    public void requestUpdates(long l, float f)
    {
        // The shared started flag stops a second registration of the same listener.
        if (started)
        {
            return;
        }
        // decodeString(0, 0, 1) gives 3 bytes from positions 4 and 5, and the same name is used
        // for both the check and the registration.
        if (locationManager.getProvider(decodeString(0, 0, 1).intern()) == null)
        {
            fail(JsResponse.ResultCode.PROVIDER_DISABLED);
            return;
        } else
        {
            started = true;
            LocationManager locationmanager = locationManager;
            String s = decodeString(0, 0, 1).intern();
            LocationListener locationlistener = this;
            locationmanager.requestLocationUpdates(s, l, f, locationlistener);
            return;
        }
    }
}
