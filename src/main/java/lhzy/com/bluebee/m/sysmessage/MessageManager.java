package lhzy.com.bluebee.m.sysmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.io.Serializable;

import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.main.MainActivity;
import lhzy.com.bluebee.service.m.MsgData;
import lhzy.com.bluebee.service.m.ServiceMsgInfoSetting;

public class MessageManager {

    public static final String MSG_DATA = "msg_data";

    public static final String BROADCAST_INFORMATION = "lhzy.com.bluebee.add_information";//收到咨询新消息
    public static final String BROADCAST_SYS_MSG = "lhzy.com.bluebee.add_sys_msg";//收到系统新消息
    public static final String BROADCAST_RESUME_DELIVERY = "lhzy.com.bluebee.add_resume_delivery";//收到 投递状态 新消息
    public static final String BROADCAST_INTERVIEW = "lhzy.com.bluebee.add_interview";//收到 面试 新消息
    public static final String BROADCAST_RECRUIT = "lhzy.com.bluebee.add_recruit";//收到 招聘信息 新消息
    public static final String BROADCAST_SHARE = "lhzy.com.bluebee.add_share";//收到 分享信息 新消息

    public static final String BROADCAST_CLOSE_APP = "lhzy.com.bluebee.close_app";//收到 关闭app 消息

    public enum MessageTag {

        INFORMATION,//咨询信息
        SYS,//系统消息
        RESUME_DELIVERY,//投递简历
        INTERVIEW,//面试管理
        RECRUIT,//招聘管理
        SHARE,//分享管理
    }

    private static MessageManager mInstance;
    private Context mContext;
    private ServiceMsgInfoSetting mServiceMsg;
    private MessageState mMessageState;

    public static MessageManager getInstance(Context context){

        if (mInstance == null)
            syncInit(context);
        return mInstance;
    }

    private static synchronized void syncInit(Context context){
        if (mInstance == null)
            mInstance = new MessageManager(context);
    }

    private MessageManager(Context context){

        mContext = context;
        AccountManager.addUserOB(new UserStatusObserver());
        init(context);
    }

    public void setCallBack(MessageManagerCallBack cb){
        mCB = cb;
    }

    public MessageState getMessageState(){
        return mMessageState;
    }

    public void cleanExceptInformation(){
        if (mMessageState != null)
            mMessageState.cleanExceptInformation();
    }

    public void unregisterReceiver(){
        if (mMsgReceiver != null) {
            mContext.unregisterReceiver(mMsgReceiver);
            mMsgReceiver = null;
        }
    }

    public synchronized void setIsHaveMsg(MessageTag tag, boolean bIsNew){

        if (tag == null)
            return;

        if (mMessageState == null)
            return;

        switch (tag){

            case INFORMATION://咨询信息
                break;
            case SYS://系统信息
                break;
            case RESUME_DELIVERY://投递简历
                mMessageState.bIsNewResumeDelivery = bIsNew;
                break;
            case INTERVIEW://面试管理
                mMessageState.bIsNewInterview = bIsNew;
                break;
            case RECRUIT://招聘管理
                mMessageState.bIsNewRecruit = bIsNew;
                break;
            case SHARE://分享管理
                mMessageState.bIsNewShare = bIsNew;
                break;
        }

        if (mCB != null)
            mCB.onMessageStateChanged(mMessageState);
    }

    public synchronized void setMsgLastTime(MessageTag tag, long time){

        if (tag == null)
            return;

        if (mMessageState == null)
            return;

        switch (tag){

            case INFORMATION://咨询信息

                if (mServiceMsg.getInformationMsgLastTime() < time){
                    mServiceMsg.setInformationMsgLastTime(time);
                    mMessageState.bIsNewInformation = false;
                } else if (mServiceMsg.getInformationMsgLastTime() == time){
                    mMessageState.bIsNewInformation = false;
                } else
                    return;

                break;
            case SYS://系统信息

                if (mServiceMsg.getSysMsgLastTime() < time){
                    mServiceMsg.setSysMsgLastTime(time);
                    mMessageState.bIsNewSys = false;
                } else if (mServiceMsg.getSysMsgLastTime() == time){
                    mMessageState.bIsNewSys = false;
                } else
                    return;

                break;
        }

        if (mCB != null)
            mCB.onMessageStateChanged(mMessageState);
    }

