/*
 * Builds and runs the mall home screen. It shows a pull-to-refresh goods list, the user's avatar
 * and nickname or a login button, a daily sign-in panel, a consecutive sign-in counter, and links
 * to income/expense details, missions and a gold rules web page. createView inflates the layout
 * and wires the listeners. onResume3 shows a waiting dialog, starts a background runnable and
 * resumes any sign-in left pending before a login. A pending sign-in is kept as an operation tag
 * in MallDataManager: onSignInClicked sets it, and it is cleared once the user is logged in, on
 * resume and on back press.
 */
package lhzy.com.bluebee.mainui.mall;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.config.AnalyticsEvents;
import lhzy.com.bluebee.config.ApiConfig;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.mall.MallAdapterLvMainGoods;
import lhzy.com.bluebee.m.mall.MallDataManager;
import lhzy.com.bluebee.m.mall.MallManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.mainui.webview.WebViewDefaultFragment;
import lhzy.com.bluebee.network.NetworkHelper;
import lhzy.com.bluebee.widget.FooterListView;
import lhzy.com.bluebee.widget.RoundNetworkImageView;
import lhzy.com.bluebee.widget.WaitingDialog;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

/**
 * Handles clicks on the avatar, login button, gold rule link and sign-in panel itself, and
 * receives pull-to-refresh callbacks through onRefresh; the navigation buttons use
 * NavClickListener instead.
 */
public class MallMainFragment extends BaseFragment implements View.OnClickListener,PullRefreshLayout.RefreshListener {
    public static final String TAG = MallMainFragment.class.getName();
    View errorView;
    PullRefreshLayout refreshLayout;
    private TextView loginButton;
    private LinearLayout infoLayout;
    private RelativeLayout incomeExpButton;
    private RelativeLayout missionButton;
    private FooterListView goodsListView;
    MallAdapterLvMainGoods goodsAdapter;
    MallManager mallManager;
    private TextView signInTitleView;
    private ImageView signInIconView;
    private TextView signInNumView;

    /**
     * Value stored in MallDataManager as the last operation tag to mark a sign-in waiting for the
     * user to log in; -1 is used throughout to mean no pending operation.
     */
    private static final int SIGN_IN_OPERATION_TAG = 1;

    /**
     * Kept from createView so showSignInSuccessToast can later inflate its toast layout against
     * the same parent without attaching it.
     */
    private ViewGroup container;


    public static final int REQUEST_CODE_2002 = 2002;
    public static final int REQUEST_CODE_2003 = 2003;
    public static final int REQUEST_CODE_2004 = 2004;
    public static final int REQUEST_CODE_2005 = 2005;

    public MallMainFragment() {
        // The handler is created at construction, before createView, so it already exists when
        // createView hands it to MallManager.
        handler= new MallMainHandler(this);
    }




    @Override
    public void createView(ViewGroup container) {
        pageName = "MallMainFragment";
        this.container = container;
        AccountManager.updateSignTime();
        mallManager = MallManager.getInstance(activity);
        // MallManager is obtained through getInstance, so it is given this fragment's handler each
        // time the view is built, and handlerHolder is pointed at that manager.
        mallManager.setHandler(handler);
        handlerHolder = mallManager;
        rootView = layoutInflater.inflate(R.layout.mall_main, container, false);

        TextView tv = (TextView) rootView.findViewById(R.id.titlebar_title);
        if (null != tv) {
            tv.setText(activity.getResources().getString(R.string.mall_main_title_txt));
        }
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        ll.setOnClickListener(new NavClickListener());

        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.mall_main_listview);
        refreshLayout.setOnRefreshListener(this);
        goodsListView = (FooterListView) rootView.findViewById(R.id.recruitment_mgr_list);
        if (null != goodsListView) {
            // ListView.setDividerHeight takes pixels, so the gap between goods rows is 10 px
            // whatever the screen density.
            goodsListView.setDividerHeight(10);
            goodsListView.setBackgroundResource(R.color.color_bg_gray);
        }
        goodsAdapter = new MallAdapterLvMainGoods(activity);
        // The adapter is given the list returned by the manager; pull-to-refresh goes back through
        // the same manager in onRefresh.
        goodsAdapter.setList(mallManager.getMainGoodsList());
        goodsListView.setAdapter(goodsAdapter);
        goodsListView.setOnItemClickListener(new MallGoodsItemClickListener(this));
        // The refresh layout is told which child list it wraps after the list has its adapter and
        // item listener.
        refreshLayout.setChildListView(goodsListView);

