/*
 * Drives the last registration step, where the user enters the verification code and the password
 * twice, then submits. createView registers the constructor's handler with AccountManager and
 * builds the dialogs. It also starts a two-minute resend countdown and reads the phone number from
 * the fragment arguments before calling initViews. Three validity flags feed updateFinishButton.
 * dismissWaitingDialog runs the network, password-format, phone and match checks in that order
 * before sending the register request. CodeCountDownTimer rewrites codeButton's label each second
 * and restores it when time runs out, and a back press returns to login.
 */
package lhzy.com.bluebee.mainui.account;

import android.graphics.drawable.Drawable;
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
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;

public class RegisterLastFragment extends BaseFragment {

    public static final String TAG = RegisterLastFragment.class.getName();

    private CleanEditView codeInputView;  //验证码输入框
    private EditText codeEdit;//验证码

    private CleanEditView passwordInputView; //密码输入框
    EditText passwordEdit;//密码

    private CleanEditView confirmPasswordInputView; // 重复密码输入框
    EditText confirmPasswordEdit;//重复密码

    private Button finishButton; // 完成按钮
     LoadingDialog waitingDialog;//等待框
    LoadingDialog networkErrorDialog;//网络异常框

    private LinearLayout backButton;//返回
    AccountManager accountManager;

    private TextView titleView; // 标题
    Button codeButton; // 验证码按钮
    /**
     * Countdown length and tick interval in milliseconds: 120000 with a 1000 interval gives one
     * label update per second for two minutes.
     */
    private final int countDownMillis = 120000;
    private final int countDownIntervalMillis = 1000;
    CodeCountDownTimer countDownTimer;//验证码倒计时
    /**
     * Package-private so classes in this package holding this fragment can update them;
     * updateFinishButton requires all three to be true.
     */
    boolean codeValid;//验证码输入是否合格
    boolean passwordValid;//密码输入是否合格

    boolean confirmPasswordValid;//确认密码是否合格
    /**
     * Null until createView copies it from the arguments; dismissWaitingDialog refuses to register
     * while it is empty.
     */
    String cellPhoneNumber;//手机号
    private String verificationCode;//验证码
    private TextView phoneNumberView; // 显示手机号码

    /**
     * Here 1001/1002 are get-code results, the same numbers ResetPasswordFirstFragment uses, while
     * 2001/2002 are register results here but get-code results in RegisterFirstFragment.
     */
    public final static int MSG_GET_CODE_SUCCESS = 1001;
    public final static int MSG_GET_CODE_FAILED = 1002;
    public final static int MSG_REGISTER_SUCCESS = 2001;
    public final static int MSG_REGISTER_FAILED = 2002;

    /**
     * Returned by onBackPressed to report whether the back press was consumed.
     */
    boolean backHandled = true;//返回键

    public RegisterLastFragment() {
        // Created in the constructor so createView can hand it to AccountManager.setHandler.
        handler = new RegisterLastHandler(this);
    }

    @Override
    public void createView(ViewGroup container) {

        pageName = "RegisterLastFragment";
        rootView = layoutInflater.inflate(R.layout.account_register_last, container, false);
        handlerHolder = AccountManager.getInstance(activity);

        accountManager = AccountManager.getInstance(activity);
        accountManager.setHandler(handler);
        waitingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        waitingDialog.setCallback(new RegisterLastWaitingCallback(this));
        networkErrorDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_TextBtn, null,
                activity.getResources().getString(R.string.network_error), 0, "取消", null, "重试");
        networkErrorDialog.setCallback(new RegisterLastNetworkErrorCallback(this));
        accountManager.setHandler(handler);
        // The countdown starts as soon as the view is built, not on a button press, so codeButton
        // counts down from the moment this step opens.
        countDownTimer = new CodeCountDownTimer(countDownMillis, countDownIntervalMillis);
        countDownTimer.start();


