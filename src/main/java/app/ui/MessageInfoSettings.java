/*
 * Keeps three on/off message settings, two of them with a timestamp, in a multi-process
 * SharedPreferences file. The values are cached in fields at construction and on reload.
 * getBoolean and getLong match a caller's key against keys built by decryptString and answer from
 * that cache. putSetting updates the cache and commits the change. An unmatched key reads as false
 * or 0, but putSetting still stores its flag.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class MessageInfoSettings {

    /**
     * Signed deltas read by decryptString. Several elements are also passed in as call arguments
     * throughout the class.
     */
    private static final byte[] encodedTable = {15, -47, -5, -32, 6, -12, -30, 37, -8, 9, -28, 18, 15, 0, -11, 5, -7, 6, -6, -38, 24, 14, 0, -18, 6, -2, -1, 0, -1, -2, -1, 2, 8, 6, -6, -38, 24, 14, 0, -18, 6, -2, -6, 21, -19, 6, 5, -8, 9, 3, -5, -12, 19, -11, 6, -1, 5, -8, 9, 3, -5, -12, 19, -11, 6, -1, -15, 21, -19, 6};
    private static int offsetSeed = 34;

    public static final String sysMessageKey = "sysMessage";

    /**
     * Cached flag for the first key. It has a timestamp in primaryTimestamp.
     */
    private boolean primaryEnabled;

    private long primaryTimestamp;

    public static final String informationKey = "information";

    private boolean secondaryEnabled;

    private long secondaryTimestamp;

    public static final String feedbackKey = "feedback";

    /**
     * Cached flag for the third key, which has no timestamp.
     */
    private boolean tertiaryEnabled;

    private static final String msgInfoSettingName = "msgInfoSetting";

    public static final String sysMessageTagKey     = "sysMessage_tag";
    public static final String informationTagKey    = "information_tag";

    private Context             context;
    private SharedPreferences preferences;

    /**
     * Loads at once, so the getters return stored values right after construction.
     */
    public MessageInfoSettings(Context context){
        this.context = context;
        loadSettings();
    }

    /**
     * Gets the file again and refreshes every cached field, picking up writes made elsewhere since
     * the last load.
     */
    public void reload(){
        loadSettings();
    }

    /**
     * Reads only the cache, never the file. A null, empty or unmatched key returns false.
     */
    public boolean getBoolean(String key){
        boolean result = false;
        if(key != null && key.length() > 0){
            if(key.equals(decryptString(41, encodedTable[15]-1, encodedTable[9]+1))){
                result = primaryEnabled;
            }else if(key.equals(decryptString(-encodedTable[5], encodedTable[15], encodedTable[13]))){
                result = secondaryEnabled;
            }else if(key.equals(decryptString(encodedTable[43], -encodedTable[16], encodedTable[21]-1))){
                result = tertiaryEnabled;
            }
        }

        return result;
    }

    /**
     * Only the first two keys have timestamps. Any other key, including the third flag's, returns
     * 0.
     */
    public long getLong(String key){
        long result = 0;
        if(key != null && key.length() > 0){
            if(key.equals(decryptString(offsetSeed| 17, encodedTable[13], encodedTable[13]+10))){
                result = primaryTimestamp;
            }else if(key.equals(decryptString(-encodedTable[10], -encodedTable[26], encodedTable[13]))){
                result = secondaryTimestamp;
            }
        }

        return result;
    }

    /**
     * The timestamp is cached and stored only when it is above 0 and the key is one of the first
     * two. For example, putSetting(firstKey, true, 0) saves the flag and leaves the stored
     * timestamp unchanged.
     */
    public void putSetting(String key, boolean val, long timestamp){
        String timestampsKey = "";
        if(key != null && key.length() > 0){
            if(key.equals(decryptString(41, encodedTable[15]-1, encodedTable[9]+1))){
                primaryEnabled = val;

                if (timestamp > 0) {
                    primaryTimestamp = timestamp;
                    timestampsKey = decryptString(offsetSeed| 17, encodedTable[13], encodedTable[13]+10);
                }

            }else if(key.equals(decryptString(-encodedTable[5], encodedTable[15], encodedTable[13]))){
                secondaryEnabled = val;

                if (timestamp > 0) {
                    secondaryTimestamp = timestamp;
                    timestampsKey = decryptString(-encodedTable[10], -encodedTable[26], encodedTable[13]);
                }
            }else if(key.equals(decryptString(encodedTable[43], -encodedTable[16], encodedTable[21]-1))){
                tertiaryEnabled = val;
            }
        }

        // This persists any non-empty key, even one that matched none of the cached fields.
        if(preferences != null){
            if(key != null && key.length() > 0){
                SharedPreferences.Editor editor = preferences.edit();
                if(editor != null){
                    editor.putBoolean(key, val);
                    if (!TextUtils.isEmpty(timestampsKey)) {
                        editor.putLong(timestampsKey, timestamp);
                    }
                    // commit writes synchronously, so the value is on disk when putSetting
                    // returns.
                    editor.commit();
                }
            }
        }
    }

    private void loadSettings(){
        // 文件不存在自动创建，调用SharedPreferences的edit()方法执行提交后，文件自动创建。
        preferences = context.getSharedPreferences(decryptString(encodedTable[26], -encodedTable[26], encodedTable[4]), Context.MODE_MULTI_PROCESS);
        // Each value falls back to false or 0 when its key is absent.
        if(preferences != null){
            primaryEnabled = preferences.getBoolean(decryptString(41, encodedTable[15]-1, encodedTable[9]+1), false);
            primaryTimestamp = preferences.getLong(decryptString(offsetSeed | 17, encodedTable[13], encodedTable[13] | 10), 0l);
            secondaryEnabled = preferences.getBoolean(decryptString(-encodedTable[5], encodedTable[15], encodedTable[13]), false);
            secondaryTimestamp = preferences.getLong(decryptString(-encodedTable[10], -encodedTable[26], encodedTable[13]), 0l);
            tertiaryEnabled = preferences.getBoolean(decryptString(encodedTable[43], -encodedTable[16], encodedTable[21]-1), false);
        }
    }

    /** Decodes a string from the running sums of the encoded table. */
    private static String decryptString(int k, int size0, int size1) {
        // The output length is 15-size0 and the first byte is 115-size1. Later bytes add deltas
        // starting at entry k+5. The bytes become chars with a zero high byte, and the result is
        // interned.
        int index = 0;
        int tableIndex = k + 4;
        int value = 115 - size1;
        int length = 15 - size0;
        byte[] table = encodedTable;
        byte[] buf1 = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = tableIndex + value;
        }
        while (true) {
            tableIndex++;
            buf1[index] = (byte) value;
            if (index == last) {
                return new String(buf1, 0).intern();
            }
            index++;
            value += table[tableIndex];
        }
    }
}