        errorView = rootView.findViewById(R.id.list_error_view);
        TextView tipView = (TextView) errorView.findViewById(R.id.tv_id_error_view_title);
        tipView.setText("木有数据哦~");





        incomeExpButton = (RelativeLayout) rootView.findViewById(R.id.mall_layout1_leftbtn);
        if (null != incomeExpButton) {
            incomeExpButton.setOnClickListener(new NavClickListener());
        }

        missionButton = (RelativeLayout) rootView.findViewById(R.id.mall_layout2_rightbtn);
        if (null != missionButton) {
            missionButton.setOnClickListener(new NavClickListener());
        }


        RoundNetworkImageView iconView = (RoundNetworkImageView) rootView.findViewById(R.id.mall_info_icon);
        if(iconView != null) {
            iconView.loadImage(AccountManager.getUserInfo().getPhoto(), NetworkHelper.getInstance().getImageLoader());
            iconView.setOnClickListener(this);
            iconView.setRoundImageFlag(true);
            iconView.setDefaultImageResId(R.mipmap.home_my_def_head);
        }

        TextView nameView = (TextView) rootView.findViewById(R.id.mall_info_name);
        // A null or empty nickname both fall back to the "please log in" text, so a logged-in user
        // without a nickname also sees it.
        if ( (AccountManager.getUserInfo().getNickName() !=null) && (AccountManager.getUserInfo().getNickName().length()!=0 )) {
            nameView.setText(AccountManager.getUserInfo().getNickName());
        } else {
            nameView.setText("请登录");
        }


        loginButton = (TextView) rootView.findViewById(R.id.mall_login_btn);
        if(loginButton != null)
            loginButton.setOnClickListener(this);

        infoLayout = (LinearLayout) rootView.findViewById(R.id.mall_info_layout);


        TextView goldRule = (TextView) rootView.findViewById(R.id.mall_gold_rule);
        if(goldRule != null)
            goldRule.setOnClickListener(this);

        // showSignedDays looks its view up in rootView, so it has to run after the layout is
        // inflated above.
        showSignedDays();

        // The dialog only exists after createView; onResume3 calls show on it without a null
        // check, so createView must have run before any resume.
        waitingDialog = new WaitingDialog.LoadingDialog(activity, WaitingDialog.LoadingDialog.DialogStyle.Dialog_OnlyWaiting,
                null, null, 0, null, null, null);

        LinearLayout linearLayoutSignIn = (LinearLayout) rootView.findViewById(R.id.ll_id_sign_in_view_layout);
        if (null != linearLayoutSignIn) {
            linearLayoutSignIn.setOnClickListener(this);
        }
        signInTitleView = (TextView) rootView.findViewById(R.id.tv_id_sign_in_view_name);
        signInIconView = (ImageView) rootView.findViewById(R.id.iv_id_sign_in_view_ico);
        signInNumView = (TextView) rootView.findViewById(R.id.tv_id_sign_in_view_num);

        // Both calls read the current account state, so the panel and the login/info area match
        // the login status when the view is first built.
        refreshSignInView();
        updateLoginViews();
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    @Override
    public void onResume3() {
        // The dialog is shown before the runnable thread starts, and this fragment is passed to
        // the runnable.
        waitingDialog.show();
        new Thread(new MallMainResumeRunnable(this)).start();

        // continue a sign-in that was interrupted by the login page
        int lastOperationTag = MallDataManager.getInstance(activity).getMainLastOperationTag();
        // The tag is reset before acting on it, so a pending sign-in is resumed at most once. For
        // example, a tag of 1 read here becomes -1 in storage even if startSignIn then fails with
        // a network error.
        MallDataManager.getInstance(activity).setMainLastOperationTag(-1);
        switch (lastOperationTag) {
            case SIGN_IN_OPERATION_TAG: {
                // If the account already reports SIGN_YES after the login, only a "signed in"
                // toast is shown and no second sign-in request is sent.
                if (AccountManager.getInstance(activity).getSign() ==
                        AccountManager.SIGN_YES) {
                    Toast.makeText(activity, getString(R.string.sign_in_ed), Toast.LENGTH_SHORT).show();
                } else {
                    startSignIn();
                }
            }
            break;
        }
        // The analytics event is sent on every resume, whether or not a pending operation was
        // found.
        MobclickAgent.onEvent(activity,
                AnalyticsEvents.EVENT_MALL_MAIN);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        // Clearing the tag on back means leaving this screen never resumes a sign-in later;
        // returning false leaves the back press unconsumed.
        MallDataManager.getInstance(activity).setMainLastOperationTag(-1);
        return false;
    }


