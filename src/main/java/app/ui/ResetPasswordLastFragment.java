/*
 * Last step of password recovery: the user types the code sent for the phone number passed in the
 * fragment arguments, then a new password twice, and submits a reset request through LoginManager.
 * onLoadResources builds the dialogs, starts the resend countdown, reads the phone number and then
 * calls initViews. initViews attaches text watchers that set three filled flags, and
 * updateFinishButton enables Finish only when all three flags are set. Replies arrive as Messages
 * on the Handler built in the constructor and registered with LoginManager. The Handler closes the
 * waiting dialog, shows toasts, and returns to the login screen after a successful reset.
 */
package app.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import lhzy.com.bluebee.m.login.LoginManager;

/**
 * 找回密码输入验证码界面
 *
 **/
public class ResetPasswordLastFragment extends BaseFragment {

    /**
     * decodeString reads this table from index offset + 5 onwards. submitResetPassword also uses
     * its first entry as a length adjustment.
     */
    private static final short[] STRING_TABLE = {16, 79, -111, -6, 9433, 11342, -13906, 4669, 9239, -8728, 1999, 15312, 2012,
            8590, 484, 9239, -7227, 6433, 1454, -23279, 2003, 2016, 2017, 22259, 12051, -4945, 6226, -475, 2870, -573,
            -21331, 23278, 1704, 4397, 6226, -2762, 2756, -666, -18836, 2031, 2026, 1998, 2027, 1976, 2029, 2030, 2012,
            2016, 2004, 2015, 1998, 1988, 2033, 2030, 2013, 1966, 2056, 1995, 2018, 2018, 2004, 2021, 2018, 2014, 2019,
            2012, 1984, 2036, 2019, 2011, 2003, 1989, 2051, 2004, 2001, 2015, 2025};
    private static int stringSeed = 51;

    public final static String TAG = ResetPasswordLastFragment.class.getName();

    // 重新发送验证码时间间隔
    private final int totalMillis = 120 * 1000;
    private final int tickMillis = 1000;
    /**
     * This is the same singleton as mMgr. It is given this fragment's mHandler, so its replies
     * reach handleMessage.
     */
    private LoginManager loginManager;
    private TextView titleText;
    private LinearLayout titleLeftButton;
    private Button obtainCodeButton;
    private Button registerFinishButton;
    private ClearEditView codeLayout;
    private ClearEditView passwordLayout;
    private EditText codeEditText;
    private ClearEditView confirmPasswordLayout;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private Button finishButton;
    private TextView phoneNumberText;
    // 手机号码
    private String phoneNumber;
    /**
     * A single instance, started in onLoadResources and restarted on each release of the code
     * button.
     */
    private CodeCountdownTimer codeTimer;
    /**
     * 必填项输入标志
     */
    private boolean codeFilled = false;
    private boolean passwordFilled = false;
    private boolean confirmPasswordFilled = false;
    /**
     * Shown while a reset request is pending. The Handler dismisses it on reset results, network
     * exceptions and arg2 failures, but not on code-request results.
     */
    WaitingDialog waitingDialog;
    /**
     * Shown by submitResetPassword when AccountManager.isNetWork is false.
     */
    private WaitingDialog networkErrorDialog;

