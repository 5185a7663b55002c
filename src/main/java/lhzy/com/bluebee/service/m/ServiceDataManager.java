/*
 * Process-wide singleton holding the last poll result. The Context argument is ignored, and
 * getMsgServiceData returns null until ServiceRequestManager stores a successful reply.
 */
package lhzy.com.bluebee.service.m;

import android.content.Context;

//消息服务数据：保存最近一次拉取到的消息
public class ServiceDataManager {
    private static ServiceDataManager mInstance;
    private MsgServiceData mMsgServiceData;

    public static synchronized ServiceDataManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ServiceDataManager();
        }
        return mInstance;
    }

    public MsgServiceData getMsgServiceData() {
        return mMsgServiceData;
    }

    public void setMsgServiceData(MsgServiceData msgServiceData) {
        mMsgServiceData = msgServiceData;
    }
}
