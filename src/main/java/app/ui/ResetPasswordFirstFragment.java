/*
 * First step of a password reset: the user enters a phone number, and the fragment asks the server
 * to send a reset code to it. The submit button is enabled only when the field holds exactly 11
 * characters. submitPhoneNumber checks the network flag and the input pattern, shows a waiting
 * dialog, and sends the request through LoginManager. The Handler made in the constructor is
 * registered with LoginManager in onLoadResources, so replies arrive there. There it closes the
 * waiting dialog and either shows an error or moves to RESETPASSWORDLASTFRAGMENT with the phone
 * number. onLoadResources must run before any submit, because it builds the dialogs and views that
 * submitPhoneNumber uses.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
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

public class ResetPasswordFirstFragment extends BaseFragment {
    WaitingDialog waitingDialog;
    private ClearEditView phoneInputView;// 获取验证码的手机号码输入框
    private EditText phoneEdit;
    private Button checkPhoneButton;
    private LinearLayout leftButton;
    private TextView titleView;
    private LoginManager loginManager;
    private WaitingDialog networkErrorDialog;
    private static final short[] encodedChars = new short[]{(short) 87, (short) -101, (short) 23, (short) -77, (short) -5755, (short) 2351, (short) 804, (short) 809, (short) 837, (short) 808, (short) 859, (short) 806, (short) 805, (short) 823, (short) 819, (short) 831, (short) 820, (short) 837, (short) 853, (short) 788, (short) 814, (short) 822, (short) 822, (short) 869, (short) 779, (short) 840, (short) 817, (short) 817, (short) 831, (short) 814, (short) 817, (short) -440, (short) 5754, (short) -4366, (short) 3172, (short) 5177, (short) -2741};
    private static int decodeSeed = 240;
    public static final String TAG = ResetPasswordFirstFragment.class.getName();

    public ResetPasswordFirstFragment() {
        // The handler is created in the constructor so that it already exists when onLoadResources
        // passes it to loginManager.setHandler.
        mHandler = new Handler() {
            private static final byte[] encodedBytes = new byte[]{0, -128, -79, -101, 82, -3, 2, -5, -33, 19, 2, -6, -14, -28, 34, -13, -16, -2, 8};
            private static int decodeSeed = 10;

            @Override
            public void handleMessage(Message msg) {

                // A nonzero arg2 takes precedence over msg.what. The toast shows obj only when it
                // is a String; otherwise its text is null.
                if (msg.arg2 != 0) { // 服务器返回错误

                    ViewUtils.dismissDialog(waitingDialog);

                    String errorStr = null;
                    if (msg.obj instanceof String) {
                        errorStr = (String) msg.obj;
                    }

                    Toast.makeText(mActivity, errorStr, Toast.LENGTH_SHORT).show();

                } else {

                    switch (msg.what) {
                        case LoginManager.HANDLER_EVENT_RESET_CODE_FAILED:
                            ViewUtils.dismissDialog(waitingDialog);
                            // The failure payload is handed to LoginManager.ReceiveMsg rather than
                            // shown here.
                            loginManager.ReceiveMsg(msg.obj, mActivity);
                            break;
                        case LoginManager.HANDLER_EVENT_RESET_CODE_SUCCESSFUL:

                            ViewUtils.dismissDialog(waitingDialog);
                            Bundle bundle = new Bundle();
                            byte b = encodedBytes[0];
                            // The number typed by the user is passed to the next fragment in the
                            // bundle, under a key built by decodeString.
                            bundle.putString(decodeString(b,b,b).intern(), phoneEdit.getText().toString
                                    ());
                            mFragmentManager.showFragment(FragmentRegistry.FragmentId.RESETPASSWORDLASTFRAGMENT, false, bundle, false);

                            break;
                        case LoginManager.NETWORK_EXCEPTION:
                            ViewUtils.dismissDialog(waitingDialog);
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.server_error_string), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            // Builds a string from the running sum of the deltas in encodedBytes.
            private static String decodeString(int i, int i2, int i3) {
                // Output length is i*4 + 15 and the first byte is 99 - i2*2. The index starts at 4
                // - i3*2 and is incremented before each read, so the first delta used is at 5 -
                // i3*2. Each step adds (delta + 5).
                int length = i * 4 + 15;
                int index = 4 - i3 * 2;
                int pos = 0;
                int value = 99 - i2 * 2;
                byte[] deltas = encodedBytes;
                byte[] out = new byte[length];
                int last = length - 1;
                if (deltas == null) {
                    value = index + last + 5;
                }
                while (true) {
                    out[pos] = (byte) value;
                    if (pos == last) {
                        return new String(out, 0);
                    }
                    index++;
                    pos++;
                    value = value + deltas[index] + 5;
                }
            }
        };
    }

    @Override
    public void onLoadResources(ViewGroup container) {

        mFragmentName = decodeString(37243, 2, 0).intern();
        mContentView = mInflater.inflate(R.layout.account_reset_password_first, container, false);
        mMgr = LoginManager.getInstance(mActivity);
        loginManager = LoginManager.getInstance(mActivity);
        // From here on, results of loginManager requests are delivered to mHandler above.
        loginManager.setHandler(mHandler);

        networkErrorDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_TextBtn,
                null,
                mActivity.getResources().getString(R.string.network_error), 0,
                decodeString(decodeSeed|15623,0,24).intern(),
                null, decodeString(0,1,encodedChars[2]+1).intern());
        // Button 1 only closes the dialog. Button 2 retries through submitPhoneNumber, which
        // checks the network flag again and may reopen this dialog.
        networkErrorDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {
            @Override
            public void OnClick(int button, int requestCode) {
                switch (button) {
                    case 1:
                        networkErrorDialog.dismiss();

                        break;
                    case 2:
                        submitPhoneNumber();
                        break;
                }
            }
        });
        waitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        // Pressing back while waiting cancels the request tagged with TAG, so its reply is not
        // processed, then closes the dialog.
        waitingDialog.setBackListener(new WaitingDialog.BackListener() {
            @Override
            public void BackEvent() {
                loginManager.cancelRequestByTag(TAG);
                waitingDialog.dismiss();
            }
        });
        initViews();
    }

    private void submitPhoneNumber() {
        // The static network flag is checked before validation. When offline, only the error
        // dialog appears and the input is not checked.
        if (AccountManager.isNetWork) {

            if (TextValidator.isValidPattern(phoneEdit.getText().toString())) {
                // The waiting dialog is shown before the request is sent, so every handler branch
                // can close it when the reply arrives.
                ViewUtils.hideKeyboard(mActivity, phoneEdit);
                waitingDialog.show();
                loginManager.sendResetPhoneNumberGetCodeRequest(phoneEdit.getText().toString());
            } else {
                // Invalid input shakes the field and shows a toast; no request is sent.
                new ShakeFeedback(mActivity).shake(phoneEdit);
                Toast.makeText(mActivity, decodeString(12162,27,19).intern(), Toast.LENGTH_SHORT).show();
            }

        } else {
            networkErrorDialog.show();
        }
    }

    private void initViews() {
        checkPhoneButton = (Button) mContentView.findViewById(R.id.reset_password_check_phone_number);
        checkPhoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitPhoneNumber();
            }
        });
        leftButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.hideKeyboard(mActivity, phoneEdit);
                                mFragmentManager.showFragment(FragmentRegistry.FragmentId.LOGIN, true, null, false);
            }
        });
        phoneInputView = (ClearEditView) mContentView.findViewById(R.id.account_reset_password_input_phone_number);
        phoneEdit = phoneInputView.getEditText();
        // The 11-character cap matches the check in onTextChanged, so the button is enabled only
        // when the field is full.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneEdit.setKeyListener(new DigitsKeyListener(false, true));//设置只允许输入数字和小数点

        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any length other than 11, including empty, disables the button and restores its
                // plain background.
                if (!TextUtils.isEmpty(s.toString()) && s.length() == 11) {
                    checkPhoneButton.setEnabled(true);
                    checkPhoneButton.setBackgroundResource(R.drawable.account_login_register_finish);
                } else {
                    checkPhoneButton.setEnabled(false);
                    checkPhoneButton.setBackgroundResource(R.drawable.button_circular);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneEdit.setHint(getResources().getString(R.string.login_edittext_phone_number_hint));
        titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
        titleView.setTextColor(mActivity.getResources().getColor(R.color.white));
        titleView.setText(mActivity.getResources().getString(R.string.reset_password_title));
    }

    @Override
    public void onAnimationFinished() {

    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onDestroy() {
        // Both dialogs are closed before super.onDestroy, so neither stays on screen after the
        // fragment is gone.
        ViewUtils.dismissDialog(waitingDialog);
        ViewUtils.dismissDialog(networkErrorDialog);
        super.onDestroy();
    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public boolean goBack() {
        ViewUtils.hideKeyboard(mActivity, phoneEdit);
        // The back stack is popped only when this fragment is current. LOGIN is shown in every
        // case, and true is always returned.
        if (FragmentRegistry.FragmentId.RESETPASSWORDFIRSTFRAGMEN == mFragmentManager.getCurrentFragmentId()) {
            mFragmentManager.pop();
        }
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.LOGIN, true, null, false);
        return true;
    }

    @Override
    public void doCleanMemory(int level) {

    }

    // Builds a string from the running sum of the deltas in encodedChars.
    private static String decodeString(int i, int i2, int i3) {
        short[] deltas = encodedChars;
        int value = 37325 - i;
        int pos = 0;
        int index = i2 + 4;
        int length = 26 - i3;
        char[] cArr = new char[length];
        int last = length - 1;
        if (deltas == null) {
            value = value + -last + 823;
            index++;
        }
        while (true) {
            cArr[pos] = (char) value;
            if (pos == last) {
                return new String(cArr);
            }
            pos++;
            value = value + -deltas[index] + 823;
            index++;
        }
    }
}