    @Override
    public void onLoadResources(ViewGroup parentViewGroup) {
        // Both the offset and the base used to decode the fragment name come from bits of
        // stringSeed.
        int seedBits = stringSeed & 0xee;
        mFragmentName = decodeString(seedBits, 0x9159 | seedBits, 0);
        mContentView = mInflater.inflate(R.layout.account_reset_password_last, parentViewGroup, false);

        mMgr = LoginManager.getInstance(mActivity);

        loginManager = LoginManager.getInstance(mActivity);
        // This must be set before any request goes out, or LoginManager's replies would not reach
        // this fragment's Handler.
        loginManager.setHandler(mHandler);

        int mixedSeed;
        networkErrorDialog = new WaitingDialog(mActivity,
                WaitingDialog.DialogStyle.Dialog_TextBtn, null,
                mActivity.getResources().getString(R.string.network_error), 0,
                decodeString(8, mixedSeed = stringSeed | 0x3dc4, mixedSeed & 0x1f),
                null, decodeString(9, 0, 23));
        // Button 1 only closes the dialog. Button 2 calls submitResetPassword again, which
        // re-checks the network flag and shows this dialog again if the flag is still false.
        networkErrorDialog.setClickListener(new WaitingDialog.DialogClickListener() {
            @Override
            public void OnClick(int button, int requestCode) {
                switch (button) {
                    case 1:
                        networkErrorDialog.dismiss();
                        break;
                    case 2:
                        submitResetPassword();
                        break;
                    default:
                        break;
                }
            }
        });

        waitingDialog = new WaitingDialog(mActivity,
                WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        // Pressing back while waiting cancels the requests tagged with this class name, then
        // closes the dialog.
        waitingDialog.setBackListener(new WaitingDialog.BackListener() {
            @Override
            public void BackEvent() {
                loginManager.cancelRequestByTag(TAG);
                waitingDialog.dismiss();
            }

        });

        // The countdown starts here, before initViews disables the button, and onFinish later
        // re-enables it.
        codeTimer = new CodeCountdownTimer(totalMillis, tickMillis);
        codeTimer.start();

        // Without arguments phoneNumber stays null. The phone label stays unfilled, submission
        // always fails its check, and taps on the code button send no request.
        Bundle bundle = getArguments();
        if (null != bundle) {
            phoneNumber = bundle.getString(decodeString(58, 37226, 10));
        }
        // This must run after phoneNumber is read, because initViews uses it to fill the label.
        initViews();

    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void onAnimationFinished() {

    }

    @Override
    public void doCleanMemory(int cleanUpLevel) {

    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed so that neither stays on screen after the fragment is
        // destroyed.
        ViewUtils.dismissDialog(waitingDialog);
        ViewUtils.dismissDialog(networkErrorDialog);
        super.onDestroy();
    }

    @Override
    public boolean goBack() {
        // Pops this screen from the back stack only when it is the current one, then always
        // switches to LOGIN. Returning true marks the back press as handled.
        ViewUtils.hideKeyboard(mActivity, passwordEdit);
        // 从后退栈中移除找回密码界面
        FragmentRegistry.FragmentId currentId = mFragmentManager.getCurrentId();
        if (FragmentRegistry.FragmentId.RESETPASSWORDLASTFRAGMENT == currentId) {
            mFragmentManager.popBackStack();
        }
        mFragmentManager.switchFragment(FragmentRegistry.FragmentId.LOGIN, true, null, false);
        return true;
    }

    /**
     * Drives the resend button's label and state. Each tick writes the whole seconds left plus a
     * decoded suffix, and onFinish restores the button's text and background and enables it. It
     * relies on obtainCodeButton, which initViews assigns.
     */
    class CodeCountdownTimer extends CountDownTimer {

        private static final short[] TIMER_STRING_TABLE = {99, 66, -43, 34, -15837, 15838};
        private static int timerSeed = 147;

        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            obtainCodeButton.setEnabled(true);
            obtainCodeButton.setText(mActivity.getResources().getString(R.string.identifying_code));
            obtainCodeButton.setBackgroundResource(R.drawable.account_login_register_code);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 45 500 ms left shows 45 followed by the suffix.
            obtainCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + decodeTimerString(-1, 0, 0).intern());
        }

        /**
         * Builds lengthDelta * 4 + 3 characters. The first is base * 3 + 21518, and each later one
         * is the previous value minus the table entry at the next position minus 30. With offset
         * -1 and lengthDelta 0, the reads are at indices 4 and 5, the last two of the six entries.
         */
        private static String decodeTimerString(int offset, int base, int lengthDelta) {
            int value = base * 3 + 21518;
            int length = lengthDelta * 4 + 3;
            short[] table = TIMER_STRING_TABLE;
            int index = 0;
            int position = offset + 4;
            char[] chars = new char[length];
            if (table == null) {
                value = position + -length - 30;
            }
            while (true) {
                position++;
                chars[index++] = (char) value;
                if (index == length) {
                    return new String(chars);
                }
                value = value + -table[position] - 30;
            }
        }

    }

