/*
 * Login screen offering phone-and-password login plus QQ and WeChat login. onLoadResources builds
 * the dialogs, QQ control and views; text watchers keep phoneValid and passwordValid, which
 * updateLoginButton uses to enable the login button. Each login path first checks the network
 * flag; when offline it records pendingAction and shows networkErrorDialog, whose retry button
 * re-runs that path. Requests go through LoginManager, and results come back as messages to
 * handleMessages, which closes the loading dialog, shows prompts and, on success, navigates by the
 * static nextFragment and then clears it. QQ results come in through onActivityResult to qqControl
 * and then to sendQQInfo.
 */
package app.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import app.ui.FragmentRegistry.FragmentId;
import app.ui.WaitingDialog.BackListener;
import app.ui.WaitingDialog.DialogClickListener;
import app.ui.WaitingDialog.DialogType;
import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.MyBaseFragment;
import lhzy.com.bluebee.m.login.LoginManager;
import lhzy.com.bluebee.m.login.QQControl;

/**
 * 登录账号
 */
public class LoginFragment extends MyBaseFragment implements QQControl.QQControlCallBack {
    /**
     * Selectors for dispatchLogin only; the retry codes kept in pendingAction use 0, 1 and 2
     * instead.
     */
    public static final int TYPE_PHONE = 1;    // 手机
    public static final int TYPE_QQ = 2;       // QQ
    public static final int TYPE_WECHAT = 3;   // 微信

    /**
     * Also used as the request tag, so the loading dialog's back press can cancel this screen's
     * pending requests.
     */
    public static final String TAG = LoginFragment.class.getName();

    private ClearEditView phoneField;
    private EditText phoneInput;
    private ClearEditView passwordField;
    private EditText passwordInput;
    private Button loginButton;
    private TextView resetPasswordText;
    private TextView titleRightText;//注册

    private ImageView qqLoginButton;
    private ImageView wechatLoginButton;

    private LoginManager loginManager;

    //popup
    PromptDialog popupDialog = null;

    private WaitingDialog tempDialog = null;
    private WaitingDialog confirmDialog = null;

    /**
     * Set by the phone and password text watchers; the login button is enabled only while both are
     * true.
     */
    private boolean phoneValid;
    private boolean passwordValid;
    private String phoneNumber;
    private String password;
    private TextView titleText;
    private LinearLayout backButton;
    private WaitingDialog loadingDialog;
    private WaitingDialog networkErrorDialog;
    // 0: 手机, 1: QQ, 2: 微信
    private int pendingAction;
    private int reserved;
    // QQ
    public static QQControl qqControl;
    /**
     * Static, so it outlives this fragment instance; read on successful login and reset to null
     * after that and in goBack, so a target applies to one login only.
     */
    public static FragmentId nextFragment;

