/*
 * Keeps the welfare and salary lists as WelfareSalaryData in memory and mirrors them as JSON
 * strings in a private SharedPreferences file. The single instance is created lazily, and its
 * constructor runs init, which opens the file and parses each stored string. When a key is absent,
 * init falls back to a default string built by decode. The two save methods replace the in-memory
 * object and write its JSON under the same key init reads, so a later start loads the saved value.
 * The file name, keys and defaults all come from decode.
 */
package lhzy.com.bluebee.m.DataCompnent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import app.ui.JsonUtils;

public class WelfareSalarySetting {
    private static final String SALARY_DATA_STRING = "salaryData";
    private static final String WELFARE_DATA_STRING = "welfareData";
    private static final String WELFARE_SALARY_SETTING_FILE = "welfareSalarySetting";
    /**
     * Delta table read by decode, starting at index start + 4.
     */
    private static final short[] ENCODED_STRINGS = {28, -76, 87, 50, -811, -786, -799, -798, -776, -806, -811, -779,
            -782, -804, -776,
            -786, -831, -775, -778, -793, -804, -788, -800, -882, -727, -796, -774, -812, -814, -764, -783, -792, -875,
            -769, -760, -761, -882, -717, -786, -801, -804, -790, -780, -873, -769, -802, -798, -803, -717, -806, -781,
            -801, -860, -769, -817, -777, -795, -793, -793, 19962, -146, -2046, -1011, -20738, -702, -874, -714, -882,
            -717, -786, -801, -804, -790, -780, -873, -769, -801, -799, -803, -717, -806, -781, -801, -860, -769, -817,
            -777, -795, -793, -793, -796, -787, -796, -793, -793, 19962, -21562, -702, -874, -714, -882, -717, -786,
            -801, -804, -790, -780, -873, -769, -800, -800, -803, -717, -806, -781, -801, -860, -769, -817, -776, -796,
            -793, -793, -796, -785, -798, -793, -793, 19962, -21562, -702, -874, -714, -882, -717, -786, -801, -804,
            -790, -780, -873, -769, -799, -801, -803, -717, -806, -781, -801, -860, -769, -817, -774, -798, -793, -793,
            -796, -782, -801, -793, -793, 19962, -21562, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780,
            -873, -769, -798, -802, -803, -717, -806, -781, -801, -860, -769, -817, -771, -801, -793, -793, -796, -789,
            -792, -795, -793, -793, 19962, -21562, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873,
            -769, -797, -803, -803, -717, -806, -781, -801, -860, -769, -817, -778, -792, -795, -793, -793, -796, -788,
            -795, -793, -793, -793, 19962, -21562, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873,
            -769, -796, -804, -803, -717, -806, -781, -801, -860, -769, -817, -777, -795, -793, -793, -793, 19962,
            -1399, -1012, -20737, -702, -825, -842, -803, -709, -810, -780, -792, -803, -787, -794, -869, -769, -803,
            -716, -811, -786, -799, -798, -776, -806, -826, -764, -774, -812, -882, -727, -796, -774, -812, -814, -764,
            -783, -792, -875, -769, -760, -761, -882, -717, -786, -801, -804, -790, -780, -873, -769, -802, -798, -803,
            -717, -806, -781, -801, -860, -769, -817, 19289, 17596, -19330, 16568, 27448, -702, -874, -714, -882, -717,
            -786, -801, -804, -790, -780, -873, -769, -801, -799, -803, -717, -806, -781, -801, -860, -769, -817, 20426,
            -539, -22266, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -800, -800, -803,
            -717, -806, -781, -801, -860, -769, -817, 20426, -1743, -21062, -702, -874, -714, -882, -717, -786, -801,
            -804, -790, -780, -873, -769, -799, -801, -803, -717, -806, -781, -801, -860, -769, -817, 26772, -6784,
            -949, -2004, -21000, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -798, -802,
            -803, -717, -806, -781, -801, -860, -769, -817, 23353, -760, -3554, 11973, 30559, -702, -874, -714, -882,
            -717, -786, -801, -804, -790, -780, -873, -769, -797, -803, -803, -717, -806, -781, -801, -860, -769, -817,
            24324, 8973, 29860, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -796, -804,
            -803, -717, -806, -781, -801, -860, -769, -817, -27086, -5153, 29860, -702, -874, -714, -882, -717, -786,
            -801, -804, -790, -780, -873, -769, -795, -805, -803, -717, -806, -781, -801, -860, -769, -817, -30558,
            -1681, 29860, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -794, -806, -803,
            -717, -806, -781, -801, -860, -769, -817, 19305, 13992, 29860, -702, -874, -714, -882, -717, -786, -801,
            -804, -790, -780, -873, -769, -802, -794, -797, -803, -717, -806, -781, -801, -860, -769, -817, 20325, 7732,
            4447, -14549, -21920, -702, -825, -842, -803, -709, -810, -780, -792, -803, -787, -794, -869, -769, -803,
            -716, -811, -782, -804, -776, -786, -846, -764, -774, -812};
    /**
     * Combined with constants into decode arguments: sSeed | 0x102 is 274, sSeed | 0x103 is 275,
     * sSeed | 0xd is 29 and sSeed | 0x10c is 284.
     */
    private static int sSeed = 16;
    /**
     * Set by init from the stored or default JSON, and replaced by saveWelfareData.
     */
    private WelfareSalaryData mWelfareData;
    private WelfareSalaryData mSalaryData;
    private Context mContext;
    /**
     * Opened once in init. While it is null, the save methods still update memory but do not
     * persist.
     */
    private SharedPreferences mSp;
    private static WelfareSalarySetting mInstance;

