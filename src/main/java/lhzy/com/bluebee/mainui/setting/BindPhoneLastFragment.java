/*
 * Shows the last step of binding a phone number: the user enters a six-digit verification code and
 * submits it through the shared AccountManager. Unless the arguments mark the account as already
 * bound, the user also enters a new password twice. createView builds the network-error and
 * waiting dialogs, starts the resend countdown and reads the arguments, then dismissWaitingDialog
 * wires the views. Three text watchers keep the identifyingCodeFilled, passwordSatisfied and
 * confirmSatisfied flags current, and each calls updateFinishButton, which enables finishing only
 * when all three hold. submitBindPhone makes the final checks and sends the request, and
 * CodeCountdownTimer drives the resend button's label and enabled state.
 */
package lhzy.com.bluebee.mainui.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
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

public class BindPhoneLastFragment extends BaseFragment {
    public static final int REQUEST_CODE_FIRST = 1001;
    public static final int REQUEST_CODE_SECOND = 1002;
    public static final String CLASS_NAME = BindPhoneLastFragment.class.getName();

    /**
     * 120 * 1000 = 120000 ms for the whole resend countdown; with the 1000 ms tick below, the
     * button label changes about once a second.
     */
    private final int countdownMillis = 120 * 1000;
    private final int tickIntervalMillis = 1000;
    /**
     * Taken from the "cellPhoneNumber" argument and left null when there are no arguments. With no
     * number, a resend only shows a toast and a submit sends nothing.
     */
    String phoneNumber;
    /**
     * Completion flags written by the text watchers and read together in updateFinishButton. In
     * bound mode the two password flags are preset to true, so only the code decides.
     */
    boolean identifyingCodeFilled;
    boolean passwordSatisfied;
    boolean confirmSatisfied;
    CodeCountdownTimer codeTimer;

    AccountManager accountManager;
    lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog networkErrorDialog;
    lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog waitingDialog;

    Button obtainCodeButton;
    private TextView phoneNumberView;
    private TextView titleView;
    private Button finishButton;
    private LinearLayout backButtonLayout;
    private CleanEditView identifyingCodeView;
    private CleanEditView passwordView;
    private CleanEditView confirmPasswordView;
    private EditText identifyingCodeEdit;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    private LinearLayout bindStatusLayout;
    /**
     * Read from the "isBind" argument, defaulting to false. When true, the password rows are
     * hidden and the bind request carries a null password.
     */
    private boolean isBind = false;

    public BindPhoneLastFragment() {
        // The handler is created here, before createView registers it with the account manager.
        handler = new BindPhoneLastHandler(this);
    }

    @Override
    public void createView(ViewGroup container) {
        pageName="BindPhoneLastFragment";
        rootView = layoutInflater.inflate(R.layout.setting_bindphone_last_fragment, container, false);
        handlerHolder = AccountManager.getInstance(activity);
        accountManager = AccountManager.getInstance(activity);
        // Registers this page's handler with the shared manager instance, so the manager's
        // responses go to this handler.
        accountManager.setHandler(handler);

        // The left button only closes the dialog. The right one closes it and runs submitBindPhone
        // again, which re-checks the network flag from the start.
        networkErrorDialog = new lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog(
                activity,
                lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog.DialogStyle.Dialog_TextBtn,
                null, activity.getResources().getString(R.string.network_error),
                0, "取消", null, "重试");
        networkErrorDialog.setOnCustomDialogListener(new lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog.OnCustomDialogListener() {
            @Override
            public void onLeft() {
                networkErrorDialog.dismiss();
            }

            @Override
            public void onRight() {
                networkErrorDialog.dismiss();
                submitBindPhone();
            }
        });

        waitingDialog = new lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog(
                activity,
                lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog.DialogStyle.Dialog_OnlyWaiting,
                null, null,0, null, null, null);
        waitingDialog.setOnCustomDialogListener(new lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog.OnCustomDialogListener() {
            @Override
            public void onLeft() {

            }

            @Override
            public void onRight() {
                waitingDialog.dismiss();
                submitBindPhone();
            }
        });
        // The countdown starts when the view is created, so the resend label counts down from the
        // moment the page opens.
        codeTimer=new CodeCountdownTimer(countdownMillis,tickIntervalMillis);
        codeTimer.start();
        // The arguments must be read before dismissWaitingDialog runs, because that method
        // branches on isBind and shows phoneNumber.
        Bundle bundle = getArguments();
        if(bundle != null) {
            isBind = bundle.getBoolean("isBind");
            phoneNumber = bundle.getString("cellPhoneNumber");
        }
        dismissWaitingDialog();
    }