    /**
     * Checks run in this order: network flag, then both passwords single-byte, then passwords
     * equal and a phone number present. Only when all pass does it show the waiting dialog and
     * send the code, phone and password. A mismatch or missing phone shakes the password field and
     * shows a toast. Non-single-byte input only shows a toast. No network opens the retry dialog.
     */
    private void submitResetPassword() {

        if (AccountManager.isNetWork) {
            String password = passwordEdit.getText().toString();
            String confirmPassword = confirmPasswordEdit.getText().toString();

            if (TextValidator.isSingleByte(password) && TextValidator.isSingleByte(confirmPassword)) {
                if (password.equals(confirmPassword) && !TextUtils.isEmpty(phoneNumber)) {
                    waitingDialog.show();
                    // The code is sent as typed. Its limit of at most six characters comes from
                    // the input filter, not from a check here.
                    loginManager.sendResetPasswordRequest(codeEditText.getText().toString(), phoneNumber, password);
                    ViewUtils.hideKeyboard(mActivity, codeEditText);
                } else {
                    new ShakeFeedback(mActivity).shake(passwordEdit);
                    Toast.makeText(mActivity, decodeString(-1, 17321, STRING_TABLE[0]), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mActivity, decodeString(10, 13831, 0), Toast.LENGTH_SHORT).show();
            }

        } else {
            networkErrorDialog.show();
        }
    }

    private void initViews() {

        phoneNumberText = (TextView)mContentView.findViewById(R.id.reset_password_obtain_phone_number);

        if (!TextUtils.isEmpty(phoneNumber)) {
            // The label is filled only when a phone number was passed in.
            phoneNumberText.setText(decodeString(7, 37293, 23) + phoneNumber);
        }

        obtainCodeButton = (Button) mContentView.findViewById(R.id.reset_password_last_code);
        obtainCodeButton.setEnabled(false); // the first countdown runs; onFinish enables it
        // Uses a touch listener, so the action runs on ACTION_UP even if the finger slid off the
        // button. Android does not call touch listeners on a disabled View, so a tap counts only
        // after onFinish has enabled the button. Returning false lets the button go on handling
        // the touch.
        obtainCodeButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        obtainCodeButton.setBackgroundResource(R.drawable.button_circular_obtain_identifying_code);
                        obtainCodeButton.setEnabled(false);
                        // The countdown restarts before the request is sent, so the button stays
                        // disabled for the full interval even if the request fails.
                        codeTimer.start();
                        if (!TextUtils.isEmpty(phoneNumber)){
                            loginManager.sendResetPhoneNumberGetCodeRequest(phoneNumber);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        finishButton = (Button) mContentView.findViewById(R.id.reset_password_last_finish_btn);
        finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitResetPassword();
            }
        });

        codeLayout = (ClearEditView) mContentView.findViewById(R.id.reset_password_last_identifying_code);
        codeEditText = codeLayout.getEditText();
        // Limits the field to six characters. DigitsKeyListener with sign false and decimal true
        // allows digits and a decimal point.
        codeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeEditText.setKeyListener(new DigitsKeyListener(false, true));

