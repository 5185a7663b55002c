/*
 * Keeps the user's recent and historical job choices in memory and mirrors them as JSON strings in
 * a per-user SharedPreferences file. init picks that file by appending the current user id to a
 * base name and reloads both lists. It runs from the constructor and again through reInit whenever
 * AccountManager reports a login status change. setLastSearch replaces the recent list and merges
 * it into history through setHistoricalList. That merge moves repeated ids to the front with an
 * incremented count, caps history at ten entries and saves. synDataWithLogin and
 * getHistoricalListFromNotLogin fold in lists stored under another preferences name, clearing them
 * once read.
 */
package lhzy.com.bluebee.m.JobChoice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.m.account.AccountManager;

import app.ui.JsonUtils;

/**
 * 求职意向在手机终端的设置类
 */

public class JobChoiceSetting {

    private static final byte[] encodedBytes=new byte[]{55,38,-4,-41,8,-36,8,4,33,16,-6,35,1,11,32,0,20,6,28,18,7,16,25,16,10,18,6,9,13,26,2,28,18,7};
    private static int decodeSeed=135;

    /**
     * 存储的文件名
     */
    private final String SETTING_FILE = decodeString(1,0,15).intern();

    /**
     * 最近求职意向的存储键名
     */
    private final String LAST_SEARCH_LOG = decodeString(0,13,14).intern();

    /**
     * 历史求职意向的存储键名
     */
    private final String HISTORICAL_LOG = decodeString(2,12,0).intern();

    /**
     * 最近查询求职意向存储的最大数量
     */
    private final int LAST_SEARCH_MAX = 5;

    /**
     * 历史求职意向存储的最大数量
     */
    private final int ISTORICAL_MAX = 10;

    /**
     * Kept so that reInit can reopen preferences under whichever user id is current.
     */
    private  Context mContext= null;

    /**
     * The per-user file that save writes to; it is replaced on every init.
     */
    private SharedPreferences mSp=null;

    /**
     * Null until loaded or first merged. getHistoricalList hands out this field itself, not a
     * copy.
     */
    private List<JobChoiceData> mHistoricalList=null;

    private List<JobChoiceData> mLastSearchList=null;

    private static JobChoiceSetting mInstance=null;

