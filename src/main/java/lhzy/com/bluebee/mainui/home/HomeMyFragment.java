package lhzy.com.bluebee.mainui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.analytics.AnalyticsEvents;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.UserInfo;
import lhzy.com.bluebee.m.home.HomeRequestManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.sysmessage.MessageManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.mainui.jobwanted.JobWantedRecordListFragment;
import lhzy.com.bluebee.network.NetworkHelper;
import lhzy.com.bluebee.widget.HomeBottomTagView;
import lhzy.com.bluebee.widget.RoundNetworkImageView;

/**
 * 我的主界面
 */
public class HomeMyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * TAG
     */
    public static final String TAG = HomeMyFragment.class.getName();

    /**
     * 刷新请求消息
     */
    private static final int MSG_REFRESH = 2000;

    /**
     * 头像及用户名部分的图层，登入后背景设为透明
     */
    private RelativeLayout headLayout;

    /**
     * 头像
     */
    private RoundNetworkImageView avatarView;

    /**
     * 用户名
     */
    private TextView nameView;

    /**
     * 系统消息tag
     */
    private ImageView sysMsgTag;

    /**
     * 简历没完善提示
     */
    private TextView resumeHintView;

    /**
     * 收藏消息tag
     */
    private ImageView collectionMsgTag;

    /**
     * 投递消息tag
     */
    private ImageView deliveryMsgTag;

    /**
     * 面试消息tag
     */
    private ImageView interviewMsgTag;

    /**
     * 致电消息tag
     */
    private ImageView callMsgTag;

    /**
     * 转发分享消息tag
     */
    private ImageView shareMsgTag;

    /**
     * 招聘消息tag
     */
    private ImageView hireMsgTag;

    /**
     * 资讯消息tag
     */
    private ImageView infoMsgTag;

    /**
     * 主界面底部标签视图
     */
    private HomeBottomTagView bottomTagView;

    /***
     * handler
     */
    public static class FragmentHandler extends Handler {

        /**
         * 弱引用
         */
        private WeakReference<HomeMyFragment> fragmentRef;

        /***
         * 构造器
         *
         * @param home fragment
         */
        public FragmentHandler(HomeMyFragment home) {
            // A static class holding only a weak reference keeps queued messages from pinning the
            // fragment in memory.
            fragmentRef = new WeakReference<HomeMyFragment>(home);
        }

        /**
         * 处理消息
         *
         * @param msg msg
         */
        @Override
        public void handleMessage(Message msg) {
            // Pending messages may outlive the fragment; once it has been collected the weak
            // reference is empty and the message is dropped without touching any view.
            HomeMyFragment home = fragmentRef.get();
            if (home == null) {
                return;
            }
            // A non-zero arg2 marks an error reply, whatever the what code. On that path the
            // waiting dialog is not dismissed here; only a successful MSG_REFRESH closes it.
            boolean isError = (msg.arg2 != 0);

            if (isError) {
                // Only a String payload is shown; any other obj gives the toast null text.
                String errorMsg = msg.obj instanceof String ? (String) msg.obj : null;
                Toast.makeText(home.activity, errorMsg, Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case MSG_REFRESH:
                        /* 关闭提示框 */
                        home.dismissWaitingDialog();
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * 底部按钮监听
     */
    class BottomTagListener implements HomeBottomTagView.OnTagSelectedListener {

        @Override
        public void onTagSelected(HomeBottomTagView.HomeTag tag) {
            switch (tag) {
                case TAG1:
                    // 首页
                    if (bottomTagView != null) {
                        // The local bar, the activity's tag state and its change notice are
                        // updated before the page switch, so the new page sees the new tag.
                        bottomTagView.setSelectedTag(HomeBottomTagView.HomeTag.TAG1);
                        activity.setSelectedTag(HomeBottomTagView.HomeTag.TAG1);
                        activity.onBottomTagChanged();
                        navigator.showFragment(FragmentNavigator.FragmentType.HOME_MAIN_FRAGMENT, true, null, true);
                    }
                    break;
                case TAG2:
                    // 职位
                    if (bottomTagView != null) {
                        bottomTagView.setSelectedTag(HomeBottomTagView.HomeTag.TAG2);
                        activity.setSelectedTag(HomeBottomTagView.HomeTag.TAG2);
                        activity.onBottomTagChanged();
                        navigator.showFragment(FragmentNavigator.FragmentType.HOME_JOB_FRAGMENT, true, null, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 消息监听的回调函数
     */
    private class MessageStateListener implements MessageManager.MessageManagerCallBack {

        /**
         * 消息状态改变
         * @param messageState 消息状态
         */
        @Override
        public void onMessageStateChanged(MessageManager.MessageState messageState) {
            updateMessageTags(messageState);
        }
    }

    /**
     * 创建View
     *
     * @param viewGroup 父组件
     */
    @Override
    public void createView(ViewGroup viewGroup) {
        pageName = "HomeMyFragment";

        // The handler is created before it is handed to the request manager, so replies always
        // have a live target.
        handler = new FragmentHandler(this);
        handlerHolder = HomeRequestManager.getInstance(activity);

        // Replies from the shared request manager are delivered to this fragment's handler, and
        // the manager is also kept in handlerHolder.
        HomeRequestManager.getInstance(activity).setHandler(handler);

        View myView = layoutInflater.inflate(R.layout.home_my_view, viewGroup, false);
        rootView = myView;

        LinearLayout layout = (LinearLayout) myView.findViewById(R.id.ll_id_home_my_view_item_layout);
        // A layout without this container simply skips the entry animation.
        if (layout != null) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.list_item_right_in);
            LayoutAnimationController controller = new LayoutAnimationController(animation);
            // Children animate in layout order, top item first.
            controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
            // The delay is a fraction of the item animation's duration. For a 400 ms animation,
            // each child starts 60 ms after the one before.
            controller.setDelay(0.15f);
            layout.setLayoutAnimation(controller);
        }

        bottomTagView = (HomeBottomTagView) myView.findViewById(R.id.hbtv_id_home_my_view_bottom_tag);
        if (bottomTagView != null) {
            bottomTagView.setCallBack(new BottomTagListener());
            // This page owns TAG3; the listener only reacts to TAG1 and TAG2, so selecting TAG3
            // here does nothing.
            bottomTagView.setSelectedTag(HomeBottomTagView.HomeTag.TAG3);
        }

        avatarView = (RoundNetworkImageView) myView.findViewById(R.id.rniv_id_home_my_view_head);
        if (avatarView != null) {
            avatarView.setOnClickListener(this);
            avatarView.setRoundImageFlag(true);
            avatarView.setDefaultImageResId(R.mipmap.home_my_def_head);
        }

        headLayout = (RelativeLayout) myView.findViewById(R.id.rl_id_home_my_view_head_layout);

        nameView = (TextView) myView.findViewById(R.id.tv_id_home_my_view_name);
        if (nameView != null) {
            nameView.setOnClickListener(this);
        }

        sysMsgTag = (ImageView) myView.findViewById(R.id.iv_id_home_my_view_sys_msg_tag);

        ImageView sysMsgView = (ImageView) myView.findViewById(R.id.iv_id_home_my_view_sys_msg);
        if (sysMsgView != null) {
            sysMsgView.setOnClickListener(this);
        }

        RelativeLayout resumeItem = (RelativeLayout) myView.findViewById(R.id.rl_id_home_my_view_item_resume);
        if (resumeItem != null) {
            resumeItem.setOnClickListener(this);
        }
        resumeHintView = (TextView) myView.findViewById(R.id.tv_id_home_my_view_item_resume_not_perfect);

        RelativeLayout shopItem = (RelativeLayout) myView.findViewById(R.id.rl_id_home_my_view_item_shop);
        if (shopItem != null) {
            shopItem.setOnClickListener(this);
        }

        RelativeLayout collectionItem = (RelativeLayout) myView.findViewById(R.id.rl_id_home_my_view_item_position_collection);
        if (collectionItem != null) {
            collectionItem.setOnClickListener(this);
        }
        collectionMsgTag = (ImageView) myView.findViewById(R.id.iv_id_home_my_view_item_position_collection_msg_tag);

        RelativeLayout deliverItem = (RelativeLayout) myView.findViewById(R.id.rl_id_home_my_view_item_resume_delivery);
        if (deliverItem != null) {
            deliverItem.setOnClickListener(this);
        }
        deliveryMsgTag = (ImageView) myView.findViewById(R.id.iv_id_home_my_view_item_resume_delivery_msg_tag);

        RelativeLayout interviewItem = (RelativeLayout) myView.findViewById(R.id.rl_id_home_my_view_item_interview);
        if (interviewItem != null) {
            interviewItem.setOnClickListener(this);
        }
        interviewMsgTag = (ImageView) myView.findViewById(R.id.iv_id_home_my_view_item_interview_msg_tag);

        RelativeLayout callItem = (RelativeLayout) myView.findViewById(R.id.rl_id_home_my_view_item_call);
        if (callItem != null) {
            callItem.setOnClickListener(this);
        }
        callMsgTag = (ImageView) myView.findViewById(R.id.iv_id_home_my_view_item_call_msg_tag);

        RelativeLayout shareItem = (RelativeLayout) myView.findViewById(R.id.rl_id_home_my_view_item_share);
        if (shareItem != null) {
            shareItem.setOnClickListener(this);
        }
        shareMsgTag = (ImageView) myView.findViewById(R.id.iv_id_home_my_view_item_share_msg_tag);

        RelativeLayout hireItem = (RelativeLayout) myView.findViewById(R.id.rl_id_home_my_view_item_hire);
        if (hireItem != null) {
            hireItem.setOnClickListener(this);
        }
        hireMsgTag = (ImageView) myView.findViewById(R.id.iv_id_home_my_view_item_hire_msg_tag);

        RelativeLayout infoItem = (RelativeLayout) myView.findViewById(R.id.rl_id_home_my_view_item_info_msg);
        if (infoItem != null) {
            infoItem.setOnClickListener(this);
        }
        infoMsgTag = (ImageView) myView.findViewById(R.id.iv_id_home_my_view_item_info_msg_tag);

        RelativeLayout setItem = (RelativeLayout) myView.findViewById(R.id.rl_id_home_my_view_item_set);
        if (setItem != null) {
            setItem.setOnClickListener(this);
        }

        refreshUserInfo();

        updateResumeHint();

        // The callback is registered before the initial state is read below, so the tags start in
        // sync with the manager.
        MessageManager.getInstance(activity).setCallBack(new MessageStateListener());

        // 更新消息分类
        updateMessageTags(MessageManager.getInstance(activity).getMessageState());
    }

    /**
     * 请求刷新
     */
    @Override
    public void requestRefresh() {
        if (handler != null) {
            // The refresh is routed through the handler, so the dialog is dismissed on the
            // handler's thread after any earlier queued messages.
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    /**
     * 关闭等待对话框
     */
    private void dismissWaitingDialog() {
        activity.dismissWaitingDialog();
    }

    /**
     * 当Fragment显示的时候调用
     */
    @Override
    public void onShow() {

    }

    /**
     * 当Fragment隐藏的时候调用
     */
    @Override
    public void onHide() {

    }

    /**
     * 当用户按下back键的时候
     *
     * @return 是否已经处理
     */
    @Override
    public boolean onBackPressed() {

        return false;
    }

    /**
     * 当内存不足的时被调用
     *
     * @param level 当内存不足等级
     */
    @Override
    public void onLowMemoryLevel(int level) {

    }

    /**
     * 恢复时更新消息标签
     */
    @Override
    public void onResume() {
        super.onResume();

        // The state is re-read on every resume, so the tags follow the current message state and
        // login status.
        updateMessageTags(MessageManager.getInstance(activity).getMessageState());
    }

    /**
     * 清除handler
     */
    @Override
    public void clearHandler() {
        // The message callback is detached before the base cleanup, so the manager stops calling
        // into this fragment's views.
        MessageManager.getInstance(activity).setCallBack(null);
        super.clearHandler();
    }

    /**
     * 点击监听
     * @param view view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        FragmentNavigator.FragmentType fragmentType = null;
        // -1 means "no page to open after login". Every logged-in branch returns before this value
        // is read.
        int fragmentTag = -1;
        switch (id) {
            case R.id.rniv_id_home_my_view_head:
            case R.id.tv_id_home_my_view_name:
                // 个人信息
                if (AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    navigator.showFragment(FragmentNavigator.FragmentType.USERINFO, false, null, true);
                    return;
                }
                break;
            case R.id.iv_id_home_my_view_sys_msg:
                // 系统消息
                MobclickAgent.onEvent(activity, AnalyticsEvents.SYS_MESSAGE_CLICK);
                if (AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    navigator.showFragment(FragmentNavigator.FragmentType.SYS_MESSAGE_FRAGMENT, false, null, true);
                    return;
                } else {
                    fragmentType = FragmentNavigator.FragmentType.SYS_MESSAGE_FRAGMENT;
                }
                break;
            case R.id.rl_id_home_my_view_item_resume:
                // 简历
                if (AccountManager.getInstance(activity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    fragmentTag = 999;
                    break;
                }
                // A positive resume id opens the preview; otherwise the manage page is opened with
                // a different last argument.
                if (AccountManager.getInstance(activity).getRsumeId() > 0) {
                    navigator.showFragment(FragmentNavigator.FragmentType.RESUMEPREVIEW, false, null, true);
                } else {
                    navigator.showFragment(FragmentNavigator.FragmentType.RESUMEMANAGE, false, null, false);
                }
                return;
            case R.id.rl_id_home_my_view_item_shop:
                // 商城
                navigator.showFragment(FragmentNavigator.FragmentType.MALL_MAIN_FRAGMENT, false, null, true);
                return;
            case R.id.rl_id_home_my_view_item_position_collection:
                // 职位收藏
                JobWantedDataManager.getInstance(activity).setJobWantedRecordListTag(JobWantedRecordListFragment.RecordListType.COLLECTION);
                JobWantedDataManager.getInstance(activity).setJobWantedRecordListData(null);
                if (AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    navigator.showFragment(FragmentNavigator.FragmentType.JOB_WANTED_RECORD_LIST_FRAGMENT, false, null, true);
                    return;
                } else {
                    fragmentType = FragmentNavigator.FragmentType.JOB_WANTED_RECORD_LIST_FRAGMENT;
                }
                break;
            case R.id.rl_id_home_my_view_item_resume_delivery:
                // 简历投递
                JobWantedDataManager.getInstance(activity).setJobWantedResumeDeliveryViewTag(0);
                if (AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    navigator.showFragment(FragmentNavigator.FragmentType.JOB_WANTED_RESUME_DELIVERY_FRAGMENT, false, null, true);
                    return;
                } else {
                    fragmentType = FragmentNavigator.FragmentType.JOB_WANTED_RESUME_DELIVERY_FRAGMENT;
                }
                break;
            case R.id.rl_id_home_my_view_item_interview:
                // 面试
                JobWantedDataManager.getInstance(activity).setJobWantedAuditionViewTag(0);
                if (AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    navigator.showFragment(FragmentNavigator.FragmentType.JOB_WANTED_AUDITION_MAIN_FRAGMENT, false, null, true);
                    return;
                } else {
                    fragmentType = FragmentNavigator.FragmentType.JOB_WANTED_AUDITION_MAIN_FRAGMENT;
                }
                break;
            case R.id.rl_id_home_my_view_item_call:
                // 致电
                JobWantedDataManager.getInstance(activity).setJobWantedRecordListTag(JobWantedRecordListFragment.RecordListType.PHONE);
                JobWantedDataManager.getInstance(activity).setJobWantedRecordListData(null);
                if (AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    navigator.showFragment(FragmentNavigator.FragmentType.JOB_WANTED_RECORD_LIST_FRAGMENT, false, null, true);
                    return;
                } else {
                    fragmentType = FragmentNavigator.FragmentType.JOB_WANTED_RECORD_LIST_FRAGMENT;
                }
                break;
            case R.id.rl_id_home_my_view_item_share:
                // 转发分享
                if (AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    navigator.showFragment(FragmentNavigator.FragmentType.SHARE_JOB_MAIN, false, null, true);
                    return;
                } else {
                    fragmentType = FragmentNavigator.FragmentType.SHARE_JOB_MAIN;
                }
                break;
            case R.id.rl_id_home_my_view_item_hire:
                // 招聘
                if (AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    FragmentNavigator.getInstance().showFragment(FragmentNavigator.FragmentType.RECURITMENT_MAIN_FRAGMENT, false, null, true);
                    return;
                } else {
                    fragmentType = FragmentNavigator.FragmentType.RECURITMENT_MAIN_FRAGMENT;
                }
                break;
            case R.id.rl_id_home_my_view_item_info_msg:
                // 资讯
                MobclickAgent.onEvent(activity, AnalyticsEvents.INFO_MESSAGE_CLICK);
                FragmentNavigator.getInstance().showFragment(FragmentNavigator.FragmentType.INFORMATION_MESSAGE_FRAGMENT, false, null, true);
                return;
            case R.id.rl_id_home_my_view_item_set:
                // 设置
                FragmentNavigator.getInstance().showFragment(FragmentNavigator.FragmentType.SETTINGFRAGMENT, false, null, true);
                return;
            default:
                break;
        }
        if (fragmentType != null) {
            // The target travels to the login page as its enum ordinal, so reordering FragmentType
            // changes the value carried in the bundle. For example, an ordinal of 7 is sent as
            // fragmentTag 7.
            fragmentTag = fragmentType.ordinal();
        }
        // Only a non-negative tag is sent. The resume item's 999 is passed as it stands and is not
        // an ordinal. Logged-out taps on the avatar or name, and any id not matched above, reach
        // here with -1 and open login without a bundle.
        if (fragmentTag >= 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("fragmentTag", fragmentTag);
            navigator.showFragment(FragmentNavigator.FragmentType.LOGIN, false, bundle, false); // 命令打开登录页面
        } else {
            navigator.showFragment(FragmentNavigator.FragmentType.LOGIN, false, null, false); // 命令打开登录页面
        }
    }

    /**
     * 判断是否已登入，未登入时打开登录页面
     *
     * @return 是否已登入
     */
    private boolean requireLogin() {
        // This opens login without a bundle, so no page is reopened afterwards.
        boolean result = (AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS);
        if (!result) {
            // 命令打开登录页面
            navigator.showFragment(FragmentNavigator.FragmentType.LOGIN, false, null, false);
        }
        return result;
    }

    /**
     * 刷新用户资料
     */
    private void refreshUserInfo() {
        // Nothing is changed while logged out, so the default head image and the original
        // background and name stay in place.
        if (AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
            if (headLayout != null) {
                headLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            UserInfo userInfo = AccountManager.getUserInfo();

            if (userInfo != null) {
                // A null photo URL leaves the default head image set in createView.
                if (avatarView != null && userInfo.getPhoto() != null) {
                    avatarView.setImageUrl(userInfo.getPhoto(), NetworkHelper.getInstance().getImageLoader());
                }
                if (nameView != null) {
                    // A missing nickname shows as empty text rather than the layout's default.
                    if (userInfo.getNickName() != null) {
                        nameView.setText(userInfo.getNickName());
                    } else {
                        nameView.setText("");
                    }
                }
            }
        }
    }

    /**
     * 更新提示文字
     */
    private void updateResumeHint() {
        // The hint is only ever made visible here, and only for a logged-in user with no resume;
        // it is never hidden by this method.
        if (AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS
                && !AccountManager.getInstance(activity).getIsExistResume()) {
            if (resumeHintView != null) {
                resumeHintView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新消息标签
     *
     * @param messageState state
     */
    private void updateMessageTags(MessageManager.MessageState messageState) {
        // The activity's TAG3 dot is cleared first, so a null state leaves it off. The local
        // bottom view is only changed when a state is present.
        activity.setBottomTagMsgVisible(HomeBottomTagView.HomeTag.TAG3, false);

        if (messageState != null) {
            // 未登入时只保留资讯消息
            if (AccountManager.getInstance(activity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
                // Logged-out users keep only the information flag. This is called before isHaveMsg
                // and the per-item flags are read, so every check below sees the reduced state.
                messageState.cleanExceptInformation();
            }

            if (messageState.isHaveMsg()) {
                if (bottomTagView != null) {
                    bottomTagView.setMsgVisible(HomeBottomTagView.HomeTag.TAG3, true);
                }

                activity.setBottomTagMsgVisible(HomeBottomTagView.HomeTag.TAG3, true);
            } else {
                if (bottomTagView != null) {
                    bottomTagView.setMsgVisible(HomeBottomTagView.HomeTag.TAG3, false);
                }

                activity.setBottomTagMsgVisible(HomeBottomTagView.HomeTag.TAG3, false);
            }

            // Each flag below shows or hides its own tag, so a cleared flag hides a tag left
            // visible by an earlier call.
            if (messageState.bIsNewSys) {
                if (sysMsgTag != null) {
                    sysMsgTag.setVisibility(View.VISIBLE);
                }
            } else {
                if (sysMsgTag != null) {
                    sysMsgTag.setVisibility(View.GONE);
                }
            }

            if (messageState.bIsNewInformation) {
                if (infoMsgTag != null) {
                    infoMsgTag.setVisibility(View.VISIBLE);
                }
            } else {
                if (infoMsgTag != null) {
                    infoMsgTag.setVisibility(View.GONE);
                }
            }

            if (messageState.bIsNewResumeDelivery) {
                if (deliveryMsgTag != null) {
                    deliveryMsgTag.setVisibility(View.VISIBLE);
                }
            } else {
                if (deliveryMsgTag != null) {
                    deliveryMsgTag.setVisibility(View.GONE);
                }
            }

            if (messageState.bIsNewInterview) {
                if (interviewMsgTag != null) {
                    interviewMsgTag.setVisibility(View.VISIBLE);
                }
            } else {
                if (interviewMsgTag != null) {
                    interviewMsgTag.setVisibility(View.GONE);
                }
            }

            if (messageState.bIsNewRecruit) {
                if (hireMsgTag != null) {
                    hireMsgTag.setVisibility(View.VISIBLE);
                }
            } else {
                if (hireMsgTag != null) {
                    hireMsgTag.setVisibility(View.GONE);
                }
            }

            if (messageState.bIsNewShare) {
                if (shareMsgTag != null) {
                    shareMsgTag.setVisibility(View.VISIBLE);
                }
            } else {
                if (shareMsgTag != null) {
                    shareMsgTag.setVisibility(View.GONE);
                }
            }
        }
    }
}
