/*
 * Opens the audio detail screen through a FragmentRegistry, either from a JSON push payload or
 * from a known audio id. Both paths put the id in a Bundle under one key built by
 * decryptByteString. Each returns false without switching when the context, registry or id input
 * is missing.
 */
package lhzy.com.bluebee.m.society.audio;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.ui.FragmentRegistry;
import app.ui.JsonUtils;
import app.ui.PushParam;

/**
 * voice-related user interface jump class
 *
 */

public class AudioUIChangeManager {
    private static final byte[] cipherBytes = { 15, -47, -5, -32, -12, 8, 10, 11, -33, 32 };
    private static int cipherKey = 153;


    /**
     * Parses the json into a PushParam and reads the id through getLong, passing it the first
     * string value. Null or empty json, a failed parse or an empty first string value each return
     * false.
     */
    public static boolean gotoAudioDetailByParamData(Context context,
                                                     String json, FragmentRegistry registry) {
        if ((context == null) || (registry == null)) {
            return false;
        }
        PushParam pushParam = null;
        if (!TextUtils.isEmpty(json)) {
            pushParam = JsonUtils.parseObject(json, PushParam.class);
        }
        if (pushParam == null) {
            return false;
        }
        if (TextUtils.isEmpty(pushParam.getStrValue1())) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putLong(decryptByteString(0, 0, 0).intern(), pushParam.getLong(pushParam.getStrValue1()));
        registry.switchFragment(FragmentRegistry.FragmentId.AUDIO_DETAIL_FRAGMENT, false, bundle, true);
        return true;
    }

    public static boolean gotoAudioDetailByParams(Context context, long audioId, FragmentRegistry registry) {
        if ((context == null) || (registry == null)) {
            return false;
        }
        // An id of 0 is treated as absent, and no fragment switch happens.
        if (0L == audioId) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putLong(decryptByteString(0, 0, 0).intern(), audioId);
        registry.switchFragment(FragmentRegistry.FragmentId.AUDIO_DETAIL_FRAGMENT, false, bundle, true);
        return true;
    }


    // Rebuilds an obfuscated string by applying successive deltas from cipherBytes to a start value.
    private static String decryptByteString(int lengthKey, int countKey, int startKey) {
        // With all keys at 0, the output is 7 bytes, and the deltas are read from cipherBytes[4]
        // through cipherBytes[9], the last entry; each delta minus 5 is added to the running
        // value.
        int charsLength = lengthKey * 4 + 4;
        int count = 7 - countKey * 4;
        int value = 114 - startKey * 4;
        int charsCount = 0;
        byte[] chars = new byte[count];
        if (cipherBytes == null) {
            value = value + charsLength++ - 5;
        }
        while (true) {
            chars[charsCount++] = (byte) value;
            if (charsCount == chars.length) {
                // This String constructor with a high byte of 0 maps each byte b to the char b &
                // 0xff, in the range U+0000 to U+00FF.
                return new String(chars, 0);
            }
            byte ciphbyte = cipherBytes[charsLength];
            charsLength++;
            value = value + ciphbyte - 5;
        }
    }
}
