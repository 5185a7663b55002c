/*
 * Holds in-memory mall caches as one lazily created instance: the goods list with its stamp,
 * income and expenditure records and stamps keyed by an int tag, mission records with their stamp
 * and invite-code money, a sign-in count and the last main-screen operation tag. On construction
 * the instance registers with AccountManager. A LOGIN_FAIL status then clears every cache except
 * the goods list and its stamp, which only cleanMallMainData clears.
 */
package lhzy.com.bluebee.m.mall;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lhzy.com.bluebee.m.account.AccountManager;

public class MallDataManager
{
    private static MallDataManager mInstance;
    public static final int DATA_NUM = 20;
    private Context mContext;
    private List<MallDataGoods> mMallDataGoods;
    private String mMallMainDataListStamp;
    private Map<Integer, List<MallDataDetails>> mMallIncomeExpenditureDatas;
    private Map<Integer, String> mMallIncomeExpenditureStamp;
    private List<MallMissionData> mMallMissionDataList;
    private String mMallMissionDataListStamp;
    private int mInviteCodeMoney;
    private int mSignInNum = 0;
    /**
     * cleanCache restores this same -1.
     */
    private int mMainLastOperationTag = -1; // 最近的操作是否兑换了商品 -1代表没有操作

    /**
     * The context from the first getInstance call is kept for the instance's lifetime, and later
     * contexts are ignored; the listener is registered once, since only one instance is created.
     */
    private MallDataManager(Context context)
    {
        mContext = context;
        AccountManager.addUserOB(new UserStatusListener());
    }

    public void  cleanMallMainData(){
        mMallMainDataListStamp=null;
        mMallDataGoods=null;
    }

    class UserStatusListener implements AccountManager.UserStatusChanged
    {
        private UserStatusListener()
        {
        }

        @Override public void userStatusChanged(AccountManager.LoginStatus userStatus)
        {
            // Other statuses leave the caches alone.
            if (userStatus == AccountManager.LoginStatus.LOGIN_FAIL)
            {
                cleanCache();
            }
        }
    }

    /**
     * The unsynchronized check skips locking once the instance exists; syncInit checks again under
     * the class lock, so threads racing on the first call create one instance.
     */
    public static MallDataManager getInstance(Context context)
    {
        if (mInstance == null)
        {
            syncInit(context);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new MallDataManager(context);
        }
    }

    /**
     * Appends to the goods list, creating it on first use; null or empty input is ignored and
     * leaves a null list null.
     */
    public void addMallMainDataList(List<MallDataGoods> datas)
    {
        if (datas == null || datas.size() < 1)
        {
            return;
        }
        if (mMallDataGoods == null)
        {
            mMallDataGoods = new ArrayList<MallDataGoods>();
        }
        this.mMallDataGoods.addAll(datas);
    }

    /**
     * Returns the live list, so callers' changes show up here.
     */
    public List<MallDataGoods> getmMallDataGoods()
    {
        return mMallDataGoods;
    }

    public void setmMallDataGoods(List<MallDataGoods> mMallDataGoods)
    {
        this.mMallDataGoods = mMallDataGoods;
    }

    public String getmMallMainDataListStamp()
    {
        return mMallMainDataListStamp;
    }

    public void setmMallMainDataListStamp(String stamp)
    {
        this.mMallMainDataListStamp = stamp;
    }

    public List<MallDataDetails> getMallIncomeExpenditureDatas(int tag)
    {
        if (mMallIncomeExpenditureDatas == null)
        {
            return null;
        }
        return mMallIncomeExpenditureDatas.get(tag);
    }

    /**
     * Replaces the list for the tag with the given one, null included.
     */
    public void setMallIncomeExpenditureDatas(int tag, List<MallDataDetails> datas)
    {
        if (mMallIncomeExpenditureDatas == null)
        {
            mMallIncomeExpenditureDatas = new HashMap<Integer, List<MallDataDetails>>();
        }
        mMallIncomeExpenditureDatas.put(tag, datas);
    }

