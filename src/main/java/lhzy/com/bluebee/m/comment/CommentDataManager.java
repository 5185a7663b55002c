/*
 * A process-wide singleton that keeps the loaded comment list and its timestamp in memory. Pages
 * are stored with setCommentDataList or appended with addCommentDataList. A listener registered
 * with AccountManager at construction clears both values when the login status becomes LOGIN_FAIL.
 */
package lhzy.com.bluebee.m.comment;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.m.account.AccountManager;

public class CommentDataManager
{
    public final static int DATA_NUM = 20 ;
    private List<CommentData> mCommentDataList;
    private String mCommentDataListStamp;
    private Context mContext;
    private static CommentDataManager mInstance;


    /**
     * Double-checked lazy creation. Only the first caller's context is kept.
     */
    public static CommentDataManager getInstance(Context context)
    {
        if(mInstance == null)
        {
            syncInit(context);
        }
        return mInstance;
    }

    private synchronized static void syncInit(Context context)
    {
        if(mInstance == null)
        {
            mInstance = new CommentDataManager(context);
        }
    }

    private CommentDataManager(Context context)
    {
        // The constructor runs once, so the status listener is registered only once.
        mContext = context;
        //注册 user status listener
        AccountManager.addUserOB(new UserStatusListener());
    }

    /**
     * 获得评论列表
     * @return CommentData列表
     */
    public List<CommentData> getCommentDataList()
    {
        return mCommentDataList;
    }

    /**
     * 设置评论列表
     */
    public void setCommentDataList(List<CommentData> list)
    {
        // Stores the caller's list itself, so later appends through addCommentDataList change that
        // same list object.
        mCommentDataList = list;
    }

    /**
     * 追加评论列表
     */
    public void addCommentDataList(List<CommentData> list)
    {
        // Null or empty pages are ignored; the first non-empty page creates the list.
        if(list == null || list.size() < 1)
            return;
        if(mCommentDataList == null)
        {
            mCommentDataList = new ArrayList<>();
        }
        mCommentDataList.addAll(list);
    }

    /**
     * 获得评论列表时间戳
     */
    public String getCommentDataListStamp()
    {
        return mCommentDataListStamp;
    }

    /**
     * 设置评论列表时间戳
     * @param str 评论列表时间戳
     */
    public void setCommentDataListStamp(String str)
    {
        mCommentDataListStamp = str;
    }

    /**
     * 清除评论本地缓存
     */
    public void cleanCache()
    {
        // Afterwards the list is null rather than empty, while the stamp is an empty string rather
        // than null.
        setCommentDataList(null);
        setCommentDataListStamp("");
    }

    /**
     * listener for user status
     */
    class UserStatusListener implements AccountManager.UserStatusChanged
    {
        private UserStatusListener() {}

        @Override
        public void userStatusChanged(AccountManager.LoginStatus userStatus)
        {
            // Only LOGIN_FAIL clears the cache; every other status keeps it.
            if (userStatus == AccountManager.LoginStatus.LOGIN_FAIL)
            {
                cleanCache();
            }
        }

    }
}