    private void dismissWaitingDialog() {
        bindStatusLayout = (LinearLayout) rootView.findViewById(R.id.setting_bindphone_last_isbind);
        // Bound mode hides the password section and marks both password checks as met. Otherwise
        // the finish button could never be enabled, since those fields stay empty.
        if(isBind) {
            bindStatusLayout.setVisibility(View.GONE);
            passwordSatisfied = true;
            confirmSatisfied = true;
        }else {
            bindStatusLayout.setVisibility(View.VISIBLE);
        }
        phoneNumberView=(TextView) rootView.findViewById(R.id.regiter_obtain_phone_number);
        if(!TextUtils.isEmpty(phoneNumber)) {
            // The five leading spaces are part of the shown text; nothing is shown when the number
            // is empty.
            phoneNumberView.setText("     " + phoneNumber);
        }

        obtainCodeButton = (Button) rootView.findViewById(R.id.register_last_code);
        // Returning true consumes every touch event, so the press look and the code request are
        // handled here rather than by a click listener. Android does not call a touch listener on
        // a disabled view, so after setEnabled(false) further taps are ignored until onFinish
        // enables the button again.
        obtainCodeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable backgroundDrawable;
                // This pressed-state drawable is loaded on every event but used only for
                // ACTION_DOWN.
                backgroundDrawable = BindPhoneLastFragment.this.activity.getResources().getDrawable(R.drawable.account_login_register_code_pressed);
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundDrawable(backgroundDrawable);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        v.setBackgroundDrawable(BindPhoneLastFragment.this.activity.getResources().getDrawable(R.drawable.account_login_register_code));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    // With a number present, a new code is requested, the button is disabled and
                    // the countdown restarts. onFinish re-enables it 120 s later.
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundDrawable(BindPhoneLastFragment.this.activity.getResources().getDrawable(R.drawable.account_login_register_code));
                       // No bounds check is made, so lifting the finger anywhere after touching
                       // the button counts as a request.
                       if(!TextUtils.isEmpty(phoneNumber)) {
                            accountManager.sendBindPhoneCode(phoneNumber);
                            obtainCodeButton.setEnabled(false);
                            codeTimer.start();
                        }else {
                            Toast.makeText(BindPhoneLastFragment.this.activity, "格式错误", Toast.LENGTH_SHORT).show();
                       }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                        v.setBackgroundDrawable(BindPhoneLastFragment.this.activity.getResources().getDrawable(R.drawable.account_login_register_code));
                        break;
                }

