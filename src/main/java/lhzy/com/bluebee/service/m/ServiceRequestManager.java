/*
 * Sends the new-message poll and handles its reply. requestGetInformationSysMsg builds a JSON
 * query from the user id and the two last-seen times, then hands it to RequestManager with event
 * id 40100 and this object as the callback. responseReceived decrypts and parses the reply and
 * stores the data in ServiceDataManager. If a handler was set, it then sends 40101 so the
 * handler's owner reads the stored data.
 */
package lhzy.com.bluebee.service.m;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import lhzy.com.bluebee.m.ResultBean;

import app.ui.AesCipher;
import app.ui.ApiUrls;
import app.ui.BaseSaveable;
import app.ui.JsonUtils;
import app.ui.RequestManager;

//消息服务请求接口类：拉取上次之后最新的资讯和系统消息
public class ServiceRequestManager extends BaseSaveable {
    public final static int GET_INFORMATION_SYS_MSG = 40100;
    // 成功后数据存入ServiceDataManager，由服务的Handler取出
    public final static int GET_INFORMATION_SYS_MSG_SUCCESS = 40101;

    private static ServiceRequestManager mInstance;
    private Context mContext;
    private Handler mHandler;

    private ServiceRequestManager(Context context) {
        mContext = context;
    }

    /**
     * The singleton keeps the Context from the first call; later contexts are ignored.
     */
    public static synchronized ServiceRequestManager getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new ServiceRequestManager(ctx);
        }
        return mInstance;
    }

    /**
     * Returns false only when building the JSON fails. True means the request was handed off, not
     * that it succeeded.
     */
    public boolean requestGetInformationSysMsg(long userId, long informationMsgLastTime, long sysMsgLastTime, Object tag) {
        JSONObject jsonWhole = new JSONObject();
        try {
            jsonWhole.put("userId", userId);
            jsonWhole.put("informationMsgLastTime", informationMsgLastTime);
            jsonWhole.put("sysMsgLastTime", sysMsgLastTime);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // The tag lets cancelRequestByTag drop this request before its reply arrives.
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.SERVICE_NEW_MESSAGES, jsonWhole.toString(), GET_INFORMATION_SYS_MSG, this, tag);
        return true;
    }

    public void cancelRequestByTag(Object tag) {
        RequestManager.getInstance(mContext).cancelByTag(tag);
    }

    @Override
    public void save() {
        // Not used here
    }

    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    // 网络错误和失败的结果都不处理，等下次轮询
    @Override
    public void responseReceived(int nError, int eventId, Object data) {
        // Replies to any other event id are ignored as well.
        if (nError != 0 || eventId != GET_INFORMATION_SYS_MSG) {
            return;
        }
        String sResult = (String) data;
        // A null or empty body skips decryption, and an empty string is parsed instead.
        ResultBean resultObject = JsonUtils.parseObject(sResult == null || sResult.length() < 1 ? "" : AesCipher.decrypt(sResult), ResultBean.class);
        // Code 0 is the only success; a null parse result also stops here.
        if (resultObject == null || resultObject.getCode() != 0) {
            return;
        }
        // data is written back to JSON and parsed again to turn the generic object into
        // MsgServiceData. It is stored before the message is sent, so the handler always finds it.
        ServiceDataManager.getInstance(mContext).setMsgServiceData(
                JsonUtils.parseObject(JsonUtils.toJson(resultObject.getData()), MsgServiceData.class));
        // With no handler set, the data is still stored, just not announced.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(GET_INFORMATION_SYS_MSG_SUCCESS);
        }
    }
}