        // With no arguments, or no "cellPhoneNumber" key, Bundle.getString leaves the field null;
        // the phone label then keeps its layout text and submitting shows the go-back toast.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            cellPhoneNumber = bundle.getString("cellPhoneNumber");

        }

        // initViews runs after the number is read because it writes that number into
        // phoneNumberView.
        initViews();
    }

    /***
     * 检测网络是否有网,校验两次密码后发送注册请求
     */
    final void dismissWaitingDialog() {

        // Each check stops at its own message: no network shows networkErrorDialog, a failing
        // isPasswordValid on either field shows the format toast, an empty phone asks the user to
        // go back, and different passwords shake the first field.
        if (AccountManager.isNetWork) {

            String password = passwordEdit.getText().toString();
            String repeatpassword = confirmPasswordEdit.getText().toString();

            if (StringUtils.isPasswordValid(password) && StringUtils.isPasswordValid(repeatpassword)) {
                if (!TextUtils.isEmpty(cellPhoneNumber)) {

                    if (password.equals(repeatpassword)) {

                        KeyboardUtils.hideSoftInput(activity, confirmPasswordEdit);
                        waitingDialog.show();
                        // The code text is not checked here; it is sent as typed, along with the
                        // phone number and password, after the keyboard is hidden and the waiting
                        // dialog is up.
                        accountManager.sendRegisterRequest(cellPhoneNumber, password, codeEdit.getText().toString());

                    } else {

                        new ShakeEffecthelper(activity).shake(passwordEdit);
                        Toast.makeText(activity, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity, "请返回登录页面重新注册", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(activity, "密码只支持6-16位的字母或数字(区分字母大小写)", Toast.LENGTH_SHORT).show();
            }

        } else networkErrorDialog.show();
    }

    private void initViews() {
        phoneNumberView = (TextView) rootView.findViewById(R.id.regiter_obtain_phone_number);
        if (!TextUtils.isEmpty(cellPhoneNumber)) {
            phoneNumberView.setText("  " + cellPhoneNumber);
        }
        codeButton = (Button) rootView.findViewById(R.id.register_last_code);
        codeButton.setOnTouchListener(new CodeButtonTouchListener(this));
        finishButton = (Button) rootView.findViewById(R.id.register_last_finish_btn);
        finishButton.setOnClickListener(new FinishClickListener(this));

        codeInputView = (CleanEditView) rootView.findViewById(R.id.register_last_identifying_code);
        // The code field hides its clear control and takes at most 6 characters, either digits or
        // a decimal point.
        codeInputView.setClearVisible(false);
        codeEdit = codeInputView.getEdit();
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeEdit.setKeyListener(new DigitsKeyListener(false, true));
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));

        passwordInputView = (CleanEditView) rootView.findViewById(R.id.register_last_password);
        passwordInputView.setClearVisible(false);
        // The eye control is shown on both password fields, while the clear control is hidden.
        passwordInputView.setEyeVisible(true);
        passwordEdit = passwordInputView.getEdit();

        // One allowed-character string is shared by both password fields, so both accept exactly
        // the same keys.
        String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";
        passwordEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));


        confirmPasswordInputView = (CleanEditView) rootView.findViewById(R.id.register_last_confirm_password);
        confirmPasswordInputView.setClearVisible(false);
        confirmPasswordInputView.setEyeVisible(true);
        confirmPasswordEdit = confirmPasswordInputView.getEdit();
        confirmPasswordEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
        confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordTextWatcher(this));

        passwordEdit.setHint(getResources().getString(R.string.login_edittext_password_hint));
        confirmPasswordEdit.setHint(getResources().getString(R.string.login_edittext_confirm_password_hint));

        titleView = (TextView) rootView.findViewById(R.id.titlebar_title);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setText(getResources().getString(R.string.register_title));
        backButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        backButton.setOnClickListener(new RegisterLastBackClickListener(this));


    }

    /***
     * 更新完成按钮的显示
     */
    final void updateFinishButton() {

        // All three flags must be true; enabled state, background and text colour
        // (color_text_white versus color_text_white_60) switch together.
        if (codeValid && passwordValid && confirmPasswordValid) {
            finishButton.setEnabled(true);
            finishButton.setBackgroundResource(R.drawable.account_login_register_finish);
            finishButton.setTextColor(getResources().getColor(R.color.color_text_white));

        } else {
            finishButton.setEnabled(false);
            finishButton.setBackgroundResource(R.drawable.button_circular);
            finishButton.setTextColor(getResources().getColor(R.color.color_text_white_60));


        }

    }

    /**
     * Inner, non-static class so its callbacks can reach codeButton and activity on the enclosing
     * fragment.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {


            // When time runs out, the button is enabled again, its label is reset to the
            // identifying_code string, and its background is restored.
            codeButton.setEnabled(true);
            codeButton.setText(activity.getResources().getString(R.string.identifying_code));
            Drawable drawable = activity.getResources().getDrawable(R.drawable.account_login_register_code);
            codeButton.setBackgroundDrawable(drawable);

        }

        @Override
        public void onTick(long millisUntilFinished) {


            // Whole seconds left, truncated by integer division: 119000 ms shows 119 and 59999 ms
            // shows 59.
            codeButton.setText(String.valueOf(millisUntilFinished /
                    1000) + "后重发");
        }
    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        // The keyboard is hidden from the password field before leaving, so it does not stay open
        // over the login screen.
        KeyboardUtils.hideSoftInput(activity, passwordEdit);
        // This page is popped only when it is current, then LOGIN is always opened; the return
        // value comes from backHandled.
        if (FragmentNavigator.FragmentType.REGISTERLASTFRAGMENT == navigator.getCurrentType()) {

            navigator.goBack();
        }

        navigator.navigateTo(FragmentNavigator.FragmentType.LOGIN, true, null, false);

        return backHandled;
    }

    @Override
    public void onLowMemoryLevel(int level) {


    }
}
