/*
 * Final step of a password reset: the user enters a verification code and a new password twice,
 * and the page sends a reset request through the shared AccountManager. createView builds the
 * dialogs, starts a two-minute resend countdown, reads the phone number from the arguments and
 * then wires the views in initViews. Three package-visible flags (code, password, confirmation)
 * drive updateFinishButton, which enables submission only when all are true. dismissWaitingDialog
 * validates the passwords and phone number before sending the request, and back navigation always
 * returns to the login page.
 */
package lhzy.com.bluebee.mainui.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.KeyboardUtils;
import lhzy.com.bluebee.utils.ShakeEffecthelper;
import lhzy.com.bluebee.utils.StringUtils;
import lhzy.com.bluebee.widget.CleanEditView;
import lhzy.com.bluebee.widget.WaitingDialog;

/**
 * 重置密码
 */
public class ResetPasswordLastFragment extends BaseFragment {
    public static final String TAG = ResetPasswordLastFragment.class.getName();

    public static final int REQUEST_RESET = 2001;
    public static final int REQUEST_RESEND = 2002;

    /**
     * 2 * 60 * 1000 = 120000 ms, so the resend countdown lasts two minutes, ticking every TICK_MS
     * (one second).
     */
    private final int COUNTDOWN_MS = 2 * 60 * 1000;
    private final int TICK_MS = 1000;
    Button resendButton;
    private Button finishButton;
    private CleanEditView identifyingCodeView;
    private EditText codeEdit;
    private CleanEditView unusedEditView1;
    private EditText unusedInput1;
    private CleanEditView unusedEditView2;
    private EditText unusedInput2;
    private CleanEditView passwordView;
    EditText passwordEdit;
    private CleanEditView confirmPasswordView;
    EditText confirmPasswordEdit;
    private TextView titleView;
    private LinearLayout titleBarLeftButton;
    private Button registerFinishButton;
    private TextView phoneNumberView;
    /**
     * Stays null when no arguments bundle was supplied, which blocks submission in
     * dismissWaitingDialog.
     */
    String phoneNumber;
    WaitingDialog.LoadingDialog networkErrorDialog, waitingDialog7;
    AccountManager accountManager;
    /**
     * Package-private, like the other two flags, so same-package listener classes can set them;
     * updateFinishButton reads all three.
     */
    boolean codeValid;
    boolean passwordValid;
    boolean confirmValid;
    ResendCodeTimer resendTimer;

    public ResetPasswordLastFragment() {
        // The handler is created here, before createView, so it already exists when it is passed
        // to the account manager.
        handler = new ResetPasswordHandler(this);
    }

    @Override
    public void createView(ViewGroup container) {
        pageName = "ResetPasswordLastFragment";
        rootView = layoutInflater.inflate(R.layout.account_reset_password_last,
                container, false);
        // Both fields hold the same AccountManager singleton; registering the handler routes that
        // manager's callbacks to this page.
        handlerHolder = AccountManager.getInstance(activity);
        accountManager = AccountManager.getInstance(activity);
        accountManager.setHandler(handler);
        // Text-and-buttons dialog with cancel ("取消") and retry ("重试") labels; its button actions
        // go to NetworkErrorListener.
        networkErrorDialog = new WaitingDialog.LoadingDialog(
                activity,
                WaitingDialog.LoadingDialog.DialogStyle.Dialog_TextBtn,
                null,
                activity.getResources().getString(R.string.network_error),
                0,
                "取消",
                null,
                "重试");
        networkErrorDialog.setActionListener(new NetworkErrorListener(this));

        // Spinner-only dialog shown while the reset request is in flight.
        waitingDialog7 = new WaitingDialog.LoadingDialog(
                activity,
                WaitingDialog.LoadingDialog.DialogStyle.Dialog_OnlyWaiting,
                null,
                null,
                0,
                null,
                null,
                null);
        waitingDialog7.setActionListener(new LoadingCancelListener(this));
        // The first tick is delivered through the main-thread message queue, so it runs after
        // createView returns, by which time initViews has assigned resendButton.
        resendTimer = new ResendCodeTimer(COUNTDOWN_MS, TICK_MS);
        resendTimer.start();

        Bundle bundle = this.getArguments();
        if(bundle != null) {
            // Read before initViews so the number can be shown in the header view.
            phoneNumber = bundle.getString("cellPhoneNumber");
        }
        initViews();
    }

