/*
 * Detects whether the app version differs from the one last recorded in a private
 * SharedPreferences entry. The constructor loads the stored version once. isNew compares it with
 * SavedPhoneStore's current version name; when the two differ or nothing was stored, it saves the
 * current version and returns true. isNew never updates mVersion, so repeated calls on one
 * instance keep returning true, while a fresh instance reads the newly saved value.
 */
package lhzy.com.bluebee.m.home;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.SavedPhoneStore;

public class CopyFileSetting {
    
    private static final String COPYFILE_SETTING_FILE = "CopyFileSetting";
    private static final String COPYFILE_VERSION_STRING  = "CopyFileVersion";
    
    private Context                mContext;
    
    public CopyFileSetting(Context ctx){
        mContext = ctx;
        init();
    }
    
    private SharedPreferences mSp;
    
    private String mVersion;
    
    /**
     * A missing or empty current version returns false and saves nothing.
     */
    public boolean isNew(){
        String currentVersion = SavedPhoneStore.getVersionName(mContext);
        
        if(currentVersion == null || currentVersion.length() < 1){
            return false;
        }
        
        if(mVersion != null && mVersion.length() >= 1 ){
            if(currentVersion.equals(mVersion)){
                return false;
            }
        }
        
        if(mSp != null){
            SharedPreferences.Editor e = mSp.edit();
            e.putString(decryptString(0, 0, 0).intern(), currentVersion);
            e.commit();
        }
        
        return true;
    }

    private void init() {
        mSp = mContext.getSharedPreferences(decryptString(0, 0, 1).intern(),
                Context.MODE_PRIVATE);
        
        if (mSp != null) {
            // 27 & 5 is 1, so the default comes from decryptString(1, 1, 1). That call has length
            // 15 - 14 = 1, giving a single computed character.
            int defaultKey = cipherSeed & 5;
            mVersion = mSp.getString(decryptString(0, 0, 0).intern(), decryptString(defaultKey, defaultKey, defaultKey).intern());
        }
    }
    
    
    private final static byte[] cipherBytes = { 118, 64, -95, -98, 47, 4, 12, -48, 38, 6, -4, -12, 18, 16, 4, -7, 9, 2, 47, 4, 12, -48, 38, 6, -4, -15, 21, 18, 3, -8, 8, -4 };
    private static int cipherSeed = 27;

    // Decodes an obfuscated string constant from cipherBytes
    private static String decryptString(int seed, int lengthKey, int offset) {
        // Builds 15 - lengthKey * 14 bytes, so 15 or 1. The first byte is 67 - seed * 19, and each
        // later byte adds the next table byte minus 3, reading from index offset * 14 + 4.
        byte[] source = cipherBytes;
        int pos = offset * 14 + 4;
        int index = 0;
        int value = 67 - seed * 19;
        int length = 15 - lengthKey * 14;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = pos + last - 3;
            pos++;
        }
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            index++;
            value = value + source[pos] - 3;
            pos++;
        }
    }
}
