/*
 * Wraps one boolean in an app-private SharedPreferences file. On a fresh install the key is absent
 * and reads as true; the first check flips it to false permanently.
 */
package lhzy.com.bluebee.m.home;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the first-launch guide layer of the home page has been shown.
 */
public class HomeAppFirstSetting {

    private static final String SETTING_FILE = "homeAppFirstSetting";
    private static final String MONGOLIA_LAYER_STRING = "mongoliaLayer";

    private SharedPreferences mSp;

    public HomeAppFirstSetting(Context context) {
        mSp = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
    }

    /**
     * True only on the first call ever; the layer is then recorded as shown.
     */
    public boolean isShowMongoliaLayer() {
        if (!mSp.getBoolean(MONGOLIA_LAYER_STRING, true)) {
            return false;
        }
        SharedPreferences.Editor e = mSp.edit();
        e.putBoolean(MONGOLIA_LAYER_STRING, false);
        // commit writes synchronously, so a later call, even from a new instance, already reads
        // false.
        e.commit();
        return true;
    }
}
