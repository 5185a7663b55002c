/*
 * Builds and drives the app's home screen. It inflates the layout, wires the search bar, eight
 * navigation items, the city selector and the sign-in area, and sends each tap to another screen
 * through navigator, often after storing list parameters in JobWantedDataManager. Network replies
 * and internal ticks arrive as Messages on MainHandler, which holds the fragment weakly and
 * dispatches on msg.what unless msg.arg2 marks an error. Loading starts only after the navigation
 * layout animation ends: MSG_LOAD_DATA runs dismissWaitingDialog, which builds the banner, fires
 * the requests and resumes a sign-in left pending across a login. The banner is an endlessly paged
 * ViewPager that a background thread advances once a second by posting MSG_BANNER_SCROLL while
 * autoScrollEnabled and bannerVisible hold.
 */
package lhzy.com.bluebee.mainui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.location.BDLocation;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.analytics.AnalyticsEvents;
import lhzy.com.bluebee.helper.location.LocationHelper;
import lhzy.com.bluebee.mainui.FragmentNavigator.FragmentType;
import lhzy.com.bluebee.network.NetworkHelper;
import lhzy.com.bluebee.utils.DensityUtils;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.DataCompnent.RegionSetting;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.home.HomeBannerData;
import lhzy.com.bluebee.m.home.HomeDataManager;
import lhzy.com.bluebee.m.home.HomeRequestManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager.JobWantedListFragmentData;
import lhzy.com.bluebee.m.search.SearchDataManager;
import lhzy.com.bluebee.m.sysmessage.MessageManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.jobwanted.JobWantedListFragment.ListTag;
import lhzy.com.bluebee.mainui.webview.WebViewDefaultFragment;
import lhzy.com.bluebee.widget.FixedSpeedScroller;
import lhzy.com.bluebee.widget.HomeBottomTagView;
import lhzy.com.bluebee.widget.HomeBottomTagView.HomeTag;
import lhzy.com.bluebee.widget.HomeBottomTagView.OnTagSelectedListener;

/**
 * Acts as the single click listener for every home tap, branching on view id in onClick, and
 * registers itself as the listener of waitingDialog in createView.
 */
public class HomeMainFragment extends BaseFragment implements View.OnClickListener, LoadingDialog.DialogListener
{
    /**
     * Used as the request tag for the sign-in and job-make-count requests, so BackEvent can cancel
     * both through cancelRequestByTag.
     */
    public static final String FRAGMENT_TAG = HomeMainFragment.class
            .getName();
    /**
     * Handled by the same switch in MainHandler as the 40xxx reply codes; MSG_LOAD_DATA is posted
     * when the navigation animation ends and MSG_BANNER_SCROLL by the auto-scroll thread.
     */
    private final static int MSG_LOAD_DATA = 2000;
    private final static int MSG_BANNER_SCROLL = 2001;

    /**
     * Stored as the main last-operation tag before the login check, so a sign-in tap made while
     * logged out can be resumed later by dismissWaitingDialog; -1 means nothing is pending.
     */
    private final static int OPERATION_SIGN_IN = 1;

    /**
     * Filled lazily from HomeDataManager in initBanner; its indexes match those of bannerViews and
     * bannerImageViews, which BannerClickListener and loadBannerImages rely on.
     */
    private List<HomeBannerData> bannerDataList;
    private ImageView bannerPlaceholder;
    private TextView cityNameView;
    private TextView signInNameView;
    private ImageView signInIconView;
    private TextView signInNumView;
    private TextView item7InfoView;
    private ViewGroup contentView;

    /**
     * City-switch prompt built by CityLocationListener; kept separate from waitingDialog and
     * dismissed in onDestroy.
     */
    private LoadingDialog waitingDialog11;

    private HomeBottomTagView bottomTagView;

    /**
     * Last located city name and id, read back by the switch prompt's OnSure, which copies them
     * into AccountManager.
     */
    String locatedCity = "";
    int locatedCityId = 0;

    private final static int STATE_FLAG = 1 << 2;

    /**
     * One dot per banner view, created in initBanner and recoloured by GuidePageChangeListener.
     */
    private ImageView[] pageIndicators = null;
    private ViewPager bannerPager = null;

    /**
     * Installed into the pager through reflection so MSG_BANNER_SCROLL can set the scroll
     * duration; when it is null the scroll message does nothing.
     */
    private FixedSpeedScroller bannerScroller;
    /**
     * Read by the background scroll thread and cleared on the UI thread in onDestroy, hence
     * volatile; once false the thread's loop ends.
     */
    volatile boolean autoScrollEnabled = true;
    private List<View> bannerViews = new ArrayList<View>();
    private List<NetworkImageView> bannerImageViews = new ArrayList<NetworkImageView>();
    int bannerOffset = 0;
    /**
     * Virtual pager index: starts at bannerViews.size() * 100, is raised by each MSG_BANNER_SCROLL
     * and is overwritten by onPageSelected.
     */
    private int bannerPosition = 0;
    /**
     * Set false while a finger is down on the pager and true on release, pausing auto-scroll
     * during a manual swipe.
     */
    boolean bannerVisible = true;

    /**
     * Guard that makes initBanner build the pager at most once; it is raised only after banner
     * data has been found.
     */
    private int bannerInitCount = 0;

