/*
 * Builds the settings screen: it inflates the layout, binds each settings row to its own click
 * listener, and shows or hides the logged-in-only sections according to the AccountManager
 * singleton's login status. The constructor creates a SettingHandler, and createView hands it to
 * AccountManager.setHandler, so replies from account requests reach this fragment. The
 * confirmation dialogs are built before initViews, so the listeners wired there can show them.
 * Each resume sends an automatic login request, and Back always returns to the HOME_MY_FRAGMENT
 * page.
 */
package lhzy.com.bluebee.mainui.setting;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.StorageUtils;
import lhzy.com.bluebee.widget.WaitingDialog;

/**
 * Package-private fields, such as phoneNumberText, cacheSizeText and the dialogs, stay reachable
 * by the separate listener and handler classes in this package, which receive the fragment through
 * their constructors.
 */
public class SettingFragment extends BaseFragment {

    private TextView bindPhoneLabel;
    private TextView messageReminderLabel;
    private TextView clearCacheLabel;
    private TextView versionUpdateLabel;
    private TextView userFeedbackLabel;
    private TextView shareFriendsLabel;
    private TextView useHelpLabel;
    private TextView aboutUsLabel;

    TextView phoneNumberText;
    TextView cacheSizeText;
    private TextView versionText;
    AccountManager accountManager;

    private Button signOutButton;
    private LinearLayout noLoginLayout;
    private LinearLayout noPhoneLayout;
    private View noLoginView;
    private LinearLayout leftButton;

    WaitingDialog.LoadingDialog waitingDialog;
    WaitingDialog.LoadingDialog logoutDialog;
    WaitingDialog.LoadingDialog bindPhoneDialog;
    WaitingDialog.LoadingDialog clearCacheDialog;

    /**
     * The RESULT_ and REQUEST_ codes are public constants with fixed values; their numbers overlap
     * with UserFeedbackFragment's result codes, so they are only distinct within one receiver.
     */
    public final static int RESULT_LOGOUT = 1001;

    public final static int RESULT_BIND_PHONE = 1002;

    public final static int REQUEST_LOGIN = 2001;

    private RelativeLayout resetPasswordRow;
    private RelativeLayout bindPhoneRow;
    private RelativeLayout messageReminderRow;
    private RelativeLayout clearCacheRow;
    private RelativeLayout versionUpdateRow;
    private RelativeLayout userFeedbackRow;
    private RelativeLayout shareFriendsRow;
    private RelativeLayout useHelpRow;
    private RelativeLayout aboutUsRow;
    private TextView resetPasswordLabel;


    /**
     * The handler is created here, before createView, so it already exists when createView
     * registers it with the account manager.
     */
    public SettingFragment() {
        this.handler = new SettingHandler(this);
    }

    @Override
    public void createView(ViewGroup container) {
        this.pageName = "SettingFragment";
        this.rootView = layoutInflater.inflate(R.layout.setting_fragment, container, false);
        // handlerHolder and accountManager point to the same AccountManager singleton; setHandler
        // sends that manager's replies to this fragment's handler.
        this.handlerHolder = AccountManager.getInstance(activity);
        accountManager = AccountManager.getInstance(activity);
        accountManager.setHandler(this.handler);


        this.waitingDialog = new WaitingDialog.LoadingDialog(activity, WaitingDialog.LoadingDialog.DialogStyle.Dialog_OnlyWaiting,
                null, null, 0, null, null, null);
        this.waitingDialog.setDialogListener(new WaitingDialogListener(this));

        this.logoutDialog = new WaitingDialog.LoadingDialog(activity, WaitingDialog.LoadingDialog.DialogStyle.Dialog_TextBtn,
                null, "确定退出吗?", 0, "取消", null, "退出");
        this.logoutDialog.setDialogListener(new LogoutDialogListener(this));

        // The phone number is joined into the message once, when the view is created, so the
        // dialog text does not follow a later change of the bound number.
        this.bindPhoneDialog = new WaitingDialog.LoadingDialog(activity, WaitingDialog.LoadingDialog.DialogStyle.Dialog_TextBtn,
                null, "您已经绑定" + accountManager.getPhoneNumber() + ",\n需要绑定新手机号吗？", 0, "取消", null, "绑定");
        this.bindPhoneDialog.setDialogListener(new BindPhoneDialogListener(this));

        clearCacheDialog = new WaitingDialog.LoadingDialog(activity, WaitingDialog.LoadingDialog.DialogStyle.Dialog_TextBtn,
                null, "是否要清除缓存", 0, "取消", null, "清除");
        clearCacheDialog.setDialogListener(new ClearCacheDialogListener(this));

        this.initViews();
    }

