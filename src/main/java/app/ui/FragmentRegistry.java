/*
 * Keeps one app-wide registry of screens, each a Fragment created by reflection from its
 * FragmentId's class name and placed in one container of the activity passed to init.
 * showFragmentFromMain and popFragment each build a single animated transaction that adds, shows,
 * hides or removes fragments. mFragments, mBackStack and mCurrentId record what exists, where back
 * leads and what is visible. init must run before any show or pop, which do nothing until then;
 * the many one-line methods are other names for the same calls.
 */
package app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lhzy.com.bluebee.R;

/**
 * 界面管理：每个界面是 MainActivity 容器中的一个 Fragment，按 FragmentId 打开、隐藏、关闭，并维护回退栈
 */
public class FragmentRegistry {
    private static final String TAG = "FragmentRegistry";

    public enum FragmentId {
        LOGIN("LoginFragment"),
        REGISTERFIRSTFRAGMENT("RegisterFirstFragment"),
        REGISTERLASTFRAGMENT("RegisterLastFragment"),
        RESETPASSWORDFIRSTFRAGMEN("ResetPasswordFirstFragment"),
        RESETPASSWORDLASTFRAGMENT("ResetPasswordLastFragment"),
        FILL_INVITATION_CODE_FRAGMENT("InvitationCodeFragment"),
        INVITATION_CODE_FRAGMENT("InvitationCodeFragment2"),
        ACCOUNT_WEBVIEW_FRAGMENT("AnalyticsTracker"),
        THIRDBINDPHONEFIRSTFRAGMENT("BindPhoneFragment"),
        THIRDBINDPHONELASTFRAGMENT("BindPhoneLastFragment2"),
        BINDPHONEFIRSTFRAGMENT("SettingBindPhoneFragment"),
        BINDPHONELASTFRAGMENT("BindPhoneLastFragment"),
        CHANGEPASSWORDRAGMENT("ChangePasswordFragment"),
        USERINFO("UserInfoFragment"),
        USERINFONICKNAME("NicknameEditFragment"),
        USERINFOSIGNATURE("AccountSignatureFragment"),
        CITYLISTFRAGMENT("CityPickerFragment"),
        RESUMEEDIT("ResumeEditFragment"),
        RESUME_EDIT_FRAGMENT("ResumeEditFragment"),
        RESUMEMANAGE("ResumeManageFragment"),
        RESUMEPREVIEW("ResumePreviewFragment"),
        HOME_MAIN_FRAGMENT("HomeFragment"),
        HOME_JOB_FRAGMENT("HomeJobFragment"),
        HOME_MY_FRAGMENT("HomeMyFragment"),
        HOME_DISCOVERY_FRAGMENT("DiscoveryFragment"),
        DISCOVERY_OTHER_DEFAULT_FRAGMENT("DiscoveryOtherFragment"),
        GAME_FRAGMENT("WebFragment"),
        DOWNLOAD_APP_GET_FLOW_FRAGMENT("DownloadAppGetFlowFragment"),
        GUIDEPAGEFRAGMENT("lhzy.com.bluebee.mainui.guidepage.GuidePageFragment"),
        SEARCH_JOB_FRAGMENT("SearchJobFragment"),
        JOB_CHOICE_FRAGMENT("JobChoiceFragment"),
        JOB_WANTED_LIST_FRAGMENT("lhzy.com.bluebee.mainui.jobwanted.JobWantedListFragment"),
        JOB_WANTED_SEARCH_LIST_FRAGMENT("JobWantedSearchListFragment"),
        JOB_WANTED_HOT_LIST_FRAGMENT("JobWantedHotFragment"),
        JOB_WANTED_CAREFULLY_MAIN_FRAGMENT("JobCarefullyFragment"),
        CREAM_JOB_WANTED_LIST_FRAGMENT("CreamJobWantedFragment"),
        JOB_PREFERRED_LIST_FRAGMENT("PreferredJobsFragment"),
        JOB_WANTED_INFO_FRAGMENT("JobWantedInfoFragment"),
        JOB_INFO_FRAGMENT("JobInfoFragment"),
        COMMENTFRAGMENT("lhzy.com.bluebee.mainui.comment.CommentListFragment"),
        ACCUSATIONFRAGMENT("AccusationFragment"),
        MAP_LOCATION_FRAGMENT("MapLocationFragment"),
        MAP_ADDRESS_FRAGMENT("MapAddressFragment"),
        JOB_WANTED_RECORD_LIST_FRAGMENT("lhzy.com.bluebee.mainui.jobwanted.JobWantedRecordListFragment"),
        JOB_WANTED_RESUME_DELIVERY_FRAGMENT("ResumeDeliveryFragment"),
        JOB_WANTED_AUDITION_MAIN_FRAGMENT("JobWantedAuditionFragment"),
        JOB_WANTED_AUDITION_INFO_FRAGMENT("lhzy.com.bluebee.mainui.jobwanted.JobWantedAuditionInfoFragment"),
        JOB_WANTED_AUDITION_COMMENT_FRAGMENT("JobWantedAuditionCommentFragment"),
        JOB_MAKE_MAIN_FRAGMENT(null),
        JOB_MAKE_LIST_FRAGMENT(null),
        JOB_MAKE_EDIT_FRAGMENT(null),
        RECURITMENT_MAIN_FRAGMENT("RecruitmentFragment"),
        RECURITMENT_CERTIFICATION_FRAGMENT("lhzy.com.bluebee.mainui.recruitment.RecruitmentCompanyInfoFragment"),
        RECURITMENT_CER_PHOTO_FRAGMENT("lhzy.com.bluebee.mainui.recruitment.RecruitmentCompanyLicenceFragment"),
        RECURITMENT_NOT_PASSED("RecruitmentCertificationFragment"),
        RECURITMENT_JOB_MGR_FRAGMENT("RecruitmentManageFragment"),
        RECURITMENT_JOB_ISSUE_FRAGMENT("RecruitJobIssueFragment"),
        RECURITMENT_CV_MGR_FRAGMENT("RecruitmentCvFragment"),
        RECURITMENT_CV_DETAILS_FRAGMENT("RecruitmentCvDetailFragment"),
        RECURITMENT_CV_INVI_FRAGMENT("RecruitmentInvitationFragment"),
        RECURITMENT_INTERVIEW_MGR_FRAGMENT("RecruInterViewFragment"),
        SHARE_JOB_MAIN("ShareJobFragment"),
        SHARE_JOB_CREATE_JOB("ShareJobCreateFragment"),
        SOCIETY_MAIN_FRAGMENT("SocietyMainFragment"),
        COMMUNITY_MAIN_FRAGMENT("CommunityMainFragment"),
        COMMUNITY_SUB_FRAGMENT("CommunityWebFragment"),
        COMMUNITY_PUBLISH_FRAGMENT("CommunityPublishFragment"),
        PIC_CHOICE_FRAGMENT("PicChoiceFragment"),
        AUDIO_LIST_FRAGMENT("AudioListFragment"),
        AUDIO_DETAIL_FRAGMENT("AudioDetailFragment"),
        SOCIETY_VIDEODETAIL_FRAGMENT("VideoDetailFragment"),
        SOCIETY_VIDEOLIST_FRAGMENT("VideoHistoryListFragment"),
        RED_PACKET_ROB_LIST_FRAGMENT("RedPacketRobFragment"),
        RED_PACKET_ROB_BILL_FRAGMENT("RedPacketRobBillFragment"),
        RED_PACKET_SEND_FRAGMENT("RedPacketSendFragment"),
        RED_PACKET_INFO_FRAGMENT("RedPacketInfoFragment"),
        SOCIAL_USER_INFO_FRAGMENT("SocialUserInfoFragment"),
        SOCIAL_FOLLOW_FANS_LIST_FRAGMENT("SocialFollowFansListFragment"),
        MALL_MAIN_FRAGMENT("ShopMainFragment"),
        SHOP_SUB_FRAGMENT("ShopSubFragment"),
        MALL_MISSION_FRAGMENT("MissionFragment"),
        MALL_INCOM_EXP_DETAILS_FRAGMENT("MallIncomeDetailsFragment"),
        SIGN_IN_FRAGMENT("SignInFragment"),
        SMSSHARE_FRAGMENT("SmsShareFragment"),
        CAMPAIGN_FRAGMENT("CampaignFragment"),
        CAMPAIGN_LANMEIMEI_SUBMIT_FRAGMENT("CampaignInfoSubmitFragment"),
        VOIP_MAIN_FRAGMENT("CallbackPhoneFragment2"),
        VOIP_CALL_FRAGMENT("CallbackPhoneFragment"),
        SETTINGFRAGMENT("SettingFragment"),
        MESSAGEREMINDERFRAGMENT("MessageReminderFragment"),
        USERFEEDBACKFRAGMENT("FeedbackFragment"),
        FEEDBACKMESSAGEFRAGMENT("FeedBackMessageFragment"),
        FEEDBACKMESSAGEDETAILFRAGMENT("FeedBackDetailFragment"),
        ABOUTUSFRAGMENT("AboutUsFragment"),
        SYS_MESSAGE_FRAGMENT("SysMessageFragment"),
        USER_MESSAGE_FRAGMENT("SysMessageFragment2"),
        INFORMATION_MESSAGE_FRAGMENT("WebViewStackFragment"),
        WEBVIEW_DEFAULT_FRAGMENT("WebviewDefaultFragment"),
        WEBVIEW_NOT_TITLE_FRAGMENT("WebviewNotTitleFragment"),
        NOFRAGMENT(null),
        GLOBAL(null);

