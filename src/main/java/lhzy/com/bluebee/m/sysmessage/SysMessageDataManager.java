/*
 * Process-wide cache for three message lists (system, information and user), each with its data,
 * the stamp of the last request and a saved scroll position. The single instance is created lazily
 * in getInstance. Its constructor registers a listener with AccountManager, so a LOGIN_FAIL status
 * clears all three lists through cleanCache. Setting a non-empty system or user list also clears
 * the matching SessionManager flag.
 */
package lhzy.com.bluebee.m.sysmessage;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.m.account.AccountManager;

import app.ui.SessionManager;
import app.ui.WebViewStackFragment;

/**
 * 系统消息的管理器
 */
public class SysMessageDataManager {
    private static SysMessageDataManager mInstance = null;
    private Context mContext;

    private List<SysMessageData> mSysMessageDataList;//数据
    public final static int DATA_NUM = 20;
    private String mSysMessageDataListStamp;//最后一次请求的索引
    private int mSysMessageDataListPosition = 0;//保存滑动的位置


    private List<InformationMessageData> mInformationMessageDataList;//数据
    private String mInformationMessageDataListStamp;//最后一次请求的索引
    private int mInformationMessageDataListPosition = 0;//保存滑动的位置

    private List<SysMessageData> mUserMessageDataList;//数据
    private String mUserMessageDataListStamp;//最后一次请求的索引
    private int mUserMessageDataListPosition = 0;//保存滑动的位置

    private SysMessageDataManager(Context context) {
        mContext = context;
        AccountManager.addUserOB(new LoginFailListener());
    }