    /**
     * Every row uses the same item layout: the tv_start view holds the row label and the tv_end
     * view holds an optional value (phone number, cache size or version).
     */
    private void initViews() {


        this.noLoginLayout = (LinearLayout) rootView.findViewById(R.id.setting_no_login_ly);
        this.noPhoneLayout = (LinearLayout) rootView.findViewById(R.id.setting_no_phone_ly);
        this.noLoginView = rootView.findViewById(R.id.setting_no_login_view);

        signOutButton = (Button) rootView.findViewById(R.id.account_setting_sign_out);
        this.signOutButton.setOnClickListener(new SignOutClickListener(this));
        ((TextView) rootView.findViewById(R.id.titlebar_title)).setText("通用设置");

        this.resetPasswordRow = (RelativeLayout) rootView.findViewById(R.id.account_setting_reset_password);
        this.resetPasswordRow.setOnClickListener(new ResetPasswordClickListener(this));

        this.bindPhoneRow = (RelativeLayout) rootView.findViewById(R.id.account_setting_bind_phone);
        this.bindPhoneRow.setOnClickListener(new BindPhoneClickListener(this));

        this.messageReminderRow = (RelativeLayout) rootView.findViewById(R.id.account_setting_message_reminder);
        this.messageReminderRow.setOnClickListener(new MessageReminderClickListener(this));

        this.clearCacheRow = (RelativeLayout) rootView.findViewById(R.id.account_setting_clear_cache);
        this.cacheSizeText = (TextView) clearCacheRow.findViewById(R.id.account_userinfo_itme_tv_end);
        // The cache size text is computed once, when the views are built; it is not recalculated
        // when the fragment resumes.
        cacheSizeText.setText(getCacheSize());
        this.clearCacheRow.setOnClickListener(new ClearCacheClickListener(this));

        this.versionUpdateRow = (RelativeLayout) rootView.findViewById(R.id.account_setting_version_update);
        this.versionUpdateRow.setOnClickListener(new VersionUpdateClickListener(this));

        this.userFeedbackRow = (RelativeLayout) rootView.findViewById(R.id.account_setting_user_feedback);
        this.userFeedbackRow.setOnClickListener(new UserFeedbackClickListener(this));

        this.shareFriendsRow = (RelativeLayout) rootView.findViewById(R.id.account_setting_share_friends);
        this.shareFriendsRow.setOnClickListener(new ShareFriendsClickListener(this));

        this.useHelpRow = (RelativeLayout) rootView.findViewById(R.id.account_setting_use_help);
        this.useHelpRow.setOnClickListener(new UseHelpClickListener(this));

        this.aboutUsRow = (RelativeLayout) rootView.findViewById(R.id.account_setting_about_us);
        this.aboutUsRow.setOnClickListener(new AboutUsClickListener(this));


        this.resetPasswordLabel = (TextView) this.resetPasswordRow.findViewById(R.id.account_userinfo_itme_tv_start);
        this.bindPhoneLabel = (TextView) this.bindPhoneRow.findViewById(R.id.account_userinfo_itme_tv_start);
        this.messageReminderLabel = (TextView) this.messageReminderRow.findViewById(R.id.account_userinfo_itme_tv_start);
        this.clearCacheLabel = (TextView) this.clearCacheRow.findViewById(R.id.account_userinfo_itme_tv_start);
        this.versionUpdateLabel = (TextView) this.versionUpdateRow.findViewById(R.id.account_userinfo_itme_tv_start);
        this.userFeedbackLabel = (TextView) this.userFeedbackRow.findViewById(R.id.account_userinfo_itme_tv_start);
        this.shareFriendsLabel = (TextView) this.shareFriendsRow.findViewById(R.id.account_userinfo_itme_tv_start);
        this.useHelpLabel = (TextView) this.useHelpRow.findViewById(R.id.account_userinfo_itme_tv_start);
        this.aboutUsLabel = (TextView) this.aboutUsRow.findViewById(R.id.account_userinfo_itme_tv_start);


        this.resetPasswordLabel.setText(R.string.account_setting_reset_password);
        this.bindPhoneLabel.setText(R.string.account_setting_bind_phone);
        this.messageReminderLabel.setText(R.string.account_setting_message_reminder);
        this.clearCacheLabel.setText(R.string.account_setting_clear_cache);
        this.versionUpdateLabel.setText(R.string.account_setting_version_update);
        this.userFeedbackLabel.setText(R.string.account_setting_user_feedback);
        this.shareFriendsLabel.setText(R.string.account_setting_share_friends);
        this.useHelpLabel.setText(R.string.account_setting_use_help);
        this.aboutUsLabel.setText(R.string.account_setting_about_us);


        this.phoneNumberText = (TextView) this.bindPhoneRow.findViewById(R.id.account_userinfo_itme_tv_end);
        this.cacheSizeText = (TextView) this.clearCacheRow.findViewById(R.id.account_userinfo_itme_tv_end);
        this.versionText = (TextView) this.versionUpdateRow.findViewById(R.id.account_userinfo_itme_tv_end);

        // The two status checks do not cover every case: a status other than LOGIN_FAIL or
        // LOGIN_SUCCESS leaves these views as the layout XML defines them.
        if (accountManager.getLoginStatus() == AccountManager.LoginStatus.LOGIN_FAIL) {
            this.noLoginLayout.setVisibility(View.GONE);
            this.noLoginView.setVisibility(View.GONE);
            this.signOutButton.setVisibility(View.GONE);
        }

        if (accountManager.getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
            // An empty or null number leaves the phone value as the layout sets it, instead of
            // showing a blank or "null".
            if (!TextUtils.isEmpty(accountManager.getPhoneNumber())) {
                phoneNumberText.setText(accountManager.getPhoneNumber());
            }
            this.noLoginLayout.setVisibility(View.VISIBLE);
            this.noLoginView.setVisibility(View.VISIBLE);
            this.signOutButton.setVisibility(View.VISIBLE);

            Log.e("info","----111111----" + accountManager.getLoginWay());
            // noPhoneLayout is shown only for login way 1 and hidden for every other value; this
            // check runs only on a successful login.
            if (accountManager.getLoginWay() == 1) {
                this.noPhoneLayout.setVisibility(View.VISIBLE);
            } else {
                this.noPhoneLayout.setVisibility(View.GONE);
            }
        }

        this.leftButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        this.leftButton.setOnClickListener(new BackClickListener(this));

        // Shows the version with a "v" prefix, for example version "1.2" becomes "v1.2".
        versionText.setText("v" + accountManager.getVersion(activity));

    }