        // 界面类名，按名字加载，不在构建中的界面打不开
        final String className;

        FragmentId(String className) {
            // A name with a dot after its first character is taken as a full class name, any other
            // name is put under app.ui, and null stays null. So HomeFragment becomes
            // app.ui.HomeFragment, while the guidepage entry is used unchanged. Two ids with the
            // same class, such as RESUMEEDIT and RESUME_EDIT_FRAGMENT, still get separate
            // instances.
            this.className = className == null || className.indexOf('.') > 0 ? className : "app.ui." + className;
        }
    }

    private static FragmentRegistry mInstance;

    /**
     * Both are set only by init; while mActivity is null, show, pop and clearBackStack return
     * without effect.
     */
    private FragmentActivity mActivity;
    private int mContainerId;
    // 已创建的界面
    private final HashMap<FragmentId, Fragment> mFragments = new HashMap<FragmentId, Fragment>();
    // 返回时依次回到的界面；不入栈打开的界面只作为当前界面，离开即关闭
    private final List<FragmentId> mBackStack = new ArrayList<FragmentId>();
    /**
     * NOFRAGMENT never has an instance in mFragments, so leaving it or popping from it finds no
     * fragment.
     */
    private FragmentId mCurrentId = FragmentId.NOFRAGMENT;
    // 正在执行界面的 goBack：其中再出栈时不再交给界面
    private boolean mGoingBack;