    /**
     * Double-checked creation: the unsynchronized check skips locking once the instance exists,
     * and syncInit checks again under the class lock so two racing first calls build one instance.
     * The context from the first call is kept for the instance's life.
     */
    public static WelfareSalarySetting getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new WelfareSalarySetting(context);
        }
    }

    private WelfareSalarySetting(Context context) {
        this.mContext = context;
        init();
    }

    public WelfareSalaryData getWelfareData() {
        return mWelfareData;
    }

    public WelfareSalaryData getSalaryData() {
        return mSalaryData;
    }

    /**
     * Ignores null input, an empty data list and empty JSON, so a saved value is never replaced by
     * an empty one.
     */
    public void saveWelfareData(WelfareSalaryData welfare) {
        if (welfare == null) {
            return;
        }
        List<WelfareSalaryItemData> dataList = welfare.getDataList();
        if (dataList == null || dataList.size() < 1) {
            return;
        }
        String json = JsonUtils.toJson(welfare);
        if (json == null || json.length() < 1) {
            return;
        }
        mWelfareData = welfare;
        if (mSp != null) {
            SharedPreferences.Editor editor = mSp.edit();
            // Same key init reads; decode(274, 1, 274) builds 285 - 274 = 11 characters.
            editor.putString(decode(sSeed | 0x102, 1, sSeed | 0x102), json);
            // commit writes synchronously on the calling thread before returning.
            editor.commit();
        }
    }

    /**
     * Same checks, memory update and persistence as saveWelfareData, under a different key.
     */
    public void saveSalaryData(WelfareSalaryData salary) {
        if (salary == null) {
            return;
        }
        List<WelfareSalaryItemData> dataList = salary.getDataList();
        if (dataList == null || dataList.size() < 1) {
            return;
        }
        String json = JsonUtils.toJson(salary);
        if (json == null || json.length() < 1) {
            return;
        }
        mSalaryData = salary;
        if (mSp != null) {
            SharedPreferences.Editor editor = mSp.edit();
            // decode(275, 0, 568) builds 10 characters and must stay identical to the key init
            // reads.
            editor.putString(decode(sSeed | 0x103, 0, 568), json);
            editor.commit();
        }
    }

    /**
     * Runs once from the constructor. A stored string takes precedence, and the default is used
     * only when the key is absent.
     */
    private void init() {
        // decode(265, 1, 0) yields a 20-character file name.
        mSp = mContext.getSharedPreferences(decode(265, 1, 0), Context.MODE_PRIVATE);
        if(mSp != null){
            String welfareStr = mSp.getString(decode(sSeed | 0x102, 1, sSeed | 0x102),getDefWelfare());
            // An empty stored string skips parsing and leaves the field null.
            if(welfareStr != null && welfareStr.length() > 0){
                mWelfareData = JsonUtils.parseObject(welfareStr,WelfareSalaryData.class);
            }
            String salaryStr = mSp.getString(decode(sSeed | 0x103, 0, 568),getDefSalary());
            if(salaryStr != null && salaryStr.length() > 0){
                mSalaryData = JsonUtils.parseObject(salaryStr,WelfareSalaryData.class);
            }
        }
    }
    /**
     * Default salary JSON: decode(29, 2, 19) builds 256 characters starting at table index 23.
     */
    private String getDefSalary(){
        return decode(sSeed | 0xd, 2, 19);
    }
    /**
     * Default welfare JSON: decode(0, 2, 284) builds 285 characters starting at table index 288.
     */
    private String getDefWelfare(){
        return decode(0, 2, sSeed | 0x10c);
    }

    // Rebuilds a string from the encoded table; each char is an offset from the previous one.
    private static String decode(int lengthKey, int seedKey, int start) {
        short[] table = ENCODED_STRINGS;
        // seedKey fixes the first character as seedKey * 4 + 115.
        int ch = seedKey * 4 + 115;
        int pos = -1;
        // Reading starts start + 4 entries in, so start 0 begins at index 4.
        int index = start + 4;
        // Length is 285 minus lengthKey, so lengthKey 0 gives the longest result, 285 characters.
        int length = 285 - lengthKey;
        char[] chars = new char[length];
        int last = length - 1;
        if (table == null) {
            ch = last + index + 793;
            index++;
        }
        while (true) {
            pos++;
            chars[pos] = (char) ch;
            if (pos == last) {
                // Interned, so equal results share one String instance.
                return new String(chars).intern();
            }
            // Each entry stores its delta minus 793, so a stored -793 repeats the previous
            // character.
            ch = ch + table[index] + 793;
            index++;
        }
    }

}