    /**
     * Returns "" when the account manager's isCleanCache flag is set; otherwise it formats the
     * folder size of CACHE_FILE_LOCATION. For example, a result of "0B" becomes "", while "2.3MB"
     * is returned unchanged. The folder is measured again for the log line, the comparison and the
     * assignment, so a large cache is walked up to three times.
     */
    private String getCacheSize() {
        String size = "";
        if (!accountManager.isCleanCache) {
            Log.e("info",accountManager.CACHE_FILE_LOCATION + "缓存大小" +
                    StorageUtils.formatFileSize(StorageUtils.getFolderSize(accountManager.CACHE_FILE_LOCATION)));
            // An empty cache shows no size text
            if (StorageUtils
                    .formatFileSize(StorageUtils.getFolderSize(accountManager.CACHE_FILE_LOCATION)).equals("0B")) {

            } else {
                size = StorageUtils
                        .formatFileSize(StorageUtils.getFolderSize(accountManager.CACHE_FILE_LOCATION));
            }
        }
        return size;

    }

    @Override
    public void onResumeFragment() {

        // Runs on every resume, so returning to this screen starts a new automatic login request
        // whose reply reaches the handler set in createView.
        accountManager.sendAutomaticLigonRequest();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        // Always navigates to the HOME_MY_FRAGMENT page, wherever this screen was opened from, and
        // returns true so the back press is treated as handled.
        this.navigator.showFragment(FragmentNavigator.FragmentType.HOME_MY_FRAGMENT, Boolean.valueOf(true), null, Boolean.valueOf(false));
        return true;
    }


    @Override
    public void onLowMemoryLevel(int level) {

    }

}
