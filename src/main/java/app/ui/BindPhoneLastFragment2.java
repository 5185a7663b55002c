/*
 * Runs the last step of binding a phone number. It shows the number passed in the arguments,
 * starts a 120-second countdown before another verification code can be requested, and collects
 * the code, a new password and a confirmation. Text watchers set three filled flags, and
 * updateFinishButton enables the finish button only when all three are set. Submitting checks the
 * network flag, then that both passwords pass the single-byte check and match, then shows the
 * waiting dialog and sends the bind request with TAG. The Handler registered on
 * SettingRequestManager handles the replies: it dismisses the dialog and, on success, signs out
 * and switches to the login fragment.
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
import lhzy.com.bluebee.m.setting.SettingRequestManager;

public class BindPhoneLastFragment2 extends BaseFragment {
    /**
     * Table of signed deltas that decodeString walks: each next character is the previous one
     * minus an entry minus 2012. Entry 0 is also read directly as decodeTable[0] to build call
     * arguments.
     */
    private static final short[] decodeTable = {0, -128, -79, -101, 82, -9433, -11342, 13906, -4669, -9239, 8728, -1999, -15312, -2012, -2012, -2012, -2012, -8590, -2021, -2015, -2007, -1990, -2029, -2009, -2025, -1999, -484, -9239, 7227, -6433, -1454, 23279, -2003, -2016, -2017, -22259, -12051, 4945, -6226, 475, -2870, 573, 21331, -23278, -1704, -4397, -6226, 2762, -2756, 666, 18836, -2032, -2013, -2021, -1998, -1978, -2051, -2017, -2002, -1992, -2036, -2019, -2011, -2003, -1987, -2033, -2030, -2013, -1966, -2056, -1995, -2018, -2018, -2004, -2021, -2018, -2014, -2019, -2012, -1984, -2036, -2019, -2011, -2003, -1989, -2051, -2004, -2001, -2015, -2025};
    /**
     * Used only as key input to decodeString calls, either as keySeed & 31 or as keySeed | 0x9100.
     */
    private static int keySeed = 173;
    /**
     * Tag passed with every send request and to cancelRequestByTag, so a back press on the waiting
     * dialog cancels only this fragment's requests.
     */
    public static final String TAG = BindPhoneLastFragment2.class.getName();
    private TextView phoneNumberView;
    private EditText codeInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private ClearEditView identifyingCodeField;
    private ClearEditView passwordField;
    private ClearEditView confirmPasswordField;
    private TextView titleView;
    private Button getCodeButton;
    private Button finishButton;
    private LinearLayout leftButton;
    private LinearLayout bindPhoneLayout;
    private String phoneNumber;
    private SettingRequestManager requestManager;
    private WaitingDialog networkErrorDialog;
    WaitingDialog waitingDialog;
    private SendCodeTimer codeTimer;
    /**
     * Countdown length and tick period in milliseconds; together they give the per-second label on
     * the get-code button.
     */
    private final int totalMillis = 120000;
    private final int tickInterval = 1000;
    /**
     * Each flag is true while its field is non-empty; updateFinishButton needs all three true.
     */
    private boolean codeFilled;
    private boolean passwordFilled;
    private boolean confirmFilled;
    /**
     * Read from the arguments in onLoadResources; Bundle.getInt returns 0 when the key is absent.
     */
    private int bindFlag = 0;

    public BindPhoneLastFragment2() {
        // Built in the constructor so it exists before onLoadResources hands it to the request
        // manager with setHandler.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // A non-zero arg2 is treated as an error whatever msg.what is. The toast shows obj
                // only when it is a String, otherwise the toast text is null.
                if (msg.arg2 != 0) {
                    ViewUtils.dismissDialog(waitingDialog);
                    String errorString = (msg.obj instanceof String) ? (String) msg.obj : null;
                    Toast.makeText(mActivity, errorString, Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (msg.what) {

                    // Both failure events close the dialog and pass the reply object and activity
                    // to requestManager.ReceiveMsg.
                    case SettingRequestManager.HANDLER_EVENT_BIND_PHONE_GET_CODE_DATA_FAILED:
                    case SettingRequestManager.HANDLER_EVENT_BIND_PHONE_DATA_FAILED:
                        ViewUtils.dismissDialog(waitingDialog);
                        requestManager.ReceiveMsg(msg.obj, mActivity);
                        break;

                    case SettingRequestManager.HANDLER_EVENT_BIND_PHONE_DATA_SUCCESSFUL:
                        ViewUtils.dismissDialog(waitingDialog);
                        ViewUtils.hideKeyboard(mActivity, confirmPasswordInput);
                        Toast.makeText(mActivity, getResources().getString(R.string.setting_bindphone_sucess), Toast.LENGTH_SHORT).show();
                        // Signing out before switching to LOGIN makes the user log in again, now
                        // with the password just set.
                        AccountManager.getInstance(mActivity).signOut();
                        mFragmentManager.switchFragment(FragmentRegistry.FragmentId.LOGIN, false, null, false);
                        break;

                    case SettingRequestManager.NETWORK_EXCEPTION:
                        ViewUtils.dismissDialog(waitingDialog);
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.server_error_string), Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }

            }
        };
    }

    @Override
    public void onLoadResources(ViewGroup container) {
        // The fragment name is built by decodeString, giving a 26-character string (24 + 2).
        mFragmentName = decodeString(37241, 24, 25);
        mContentView = mInflater.inflate(R.layout.setting_bindphone_last_fragment, container, false);
        mMgr = SettingRequestManager.getInstance(mActivity);

        // setHandler routes this manager's replies to the fragment's mHandler; without it no
        // success or failure would reach the UI.
        requestManager = SettingRequestManager.getInstance(mActivity);
        requestManager.setHandler(mHandler);

        // Network error dialog: click id 1 only dismisses it, and id 2 calls submitBindPhone
        // again, which reshows the dialog if the network flag is still false.
        networkErrorDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_TextBtn, null,
                mActivity.getResources().getString(R.string.network_error), 0, decodeString(15863, decodeTable[0], decodeTable[0] | 0x3b), null, decodeString(decodeTable[0], decodeTable[0], decodeTable[0] | 0x32));
        networkErrorDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {

            @Override
            public void OnClick(int msgId, int retCode) {
                switch (msgId) {

                    case 1:
                        networkErrorDialog.dismiss();
                        break;

                    case 2:
                        submitBindPhone();
                        break;

                    default:
                        break;
                }
            }
        });
        waitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0,
                null, null, null);
        // A back press during a request cancels every request tagged TAG before closing the
        // dialog, so no late reply toasts after the user backs out.
        waitingDialog.setBackListener(new WaitingDialog.BackListener() {
            @Override
            public void BackEvent() {
                requestManager.cancelRequestByTag(TAG);
                waitingDialog.dismiss();
            }

        });

        // The countdown starts as soon as resources load, and initViews disables the get-code
        // button, so a new code can only be requested after onFinish.
        codeTimer = new SendCodeTimer(totalMillis, tickInterval);
        codeTimer.start();
        // With no arguments, phoneNumber stays null. The number label is then left unset, and both
        // send paths skip their request.
        Bundle params = getArguments();
        if (null != params) {
            bindFlag = params.getInt(decodeString(37223, 7, 58));
            phoneNumber = params.getString(decodeString(37226, keySeed & 31, decodeTable[0]));
        }
        initViews();
    }

    private void initViews() {
        bindPhoneLayout = (LinearLayout) mContentView.findViewById(R.id.setting_bindphone_last_isbind);
        bindPhoneLayout.setVisibility(View.VISIBLE);

        phoneNumberView = (TextView) mContentView.findViewById(R.id.regiter_obtain_phone_number);
        if (!TextUtils.isEmpty(phoneNumber)) {
            // The label is a decoded prefix followed by the raw phone number.
            phoneNumberView.setText(decodeString(keySeed | 0x9100, 3, 63) + phoneNumber);
        }
        getCodeButton = (Button) mContentView.findViewById(R.id.register_last_code);
        getCodeButton.setEnabled(false); // the first countdown runs; onFinish enables it
        getCodeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting only on ACTION_UP restyles and disables the button, restarts the
                // countdown, and sends a code only if a phone number is known. Returning false
                // leaves the touch event unconsumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        getCodeButton.setBackgroundResource(R.drawable.button_circular_obtain_identifying_code);
                        getCodeButton.setEnabled(false);
                        codeTimer.start();
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            requestManager.sendBindPhoneCode(phoneNumber, TAG);
                        }
                        break;

                    default:

                        break;
                }
                return false;
            }

        });
        leftButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                ViewUtils.hideKeyboard(mActivity, confirmPasswordInput);
                // Hides the keyboard before popping so it does not stay open over the previous
                // fragment.
                mFragmentManager.popFragment();
            }

        });

        titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
        titleView.setText(getResources().getString(R.string.account_setting_phone_bind));

        identifyingCodeField = (ClearEditView) mContentView.findViewById(R.id.register_last_identifying_code);
        passwordField = (ClearEditView) mContentView.findViewById(R.id.register_last_password);
        confirmPasswordField = (ClearEditView) mContentView.findViewById(R.id.register_last_confirm_password);

        // The code field has no clear button. Its EditText is capped at 6 characters and uses a
        // DigitsKeyListener with sign off and decimal on.
        identifyingCodeField.setCleanButtonVisible(false);
        codeInput = identifyingCodeField.getEditText();
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeInput.setKeyListener(new DigitsKeyListener(false, true));
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Emptying the field always clears the flag. A non-empty value calls
                // updateFinishButton only on the empty-to-filled change, so the button is not
                // restyled on every keystroke.
                if (TextUtils.isEmpty(s.toString())) {
                    codeFilled = false;
                    updateFinishButton();
                } else {
                    if (!codeFilled) {
                        codeFilled = true;
                        updateFinishButton();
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
        finishButton = (Button) mContentView.findViewById(R.id.register_last_finish_btn);
        finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitBindPhone();
            }

        });
        passwordField = (ClearEditView) mContentView.findViewById(R.id.register_last_password);
        passwordField.setCleanButtonVisible(false);
        passwordField.setEyeButtonVisible(true);
        passwordInput = passwordField.getEditText();
        // The key listener limits input keys. The watcher below also rejects text that contains
        // invalid characters, for example pasted text.
        passwordInput.setKeyListener(new AlphaNumKeyListener());
        passwordInput.addTextChangedListener(new TextWatcher() {
            // Last accepted text for this field, starting empty; it is what the field is reset to
            // on rejection.
            String lastText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // On rejection the field is reset to lastText and the cursor moved to its end.
                // setText runs this watcher again with the old text, which passes. For example, if
                // "ab" becomes "ab" plus an invalid character, the field returns to "ab".
                if (TextValidator.containsInvalidChars(s.toString())) {
                    if (passwordInput != null) {
                        passwordInput.setText(lastText);
                        passwordInput.setSelection(lastText.length());
                    }
                } else {
                    lastText = s.toString();
                    if (TextUtils.isEmpty(s.toString())) {
                        passwordFilled = false;
                        updateFinishButton();
                    } else {
                        if (!passwordFilled) {
                            passwordFilled = true;
                            updateFinishButton();
                        }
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
        confirmPasswordField = (ClearEditView) mContentView.findViewById(R.id.register_last_confirm_password);
        confirmPasswordField.setCleanButtonVisible(false);
        confirmPasswordField.setEyeButtonVisible(true);
        confirmPasswordInput = confirmPasswordField.getEditText();
        confirmPasswordInput.setKeyListener(new AlphaNumKeyListener());
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            String lastText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same reset rule as the password field, kept separately with this field's own
                // lastText.
                if (TextValidator.containsInvalidChars(s.toString())) {
                    if (confirmPasswordInput != null) {
                        confirmPasswordInput.setText(lastText);
                        confirmPasswordInput.setSelection(lastText.length());
                    }
                } else {
                    lastText = s.toString();

                    if (TextUtils.isEmpty(s.toString())) {
                        confirmFilled = false;
                        updateFinishButton();
                    } else {
                        if (!confirmFilled) {
                            confirmFilled = true;
                            updateFinishButton();
                        }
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
        // Hints are set after the listeners, from the login string resources.
        passwordInput.setHint(getResources().getString(R.string.login_edittext_password_hint));
        confirmPasswordInput.setHint(getResources().getString(R.string.login_edittext_confirm_password_hint));
    }

    private void submitBindPhone() {

        // When the manager reports no network, nothing is validated or sent; the error dialog
        // offers a retry instead.
        if (requestManager.isNetWork) {
            String pwd = passwordInput.getText().toString();
            String confirm = confirmPasswordInput.getText().toString();
            // Both passwords must pass the single-byte check before equality is tested; if either
            // fails, only a toast is shown.
            if (TextValidator.isSingleByte(pwd) && TextValidator.isSingleByte(confirm)) {
                if (pwd.equals(confirm)) {

                    // With no phone number, nothing happens: no dialog and no request.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        waitingDialog.show();
                        requestManager.sendBindPhone(phoneNumber, codeInput.getText().toString(), pwd, TAG);
                    }
                } else {
                    // On a mismatch, the password field shakes and a toast appears; no request is
                    // sent.
                    new ShakeFeedback(mActivity).shake(passwordInput);
                    Toast.makeText(mActivity, decodeString(17321, 7, 71), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mActivity, decodeString(13831, 23, 49), Toast.LENGTH_SHORT).show();
            }
        } else {
            networkErrorDialog.show();
        }


    }

    private void updateFinishButton() {
        // Enabled state, background and text colour change together, so a disabled button also
        // looks dimmed.
        if (codeFilled && passwordFilled && confirmFilled) {
            finishButton.setEnabled(true);
            finishButton.setBackgroundResource(R.drawable.account_login_register_finish);
            finishButton.setTextColor(getResources().getColor(R.color.color_text_white));
        } else {
            finishButton.setEnabled(false);
            finishButton.setBackgroundResource(R.drawable.button_circular);
            finishButton.setTextColor(getResources().getColor(R.color.color_text_white_60));
        }
    }

    @Override
    public void onAnimationFinished() {
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy so neither stays attached to the
        // activity.
        ViewUtils.dismissDialog(waitingDialog);
        ViewUtils.dismissDialog(networkErrorDialog);
        super.onDestroy();
    }

    @Override
    public boolean goBack() {
        // Cancelling the timer stops onTick from updating the button after leaving. Returning true
        // marks the back press as handled after switching to the first bind fragment.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        ViewUtils.hideKeyboard(mActivity, passwordInput);
        mFragmentManager.switchFragment(FragmentRegistry.FragmentId.THIRDBINDPHONEFIRSTFRAGMENT, true, null, false);
        return true;
    }

    @Override
    public void doCleanMemory(int memMode) {
    }

    class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division, for example 45500 ms gives "45".
            String time = String.valueOf(millisUntilFinished / 1000);
            // The label is the seconds followed by a suffix from decodeTimerString; with arguments
            // (0, 0, -1) its length is 0 * 3 + 3 = 3.
            getCodeButton.setText(time + decodeTimerString(0, 0, -1).intern());
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its text and background once the countdown ends.
            getCodeButton.setEnabled(true);
            getCodeButton.setText(mActivity.getResources().getString(R.string.identifying_code));
            getCodeButton.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.account_login_register_code));
        }

        /**
         * Deltas read by decodeTimerString; each step adds an entry minus 30 to the running
         * character value.
         */
        private static final short[] timerDecodeTable = {90, -43, 86, 108, 15837, -15838};
        private static int timerKeySeed = 165;

        // Rebuilds an obfuscated string from the timer's table.
        private static String decodeTimerString(int keyPart1, int keyPart2, int keyPart3) {
            // The length is keyPart2 * 3 + 3. The first character is keyPart1 * 3 + 21518. The
            // table index starts at keyPart3 + 4 and is pre-incremented before each read.
            int keyLy1 = keyPart3 + 4;
            int length = keyPart2 * 3 + 3;
            int keyLy2 = keyPart1 * 3 + 21518;
            int keyLy3 = 0;
            char[] resChars = new char[length];
            int resCharIndex = length - 1;
            if (timerDecodeTable == null) {
                keyLy2 += resCharIndex - 30;
            }
            // Writes the current value, returns once the last slot is filled, and otherwise moves
            // to the next table entry; the (char) cast keeps only the low 16 bits.
            while (true) {
                resChars[keyLy3] = (char) keyLy2;
                if (keyLy3 == resCharIndex) {
                    return new String(resChars);
                } else {
                    keyLy2 += timerDecodeTable[++keyLy1]
                            - 30;
                    keyLy3++;
                }
            }
        }

    }

    // Rebuilds an obfuscated string from the class table.
    private static String decodeString(int keyPart1, int keyPart2, int keyPart3) {
        // The first character is 37325 minus keyPart1, and the length is keyPart2 + 2. The table
        // index starts at 75 minus keyPart3 and is pre-incremented, so each call reads length - 1
        // consecutive entries.
        int keyLy1 = 37325 - keyPart1;
        int length = keyPart2 + 2;
        int keyLy2 = 75 - keyPart3;
        int keyLy3 = 0;
        char[] cDecodeArr = new char[length];
        int cDecodeArrLength = length - 1;
        if (decodeTable == null) {
            keyLy1 = cDecodeArrLength - keyLy2 - 2012;
        }
        while (true) {
            cDecodeArr[keyLy3] = (char) keyLy1;
            // keyLy3 is compared before it is incremented, so the loop stops right after writing
            // the slot at length - 1.
            if (keyLy3++ != cDecodeArrLength) {
                keyLy1 += -decodeTable[++keyLy2] - 2012;
            } else {
                // The result is interned, so repeated calls with the same arguments return the
                // same String instance.
                return new String(cDecodeArr).intern();
            }
        }
    }
}