    public static synchronized FragmentRegistry getInstance() {
        if (mInstance == null) {
            mInstance = new FragmentRegistry();
        }
        return mInstance;
    }

    /**
     * These names all return the same singleton.
     */
    public static FragmentRegistry create() { return getInstance(); }
    public static FragmentRegistry getDialType() { return getInstance(); }
    public static FragmentRegistry getDialId() { return getInstance(); }
    public static FragmentRegistry getFragmentId() { return getInstance(); }

    // MainActivity 创建时绑定界面容器，之前的界面全部作废
    public void init(FragmentActivity activity, int containerId) {
        mActivity = activity;
        mContainerId = containerId;
        // Old fragments only get cleanHandler; no transaction runs, and they are simply forgotten
        // along with the stack.
        for (Fragment fragment : mFragments.values()) {
            release(fragment);
        }
        mFragments.clear();
        mBackStack.clear();
        mCurrentId = FragmentId.NOFRAGMENT;
    }

    /**
     * @param isBack    true 时按返回方向播放动画
     * @param args      界面参数，界面用 getArguments() 读取；带参数时界面重新创建
     * @param pushStack 是否入栈，不入栈的界面离开后即关闭
     * @param recreate  界面已存在时也重新创建
     */
    public void showFragmentFromMain(FragmentId id, boolean isBack, Bundle args, boolean pushStack, boolean recreate) {
        if (mActivity == null || id == null) {
            return;
        }
        Fragment fragment = mFragments.get(id);
        // Showing the visible screen again with no args and no recreate does nothing: no animation
        // and no stack change.
        if (id == mCurrentId && fragment != null && args == null && !recreate) {
            return;
        }
        FragmentTransaction ft = beginTransaction(isBack);
        if (fragment == null || args != null || recreate) {
            Fragment created = newFragment(id, args);
            // If the class cannot be built, the uncommitted transaction is dropped, and the
            // visible screen, stack and map stay as they were.
            if (created == null) {
                return;
            }
            if (fragment != null) {
                // The old instance of this id is removed in the same transaction that adds the new
                // one, so the id never has two fragments in the container.
                ft.remove(fragment);
            }
            fragment = created;
            mFragments.put(id, fragment);
            ft.add(mContainerId, fragment, id.name());
        } else {
            ft.show(fragment);
        }
        // 回到栈中已有的界面时，关闭其上的界面
        int index = mBackStack.indexOf(id);
        // close removes the top id from mBackStack, which is what ends the loop. With stack [A, B,
        // C], showing A closes C and then B, leaving [A].
        while (index >= 0 && mBackStack.size() > index + 1) {
            close(ft, mBackStack.get(mBackStack.size() - 1));
        }
        if (mCurrentId != id) {
            // If the loop above has already closed the previous screen, leave finds no fragment
            // and does nothing.
            leave(ft, mCurrentId);
        }
        // An id already in the stack is not added twice, and one opened with pushStack false is
        // not added at all, so the next leave closes it.
        if (index < 0 && pushStack) {
            mBackStack.add(id);
        }
        mCurrentId = id;
        ft.commitAllowingStateLoss();
    }

