/*
 * Builds the account settings screen. onLoadResources inflates the layout, points the request
 * manager at this fragment's Handler, prepares four WaitingDialog instances and then calls
 * initViews, which finds each row, attaches click handlers and sets visibility from the current
 * login status. A row either opens another fragment through mFragmentManager, shows a confirmation
 * dialog whose second button does the work, or calls a manager directly, as the version check
 * does. Feedback-badge state goes from SessionManager through a registered StateListener into
 * updateFeedbackDot. Strings not taken from resources are rebuilt at runtime from a short-integer
 * table by decodeString.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.Download.AppUpdateManager;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.setting.SettingDataManager;
import lhzy.com.bluebee.m.setting.SettingRequestManager;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

/**
 * Every field below is filled in onLoadResources or initViews, so click handlers and lifecycle
 * callbacks rely on onLoadResources having run first.
 */
public class SettingFragment extends BaseFragment {


    public static final int REQUEST_CODE = 2001;
    /**
     * 加密字符串数据
     */
    private static final short[] ENCODED_STRINGS = {25, 54, -7, 57, -571, 17705, -2990, 14381, -1923, -5101, -2852, 9828, 894,
            10624, 4064, 4061, 4046, 4035, 4051, 4039, 4013, 4090, 4029, 4052, 4052, 4038, 4055, 4052, 14381, -5101,
            3485, 4790, -4969, 3352, 12459, 4048, -4969, 4064, -3334, 17460, -11832, 4587, -17418, 4051, 4038, 4055,
            -11832, 591, 1310, -4969, 6628, 3177, 5309, -885, 4078, -17706};
    /**
     * 解密参数掩码
     */
    private static int seed = 95;
    /**
     * 重置密码
     */
    private RelativeLayout resetPasswordItem;
    /**
     * 绑定手机
     */
    private RelativeLayout bindPhoneItem;
    /**
     * 消息提醒
     */
    private RelativeLayout messageReminderItem;
    /**
     * 清除本地缓存
     */
    private RelativeLayout clearCacheItem;
    /**
     * 检查版本更新
     */
    private RelativeLayout versionUpdateItem;
    /**
     * 用户反馈
     */
    private RelativeLayout feedbackItem;
    /**
     * 分享好友
     */
    private RelativeLayout shareFriendsItem;
    /**
     * 使用帮助
     */
    private RelativeLayout useHelpItem;
    /**
     * 关于我们
     */
    private RelativeLayout aboutUsItem;
    /**
     * 取消登录
     */
    private Button signOutButton;
    /**
     * 角标
     */
    private ImageView feedbackRedDot;
    /**
     * 重置密码Tv
     */
    private TextView resetPasswordTitle;
    /**
     * 绑定手机标题
     */
    private TextView bindPhoneTitle;
    /**
     * 消息提醒标题
     */
    private TextView messageReminderTitle;
    /**
     * 清除本地缓存Tv
     */
    private TextView clearCacheTitle;
    /**
     * 检查版本跟新Tv
     */
    private TextView versionUpdateTitle;
    /**
     * 用户反馈Tv
     */
    private TextView feedbackTitle;
    /**
     * 分享好友标题
     */
    private TextView shareFriendsTitle;
    /**
     * 使用帮助Tv
     */
    private TextView useHelpTitle;
    /**
     * 关于我们Tv
     */
    private TextView aboutUsTitle;
    /**
     * 绑定手机Tv
     */
    private TextView bindPhoneValueView;
    /**
     * 检查版本跟新VersionTv
     */
    private TextView versionValueView;
    /**
     * 登录后才显示的Layout
     */
    private LinearLayout noLoginLayout;
    /**
     * 绑定手机后才显示的Layout
     */
    private LinearLayout noPhoneLayout;
    /**
     * 登录后才显示的View
     */
    private View noLoginView;
    /**
     * 左侧按钮
     */
    private LinearLayout leftButton;
    /**
     * 本地缓存文件大小
     */
    private TextView cacheSizeView;
     /**
      * SettingDataManager
      */
    private SettingDataManager settingDataManager;
    /**
     * SignOut 提示Dialog
     */
     WaitingDialog signOutDialog;
    /**
     * BindPhone 提示Dialog
     */
     WaitingDialog bindPhoneDialog;
    /**
     * ClearCache 提示Dialog
     */
     WaitingDialog clearCacheDialog;
    /**
     * 等待Dialog
     */
     WaitingDialog waitingDialog;
    /**
     * The Handler is created here but only receives traffic after onLoadResources passes it to
     * SettingRequestManager.setHandler.
     */
    public SettingFragment() {
        super();
        /**
         * Handler关联
         */
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {

                // Only messages with a nonzero arg2 produce a toast; any message with arg2 equal
                // to 0 falls through and is ignored.
                if(msg.arg2!=0){
                    Object obj = msg.obj;
                    String text = null;
                    // A non-String obj leaves text null rather than failing the cast, so callers
                    // must put a String in obj to get a readable toast.
                    if(obj instanceof String) {
                        text = (String)obj;
                    }
                    Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();

                    return;
                }
            }
        };
    }
    /**
     * 管理者类
     */
    private SettingRequestManager settingRequestManager;
    /**向Session管理者注册观察者**/
    private StateListener stateListener;
    @Override
    public void onLoadResources(ViewGroup container) {

        // mMgr and settingRequestManager below are the same singleton; the second reference is the
        // one this class uses directly.
        mFragmentName = decodeString(33, seed & 0x1e9, seed & 0x2e);
        mContentView = mInflater.inflate(R.layout.setting_fragment, container, false);
        mMgr = SettingRequestManager.getInstance(mActivity);
        settingRequestManager = SettingRequestManager.getInstance(mActivity);
        settingDataManager = SettingDataManager.getInstance(mActivity);
        // Routes request results into mHandler, so request failures reported with a nonzero arg2
        // surface as toasts on this screen.
        settingRequestManager.setHandler(mHandler);
        // A plain spinner dialog whose back key simply dismisses it; it is dismissed again in
        // onDestroy through ViewUtils.
        waitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        waitingDialog.setBackListener(new WaitingDialog.BackListener() {
            @Override
            public void BackEvent() {
                waitingDialog.dismiss();
            }
        });
         signOutDialog =new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_TextBtn,
                     null,decodeString(seed & 0x29, 30820, seed & 5),0,
                    decodeString(34, 21452, seed & 1),null,decodeString(seed & 1, 36854, seed & 1));
          // Button 1 only dismisses. Button 2 sends the sign-out request and leaves the screen at
          // once without waiting for the reply. Any error toast then depends on the Handler still
          // being registered.
          signOutDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {
             @Override
             public void OnClick(int button, int requestCode) {
                 switch (button){
                     case 1:
                         signOutDialog.dismiss();
                         break;
                     case 2:
                         SettingRequestManager.getInstance(mActivity).sendSignoutRequest();
                         mFragmentManager.popBackStack();
                         break;
                 }
             }
         });

        // With seed 95, offset is 95 & 0x2e, which is 14, and base ORs those bits into 0x6090.
        // Both are passed as decodeString keys.
        int offset = seed & 0x2e;
        int base = offset | 0x6090;
        // The message text includes the mobile number read at this moment. A number bound later is
        // not reflected until this fragment loads again.
        bindPhoneDialog =new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_TextBtn,
                null,decodeString(offset, base, base & 5)+AccountManager.getInstance(mActivity).getUserInfo().getMobile()+decodeString(37, 34, 0)+decodeString(43, 0, 0)+decodeString(0, 38646, seed & 0x29),0,
                decodeString(34, 21452, seed & 1),null,decodeString(seed & 0x2f, 32455, 1));
        bindPhoneDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {
            // ENCODED and seed here shadow the outer fields inside this listener. Only ENCODED is
            // read, by decode below.
            private static final byte[] ENCODED = {17, 12, -86, -42, -15, 44, -44, -10, 5};
            private static int seed = 61;

            @Override
            public void OnClick(int button, int requestCode) {
                switch (button) {
                    case 1:
                        bindPhoneDialog.dismiss();
                        break;
                    case 2:
                        // Dismisses before navigating so the dialog does not stay over the
                        // bind-phone page. The Bundle carries a single true flag under a decoded
                        // key.
                        bindPhoneDialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(decode(0, 0, 0).intern(), true);
                        mFragmentManager.showFragment(FragmentRegistry.FragmentId.BINDPHONEFIRSTFRAGMENT, false, bundle, false);
                        break;
                }
            }

            // 解密字符串
            private static String decode(int valueKey, int indexKey, int lengthKey) {
                // Each indexKey step skips two table entries. The output length shrinks by two for
                // each lengthKey step, so lengthKey must stay below 3 to keep the array non-empty.
                int index = indexKey * 2 + 4;
                int length = 6 - lengthKey * 2;
                int pos = 0;
                int value = 105 - valueKey * 3;
                byte[] table = ENCODED;
                // Bytes are written one per output position. new String(out, 0) widens each byte
                // to a char with a zero high byte.
                byte[] out = new byte[length];
                if (table == null) {
                    value = index + -length - 5;
                    index++;
                }
                // The first byte is the starting value itself. Each later byte subtracts the next
                // table entry and 5 and is truncated to 8 bits, so a call with lengthKey 0 reads 5
                // entries starting at index.
                while (true) {
                    out[pos++] = (byte) value;
                    if (pos == length) {
                        return new String(out, 0);
                    }
                    value = value + -table[index] - 5;
                    index++;
                }
            }
        });
        // As with the bind dialog, cacheOffset and cacheBase are key arguments derived from seed;
        // 95 & 0x33 is 19.
        int cacheOffset = seed & 0x33;
        int cacheBase = cacheOffset | 0x6de8;
        clearCacheDialog =new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_TextBtn,
                null,decodeString(43, 26149, seed & 6),0,
                decodeString(34, 21452, seed & 1),null,decodeString(cacheOffset, cacheBase, cacheBase & 5));
        // Confirming deletes the cache and blanks the size label. The clear row's click handler
        // then ignores taps until the label is filled again on the next load.
        clearCacheDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {
            @Override
            public void OnClick(int button, int requestCode) {
                switch (button) {
                    case 1:
                        clearCacheDialog.dismiss();
                        break;
                    case 2:
                        settingDataManager.cleanCache();
                        cacheSizeView.setText(null);
                        break;
                }
            }
        });
        // initViews must run last because it shows and fills views that the dialogs and listeners
        // above reference.
        initViews();

    }

    private void initViews(){
        noLoginLayout=(LinearLayout)mContentView.findViewById(R.id.setting_no_login_ly);
        noPhoneLayout=(LinearLayout)mContentView.findViewById(R.id.setting_no_phone_ly);
        noLoginView=mContentView.findViewById(R.id.setting_no_login_view);
        signOutButton = (Button)mContentView.findViewById(R.id.account_setting_sign_out);
        // The sign-out button only opens the confirmation dialog; the request is sent from that
        // dialog's second button.
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signOutDialog.show();
            }
        });
        ((TextView)mContentView.findViewById(R.id.titlebar_title)).setText(decodeString(37, 36880, seed & 3));
         resetPasswordItem=(RelativeLayout) mContentView.findViewById(R.id.account_setting_reset_password);
        resetPasswordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.CHANGEPASSWORDRAGMENT, false, null, true);
            }
        });
        bindPhoneItem=(RelativeLayout) mContentView.findViewById(R.id.account_setting_bind_phone);
        bindPhoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bindPhoneValueView is assigned further down in initViews. This handler reads it
                // only on click, after initViews has finished. Non-empty text means a phone is
                // bound, so the user confirms before rebinding. Otherwise the bind page opens
                // directly.
                if(!TextUtils.isEmpty(bindPhoneValueView.getText().toString())){
                    bindPhoneDialog.show();
                }else{
                    //没有绑定手机
                    mFragmentManager.showFragment(FragmentRegistry.FragmentId.BINDPHONEFIRSTFRAGMENT,false,null,false);
                }

            }
        });
        messageReminderItem=(RelativeLayout) mContentView.findViewById(R.id.account_setting_message_reminder);
        messageReminderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.MESSAGEREMINDERFRAGMENT, false, null, true);
            }
        });
        clearCacheItem=(RelativeLayout) mContentView.findViewById(R.id.account_setting_clear_cache);
        // The cache label is computed once here. getCacheSize returns an empty string when there
        // is nothing to show, which disables the row below.
        cacheSizeView=(TextView)clearCacheItem.findViewById(R.id.account_userinfo_itme_tv_end);
        cacheSizeView.setText(getCacheSize());
        clearCacheItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(cacheSizeView.getText().toString())) {
                    clearCacheDialog.show();
                }
            }
        });
        versionUpdateItem=(RelativeLayout) mContentView.findViewById(R.id.account_setting_version_update);
        versionUpdateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records an analytics event before asking AppUpdateManager for a version check
                // with the flag set to true.
                MobclickAgent.onEvent(mActivity, StringTable.EVENT_VERSION_UPDATE);
                AppUpdateManager.getInstance(mActivity).sendCheckVersion(true);
            }
        });
        feedbackItem=(RelativeLayout) mContentView.findViewById(R.id.account_setting_user_feedback);
        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.USERFEEDBACKFRAGMENT, false, null, true);
            }
        });
        shareFriendsItem=(RelativeLayout) mContentView.findViewById(R.id.account_setting_share_friends);
        shareFriendsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialog shareDialog=new ShareDialog.Builder(mActivity).build();
                shareDialog.show();
            }
        });
        useHelpItem=(RelativeLayout) mContentView.findViewById(R.id.account_setting_use_help);
        useHelpItem.setOnClickListener(new View.OnClickListener() {
            // A per-listener table and seed that shadow the outer fields. Only ENCODED is read, by
            // decode below.
            private static final short[] ENCODED = {15, 38, 30, -39, 1828, 1932, -7762, 7761, 4828};
            private static int seed = 242;

            @Override
            public void onClick(View view) {
                BlockDataDefault blockDataDefault = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
                // When no BlockDataDefault exists, no page is registered, but the default webview
                // fragment is still shown.
                if (blockDataDefault != null){
                    // The page address is the base URL, a decoded path piece and the current
                    // minute from DateTimeUtils, so the address changes from one minute to the
                    // next. The second argument is a separately decoded string.
                    blockDataDefault.addPage(ApiUrls.PAGE_BASE_URL
                            + decode(0, 1, 0).intern()
                            + DateTimeUtils.getCurrentMinuteInZone(), decode(1, 0, 1).intern());
                }
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT,false,null, true);
            }

            // 解密字符串
            private static String decode(int indexKey, int valueKey, int lengthKey) {
                // Each indexKey step skips two table entries. valueKey selects between two
                // starting values 20288 apart, and the output always has lengthKey + 3 chars.
                int index = indexKey * 2 + 4;
                int value = 20351 - valueKey * 20288;
                int pos = 0;
                short[] table = ENCODED;
                int length = lengthKey + 3;
                char[] out = new char[length];
                if (table == null) {
                    value = value + -index + 1879;
                    index++;
                }
                // The first char is the starting value. Each later char subtracts the next table
                // entry and adds 1879, so three chars consume two entries from index onward.
                while (true) {
                    int current = pos;
                    pos++;
                    out[current] = (char) value;
                    if (pos == length) {
                        return new String(out);
                    }
                    value = value + -table[index] + 1879;
                    index++;
                }
            }
        });
        aboutUsItem=(RelativeLayout) mContentView.findViewById(R.id.account_setting_about_us);
        aboutUsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.ABOUTUSFRAGMENT,false,null, true);
            }
        });
         //初始化控件标题
        resetPasswordTitle =(TextView)resetPasswordItem.findViewById(R.id.account_userinfo_itme_tv_start);
        bindPhoneTitle =(TextView)bindPhoneItem.findViewById(R.id.account_userinfo_itme_tv_start);
        messageReminderTitle =(TextView)messageReminderItem.findViewById(R.id.account_userinfo_itme_tv_start);
        clearCacheTitle =(TextView)clearCacheItem.findViewById(R.id.account_userinfo_itme_tv_start);
        versionUpdateTitle =(TextView)versionUpdateItem.findViewById(R.id.account_userinfo_itme_tv_start);
        feedbackTitle =(TextView)feedbackItem.findViewById(R.id.account_userinfo_itme_tv_start);
        feedbackRedDot=(ImageView) feedbackItem.findViewById(R.id.account_userinfo_itme_img_end);
        shareFriendsTitle =(TextView)shareFriendsItem.findViewById(R.id.account_userinfo_itme_tv_start);
        useHelpTitle =(TextView)useHelpItem.findViewById(R.id.account_userinfo_itme_tv_start);
        aboutUsTitle =(TextView)aboutUsItem.findViewById(R.id.account_userinfo_itme_tv_start);
        resetPasswordTitle.setText(R.string.account_setting_reset_password);
        bindPhoneTitle.setText(R.string.account_setting_bind_phone);
        messageReminderTitle.setText(R.string.account_setting_message_reminder);
        clearCacheTitle.setText(R.string.account_setting_clear_cache);
        versionUpdateTitle.setText(R.string.account_setting_version_update);
        feedbackTitle.setText(R.string.account_setting_user_feedback);
        shareFriendsTitle.setText(R.string.account_setting_share_friends);
        useHelpTitle.setText(R.string.account_setting_use_help);
        aboutUsTitle.setText(R.string.account_setting_about_us);
        // The observer is registered before the first badge update so later session changes keep
        // feedbackRedDot in step. cleanHandler and onDestroy both remove it.
        stateListener = new StateListener();
        SessionManager.getInstance(mActivity).addObserver(stateListener);
        // feedbackRedDot was found just above, so this initial call can set the badge rather than
        // skip it.
        updateFeedbackDot(SessionManager.getInstance(mActivity).getState());
        //判断登录
         bindPhoneValueView=(TextView)bindPhoneItem.findViewById(R.id.account_userinfo_itme_tv_end);
         cacheSizeView=(TextView)clearCacheItem.findViewById(R.id.account_userinfo_itme_tv_end);
         versionValueView=(TextView)versionUpdateItem.findViewById(R.id.account_userinfo_itme_tv_end);
        // Not logged in hides the account-only section, its divider view and the sign-out button.
        // Statuses other than the two checked keep the layout's XML visibility.
        if(AccountManager.getInstance(mActivity).getLoginStatus()==AccountManager.LoginStatus.LOGIN_FAIL){
            noLoginLayout.setVisibility(View.GONE);
            noLoginView.setVisibility(View.GONE);
            signOutButton.setVisibility(View.GONE);
        }
         if(AccountManager.getInstance(mActivity).getLoginStatus()==AccountManager.LoginStatus.LOGIN_SUCCESS){
                // The mobile number is shown only when non-empty, which also controls whether the
                // bind-phone click goes to the confirmation dialog.
                if(!TextUtils.isEmpty(AccountManager.getInstance(mActivity).getUserInfo().getMobile())){
                    bindPhoneValueView.setText(AccountManager.getInstance(mActivity).getUserInfo().getMobile());
                }
                 noLoginLayout.setVisibility(View.VISIBLE);
                 noLoginView.setVisibility(View.VISIBLE);
                 signOutButton.setVisibility(View.VISIBLE);
                // The phone-dependent section appears only for a logged-in user with a non-empty
                // mobile number.
                if(!TextUtils.isEmpty(AccountManager.getInstance(mActivity).getUserInfo().getMobile())){
                    noPhoneLayout.setVisibility(View.VISIBLE);
                }else{
                    noPhoneLayout.setVisibility(View.GONE);
                }
         }
        // The title-bar left button pops the back stack, just as confirming sign-out does.
        leftButton=(LinearLayout)mContentView.findViewById(R.id.titlebar_left_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragmentManager.popBackStack();
            }
        });
        //版本
        versionValueView.setText(decodeString(37, 108, 0)+settingDataManager.getVersion());

    }

    /**
     *获取缓存文件大小
     */
    private String getCacheSize(){

        // Once settingDataManager reports the cache as cleaned, no size is computed and the label
        // stays empty.
        if(!settingDataManager.isCleanCache) {
            // The tag and label are decoded only for the warning log, which writes the cache
            // location followed by its formatted size.
            String tag = decodeString(seed & 4, seed, seed & 3);
            String label = decodeString(seed & 0x32, 32521, seed & 3);
            AppStorage.logWarn(tag, SettingDataManager.CACHE_FILE_LOCATION+label+ FileUtils.formatFileSize(FileUtils.getPathSize(SettingDataManager.CACHE_FILE_LOCATION)));
            // The path size is recomputed and formatted on each call. A match with the decoded
            // comparison string yields an empty label, which keeps the clear row inert; otherwise
            // the formatted size is returned.
            if(FileUtils.formatFileSize(FileUtils.getPathSize(SettingDataManager.CACHE_FILE_LOCATION)).equals(decodeString(seed & 0x2a, 38, seed & 1))){
                return "";
            }else{
                return FileUtils.formatFileSize(FileUtils.getPathSize(SettingDataManager.CACHE_FILE_LOCATION));
            }
        }
        return "";

    }
    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public boolean goBack() {
        // Returning false leaves back handling to the caller instead of consuming the event here.
        return false;
    }

    @Override
    public void doCleanMemory(int level) {

    }

    @Override
    public void onAnimationFinished() {

    }

    @Override
    public void cleanHandler() {
        // Removes the session observer before the base class clears its handler, so no badge
        // updates arrive afterwards.
        SessionManager.getInstance(mActivity).removeObserver(stateListener);
        super.cleanHandler();
    }

    @Override
    public void onResume() {
        // Refreshes the badge on return to this screen, covering session changes made while the
        // fragment was paused.
        updateFeedbackDot(SessionManager.getInstance(mActivity).getState());
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // All four dialogs are dismissed through ViewUtils before destruction, including the
        // sign-out dialog, which its second button leaves open.
        ViewUtils.dismissDialog(signOutDialog);
        ViewUtils.dismissDialog(bindPhoneDialog);
        ViewUtils.dismissDialog(clearCacheDialog);
        ViewUtils.dismissDialog(waitingDialog);
        SessionManager.getInstance(mActivity).removeObserver(stateListener);
        super.onDestroy();
    }

    // 小红点逻辑
    private void updateFeedbackDot(SessionManager.SessionState sessionState) {
        // A null state changes nothing, leaving the badge as it was.
        if (sessionState == null) {
            return;
        }
        // The badge shows only while the session reports a new feedback message. The null checks
        // cover calls that arrive before initViews has found the view.
        if (sessionState.hasNewFeedbackMessage) {
            if (feedbackRedDot != null) {
                feedbackRedDot.setVisibility(View.VISIBLE);
            }
        } else {
            if (feedbackRedDot != null) {
                feedbackRedDot.setVisibility(View.GONE);
            }
        }
    }

    // 解密字符串
    private static String decodeString(int indexKey, int valueKey, int lengthKey) {
        // Rebuilds a string from ENCODED_STRINGS, which holds a start offset followed by running
        // deltas. The three keys choose where reading starts, the first char, and how many chars
        // follow.
        short[] table = ENCODED_STRINGS;
        // Reading starts at 46 - indexKey, so indexKey 33 starts at position 13. The first entry
        // actually added is the one after the start, because index is incremented before each
        // read.
        int index = 46 - indexKey;
        int value = valueKey + 10;
        // lengthKey 0 gives a one-char string that is just valueKey + 10 and reads no table entry.
        int length = lengthKey + 1;
        int pos = 0;
        char[] out = new char[length];
        int last = length - 1;
        if (table == null) {
            value = value + index - 4046;
        }
        // Each later char adds the next entry minus 4046. With indexKey 34 and lengthKey 1, index
        // starts at 12, and the second char adds table[13] - 4046 to the first.
        while (true) {
            out[pos] = (char) value;
            if (pos == last) {
                // Interning makes repeated calls with the same keys return the same String
                // instance.
                return new String(out).intern();
            }
            index++;
            pos++;
            value = value + table[index] - 4046;
        }
    }

    /**
     * Forwards every session change to updateFeedbackDot. It is an inner class so it can reach
     * that private method and the badge view.
     */
    class StateListener implements SessionManager.SessionObserver {

        @Override
        public void onStateChanged(SessionManager.SessionState sessionState) {
            updateFeedbackDot(sessionState);
        }
    }
}