    @Override
    public void createView(ViewGroup container)
    {
        pageName = "HomeMainFragment";

        contentView = container;

        // Runs before updateSignInView at the end of this method, which reads the account's sign
        // state.
        AccountManager.updateSignTime();

        // The handler must exist before HomeRequestManager receives it and before the animation
        // listener posts MSG_LOAD_DATA, because every reply and tick is routed through it.
        handler = new MainHandler(this);
        handlerHolder = HomeRequestManager.getInstance(activity);
        final HomeRequestManager requestManager = HomeRequestManager.getInstance(activity);
        requestManager.setHandler(handler);

        // Waiting-only dialog with no title, text or buttons; requestSignIn2 shows it and
        // dismissWaitingDialog2 hides it on every sign-in reply path.
        waitingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting,
                null/* title */, null/* message */, 0/* icoId */,
                null/* leftText */, null/* rightText */, null/* centerText */);
        waitingDialog.setListener(this);

        // Inflated without attaching to container; BaseFragment owns rootView from here on.
        rootView = layoutInflater.inflate(
                R.layout.home_main_view, container, false);

        cityNameView = (TextView) rootView.findViewById(R.id.tv_id_location_city_view_city);

        LinearLayout layout = (LinearLayout) rootView
                .findViewById(R.id.ll_id_location_city_view_layout);
        // Each click target is null-checked, so a layout without one of these views simply leaves
        // that tap unwired.
        if (layout != null)
        {
            layout.setOnClickListener(this);
        }

        layout = (LinearLayout) rootView
                .findViewById(R.id.ll_id_sign_in_view_layout);
        if (layout != null)
        {
            layout.setOnClickListener(this);
        }

        signInNameView = (TextView) rootView.findViewById(R.id.tv_id_sign_in_view_name);
        signInIconView = (ImageView) rootView.findViewById(R.id.iv_id_sign_in_view_ico);
        signInNumView = (TextView) rootView.findViewById(R.id.tv_id_sign_in_view_num);