    /**
     * Every name below shows a screen without forcing recreation.
     */
    public void showFragment(FragmentId id, boolean isBack, Bundle args, boolean pushStack) { showFragmentFromMain(id, isBack, args, pushStack, false); }
    public void switchFragment(FragmentId id, boolean isBack, Bundle args, boolean pushStack) { showFragment(id, isBack, args, pushStack); }
    public void openFragment(FragmentId id, boolean isBack, Bundle args, boolean pushStack) { showFragment(id, isBack, args, pushStack); }
    public void show(FragmentId id, boolean isBack, Bundle args, boolean pushStack) { showFragment(id, isBack, args, pushStack); }
    public void navigate(FragmentId id, boolean isBack, Bundle args, boolean pushStack) { showFragment(id, isBack, args, pushStack); }
    public void navigateTo(FragmentId id, boolean isBack, Bundle args, boolean pushStack) { showFragment(id, isBack, args, pushStack); }
    public void pushFragment(FragmentId id, boolean isBack, Bundle args, boolean pushStack) { showFragment(id, isBack, args, pushStack); }

    /**
     * 先交给当前界面的 goBack 处理(清理或自行返回)，未处理则关闭当前界面，显示回退栈中的上一个界面
     *
     * @return 没有可返回的界面时返回 false，当前界面保持不变
     */
    public boolean popFragment() {
        Fragment shown = mFragments.get(mCurrentId);
        // goBack may itself call popFragment; mGoingBack makes that nested call skip goBack and
        // pop directly instead of recursing.
        if (!mGoingBack && shown instanceof BaseFragment) {
            mGoingBack = true;
            boolean handled = ((BaseFragment) shown).goBack();
            mGoingBack = false;
            if (handled) {
                return true;
            }
        }
        int size = mBackStack.size();
        // The stack top is the current screen only if that screen was pushed. With stack [A, B]
        // and B shown, size becomes 1 and A is shown; with an unpushed C shown, size stays 2 and B
        // is shown.
        if (size > 0 && mBackStack.get(size - 1) == mCurrentId) {
            size--;
        }
        // A lone screen, as with stack [A] and A shown, gives size 0 and returns false, leaving A
        // in place.
        if (mActivity == null || size < 1) {
            return false;
        }
        FragmentId previous = mBackStack.get(size - 1);
        FragmentTransaction ft = beginTransaction(true);
        // close also takes the current id off the stack, so the previous screen becomes the top.
        close(ft, mCurrentId);
        ft.show(mFragments.get(previous));
        mCurrentId = previous;
        ft.commitAllowingStateLoss();
        return true;
    }