    @Override
    public void onClick(View v) {

        // The avatar and login button only route to the login check; when the user is already
        // logged in, the click does nothing more.
        switch (v.getId()) {
            case R.id.mall_info_icon:
                checkLoggedIn();
                break;
            case R.id.mall_login_btn:
                checkLoggedIn();
                break;

            case R.id.mall_gold_rule:
                // The web view fragment's title and URL are set through static setters before
                // navigating, so they must be set before showFragment is called.
                WebViewDefaultFragment.setTitle("金币规则");
                WebViewDefaultFragment.setUrl(ApiConfig.GOLD_RULE_URL);
                navigator.showFragment(FragmentNavigator.FragmentType.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
                break;
            case R.id.ll_id_sign_in_view_layout:
                onSignInClicked();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Only the request is sent here; the list and the refresh indicator are not touched in
        // this method.
        mallManager.sendRequestForMallGoodsListRefresh();
    }

    /**
     * Package-private and null-checked, since it can be called from this package even when
     * createView has not created the dialog.
     */
    final void dismissWaitingDialog() {
        if (null != waitingDialog) {
            waitingDialog.dismiss();
        }
    }

    private void onSignInClicked() {
        // remember the pending sign-in so it can resume after a login
        MallDataManager.getInstance(activity).setMainLastOperationTag(SIGN_IN_OPERATION_TAG);
        // Logged in: the tag set just above is cleared at once, and a request is sent only if the
        // account is not yet signed. Not logged in: checkLoggedIn opens the login page and the tag
        // stays 1, so onResume3 resumes the sign-in on return.
        if (checkLoggedIn()) {
            MallDataManager.getInstance(activity).setMainLastOperationTag(-1);
            if (AccountManager.getInstance(activity).getSign() != AccountManager.SIGN_YES) {
                startSignIn();
            }
        }
    }

    private void startSignIn() {
        // The boolean is whether the request could be sent. On true the waiting dialog is shown.
        // On false, only a network error toast appears and no dialog is shown.
        boolean httpRequestResult = MallManager.getInstance(activity).requestSignIn(MallMainFragment.TAG);
        if (httpRequestResult) {
            if (null != waitingDialog) {
                waitingDialog.show();
            }
        } else {
            Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Picks one of three panel states: logged in and not yet signed (white text, solid gold icon),
     * logged in and already signed (60% white text, transparent icon), or logged out (plain
     * sign-in text). The amount shows with a plus sign only when it is positive, e.g. 5 gives "+5"
     * and 0 gives empty text.
     */
    final void refreshSignInView() {
        // Nothing is updated unless all three views were found in the layout.
        if ((null != signInTitleView) && (null != signInIconView) && (null != signInNumView)) {

            if (AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                if (AccountManager.getInstance(activity).getSign() == AccountManager.SIGN_NO) {
                    signInTitleView.setText(getResources().getString(R.string.todate_sign_in));
                    signInTitleView.setTextColor(getResources().getColor(R.color.color_text_white));

                    signInIconView.setImageResource(R.mipmap.gold_ico);

                    if (AccountManager.getInstance(activity).getSignAmount() > 0) {
                        signInNumView.setText("+" + AccountManager.getInstance(activity).getSignAmount());
                    } else {
                        signInNumView.setText("");
                    }
                    signInNumView.setTextColor(getResources().getColor(R.color.color_text_white));
                } else {
                    signInTitleView.setText(getResources().getString(R.string.tomorrow_sign_in));
                    signInTitleView.setTextColor(getResources().getColor(R.color.color_text_white_60));

                    signInIconView.setImageResource(R.mipmap.gold_ico_transparent);

                    if (AccountManager.getInstance(activity).getSignAmount() > 0) {
                        signInNumView.setText("+" + AccountManager.getInstance(activity).getSignAmount());
                    } else {
                        signInNumView.setText("");
                    }
                    signInNumView.setTextColor(getResources().getColor(R.color.color_text_white_60));
                }
            } else {
                signInTitleView.setText(getResources().getString(R.string.sign_in));
                signInTitleView.setTextColor(getResources().getColor(R.color.color_text_white));
                signInIconView.setImageResource(R.mipmap.gold_ico);
                signInNumView.setText("");
            }
        }
    }

    /**
     * Returns true only for LOGIN_SUCCESS. Any other status opens the login page, with no bundle,
     * as a side effect before returning false.
     */
    private boolean checkLoggedIn() {
        if (AccountManager.getInstance(activity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
            navigator.showFragment(FragmentNavigator.FragmentType.LOGIN, false, null, false);
            return false;
        } else {
            return true;
        }
    }

    final void showSignInSuccessToast() {
        // The text carries the count only when it is positive. For example, 10 gives the
        // success-info string + "10" + the gold string, while 0 gives the plain success string.
        int goldNum = MallDataManager.getInstance(activity).getSignInNum();
        String str = "";
        if (goldNum > 0) {
            str = getString(R.string.sign_in_success_info) + goldNum + getString(R.string.gold);
        } else {
            str = getString(R.string.sign_in_success);
        }
        // Inflated with the stored container for layout params but not attached; if inflation
        // yields null, a plain text toast is used instead.
        View toastView = layoutInflater.inflate(R.layout.ico_left_toast_view, container, false);
        if (null == toastView) {
            Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
        } else {
            ImageView imageView = (ImageView) toastView.findViewById(R.id.iv_id_ico_left_toast_view_ico);
            if (null != imageView) {
                imageView.setImageResource(R.mipmap.gold);
            }
            TextView textView = (TextView) toastView.findViewById(R.id.tv_id_ico_left_toast_view_text);
            if (null != textView) {
                textView.setText(str);
            }
            // The custom-view toast is built on the application context, not the activity.
            Toast toast = new Toast(activity.getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.show();
        }
    }

    final void showSignedDays() {
        TextView signTimesView = (TextView) rootView.findViewById(R.id.mall_sign_times);
        if (signTimesView != null) {
            // For example, 3 gives "您已连续签到3天"; zero or a negative count clears the text.
            int times = AccountManager.getSignedNum();
            if(times>0)
                signTimesView.setText("您已连续签到" + times + "天");
            else
                signTimesView.setText("");
        }
    }


    /**
     * Logged out shows the login button and hides the info layout; logged in does the reverse.
     * Each view is skipped if it was not found.
     */
    private void updateLoginViews() {
        if (AccountManager.getInstance(activity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
            if (loginButton != null)
                loginButton.setVisibility(View.VISIBLE);
            if (infoLayout != null)
                infoLayout.setVisibility(View.GONE);
        } else {
            if (loginButton != null)
                loginButton.setVisibility(View.GONE);
            if (infoLayout != null)
                infoLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * One listener class serves the title back button, the income/expense details button and the
     * mission button; createView attaches a new instance to each.
     */
    class NavClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_left_btn:
                    navigator.goBack();
                    break;
                case R.id.mall_layout1_leftbtn: {
                    if (AccountManager.getInstance(activity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
                        // open the details page once the login succeeds
                        FragmentNavigator.FragmentType fragment = FragmentNavigator.FragmentType.MALL_INCOM_EXP_DETAILS_FRAGMENT;
                        // ordinal is the constant's position in the enum and is never negative, so
                        // the bundle is always created and carries it under "fragmentTag" to the
                        // login page.
                        int tag = -1;
                        if (null != fragment) {
                            tag = fragment.ordinal();
                        }
                        Bundle bd = null;
                        if (tag >= 0) {
                            bd = new Bundle();
                            bd.putInt("fragmentTag", tag);
                        }
                        navigator.showFragment(FragmentNavigator.FragmentType.LOGIN, false,
                                bd, false);
                    } else {
                        navigator.showFragment(FragmentNavigator.FragmentType.MALL_INCOM_EXP_DETAILS_FRAGMENT,
                                false, null, true);
                    }
                }
                break;
                case R.id.mall_layout2_rightbtn:
                    // The missions page opens without any login check, unlike the details button
                    // above.
                    navigator.showFragment(FragmentNavigator.FragmentType.MALL_MISSION_FRAGMENT, false, null, true);
                    break;
                default:
                    break;
            }
        }
    }


}
