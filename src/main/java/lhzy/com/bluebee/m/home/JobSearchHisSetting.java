/*
 * Keeps a newest-first history of up to ten non-empty search strings and stores it in a private
 * SharedPreferences file as one delimiter-joined string. A single instance is built lazily, and
 * its constructor loads and splits the stored string into the in-memory list that every later call
 * reads and changes. addSearchText and clearSearchList write the whole list back after each
 * change. decodeString supplies the preference file name, the key and the delimiter at run time.
 */
package lhzy.com.bluebee.m.home;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JobSearchHisSetting {


    private static JobSearchHisSetting mInstance = null;
    private static final String SEARCH_SETTING_FILE = "JobSearchHisSetting";
    private static final String SEARCH_LIST = "SEARCH_LIST";
    private static final String SEARCH_SPLIT = ",";
    private static final int SEARCH_NUM = 10;

    /**
     * The first check skips locking once the instance exists. syncInit checks again under the
     * class lock, so two racing first callers still build only one instance.
     */
    public static JobSearchHisSetting getInstance(Context context) {
        if( mInstance == null )
            syncInit(context);
        return mInstance;
    }
    private static synchronized void syncInit(Context context) {
        if( mInstance == null ) {
            mInstance = new JobSearchHisSetting(context);
        }
    }

    /**
     * Any position at or past the list size gives an empty string instead of throwing.
     */
    public String getSearchText(int postion){
        if(m_SearchList.size()>postion){
        return m_SearchList.get(postion);
        }
        return "";
    }

    /**
     * Returns the live list itself, so a caller's edits change the cached history but are not
     * stored until the next save().
     */
    public List<String> getSearchList() {

        return m_SearchList;
    }
    public void clearSearchList() {

        m_SearchList.clear();
        save();
    }
    /**
     * An equal entry is removed first, so repeating a search moves it to the front instead of
     * duplicating it. For example, with ten stored entries and a new term, the oldest is dropped
     * (size 10 to 9) and the new one is inserted at index 0 (back to 10).
     */
    public void addSearchText(String searchText) {
        if( null == searchText || searchText.length() < 1 )
            return;
        for(int i = 0; i < m_SearchList.size(); i++) {
            if(searchText.equals(m_SearchList.get(i))) {
                m_SearchList.remove(i);
                break;
            }
        }

        if(m_SearchList.size() >= SEARCH_NUM) {
            m_SearchList.remove(m_SearchList.size() - 1);
        }

        m_SearchList.add(0, searchText);
        save();
    }

    /**
     * The first entry is written without a leading delimiter. An empty list stores an empty
     * string, which init reads back as an empty list.
     */
    public void save() {
        String strSearchList = "";
        for(int i = 0; i < m_SearchList.size(); i++) {
            if(i==0)
                strSearchList = m_SearchList.get(i);
            else
                strSearchList += (decodeString(encodedBytes[31]-1,-encodedBytes[31],encodedBytes[21]).intern() + m_SearchList.get(i));
        }

        if(mSp != null) {
            SharedPreferences.Editor e = mSp.edit();
            e.putString(decodeString(encodedBytes[19],encodedBytes[6],encodedBytes[6]>>>2).intern(), strSearchList);
            // commit writes synchronously before returning.
            e.commit();
        }
    }

    private JobSearchHisSetting(Context context) {
        init(context);
    }
    private SharedPreferences mSp;
    private String m_strSearchInfo;
    private List<String> m_SearchList;
    private void init(Context context) {
        mSp = context.getSharedPreferences(decodeString(encodedBytes[0], -encodedBytes[31], -encodedBytes[31] + 1).intern(), Context.MODE_PRIVATE);
        if(mSp != null) {
            m_strSearchInfo = mSp.getString(decodeString(encodedBytes[19],encodedBytes[6],encodedBytes[6] >>>2).intern(), "");
            m_SearchList = new ArrayList<String>();
            // An empty stored value leaves the list empty rather than holding a single empty
            // entry.
            if(m_strSearchInfo.length()>0) {
                // String.split treats the delimiter as a regular expression and drops trailing
                // empty pieces.
                String[] strSearchItems = m_strSearchInfo.split(decodeString(encodedBytes[31]-1, -encodedBytes[31], encodedBytes[21]).intern());
                m_SearchList.addAll(Arrays.asList(strSearchItems));
            }
        }
    }

    // Rebuilds a string from the difference table in encodedBytes
    private static String decodeString(int base, int offset, int lengthParam) {
        // The output length is 19 minus twice lengthParam. The first byte is base*3+44, and each
        // later byte is the previous one minus the next table entry plus 2, reading the table from
        // offset+5 onward.
        int index = offset + 4;
        int pos = 0;
        int length = 19 - lengthParam * 2;
        byte[] data = encodedBytes;
        int value = base * 3 + 44;
        byte[] out = new byte[length];
        if (data == null) {
            value = value + -index + 2;
        }
        while (true) {
            out[pos++] = (byte) value;
            if (pos == length) {
                // The hibyte constructor with 0 maps each byte to a char whose high byte is zero.
                return new String(out, 0);
            }
            index++;
            value = value + -data[index] + 2;
        }
    }

    /**
     * Entries are read as signed differences in sequence, so changing one entry alters every
     * character decoded after it in any string that passes over it.
     */
    private static final byte[] encodedBytes = new byte[]{10, 8, -59, 2, -35, 15, 17, -16, 6, -15, 17, -3, 34, -31, -8, 34, -16, -13, 2, 13, -3, 9, 16, 6, -15, 17, -3, -21, 21, 5, -8, 1};

}
