/*
 * Lets a signed-in user change their password through three masked input fields and a submit
 * button. Each field has a text watcher that rejects invalid characters and tracks whether the
 * field holds text. The submit button is enabled only while all three fields are filled.
 * Submitting checks the network flag, the characters, and that the new and confirm passwords
 * match, then shows a waiting dialog and sends the request through the shared
 * SettingRequestManager tagged with TAG. Results come back to the Handler built in the
 * constructor, which closes the dialog and either pops back or shows a message.
 */
package app.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.setting.SettingRequestManager;

/**
 * 修改密码Fragment
 */
public class ChangePasswordFragment extends BaseFragment {

    /**
     * Tag passed with the change-password request and reused when cancelling it, so only this
     * fragment's requests are cancelled from the waiting dialog.
     */
    public static final String TAG = ChangePasswordFragment.class.getName();

    /**
     * 标题栏左侧按钮
     */
    private LinearLayout leftButton;

    /**
     * 提交按钮
     */
    private Button submitButton;

    /**
     * 旧密码编辑框
     */
    private ClearEditView originalPasswordField;

    /**
     * 新密码编辑框
     */
    private ClearEditView newPasswordField;

    /**
     * 确认新密码编辑框
     */
    private ClearEditView confirmPasswordField;

    /**
     * 旧密码内容
     */
    private EditText originalPasswordInput;

    /**
     * 新密码内容
     */
    private EditText newPasswordInput;

    /**
     * 确认新密码内容
     */
    private EditText confirmPasswordInput;

    /**
     * 旧密码框是否有输入
     */
    private boolean originalPasswordFilled;

    /**
     * 新密码框是否有输入
     */
    private boolean newPasswordFilled;

    /**
     * 确认密码框是否有输入
     */
    private boolean confirmPasswordFilled;

    /**
     * 网络异常弹出框
     */
    private WaitingDialog networkErrorDialog;

    /**
     * 请求等待框
     */
    WaitingDialog waitingDialog;
    /**
     * 操作管理器
     */
    private SettingRequestManager requestManager;

