/*
 * A lazily created singleton that builds job-choice payloads and hands them to RequestManager.
 * Both request methods reject a null or empty list. They then pack the user id, a boolean flag and
 * the list as key/value pairs with JsonUtils.toJsonFromPairs. The query goes to
 * ApiUrls.JOB_CHOICE_URL, tagged SEND_JOB_CHOICE, with this object as receiver. The two methods
 * differ only in the flag: true to send, false to sync. setHandler, save and responseReceived have
 * empty bodies, and nothing in this class posts the SUCCESS or FAILED codes.
 */
package lhzy.com.bluebee.m.JobChoice;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import lhzy.com.bluebee.m.account.AccountManager;

import app.ui.ApiUrls;
import app.ui.BaseSaveable;
import app.ui.JsonUtils;
import app.ui.RequestManager;

/**
 * 求职意向请求管理类
 */

public class JobChoiceRequestManager extends BaseSaveable {

    /**
     *事件接受基类
     */
    public static final int BASEEVENT=40000;

    /**
     * 发送求职意向
     */
    public static final int SEND_JOB_CHOICE=40001;

    /**
     * 发送求职意向成功
     */
    public static final int SEND_JOB_CHOICE_SUCCESS=40101;

    /**
     * 发送求职意向失败
     */
    public static final int SEND_JOB_CHOICE_FAILED=40102;

    private static JobChoiceRequestManager mInstance=null;

    private Context mContext=null;


    /**
     * The unsynchronized null check avoids locking once the instance exists. syncInit checks again
     * under the class lock, so only one instance is built. The first context passed is kept for
     * every later call.
     */
    public static JobChoiceRequestManager getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    private static final byte[] encodedBytes=new byte[]{38,-60,16,-80,11,-9,20,14,-38,36,17,8,17,-28,38,8,5,-7,20};
    private static int decodeSeed=244;

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new JobChoiceRequestManager(context);
        }
    }

    private JobChoiceRequestManager(Context context){
        mContext=context;
    }

    /**
     * 发送求职意向列表到服务器（标志为true）
     */
    public boolean requestSendJobChoice(List<JobChoiceData> list){
        if(list==null||list.size()<1){
            return false;
        }
        // The array alternates key and value. Both methods use the same three keys, with the user
        // id first and the list last.
        String params= JsonUtils.toJsonFromPairs(new Object[]{
                decodeString(5,3,0).intern(), AccountManager.getUserId(), decodeString(4,0,1).intern(),
                true, decodeString(0,2,3).intern(),list
        });
        // Returning true only means the request was handed to RequestManager. The server's answer
        // arrives through responseReceived, which does nothing here.
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.JOB_CHOICE_URL, params,
                SEND_JOB_CHOICE,this,null);
        return true;
    }

    /**
     * 同步求职意向列表到服务器（标志为false）
     */
    public boolean requestSynJobChoice(List<JobChoiceData> list){
        if(list==null||list.size()<1){
            return false;
        }
        String params= JsonUtils.toJsonFromPairs(new Object[]{
                decodeString(5,3,0).intern(), AccountManager.getUserId(), decodeString(4,0,1).intern(),
                false, decodeString(0,2,3).intern(),list
        });
        // Same call as in requestSendJobChoice, so a response to either method comes back under
        // the same SEND_JOB_CHOICE code.
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.JOB_CHOICE_URL, params,
                SEND_JOB_CHOICE,this,null);
        return true;
    }

    @Override
    public void setHandler(Handler mHandler) {

    }

    @Override
    public void save() {

    }

    @Override
    public void responseReceived(int request, int error, Object result) {

    }

    /**
     * 解码内置的字符串
     */
    private static String decodeString(int lengthArg, int startArg, int offsetArg) {
        // Output length is 9-lengthArg: lengthArg 5 gives 4 bytes and lengthArg 0 gives 9. The
        // first byte is startArg*4+105. Each later byte adds a table entry minus 7. The table is
        // read from index 16-offsetArg*4, so offsetArg 3 starts at index 4.
        int pos = 15 - offsetArg * 4;
        int length = 9 - lengthArg;
        byte[] source = encodedBytes;
        int index = 0;
        int value = startArg * 4 + 105;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = pos + value - 7;
        }
        while (true) {
            pos++;
            out[index] = (byte) value;
            // The post-increment compares index before raising it, so exactly length bytes are
            // written before the loop returns.
            if (index++ == last) {
                return new String(out, 0);
            }
            value = value + source[pos] - 7;
        }
    }
}