        codeEditText.addTextChangedListener(new TextWatcher() {

            // The else-if calls updateFinishButton only when the flag actually changes, so typing
            // further digits does not restyle the button.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 验证码栏
                if (TextUtils.isEmpty(s.toString())) {
                    codeFilled = false;
                    updateFinishButton();
                } else if (!codeFilled) {
                    codeFilled = true;
                    updateFinishButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordLayout = (ClearEditView) mContentView.findViewById(R.id.reset_password_last_password2);
        passwordLayout.setEyeButtonVisible(true);
        passwordEdit = passwordLayout.getEditText();
        passwordEdit.setKeyListener(new AlphaNumKeyListener());
        passwordEdit.addTextChangedListener(new TextWatcher() {

            // Holds the last accepted text; it starts empty, which is what a rejected first
            // character reverts to.
            String lastText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text that TextValidator rejects is replaced with lastText and the cursor moves
                // to its end. That setText call fires this watcher again with the earlier,
                // accepted text.
                if (!TextValidator.containsInvalidChars(s.toString())) {
                    lastText = s.toString();
                    // 输入框（密码）
                    if (TextUtils.isEmpty(s.toString())) {
                        passwordFilled = false;
                        updateFinishButton();
                    } else if (!passwordFilled) {
                        passwordFilled = true;
                        updateFinishButton();
                    }
                } else {
                    if (null != passwordEdit) {
                        passwordEdit.setText(lastText);
                        passwordEdit.setSelection(lastText.length());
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

        confirmPasswordLayout = (ClearEditView) mContentView.findViewById(R.id.reset_password_last_confirm_password3);
        confirmPasswordLayout.setEyeButtonVisible(true);
        confirmPasswordEdit = confirmPasswordLayout.getEditText();
        confirmPasswordEdit.setKeyListener(new AlphaNumKeyListener());
        // Applies the same filtering and flag logic as the password watcher, to the confirmation
        // field and confirmPasswordFilled.
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {

            String lastText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextValidator.containsInvalidChars(s.toString())) {
                    lastText = s.toString();
                    // 输入框（确认密码）
                    if (TextUtils.isEmpty(s.toString())) {
                        confirmPasswordFilled = false;
                        updateFinishButton();
                    } else if (!confirmPasswordFilled) {
                        confirmPasswordFilled = true;
                        updateFinishButton();
                    }
                } else {
                    if (null != confirmPasswordEdit) {
                        confirmPasswordEdit.setText(lastText);
                        confirmPasswordEdit.setSelection(lastText.length());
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

        registerFinishButton = (Button) mContentView.findViewById(R.id.register_last_finish_btn);

        titleText = (TextView) mContentView.findViewById(R.id.titlebar_title);

        titleText = (TextView) mContentView.findViewById(R.id.titlebar_title);
        // Both password fields show the eye toggle but hide the clear button.
        passwordLayout.setCleanButtonVisible(false);
        confirmPasswordLayout.setCleanButtonVisible(false);
        passwordEdit.setHint(mActivity.getResources().getString(R.string.login_edittext_password_hint));
        confirmPasswordEdit.setHint(mActivity.getResources().getString(R.string.login_edittext_confirm_password_hint));
        titleText.setTextColor(mActivity.getResources().getColor(R.color.white));
        titleText.setText(mActivity.getResources().getString(R.string.reset_password_title));

        titleLeftButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        // This title-bar button switches to LOGIN without the back-stack pop that goBack performs.
        titleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 隐藏虚拟键盘
                ViewUtils.hideKeyboard(mActivity, confirmPasswordEdit);
                mFragmentManager.switchFragment(FragmentRegistry.FragmentId.LOGIN, true, null, false);
            }
        });
    }

    /**
     * 更新「完成」按钮
     */
    private void updateFinishButton() {
        // All three flags must be set for the enabled style. If any field is empty, the button is
        // disabled and given the circular background and dimmed text colour resources.
        if (codeFilled && passwordFilled && confirmPasswordFilled) {
            finishButton.setEnabled(true);
            finishButton.setBackgroundResource(R.drawable.account_login_register_finish);
            finishButton.setTextColor(mActivity.getResources().getColor(R.color.color_text_white));
        } else {
            finishButton.setEnabled(false);
            finishButton.setBackgroundResource(R.drawable.button_circular);
            finishButton.setTextColor(mActivity.getResources().getColor(R.color.color_text_white_60));
        }
    }

    /**
     * Builds 25 - lengthDelta characters, starting from 37325 - base. Each later character adds
     * the next STRING_TABLE entry and subtracts 2012, reading from offset + 5 up to offset + 3 +
     * length, so that last index must exist. Results are interned, so equal arguments return the
     * same String instance.
     */
    private static String decodeString(int offset, int base, int lengthDelta) {
        int index = 0;
        int value = 37325 - base;
        int length = 25 - lengthDelta;
        int position = offset + 4;
        short[] table = STRING_TABLE;
        char[] chars = new char[length];
        if (table == null) {
            value = position + value - 2012;
        }
        while (true) {
            chars[index++] = (char) value;
            if (index == length) {
                return new String(chars).intern();
            }
            position++;
            value = value + table[position] - 2012;
        }
    }

    public ResetPasswordLastFragment() {
        // The no-argument Handler binds to the Looper of the thread that constructs the fragment.
        // It is created before onLoadResources, which hands mHandler to LoginManager.
        mHandler = new Handler() {

            private static final short[] HANDLER_STRING_TABLE = {66, 30, 48, 97, 14683, -14684, 8218, 9487, 11102, 7024, -10977};
            private static int handlerSeed = 199;

            @Override
            public void handleMessage(final Message msg) {
                // Any non-zero arg2 is handled as a failure before msg.what is looked at: the
                // waiting dialog closes and a toast shows obj if it is a String, or null
                // otherwise.
                if (msg.arg2 != 0) {
                    ViewUtils.dismissDialog(waitingDialog);
                    String errMsg = null;

                    if (msg.obj instanceof String) {
                        errMsg = (String) msg.obj;
                    }
                    Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();

                } else {
                    // 根据请求类型分发请求结果
                    switch (msg.what) {
                        case LoginManager.NETWORK_EXCEPTION:
                            ViewUtils.dismissDialog(waitingDialog);
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.server_error_string), Toast.LENGTH_SHORT).show();
                            break;

                        // A successful code request only shows a toast; it does not touch the
                        // waiting dialog.
                        case LoginManager.HANDLER_EVENT_RESET_CODE_SUCCESSFUL:
                            Toast.makeText(mActivity,
                                    decodeHandlerString(0, 0, 0).intern(), Toast.LENGTH_SHORT).show();
                            break;
                        case LoginManager.HANDLER_EVENT_RESET_PASSWORD_SUCCESSFUL:
                            ViewUtils.dismissDialog(waitingDialog);
                            // After a successful reset the user goes to LOGIN without this screen
                            // being popped from the back stack.
                            mFragmentManager.switchFragment(FragmentRegistry.FragmentId.LOGIN, true, null, false);
                            break;
                        case LoginManager.HANDLER_EVENT_RESET_PASSWORD_FAILED:

                            // Both failures hand obj to loginManager; only a failed reset closes
                            // the waiting dialog.
                            ViewUtils.dismissDialog(waitingDialog);
                            loginManager.ReceiveMsg(msg.obj, mActivity);
                            break;
                        case LoginManager.HANDLER_EVENT_RESET_CODE_FAILED:
                            loginManager.ReceiveMsg(msg.obj, mActivity);
                            break;
                        default:
                            break;
                    }
                }
            }

            // Builds 8 - lengthDelta * 3 characters, starting from base * 4 + 30701. Each later
            // character subtracts the table entry at the current position and adds 4431, and the
            // reads start at offset * 4 + 4. With all arguments 0 it reads indices 4 through 10,
            // the last seven of the eleven entries.
            private static String decodeHandlerString(int offset, int lengthDelta, int base) {
                int position = offset * 4 + 4;
                int value = base * 4 + 30701;
                int length = 8 - lengthDelta * 3;
                int index = 0;
                short[] table = HANDLER_STRING_TABLE;
                char[] chars = new char[length];
                if (table == null) {
                    value = length + -position + 4431;
                    position++;
                }
                while (true) {
                    chars[index++] = (char) value;
                    if (index == length) {
                        return new String(chars);
                    }
                    value = value + -table[position] + 4431;
                    position++;
                }
            }
        };
    }
}
