/*
 * Lets the user change the account password by entering the current password, a new one and a
 * confirmation, then sends the change through the shared AccountManager. createView registers this
 * page's handler, builds a network-error dialog and a waiting dialog, and then calls initViews to
 * wire the title bar, the submit button and the three fields. Each field's text watcher keeps one
 * length flag current and calls updateSubmitButton, which enables submitting only when all three
 * are 6–16 characters long. The submit routine, dismissWaitingDialog, re-checks the network flag
 * and the password format, and requires new and confirmation to match before calling
 * sendChangePassword.
 */
package lhzy.com.bluebee.mainui.setting;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Editable;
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
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.KeyboardUtils;
import lhzy.com.bluebee.utils.ShakeEffecthelper;
import lhzy.com.bluebee.utils.StringUtils;
import lhzy.com.bluebee.widget.CleanEditView;

public class ChangePasswordFragment extends BaseFragment{
    public static final int REQUEST_CODE_FIRST = 1001;
    public static final int REQUEST_CODE_SECOND = 1002;
    public static final String CLASS_NAME = ChangePasswordFragment.class.getName();

    private CleanEditView originalPasswordView;
    private CleanEditView newPasswordView;
    private CleanEditView confirmPasswordView;
    EditText originalPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    private Button submitButton;
    private LinearLayout backButtonLayout;
    /**
     * One flag per field: true when that field holds 6–16 characters. They are written only by the
     * watchers in initViews.
     */
    boolean originalFilled;
    boolean newFilled;
    boolean confirmFilled;

    AccountManager accountManager;
    lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog networkErrorDialog;
    lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog waitingDialog;

    public ChangePasswordFragment() {
        // The handler is created here so createView can hand it to the account manager.
        handler = new ChangePasswordHandler(this);
    }

    @Override
    public void createView(ViewGroup container)
    {
        pageName="ChangePasswordFragment";
        rootView = layoutInflater.inflate(R.layout.setting_change_password_fragment, container, false);
        handlerHolder = AccountManager.getInstance(activity);
        accountManager = AccountManager.getInstance(activity);
        // Routes the shared manager's responses to this page's handler.
        accountManager.setHandler(handler);

        // The right button retries by closing the dialog and running the whole submit routine
        // again, including the network check.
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
                dismissWaitingDialog();
            }
        });

        waitingDialog = new lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog(
                activity,
                lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog.DialogStyle.Dialog_OnlyWaiting,
                null, null, 0, null, null, null);
        waitingDialog.setOnCustomDialogListener(new lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog.OnCustomDialogListener() {
            @Override
            public void onLeft() {

            }

            @Override
            public void onRight() {
                waitingDialog.dismiss();
                dismissWaitingDialog();
            }
        });
        // initViews runs after the dialogs exist, because the submit routine it wires up uses both
        // dialogs.
        initViews();
    }

    /**
     * Runs the password change and is the target of the submit button and of both dialogs' right
     * buttons. If the network flag is false, only the error dialog is shown.
     */
    final void dismissWaitingDialog() {
        if(AccountManager.isNetWork) {

        String oldPassword = originalPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        // All three passwords must pass StringUtils.isValidPassword; the watchers check length
        // alone. Any failure shows a single format toast without saying which field failed.
        if( (StringUtils.isValidPassword(oldPassword)) && (StringUtils.isValidPassword(newPassword)) && (StringUtils.isValidPassword(confirmPassword))){
            if(newPassword.equals(confirmPassword)) {
                waitingDialog.show();
                // confirmPassword equals newPassword at this point, so the new password is what is
                // sent as the second argument. The waiting dialog is not dismissed by this method.
                accountManager.sendChangePassword(oldPassword, confirmPassword);
            }else{
                // On a mismatch the new-password field shakes and no request is made.
                new ShakeEffecthelper(activity).shake(newPasswordEdit);
                Toast.makeText(activity,"两次输入密码不一致",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(activity,"密码只支持6-16位的字母或数字(区分字母大小写)",Toast.LENGTH_SHORT).show();
        }
        }else {
            networkErrorDialog.show();
        }
    }
    private void initViews(){
        backButtonLayout = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submitButton = (Button)rootView.findViewById(R.id.setting_change_password_btn);
        // Tapping submit runs the submit routine directly; the button is tappable only while
        // updateSubmitButton has it enabled.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWaitingDialog();
            }
        });
        ((TextView)rootView.findViewById(R.id.titlebar_title)).setText(R.string.account_setting_reset_password);
        originalPasswordView = (CleanEditView) rootView.findViewById(R.id.setting_change_password_original);
        originalPasswordView.setClearVisible(false);
        originalPasswordView.setEyeVisible(true);
        originalPasswordEdit =originalPasswordView.getEdit();
        // Only ASCII letters and digits can be typed. Length is checked by the watcher, not the
        // key listener.
        originalPasswordEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ"));
        originalPasswordEdit.setHint(getResources().getString(R.string.account_setting_original_password));
        originalPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lengths from 6 to 16 inclusive set the flag: 5 gives false and 16 gives true.
                if (s.length()<6||s.length()>16){
                    originalFilled=false;
                }else{
                    originalFilled=true;
                }
                updateSubmitButton();
            }
        });

        newPasswordView = (CleanEditView) rootView.findViewById(R.id.setting_change_password_new);
        newPasswordView.setClearVisible(false);
        newPasswordView.setEyeVisible(true);
        newPasswordEdit =newPasswordView.getEdit();
        newPasswordEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ"));
        newPasswordEdit.setHint(getResources().getString(R.string.account_setting_new_password));
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()<6||s.length()>16){
                    newFilled=false;
                }else{
                    newFilled=true;
                }
                updateSubmitButton();
            }
        });

        confirmPasswordView = (CleanEditView) rootView.findViewById(R.id.setting_change_password_confirm);
        confirmPasswordView.setClearVisible(false);
        confirmPasswordView.setEyeVisible(true);
        confirmPasswordEdit =confirmPasswordView.getEdit();
        confirmPasswordEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ"));
        confirmPasswordEdit.setHint(getResources().getString(R.string.account_setting_confirm_password));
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
                    confirmFilled=false;
                }else{
                    confirmFilled=true;
                }
                updateSubmitButton();
            }
        });
    }

    /**
     * Appearance and enabled state change together, so a disabled button always has the circular
     * background and dimmed text. For example, if the confirmation field has 4 characters,
     * submitting stays off.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void updateSubmitButton(){
        if(originalFilled&&newFilled&&confirmFilled){
            submitButton.setBackgroundResource(R.drawable.account_login_register_finish);
            submitButton.setTextColor(activity.getResources().getColor(R.color.color_text_white));
            submitButton.setEnabled(true);
        }else{
            submitButton.setBackgroundResource(R.drawable.button_circular);
            submitButton.setTextColor(activity.getResources().getColor(R.color.color_text_white_60));
            submitButton.setEnabled(false);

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
        // The keyboard is hidden using the new-password field. The page is popped only if it is on
        // top, and then the page that is now current is shown.
        KeyboardUtils.hideKeyboard(activity, newPasswordEdit);
        if (FragmentNavigator.FragmentType.CHANGEPASSWORDRAGMENT == navigator.getCurrentFragmentType()) {
            navigator.popFragment();
        }
        navigator.switchToFragment(navigator.getCurrentFragmentType(), true, null, false);
        return true;
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }
}
