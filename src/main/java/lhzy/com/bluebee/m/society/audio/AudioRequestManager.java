/*
 * Builds JSON request bodies for the audio banner, main list, group list, post detail, comment
 * paging, vote, like and add-comment calls. Each request is sent through NetworkResponseHandler
 * with a numeric code from 5211 to 5220, and volleyEvent switches on that same code to pick the
 * reply handler. On success (result code 0 with data present), a handler re-serializes the data,
 * parses it into a bean and stores it in the AudioDataManager singleton. The handler then posts a
 * Response on the EventBus whether or not anything was stored. Refresh variants replace stored
 * lists and their paging state, while the "more" variants append to them. Every JSON key name is
 * produced at run time by decryptShortString from a static short table.
 */
package lhzy.com.bluebee.m.society.audio;

import android.content.Context;
import android.text.TextUtils;

import lhzy.com.bluebee.m.ResultBean;

import org.greenrobot.eventbus.EventBus;
import app.ui.AppStorage;
import app.ui.BaseVolleyListener;
import app.ui.EventKeys;
import app.ui.JsonUtils;
import app.ui.NetworkResponseHandler;
import app.ui.Response;
import app.ui.ResultEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有声点相关的请求
 *
 */

public class AudioRequestManager extends BaseVolleyListener {
    /**
     * The context and EventBus are handed to BaseVolleyListener; the handlers below read them back
     * as mContext and mEventBus.
     */
    public AudioRequestManager(Context mContext, EventBus mEventBus) {
        super(mContext, mEventBus);
    }

