/*
 * Process-wide singleton that remembers one city name in a private SharedPreferences file. It
 * loads the name once at construction and writes it back on save. The file name and the key are
 * both computed by decryptString, and init and save build the key with the same arguments, so they
 * touch the same entry. getCity returns the in-memory copy, which is an empty string when nothing
 * was stored.
 */
package lhzy.com.bluebee.m.home;

import android.content.Context;
import android.content.SharedPreferences;

public class CityLocationSetting {
    
    private static final String SETTING_FILE = "cityLocationSetting";
    private static final String CITY_STRING  = "city";

    private static CityLocationSetting mInstance = null;

    /**
     * The unsynchronized check avoids locking after creation, and syncInit checks again under the
     * lock. Only the first Context passed is kept.
     */
    public static CityLocationSetting getInstance(Context ctx) {
        if (mInstance == null) {
            syncInit(ctx);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context ctx) {
        if (mInstance == null) {
            mInstance = new CityLocationSetting(ctx);
        }
    }

    private CityLocationSetting(Context ctx) {
        mContext = ctx;
        init();
    }

    private Context                mContext;

    private SharedPreferences mSp;
    
    private String mCity;
    
    public String getCity(){
        return mCity;
    }
    
    /**
     * A null or empty city is ignored and the previous value stays. commit writes synchronously
     * before returning.
     */
    public void save(String city){
        if(city == null || city.length() < 1){
            return;
        }
        
        mCity = city;
        
        if(mSp != null){
            SharedPreferences.Editor e = mSp.edit();
            e.putString(decryptString(0, 1, 17).intern(), mCity);
            e.commit();
        }
    }

    private void init() {
        mSp = mContext.getSharedPreferences(decryptString(0, 0, -1).intern(),
                Context.MODE_PRIVATE);
        
        if (mSp != null) {
            mCity = mSp.getString(decryptString(0, 1, 17).intern(), "");
        }
    }
    
    private final static byte[] cipherBytes = { 126, -23, 52, -83, -11, -16, -10, 40, -40, 7, -3, -24, 6, -11, -4, 22, -23, -20, -5, 6, -10, 2, -11, -16, -10 };
    private static int cipherSeed = 27;

    // Decodes an obfuscated string constant from cipherBytes
    private static String decryptString(int seed, int lengthKey, int offset) {
        // Builds 19 - lengthKey * 15 bytes, so lengthKey 0 gives 19 and 1 gives 4. The first byte
        // is seed * 4 + 99, and each later byte subtracts the next table byte plus 5, reading from
        // index offset + 5 onward.
        int length = 19 - lengthKey * 15;
        int value = seed * 4 + 99;
        int index = -1;
        int pos = offset + 4;
        byte[] source = cipherBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = pos + -value - 5;
        }
        while (true) {
            index++;
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            pos++;
            value = value + -source[pos] - 5;
        }
    }
}