    /**
     * 获取类实例
     */
    public static JobChoiceSetting getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new JobChoiceSetting(context);
        }
    }

    /**
     * Registering the observer means every login change reloads both lists from the new user's
     * file. In-memory changes that were not saved are dropped by that reload.
     */
    private JobChoiceSetting(Context context){
        mContext=context;
        init(mContext);
        AccountManager.addUserOB(new UserStatusObserver());
    }

    class UserStatusObserver implements AccountManager.UserStatusChanged{

        @Override
        public void userStatusChanged(AccountManager.LoginStatus newStatus) {
            reInit();
        }
    }

    /**
     * 合并登录前和登录后的数据
     * @param historicalList 第一组列表
     * @param lastSearchList 第二组列表
     */
    public List<JobChoiceData> synDataWithLogin(List<JobChoiceData> historicalList,List<JobChoiceData> lastSearchList){
        // Reloading first makes the merge start from the stored lists of the user now logged in.
        reInit();
        // With replaceAll set, history is replaced but not saved. setLastSearch then merges lastSearchList
        // into it and saves.
        setHistoricalList(historicalList,true);
        setLastSearch(lastSearchList);
        // Returns whatever history was read from the other preferences file, or null if there was
        // none.
        return getHistoricalListFromNotLogin();
    }

    /**
     * 获取未登录状态下的历史列表
     * @return 返回历史列表
     */
    public List<JobChoiceData> getHistoricalListFromNotLogin(){
        List<JobChoiceData> list=null;
        SharedPreferences sp = mContext.getSharedPreferences(decodeString(1,1,17).intern(), Context.MODE_PRIVATE);
        if (sp != null) {
            String jsonStringLog = sp.getString(HISTORICAL_LOG, "");
            String jsonStringSearch = sp.getString(LAST_SEARCH_LOG, "");
            // Both keys are blanked and committed before parsing. The stored data is therefore
            // consumed once, even if parsing then yields null.
            if (jsonStringLog.length() > 0) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(HISTORICAL_LOG, "");
                editor.putString(LAST_SEARCH_LOG, "");
                editor.commit();
                list = JsonUtils.parseArray(jsonStringLog, JobChoiceData.class);
                // Merging with replaceAll false saves into the current user's file. setLastSearch
                // then merges the recent items again, raising their counts.
                setHistoricalList(list, false);
                setLastSearch(JsonUtils.parseArray(jsonStringSearch, JobChoiceData.class));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Compares by id only, ignoring order, and treats null the same as empty. A null element on
     * either side gives false. [3,5] against a stored [5,3] is true. Only membership is checked,
     * so [3,3] against [3,5] is also true.
     */
    public boolean isSameDataWhitLastSearch(List<JobChoiceData> list){
        int size1 = 0;
        int size2 = 0;
        if (list != null && list.size()>0) {
            size1 = list.size();
        }

        if (mLastSearchList != null && mLastSearchList.size()>0) {
            size2 = mLastSearchList.size();
        }

        if(size1 ==0 && size2 ==0){
            return  true;
        }

        if(size1 !=size2){
            return false;
        }

        // Reaching this point means both sizes are equal and above zero, so both lists are
        // non-null.
        for (int i = 0; i < list.size(); i++) {
            JobChoiceData data1=list.get(i);
            if(data1==null){
                return false;
            }
            boolean isSame = false;
            for (int j = 0; j < mLastSearchList.size(); j++) {
                JobChoiceData data2 = mLastSearchList.get(j);
                if(data2==null){
                    return false;
                }

                if (data2.getId() == data1.getId()) {
                    isSame = true;
                    break;
                }
            }

            if (!isSame) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置历史列表
     * @param list 新的历史列表
     * @param replaceAll true为直接替换历史列表，否则合并到历史列表并存储
     */
    public void setHistoricalList(List<JobChoiceData> list,boolean replaceAll){
        // A null or empty list leaves history untouched and saves nothing.
        if(list==null||list.size()<1){
            return;
        }
        if(mHistoricalList==null){
            mHistoricalList=new ArrayList<JobChoiceData>();
        }
        if(replaceAll){
            mHistoricalList.clear();
            mHistoricalList.addAll(list);
        }else {

            for(int i=0;i<list.size();i++){
                JobChoiceData data1=list.get(i);
                // Items without a name, or with an id below 1, are skipped and never enter
                // history.
                if(data1==null||data1.getName()==null||data1.getId()<1){
                    continue;
                }
                // Searches history from position i onward for the same id. On a match, the
                // incoming item takes the old count plus one and the old entry is removed. For
                // example, history [id 2, num 1] merged with [id 2] ends as [id 2, num 2].
                for (int j = i; j < mHistoricalList.size();j++) {
                    JobChoiceData data2 = mHistoricalList.get(j);
                    if(data2==null){
                        continue;
                    }
                    if (data1.getId() >=1&&data2.getId() == data1.getId()) {
                        data1.setNum(data2.getNum()+1);
                        mHistoricalList.remove(j);
                        break;
                    }
                }
                // Each accepted item goes to the front, so the last item of the input ends up
                // first.
                mHistoricalList.add(0,data1);
            }

            if(mHistoricalList.size()> ISTORICAL_MAX){
                mHistoricalList = mHistoricalList.subList(0,ISTORICAL_MAX);
            }
            // Only the merge branch saves, which is why synDataWithLogin relies on setLastSearch
            // to write the replaced history.
            save();
        }
    }

    /**
     * 获取历史的求职意向列表
     */
    public List<JobChoiceData> getHistoricalList(){
        return mHistoricalList;
    }

    /**
     * 设置最近查询的求职意向
     * @param list 求职意向列表
     */
    public void setLastSearch(List<JobChoiceData> list){
        // A null or empty list leaves the recent list unchanged and triggers no merge.
        if(list==null||list.size()<1){
            return;
        }
        if(mLastSearchList==null){
            mLastSearchList=new ArrayList<JobChoiceData>();
        }

        mLastSearchList.clear();
        mLastSearchList.addAll(list);
        // Merging also saves, so both lists reach storage through this call.
        setHistoricalList(list, false);
    }

    /**
     * 获取最近查询的求职意向
     * @return 返回求职意向列表
     */
    public List<JobChoiceData> getLastSearch(){
        return mLastSearchList;
    }

    private void reInit(){
        init(mContext);
    }

    /**
     * 初始化
     */
    private void init(Context context){
        // Appending the user id gives each account its own file. Both lists are reset to null
        // first, so a missing key leaves that list null.
        mSp=context.getSharedPreferences(SETTING_FILE+ AccountManager.getUserId(),Context.MODE_PRIVATE);
        mLastSearchList=null;
        mHistoricalList=null;
        if(mSp!=null){
            String tempString=mSp.getString(LAST_SEARCH_LOG,"");
            if(tempString.length()>0){
                mLastSearchList= JsonUtils.parseArray(tempString,JobChoiceData.class);
            }
            tempString=mSp.getString(HISTORICAL_LOG,"");
            if(tempString.length()>0){
                mHistoricalList= JsonUtils.parseArray(tempString,JobChoiceData.class);
            }
        }
    }

    /**
     * 存储设置
     */
    private void save(){
        // An empty list becomes "" and is not written, so emptying a list in memory leaves its
        // stored JSON as it was.
        String strHis="";
        String strLast="";
        if(mHistoricalList!=null&&mHistoricalList.size()>0){
            strHis=JsonUtils.toJson(mHistoricalList);
        }
        if(mLastSearchList!=null&&mLastSearchList.size()>0){
            strLast=JsonUtils.toJson(mLastSearchList);
        }
        // Skips writing entirely when both lists are empty.
        if(strHis==null||strHis.length()<1){
            if((strLast==null||strLast.length()<1)) {
                return;
            }
        }

        if(mSp==null){
            return;
        }
        SharedPreferences.Editor editor=mSp.edit();
        if(strHis!=null&&strHis.length()>0){
            editor.putString(HISTORICAL_LOG, strHis);
        }
        if(strLast!=null&&strLast.length()>0){
            editor.putString(LAST_SEARCH_LOG, strLast);
        }
        editor.commit();
    }

    /**
     * 解码内置的字符串
     */
    private static String decodeString(int startArg, int lengthArg, int offsetArg) {
        // Output length is lengthArg+2, so lengthArg 0 gives 2 bytes. The first byte is
        // 108-startArg*2. Each later byte adds a table entry minus 15. The table is read from
        // index 21-offsetArg, so offsetArg 15 starts at index 6.
        int index = 0;
        int pos = 20 - offsetArg;
        int value = 108 - startArg * 2;
        int length = lengthArg + 2;
        byte[] source = encodedBytes;
        byte[] out = new byte[length];
        if (source == null) {
            value = pos + value - 15;
        }
        while (true) {
            int current = index;
            index++;
            out[current] = (byte) value;
            pos++;
            if (index == length) {
                return new String(out, 0);
            }
            value = value + source[pos] - 15;
        }
    }
}
