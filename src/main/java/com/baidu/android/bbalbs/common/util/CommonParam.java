package com.baidu.android.bbalbs.common.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Get the new common parameters.
 */
public class CommonParam {
    /**
     * Entry 0 is 0, so both calls below decode single characters (length 0 * 3 + 1). They differ
     * only in originKey, which moves the first character by 76.
     */
    private static final byte[] encodedStrings = { 0, -128, -79, -101, 82 };
    private static int seed = 192;
    private static final String tag = CommonParam.class.getSimpleName();

    /**
     * Device id joined with the reversed channel id.
     * 
     * @param context The context
     * @return The new common parameters
     */
    public static String getCommonParam(Context context) {

        String scuid = getDeviceId(context);

        String channelId = DeviceIdSource.getChannelId(context);

        // TextUtils.isEmpty also covers null, so a missing channel id falls back to a decoded
        // default.
        if (TextUtils.isEmpty(channelId)) {
            channelId = unscrambleString(encodedStrings[0], encodedStrings[0],
                    encodedStrings[0]).intern();
        }

        // put in reverse order
        String revserChannelId = new StringBuffer(channelId).reverse()
                .toString();

        // Joins the device id, a decoded one-character separator and the reversed channel id, so
        // "ab" becomes "ba". A null device id appears as "null".
        return scuid
                + unscrambleString(encodedStrings[0], encodedStrings[0],
                        encodedStrings[0] + 1).intern() + revserChannelId;
    }

    private static String getDeviceId(Context context) {
        return DeviceIdSource.getDeviceId(context);
    }

    // Decodes a string from encodedStrings.
    private static String unscrambleString(final int lengthKey,
            final int indexKey, final int originKey) {
        final byte[] data = encodedStrings;
        // output length
        final int len = lengthKey * 3 + 1;
        // first character
        int c = originKey * 76 + 48;
        // start index into the table
        int k = 4 - indexKey * 3;
        int i = 0;
        final byte[] result = new byte[len];
        final int last = len - 1;
        if (data == null) {
            c = last - k;
        }
        while (true) {
            // With length 1 the loop stops before reading the table.
            result[i] = (byte) c;
            k++;
            if (i == last) {
                break;
            }
            i++;
            c -= data[k];
        }
        return new String(result, 0);
    }
}
