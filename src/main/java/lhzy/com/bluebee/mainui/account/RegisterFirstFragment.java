/*
 * Drives the first registration screen, where the user types a phone number, accepts the service
 * terms and asks for a verification code. createView builds the waiting and network-error dialogs
 * and registers the handler made in the constructor with AccountManager. It then calls initViews,
 * which wires the listeners and may prefill the phone field from a saved number. updateCheckButton
 * enables the next-step button only while phoneValid and agreed are both true.
 * dismissWaitingDialog checks the network flag and the phone format before the code request goes
 * out, and a back press leads to the login screen.
 */
package lhzy.com.bluebee.mainui.account;

import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.DensityUtils;
import lhzy.com.bluebee.utils.KeyboardUtils;
import lhzy.com.bluebee.utils.ShakeEffecthelper;
import lhzy.com.bluebee.utils.StringUtils;
import lhzy.com.bluebee.widget.CleanEditView;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;

public class RegisterFirstFragment extends BaseFragment {


    public static final String TAG = LoginFragment.class.getName();
    private LinearLayout backButton;
    private TextView titleView;
    private Button checkPhoneButton;// 下一步按钮
    EditText phoneEdit;
    private TextView agreementView; // 服务条款提示
    private CleanEditView phoneInputView;

    ImageView agreementImage;// 是否同意服务条款
    LoadingDialog waitingDialog;//等待框
    LoadingDialog networkErrorDialog;//无网络框
    AccountManager accountManager;


    /**
     * Get-code result codes; in RegisterLastFragment the same numbers 2001 and 2002 mean register
     * success and failure, so the number alone does not tell the two screens apart.
     */
    public final static int MSG_GET_CODE_SUCCESS = 2001;
    public final static int MSG_GET_CODE_FAILED = 2002;
    /**
     * Package-private, so classes in this package that hold this fragment can set these flags;
     * updateCheckButton reads both, and because agreed starts true a valid phone alone enables the
     * button until agreed is cleared.
     */
    boolean phoneValid;
    boolean agreed = true;//第一次默认显示为true

    public RegisterFirstFragment() {
        // The handler must exist before createView runs, because createView passes it to
        // AccountManager.setHandler.
        handler = new RegisterFirstHandler(this);
    }

    @Override
    public void createView(ViewGroup container) {

        pageName = "RegisterFirstFragment";
        rootView = layoutInflater.inflate(R.layout.account_register_first, container, false);
        // handlerHolder and accountManager are both filled from the same
        // AccountManager.getInstance(activity) call pattern.
        handlerHolder = AccountManager.getInstance(activity);
        waitingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        waitingDialog.setCallback(new RegisterFirstWaitingCallback(this));
        // Dialog with a message and two buttons, shown by dismissWaitingDialog when
        // AccountManager.isNetWork is false; its callback gets a reference to this fragment.
        networkErrorDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_TextBtn, null, activity.getResources().getString(R.string.network_error), 0, "取消", null, "重试");
        networkErrorDialog.setCallback(new RegisterFirstNetworkErrorCallback(this));
        accountManager = AccountManager.getInstance(activity);
        accountManager.setHandler(handler);

        // initViews must come after the inflate above, since every findViewById in it reads
        // rootView.
        initViews();
    }

    /***
     * 检测网络是否有网,验证手机号码后请求验证码
     */
    final void dismissWaitingDialog() {

        // The network flag is tested first; with no network the phone is never validated and only
        // networkErrorDialog appears.
        if (AccountManager.isNetWork) {

            if (StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {

                // The waiting dialog is shown before the request is sent, and the request re-reads
                // the field, so it sends the same string that passed isPhoneNumber.
                waitingDialog.show();
                accountManager.sendRegistPhoneNumberGetCodeRequest(phoneEdit.getText().toString());

            } else {
                // On a bad format the field shakes, a toast appears and no request is sent.
                new ShakeEffecthelper(activity).shake(phoneEdit);
                Toast.makeText(activity, "手机号格式不对", Toast.LENGTH_SHORT).show();

            }

        } else networkErrorDialog.show();

    }

    private void initViews() {
        agreementImage = (ImageView) rootView.findViewById(R.id.register_agreement_img);
        agreementImage.setOnClickListener(new AgreementImageClickListener(this));


        checkPhoneButton = (Button) rootView.findViewById(R.id.register_check_phone_number);
        checkPhoneButton.setOnClickListener(new RegisterCheckPhoneClickListener(this));


        agreementView = (TextView) rootView.findViewById(R.id.register_agreement);

        // Builds one line from two string resources: the agree text in grey and the agreement name
        // in blue, separated by non-breaking spaces.
        agreementView.setText(Html.fromHtml
                ("</font>&nbsp;&nbsp<font color='#999999'>" + activity.getResources().getString(R.string.register_agree) + "</font>" +
                        "&nbsp;&nbsp;&nbsp;<font color='#189afe'>" + activity.getResources().getString(R.string.register_agreement) + "</font>"));
        agreementView.setOnClickListener(new AgreementClickListener(this));

        backButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        backButton.setOnClickListener(new RegisterFirstBackClickListener(this));
        titleView = (TextView) rootView.findViewById(R.id.titlebar_title);

        phoneInputView = (CleanEditView) rootView.findViewById(R.id.account_register_input_phone_number);
        phoneEdit = phoneInputView.getEdit();

        // Caps input at 11 characters; DigitsKeyListener(false, true) accepts digits and a decimal
        // point but no sign.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneEdit.setKeyListener(new DigitsKeyListener(false, true));
        // The watcher is attached before the prefill below, so setText with a saved number passes
        // through it just like typed input.
        phoneEdit.addTextChangedListener(new RegisterPhoneTextWatcher(this));
        phoneEdit.setHint(activity.getResources().getString(R.string.login_edittext_phone_number_hint));

        titleView = (TextView) rootView.findViewById(R.id.titlebar_title);
        titleView.setText(activity.getResources().getString(R.string.register_title));
        titleView.setTextColor(activity.getResources().getColor(R.color.white));
        // Prefill from the saved number; a 14-character saved value keeps its last 11 characters,
        // while a 13-character one keeps only 10.
        if (!TextUtils.isEmpty(DensityUtils.getSavedPhoneNumber(activity))) {
            String phoneNumber = DensityUtils.getSavedPhoneNumber(activity);
            // 超过11位时去掉前3位（国家区号）
            if (phoneNumber.length() > 11) {
                phoneNumber = phoneNumber.substring(3, phoneNumber.length());
            }
            phoneEdit.setText(phoneNumber);
        }


    }

    /***
     * 更新下步按钮的显示
     */
    final void updateCheckButton() {

        // Background and enabled state always change together, so the button never looks active
        // while it is disabled.
        if (phoneValid && agreed) {

            checkPhoneButton.setBackgroundResource(R.drawable.account_login_register_finish);
            checkPhoneButton.setEnabled(true);

        } else {
            checkPhoneButton.setBackgroundResource(R.drawable.button_circular);
            checkPhoneButton.setEnabled(false);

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
        // The keyboard is hidden first so it does not stay open over the login screen.
        KeyboardUtils.hideSoftInput(activity, phoneEdit);
        // This page is popped only when the navigator reports it as current, then LOGIN is always
        // opened; returning true marks the back press as consumed.
        if (FragmentNavigator.FragmentType.REGISTERFIRSTFRAGMENT == navigator.getCurrentType()) {

            navigator.goBack();
        }
        navigator.navigateTo(FragmentNavigator.FragmentType.LOGIN, true, null, false);
        return true;
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }



}
