/*
 * Lets the user edit their signature. createView registers this fragment's SignatureHandler with
 * the shared AccountManager, builds a network-error dialog with Cancel and Retry buttons, and then
 * calls initViews. initViews creates the waiting dialog, wires the title bar, and sets up a
 * multi-line input capped at 30 characters, filled from the stored user info. dismissWaitingDialog
 * submits the text when AccountManager's network flag is set and shows the error dialog otherwise.
 * Back handling hides the keyboard, pops this screen if it is on top, and shows the one below.
 */
package lhzy.com.bluebee.mainui.account;

import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.KeyboardUtils;
import lhzy.com.bluebee.widget.CleanEditView;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;

/**
 * 用户签名修改Parth fragment
 */
public class UserInfoSignatureFrgment extends BaseFragment {
    public static final int CODE_SUCCESS = 1001;
    public static final int CODE_FAILURE = 1002;
    public static final String REQUEST_TAG = UserInfoSignatureFrgment.class.getName();
    private CleanEditView signatureEditView;
    EditText signatureEdit;
    private LinearLayout rightButton;
    private TextView rightTextView;
    AccountManager accountManager;
    LoadingDialog loadingDialog,
            errorDialog;

    public UserInfoSignatureFrgment() {
        // The handler exists from construction, so createView can register it right away.
        handler = new SignatureHandler(this);
    }

    @Override
    public void createView(ViewGroup group) {
        pageName = "UserInfoSignatureFrgment";
        rootView = layoutInflater.inflate(R.layout.account_userinfo_signature, group, false);
        accountManager = AccountManager.getInstance(activity);
        // Registers this screen's handler on the AccountManager singleton.
        accountManager.setHandler(handler);
        errorDialog = new LoadingDialog(activity,
                LoadingDialog.DialogStyle.Dialog_TextBtn, null, activity.getResources().getString(R.string.network_error), 0, "取消", null, "重试");
        errorDialog.setListener(new SignatureRetryListener(this));
        initViews();
    }

    //有网络时提交签名，无网络时显示错误dialog
    final void dismissWaitingDialog(){

        // The waiting dialog is shown before the branch, so it appears whether or not the field
        // has text.
        if (AccountManager.isNetWork){
            loadingDialog.show();
            if (!TextUtils.isEmpty(signatureEdit.getText().toString())) {
                accountManager.sendEditUserInfoSignatureRequest(signatureEdit.getText().toString());
            } else {
                Log.e("info", "进入");
                accountManager.sendEditUserInfoSignatureRequest("");
            }
        }else {
            errorDialog.show();
        }
    }
    //初始化所有View
    private void initViews() {
        // The waiting dialog is created here rather than in createView. dismissWaitingDialog
        // depends on it, so initViews must run first, and createView calls it last.
        loadingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null,  0, null, null, null);
        loadingDialog.setListener(new SignatureWaitingListener(this));
        ((TextView)rootView.findViewById(R.id.titlebar_title)).setText(R.string.account_userinfo_signature);
        rightButton = (LinearLayout) rootView.findViewById(R.id.titlebar_right_btn);
        rightTextView = (TextView) rootView.findViewById(R.id.titlebar_right_textview);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setTextColor(activity.getResources().getColor(R.color.white));
        rightTextView.setText(R.string.account_userinfo_confirm);
        rightButton.setOnClickListener(new SignatureConfirmClickListener(this));
        ((LinearLayout) rootView.findViewById(R.id.titlebar_left_btn)).setOnClickListener(new SignatureBackClickListener(this));

        signatureEditView = (CleanEditView) rootView.findViewById(R.id.account_userinfo_signature_edt);
        signatureEditView.setShowClearButton(false);
        signatureEdit = signatureEditView.getEdit();
        //输入限制长度30
        signatureEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        //EditText支持多行
        signatureEdit.setSingleLine(false);
        // With single-line mode off, turning off horizontal scrolling makes long text wrap onto
        // new lines. Gravity.TOP keeps the first line at the top of the box.
        signatureEdit.setHorizontallyScrolling(false);
        signatureEdit.setGravity(Gravity.TOP);

        // The length filter is installed before setText, and TextView applies its filters to text
        // passed to setText. A stored signature longer than 30 characters is therefore shown cut
        // to 30, and null or empty values are skipped.
        if (!TextUtils.isEmpty(accountManager.getUserInfo().getSignature())){
            signatureEdit.setText(accountManager.getUserInfo().getSignature());
        }
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        KeyboardUtils.hideSoftInput(activity, signatureEdit);
        // Pops only while this screen is the top fragment, then shows whichever fragment is now on
        // top. Returning true reports the back press as handled.
        if (FragmentNavigator.FragmentType.USERINFOSIGNATURE == navigator.getTopFragmentType()) {
            navigator.popTopFragment();
        }
        navigator.showFragment(navigator.getTopFragmentType(), true, null, false);
        return true;
    }
}