    @Override
    public void onLoadResources(ViewGroup container) {
        // The fragment name comes from decodeString, which reads ENCODED_DATA, so that array must
        // be initialised before any instance loads.
        mFragmentName = decodeString(0, 3, ENCODED_DATA[0]);
        // The layout is inflated without attaching it to the container; bindViews relies on
        // mContentView being set here.
        mContentView = mInflater.inflate(R.layout.setting_change_password_fragment,
                container, false);

        // mMgr and requestManager hold the same getInstance result; requestManager is the one
        // given this fragment's Handler, so replies reach handleMessage below.
        mMgr = SettingRequestManager.getInstance(mActivity);

        // 单例的
        requestManager = SettingRequestManager.getInstance(mActivity);
        // 观察者的使用
        requestManager.setHandler(mHandler);
        // 网络连接失败弹窗
        networkErrorDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_TextBtn, null,
                (mActivity.getResources().getString(R.string.network_error)), 0, decodeString(21395, 23, 2), null,
                decodeString(37258, 23, 1));
        // Button 1 just closes the dialog, and button 2 retries the submit; a retry re-reads the
        // network flag, so while still offline it shows this dialog again.
        networkErrorDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {

            @Override
            public void OnClick(int which, int id) {
                switch (which) {
                    case 1:
                        networkErrorDialog.dismiss();
                        break;
                    case 2:
                        attemptChangePassword();
                        break;
                    default:
                        break;
                }
            }
        });
        // 等待加载的框
        waitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        // Pressing back while waiting cancels every request tagged TAG before hiding the dialog,
        // leaving the form usable again.
        waitingDialog.setBackListener(new WaitingDialog.BackListener() {
            @Override
            public void BackEvent() {
                requestManager.cancelRequestByTag(TAG);
                waitingDialog.dismiss();
            }
        });
        // This must run after the inflate above, because every view lookup in bindViews goes
        // through mContentView.
        bindViews();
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
        // Both dialogs are dismissed before the base teardown so neither stays on screen after the
        // fragment is destroyed.
        ViewUtils.dismissDialog(waitingDialog);
        ViewUtils.dismissDialog(networkErrorDialog);
        super.onDestroy();
    }

    @Override
    public boolean goBack() {
        // 若键盘存在，收起键盘
        ViewUtils.hideKeyboard(mActivity, newPasswordInput);
        // It hides the keyboard first and returns false on every call.
        return false;
    }

    @Override
    public void doCleanMemory(int tag) {

    }

    /**
     * 尝试修改密码
     */
    private void attemptChangePassword() {
        // The static network flag is checked before reading any input; offline submits never reach
        // validation or the request.
        if (SettingRequestManager.isNetWork) {

            // 获取用户的输入
            String originalPassword = originalPasswordInput.getText().toString();
            String newPassword = newPasswordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();

            // 对输入内容进行检查
            if (TextValidator.isSingleByte(originalPassword)
                    && TextValidator.isSingleByte(newPassword)
                    && TextValidator.isSingleByte(confirmPassword)) {
                // 新密码和确认新密码是否一致
                if (!newPassword.equals(confirmPassword)) {
                    // On a mismatch the new-password field is shaken and a toast is shown, and no
                    // request is sent.
                    new ShakeFeedback(mActivity).shake(newPasswordInput);
                    Toast.makeText(mActivity, decodeString(19937, decodeKey & 0x78, 10), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The waiting dialog is shown before sending; each reply branch in the Handler
                    // dismisses it.
                    waitingDialog.show();
                    // confirmPassword is sent as the new password, which is the same text as
                    // newPassword on this branch.
                    requestManager.sendChangePassword(originalPassword, confirmPassword, TAG);
                }
            } else {
                // Reached when any of the three strings fails the single-byte check; nothing is
                // sent.
                Toast.makeText(mActivity, decodeString(23427, 0, 0), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            /* 网络连接断开，弹出提示框 */
            networkErrorDialog.show();
        }
    }

    /**
     * 绑定Fragment中的视图
     */
    private void bindViews() {
        // 标题栏左侧按钮
        leftButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title-bar back button pops this fragment off the back stack without any
                // checks.
                mFragmentManager.popBackStack();
            }
        });
        // 提交按钮
        submitButton = (Button) mContentView.findViewById(R.id.setting_change_password_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submit runs the same path as the retry button in the network dialog.
                attemptChangePassword();
            }
        });
        // 标题文本内容
        ((TextView) mContentView.findViewById(R.id.titlebar_title))
                .setText(R.string.account_setting_reset_password);
        // 旧密码编辑框
        originalPasswordField = (ClearEditView) mContentView
                .findViewById(R.id.setting_change_password_original);
        // Each password field hides its clear button and shows its eye button; the key listener
        // limits keyboard input, while the watcher below also catches text that arrives another
        // way.
        originalPasswordField.setCleanButtonVisible(false);
        originalPasswordField.setEyeButtonVisible(true);
        originalPasswordInput = originalPasswordField.getEditText();
        originalPasswordInput.setKeyListener(new AlphaNumKeyListener());
        originalPasswordInput.setHint(getResources().getString(R.string.account_setting_original_password));
        // 对密码输入的合法性进行检查
        originalPasswordInput
                .addTextChangedListener(new TextWatcher() {

                    // Last text that passed the check for this field only. It starts empty, so
                    // invalid text typed before any valid input clears the field.
                    String lastValidText = "";

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // 密码输入合法性检查
                        if (!TextValidator
                                .containsInvalidChars(s.toString())) {
                            // Valid text is remembered so a later invalid change can roll back to
                            // exactly this value.
                            lastValidText = s.toString();
                        } else {
                            if (originalPasswordInput != null) {
                                // setText fires onTextChanged again with lastValidText. That text passes the
                                // check, so the re-entry stops after one level and updates the
                                // fill flag itself.
                                originalPasswordInput.setText(lastValidText);
                                // Puts the cursor at the end of the restored text; otherwise
                                // setText would leave it at the start.
                                originalPasswordInput.setSelection(lastValidText.length());
                            }
                            // The return skips the fill-flag update for the rejected text; the
                            // nested call from setText has already done it.
                            return;
                        }

                        // An empty field always clears its flag and refreshes the button, so
                        // deleting the last character disables submit.
                        if (TextUtils.isEmpty(s.toString())) {
                            // 旧密码为空
                            originalPasswordFilled = false;
                            updateSubmitButton();
                        } else {
                            // The button is refreshed only when the flag flips from false to true.
                            // Typing "abc" refreshes on 'a' only, and 'b' and 'c' change nothing.
                            if (originalPasswordFilled == false) {
                                originalPasswordFilled = true;
                                updateSubmitButton();
                            }
                        }
                    }
                });
        // 新密码编辑框
        newPasswordField = (ClearEditView) mContentView
                .findViewById(R.id.setting_change_password_new);
        newPasswordField.setCleanButtonVisible(false);
        newPasswordField.setEyeButtonVisible(true);
        newPasswordInput = newPasswordField.getEditText();
        newPasswordInput.setKeyListener(new AlphaNumKeyListener());
        newPasswordInput.setHint(getResources().getString(R.string.account_setting_new_password));
        // 对密码输入的合法性进行检查
        newPasswordInput
                .addTextChangedListener(new TextWatcher() {

                    // Each watcher keeps its own lastValidText, so a rejected edit in one field
                    // never restores another field's text.
                    String lastValidText = "";

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // 密码输入合法性检查
                        if (!TextValidator
                                .containsInvalidChars(s.toString())) {
                            lastValidText = s.toString();
                        } else {
                            if (newPasswordInput != null) {
                                // The same one-level re-entry happens here: the restored text
                                // passes the check and updates newPasswordFilled.
                                newPasswordInput.setText(lastValidText);
                                newPasswordInput.setSelection(lastValidText.length());
                            }
                            return;
                        }

                        if (TextUtils.isEmpty(s.toString())) {
                            // 新密码为空
                            newPasswordFilled = false;
                            updateSubmitButton();
                        } else {
                            // A first character in the new-password field can enable submit only
                            // if the other two flags are already true.
                            if (newPasswordFilled == false) {
                                newPasswordFilled = true;
                                updateSubmitButton();
                            }
                        }
                    }
                });
        // 确认新密码编辑框
        confirmPasswordField = (ClearEditView) mContentView
                .findViewById(R.id.setting_change_password_confirm);
        confirmPasswordField.setCleanButtonVisible(false);
        confirmPasswordField.setEyeButtonVisible(true);
        confirmPasswordInput = confirmPasswordField.getEditText();
        confirmPasswordInput.setKeyListener(new AlphaNumKeyListener());
        confirmPasswordInput.setHint(getResources().getString(R.string.account_setting_confirm_password));
        // 对密码输入的合法性进行检查
        confirmPasswordInput
                .addTextChangedListener(new TextWatcher() {

                    // This copy for the confirm field starts empty as well.
                    String lastValidText = "";

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // 密码输入合法性检查
                        if (!TextValidator
                                .containsInvalidChars(s.toString())) {
                            lastValidText = s.toString();
                        } else {
                            if (confirmPasswordInput != null) {
                                // The restored confirm text re-enters this watcher once and sets
                                // confirmPasswordFilled for it.
                                confirmPasswordInput.setText(lastValidText);
                                confirmPasswordInput.setSelection(lastValidText.length());
                            }
                            return;
                        }

                        if (TextUtils.isEmpty(s.toString())) {
                            // 确认新密码为空
                            confirmPasswordFilled = false;
                            updateSubmitButton();
                        } else {
                            // Filling the confirm field last is the usual moment all three flags
                            // become true and the button turns on.
                            if (confirmPasswordFilled == false) {
                                confirmPasswordFilled = true;
                                updateSubmitButton();
                            }
                        }
                    }
                });
    }

    /**
     * 更新提交按钮的状态
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateSubmitButton() {
        // All three flags must be true. For example, old and new filled but confirm empty leaves
        // the button disabled with the 60% white text.
        if (originalPasswordFilled && newPasswordFilled && confirmPasswordFilled) {
            // 旧密码、新密码和确认新密码都有输入，设置按钮为可用状态
            submitButton.setBackgroundResource(R.drawable.account_login_register_finish);
            submitButton.setTextColor(mActivity.getResources()
                    .getColor(R.color.color_text_white));
            submitButton.setEnabled(true);
        } else {
            // 至少有一项为空，设置按钮为不可用状态
            submitButton.setBackgroundResource(R.drawable.button_circular);
            submitButton.setTextColor(mActivity.getResources().getColor(
                    R.color.color_text_white_60));
            submitButton.setEnabled(false);
        }
    }

    /**
     * The Handler is built in the constructor so it exists before onLoadResources hands it to
     * requestManager.
     */
    public ChangePasswordFragment() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A nonzero arg2 is handled first, whatever msg.what is. The dialog closes and obj
                // is shown as a toast if it is a String, or null otherwise.
                if (msg.arg2 != 0) {

                    ViewUtils.dismissDialog(waitingDialog);
                    String message = msg.obj instanceof String ? (String) msg.obj : null;
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (msg.what) {
                    // On success the keyboard is hidden before popping the back stack so it does
                    // not stay open over the previous screen.
                    case SettingRequestManager.HANDLER_EVENT_CHANGE_PASSWORD_DATA_SUCCESSFUL:
                        // 请求完成，返回上一页
                        ViewUtils.dismissDialog(waitingDialog);
                        ViewUtils.hideKeyboard(mActivity, confirmPasswordInput);
                        mFragmentManager.popBackStack();
                        break;
                    // This case uses the local server-error string instead of anything in msg.obj.
                    case SettingRequestManager.NETWORK_EXCEPTION:
                        // 服务器错误
                        ViewUtils.dismissDialog(waitingDialog);
                        String errorMessage = mActivity.getResources().getString(R.string.server_error_string);
                        Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
                        break;
                    // Failure details in msg.obj are handed to requestManager.ReceiveMsg to
                    // display.
                    case SettingRequestManager.HANDLER_EVENT_CHANGE_PASSWORD_DATA_FAILED:
                        // 信息提示的显示
                        ViewUtils.dismissDialog(waitingDialog);
                        requestManager.ReceiveMsg(msg.obj, mActivity);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Source values for decodeString: one seed value plus a table of offsets that are read one
     * after another.
     */
    private static final short[] ENCODED_DATA = {
            31, -51, 80, -77, 2049, 2005, 2025, 2005, 2010, 1991, 2029, 2030, 2012, 2016,
            2004, 2015, 1998, 1982, 2056, 1995, 2018, 2018, 2004, 2021, 2018, 9433,
            11342, -13906, 4669, 9239, -8728, 1999, 15312, 8590, 484, 9239, -7227,
            6433, 1454, -23279, 2003, 2016, 2017, 22259, 12051, -4945, 6226, -475,
            2870, -573, -21331, 23278, 1704, 4397, 6226, -2762, 2756, -666, -18836
    };
    private static int decodeKey = 149;

    /**
     * 解码字符串
     */
    private static String decodeString(int start, int count, int flag) {
        // Builds 25 - count chars. For example, count 23 gives 2 chars. The first char is start +
        // 67; each later char adds the next value from index 35 - flag onward, minus 2012.
        int length = 25 - count;
        int key = start + 67;
        int inputIndex = 35 - flag;
        int outputIndex = 0;
        short[] data = ENCODED_DATA;
        char[] buffer = new char[length];
        int last = length - 1;
        if (data == null) {
            key = key + inputIndex - 2012;
            inputIndex++;
        }

        while (true) {
            buffer[outputIndex] = (char) key;
            if (outputIndex == last) {
                // The result is interned, so equal decoded strings share one instance.
                return new String(buffer).intern();
            }
            short delta = data[inputIndex];
            outputIndex++;
            key = key + delta - 2012;
            inputIndex++;
        }
    }
}