    /**
     * Makes sure a list exists for the tag even when datas is null or empty, so a later get
     * returns an empty list instead of null. When setMallIncomeExpenditureDatas stored a caller's
     * list, appends go into that same list.
     */
    public void addMallIncomeExpenditureDatas(int tag, List<MallDataDetails> datas)
    {
        if (mMallIncomeExpenditureDatas == null)
        {
            mMallIncomeExpenditureDatas = new HashMap<Integer, List<MallDataDetails>>();
        }

        if (mMallIncomeExpenditureDatas.get(tag) == null)
        {
            List<MallDataDetails> List = new ArrayList<MallDataDetails>();
            mMallIncomeExpenditureDatas.put(tag, List);
        }

        if (null != datas && datas.size() > 0)
        {
            mMallIncomeExpenditureDatas.get(tag).addAll(datas);
        }
    }

    /**
     * Null both before any stamp is set and when the tag has no entry.
     */
    public String getMallIncomeExpenditureStamp(int tag)
    {
        if (mMallIncomeExpenditureStamp == null)
        {
            return null;
        }
        return mMallIncomeExpenditureStamp.get(tag);
    }

    public void setMallIncomeExpenditureStamp(int tag, String stamp)
    {
        if (mMallIncomeExpenditureStamp == null)
        {
            mMallIncomeExpenditureStamp = new HashMap<Integer, String>();
        }
        this.mMallIncomeExpenditureStamp.put(tag, stamp);
    }

    /**
     * Dropping both maps makes the next set or add start fresh ones.
     */
    public void cleanMallIncomeExpenditureData()
    {
        mMallIncomeExpenditureStamp = null;
        mMallIncomeExpenditureDatas = null;
    }

    public List<MallMissionData> getMallMissionDataList()
    {
        return mMallMissionDataList;
    }

    public void setMallMissionDataList(List<MallMissionData> mallMissionDataList)
    {
        this.mMallMissionDataList = mallMissionDataList;
    }

    /**
     * Same rules as addMallMainDataList: null or empty input is ignored, and the list is created
     * on first use.
     */
    public void addMallMissionDataList(List<MallMissionData> datas)
    {
        if (datas == null || datas.size() < 1)
        {
            return;
        }
        if (mMallMissionDataList == null)
        {
            mMallMissionDataList = new ArrayList<MallMissionData>();
        }
        mMallMissionDataList.addAll(datas);
    }

    public String getMallMissionDataListStamp()
    {
        return mMallMissionDataListStamp;
    }

    public void setMallMissionDataListStamp(String stamp)
    {
        this.mMallMissionDataListStamp = stamp;
    }

    public int getInviteCodeMoney()
    {
        return mInviteCodeMoney;
    }

    public void setInviteCodeMoney(int inviteCodeMoney)
    {
        this.mInviteCodeMoney = inviteCodeMoney;
    }

    /**
     * Invite-code money goes back to 0 along with the mission list and stamp.
     */
    public void cleanMallMissionData()
    {
        mMallMissionDataList = null;
        mMallMissionDataListStamp = null;
        mInviteCodeMoney = 0;
    }

    public int getSignInNum()
    {
        return mSignInNum;
    }

    public void setSignInNum(int signInNum)
    {
        mSignInNum = signInNum;
    }

    /**
     * Resets income and expenditure data, mission data, the sign-in count to 0 and the operation
     * tag to -1; the goods list and its stamp stay.
     */
    public void cleanCache()
    {
        cleanMallIncomeExpenditureData();
        cleanMallMissionData();
        setSignInNum(0);
        setMainLastOperationTag(-1);
    }

    public int getMainLastOperationTag()
    {
        return mMainLastOperationTag;
    }

    public void setMainLastOperationTag(int lastOperation)
    {
        this.mMainLastOperationTag = lastOperation;
    }

}
