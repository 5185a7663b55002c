/*
 * Keeps one date string per Tag in a private SharedPreferences file. save writes today's yyyyMMdd
 * under the tag's name, and isShow compares that stored text with today's, so a tag that was never
 * saved shows.
 */
package lhzy.com.bluebee.m.other;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Daily "new" marks on the home entries. A mark shows until its entry is opened, and comes back the
 * next day.
 */
public class EverydayNewSetting {

    public enum Tag {
        SIGNIN, FM
    }

    private static final String SETTING_FILE = "everydayNewSetting";

    /**
     * Not volatile; syncInit's lock guards only the creation.
     */
    private static EverydayNewSetting mInstance = null;

    public static EverydayNewSetting getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new EverydayNewSetting(context);
        }
    }

    private SharedPreferences mSp;

    private EverydayNewSetting(Context context) {
        mSp = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
    }

    /**
     * True when the entry has not been opened today.
     */
    public boolean isShow(Tag tag) {
        // Any stored day other than today, earlier or later, shows the mark again. The device's
        // local clock and time zone decide what today is.
        return !today().equals(mSp.getString(tag.name(), ""));
    }

    /**
     * Records that the entry was opened today.
     */
    public void save(Tag tag) {
        SharedPreferences.Editor e = mSp.edit();
        e.putString(tag.name(), today());
        // commit writes to disk on the calling thread before returning.
        e.commit();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