        RelativeLayout rlLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_id_home_main_view_search);
        if (rlLayout != null)
        {
            rlLayout.setOnClickListener(this);
        }

        // Items 1 to 8 share the same onClick; the branch taken depends only on the view id.
        rlLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_id_home_main_view_item1);
        if (rlLayout != null)
        {
            rlLayout.setOnClickListener(this);
        }

        rlLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_id_home_main_view_item2);
        if (rlLayout != null)
        {
            rlLayout.setOnClickListener(this);
        }

        rlLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_id_home_main_view_item3);
        if (rlLayout != null)
        {
            rlLayout.setOnClickListener(this);
        }

        rlLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_id_home_main_view_item4);
        if (rlLayout != null)
        {
            rlLayout.setOnClickListener(this);
        }

        rlLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_id_home_main_view_item5);
        if (rlLayout != null)
        {
            rlLayout.setOnClickListener(this);
        }

        rlLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_id_home_main_view_item6);
        if (rlLayout != null)
        {
            rlLayout.setOnClickListener(this);
        }

        rlLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_id_home_main_view_item7);
        if (rlLayout != null)
        {
            rlLayout.setOnClickListener(this);
        }

        rlLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_id_home_main_view_item8);

        if (rlLayout != null)
        {
            rlLayout.setOnClickListener(this);
        }

        item7InfoView = (TextView) rootView
                .findViewById(R.id.tv_id_home_main_view_item7_info);

        // The bottom bar starts on TAG1, the tag for this screen; TagSwitchListener handles the
        // other tags.
        bottomTagView = (HomeBottomTagView) rootView
                .findViewById(R.id.hbtv_id_home_main_view_bottom_tag);
        if (bottomTagView != null)
        {
            bottomTagView.setCallBack(new TagSwitchListener());
            bottomTagView.setSelectedTag(HomeBottomTagView.HomeTag.TAG1);
        }

        // Children of the navigation layout slide in one after another with a delay of 0.15 of the
        // animation length each, and the end callback starts data loading.
        LinearLayout dynLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_id_home_main_view_navigation);
        if (dynLayout != null)
        {
            Animation animation = AnimationUtils.loadAnimation(activity,
                    R.anim.list_item_left_in);
            LayoutAnimationController controller = new LayoutAnimationController(
                    animation);
            controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
            controller.setDelay(0.15f);
            dynLayout.setLayoutAnimation(controller);
            dynLayout.setLayoutAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // start loading once the navigation items have animated in
                    handler.sendEmptyMessage(MSG_LOAD_DATA);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationStart(Animation animation)
                {
                }
            });
        }

        // These three read cached account and home data, so the header is filled before any
        // network reply arrives.
        updateSignInView();

        updateTodayNewCount();

        updateCityName();

        // Registered here and cleared in clearHandler; the current state is also applied once at
        // once, since the callback fires only on later changes.
        MessageManager.getInstance(activity).setCallBack(
                new MessageStateListener());
        updateMessageState(MessageManager.getInstance(activity)
                .getMessageState());
    }

    @Override
    public void onShown()
    {
    }

    /**
     * Runs on MSG_LOAD_DATA: notifies the activity, tries to build the banner from cached data,
     * issues the home requests, starts location and then resumes a pending sign-in if the user is
     * logged in.
     */
    private void dismissWaitingDialog()
    {
        activity.onHomeShown();

        // With no cached banner data this returns without raising bannerInitCount, leaving the
        // build to the GET_BANNER_SUCCESS reply.
        initBanner(contentView);

        final HomeRequestManager requestManager = HomeRequestManager
                .getInstance(activity);

        requestManager.requestHotWordList();

        // Banner results come back as GET_BANNER_SUCCESS, which calls initBanner again if the first call found
        // no data.
        requestManager.requestGetBanner(null);

        // Its reply (40301) updates the item7 count through updateTodayNewCount.
        requestManager.requestGetJobMakeNum(FRAGMENT_TAG);

        LocationHelper.getInstance(activity).startLocation(
                LocationHelper.LocationType.LOCATION_ALL);

        AccountManager.getInstance(activity).DisplayToupdate();

        // When logged out any pending tag is dropped; when logged in it is read and reset to -1
        // before acting, so a pending operation runs at most once.
        if (AccountManager.getInstance(activity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS)
        {
            HomeDataManager.getInstance(activity)
                    .setMainLastOperationTag(-1);
        } else
        {
            final int tag = HomeDataManager.getInstance(activity)
                    .getMainLastOperationTag();
            HomeDataManager.getInstance(activity)
                    .setMainLastOperationTag(-1);

            // Example: a logged-out tap on sign-in stored tag 1; on a later run with a logged-in
            // account, an already signed account gets a toast and an unsigned one gets
            // requestSignIn2.
            switch (tag)
            {
                case OPERATION_SIGN_IN:
                    if (AccountManager.getInstance(activity)
                            .getSign() == AccountManager.SIGN_YES)
                    {
                        Toast.makeText(activity, getString(R.string.sign_in_ed),
                                Toast.LENGTH_SHORT).show();
                    } else
                    {
                        requestSignIn2();
                    }
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    public void onShow()
    {
    }

    @Override
    public void onHide()
    {
    }

    /**
     * Clears any pending operation so a sign-in started before leaving is not resumed on a later
     * load.
     */
    @Override
    public boolean onBackPressed()
    {
        HomeDataManager.getInstance(activity)
                .setMainLastOperationTag(-1);
        return false;
    }

    @Override
    public void onLowMemoryLevel(int level)
    {
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The message state can change while the fragment is paused, so the badge is refreshed on
        // every resume.
        updateMessageState(MessageManager.getInstance(activity)
                .getMessageState());
    }

    /**
     * Unregisters the message callback and, through BackEvent, hides the waiting dialog and
     * cancels tagged requests before the base class clears its handler.
     */
    @Override
    public void clearHandler()
    {
        MessageManager.getInstance(activity).setCallBack(null);
        BackEvent();
        super.clearHandler();
    }

    /**
     * Every branch first logs an analytics event, then navigates; list items store a
     * JobWantedListFragmentData in JobWantedDataManager before showing the list screen.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_id_home_main_view_search:
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_SEARCH);
                {
                    // Sets the search screen's target fragment type and go-back flag before
                    // showing it.
                    SearchDataManager.getInstance(activity)
                            .setFragmentTag(FragmentType.JOB_WANTED_SEARCH_LIST_FRAGMENT);
                    SearchDataManager.getInstance(activity).setIsGoBack(false);
                    navigator.showFragment(
                            FragmentType.SEARCH_JOB_FRAGMENT,
                            false, null, false);
                }
                break;
            case R.id.rl_id_home_main_view_item1:
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_HOME_ITEM1);
                {
                    // Item1 starts from the default list data and sets only the NEARBY tag and a
                    // display name.
                    final JobWantedListFragmentData data = JobWantedDataManager
                            .getInstance(activity).getDefJobWantedListFragmentData();
                    data.tag = ListTag.NEARBY;
                    data.name = getResources().getString(R.string.home_item1);
                    JobWantedDataManager.getInstance(activity).setJobWantedListFragmentData(data);

                    navigator.showFragment(
                            FragmentType.JOB_WANTED_LIST_FRAGMENT,
                            false, null, true);
                }
                break;
            case R.id.rl_id_home_main_view_item2:
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_HOME_ITEM2);
                navigator.showFragment(
                        FragmentType.JOB_WANTED_HOT_LIST_FRAGMENT,
                        false, null, true);
                break;
            case R.id.rl_id_home_main_view_item3:
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_HOME_ITEM3);
                {
                    final JobWantedListFragmentData data = JobWantedDataManager
                            .getInstance(activity).getDefJobWantedListFragmentData();
                    // A welfare filter with number 1; welfareDataList and welfareNumList both
                    // receive the same number so the two lists stay parallel.
                    data.tag = ListTag.WELFARE;

                    BaseData welfareData = new BaseData();
                    data.name = getResources().getString(R.string.home_item3);
                    welfareData.setName(getResources().getString(R.string.home_item3));
                    welfareData.setNumber(1);

                    data.welfareDataList.add(welfareData);
                    data.welfareNumList.add(1);

                    JobWantedDataManager.getInstance(activity).setJobWantedListFragmentData(data);

                    navigator.showFragment(
                            FragmentType.JOB_WANTED_LIST_FRAGMENT,
                            false, null, true);
                }
                break;
            case R.id.rl_id_home_main_view_item4:
            {
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_HOME_ITEM4);
                // Item4 adds two welfare entries, numbers 2 and 3, named by fixed strings rather
                // than string resources.
                final JobWantedListFragmentData data = JobWantedDataManager
                        .getInstance(activity).getDefJobWantedListFragmentData();
                data.tag = ListTag.WELFARE;

                data.name = getResources().getString(R.string.home_item4);

                BaseData welfareData = new BaseData();
                welfareData.setName("包吃");
                welfareData.setNumber(2);
                data.welfareDataList.add(welfareData);
                data.welfareNumList.add(2);

                welfareData = new BaseData();
                welfareData.setName("包住");
                welfareData.setNumber(3);
                data.welfareDataList.add(welfareData);
                data.welfareNumList.add(3);

                JobWantedDataManager.getInstance(activity).setJobWantedListFragmentData(data);

                navigator.showFragment(
                        FragmentType.JOB_WANTED_LIST_FRAGMENT,
                        false, null, true);
            }
                break;
            case R.id.rl_id_home_main_view_item5:
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_HOME_ITEM5);
            {
                // Same pattern as item3 with welfare number 4.
                final JobWantedListFragmentData data = JobWantedDataManager
                        .getInstance(activity).getDefJobWantedListFragmentData();
                data.tag = ListTag.WELFARE;

                BaseData welfareData = new BaseData();
                data.name = getResources().getString(R.string.home_item5);
                welfareData.setName(getResources().getString(R.string.home_item5));
                welfareData.setNumber(4);

                data.welfareDataList.add(welfareData);
                data.welfareNumList.add(4);

                JobWantedDataManager.getInstance(activity).setJobWantedListFragmentData(data);

                navigator.showFragment(
                        FragmentType.JOB_WANTED_LIST_FRAGMENT,
                        false, null, true);
            }
                break;
            case R.id.rl_id_home_main_view_item6:
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_HOME_ITEM6);
            {
                // Same pattern as item3 with welfare number 5.
                final JobWantedListFragmentData data = JobWantedDataManager
                        .getInstance(activity).getDefJobWantedListFragmentData();
                data.tag = ListTag.WELFARE;

                BaseData welfareData = new BaseData();
                data.name = getResources().getString(R.string.home_item6);
                welfareData.setName(getResources().getString(R.string.home_item6));
                welfareData.setNumber(5);

                data.welfareDataList.add(welfareData);
                data.welfareNumList.add(5);

                JobWantedDataManager.getInstance(activity).setJobWantedListFragmentData(data);

                navigator.showFragment(
                        FragmentType.JOB_WANTED_LIST_FRAGMENT,
                        false, null, true);
            }

                break;
            case R.id.rl_id_home_main_view_item7:
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_HOME_ITEM7);
                // checkLogin gets the target fragment's ordinal, which it passes to the login
                // screen as "fragmentTag"; navigation happens here only when already logged in.
                if (checkLogin(FragmentType.JOB_MAKE_MAIN_FRAGMENT.ordinal()))
                    navigator.showFragment(
                            FragmentType.JOB_MAKE_MAIN_FRAGMENT,
                            false, null, true);
                break;
            case R.id.rl_id_home_main_view_item8:
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_HOME_ITEM8);
                // Same login-gated pattern, with the share-job screen's ordinal.
                if (checkLogin(FragmentType.SHARE_JOB_CREATE_JOB.ordinal()))
                    navigator.showFragment(
                            FragmentType.SHARE_JOB_CREATE_JOB,
                            false, null, true);
                break;
            case R.id.ll_id_location_city_view_layout:
                navigator.showFragment(FragmentType.CITYLISTFRAGMENT, false, null,
                        true);
                break;
            case R.id.ll_id_sign_in_view_layout:
            {
                handleSignIn();
            }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the waiting dialog and asks HomeRequestManager to cancel the requests tagged
     * FRAGMENT_TAG, so their replies are not handled by this screen.
     */
    @Override
    public void BackEvent()
    {
        dismissWaitingDialog2();
        HomeRequestManager.getInstance(activity).cancelRequestByTag(
                FRAGMENT_TAG);
    }

    private void dismissWaitingDialog2()
    {
        if (waitingDialog != null)
        {
            waitingDialog.dismiss();
        }
    }

    /**
     * The activity's TAG3 badge is hidden first, so a null state leaves it hidden; otherwise the
     * bar's badge and the activity's badge are both set from isHaveMsg.
     */
    private void updateMessageState(MessageManager.MessageState state)
    {
        activity.setTagMsgVisible(HomeBottomTagView.HomeTag.TAG3, false);
        if (state != null)
        {
            // For a logged-out account cleanExceptInformation is applied to the state before
            // isHaveMsg is read.
            if (AccountManager.getInstance(activity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS)
            {
                state.cleanExceptInformation();
            }

            if (state.isHaveMsg())
            {
                if (bottomTagView != null)
                {
                    bottomTagView.setMsgVisible(
                            HomeBottomTagView.HomeTag.TAG3, true);
                }
                activity.setTagMsgVisible(HomeBottomTagView.HomeTag.TAG3, true);
            } else
            {
                if (bottomTagView != null)
                {
                    bottomTagView.setMsgVisible(
                            HomeBottomTagView.HomeTag.TAG3, false);
                }
                activity.setTagMsgVisible(HomeBottomTagView.HomeTag.TAG3, false);
            }
        }
    }

    /**
     * The pending tag is set before checkLogin(0); if login is needed it stays 1 so
     * dismissWaitingDialog can resume the sign-in, and if not it is cleared at once.
     */
    private void handleSignIn()
    {
            HomeDataManager.getInstance(activity).setMainLastOperationTag(
                    OPERATION_SIGN_IN);
            if (checkLogin(0))
            {
                HomeDataManager.getInstance(activity).setMainLastOperationTag(-1);
                // Already signed accounts are sent to the mall screen instead of signing in again.
                if (AccountManager.getInstance(activity).getSign() == AccountManager.SIGN_YES)
                {
                    navigator.showFragment(FragmentType.MALL_MAIN_FRAGMENT, false, null,
                            true);
                } else
                {
                    requestSignIn2();
                }
            }
    }

    /**
     * requestSignIn reports whether the request was issued; only then is the waiting dialog shown,
     * and the 40201 or 40202 reply dismisses it.
     */
    private void requestSignIn2()
    {
        MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_SIGN_IN);
        boolean success = HomeRequestManager.getInstance(activity)
                .requestSignIn(FRAGMENT_TAG);
        if (success)
        {
            if (waitingDialog != null) waitingDialog.show();
        } else
        {
            // When the request could not be issued, no reply will arrive, so the dialog is
            // dismissed here and a network error toast shown.
            dismissWaitingDialog2();
            Toast.makeText(
                    activity,
                    getResources().getString(R.string.network_error_string),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Three states: logged in and unsigned (white text, gold icon), logged in and signed (60%
     * white text, transparent icon), and logged out (plain sign-in text, no amount).
     */
    private void updateSignInView()
    {
        if (signInNameView == null
                || signInIconView == null || signInNumView == null)
        {
            return;
        }

        if (AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS)
        {
            if (AccountManager.getInstance(activity).getSign() == AccountManager.SIGN_NO)
            {
                signInNameView.setText(getResources()
                        .getString(R.string.todate_sign_in));
                signInNameView.setTextColor(getResources().getColor(R.color.color_text_white));
                signInIconView.setImageResource(R.mipmap.gold_ico);
                // Example: a sign amount of 5 shows "+5"; an amount of 0 or below shows nothing.
                if (AccountManager.getInstance(activity).getSignAmount() > 0) {
                    signInNumView.setText("+" + AccountManager.getInstance(activity).getSignAmount());
                } else {
                    signInNumView.setText("");
                }
                signInNumView.setTextColor(getResources().getColor(R.color.color_text_white));
            } else
            {
                signInNameView.setText(getResources()
                        .getString(R.string.tomorrow_sign_in));
                signInNameView.setTextColor(getResources().getColor(R.color.color_text_white_60));
                signInIconView.setImageResource(R.mipmap.gold_ico_transparent);
                if (AccountManager.getInstance(activity).getSignAmount() > 0) {
                    signInNumView.setText("+" + AccountManager.getInstance(activity).getSignAmount());
                } else {
                    signInNumView.setText("");
                }
                signInNumView.setTextColor(getResources().getColor(R.color.color_text_white_60));
            }
        } else
        {
            signInNameView.setText(getResources().getString(
                    R.string.sign_in));
            signInNameView.setTextColor(getResources().getColor(R.color.color_text_white));
            signInIconView.setImageResource(R.mipmap.gold_ico);
            signInNumView.setText("");
        }
    }

    @Override
    public void onDestroy()
    {
        // The scroll thread sees this after its current one-second sleep and exits; the city
        // prompt is dismissed so it does not outlive the fragment.
        autoScrollEnabled = false;
        if (waitingDialog11 != null)
        {
            waitingDialog11.dismiss();
            waitingDialog11 = null;
        }
        super.onDestroy();
    }

    /**
     * Item7's info text is empty when logged out or when the cached count is below 1; otherwise
     * the count is placed in a fixed sentence, e.g. 3 yields that sentence with 3.
     */
    private void updateTodayNewCount()
    {
        if (item7InfoView != null)
        {
            if (AccountManager.getInstance(activity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS)
            {
                item7InfoView.setText("");
            } else
            {
                final int num = HomeDataManager.getInstance(activity)
                        .getJobMakeNum();
                if (num < 1)
                {
                    item7InfoView.setText("");
                } else
                {
                    item7InfoView.setText("今日新增" + num + "条");
                }
            }
        }
    }

    final void updateCityName()
    {
        if (cityNameView != null)
        {
            String name = AccountManager.getCityName();
            // A null or empty saved name is replaced by a fixed default name and id 100, both
            // written back to AccountManager so later reads agree with what is shown.
            if (name == null || name.length() < 1)
            {
                name = "北京";
                AccountManager.setCityName("北京");
                AccountManager.setCityId(100);
            }
            cityNameView.setText(name);
        }
    }

    /**
     * Shows a toast with a gold icon; with a sign-in count above 0 the text is the success-info
     * string, the count and the gold string, otherwise the plain success string.
     */
    private void showSignInToast()
    {
        int num = HomeDataManager.getInstance(activity).getSignInNum();
        String string = getString(R.string.sign_in_success);
        if (num > 0)
        {
            string = getString(R.string.sign_in_success_info) + num +
                    getString(R.string.gold);
        }
        View view = layoutInflater.inflate(R.layout.ico_left_toast_view, contentView,
                false);
        // If the custom view cannot be inflated, a plain text toast with the same message is shown
        // instead.
        if (view == null)
        {
            Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
        } else
        {
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_id_ico_left_toast_view_ico);
            if (imageView != null)
            {
                imageView.setImageResource(R.mipmap.gold);
            }
            TextView textView = (TextView) view.findViewById(R.id.tv_id_ico_left_toast_view_text);
            if (textView != null)
            {
                textView.setText(string);
            }

            // The custom toast is built on the application context.
            Toast toast = new Toast(activity.getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * Returns true when logged in; otherwise opens the login screen and returns false. A negative
     * fragmentTag sends no bundle, any other value is passed as "fragmentTag", e.g. handleSignIn
     * passes 0 and item7 passes JOB_MAKE_MAIN_FRAGMENT.ordinal().
     */
    private boolean checkLogin(int fragmentTag)
    {
        boolean login = true;
        Bundle bundle = null;
        if (fragmentTag >= 0)
        {
            bundle = new Bundle();
            bundle.putInt("fragmentTag", fragmentTag);
        }

        if (AccountManager.getInstance(activity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS)
        {
            navigator.showFragment(FragmentType.LOGIN, false, bundle,
                    false);
            login = false;
        }
        return login;
    }

    /**
     * TAG1 is this screen, so selecting it does nothing; TAG2 and TAG3 update both this bar and
     * the activity's, call onTagSwitched and show the job or "my" screen.
     */
    class TagSwitchListener implements OnTagSelectedListener
    {
        @Override
        public void onTagSelected(HomeTag tag)
        {
            switch (tag)
            {
                case TAG1:
                    //点击到首页，啥都不干
                    break;
                case TAG2:
                    // Nothing switches when the bar view is missing from the layout.
                    if (bottomTagView != null)
                    {
                        bottomTagView.setSelectedTag(HomeTag.TAG2);
                        activity.setSelectedTag(HomeTag.TAG2);
                        activity.onTagSwitched();
                        navigator.showFragment(FragmentType.HOME_JOB_FRAGMENT, false,
                                null, true);
                    }
                    break;
                case TAG3:
                    if (bottomTagView != null)
                    {
                        bottomTagView.setSelectedTag(HomeTag.TAG3);
                        activity.setSelectedTag(HomeTag.TAG3);
                        activity.onTagSwitched();
                        navigator.showFragment(FragmentType.HOME_MY_FRAGMENT, false, null,
                                true);
                    }
                    break;
            }

        }
    }

    /**
     * Forwards MessageManager changes to updateMessageState; registered in createView and removed
     * in clearHandler.
     */
    private class MessageStateListener implements MessageManager.MessageManagerCallBack
    {
        @Override
        public void onMessageStateChanged(MessageManager.MessageState state)
        {
            updateMessageState(state);
        }
    }

    /**
     * Compares a located city with the saved one and offers to switch when they differ.
     */
    class CityLocationListener implements LocationHelper.LocationListener
    {
        private CityLocationListener()
        {
        }

        @Override
        public void onLocationReceived(BDLocation location)
        {
            if (location != null && location.getCity() != null)
            {
                locatedCity = location.getCity();
                // Names of two or more characters lose their last character before lookup; e.g. a
                // three-character name is looked up by its first two characters.
                if (locatedCity.length() >= 2)
                {
                    locatedCity = locatedCity
                            .substring(0, locatedCity.length() - 1);
                    RegionSetting regionSetting = DataCompnentManager.getInstance(activity).getRegionSetting();
                    if (regionSetting != null)
                    {
                        locatedCityId = regionSetting.getCityId(locatedCity);
                        // The prompt appears only for an id of 1 or more that the region setting
                        // knows and that differs from the saved city id.
                        if (locatedCityId >= 1
                                && locatedCityId != AccountManager.getCityId())
                        {
                            try
                            {
                                // A dialog with a cancel button and a centre switch button; any
                                // exception while building or showing it is caught and printed.
                                waitingDialog11 = new LoadingDialog(activity,
                                        LoadingDialog.DialogStyle.Dialog_TextBtn, "城市定位提示",
                                        "当前定位城市是" + locatedCity + "是否切换？",
                                        0/* icoId */,
                                        getString(R.string.string_cancel), null,
                                        "切换");
                                waitingDialog11.setListener(new LoadingDialog.DialogListener()
                                {

                                    @Override
                                    public void OnCancel(LoadingDialog dialog)
                                    {
                                        waitingDialog11.dismiss();
                                    }

                                    @Override
                                    public void OnSure(LoadingDialog dialog)
                                    {
                                        // Confirming saves the located city, refreshes the header
                                        // and re-issues the hot-word and job-count requests after
                                        // the city has changed.
                                        waitingDialog11.dismiss();
                                        waitingDialog11 = null;
                                        AccountManager.setCityName(locatedCity);
                                        AccountManager.setCityId(locatedCityId);
                                        updateCityName();
                                        final HomeRequestManager requestManager = HomeRequestManager.getInstance(activity);
                                        requestManager.requestHotWordList();
                                        requestManager.requestGetJobMakeNum(FRAGMENT_TAG);
                                    }
                                });
                                waitingDialog11.show();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Static and holding the fragment through a WeakReference, so queued messages do not keep it
     * alive; messages arriving after it is collected are dropped.
     */
    public static class MainHandler extends Handler
    {
        private WeakReference<HomeMainFragment> fragmentRef;

        public MainHandler(HomeMainFragment fragment)
        {
            fragmentRef = new WeakReference<HomeMainFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            HomeMainFragment mOuter = fragmentRef.get();
            if (mOuter != null)
            {
                // A non-zero arg2 marks an error reply; only arg1 40002 is acted on, other errors
                // are ignored.
                if (msg.arg2 != 0)
                {
                    String result = null;
                    // msg.obj is used as the toast text only when it is a String, otherwise the
                    // toast gets null.
                    if (msg.obj instanceof String)
                    {
                        result = (String) msg.obj;
                    }
                    // network error
                    if (msg.arg1 == 40002)
                    {
                        mOuter.dismissWaitingDialog2();
                        Toast.makeText(
                                mOuter.activity,
                                result,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    switch (msg.what)
                    {
                        // banner data received
                        case HomeRequestManager.GET_BANNER_SUCCESS:
                            // Retries the banner build now that data has arrived; initBanner's
                            // guard makes this a no-op if it was already built.
                            mOuter.initBanner(mOuter.contentView);
                            break;
                        case MSG_BANNER_SCROLL:
                            if (mOuter.bannerScroller != null &&
                                    mOuter.bannerPager != null)
                            {
                                // This step scrolls over 350 ms, after which the duration drops to
                                // 100 ms; the post-increment passes bannerPosition before raising
                                // it by one.
                                mOuter.bannerScroller.setScrollDuration(350);
                                mOuter.bannerPager.setCurrentItem(mOuter.bannerPosition++);
                                mOuter.bannerScroller.setScrollDuration(100);
                            }
                            break;
                        // sign-in succeeded
                        case 40201:
                            mOuter.dismissWaitingDialog2();
                            mOuter.showSignInToast();
                            mOuter.updateSignInView();
                            break;
                        // sign-in failed
                        case 40202:
                            mOuter.dismissWaitingDialog2();
                            // The failure text is shown only when the reply carries a String.
                            if (msg.obj instanceof String)
                            {
                                String string = (String) msg.obj;
                                Toast.makeText(
                                        mOuter.activity,
                                        string,
                                        Toast.LENGTH_SHORT).show();
                            }
                            break;
                        // today's new job count received
                        case 40301:
                            mOuter.updateTodayNewCount();
                            break;
                        case MSG_LOAD_DATA:
                            mOuter.dismissWaitingDialog();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Reports Integer.MAX_VALUE pages so paging looks endless; each position maps to a real view
     * by position % bannerViews.size(), e.g. with 3 views position 302 shows view 2.
     */
    public class AdvAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // The page key is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {

        }

        @Override
        public Object instantiateItem(View container, int position)
        {
            // The same View serves many positions and a View can have one parent only, so it is
            // detached from any previous parent before being added at index 0.
            if (bannerViews.get(position % bannerViews.size()).getParent() != null)
            {
                ((ViewPager) bannerViews.get(position % bannerViews.size()).getParent()).removeView(bannerViews
                        .get(position % bannerViews.size()));
            }
            ((ViewPager) container).addView(bannerViews
                    .get(position % bannerViews.size()), 0);
            return bannerViews.get(position % bannerViews.size());
        }

        @Override
        public void finishUpdate(View container)
        {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader)
        {

        }

        @Override
        public Parcelable saveState()
        {
            return null;
        }

        @Override
        public void startUpdate(View container)
        {

        }

    }

    public class GuidePageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Keeps bannerPosition in step with manual swipes so the next auto-scroll continues
            // from the page shown.
            bannerPosition = position;
            // The highlighted dot is position modulo the dot count, e.g. with 3 dots position 301
            // highlights dot 1 and the others get the plain image.
            int pos = position % pageIndicators.length;
            for (int i = 0; i < pageIndicators.length; i++)
            {
                pageIndicators[pos]
                        .setImageResource(R.mipmap.banner_blue_round);
                if (pos == i)
                {
                } else
                {
                    pageIndicators[i].setImageResource(R.mipmap.banner_round);
                }
            }
        }
    }

    /**
     * Synchronized because it is reached from both the MSG_LOAD_DATA path and the
     * GET_BANNER_SUCCESS reply.
     */
    private synchronized void initBanner(ViewGroup parent)
    {
        // initBanner is reached both from the MSG_LOAD_DATA path and when banner data arrives
        // (GET_BANNER_SUCCESS). Whichever call first finds data builds the pager, and later calls return here.
        // When there is no data yet the count stays 0, so a later call can still build it.
        if (bannerInitCount > 0)
        {
            return;
        }
        // Falls back to HomeDataManager's cached list when this field has nothing yet.
        if (bannerDataList == null || bannerDataList.size() < 1)
        {
            bannerDataList = HomeDataManager.getInstance(activity).getBannerDataList();
        }
        if (bannerDataList == null || bannerDataList.size() < 1)
        {
            return;
        }
        // Raised before building, so any later call returns at once even if the build below finds
        // no pager.
        bannerInitCount++;

        bannerPlaceholder = (ImageView) rootView.findViewById(R.id.iv_id_home_main_view_banner_temp_bg);
        bannerPager = (ViewPager) rootView.findViewById(R.id.vp_id_home_main_view_banner);
        if (bannerPager != null)
        {
            try
            {
                // replace the pager's scroller so the scroll speed can be controlled
                Field mScroller = ViewPager.class
                        .getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                bannerScroller = new FixedSpeedScroller(bannerPager
                        .getContext(), new AccelerateInterpolator());
                mScroller.set(bannerPager, bannerScroller);
                // Starts at 0 ms; MSG_BANNER_SCROLL sets 350 ms for each automatic step and 100 ms
                // afterwards.
                bannerScroller.setScrollDuration(0);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            if (createBannerViews(parent))
            {
                ViewGroup group = (ViewGroup) rootView
                        .findViewById(R.id.ll_id_home_main_view_viewGroup);
                // One dot per banner, 14 by 10 dp with 2 dp padding on each side, converted to
                // pixels; the first dot starts highlighted.
                pageIndicators = new ImageView[bannerViews.size()];
                int imgWidth = DensityUtils.dip2px(activity, 14f);
                int imgHeight = DensityUtils.dip2px(activity, 10f);
                int pad = DensityUtils.dip2px(activity, 2f);
                for (int i = 0; i < bannerViews.size(); i++)
                {
                    ImageView imageView = new ImageView(activity);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(imgWidth,
                            imgHeight));
                    imageView.setPadding(pad, 0, pad, 0);
                    pageIndicators[i] = imageView;
                    if (i == 0)
                    {
                        pageIndicators[i].setImageResource(R.mipmap.banner_blue_round);
                    } else
                    {
                        pageIndicators[i].setImageResource(R.mipmap.banner_round);
                    }
                    if (group != null)
                    {
                        group.addView(pageIndicators[i]);
                    }
                }

                bannerPager.setAdapter(new AdvAdapter());
                bannerPager.setOnPageChangeListener(new GuidePageChangeListener());
                // Starting at size * 100 lets the user swipe backwards as well, and the remainder
                // is 0 so the first banner and first dot match, e.g. 4 banners start at 400.
                bannerPosition = bannerViews.size() * 100;
                bannerPager.setCurrentItem(bannerPosition, false);
                // Returns false so the pager still receives the touch; the listener only pauses
                // auto-scroll from finger down to finger up.
                bannerPager.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                bannerVisible = false;
                                break;
                            case MotionEvent.ACTION_UP:
                                bannerVisible = true;
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                // Sleeps one second per turn and posts MSG_BANNER_SCROLL while scrolling is
                // enabled and no finger is down; the loop ends only when onDestroy clears
                // autoScrollEnabled.
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        while (autoScrollEnabled)
                        {
                            pauseOneSecond();
                            if (autoScrollEnabled && bannerVisible)
                            {
                                handler.sendEmptyMessage(MSG_BANNER_SCROLL);
                            }
                        }
                    }
                }).start();
                // The placeholder image is hidden once the pager has real views.
                if (bannerPlaceholder != null)
                {
                    bannerPlaceholder.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Clears bannerViews, inflates one view per data item, wires each to a BannerClickListener,
     * collects its image view and then starts image loading; returns true whenever the data list
     * is non-empty.
     */
    private boolean createBannerViews(ViewGroup parent)
    {
        boolean success = false;
        if (bannerDataList != null && bannerDataList.size() >= 1)
        {
            if (bannerViews == null)
            {
                bannerViews = new ArrayList<View>();
            }
            bannerViews.clear();
            for (int i = 0; i < bannerDataList.size(); i++)
            {
                View view = layoutInflater.inflate(R.layout.homepage_pic_view, parent,
                        false);
                view.setOnClickListener(new BannerClickListener());
                bannerViews.add(view);
                final NetworkImageView imgView = (NetworkImageView) view
                        .findViewById(R.id.homepage_bander_pic);
                if (imgView != null)
                {
                    // Each image view shows a default image until its URL loads.
                    imgView.setDefaultImageResId(R.mipmap.banner_temp);
                }
                // A missing image view is still added as null so bannerImageViews keeps the same
                // indexes as bannerDataList.
                bannerImageViews.add(imgView);
            }

            loadBannerImages();
            success = true;
        }

        return success;
    }

    /**
     * Finds the tapped view's index by identity in bannerViews and uses it as the data index for
     * onBannerClick.
     */
    private class BannerClickListener implements android.view.View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (bannerViews != null)
            {
                for (int i = 0; i < bannerViews.size(); i++)
                {
                    if (bannerViews.get(i) == v)
                    {
                        MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_BANNER);
                        onBannerClick(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs only when there are at least as many image views as data entries; each URL is loaded
     * through the shared Volley ImageLoader, and entries with a null view, item or URL keep the
     * default image.
     */
    private void loadBannerImages()
    {
        if (bannerDataList != null && bannerDataList.size() >= 1 &&
                bannerImageViews != null
                && bannerImageViews.size() >= bannerDataList.size())
        {
            for (int i = 0; i < bannerDataList.size(); i++)
            {
                NetworkImageView imgView = bannerImageViews.get(i);
                HomeBannerData banner = bannerDataList.get(i);
                if (imgView != null && banner != null
                        && banner.getImageurl() != null)
                {
                    imgView.setImageUrl(
                            banner.getImageurl(),
                            NetworkHelper.getInstance().getImageLoader());
                }
            }
        }
    }

    /**
     * Called only from the scroll thread; an interrupt is printed and the loop simply runs on.
     */
    final void pauseOneSecond()
    {
        try
        {
            Thread.sleep(1000);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    private void onBannerClick(int position)
    {
        if (bannerDataList != null || bannerDataList.size() > position)
        {
            final HomeBannerData data = bannerDataList.get(position);
            if (data != null)
            {
                // Network banners open the web view after storing their title and URL statically
                // on WebViewDefaultFragment, and only when the URL is non-empty and the title
                // non-null.
                if (data.getType() == HomeBannerData.BANNER_TYPE_NET)
                {
                    if (data.getOpenurl() != null &&
                            data.getOpenurl().length() > 0
                            && data.getTitle() != null)
                    {
                        WebViewDefaultFragment.setTitle(data.getTitle());
                        WebViewDefaultFragment.setUrl(data.getOpenurl());
                        navigator.showFragment(
                                FragmentType.WEBVIEW_DEFAULT_FRAGMENT,
                                false, null,
                                true);
                    }
                } else
                {
                    // Other banners are matched on their parameters string; share-job and
                    // recruitment need login and pass their ordinal, mall, information and mission
                    // open directly, and unknown values do nothing.
                    if (data.getParameters() != null &&
                            data.getParameters().length() > 0)
                    {
                        if (data.getParameters().equals(
                                HomeBannerData.BANNER_SHARE_JOB_CREATE_JOB))
                        {
                            if (checkLogin(FragmentType.SHARE_JOB_CREATE_JOB
                                    .ordinal()))
                                navigator.showFragment(
                                        FragmentType.SHARE_JOB_CREATE_JOB,
                                        false, null, true);
                        } else if (data.getParameters().equals(
                                HomeBannerData.BANNER_RECURITMENT_MAIN_FRAGMENT))
                        {
                            if (checkLogin(FragmentType.RECURITMENT_MAIN_FRAGMENT
                                    .ordinal()))
                                navigator.showFragment(
                                        FragmentType.RECURITMENT_MAIN_FRAGMENT,
                                        false, null, true);
                        } else if (data.getParameters().equals(
                                HomeBannerData.BANNER_MALL_MAIN_FRAGMENT))
                        {
                            navigator.showFragment(FragmentType.MALL_MAIN_FRAGMENT,
                                    false, null, true);
                        } else if (data.getParameters().equals(
                                HomeBannerData.BANNER_INFORMATION_MESSAGE_FRAGMENT))
                        {
                            navigator.showFragment(
                                    FragmentType.INFORMATION_MESSAGE_FRAGMENT,
                                    false, null, true);
                        } else if (data.getParameters().equals(
                                HomeBannerData.BANNER_MALL_MISSION_FRAGMENT))
                        {
                            navigator.showFragment(FragmentType.MALL_MISSION_FRAGMENT,
                                    false, null, true);
                        }
                    }
                }
            }
        }
    }
}
