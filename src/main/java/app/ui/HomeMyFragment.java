/*
 * Builds the profile ("my") tab page. It fills the page from account state and cached home data,
 * and opens other pages when rows are tapped. onLoadResources inflates a zooming profile scroll
 * layout, finds the header and list views inside it, and registers FragmentHandler with
 * HomeRequestManager. After the enter animation, MSG_REFRESH drives refreshData, which requests
 * the user's data; a reply with what 41501 makes refreshHomeStats re-read HomeDataManager's cache
 * into the counters. Red-dot tags follow SessionManager's state, read on load and resume and
 * pushed by MsgTagObserver, which cleanHandler and onDestroy unregister. Taps on pages that need
 * an account send logged-out users to login, with the page to open afterwards.
 */
package app.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import app.ui.BottomTagBar.BottomTag;
import app.ui.BottomTagBar.TagSelectListener;
import app.ui.FragmentRegistry.FragmentId;
import app.ui.SessionManager.SessionObserver;
import app.ui.SessionManager.SessionState;
import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.UserInfo;
import lhzy.com.bluebee.m.home.HomeDataManager;
import lhzy.com.bluebee.m.home.HomeRequestManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.mainui.jobwanted.JobWantedRecordListFragment;
import lhzy.com.bluebee.m.social.SocialUserData;
import lhzy.com.bluebee.m.social.followFans.SocialFollowFansUIClr;
import lhzy.com.bluebee.m.society.video.VideoControlProxy;

