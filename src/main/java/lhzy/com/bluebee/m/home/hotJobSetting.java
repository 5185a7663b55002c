/*
 * Caches a list of hot job strings and its version number in a private SharedPreferences file,
 * storing the list as a JSON array string. A single instance is created lazily. Its constructor
 * reads the stored JSON, falling back to a built-in default list, and the version, with -1 when
 * absent. getDataList parses that JSON on each call, and save replaces both values only when a new
 * non-empty list serializes differently. Preference names, keys and default entries are rebuilt by
 * decodeString from a table of char differences.
 */
package lhzy.com.bluebee.m.home;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import app.ui.JsonUtils;

public class hotJobSetting {
    private static hotJobSetting mInstance = null;

    public static hotJobSetting getInstance(Context context) {
        if( mInstance == null )
            syncInit(context);
        return mInstance;
    }
    private static synchronized void syncInit(Context context) {
        if( mInstance == null ) {
            mInstance = new hotJobSetting(context);
        }
    }

    private static final String HOTJOB_SETTING_FILE = "hotJobSetting";
    private static final String HOTJOB_VERSION_STRING = "hotJobVersion";
    private static final String HOTJOB_DATA_STRING = "hotJobData";
    /**
     * 250 & 0xc is 8, so the data key is decoded with lengthParam 8 and offset 16. Because save
     * and init share this derivation, changing the seed moves the key for both.
     */
    private static int keySeed = 250;
    private SharedPreferences mSp;
    private int mVersion;
    private String mStrDataList;
    private Context mContext;
    private hotJobSetting(Context context) {
        mContext = context;
        init();
    }

    /**
     * Returns null rather than an empty list when nothing is cached. Each call parses a new list,
     * so a caller's edits never reach the cache.
     */
    public List<String> getDataList() {
        if( mStrDataList == null || mStrDataList.length() < 1 ) {
            return null;
        } else {
            return JsonUtils.parseArray(mStrDataList, String.class);
        }
    }

    public int getVersion() {
        return mVersion;
    }

    /**
     * When the JSON is unchanged the method returns early, so a different version number passed
     * with the same list is not stored.
     */
    public void save(int version, List<String> datas) {
        if(datas == null || datas.size() < 1)
            return;

        String strData = JsonUtils.toJson(datas);
        if(strData == null || strData.length() < 1)
            return;

        if( strData.equals(mStrDataList) )
            return;

        // The cached string is updated even if no preferences object exists.
        mStrDataList = strData;
        if(mSp != null) {
            SharedPreferences.Editor e = mSp.edit();
            int dataKey = keySeed & 0xc;
            e.putString(decodeString(dataKey, dataKey << 1, 0), mStrDataList);
            e.putInt(decodeString(11, 2, 0), version);
            e.commit();
        }
    }

    private void init() {
        mSp = mContext.getSharedPreferences(decodeString(11, 31, 0), Context.MODE_PRIVATE);
        if(mSp != null) {
            int dataKey = keySeed & 0xc;
            // The default list is used only when the key is absent.
            mStrDataList = mSp.getString(decodeString(dataKey, dataKey << 1, 0), getDefaultData());
            mVersion = mSp.getInt(decodeString(11, 2, 0), -1);
        }
    }

    private String getDefaultData() {
        List<String> datas = new ArrayList<>();
        datas.add(decodeString(1, 0, 26277));
        datas.add(decodeString(0, 43, 38040));
        datas.add(decodeString(3, 25, 25047));
        // encodedChars[2] is 15, so offset is 14.
        int offset = encodedChars[2] - 1;
        datas.add(decodeString(1, offset, 0x9151 | offset));
        datas.add(decodeString(1, 29, 32396));

        return JsonUtils.toJson(datas);
    }

    // Rebuilds a string from the difference table in encodedChars
    private static String decodeString(int lengthParam, int offset, int base) {
        // The length is lengthParam+2, and the first char is base+104. Each later char adds the
        // next table entry minus 2005, reading from offset+5. Chars allow values above 255, hence
        // the short table.
        int value = base + 104;
        short[] data = encodedChars;
        int index = offset + 4;
        int length = lengthParam + 2;
        int pos = 0;
        char[] out = new char[length];
        int last = length - 1;
        if (data == null) {
            value = last + index++ - 2005;
        }
        while (true) {
            out[pos] = (char) value;
            if (pos == last) {
                return (new String(out)).intern();
            }
            pos++;
            short delta = data[index];
            index++;
            value = value + delta - 2005;
        }
    }

    /**
     * Entries are signed differences consumed in sequence, so editing one changes every later
     * character of any string decoded across it.
     */
    private static final short[] encodedChars = new short[]{57, 119, 15, -33, -3223, 2444, 2012, 2010, 1963, 2042, 1992, 1993, 2020, 2018, 2006, 1995, 2011, 2004, 827, -12544, 2012, 2010, 1963, 2042, 1992, 1975, 2034, 2024, 1986, -3011, 14333, 1968, -10267, -10033, 5580, 2012, 2010, 1963, 2042, 1992, 1990, 2023, 2020, 2005, 1994, 2010, 1998, -14333};
}