    public boolean requestGetAudioBannerData(Object tag, int showRange) {
        JSONObject jsonData = new JSONObject();
        try {
            // cipherKey is never reassigned in this class, so shift is 18 >>> 2 = 4 and the key
            // built on the next line is 11 - 4 = 7 characters long.
            int shift = cipherKey >>> 2;
            jsonData.put(decryptShortString(shift, shift + 2, 33601), showRange);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String content = jsonData.toString();
        if (null == content || content.length() < 1) {
            return false;
        }
        // The code 5211 must match the case in volleyEvent, or the reply would be routed to
        // another handler or dropped; tag is passed along unchanged.
        NetworkResponseHandler.request(mContext,
                EventKeys.AUDIO_BANNER, content, 5211, tag);
        // Only the refresh-style requests log their event key; the paged variants below do not.
        AppStorage.logInfo(EventKeys.AUDIO_BANNER);
        return true;
    }

    /**
     * Unlike requestGetAudioMainList, this call always sends an empty string under the keyword key
     * and a fixed page of 1. It goes out under code 5212, so the reply replaces the stored main
     * list instead of appending to it.
     */
    public boolean requestGetAudioMainRefreshList(int showRange, Object tag) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put(decryptShortString(6, 107, 33604), "");
            jsonData.put(decryptShortString(3, cipherKey - 5, 33607), showRange);
            jsonData.put(decryptShortString(7, cipherKey - 2, 33607), 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String content = jsonData.toString();
        if (null == content || content.length() < 1) {
            return false;
        }
        // Uses the same EventKeys.AUDIO_MAIN_LIST as the paged call; only the codes 5212 and 5213
        // tell the two replies apart.
        NetworkResponseHandler.request(mContext,
                EventKeys.AUDIO_MAIN_LIST, content, 5212, tag);
        AppStorage.logInfo(EventKeys.AUDIO_MAIN_LIST);
        return true;
    }

    /**
     * Requests a later page of the main list under code 5213, which getAudioMainMoreData appends.
     * The keyword is added only when it is non-null and non-empty, so null and "" produce the same
     * body.
     */
    public boolean requestGetAudioMainList(int showRange, int pageIndex, String keyword, Object tag) {
        JSONObject jsonData = new JSONObject();
        try {
            if (null != keyword && keyword.length() > 0) {
                jsonData.put(decryptShortString(6, 107, 33604), keyword);
            }
            jsonData.put(decryptShortString(3, cipherKey - 5, 33607), showRange);
            jsonData.put(decryptShortString(7, cipherKey - 2, 33607), pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String content = jsonData.toString();
        if (null == content || content.length() < 1) {
            return false;
        }
        NetworkResponseHandler.request(mContext,
                EventKeys.AUDIO_MAIN_LIST, content, 5213, tag);
        return true;
    }

    /**
     * Requests the first page of one group's list, keyed by groupId, under 5214; the reply
     * replaces the stored group list.
     */
    public boolean requestGetAudioListRefreshList(long groupId, int showRange, Object tag) {
        JSONObject jsonData = new JSONObject();
        try {
            int shift = cipherKey >>> 2;
            // With shift at 4, shift | 0x63 is 4 | 99 = 103, which is the index key passed here.
            jsonData.put(decryptShortString(shift, shift | 0x63, 33616), groupId);
            jsonData.put(decryptShortString(3, cipherKey - 5, 33607), showRange);
            jsonData.put(decryptShortString(7, cipherKey - 2, 33607), 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String content = jsonData.toString();
        if (null == content || content.length() < 1) {
            return false;
        }
        NetworkResponseHandler.request(mContext,
                EventKeys.AUDIO_LIST, content, 5214, tag);
        AppStorage.logInfo(EventKeys.AUDIO_LIST);
        return true;
    }

    /**
     * Requests a later page of a group's list under 5215; getAudioListMoreData appends it. It uses
     * the same groupId key as the refresh call.
     */
    public boolean requestGetAudioListMoreList(long groupId, int showRange, int pageIndex, String keyword, Object tag) {
        JSONObject jsonData = new JSONObject();
        try {
            if (null != keyword && keyword.length() > 0) {
                jsonData.put(decryptShortString(6, 107, 33604), keyword);
            }
            int shift = cipherKey >>> 2;
            jsonData.put(decryptShortString(shift, shift | 0x63, 33616), groupId);
            jsonData.put(decryptShortString(3, cipherKey - 5, 33607), showRange);
            jsonData.put(decryptShortString(7, cipherKey - 2, 33607), pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String content = jsonData.toString();
        if (null == content || content.length() < 1) {
            return false;
        }
        NetworkResponseHandler.request(mContext,
                EventKeys.AUDIO_LIST, content, 5215, tag);
        return true;
    }

    /**
     * Requests the first page of a post's detail under 5216. The reply replaces the whole stored
     * AudioDetailBean, including its comments.
     */
    public boolean requestGetAudioDetailRefreshList(long postId, int showRange, String keyword, Object tag) {
        JSONObject jsonData = new JSONObject();
        try {
            if (null != keyword && keyword.length() > 0) {
                jsonData.put(decryptShortString(6, 107, 33604), keyword);
            }
            int shift = cipherKey >>> 2;
            // With shift at 4, shift | 0x38 is 4 | 56 = 60.
            jsonData.put(decryptShortString(shift, shift | 0x38, 33605), postId);
            jsonData.put(decryptShortString(3, cipherKey - 5, 33607), showRange);
            jsonData.put(decryptShortString(7, cipherKey - 2, 33607), 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String content = jsonData.toString();
        if (null == content || content.length() < 1) {
            return false;
        }
        NetworkResponseHandler.request(mContext,
                EventKeys.AUDIO_DETAIL, content, 5216, tag);
        AppStorage.logInfo(EventKeys.AUDIO_DETAIL);
        return true;
    }

    /**
     * Requests a later page of a post's comments under 5217 with the separate
     * AUDIO_DETAIL_COMMENTS key; the reply is appended to the stored comment list.
     */
    public boolean requestGetAudioDetailMoreList(long postId, int showRange, int pageIndex, String keyword, Object tag) {
        JSONObject jsonData = new JSONObject();
        try {
            if (null != keyword && keyword.length() > 0) {
                jsonData.put(decryptShortString(6, 107, 33604), keyword);
            }
            int shift = cipherKey >>> 2;
            jsonData.put(decryptShortString(shift, shift | 0x38, 33605), postId);
            jsonData.put(decryptShortString(3, cipherKey - 5, 33607), showRange);
            jsonData.put(decryptShortString(7, cipherKey - 2, 33607), pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String content = jsonData.toString();
        if (null == content || content.length() < 1) {
            return false;
        }
        NetworkResponseHandler.request(mContext,
                EventKeys.AUDIO_DETAIL_COMMENTS, content, 5217, tag);
        return true;
    }

    /**
     * Sends a vote option for a post under 5218; the handler copies the returned vote data into
     * the stored detail bean.
     */
    public boolean requestGetAudioDetailVoteResult(long postId, int option, Object tag) {
        JSONObject jsonData = new JSONObject();
        try {
            int shift = cipherKey >>> 2;
            jsonData.put(decryptShortString(shift, shift | 0x38, 33605), postId);
            // cipherTable[0] is 34, so the index key here is 33.
            jsonData.put(decryptShortString(5, cipherTable[0] - 1, 33605), option);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String content = jsonData.toString();
        if (null == content || content.length() < 1) {
            return false;
        }
        NetworkResponseHandler.request(mContext,
                EventKeys.AUDIO_DETAIL_VOTE, content, 5218, tag);
        return true;
    }

    /**
     * Sends a like under 5219. The type in the reply decides whether the handler updates the
     * post's applause or a comment's likers.
     */
    public boolean requestGetAudioDetailLikeResult(long postId, int type, Object tag) {
        JSONObject jsonData = new JSONObject();
        try {
            // Both keys here use fixed arguments rather than ones derived from cipherKey.
            jsonData.put(decryptShortString(5, 73, 33607), postId);
            jsonData.put(decryptShortString(7, 97, 33603), type);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String content = jsonData.toString();
        if (null == content || content.length() < 1) {
            return false;
        }
        NetworkResponseHandler.request(mContext,
                EventKeys.AUDIO_DETAIL_LIKE, content, 5219, tag);
        return true;
    }

    /**
     * Sends a comment for a post under 5220. The parameter content holds the comment text, so the
     * serialized body is kept in realContent.
     */
    public boolean requestGetAudioDetailAddCommentResult(long postId, String content, long parentId, Object tag) {
        JSONObject jsonData = new JSONObject();
        try {
            int shift = cipherKey >>> 2;
            jsonData.put(decryptShortString(shift, shift | 0x38, 33605), postId);
            // shift2 has the same value as shift, which is 4.
            int shift2 = cipherKey >>> 2;
            jsonData.put(decryptShortString(shift2, shift2 | 0x32, 33620), content);
            jsonData.put(decryptShortString(3, 23, 33607), parentId);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String realContent = jsonData.toString();
        if (null == realContent || realContent.length() < 1) {
            return false;
        }
        NetworkResponseHandler.request(mContext,
                EventKeys.AUDIO_DETAIL_ADD_COMMENT, realContent, 5220, tag);
        return true;
    }


    /**
     * Routes each reply to the handler for the code its request was sent with. A null event or an
     * unknown code is dropped without posting anything to the EventBus.
     */
    @Override
    public void volleyEvent(ResultEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getEvent()) {
            case 5211:
                getAudioBannerData(event);
                break;
            case 5212:
                getAudioMainRefreshData(event);
                break;
            case 5213:
                getAudioMainMoreData(event);
                break;
            case 5214:
                getAudioListRefreshData(event);
                break;
            case 5215:
                getAudioListMoreData(event);
                break;
            case 5216:
                getAudioDetailResfrshData(event);
                break;
            case 5217:
                getAudioDetailMoreData(event);
                break;
            case 5218:
                getAudioDetailVoteData(event);
                break;
            case 5219:
                getAudioDetailLikeData(event);
                break;
            case 5220:
                getAudioDetailAddCommentData(event);
                break;
            default:
                break;
        }
    }

    /**
     * On success, replaces the stored comment list with the list in the reply, together with its
     * has-more flag and stamp, rather than appending to it.
     */
    private void getAudioDetailAddCommentData(ResultEvent event) {
        if (null == event) {
            return;
        }
        ResultBean resultBean = event.getResultBean();
        // Storing needs all three: a non-null bean, code 0 and non-null data. Otherwise nothing is
        // stored, but the event is still posted below.
        if (null != resultBean && resultBean.getCode() == 0 && null != resultBean.getData()) {
            // The data object is turned back into a JSON string so that JsonUtils can parse it
            // into a typed bean.
            String dataString = JsonUtils.toJson(resultBean.getData());
            AppStorage.logInfo(dataString + decryptShortString(cipherKey & 0xf, 41, 3714));
            if (!TextUtils.isEmpty(dataString)) {
                GetCommentsBean listBean = JsonUtils.parseObject(dataString, GetCommentsBean.class);
                if (null != listBean) {
                    AudioDataManager.getInstance(mContext).setmAudioDetailCommentHasMore(resultBean.isNextPage());
                    AudioDataManager.getInstance(mContext).setmAudioDetailCommentListStamp(resultBean.getStamp());
                    AudioDataManager.getInstance(mContext).setAudioDetailCommentList(listBean.getComments());
                }
            }
        }
        // This runs on failure too, so listeners always learn that the request ended; only a null
        // event returns early without posting.
        Response<String> resultEvent = changeEmptyMessageEvent(event);
        if (null != mEventBus) {
            mEventBus.post(resultEvent);
        }
    }

    /**
     * Applies a like reply to the stored detail bean; nothing changes if no detail bean is loaded.
     */
    private void getAudioDetailLikeData(ResultEvent event) {
        if (null == event) {
            return;
        }
        ResultBean resultBean = event.getResultBean();
        if (null != resultBean && resultBean.getCode() == 0 && null != resultBean.getData()) {
            String dataString = JsonUtils.toJson(resultBean.getData());
            AppStorage.logInfo(dataString + decryptShortString(3, 0, 0));
            if (!TextUtils.isEmpty(dataString)) {
                GetAudioLikeBean resultEventBean = JsonUtils.parseObject(dataString, GetAudioLikeBean.class);
                if (null != resultEventBean && null != AudioDataManager.getInstance(mContext).getmAudioDetailBean()) {
                    // Type 0 targets the post itself: the applause flag is set to 1 and the
                    // applause count is copied, but only when the reply's postId equals the radio
                    // id. Any other type is treated as a comment like.
                    if (0 == resultEventBean.getType() &&
                            null != AudioDataManager.getInstance(mContext).getmAudioDetailBean().getRadioInfo()) {
                        if (resultEventBean.getPostId() == AudioDataManager.getInstance(mContext).getmAudioDetailBean().getRadioInfo().getRadioId()) {
                            AudioDataManager.getInstance(mContext).getmAudioDetailBean().setApplauseFlag(1);
                            if (null != AudioDataManager.getInstance(mContext).getmAudioDetailBean().getRadioInfo()) {
                                AudioDataManager.getInstance(mContext).getmAudioDetailBean().getRadioInfo().setApplause
                                        (resultEventBean.getApplause());
                            }
                        }
                    } else {
                        if (null != AudioDataManager.getInstance(mContext).getmAudioDetailBean().getComments()) {
                            // Scans every comment; each one whose id equals the reply's postId is
                            // marked liked and given the new count, and null entries are skipped.
                            for (int i = 0; i < AudioDataManager.getInstance(mContext)
                                    .getmAudioDetailBean().getComments().size(); i++) {
                                if (null != AudioDataManager.getInstance(mContext).getmAudioDetailBean().getComments().get(i)) {
                                    if (resultEventBean.getPostId() == AudioDataManager.getInstance(mContext)
                                            .getmAudioDetailBean().getComments().get(i).getId()) {
                                        AudioDataManager.getInstance(mContext).getmAudioDetailBean().getComments().get(i).
                                                setLiker(true);
                                        AudioDataManager.getInstance(mContext).getmAudioDetailBean().getComments().get(i).
                                                setLikers(resultEventBean.getApplause());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Response<String> resultEvent = changeEmptyMessageEvent(event);
        if (null != mEventBus) {
            mEventBus.post(resultEvent);
        }
    }


    /**
     * Copies the vote info and result into the stored detail bean and sets its vote flag to 1;
     * this is skipped when no detail bean is loaded.
     */
    private void getAudioDetailVoteData(ResultEvent event) {
        if (null == event) {
            return;
        }
        ResultBean resultBean = event.getResultBean();
        if (null != resultBean && resultBean.getCode() == 0 && null != resultBean.getData()) {
            String dataString = JsonUtils.toJson(resultBean.getData());
            AppStorage.logInfo(dataString + decryptShortString(3, 48, 0));
            if (!TextUtils.isEmpty(dataString)) {
                GetVoteResultBean listBean = JsonUtils.parseObject(dataString, GetVoteResultBean.class);
                if (null != listBean && null != AudioDataManager.getInstance(mContext).getmAudioDetailBean()) {
                    AudioDataManager.getInstance(mContext).getmAudioDetailBean().setVoteInfo(listBean.getVoteInfo());
                    AudioDataManager.getInstance(mContext).getmAudioDetailBean().setVoteResult(listBean.getVoteResult());
                    AudioDataManager.getInstance(mContext).getmAudioDetailBean().setVoteFlag(1);
                }
            }
        }
        Response<String> resultEvent = changeEmptyMessageEvent(event);
        if (null != mEventBus) {
            mEventBus.post(resultEvent);
        }
    }

    /**
     * Appends the next page of comments. The has-more flag and stamp come from the result
     * envelope, not from the parsed bean.
     */
    private void getAudioDetailMoreData(ResultEvent event) {
        if (null == event) {
            return;
        }
        ResultBean resultBean = event.getResultBean();
        if (null != resultBean && resultBean.getCode() == 0 && null != resultBean.getData()) {
            String dataString = JsonUtils.toJson(resultBean.getData());
            AppStorage.logInfo(dataString + decryptShortString(0, 117, 0));
            if (!TextUtils.isEmpty(dataString)) {
                GetCommentsBean listBean = JsonUtils.parseObject(dataString, GetCommentsBean.class);
                if (null != listBean) {
                    AudioDataManager.getInstance(mContext).setmAudioDetailCommentHasMore(resultBean.isNextPage());
                    AudioDataManager.getInstance(mContext).setmAudioDetailCommentListStamp(resultBean.getStamp());
                    AudioDataManager.getInstance(mContext).addAudioDetailCommentList(listBean.getComments());
                }
            }
        }
        Response<String> resultEvent = changeEmptyMessageEvent(event);
        if (null != mEventBus) {
            mEventBus.post(resultEvent);
        }
    }

    /**
     * Replaces the stored detail bean; the comment has-more flag and stamp are set first, from the
     * envelope.
     */
    private void getAudioDetailResfrshData(ResultEvent event) {
        if (null == event) {
            return;
        }
        ResultBean resultBean = event.getResultBean();
        if (null != resultBean && resultBean.getCode() == 0 && null != resultBean.getData()) {
            String dataString = JsonUtils.toJson(resultBean.getData());
            AppStorage.logInfo(dataString + decryptShortString(cipherKey & 0xf, 68, 0));
            if (!TextUtils.isEmpty(dataString)) {
                AudioDetailBean detailBean = JsonUtils.parseObject(dataString, AudioDetailBean.class);
                if (null != detailBean) {
                    AudioDataManager.getInstance(mContext).setmAudioDetailCommentHasMore(resultBean.isNextPage());
                    AudioDataManager.getInstance(mContext).setmAudioDetailCommentListStamp(resultBean.getStamp());
                    AudioDataManager.getInstance(mContext).setmAudioDetailBean(detailBean);
                }
            }
        }
        Response<String> resultEvent = changeEmptyMessageEvent(event);
        if (null != mEventBus) {
            mEventBus.post(resultEvent);
        }
    }

    /**
     * Appends radios to the group list. The list, stamp and has-more flag are updated together so
     * that the paging state matches the stored items.
     */
    private void getAudioListMoreData(ResultEvent event) {
        if (null == event) {
            return;
        }
        ResultBean resultBean = event.getResultBean();
        if (null != resultBean && resultBean.getCode() == 0 && null != resultBean.getData()) {
            String dataString = JsonUtils.toJson(resultBean.getData());
            AppStorage.logInfo(dataString + decryptShortString(cipherKey & 0xf, 81, 0));
            if (!TextUtils.isEmpty(dataString)) {
                AudioMainData listDataBean = JsonUtils.parseObject(dataString, AudioMainData.class);
                if (null != listDataBean) {
                    AudioDataManager.getInstance(mContext).addAudioListFragmentList(listDataBean.getRadioList());
                    AudioDataManager.getInstance(mContext).setmAudioListFragmentListStamp(resultBean.getStamp());
                    AudioDataManager.getInstance(mContext).setmListFragmentListHasMore(resultBean.isNextPage());
                    AppStorage.logInfo(resultBean.isNextPage() + decryptShortString(5, 28, 7560));
                }
            }
        }
        Response<String> resultEvent = changeEmptyMessageEvent(event);
        if (null != mEventBus) {
            mEventBus.post(resultEvent);
        }
    }

    /**
     * Parses the reply the same way as getAudioListMoreData but replaces the group list instead of
     * appending to it.
     */
    private void getAudioListRefreshData(ResultEvent event) {
        if (null == event) {
            return;
        }
        ResultBean resultBean = event.getResultBean();
        if (null != resultBean && resultBean.getCode() == 0 && null != resultBean.getData()) {
            String dataString = JsonUtils.toJson(resultBean.getData());
            AppStorage.logInfo(dataString + decryptShortString(cipherKey & 0xf, 81, 0));
            if (!TextUtils.isEmpty(dataString)) {
                AudioMainData listDataBean = JsonUtils.parseObject(dataString, AudioMainData.class);
                if (null != listDataBean) {
                    AudioDataManager.getInstance(mContext).setAudioListFragmentList(listDataBean.getRadioList());
                    AudioDataManager.getInstance(mContext).setmAudioListFragmentListStamp(resultBean.getStamp());
                    AudioDataManager.getInstance(mContext).setmListFragmentListHasMore(resultBean.isNextPage());
                    AppStorage.logInfo(resultBean.isNextPage() + decryptShortString(5, 28, 7560));
                }
            }
        }
        Response<String> resultEvent = changeEmptyMessageEvent(event);
        if (null != mEventBus) {
            mEventBus.post(resultEvent);
        }
    }

    /**
     * Stores the parsed banner data in one call; no paging state applies to it.
     */
    private void getAudioBannerData(ResultEvent event) {
        if (null == event) {
            return;
        }
        ResultBean resultBean = event.getResultBean();
        if (null != resultBean && resultBean.getCode() == 0 && null != resultBean.getData()) {
            String dataString = JsonUtils.toJson(resultBean.getData());
            AppStorage.logInfo(dataString + "");
            if (!TextUtils.isEmpty(dataString)) {
                AudioBannerServiceData serviceData = JsonUtils.parseObject(dataString, AudioBannerServiceData.class);
                if (null != serviceData) {
                    AudioDataManager.getInstance(mContext).saveBannerData(serviceData);
                }
            }
        }
        Response<String> resultEvent = changeEmptyMessageEvent(event);
        if (null != mEventBus) {
            mEventBus.post(resultEvent);
        }
    }

    /**
     * Replaces the main list and also stores the group grid from the same reply. Only this refresh
     * path updates the grid.
     */
    private void getAudioMainRefreshData(ResultEvent event) {
        if (null == event) {
            return;
        }
        ResultBean resultBean = event.getResultBean();
        if (null != resultBean && resultBean.getCode() == 0 && null != resultBean.getData()) {
            String dataString = JsonUtils.toJson(resultBean.getData());
            AppStorage.logInfo(dataString + decryptShortString(3, 88, 0));
            if (!TextUtils.isEmpty(dataString)) {
                AudioMainData mainData = JsonUtils.parseObject(dataString, AudioMainData.class);
                if (null != mainData) {
                    AudioDataManager.getInstance(mContext).setmMainListHasMore(resultBean.isNextPage());
                    int shift = cipherKey >>> 2;
                    AppStorage.logInfo(resultBean.isNextPage() + decryptShortString(shift, shift | 0x5a, 33604));
                    AudioDataManager.getInstance(mContext).setAudioMainDataListStamp(resultBean.getStamp());
                    AudioDataManager.getInstance(mContext).saveGirdData(mainData.getGroupList());
                    AudioDataManager.getInstance(mContext).setAudioMainDataList(mainData.getRadioList());
                }
            }
        }
        Response<String> resultEvent = changeEmptyMessageEvent(event);
        if (null != mEventBus) {
            mEventBus.post(resultEvent);
        }
    }

    /**
     * Appends the next page of radios to the main list and leaves the group grid saved on refresh
     * as it is.
     */
    private void getAudioMainMoreData(ResultEvent event) {
        if (null == event) {
            return;
        }
        ResultBean resultBean = event.getResultBean();
        if (null != resultBean && resultBean.getCode() == 0 && null != resultBean.getData()) {
            String dataString = JsonUtils.toJson(resultBean.getData());
            AppStorage.logInfo(dataString + "");
            if (!TextUtils.isEmpty(dataString)) {
                AudioMainData mainData = JsonUtils.parseObject(dataString, AudioMainData.class);
                if (null != mainData) {
                    AudioDataManager.getInstance(mContext).setmMainListHasMore(resultBean.isNextPage());
                    AudioDataManager.getInstance(mContext).setAudioMainDataListStamp(resultBean.getStamp());
                    AudioDataManager.getInstance(mContext).addAudioMainDataList(mainData.getRadioList());
                }
            }
        }
        Response<String> resultEvent = changeEmptyMessageEvent(event);
        if (null != mEventBus) {
            mEventBus.post(resultEvent);
        }
    }

    /**
     * Holds the deltas for decryptShortString: at each step, the entry minus 3000 is subtracted
     * from the running character value.
     */
    private static final short[] cipherTable = { 34, -75, 123, -50, 12248, -2534, 11517, -11326, 14041,
            -11256, 6249, 3010, 12802, 3514, 2999, 3019, 2988, 2997, 2989, 3003, 2994, 3005,
            3007, 3005, 2995, 3009, 3011, 3011, 2987, 3020, 2977, 3015, 2995, 12248, -2534, 11517,
            4461, -16002, 16061, 3514, 12248, -2534, 11517, 3473, -10905, -1109, 16061, 3514, 3001,
            2996, 2999, 3043, 2973, 12248, -2534, 11517, -11326, 14041, -11256, 16061, 3514, 3017,
            2997, 2995, 2994, 3038, 2973, 2988, 3001, 2994, 3015, 2991, 2994, 12248, -2534,
            11517, -749, -2843, 8112, 3514, 11517, -11326, 14041, -11256, 6249, 3010, 13666,
            6953, 3013, 2986, 2998, 3009, 2992, 7617, -1835, 9398, 3011, -16061, 3015, 2983,
            3013, 2991, 2994, 3043, 2973, 3015, 2994, 3002, 3015, 2994, 3002, 2986, 3010,
            2983, 3021, 3017, 2987, 2999, 3010, 2994, 3001, 12248, -2534, 11517, -4369, -4333,
            13222, 3514 };

    /**
     * Read but never assigned here, so each shift derived from it is 18 >>> 2 = 4, and cipherKey &
     * 0xf in the log calls is 2.
     */
    private static int cipherKey = 18;

    // Rebuilds an obfuscated string by applying successive deltas from cipherTable to a start value.
    private static String decryptShortString(int lengthKey, int indexKey, int valueKey) {
        // The result has 11 - lengthKey characters, so lengthKey must be at most 10 or the first
        // write fails; for example, lengthKey 3 gives 8 characters.
        char[] chars = new char[11 - lengthKey];
        short[] table = cipherTable;
        // index sits one before the first delta because it is incremented before each character.
        // The first delta is therefore table[121 - indexKey], and every later read must stay
        // inside the table.
        int index = 120 - indexKey;
        // The first character is 33719 - valueKey; each later character follows from the deltas.
        int value = 33719 - valueKey;
        int count = 0;
        if (table == null) {
            value = value + -index + 3000;
        }
        while (true) {
            // The first character is written before any delta is applied, so n characters consume
            // n - 1 table entries.
            index++;
            chars[count] = (char) value;
            count++;
            if (count == chars.length) {
                break;
            }
            value = value + -table[index] + 3000;
        }
        // intern returns the pooled instance, so equal keys built by repeated calls share one
        // String.
        return new String(chars).intern();
    }
}