    public static void setNextFragment(FragmentId id) {
        nextFragment = id;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The WeChat result is picked up when the screen resumes, and the handler gets the loading
        // dialog that doWechatLogin showed.
        WechatLauncher.handleWechatCallback(mActivity, loginManager, loadingDialog);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadResources(ViewGroup container) {
        mContentView = mInflater.inflate(R.layout.account_fragment_login, container, false);
        // mMgr and loginManager are both set from LoginManager.getInstance for the same activity.
        mMgr = LoginManager.getInstance(mActivity);

        // Pans the window instead of resizing it, so the focused field stays visible above the
        // keyboard.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        loginManager = LoginManager.getInstance(mActivity);

        loadingDialog = new WaitingDialog(mActivity, DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        // Back while waiting cancels requests tagged with TAG before closing, so the request is
        // given up rather than left running behind a closed dialog.
        loadingDialog.setBackListener(new BackListener() {
            @Override
            public void BackEvent() {
                loginManager.cancelRequestByTag(TAG);
                loadingDialog.dismiss();
            }
        });

        networkErrorDialog = new WaitingDialog(mActivity, DialogType.Dialog_TextBtn, null,
                mActivity.getResources().getString(R.string.network_error), 0,
                decodeString(23, 15863, 7), null, decodeString(24, 0, 7));
        networkErrorDialog.setClickListener(new DialogClickListener() {
            @Override
            public void OnClick(int button, int which) {
                // Button 1 only closes; button 2 re-runs the path recorded in pendingAction, which
                // checks the network again and may show this dialog again.
                switch (button) {
                    case 1:
                        networkErrorDialog.dismiss();
                        break;

                    case 2:
                        // 0 is phone, 1 is QQ and 2 is WeChat; any other value does nothing.
                        switch (pendingAction) {
                            case 0:
                                doPhoneLogin();
                                break;
                            case 1:
                                doQQLogin();
                                break;
                            case 2:
                                doWechatLogin();
                                break;
                        }
                        break;
                }

            }
        });
        // The QQ control is created before the views so the QQ button has it to use.
        initQQControl();
        initViews();

        // Needs phoneInput, so it must run after initViews.
        fillSavedUserName(); // 填充已保存的账号
    }

    private void initQQControl() {
        // Static and replaced on each resource load; onActivityResult, goRegister paths and goBack
        // all use this instance, with this fragment as its callback.
        qqControl = new QQControl(mActivity, this);
    }

    /**
     * 监听QQ返回的信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes QQ login results to qqControl before the base class handles them.
        qqControl.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void fillSavedUserName() {
        // Stored user info is read first so getSaveUserName has a value; an empty saved name
        // leaves the field untouched.
        AccountManager.getInstance(mActivity).readUserInfo();
        if (!TextUtils.isEmpty(AccountManager.getInstance(mActivity).getSaveUserName())) {
            phoneInput.setText(AccountManager.getInstance(mActivity).getSaveUserName());
        }
    }

    @Override
    public void onDestroy() {
        // Both dialogs are closed here so they are not left showing after the fragment goes away.
        ViewUtils.dismissDialog(loadingDialog);
        ViewUtils.dismissDialog(networkErrorDialog);
        super.onDestroy();
    }


    private void doPhoneLogin() {
        // Offline, nothing is read; the path is saved for retry. Online, the phone number must
        // pass isValidPattern; the password is not checked here, so a retry from the network
        // dialog can send whatever the field holds.
        if (AccountManager.getInstance(mActivity).isNetWork) {
            phoneNumber = phoneInput.getText().toString();
            password = passwordInput.getText().toString();
            if (TextValidator.isValidPattern(phoneNumber)) {
                // The keyboard is hidden before the loading dialog covers the form.
                ViewUtils.hideKeyboard(mActivity, passwordInput);
                ViewUtils.showDialog(loadingDialog);
                loginManager.sendPhoneLoginRequest(phoneNumber, password);
            } else {
                // An invalid number shakes the field and shows a toast; no request is sent.
                ShakeFeedback keyboardHelper = new ShakeFeedback(mActivity);
                keyboardHelper.shake(phoneInput);
                Toast.makeText(mActivity, decodeString(25, 12162, 2), Toast.LENGTH_SHORT).show();
            }
        } else {
            pendingAction = 0;
            ViewUtils.showDialog(networkErrorDialog);
        }
    }

    private void dispatchLogin(int type) {
        // TYPE_PHONE, TYPE_QQ and TYPE_WECHAT pick the path; any other value is ignored.
        switch (type) {
            case TYPE_PHONE:
                doPhoneLogin();
                break;
            case TYPE_QQ:
                doQQLogin();
                break;

            case TYPE_WECHAT:
                doWechatLogin();
                break;
        }
    }

    private void doQQLogin() {
        if (AccountManager.getInstance(mActivity).isNetWork) {
            ViewUtils.showDialog(loadingDialog);
            // The QQ result comes back through onActivityResult and then sendQQInfo while the
            // loading dialog stays up.
            qqControl.login();
        } else {
            pendingAction = 1;
            ViewUtils.showDialog(networkErrorDialog);
        }
    }

    /**
     * 微信登录
     */
    private void doWechatLogin() {
        if (AccountManager.getInstance(mActivity).isNetWork) {
            ViewUtils.showDialog(loadingDialog);
            // WeChat returns to the app, and onResume handles the result.
            WechatLauncher.launchWechatEntry(mActivity);
        } else {
            pendingAction = 2;
            ViewUtils.showDialog(networkErrorDialog);
        }
    }

    private void goToRegister() {
        // Any QQ session is logged out before registration opens, with a boolean flag set to true
        // in the bundle.
        if (null != qqControl) {
            qqControl.logout();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(decodeString(31, 37217, 4), true);
        mFragmentManager.showFragment(FragmentId.REGISTERFIRSTFRAGMENT, false, bundle, false);
    }

    private void goToBindPhone() {
        // Any QQ session is logged out before the bind-phone screen opens, with an int 1 in the
        // bundle.
        if (null != qqControl) {
            qqControl.logout();
        }

        Bundle bundle = new Bundle();
        bundle.putInt(decodeString(48, 37220, 2), 1);
        mFragmentManager.showFragment(FragmentId.THIRDBINDPHONEFIRSTFRAGMENT, false, bundle, false);
    }

    private void initViews() {
        qqLoginButton = (ImageView) mContentView.findViewById(R.id.login_third_qq);
        // Shows a confirmation dialog; its listener ignores the button index, so any button starts
        // QQ login.
        qqLoginButton.setOnClickListener(new View.OnClickListener() {
            private static final short[] labelData = {100, -112, 39, -39, 2749, 27162, -1296, 12631, -3177, -505,
                    14619, -8909, 4944, 653, 9327, -25258, 23067, 12390, -27162, 2749, 27162, -1296, 12631, -3177,
                    12357, 3324, 2723, -1473, 5178, -28, -2100, -22350, -27000, -2751, -3177, -138, 13696, -6266, 4462,
                    4012, -2182, -18700, -28, -2100, 10093, 2755, 587, -3177};
            private static int seed = 110;

            @Override
            public void onClick(View view) {
                tempDialog = new WaitingDialog(mActivity, DialogType.Dialog_TextBtn, null,
                        decodeText(0, 1, 1).intern(), 0,
                        null, decodeText(1, 0, 0).intern(), null);
                tempDialog.setClickListener(new DialogClickListener() {
                    @Override
                    public void OnClick(int button, int which) {
                        dispatchLogin(TYPE_QQ);
                    }
                });
                tempDialog.show();
            }

            // Builds lengthSelector*32+7 chars; pos starts at 41 - offsetSelector*38 and is
            // advanced before each read, and each next char adds the entry minus 2749. Thus
            // (0,1,1) gives 39 chars read from entries 4 to 41, and (1,0,0) gives 7 chars from
            // entries 42 to 47.
            private static String decodeText(int valueSelector, int offsetSelector, int lengthSelector) {
                int value = valueSelector * 32688 + 81;
                int pos = 41 - offsetSelector * 38;
                int index = 0;
                int length = lengthSelector * 32 + 7;
                short[] data = labelData;
                char[] chars = new char[length];
                if (data == null) {
                    value = value + pos - 2749;
                }
                while (true) {
                    chars[index++] = (char) value;
                    pos++;
                    if (index == length) {
                        return new String(chars);
                    }
                    value = value + data[pos] - 2749;
                }
            }
        });

        wechatLoginButton = (ImageView) mContentView.findViewById(R.id.login_third_wechat);
        // Same confirmation as QQ, but any button starts WeChat login.
        wechatLoginButton.setOnClickListener(new View.OnClickListener() {
            private static final short[] labelData = {89, 99, 0, -106, 2749, 27162, -1296, 12631, -3177, -505, 14619,
                    -8909, 4944, 653, 9327, -25258, 23067, 12390, -27162, 2749, 27162, -1296, 12631, -3177, 12357, 3324,
                    2723, -1473, 5178, -28, -2100, -22350, -27000, -2751, -3177, -138, 13696, -6266, 4462, 4012, -2182,
                    -18700, -28, -2100, 10093, 2755, 587, -3177};
            private static int seed = 188;

            @Override
            public void onClick(View view) {
                short first;
                short second;
                // All selectors here are computed from labelData[2], so editing the table's early
                // entries also changes which slice and length are built.
                tempDialog = new WaitingDialog(mActivity, DialogType.Dialog_TextBtn, null,
                        decodeText(first = labelData[2], first + 1, labelData[2]).intern(), 0, null,
                        decodeText(labelData[2] + 1, second = labelData[2], second + 1).intern(), null);
                tempDialog.setClickListener(new DialogClickListener() {
                    @Override
                    public void OnClick(int button, int which) {
                        dispatchLogin(TYPE_WECHAT);
                    }
                });
                tempDialog.show();
            }

            // Builds lengthSelector*32+7 chars; pos starts at offsetSelector*38+4 and is read
            // before it is advanced, and each next char adds the entry minus 2749.
            private static String decodeText(int offsetSelector, int lengthSelector, int valueSelector) {
                int length = lengthSelector * 32 + 7;
                int pos = offsetSelector * 38 + 4;
                short[] data = labelData;
                int index = 0;
                int value = valueSelector * 32688 + 81;
                char[] chars = new char[length];
                int last = length - 1;
                if (data == null) {
                    int previous = pos;
                    pos++;
                    value = previous + value - 2749;
                }
                while (true) {
                    chars[index] = (char) value;
                    if (index == last) {
                        return new String(chars);
                    }
                    index++;
                    short delta = data[pos];
                    pos++;
                    value = value + delta - 2749;
                }
            }
        });

        popupDialog = new PromptDialog(mActivity, 0);
        // The left button only closes the popup.
        popupDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });

        loginButton = (Button) mContentView.findViewById(R.id.login_btn);
        // Enabled only while both valid flags are true; see updateLoginButton.
        loginButton.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                doPhoneLogin();
            }
        });

        resetPasswordText = (TextView) mContentView.findViewById(R.id.login_reset_password);
        // The keyboard is hidden before the reset-password screen opens.
        resetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.hideKeyboard(mActivity, passwordInput);
                mFragmentManager.showFragment(FragmentId.RESETPASSWORDFIRSTFRAGMEN, false, null, false);
            }
        });

        titleRightText = (TextView) mContentView.findViewById(R.id.titlebar_right_textview);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(mActivity.getResources().getString(R.string.login_title_right));
        titleRightText.setTextColor(mActivity.getResources().getColor(R.color.white));
        // Title-bar right text opens registration.
        titleRightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.hideKeyboard(mActivity, passwordInput);
                goToRegister();
            }
        });
        titleText = (TextView) mContentView.findViewById(R.id.titlebar_title);
        titleText.setText(getResources().getString(R.string.login_btn));
        titleText.setTextColor(mActivity.getResources().getColor(R.color.white));

        phoneField = (ClearEditView) mContentView.findViewById(R.id.login_user_name);
        phoneField.setCleanButtonVisible(false);
        phoneInput = phoneField.getEditText();
        // At most 11 characters; DigitsKeyListener(false, true) accepts digits and a decimal point
        // but no sign.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setKeyListener(new DigitsKeyListener(false, true));
        phoneInput.setHint(getResources().getString(R.string.login_edittext_phone_number_hint));

        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Valid only at exactly 11 characters; the button is refreshed on the change to
                // valid and on every invalid edit.
                if (!TextUtils.isEmpty(s.toString()) && s.length() == 11) {
                    if (!phoneValid) {
                        phoneValid = true;
                        updateLoginButton();
                    }
                } else {
                    phoneValid = false;
                    updateLoginButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordField = (ClearEditView) mContentView.findViewById(R.id.login_password);
        passwordField.setCleanButtonVisible(false);
        passwordField.setEyeButtonVisible(true);
        passwordInput = passwordField.getEditText();
        passwordInput.setKeyListener(new AlphaNumKeyListener());
        passwordInput.setHint(mActivity.getResources().getString(R.string.login_edittext_password_hint));

        passwordInput.addTextChangedListener(new TextWatcher() {
            String previousText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text with invalid characters is replaced by the last accepted text and the
                // cursor is moved to the end; setText calls this watcher again with that accepted
                // text, which then passes.
                if (TextValidator.containsInvalidChars(s.toString())) {
                    if (passwordInput != null) {
                        passwordInput.setText(previousText);
                        passwordInput.setSelection(previousText.length());
                    }
                } else {
                    previousText = s.toString();
                    // Valid from 6 characters: 5 characters gives false, 6 gives true.
                    if (!TextUtils.isEmpty(passwordInput.getText().toString()) && s.length() >= 6) {
                        if (!passwordValid) {
                            passwordValid = true;
                            updateLoginButton();
                        }
                    } else {
                        passwordValid = false;
                        updateLoginButton();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        // Hides the keyboard and pops this fragment.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.hideKeyboard(mActivity, passwordInput);
                mFragmentManager.popFragment();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateLoginButton() {
        // Both flags true gives the finish background, white text and an enabled button; otherwise
        // the button gets the round background, 60% white text and is disabled.
        if (phoneValid && passwordValid) {
            loginButton.setBackgroundResource(R.drawable.account_login_register_finish);
            loginButton.setTextColor(mActivity.getResources().getColor(R.color.color_text_white));
            loginButton.setEnabled(true);
        } else {
            loginButton.setBackgroundResource(R.drawable.button_circular);
            loginButton.setTextColor(mActivity.getResources().getColor(R.color.color_text_white_60));
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void onAnimationFinished() {

    }

    @Override
    public void doCleanMemory(int clean) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void handleMessages(MyBaseFragment thisFragment, Message msg) {
        final LoginFragment lFragment = ((LoginFragment) thisFragment);
        // A nonzero arg2 is the error path: the loading dialog closes and a toast shows msg.obj
        // when it is a String, with null text otherwise, whatever msg.what is.
        if (msg.arg2 != 0) {
            ViewUtils.dismissDialog(lFragment.loadingDialog);
            String message = null;
            if (msg.obj instanceof String) {
                message = (String) msg.obj;
            }
            Toast.makeText(lFragment.mActivity, message, Toast.LENGTH_SHORT).show();
        } else {
            switch (msg.what) {
                case LoginManager.HANDLER_EVENT_LOGIN_SUCCESSFUL:
                    // On success the result goes to loginManager.ReceiveMsg before navigation; a
                    // RESUMEPREVIEW target opens the preview only when the resume id is above 0,
                    // else resume management; a null or NOFRAGMENT target pops this screen; any
                    // other target is shown.
                    ViewUtils.dismissDialog(lFragment.loadingDialog);
                    MobclickAgent.onEvent(lFragment.mActivity, AnalyticsEvents.EVENT_LOGIN_SUCCESS);
                    lFragment.loginManager.ReceiveMsg(msg.obj, lFragment.mActivity);
                    if (null != nextFragment && nextFragment == FragmentId.RESUMEPREVIEW) {
                        AccountManager accountManager = AccountManager.getInstance(lFragment.mActivity);
                        if (accountManager.getRsumeId() > 0) {
                            lFragment.mFragmentManager.showFragment(FragmentId.RESUMEPREVIEW, false, null, true);
                        } else {
                            lFragment.mFragmentManager.showFragment(FragmentId.RESUMEMANAGE, false, null, false);
                        }
                    } else if (null == nextFragment || nextFragment == FragmentId.NOFRAGMENT) {
                        lFragment.mFragmentManager.popFragment();
                    } else {
                        lFragment.mFragmentManager.showFragment(nextFragment, false, null, true);
                    }
                    // Cleared so the next login does not reuse this target.
                    setNextFragment(null);
                    break;

                case LoginManager.HANDLER_EVENT_PHONE_LOGIN_FAILED:
                    ViewUtils.dismissDialog(lFragment.loadingDialog);
                    lFragment.loginManager.ReceiveMsg(msg.obj, lFragment.mActivity);
                    break;

                case LoginManager.HANDLER_EVENT_QQ_LOGIN_SUCCESSFUL:
                    // QQ and WeChat success only log an analytics event here; the loading dialog
                    // is not closed in these cases.
                    MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_LOGIN_1005);
                    break;

                case LoginManager.HANDLER_EVENT_QQ_LOGIN_FAILED:
                    ViewUtils.dismissDialog(loadingDialog);
                    lFragment.loginManager.ReceiveMsg(msg.obj, lFragment.mActivity);
                    break;

                case LoginManager.HANDLER_EVENT_WECHAT_LOGIN_SUCCESSFUL:
                    MobclickAgent.onEvent(lFragment.mActivity, AnalyticsEvents.EVENT_LOGIN_1007);
                    break;

                case LoginManager.HANDLER_EVENT_WECHAT_LOGIN_FAILED:
                    ViewUtils.dismissDialog(lFragment.loadingDialog);
                    lFragment.loginManager.ReceiveMsg(msg.obj, lFragment.mActivity);

                    break;
                // 1009 is the code sendQQInfo sends when QQ data is missing or the QQ step fails.
                case 1009://qq登录失败
                    ViewUtils.dismissDialog(lFragment.loadingDialog);
                    Toast.makeText(lFragment.mActivity, decodeString(42, 4175, 2), Toast.LENGTH_SHORT).show();
                    break;

                case 1018:
                    // With a String in msg.obj, a prompt shows that text and any button opens
                    // registration; other payloads show nothing more.
                    ViewUtils.dismissDialog(lFragment.loadingDialog);
                    if (null != msg.obj && msg.obj instanceof String) {
                        String ret = (String) msg.obj;
                        lFragment.tempDialog = new WaitingDialog(lFragment.mActivity, DialogType.Dialog_TextBtn, null,
                                ret, 0,
                                null, decodeString(encodedData[0] + 1, 12162, 4), null);
                        lFragment.tempDialog.setClickListener(new DialogClickListener() {
                            @Override
                            public void OnClick(int button, int which) {
                                lFragment.goToRegister();
                            }
                        });
                        lFragment.tempDialog.show();
                    }
                    break;

                case 1019:
                    // Any button clears tempDialog and signs out; the back listener does nothing.
                    ViewUtils.dismissDialog(lFragment.loadingDialog);
                    if (null != msg.obj && msg.obj instanceof String) {
                        String ret = (String) msg.obj;
                        lFragment.tempDialog = new WaitingDialog(lFragment.mActivity, DialogType.Dialog_TextBtn, null,
                                ret, 0, null, decodeString(7, 435, 2), null);
                        lFragment.tempDialog.setClickListener(new DialogClickListener() {
                            @Override
                            public void OnClick(int button, int which) {
                                lFragment.tempDialog = null;
                                LoginManager.getInstance(lFragment.mActivity).signOut();
                            }
                        });
                        lFragment.tempDialog.setBackListener(new BackListener() {

                            @Override
                            public void BackEvent() {

                            }
                        });
                        lFragment.tempDialog.show();
                    }
                    break;

                case LoginManager.HANDLER_EVENT_BIND_PHONE:
                    // With a String in msg.obj, any button opens the bind-phone screen; the back
                    // listener does nothing.
                    ViewUtils.dismissDialog(lFragment.loadingDialog);
                    if (null != msg.obj && msg.obj instanceof String) {
                        String ret = (String) msg.obj;
                        lFragment.tempDialog = new WaitingDialog(lFragment.mActivity, DialogType.Dialog_TextBtn, null,
                                ret, 0,
                                null, decodeString(19, 4860, 4), null);
                        lFragment.tempDialog.setClickListener(new DialogClickListener() {
                            @Override
                            public void OnClick(int button, int which) {
                                lFragment.goToBindPhone();
                            }
                        });
                        lFragment.tempDialog.setBackListener(new BackListener() {

                            @Override
                            public void BackEvent() {

                            }
                        });
                        lFragment.tempDialog.show();
                    }
                    break;
                case LoginManager.NETWORK_EXCEPTION:
                    // Shows the server error text from resources rather than any message payload.
                    ViewUtils.dismissDialog(lFragment.loadingDialog);
                    Toast.makeText(lFragment.mActivity, lFragment.mActivity.getResources().getString(R.string.server_error_string),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public boolean goBack() {
        // Clears the pending target and any QQ session, hides the keyboard and returns false.
        setNextFragment(null);
        if (null != qqControl) {
            qqControl.logout();
        }
        ViewUtils.hideKeyboard(mActivity, phoneInput);
        return false;
    }

    @Override
    public void sendQQInfo(QQControl.QQInfo info) {
        // Null info, nLoginError of 1 with nUserInfoError not 1, or a missing open id or head URL
        // all send 1009; an nLoginError other than 1 only closes the loading dialog.
        if (null != info) {
            if (1 == info.nLoginError) {
                if (1 == info.nUserInfoError) {
                    if (TextUtils.isEmpty(info.strOpenId) || TextUtils.isEmpty(info.strHeadUrl)) {
                        LogUtil.e(decodeString(39, 37220, 5), decodeString(13, 37280, 2) + info.strOpenId
                                + decodeString(-1, 37280, 0) + info.strHeadUrl);
                        mHandler.sendEmptyMessage(1009);
                    } else {
                        if (!TextUtils.isEmpty(info.strHeadUrl)) {
                            AccountManager.getInstance(mActivity).setHeadPortrait(info.strHeadUrl);
                        }
                        // Both values are non-empty here; the head URL is stored before the QQ
                        // login request is sent.
                        loginManager.sendQQLoginRequest(info.strOpenId, info.strHeadUrl);
                    }
                } else {
                    LogUtil.e(decodeString(39, 37220, 5), decodeString(13, 37280, 2) + info.strOpenId
                            + decodeString(-1, 37280, 0) + info.strHeadUrl);
                    mHandler.sendEmptyMessage(1009);
                }
            } else {
                ViewUtils.dismissDialog(loadingDialog);
            }
        } else {
            mHandler.sendEmptyMessage(1009);
        }
    }

    /**
     * Table read by decodeString.
     */
    private static final short[] encodedData = {34, 84, 121, -47, 1404, 1404, 1404, 1404, 1404, 1404, 1404, 1404,
            1321, -10240, 2667, -3527, 10240, -4522, 1404, 1404, 1404, 1404, 1404, 1404, -7611, 3117, 2667, -3527,
            7982, -124, 2667, -3527, 6593, -945, -2950, 4968, 1407, 1396, 1406, 1409, 2667, -3527, 7789, -5600, 1409,
            1396, 1413, 4013, -7974, -3824, 2371, 3606, 1202, 1414, 1365, 1439, 1396, 1406, 1409};

    // 从 encodedData 中按偏移还原字符串
    private static String decodeString(int offset, int base, int lengthDelta) {
        // Builds 9 - lengthDelta chars starting from 37325 - base; reading starts at offset + 5
        // and each next char adds the entry minus 1404, so offset -1 reads from entry 4. For
        // example, (23, 15863, 7) gives 2 chars and reads entry 28.
        int index = 0;
        int value = 37325 - base;
        short[] data = encodedData;
        int pos = offset + 4;
        int length = 9 - lengthDelta;
        char[] chars = new char[length];
        if (data == null) {
            value = value + length - 1404;
        }
        while (true) {
            chars[index++] = (char) value;
            if (index == length) {
                return new String(chars).intern();
            }
            pos++;
            value = value + data[pos] - 1404;
        }
    }

    private static int seed = 201;
}