                return true;
            }
        });
        backButtonLayout = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = (TextView) rootView.findViewById(R.id.titlebar_title);
        titleView.setText(getResources().getString(R.string.account_setting_phone_bind));

        identifyingCodeView=(CleanEditView)rootView.findViewById(R.id.register_last_identifying_code);
        passwordView=(CleanEditView)rootView.findViewById(R.id.register_last_password);
        confirmPasswordView=(CleanEditView)rootView.findViewById(R.id.register_last_confirm_password);
        identifyingCodeView.setClearVisible(false);
        identifyingCodeEdit=identifyingCodeView.getEdit();
        // The length filter caps input at 6 characters, so the ">= 6" test below is true only for
        // exactly six.
        identifyingCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        identifyingCodeEdit.setKeyListener(new DigitsKeyListener(false, true));
        identifyingCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit recomputes this flag and then refreshes the finish button. For
                // example, deleting one digit from "123456" clears the flag and disables
                // finishing.
                if(s.length()>=6){
                    identifyingCodeFilled=true;
                }else{
                    identifyingCodeFilled=false;
                }
                updateFinishButton();

            }
        });


        finishButton=(Button)rootView.findViewById(R.id.register_last_finish_btn);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBindPhone();
            }
        });
        passwordView=(CleanEditView)rootView.findViewById(R.id.register_last_password);
        passwordView.setClearVisible(false);
        passwordView.setEyeVisible(true);
        passwordEdit=passwordView.getEdit();
        // Only letters and digits can be typed. The key listener does not limit length, so the
        // 6–16 range is enforced by the watcher below.
        passwordEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ"));
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lengths outside 6–16 fail: 5 characters gives false, 6 and 16 give true, and 17
                // gives false.
                if (s.length()<6||s.length()>16){
                    passwordSatisfied=false;
                }else{
                    passwordSatisfied=true;
                }
                updateFinishButton();
            }
        });



        confirmPasswordView=(CleanEditView)rootView.findViewById(R.id.register_last_confirm_password);
        confirmPasswordView.setClearVisible(false);
        confirmPasswordView.setEyeVisible(true);
        confirmPasswordEdit=confirmPasswordView.getEdit();
        confirmPasswordEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ"));
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()<6||s.length()>16){
                    confirmSatisfied=false;
                }else{
                    confirmSatisfied=true;
                }
                updateFinishButton();
            }
        });

        passwordEdit.setHint(getResources().getString(R.string.login_edittext_password_hint));
        confirmPasswordEdit.setHint(getResources().getString(R.string.login_edittext_confirm_password_hint));
    }
    /**
     * 绑定手机
     */
    final void submitBindPhone(){
        // AccountManager.isNetWork is a static flag read at call time. When it is false, nothing
        // is validated and the retry dialog appears instead.
        if (AccountManager.isNetWork){
            String password = passwordEdit.getText().toString();
            String confirmPassword = confirmPasswordEdit.getText().toString();
            // Bound mode skips all password checks and sends only the number and the code. An
            // empty number leads to no request and no message.
            if(isBind) {
                if(!TextUtils.isEmpty(phoneNumber)){
                    waitingDialog.show();
                    accountManager.sendBindPhone(phoneNumber, identifyingCodeEdit.getText().toString(), null);
                }
            }else {
                // StringUtils.isValidPassword decides validity here, while the watchers only check
                // length. A field can therefore enable the button and still be rejected here.
                if ((!StringUtils.isValidPassword(password))||(!StringUtils.isValidPassword(confirmPassword))){
                    Toast.makeText(activity, "密码只支持6-16位的字母或数字(区分字母大小写)", Toast.LENGTH_SHORT).show();
                }else{
                    // Both fields must match exactly, letter case included. On a mismatch the
                    // first password field shakes and a toast is shown.
                    if (password.equals(confirmPassword)){
                        if(!TextUtils.isEmpty(phoneNumber)){
                            // The waiting dialog is shown before the request is sent, and this
                            // method does not dismiss it.
                            waitingDialog.show();
                            accountManager.sendBindPhone(phoneNumber,identifyingCodeEdit.getText().toString(),password);
                        }
                    }else{
                        new ShakeEffecthelper(activity).shake(passwordEdit);
                        Toast.makeText(activity, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }else{
            networkErrorDialog.show();
        }
    }


    /**
     * 更新完成按钮状态
     */
    final void updateFinishButton(){
        // Enabled state, background and text colour change together. For example, a six-digit code
        // with a 5-character password leaves the button disabled with the dimmed 60% white text.
        if(identifyingCodeFilled&&passwordSatisfied&&confirmSatisfied){
            finishButton.setEnabled(true);
            finishButton.setBackgroundResource(R.drawable.account_login_register_finish);
            finishButton.setTextColor(getResources().getColor(R.color.color_text_white));
        }else{
            finishButton.setEnabled(false);
            finishButton.setBackgroundResource(R.drawable.button_circular);
            finishButton.setTextColor(getResources().getColor(R.color.color_text_white_60));

        }

    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        KeyboardUtils.hideKeyboard(activity, passwordEdit);
        // If this page is on top it is popped first. The switch then goes to whatever page is
        // current afterwards, and the true return marks the back press as handled.
        if (FragmentNavigator.FragmentType.BINDPHONELASTFRAGMENT == navigator.getCurrentFragmentType()) {
            navigator.popFragment();
        }
        navigator.switchToFragment(navigator.getCurrentFragmentType(), true, null, false);
        return true;
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    //计时器定义
    class CodeCountdownTimer extends CountDownTimer{
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds remaining, truncated: 119500 ms shows 119 followed by the resend
            // suffix.
            obtainCodeButton.setText(String.valueOf(millisUntilFinished/1000)+"后重发");
        }

        @Override
        public void onFinish() {
            // Re-enables the button that ACTION_UP disabled and restores its label and normal
            // background.
            obtainCodeButton.setEnabled(true);
            obtainCodeButton.setText(activity.getResources().getString(R.string.identifying_code));
            obtainCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.account_login_register_code));
        }
    }
}
