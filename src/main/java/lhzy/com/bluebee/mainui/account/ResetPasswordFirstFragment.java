/*
 * Drives the first step of a password reset, where the user enters a phone number and asks for a
 * verification code. createView registers the constructor's handler with AccountManager, builds
 * the network-error and waiting dialogs, and then calls initViews to wire the next button, the
 * back button and the phone field. dismissWaitingDialog checks the network flag and the phone
 * format, hides the keyboard and sends the reset get-code request. A back press leads to the login
 * screen.
 */
package lhzy.com.bluebee.mainui.account;

import android.text.InputFilter;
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

public class ResetPasswordFirstFragment extends BaseFragment {

    public static final String TAG = ResetPasswordFirstFragment.class.getName();
    /**
     * Package-private, so classes in this package that hold this fragment can reach the button and
     * the phone field.
     */
    Button checkPhoneButton; //下一步按钮
    EditText phoneEdit;//手机号
    private CleanEditView phoneInputView;

    private LinearLayout backButton;
    private TextView titleView;//标题
    LoadingDialog networkErrorDialog;// 无网络的时候出现的对话框
    LoadingDialog waitingDialog;

    AccountManager accountManager;

    /**
     * The same numbers as RegisterLastFragment's get-code codes, but RegisterFirstFragment uses
     * 2001/2002 for the same kind of result.
     */
    public final static int MSG_GET_CODE_SUCCESS = 1001;
    public final static int MSG_GET_CODE_FAILED = 1002;

    public ResetPasswordFirstFragment() {
        // Made in the constructor so createView can pass it to AccountManager.setHandler.
        handler = new ResetPasswordFirstHandler(this);
    }

    @Override
    public void createView(ViewGroup container) {
        pageName = "ResetPasswordFirstFragment";
        rootView = layoutInflater.inflate(R.layout.account_reset_password_first, container, false);
        // handlerHolder and accountManager are both filled from
        // AccountManager.getInstance(activity).
        handlerHolder = AccountManager.getInstance(activity);

        accountManager = AccountManager.getInstance(activity);
        accountManager.setHandler(handler);
        networkErrorDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_TextBtn, null,
                activity.getResources().getString(R.string.network_error), 0, "取消", null, "重试");
        networkErrorDialog.setCallback(new ResetPasswordNetworkErrorCallback(this));
        waitingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        waitingDialog.setCallback(new ResetPasswordWaitingCallback(this));
        initViews();

    }

    /***
     * 检测网络是否有网,验证手机号码后请求验证码
     */
    final void dismissWaitingDialog() {

        // The network flag is tested first; without a network the phone is never validated and
        // only networkErrorDialog shows.
        if (AccountManager.isNetWork) {

            if (StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                // The keyboard is hidden before the waiting dialog appears, and the request
                // re-reads the field, sending the text that just passed isPhoneNumber.
                KeyboardUtils.hideSoftInput(activity, phoneEdit);
                waitingDialog.show();
                accountManager.sendResetPhoneNumberGetCodeRequest(phoneEdit.getText().toString());

            } else {
                // On a bad format the field shakes, a toast appears and no request is sent.
                new ShakeEffecthelper(activity).shake(phoneEdit);
                Toast.makeText(activity, "手机号格式不对", Toast.LENGTH_SHORT).show();

            }

        } else networkErrorDialog.show();

    }

    private void initViews() {
        checkPhoneButton = (Button) rootView.findViewById(R.id.reset_password_check_phone_number);
        checkPhoneButton.setOnClickListener(new ResetPasswordCheckPhoneClickListener(this));
        backButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        backButton.setOnClickListener(new ResetPasswordBackClickListener(this));

        phoneInputView = (CleanEditView) rootView.findViewById(R.id.account_reset_password_input_phone_number);
        phoneEdit = phoneInputView.getEdit();

        // Caps input at 11 characters; DigitsKeyListener(false, true) accepts digits and a decimal
        // point but no sign.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneEdit.setKeyListener(new DigitsKeyListener(false, true));
        phoneEdit.addTextChangedListener(new ResetPasswordPhoneTextWatcher(this));
        phoneEdit.setHint(getResources().getString(R.string.login_edittext_phone_number_hint));

        titleView = (TextView) rootView.findViewById(R.id.titlebar_title);
        titleView.setTextColor(activity.getResources().getColor(R.color.white));
        titleView.setText(activity.getResources().getString(R.string.reset_password_title));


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
        // The keyboard is hidden first, this page is popped only if it is current, and LOGIN is
        // then always opened; returning true consumes the back press.
        KeyboardUtils.hideSoftInput(activity, phoneEdit);
        if (FragmentNavigator.FragmentType.RESETPASSWORDFIRSTFRAGMEN == navigator.getCurrentType()) {

            navigator.goBack();
        }
        navigator.navigateTo(FragmentNavigator.FragmentType.LOGIN, true, null, false);
        return true;
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }


}