public class HomeMyFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = HomeMyFragment.class.getName();

    /**
     * Posted to this fragment's own handler by onAnimationFinished; FragmentHandler turns it into
     * a refreshData call.
     */
    private static final int MSG_REFRESH = 2000;

    // encoded string data, read by decodeString()
    private static final byte[] STRING_DATA = {63, -7, -56, 67, -42, -1, 5, 21, -47, 48, -47, 14, -9, -9, 5, -12, -9};
    private static int sStringSeed = 191;

    /**
     * The message tag images are shown or hidden by updateMsgTags from session flags; each lookup
     * may yield null if the layout lacks the id, so the uses there are null-checked. zoomImage
     * comes from the zoom layout inflated in setupHeaderViews, not from the header.
     */
    private ImageView zoomImage, infoSetTag, userMsgTag, infoMsgTag, shareMsgTag, hireMsgTag, resumeDeliveryMsgTag,
            interviewMsgTag, callMsgTag, collectionMsgTag, sysMsgTagView;
    private ImageView extraImage;

    private RoundImageView headImage;
    private RelativeLayout headLayout;
    private TextView nameText, cashText, callTimeText, fansCountView, followCountView, videoCountView, resumeNotPerfectView;
    private ImageView sexImage;
    /**
     * Both layouts are made visible by refreshHomeStats, and only once cached home data exists and
     * both the text view and its layout were found.
     */
    private View callTimeLayout, cashLayout;
    private UserLvWidget userLvView;

    /**
     * Holds the zoom, header and scroll content views installed by setupHeaderViews; every later
     * lookup goes through its getHeaderView or getScrollView, so those views must be installed
     * first.
     */
    private ProfileScrollLayout profileScrollView;
    private BottomTagBar tagBar;
    /**
     * Created and registered at the end of onLoadResources; stays null if loading returned early.
     */
    private MsgTagObserver msgTagListener;

    /**
     * Order matters: the handler is created and registered before any request, the header views
     * are installed before they are searched, and the views are found before they are filled and
     * the session observer is added.
     */
    @Override
    public void onLoadResources(ViewGroup container) {
        // One table entry plus one becomes a seed that is passed as all three decodeString
        // arguments; the interned result is stored as the fragment name.
        int seed = STRING_DATA[5] + 1;
        mFragmentName = decodeString(seed, seed, seed).intern();
        mHandler = new FragmentHandler(this);
        mMgr = HomeRequestManager.getInstance(mActivity);
        // Replies to requests made through HomeRequestManager are delivered to this handler, which
        // is how requestGetMyData's result reaches refreshHomeStats.
        HomeRequestManager.getInstance(mActivity).setHandler(mHandler);
        mContentView = mInflater.inflate(R.layout.home_my_new_view, container, false);

        profileScrollView = (ProfileScrollLayout) mContentView.findViewById(R.id.ptzsve_id_home_my_view_scroll);
        // Without the scroll layout nothing else can be found, so every view field stays null and
        // the session observer is never registered; the helper methods below null-check the fields
        // for this reason.
        if (profileScrollView == null) return;

        tagBar = (BottomTagBar) mContentView.findViewById(R.id.hbtv_id_home_my_view_bottom_tag);
        if (tagBar != null) {
            tagBar.setCallBack(new TagSelectHandler());
            // Marks the fifth tab, this page, as selected; TagSelectHandler reacts only to the
            // first four tags, so tapping this tab again does nothing.
            tagBar.setSelectedTag(BottomTag.TAG5);
        }

        // Must run before the lookups below, because it installs the header, zoom and content
        // views that those findViewById calls search.
        setupHeaderViews();

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenheight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // header keeps a 16:9 ratio of the screen width
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(screenWidth,
                (int) (screenWidth / 16.0f * 9.0f));
        // The header is as wide as the screen and 9/16 as tall; for a 1080 px wide screen the
        // height is 1080 / 16.0 * 9.0 = 607.5, truncated to 607.
        profileScrollView.setHeaderLayoutParams(linearLayout);

        // The avatar and name both open the user info page when logged in, or login otherwise; the
        // round flag and default image apply until a photo URL is loaded.
        headImage = (RoundImageView) profileScrollView.getHeaderView().findViewById(R.id.rniv_id_home_my_view_head);
        if (headImage != null) {
            headImage.setOnClickListener(this);
            headImage.setRoundImageFlag(true);
            headImage.setDefaultImageResId(R.mipmap.head);
        }

        headLayout = (RelativeLayout) profileScrollView.getHeaderView().findViewById(R.id.rl_id_home_my_view_head_layout);

        nameText = (TextView) profileScrollView.getHeaderView().findViewById(R.id.tv_id_home_my_view_name);
        if (nameText != null) {
            nameText.setOnClickListener(this);
        }
        sexImage = (ImageView) profileScrollView.getHeaderView().findViewById(R.id.iv_id_home_my_view_sex);
        userLvView = (UserLvWidget) profileScrollView.getHeaderView().findViewById(R.id.ulw_id_home_my_view_userlv);
        // The counters and list rows live in the scroll content view, not in the header, so these
        // lookups use getScrollView.
        videoCountView = (TextView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.ll_id_home_my_view_link1_num);
        followCountView = (TextView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.ll_id_home_my_view_link2_num);
        fansCountView = (TextView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.ll_id_home_my_view_link3_num);

        View settingLayout = profileScrollView.getHeaderView().findViewById(R.id.iv_id_home_my_view_set);
        if (settingLayout != null) {
            settingLayout.setOnClickListener(this);
        }
        infoSetTag = (ImageView) profileScrollView.getHeaderView().findViewById(R.id.iv_id_home_my_view_item_info_set_tag);

        View videoLayout = ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.ll_id_home_my_view_link1);
        if (videoLayout != null) {
            videoLayout.setOnClickListener(this);
        }
        View followLayout = ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.ll_id_home_my_view_link2);
        if (followLayout != null) {
            followLayout.setOnClickListener(this);
        }
        View fansLayout = ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.ll_id_home_my_view_link3);
        if (fansLayout != null) {
            fansLayout.setOnClickListener(this);
        }
        RelativeLayout resumeLayout = (RelativeLayout) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.rl_id_home_my_view_item_resume);
        if (resumeLayout != null) {
            resumeLayout.setOnClickListener(this);
        }
        resumeNotPerfectView = (TextView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.tv_id_home_my_view_item_resume_not_perfect);
        RelativeLayout shopLayout = (RelativeLayout) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.rl_id_home_my_view_item_shop);
        if (shopLayout != null) {
            shopLayout.setOnClickListener(this);
        }
        RelativeLayout cashLayout_ = (RelativeLayout) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.rl_id_home_my_view_item_cash);
        if (cashLayout_ != null) {
            cashLayout_.setOnClickListener(this);
        }
        cashLayout = ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.ll_id_home_my_view_item_cash_layout);
        cashText = (TextView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.tv_id_home_my_view_item_cash);
        callTimeLayout = ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.ll_id_home_my_view_item_time_layout);
        callTimeText = (TextView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.tv_id_home_my_view_item_time);
        RelativeLayout sysLayout = (RelativeLayout) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.rl_id_home_my_view_item_sys);
        if (sysLayout != null) {
            sysLayout.setOnClickListener(this);
        }
        sysMsgTagView = (ImageView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.iv_id_home_my_view_sys_msg_tag);
        RelativeLayout collectionLayout = (RelativeLayout) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.rl_id_home_my_view_item_position_collection);
        if (collectionLayout != null) {
            collectionLayout.setOnClickListener(this);
        }
        collectionMsgTag = (ImageView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.iv_id_home_my_view_item_position_collection_msg_tag);
        RelativeLayout resumeDeliveryLayout = (RelativeLayout) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.rl_id_home_my_view_item_resume_delivery);
        if (resumeDeliveryLayout != null) {
            resumeDeliveryLayout.setOnClickListener(this);
        }
        resumeDeliveryMsgTag = (ImageView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.iv_id_home_my_view_item_resume_delivery_msg_tag);
        RelativeLayout interviewLayout = (RelativeLayout) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.rl_id_home_my_view_item_interview);
        if (interviewLayout != null) {
            interviewLayout.setOnClickListener(this);
        }
        interviewMsgTag = (ImageView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.iv_id_home_my_view_item_interview_msg_tag);
        RelativeLayout callLayout = (RelativeLayout) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.rl_id_home_my_view_item_call);
        if (callLayout != null) {
            callLayout.setOnClickListener(this);
        }
        callMsgTag = (ImageView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.iv_id_home_my_view_item_call_msg_tag);
        RelativeLayout shareLayout = (RelativeLayout) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.rl_id_home_my_view_item_share);
        if (shareLayout != null) {
            shareLayout.setOnClickListener(this);
            // The share row still gets the listener but is hidden, so its click case can be
            // reached only if something makes it visible again.
            shareLayout.setVisibility(View.GONE);
        }
        shareMsgTag = (ImageView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.iv_id_home_my_view_item_share_msg_tag);
        RelativeLayout hireLayout = (RelativeLayout) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.rl_id_home_my_view_item_hire);
        if (hireLayout != null) {
            hireLayout.setOnClickListener(this);
        }
        hireMsgTag = (ImageView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.iv_id_home_my_view_item_hire_msg_tag);
        RelativeLayout infoMsgLayout = (RelativeLayout) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.rl_id_home_my_view_item_info_msg);
        if (infoMsgLayout != null) {
            infoMsgLayout.setOnClickListener(this);
            // The info message row is hidden the same way while keeping its listener.
            infoMsgLayout.setVisibility(View.GONE);
        }
        infoMsgTag = (ImageView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.iv_id_home_my_view_item_info_msg_tag);
        RelativeLayout userMsgLayout = (RelativeLayout) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.rl_id_home_my_view_item_user_msg);
        if (userMsgLayout != null) {
            userMsgLayout.setOnClickListener(this);
        }
        userMsgTag = (ImageView) ((ScrollView) profileScrollView.getScrollView()).findViewById(R.id.iv_id_home_my_view_item_info_user_tag);

        // Fills the page from what is already known before any network reply; refreshHomeStats
        // changes nothing until HomeDataManager holds data.
        updateUserInfo();
        showResumeHint();
        this.refreshHomeStats();

        // Registering first and then applying the current state shows the right dots at once,
        // without waiting for the next change notice.
        msgTagListener = new MsgTagObserver();
        SessionManager.getInstance(mActivity).addObserver(msgTagListener);
        this.updateMsgTags(SessionManager.getInstance(mActivity).getState());
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    /**
     * The data request is deferred until the enter animation ends, by posting MSG_REFRESH rather
     * than calling refreshData directly.
     */
    @Override
    public void onAnimationFinished() {
        if (null != mHandler) {
            mHandler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void doCleanMemory(int resID) {
    }

    /**
     * Refreshes the activity's tab state, then asks for the user's data; the reply arrives at
     * FragmentHandler as what 41501 and refreshes the counters.
     */
    private void refreshData() {
        mActivity.refreshTabState();
        HomeRequestManager.getInstance(mActivity).requestGetMyData(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the session state on every resume so the dots match the current state even if
        // no change was pushed while paused.
        this.updateMsgTags(SessionManager.getInstance(mActivity).getState());
    }

    @Override
    public void cleanHandler() {
        // SessionManager is a shared instance, and MsgTagObserver is an inner class holding this
        // fragment. The observer is removed here and again in onDestroy so the manager does not
        // keep the fragment.
        SessionManager.getInstance(mActivity).removeObserver(msgTagListener);
        super.cleanHandler();
    }

    @Override
    public void onDestroy() {
        SessionManager.getInstance(mActivity).removeObserver(msgTagListener);
        super.onDestroy();
    }

    /**
     * Each case either opens a page and returns, or breaks to the login step at the end; a break
     * leaves nextFragment set to the page to open after login, or NOFRAGMENT. Any id without its
     * own case also reaches the login step with NOFRAGMENT.
     */
    @Override
    public void onClick(View v) {
        // fragment to open after a successful login
        FragmentId nextFragment = FragmentId.NOFRAGMENT;
        switch (v.getId()) {
            // When logged out, the avatar and name break with NOFRAGMENT, so login opens with no
            // follow-up page.
            case R.id.rniv_id_home_my_view_head:
            case R.id.tv_id_home_my_view_name:
                if (AccountManager.getInstance(mActivity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    mFragmentManager.showFragment(FragmentId.USERINFO, false, null, true);
                    return;
                }
                break;
            case R.id.iv_id_home_my_view_set:
                FragmentRegistry.getInstance().showFragment(FragmentId.SETTINGFRAGMENT, false, null, true);
                return;
            case R.id.ll_id_home_my_view_link1:
                if (AccountManager.getInstance(mActivity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    // Opens the video view for the logged-in user's own id; logged-out users go to
                    // login with no follow-up page.
                    VideoControlProxy.enterViewOfUserView(mActivity, mFragmentManager, AccountManager.getUserId());
                    return;
                }
                break;
            case R.id.ll_id_home_my_view_link2:
                // The follow and fans rows make the same call with 0L and differ only in the third
                // argument, 1 for follow and 2 for fans; neither checks login here.
                SocialFollowFansUIClr.gotoNewPage(mActivity, 0L, 1, mFragmentManager);
                return;
            case R.id.ll_id_home_my_view_link3:
                SocialFollowFansUIClr.gotoNewPage(mActivity, 0L, 2, mFragmentManager);
                return;
            case R.id.rl_id_home_my_view_item_shop:
                MobclickAgent.onEvent(mActivity, AnalyticsEvents.MY_SHOP_CLICK);
                mFragmentManager.showFragment(FragmentId.MALL_MAIN_FRAGMENT, false, null, true);
                return;
            case R.id.rl_id_home_my_view_item_cash:
                mFragmentManager.showFragment(FragmentId.MALL_INCOM_EXP_DETAILS_FRAGMENT, false, null, true);
                return;
            case R.id.rl_id_home_my_view_item_sys:
                MobclickAgent.onEvent(mActivity, AnalyticsEvents.MY_SYS_MSG_CLICK);
                mFragmentManager.showFragment(FragmentId.SYS_MESSAGE_FRAGMENT, false, null, true);
                return;
            case R.id.rl_id_home_my_view_item_user_msg:
                MobclickAgent.onEvent(mActivity, AnalyticsEvents.MY_USER_MSG_CLICK);
                if (AccountManager.getInstance(mActivity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    mFragmentManager.showFragment(FragmentId.USER_MESSAGE_FRAGMENT, false, null, true);
                    return;
                }
                nextFragment = FragmentId.USER_MESSAGE_FRAGMENT;
                break;
            case R.id.rl_id_home_my_view_item_resume:
                if (AccountManager.getInstance(mActivity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    // A resume id above zero opens the preview, otherwise the resume manager; the
                    // two calls also differ in their last argument.
                    if (AccountManager.getInstance(mActivity).getRsumeId() > 0L) {
                        mFragmentManager.showFragment(FragmentId.RESUMEPREVIEW, false, null, true);
                    } else {
                        mFragmentManager.showFragment(FragmentId.RESUMEMANAGE, false, null, false);
                    }
                    return;
                } else {
                    // A logged-out user is sent on to the preview after login, whatever the resume
                    // id then turns out to be.
                    nextFragment = FragmentId.RESUMEPREVIEW;
                }
                break;
            case R.id.rl_id_home_my_view_item_position_collection:
                // The collection and call rows open the same list fragment, so the list type is
                // set and old list data cleared before showing it; without this the list would
                // keep the previous type or rows.
                JobWantedDataManager.getInstance(mActivity).setJobWantedRecordListTag(JobWantedRecordListFragment.RecordListType.COLLECTION);
                JobWantedDataManager.getInstance(mActivity).setJobWantedRecordListData(null);
                mFragmentManager.showFragment(FragmentId.JOB_WANTED_RECORD_LIST_FRAGMENT, false, null, true);
                return;
            case R.id.rl_id_home_my_view_item_resume_delivery:
                // The view tag is reset to 0 before the login check, so it is reset even when
                // login is shown instead.
                JobWantedDataManager.getInstance(mActivity).setJobWantedResumeDeliveryViewTag(0);
                if (AccountManager.getInstance(mActivity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    mFragmentManager.showFragment(FragmentId.JOB_WANTED_RESUME_DELIVERY_FRAGMENT, false, null, true);
                    return;
                } else {
                    nextFragment = FragmentId.JOB_WANTED_RESUME_DELIVERY_FRAGMENT;
                }
                break;
            case R.id.rl_id_home_my_view_item_call:
                JobWantedDataManager.getInstance(mActivity).setJobWantedRecordListTag(JobWantedRecordListFragment.RecordListType.PHONE);
                JobWantedDataManager.getInstance(mActivity).setJobWantedRecordListData(null);
                mFragmentManager.showFragment(FragmentId.JOB_WANTED_RECORD_LIST_FRAGMENT, false, null, true);
                return;
            case R.id.rl_id_home_my_view_item_interview:
                // The audition view tag is reset the same way before the login check.
                JobWantedDataManager.getInstance(mActivity).setJobWantedAuditionViewTag(0);
                if (AccountManager.getInstance(mActivity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    mFragmentManager.showFragment(FragmentId.JOB_WANTED_AUDITION_MAIN_FRAGMENT, false, null, true);
                    return;
                } else {
                    nextFragment = FragmentId.JOB_WANTED_AUDITION_MAIN_FRAGMENT;
                }
                break;
            case R.id.rl_id_home_my_view_item_share:
                if (AccountManager.getInstance(mActivity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    mFragmentManager.showFragment(FragmentId.SHARE_JOB_MAIN, false, null, true);
                    return;
                } else {
                    nextFragment = FragmentId.SHARE_JOB_MAIN;
                }
                break;
            case R.id.rl_id_home_my_view_item_hire:
                if (AccountManager.getInstance(mActivity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    FragmentRegistry.getInstance().showFragment(FragmentId.RECURITMENT_MAIN_FRAGMENT, false, null, true);
                    return;
                } else {
                    nextFragment = FragmentId.RECURITMENT_MAIN_FRAGMENT;
                }
                break;
            case R.id.rl_id_home_my_view_item_info_msg:
                MobclickAgent.onEvent(mActivity, AnalyticsEvents.MY_INFO_MSG_CLICK);
                FragmentRegistry.getInstance().showFragment(FragmentId.INFORMATION_MESSAGE_FRAGMENT, false, null, true);
                return;
            default:
                break;
        }
        // Stores the follow-up page before showing login, so login can open it once sign-in
        // succeeds.
        LoginFragment.setNextFragment(nextFragment);
        mFragmentManager.showFragment(FragmentId.LOGIN, false, null, false);
    }

    /**
     * Returns true when logged in; otherwise shows login without storing a follow-up page and
     * returns false.
     */
    private boolean requireLogin() {
        boolean loginState = true;
        if (AccountManager.getInstance(mActivity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
            loginState = false;
            mFragmentManager.showFragment(FragmentId.LOGIN, false, null, false);
        }
        return loginState;
    }

    /**
     * Acts only when logged in; when logged out the header keeps whatever the layout and earlier
     * calls set. A null photo leaves the default head image, and a null nickname clears the name.
     */
    private void updateUserInfo() {
        if (AccountManager.getInstance(mActivity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
            if (headLayout != null) {
                headLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            if (zoomImage != null) {
                zoomImage.setImageResource(R.mipmap.home_my_bg_temp);
            }

            UserInfo userInfo = AccountManager.getInstance(mActivity).getUserInfo();
            if (userInfo != null) {
                if (headImage != null) {
                    headImage.setBackgroundResource(R.drawable.home_my_head_bg_white);
                    if (userInfo.getPhoto() != null)
                        headImage.setImageUrl(userInfo.getPhoto(), ImageCacheManager.getInstance().getDiskCache());
                }
                if (nameText != null) {
                    if (userInfo.getNickName() != null)
                        nameText.setText(userInfo.getNickName());
                    else
                        nameText.setText("");
                }
            }
        }
    }

    /**
     * Shows the resume hint only for a logged-in user without a resume; it never hides the hint,
     * so a visible hint stays until the view is rebuilt.
     */
    private void showResumeHint() {
        if ((AccountManager.getInstance(mActivity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) &&
                (!AccountManager.getInstance(mActivity).getIsExistResume())) {
            if (resumeNotPerfectView != null)
                resumeNotPerfectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bottom bar is updated even for a null state, which is passed on as it is; the page's own
     * dots are left unchanged when the state is null. Each flag then shows or hides exactly one
     * tag image.
     */
    private void updateMsgTags(SessionState sessioState) {
        // update red dots on the main page bottom bar icons
        TabMessageUpdater.updateTabMessages(mActivity, tagBar, sessioState);
        // update red dots on the items of this page
        if (sessioState == null) return;

        if (sessioState.hasSysMsg) {
            if (sysMsgTagView != null) sysMsgTagView.setVisibility(View.VISIBLE);
        } else {
            if (sysMsgTagView != null) sysMsgTagView.setVisibility(View.GONE);
        }

        if (sessioState.hasUserMsg) {
            if (userMsgTag != null) userMsgTag.setVisibility(View.VISIBLE);
        } else {
            if (userMsgTag != null) userMsgTag.setVisibility(View.GONE);
        }

        if (sessioState.hasInfoSet) {
            if (infoSetTag != null) infoSetTag.setVisibility(View.VISIBLE);
        } else {
            if (infoSetTag != null) infoSetTag.setVisibility(View.GONE);
        }

        if (sessioState.hasResumeDelivery) {
            if (resumeDeliveryMsgTag != null) resumeDeliveryMsgTag.setVisibility(View.VISIBLE);
        } else {
            if (resumeDeliveryMsgTag != null) resumeDeliveryMsgTag.setVisibility(View.GONE);
        }

        if (sessioState.hasInterview) {
            if (interviewMsgTag != null) interviewMsgTag.setVisibility(View.VISIBLE);
        } else {
            if (interviewMsgTag != null) interviewMsgTag.setVisibility(View.GONE);
        }

        if (sessioState.hasHire) {
            if (hireMsgTag != null) hireMsgTag.setVisibility(View.VISIBLE);
        } else {
            if (hireMsgTag != null) hireMsgTag.setVisibility(View.GONE);
        }

        if (sessioState.hasShare) {
            if (shareMsgTag != null) shareMsgTag.setVisibility(View.VISIBLE);
        } else {
            if (shareMsgTag != null) shareMsgTag.setVisibility(View.GONE);
        }
    }

    /**
     * The three layouts are inflated without a parent and handed to the scroll layout, which
     * places them; zoomImage is kept so updateUserInfo can set its picture.
     */
    private void setupHeaderViews() {
        if (null == profileScrollView) {
            return;
        }
        View zoomView = mInflater.inflate(R.layout.home_my_profile_zoom_view, null, false);
        zoomImage = (ImageView) zoomView.findViewById(R.id.iv_id_home_my_profile_zoom_view_pic);

        View headView = mInflater.inflate(R.layout.home_my_profile_head_view, null, false);

        View contentView = mInflater.inflate(R.layout.home_my_profile_content_view, null, false);

        profileScrollView.setHeaderView(headView);
        profileScrollView.setZoomView(zoomView);
        profileScrollView.setScrollContentView(contentView);
    }

    /**
     * Reads the cached data that the reply handler relies on; with no cache yet it returns and
     * leaves every counter as the layout defines it. Numbers are shown as their decimal text.
     */
    private void refreshHomeStats() {
        SocialUserData userData = HomeDataManager.getInstance(mActivity).getHomeMyData();
        if (userData == null) return;

        if (userLvView != null) userLvView.setUserLv(userData.getUserLv(), userData.getPacketLv());

        if (videoCountView != null) {
            videoCountView.setText(userData.getVideoNum() + "");
        }

        if (followCountView != null) {
            followCountView.setText(userData.getFollowNum() + "");
        }

        if (fansCountView != null) {
            fansCountView.setText(userData.getFansNum() + "");
        }

        if (cashText != null && cashLayout != null) {
            cashText.setText(userData.getCash() + "");
            cashLayout.setVisibility(View.VISIBLE);
        }

        if (callTimeText != null && callTimeLayout != null) {
            callTimeText.setText(userData.getCallTime() + "");
            callTimeLayout.setVisibility(View.VISIBLE);
        }

        if (sexImage != null) {
            // Sex 1 shows the man icon and 2 the woman icon; any other value leaves the image as
            // it was.
            if (userData.getSex() == 1) {
                sexImage.setImageResource(R.mipmap.man);
            } else if (userData.getSex() == 2) {
                sexImage.setImageResource(R.mipmap.woman);
            }
        }
    }

    // Decodes a string stored in STRING_DATA.
    private static String decodeString(int indexSeed, int lengthSeed, int valueSeed) {
        int index = 3 - indexSeed * 4;
        int length = lengthSeed * 4 + 14;
        int value = valueSeed * 3 + 72;
        byte[] data = STRING_DATA;
        int count = 0;
        byte[] out = new byte[length];
        if (data == null) {
            value = index + -value - 3;
        }
        while (true) {
            int pos = count;
            count++;
            // The cast keeps only the low 8 bits, and the String constructor with a zero high byte
            // maps each of them to a character from 0 to 255.
            out[pos] = (byte) value;
            index++;
            if (count == length) {
                return new String(out, 0);
            }
            value = value + -data[index] - 3;
        }
    }

    /**
     * Static, holding the fragment only weakly, so queued messages do not keep a destroyed
     * fragment alive; messages that arrive after it is collected are dropped.
     */
    public static class FragmentHandler extends Handler {
        private WeakReference<HomeMyFragment> activityRef;

        public FragmentHandler(HomeMyFragment fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeMyFragment fragment = activityRef.get();
            if (null == fragment) {
                return;
            }

            // Any message with a non-zero arg2 is ignored, whatever its what code.
            if (msg.arg2 != 0) {
                return;
            }

            switch (msg.what) {
                // my-page data received
                case 41501:
                    // Re-reads the cache and fills the counters, level, cash, call time and sex
                    // icon.
                    fragment.refreshHomeStats();
                    break;
                case MSG_REFRESH:
                    fragment.refreshData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * For the first four tags it marks the tag, updates the activity's current tag, notifies the
     * activity, records a tab analytics event, then shows that tab's root fragment; the fifth tag,
     * this page, falls to default.
     */
    class TagSelectHandler implements TagSelectListener {
        @Override
        public void onTagSelected(BottomTag tag) {
            switch (tag) {
                case TAG1:
                    if (tagBar != null) {
                        tagBar.setSelectedTag(BottomTag.TAG1);
                        mActivity.setCurrentTag(BottomTag.TAG1);
                        mActivity.onTagChanged();
                        MobclickAgent.onEvent(mActivity, AnalyticsEvents.TAB_HOME_CLICK);
                        mFragmentManager.showFragment(FragmentId.HOME_MAIN_FRAGMENT, true, null, true);
                    }
                    break;
                case TAG2:
                    if (tagBar != null) {
                        tagBar.setSelectedTag(BottomTag.TAG2);
                        mActivity.setCurrentTag(BottomTag.TAG2);
                        mActivity.onTagChanged();
                        MobclickAgent.onEvent(mActivity, AnalyticsEvents.TAB_JOB_CLICK);
                        mFragmentManager.showFragment(FragmentId.HOME_JOB_FRAGMENT, true, null, true);
                    }
                    break;
                case TAG3:
                    if (tagBar != null) {
                        tagBar.setSelectedTag(BottomTag.TAG3);
                        mActivity.setCurrentTag(BottomTag.TAG3);
                        mActivity.onTagChanged();
                        MobclickAgent.onEvent(mActivity, AnalyticsEvents.TAB_VOIP_CLICK);
                        mFragmentManager.showFragment(FragmentId.VOIP_MAIN_FRAGMENT, true, null, true);
                    }
                    break;
                case TAG4:
                    if (tagBar != null) {
                        tagBar.setSelectedTag(BottomTag.TAG4);
                        mActivity.setCurrentTag(BottomTag.TAG4);
                        mActivity.onTagChanged();
                        MobclickAgent.onEvent(mActivity, AnalyticsEvents.TAB_COMMUNITY_CLICK);
                        mFragmentManager.showFragment(FragmentId.COMMUNITY_MAIN_FRAGMENT, true, null, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This is an inner class, so it keeps this fragment reachable for as long as SessionManager
     * holds it.
     */
    class MsgTagObserver implements SessionObserver {
        /**
         * The private constructor still lets the enclosing fragment create it, as onLoadResources
         * does.
         */
        private MsgTagObserver() {
        }

        @Override
        public void onStateChanged(SessionState s) {
            // Runs for every pushed state and updates both the bottom bar and this page's dots.
            updateMsgTags(s);
        }
    }
}
