/*
 * Keeps five boolean settings for one user in memory and mirrors them into a per-user
 * SharedPreferences file. The constructor and reload read the file into the fields, getFlag
 * answers from the fields, and setFlag updates the matching field and writes the value through.
 * The five keys are rebuilt by decodeString on every call, with the same argument sets in all
 * three methods, so a key change must be made in each.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountPreferences {

    public final static String TAG_USER = "user";
    public final static String TAG_RECRUIT = "recruit";
    public final static String TAG_INTERVIEW = "interview";
    public final static String TAG_SHARE = "share";
    public final static String TAG_RESUME_DELIVERY = "resumeDelivery";

    private final static String PREF_MSG_SETTING = "msgSetting";

    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    private boolean flagD;
    private boolean flagE;

    private static final byte[] encodedBytes = new byte[] {
        (byte)70, (byte)-8, (byte)38, (byte)-51, (byte)-13, (byte)14,
        (byte)2, (byte)-8, (byte)-8, (byte)-33, (byte)33, (byte)7,
        (byte)-3, (byte)13, (byte)-17, (byte)13, (byte)7, (byte)5,
        (byte)6, (byte)-15, (byte)13, (byte)4, (byte)-13, (byte)-4,
        (byte)18, (byte)-13, (byte)-2, (byte)15, (byte)3, (byte)-12,
        (byte)11, (byte)6, (byte)-12, (byte)-20, (byte)18, (byte)15,
        (byte)0, (byte)-11, (byte)5, (byte)-7, (byte)-11, (byte)-7,
        (byte)17, (byte)-13, (byte)-2, (byte)-14, (byte)13
    };

    private static int decodeSeed = 25 + 92 + 34;

    /**
     * Builds 14 - _quiet characters: the first is 117 - _sky, and each later one adds the next
     * table entry, starting at index _name + 5. For example, _quiet 0 gives 14 characters from 13
     * entries, indices _name + 5 through _name + 17, so the arguments must keep that range inside
     * the table.
     */
    private static String decodeString(int _sky, int _name, int _quiet){
        byte[] data = encodedBytes;
        int state = 117 - _sky;
        int nameOffset = _name + 4;
        int cnt = 0;
        byte[] buffer = new byte[14-_quiet];
        int len = buffer.length-1;
        if(data == null){
            state = nameOffset + len;
        }
        do {
            buffer[cnt] = (byte)state;
            nameOffset++;
            if (cnt++ == len) break;
            state += data[nameOffset];
        } while (true);
        // This String constructor turns each byte into one character whose upper eight bits are
        // zero.
        return new String(buffer, 0).intern();
    }

    private Context context;
    private long userId;
    private SharedPreferences prefs;

    public AccountPreferences(Context context, long userId) {
        this.context = context;
        this.userId = userId;
        loadPreferences();
    }

    public void reload() {
        loadPreferences();
    }

    public boolean getFlag(String key) {
        boolean value = false;
        if (key != null && key.length() > 0) {
            if (key.equals(decodeString(3, -1, 0))) {
                value = flagA;
            } else if (key.equals(decodeString(12, 12, 5))) {
                value = flagD;
            } else if (key.equals(decodeString(3, 20, 7))) {
                value = flagE;
            } else if (key.equals(decodeString(2, 35, 9))) {
                value = flagB;
            } else if (key.equals(decodeString(0, 39, encodedBytes[30]-1))) {
                value = flagC;
            }
        }
        return value;
    }

    public void setFlag(String key, boolean value) {
        if (key != null && key.length() > 0) {
            if (key.equals(decodeString(3, -1, 0))) {
                flagA = value;
            } else if (key.equals(decodeString(12, 12, 5))) {
                flagD = value;
            } else if (key.equals(decodeString(3, 20, 7))) {
                flagE = value;
            } else if (key.equals(decodeString(2, 35, 9))) {
                flagB = value;
            } else if (key.equals(decodeString(0, 39, encodedBytes[30]-1))) {
                flagC = value;
            }
        }
        // Any non-empty key is saved, even one that matched no field. While prefs is null, which
        // happens when userId was below 1, nothing is saved. commit writes synchronously.
        if (prefs != null && key != null && key.length() > 0) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean(key, value);
            ed.commit();
        }
    }

    private void loadPreferences() {
        // The fields keep their current values, which are false before any load.
        if (userId < 1) {
            return;
        }
        // MODE_MULTI_PROCESS makes getSharedPreferences re-check the file for writes by other
        // processes, which is what lets reload pick them up.
        prefs = context.getSharedPreferences(
        		userId + decodeString(8, 26, 4), 
        		Context.MODE_MULTI_PROCESS);
        
        if (prefs != null) {
            flagA = prefs.getBoolean(decodeString(3, -1, 0), false);
            flagD = prefs.getBoolean(decodeString(12, 12, 5), false);
            flagE = prefs.getBoolean(decodeString(3, 20, 7), false);
            flagB = prefs.getBoolean(decodeString(2, 35, 9), false);
            flagC = prefs.getBoolean(decodeString(0, 39, encodedBytes[30]-1), false);
        }
    }
}