    public void popBackStack() { popFragment(); }
    public void back() { popFragment(); }
    public void goBack() { popFragment(); }
    public void popBack() { popFragment(); }
    public void pop() { popFragment(); }
    public void popCurrent() { popFragment(); }

    // 关闭回退栈中的界面(当前界面在下次打开其他界面时关闭)
    public void clearBackStack() {
        if (mActivity == null) {
            return;
        }
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        // Iterates over a copy because close removes ids from mBackStack during the loop.
        for (FragmentId id : new ArrayList<FragmentId>(mBackStack)) {
            if (id == mCurrentId) {
                // The visible screen is only taken off the stack, not closed.
                mBackStack.remove(id);
            } else {
                close(ft, id);
            }
        }
        ft.commitAllowingStateLoss();
    }

    public FragmentId getCurrentFragment() {
        return mCurrentId;
    }

    public FragmentId getCurrentFragmentId() { return getCurrentFragment(); }
    public FragmentId currentFragment() { return getCurrentFragment(); }
    public FragmentId getCurrentId() { return getCurrentFragment(); }
    public FragmentId getCurrent() { return getCurrentFragment(); }

    private FragmentTransaction beginTransaction(boolean isBack) {
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        // Forward moves slide the new screen in from the right and the old one out to the left;
        // isBack mirrors both.
        ft.setCustomAnimations(isBack ? R.anim.in_from_left : R.anim.in_from_right,
                isBack ? R.anim.out_to_right : R.anim.out_to_left);
        return ft;
    }

    private Fragment newFragment(FragmentId id, Bundle args) {
        if (id.className == null) {
            Log.w(TAG, id + " has no screen");
            return null;
        }
        try {
            // Needs a public no-argument constructor. A missing class, a class that is not a
            // Fragment, or a failing constructor all end in the catch.
            Fragment fragment = (Fragment) Class.forName(id.className).newInstance();
            if (args != null) {
                // Arguments are set before the fragment is added to any transaction, while
                // setArguments is still allowed.
                fragment.setArguments(args);
            }
            return fragment;
        } catch (Exception e) {
            Log.e(TAG, id + ": " + id.className + " cannot be shown", e);
            return null;
        }
    }

    // 离开界面：在回退栈中的隐藏，否则关闭
    private void leave(FragmentTransaction ft, FragmentId id) {
        Fragment fragment = mFragments.get(id);
        if (fragment == null) {
            return;
        }
        if (mBackStack.contains(id)) {
            ft.hide(fragment);
        } else {
            close(ft, id);
        }
    }

    /**
     * An id with no fragment leaves the transaction untouched, and release ignores null because
     * instanceof is false for it.
     */
    private void close(FragmentTransaction ft, FragmentId id) {
        mBackStack.remove(id);
        Fragment fragment = mFragments.remove(id);
        release(fragment);
        if (fragment != null) {
            ft.remove(fragment);
        }
    }

    // 关闭的界面放开它的管理器和事件
    private static void release(Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).cleanHandler();
        }
    }
}