    /**
     * Only the first caller's context is kept. Once the instance exists, later context arguments
     * are ignored. The outer check skips the lock on later calls, and the check inside syncInit
     * stops two threads from each making an instance.
     */
    public static SysMessageDataManager getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new SysMessageDataManager(context);
        }
    }

    /*
    系统消息数据
    */
    public void setSysMessageDataList(List<SysMessageData> dataList) {
        // The SYS flag is cleared only when the first message has a positive create time. The list
        // is stored by reference, not copied.
        if (dataList != null && dataList.size() > 0) {
            SysMessageData sysMessageData = dataList.get(0);
            if (sysMessageData != null && sysMessageData.getCreateTime() > 0) {
                SessionManager.getInstance(mContext).setFlag(SessionManager.PrefKey.SYS, false);
            }
        }
        mSysMessageDataList = dataList;
    }

    public void addSysMessageDataList(List<SysMessageData> dataList) {
        // A null or empty page is ignored. Otherwise the list is created on first use and the page
        // is appended.
        if (dataList == null || dataList.size() < 1)
            return;
        if (mSysMessageDataList == null) {
            mSysMessageDataList = new ArrayList<SysMessageData>();
        }
        mSysMessageDataList.addAll(dataList);
    }

    public List<SysMessageData> getSysMessageDataList() {
        return mSysMessageDataList;
    }

    /**
     * The stamp goes back to null and the position to 0 even when no list was ever set.
     */
    public void cleanSysMessageDataList() {
        setSysMessageDataListStamp(null);
        setSysMessageDataListPosition(0);
        if (mSysMessageDataList == null) {
            return;
        }
        mSysMessageDataList.clear();
    }

    public int getSysMessageDataListPosition() {
        return mSysMessageDataListPosition;
    }

    public void setSysMessageDataListPosition(int mSysMessageDataListPosition) {
        this.mSysMessageDataListPosition = mSysMessageDataListPosition;
    }

    public String getSysMessageDataListStamp() {
        return mSysMessageDataListStamp;
    }

    public void setSysMessageDataListStamp(String mSysMessageDataListStamp) {
        this.mSysMessageDataListStamp = mSysMessageDataListStamp;
    }

    /*
    资讯消息数据
    */
    public String getInformationMessageDataListStamp() {
        return mInformationMessageDataListStamp;
    }

    public void setInformationMessageDataListStamp(String mInformationMessageDataListStamp) {
        this.mInformationMessageDataListStamp = mInformationMessageDataListStamp;
    }

    public int getInformationMessageDataListPosition() {
        return mInformationMessageDataListPosition;
    }

    public void setInformationMessageDataListPosition(int mInformationMessageDataListPosition) {
        this.mInformationMessageDataListPosition = mInformationMessageDataListPosition;
    }

    public List<InformationMessageData> getInformationMessageDataList() {
        return mInformationMessageDataList;
    }

    public void setInformationMessageDataList(List<InformationMessageData> dataList) {
        if (dataList != null && dataList.size() > 0) {
            InformationMessageData informationMessageData = dataList.get(0);
            if (informationMessageData != null) {
                long createTime = informationMessageData.getCreateTime();
            }
        }
        mInformationMessageDataList = dataList;
    }

    public void addInformationMessageDataList(List<InformationMessageData> dataList) {
        if (dataList == null || dataList.size() < 1)
            return;
        if (mInformationMessageDataList == null) {
            mInformationMessageDataList = new ArrayList<InformationMessageData>();
        }
        mInformationMessageDataList.addAll(dataList);
    }

    public void cleanInformationMessageLastData() {
        if (mInformationMessageDataList != null) {
            mInformationMessageDataList.clear();
        }

        setInformationMessageDataListPosition(0);
        // This list's stamp resets to an empty string, while the system and user stamps reset to
        // null.
        setInformationMessageDataListStamp("");
    }

    /**
     * Clears all three lists, their stamps and positions, and sets WebViewStackFragment's pending
     * URLs to empty strings.
     */
    public void cleanCache() {
        cleanSysMessageDataList();
        cleanInformationMessageLastData();
        cleanUserMessageDataList();
        WebViewStackFragment.setPendingUrls("", "");
    }

    /*
    用户消息数据
    */
    public void setUserMessageDataList(List<SysMessageData> dataList) {
        // Unlike the system list, the USER flag is cleared whenever the first message is non-null,
        // with no create-time check.
        if (dataList != null && dataList.size() > 0) {
            SysMessageData data = dataList.get(0);
            if (data != null) {
                SessionManager.getInstance(mContext).setFlag(SessionManager.PrefKey.USER, false);
            }
        }
        mUserMessageDataList = dataList;
    }

    /**
     * Same append rule as the system list: null or empty pages are ignored.
     */
    public void addUserMessageDataList(List<SysMessageData> dataList) {
        if (dataList == null || dataList.size() < 1)
            return;
        if (mUserMessageDataList == null) {
            mUserMessageDataList = new ArrayList<SysMessageData>();
        }
        mUserMessageDataList.addAll(dataList);
    }

    public List<SysMessageData> getUserMessageDataList() {
        return mUserMessageDataList;
    }

    public void cleanUserMessageDataList() {
        setUserMessageDataListStamp(null);
        setUserMessageDataListPosition(0);
        if (mUserMessageDataList == null) {
            return;
        }
        mUserMessageDataList.clear();
    }

    public int getUserMessageDataListPosition() {
        return mUserMessageDataListPosition;
    }

    public void setUserMessageDataListPosition(int mUserMessageDataListPosition) {
        this.mUserMessageDataListPosition = mUserMessageDataListPosition;
    }

    public String getUserMessageDataListStamp() {
        return mUserMessageDataListStamp;
    }

    public void setUserMessageDataListStamp(String mUserMessageDataListStamp) {
        this.mUserMessageDataListStamp = mUserMessageDataListStamp;
    }

    /**
     * Bound to the manager instance that registered it, so its cleanCache call clears that
     * instance.
     */
    class LoginFailListener implements AccountManager.UserStatusChanged {

        private LoginFailListener() {
        }

        @Override
        public void userStatusChanged(AccountManager.LoginStatus loginStatus) {
            // Only LOGIN_FAIL clears the cache; any other status keeps it.
            if (loginStatus == AccountManager.LoginStatus.LOGIN_FAIL) {
                cleanCache();
            }
        }
    }
}