    private void setMsgLastTimeToService(MessageTag tag, long time){

        if (tag == null)
            return;

        if (mMessageState == null)
            return;

        switch (tag){

            case INFORMATION://咨询信息

                if (mServiceMsg.getInformationMsgLastTime() <= time){
                    mServiceMsg.setInformationMsgLastTime(time);
                    mMessageState.bIsNewInformation = true;
                } else
                    return;

                break;
            case SYS://系统信息

                if (mServiceMsg.getSysMsgLastTime() <= time){
                    mServiceMsg.setSysMsgLastTime(time);
                    mMessageState.bIsNewSys = true;
                } else
                    return;

                break;
        }

        if (mCB != null)
            mCB.onMessageStateChanged(mMessageState);
    }

    private void init(Context context){

        mServiceMsg = ServiceMsgInfoSetting.getInstance(context);
        mMessageState = new MessageState();
        mMsgReceiver = new MessageReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_INFORMATION);
        filter.addAction(BROADCAST_SYS_MSG);
        filter.addAction(BROADCAST_RESUME_DELIVERY);
        filter.addAction(BROADCAST_INTERVIEW);
        filter.addAction(BROADCAST_RECRUIT);
        filter.addAction(BROADCAST_SHARE);
        filter.addAction(BROADCAST_CLOSE_APP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(mMsgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(mMsgReceiver, filter);
    }

    private void analyticalBundle(MessageTag tag, Bundle bundle){

        if (bundle == null || tag == null)
            return;

        switch (tag) {

            case SYS:
            case INFORMATION:

                Serializable obj = bundle.getSerializable(MSG_DATA);
                if (obj != null && obj instanceof MsgData) {

                    MsgData data = (MsgData) obj;
                    if (data != null) {
                        setMsgLastTimeToService(tag, data.getCreateTime());
                    }
                }

                break;
        }
    }

    private MessageManagerCallBack mCB;
    private MessageReceiver mMsgReceiver;

    public interface MessageManagerCallBack{

        void onMessageStateChanged(MessageState messageState);
    }

    public class MessageState{

        public boolean bIsNewInformation = false;
        public boolean bIsNewSys = false;
        public boolean bIsNewResumeDelivery = false;
        public boolean bIsNewInterview = false;
        public boolean bIsNewRecruit = false;
        public boolean bIsNewShare = false;

        public boolean isHaveMsg(){

            return bIsNewInformation|| bIsNewSys || bIsNewResumeDelivery || bIsNewInterview ||
                    bIsNewRecruit || bIsNewShare;
        }

        public void clean(){

            bIsNewInformation = false;
            bIsNewSys = false;
            bIsNewResumeDelivery = false;
            bIsNewInterview = false;
            bIsNewRecruit = false;
            bIsNewShare = false;
        }

        public void cleanExceptInformation(){

            bIsNewSys = false;
            bIsNewResumeDelivery = false;
            bIsNewInterview = false;
            bIsNewRecruit = false;
            bIsNewShare = false;
        }
    }

    private class UserStatusObserver implements AccountManager.UserStatusChanged{

        @Override
        public void userStatusChanged(AccountManager.LoginStatus loginStatus) {
            //登录状态变化

            if (loginStatus == AccountManager.LoginStatus.LOGIN_FAIL)
                cleanExceptInformation();//清除信息
        }
    }

    //收到广播接收器

    private class MessageReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (BROADCAST_INFORMATION.equals(action)){//收到咨询信息

                Bundle bundle = intent.getExtras();
                analyticalBundle(MessageTag.INFORMATION, bundle);
            } else if (BROADCAST_SYS_MSG.equals(action)){//收到系统信息

                Bundle bundle = intent.getExtras();
                analyticalBundle(MessageTag.SYS, bundle);
            } else if (BROADCAST_RESUME_DELIVERY.equals(action)){//收到投递简历信息

                setIsHaveMsg(MessageTag.RESUME_DELIVERY, true);
            } else if (BROADCAST_INTERVIEW.equals(action)){//收到 面试 信息

                setIsHaveMsg(MessageTag.INTERVIEW, true);
            } else if (BROADCAST_RECRUIT.equals(action)){//收到 招聘 信息

                setIsHaveMsg(MessageTag.RECRUIT, true);
            } else if (BROADCAST_SHARE.equals(action)){//收到 分享 信息

                setIsHaveMsg(MessageTag.SHARE, true);
            } else if (BROADCAST_CLOSE_APP.equals(action)){//退出

                ((MainActivity) mContext).sendMsgFourteen();//响应退出消息
            }
        }
    }
}