    /*
     * 校验密码并请求重置密码
     */
    final void dismissWaitingDialog() {
        // With no network, the network-error dialog appears and no validation or request happens.
        if (AccountManager.isNetWork) {
            String password = passwordEdit.getText().toString();
            String confirm = confirmPasswordEdit.getText().toString();
            // Both entries must pass StringUtils.isValidPassword on their own before they are
            // compared.
            if (!(StringUtils.isValidPassword(password) && StringUtils.isValidPassword(confirm))) {
                Toast.makeText(activity, "密码只支持6-16位的字母或数字(区分字母大小写)", Toast.LENGTH_SHORT).show();
            } else if (!password.equals(confirm) || TextUtils.isEmpty(phoneNumber)) {
                //两次输入不一样或手机号为空
                ShakeEffecthelper helper = new ShakeEffecthelper(activity);
                helper.shake(passwordEdit);
                Toast.makeText(activity, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            } else {
                waitingDialog7.show();
                //请求重置密码
                accountManager.sendResetPasswordRequest(codeEdit.getText().toString(), phoneNumber, password);
                //强制隐藏键盘
                KeyboardUtils.hideKeyboard(activity, codeEdit);
            }
        } else {
            networkErrorDialog.show();
        }
    }

    /*
     * 初始化页面UI
     */
    private void initViews() {
        phoneNumberView = (TextView) rootView.findViewById(R.id.reset_password_obtain_phone_number);
        // Left blank when no phone number was passed; the leading spaces pad the number away from
        // its label.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumberView.setText("  " + phoneNumber);
        }
        resendButton = (Button) rootView.findViewById(R.id.reset_password_last_code);
        // Resend uses a touch listener, not a click listener, so ResendTouchListener sees the raw
        // touch events.
        resendButton.setOnTouchListener(new ResendTouchListener(this));
        finishButton = (Button) rootView.findViewById(R.id.reset_password_last_finish_btn);
        finishButton.setOnClickListener(new FinishClickListener(this));
        identifyingCodeView = (CleanEditView) rootView.findViewById(R.id.reset_password_last_identifying_code);
        codeEdit = identifyingCodeView.getEdit();
        // Caps the code at 6 characters; DigitsKeyListener(false, true) accepts digits and a
        // decimal point but no sign.
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeEdit.setKeyListener(new DigitsKeyListener(false, true));
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));
        passwordView = (CleanEditView) rootView.findViewById(R.id.reset_password_last_password2);
        passwordView.setPasswordMode(true);
        passwordEdit = passwordView.getEdit();
        // Restricts typing to the characters in this string; the confirm field below uses the same
        // string so both can match.
        passwordEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ"));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        confirmPasswordView = (CleanEditView) rootView.findViewById(R.id.reset_password_last_confirm_password3);
        confirmPasswordView.setPasswordMode(true);
        confirmPasswordEdit = confirmPasswordView.getEdit();
        confirmPasswordEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ"));
        confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordTextWatcher(this));

        registerFinishButton = (Button) rootView.findViewById(R.id.register_last_finish_btn);
        titleView = (TextView) rootView.findViewById(R.id.titlebar_title);
        titleView = (TextView) rootView.findViewById(R.id.titlebar_title);

        // Both password fields start with their clear icons hidden.
        passwordView.setClearIconVisible(false);
        confirmPasswordView.setClearIconVisible(false);
        passwordEdit.setHint(activity.getResources().getString(R.string.login_edittext_password_hint));
        confirmPasswordEdit.setHint(activity.getResources().getString(R.string.login_edittext_confirm_password_hint));
        titleView.setTextColor(activity.getResources().getColor(R.color.white));
        titleView.setText(activity.getResources().getString(R.string.reset_password_title));
        titleBarLeftButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        // The title-bar back button has its own listener; the hardware back key goes through
        // onBackPressed.
        titleBarLeftButton.setOnClickListener(new BackClickListener(this));

    }

    final void updateFinishButton() {
        // Needs all three flags at once; for example a valid code with only one valid password
        // keeps the button disabled and dimmed.
        if (codeValid && passwordValid && confirmValid) {
            finishButton.setEnabled(true);
            finishButton.setBackgroundResource(R.drawable.account_login_register_finish);
            finishButton.setTextColor(activity.getResources().getColor(R.color.color_text_white));
        } else {
            finishButton.setEnabled(false);
            finishButton.setBackgroundResource(R.drawable.button_circular);
            finishButton.setTextColor(activity.getResources().getColor(R.color.color_text_white_60));
        }

    }


    @Override
    public void onResume2() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        // Hides the keyboard first so it does not stay open over the login page.
        KeyboardUtils.hideKeyboard(activity, passwordEdit);
        // The current entry is removed only when it is this page, so another page on top is not
        // dropped by mistake.
        if (FragmentNavigator.FragmentType.RESETPASSWORDLASTFRAGMENT == navigator.getCurrentType()) {
            navigator.removeCurrent();
        }
        navigator.showFragment(FragmentNavigator.FragmentType.LOGIN, true, null, false);
        // Returns true in every case, after showing the login page.
        return true;
    }


    @Override
    public void onLowMemoryLevel(int level) {

    }

    /**
     * Counts down on resendButton and re-enables it when time runs out; it is started once in
     * createView.
     */
    class ResendCodeTimer extends CountDownTimer {
        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished The amount of time until finished.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down: 119500 ms left shows "119后重发".
            resendButton.setText(String.valueOf(millisUntilFinished / 1000) + "后重发");
        }

        /**
         * Callback fired when the time is up.
         */
        @Override
        public void onFinish() {
            // After the full 120 seconds the button is enabled again with the normal code label
            // and background.
            resendButton.setEnabled(true);
            resendButton.setText(activity.getResources().getString(R.string.identifying_code));
            resendButton.setBackgroundResource(R.drawable.account_login_register_code);
        }

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }


}
