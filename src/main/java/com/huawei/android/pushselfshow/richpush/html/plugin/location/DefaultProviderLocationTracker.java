/*
 * Location tracker that adds only its log tag to LocationTrackerBase. It inherits requestUpdates,
 * which reports NO_PROVIDER when the base class's provider is absent.
 */
package com.huawei.android.pushselfshow.richpush.html.plugin.location;

import android.location.LocationManager;

import com.huawei.android.pushselfshow.richpush.html.plugin.LocationPlugin;

public class DefaultProviderLocationTracker extends com.huawei.android.pushselfshow.richpush.html.plugin.location.LocationTrackerBase
{
    private static final byte scrambledBytes[] = {
        31, 26, -76, 101, 24, 16, 4, -7, 4, -6, 
        -30, 30, 11, 2, -14, 10, -8, 14
    };
    private static int seed = 46;

    // Decodes an obfuscated string from the byte table.
    private static String decodeString(int offset, int len, int value)
    {
        byte abyte0[] = scrambledBytes;
        // With offset 0 and len 0, as the constructor passes, the tag is 15 bytes built from table
        // positions 4 to 17, the last entry; each step adds the table byte minus 1.
        int length = len * 2 + 15;
        int index = 4 - offset * 2;
        int current = value * 3 + 78;
        int i = 0;
        byte abyte1[] = new byte[length];
        int last = length - 1;
        if (abyte0 == null)
        {
            current = last + current - 1;
            index++;
        }
        while (true)
        {
            abyte1[i] = (byte)current;
            if (i++ == last)
                return new String(abyte1, 0);
            current = current + abyte0[index] - 1;
            index++;
        }
    }

    public DefaultProviderLocationTracker(LocationManager locationmanager, LocationPlugin locationplugin)
    {
        super(locationmanager, locationplugin, decodeString(0, 0, 0).intern());
    }
}
