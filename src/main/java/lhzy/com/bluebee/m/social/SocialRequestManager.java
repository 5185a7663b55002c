/*
 * Sends the social network requests and turns their replies into cached page data. Each request
 * method builds a JSON body whose field names come from decodeString, then hands it to
 * NetworkResponseHandler.request with a SocialEvent id and the caller's taskId. Replies arrive in
 * volleyEvent, which picks a handler by that id. The handler writes the parsed users into the page
 * data held by SocialDataManager, then posts a Response on the event bus whether or not any data
 * was stored.
 */
package lhzy.com.bluebee.m.social;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.social.followFans.BlockDataSocialFollowFans;
import lhzy.com.bluebee.m.social.followFans.SocialFollowFansUIData;
import lhzy.com.bluebee.m.social.userInfo.BlockDataSocialUserInfo;
import lhzy.com.bluebee.m.social.userInfo.SocialUserInfoUIData;

import app.ui.ApiUrls;
import org.greenrobot.eventbus.EventBus;
import app.ui.BaseVolleyListener;
import app.ui.JsonUtils;
import app.ui.NetworkResponseHandler;
import app.ui.Response;
import app.ui.ResultEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialRequestManager extends BaseVolleyListener {

    private static final byte[] encodedBytes = {95, -91, -37, 89, 8, -13, -5, 11, -29, -24, 14, -8,
    12, -19, -10, 12, -13, -5, 7, -20, 34, -34, -5, 7, -20};

    /**
     * Masked with 0x5F and 0xF to supply some decodeString arguments, so changing it changes the
     * JSON field names that are sent.
     */
    private static int decodeKey = 0x32;
    
    /**
     * 构造函数
     * @param context context：Context
     * @param eventBus eventBus：app全局事件总线，用于发送和接收事件。
     */
    public SocialRequestManager(Context context, EventBus eventBus) {
        super(context, eventBus);
    }

    /**
     * 请求获取用户的基础信息。
     * @param userId long ：用户的ID。
     * @param taskId Object：请求的标示。
     * @return boolean 业务是否正常：正常表示网络请求传送正常，不表示会正常收到回复。
     */
    public boolean requestGetUserInfo(long userId, Object taskId){

        /** json请求数据。 */
        JSONObject jsonObject = new JSONObject();
        try {
            // requestGetFollowFansList passes the same decodeString arguments for its user id, so
            // both requests send the id under one field name.
            jsonObject.put(decodeString(0x4, decodeKey & 0x5F, 0x0), userId);// 用户的ID。
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the request is never sent and the caller gets false.
            return false;
        }

        // 得到post 数据。
        String postData = jsonObject.toString();
        if (postData == null || postData.length() < 1) {
            return false;
        }

        // 发起请求。
        NetworkResponseHandler.request(mContext, ApiUrls.URL_GET_USER_INFO, postData,
                SocialEvent.NET_GET_USER_INFO, taskId);

        return true;
    }

    /**
     * 请求设置关注状态。(关注 | 取消关注)
     * @param followUserId long ：用户的ID
     * @param followState int ：设置关注的状态
     * @param taskId Object：请求的标示。
     * @return boolean 业务是否正常：正常表示网络请求传送正常，不表示会正常收到回复。
     */
    public boolean requestSetFollowState(long followUserId, int followState, Object taskId){

        /** json请求数据。 */
        JSONObject jsonObject = new JSONObject();
        try {
            // The follow state shares its field name with searchType in requestGetFollowFansList,
            // because both calls pass the same decodeString arguments.
            jsonObject.put(decodeString(-encodedBytes[0x6], encodedBytes[0x7], encodedBytes[0x7] & 0x5), followState);// 设置关注的状态
            jsonObject.put(decodeString(decodeKey & 0xF, -encodedBytes[0x5], 0x0), followUserId); // 用户的ID。
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // 得到post 数据。
        String postData = jsonObject.toString();
        if (postData == null || postData.length() < 1) {
            return false;
        }

        // 发起请求。
        NetworkResponseHandler.request(mContext, ApiUrls.URL_SET_FOLLOW_STATE, postData,
                SocialEvent.NET_SET_FOLLOW_STATE, taskId);

        return true;
    }

    /**
     * 请求获取　关注＼粉丝列表 数据
     * @param userId long ：用户的ID。
     * @param searchType int ：查询的类型
     * @param page int ：查询的页码
     * @param stamp String ：为空时不传，此时为刷新请求，否则为加载更多请求
     * @param taskId Object：请求的标示。
     * @return boolean 业务是否正常：正常表示网络请求传送正常，不表示会正常收到回复。
     */
    public boolean requestGetFollowFansList(long userId, int searchType, int page, String stamp,
                                            Object taskId){
        // json请求数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decodeString(0x4, decodeKey & 0x5F, 0x0), userId);// 用户的ID。
            jsonObject.put(decodeString(-encodedBytes[0x6], encodedBytes[0x7], encodedBytes[0x7] & 0x5), searchType);// 查询的类型
            jsonObject.put(decodeString(0x0, 0x0, -encodedBytes[0x6]), page);// 查询的页码 。
            // Only a non-empty stamp adds the stamp field; with a null or empty stamp the body
            // carries just the user id, type and page.
            if (!TextUtils.isEmpty(stamp)) {
                jsonObject.put(decodeString(0x3, encodedBytes[0x12], encodedBytes[0x12] - 0x5), stamp); // stamp为空时不传。
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // 得到post 数据。
        String postData = jsonObject.toString();
        if (postData == null || postData.length() < 1) {
            return false;
        }
        
        // The same emptiness test picks the reply event. No stamp means a refresh, which replaces
        // the list in getFollowFansListRefresh; any stamp means load-more, which appends in
        // getFollowFansListMore.
        int event = TextUtils.isEmpty(stamp) ? SocialEvent.NET_GET_FOLLOW_FANS_LIST_REFRESH :
                                                SocialEvent.NET_GET_FOLLOW_FANS_LIST_MORE;

        // 发起请求。
        NetworkResponseHandler.request(mContext, ApiUrls.URL_GET_FOLLOW_FANS_LIST, postData,
                                       event, taskId);

        return true;
    }

    @Override
    public void volleyEvent(ResultEvent resultEvent) {
        if (resultEvent == null){
            return;
        }

        // Only the user info event and the two list events are handled. Any other id, including
        // NET_SET_FOLLOW_STATE, gets no processing and no bus post here.
        switch (resultEvent.getEvent()) {
            case SocialEvent.NET_GET_USER_INFO: { // 用户个人信息
                getUserInfo(resultEvent);

                break;
            }
            case SocialEvent.NET_GET_FOLLOW_FANS_LIST_REFRESH: { // 获取关注＼粉丝列表
                getFollowFansListRefresh(resultEvent);
                break;
            }
            case SocialEvent.NET_GET_FOLLOW_FANS_LIST_MORE: { // 获取关注＼粉丝列表的更多数据
                getFollowFansListMore(resultEvent);
                break;
            }
        }
    }

    /**
     * 获取用户个人信息。
     * @param resultEvent
     */
    private void getUserInfo(ResultEvent resultEvent) {
        if (resultEvent == null) {
            return;
        }

        // Data is stored only when both the transport flag and the result code are 0. In every
        // other case the method still goes on to post the response.
        if(resultEvent.getNetSuccess() == 0L){
            ResultBean<?> result = resultEvent.getResultBean();
            if (result.getCode() == 0L) { // 网络请求成功。

                // The generic result data is turned back into a JSON string so that JsonUtils can
                // parse it into the concrete SocialUserData type.
                String dataString = JsonUtils.toJson(result.getData());

                // 获取pageData。
                BlockDataSocialUserInfo userInfo = SocialDataManager.getInstance(mContext).getBlockDataSocialUserInfo();
                SocialUserInfoUIData pageData = null;
                if (userInfo != null) {
                    pageData = userInfo.getPageData();
                }

                // With no cached user info entry there is nowhere to store the parsed user, so it
                // is dropped while the event is still posted.
                if (dataString != null && pageData != null) {
                    SocialUserData user = JsonUtils.parseObject(dataString, SocialUserData.class);
                    pageData.setUserData(user);
                }
            }
        }

        // 发送事件。
        Response<String> response = changeEmptyMessageEvent(resultEvent);
        if (mEventBus != null) {
            mEventBus.post(response);
        }
    }
    
    /**
     * 刷新的时候获取关注＼粉丝列表。
     * @param resultEvent
     */
    private void getFollowFansListRefresh(ResultEvent resultEvent) {
        if (resultEvent == null) {
            return;
        }

        if(resultEvent.getNetSuccess() == 0L){
            ResultBean<?> result = resultEvent.getResultBean();
            if (result.getCode() == 0L) { // 网络请求成功。

                String dataString = JsonUtils.toJson(result.getData());

                // 获取pageData。
                BlockDataSocialFollowFans blockDataSocialFollowFans = SocialDataManager.getInstance(mContext).getBlockDataSocialFollowFans();
                SocialFollowFansUIData pageData = null;
                if (blockDataSocialFollowFans != null) {
                    pageData = blockDataSocialFollowFans.getPageData();
                }

                if (dataString != null && pageData != null) {
                    List<SocialUserData> user = JsonUtils.parseArray(dataString, SocialUserData.class);
                    // A refresh replaces the whole list with this page, then records whether more
                    // pages exist and the stamp from the result.
                    pageData.setDataList(user);

                    pageData.setNextPage(result.isNextPage());
                    pageData.setStamp(result.getStamp());
                }
            }
        }

        // 发送事件。
        Response<String> response = changeEmptyMessageEvent(resultEvent);
        if (mEventBus != null) {
            mEventBus.post(response);
        }
    }

    /**
     * 增加更多数据的时候获取关注＼粉丝列表。
     * @param resultEvent
     */
    private void getFollowFansListMore(ResultEvent resultEvent) {
        if (resultEvent == null) {
            return;
        }

        if(resultEvent.getNetSuccess() == 0L){
            ResultBean<?> result = resultEvent.getResultBean();
            if (result.getCode() == 0L) { // 网络请求成功。

                String dataString = JsonUtils.toJson(result.getData());

                // 获取pageData。
                BlockDataSocialFollowFans blockDataSocialFollowFans = SocialDataManager.getInstance(mContext).getBlockDataSocialFollowFans();
                SocialFollowFansUIData pageData = null;
                if (blockDataSocialFollowFans != null) {
                    pageData = blockDataSocialFollowFans.getPageData();
                }

                if (dataString != null && pageData != null) {
                    List<SocialUserData> user = JsonUtils.parseArray(dataString, SocialUserData.class);
                    // Load-more appends to the existing list instead of replacing it, and nextPage
                    // and stamp are overwritten with the newest reply's values.
                    pageData.addDataList(user);

                    pageData.setNextPage(result.isNextPage());
                    pageData.setStamp(result.getStamp());
                }
            }
        }

        // 发送事件。
        Response<String> response = changeEmptyMessageEvent(resultEvent);
        if (mEventBus != null) {
            mEventBus.post(response);
        }
    }

    /**
     * Builds 8 - encodedSize bytes, for example 4 when encodedSize is 4. The first byte is 117 -
     * multiplier. Each later byte is the previous one minus encodedBytes[index] minus 7, where
     * index starts at which + 4 and rises by one per byte. The result is interned, so repeated
     * calls with the same arguments return one shared instance.
     */
    private static String decodeString(int encodedSize, int which, int multiplier)
    {
        int secondLutIndex = 117 - multiplier;
        byte[] lut = encodedBytes;
        int lutLen = 0x8 - encodedSize;
        int idx = 0;
        int index = which + 4;
        byte[] decodedBytes = new byte[lutLen];

        if (lut == null) {
            index++;
            secondLutIndex = secondLutIndex + (- lutLen) - 0x7;
        }

        while (true) {
            decodedBytes[idx++] = (byte)secondLutIndex;

            if (idx == lutLen) {
                break;
            }

            secondLutIndex = secondLutIndex + (- lut[index]) - 0x7;

            index++;
        }

        return new String(decodedBytes, 0).intern();
    }
}
