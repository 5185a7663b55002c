/*
 * Lets the user edit their nickname. createView registers this fragment's NickNameHandler with the
 * shared AccountManager and builds a network-error dialog with Cancel and Retry buttons plus a
 * waiting dialog. It then calls initViews, which wires the title bar and fills the field from the
 * stored user info. Submitting goes through dismissWaitingDialog. When the network flag is set and
 * the text is not empty, it shows the waiting dialog and sends the edit request. When the flag is
 * off, it shows the error dialog instead. Back handling hides the keyboard and returns to the
 * fragment below.
 */
package lhzy.com.bluebee.mainui.account;

import android.text.InputFilter;
import android.text.TextUtils;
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
 * 更改用户昵称parthFragment
 */
public class UserInfoNickNameFragment extends BaseFragment {
    public static final int ACTIVITY_CODE_SUCCESS = 1001;
    public static final int ACTIVITY_CODE_FAILURE = 1002;
    public static final String REQUEST_TAG = UserInfoNickNameFragment.class.getName();

    private LinearLayout rightButton;

    private CleanEditView nicknameEditView;

    EditText nicknameEdit;

    LoadingDialog loadingDialog,
            errorDialog;

    AccountManager accountManager;
    private TextView rightTextView;

    public UserInfoNickNameFragment() {
        // The handler is built in the constructor, before createView runs, so it already exists
        // when createView passes it to AccountManager.setHandler.
        handler = new NickNameHandler(this);
    }

    @Override
    public void createView(ViewGroup group) {
        pageName = "UserInfoNickNameFragment";
        rootView = layoutInflater.inflate(R.layout.account_userinfo_nickname, group, false);
        // Both fields point at the same AccountManager singleton, and setHandler on it registers
        // this screen's handler with the manager.
        handlerHolder = AccountManager.getInstance(activity);
        accountManager = AccountManager.getInstance(activity);
        accountManager.setHandler(handler);
        //网络错误时显示的Dialog
        errorDialog = new LoadingDialog(activity,
                LoadingDialog.DialogStyle.Dialog_TextBtn, null, activity.getResources().getString(R.string.network_error), 0, "取消", null, "重试");
        errorDialog.setListener(new NickNameRetryListener(this));
        loadingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        loadingDialog.setListener(new NickNameWaitingListener(this));
        initViews();
    }

    /**
     * 有网络且昵称不为空时提交用户修改后的昵称,没网时显示错误dialog
     */
    final void dismissWaitingDialog(){
        // Reads a static flag on AccountManager rather than checking the connection here. When
        // that flag is set but the field is empty, the method does nothing: it shows no dialog and
        // sends no request.
        if (AccountManager.isNetWork){
            if (!TextUtils.isEmpty(nicknameEdit.getText().toString())) {
                // The waiting dialog is shown before the request is sent, so it is already visible
                // while the request is in flight.
                loadingDialog.show();
                accountManager.sendEditUserInfoNickNameRequest(nicknameEdit.getText().toString());
            }
        }else{
            errorDialog.show();}
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    //初始化所有View
    private void initViews() {
        rightButton = (LinearLayout) rootView.findViewById(R.id.titlebar_right_btn);
        rightTextView=(TextView)rootView.findViewById(R.id.titlebar_right_textview);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setTextColor(activity.getResources().getColor(R.color.white));
        rightTextView.setText(R.string.account_userinfo_confirm);
        ((TextView) rootView.findViewById(R.id.titlebar_title)).setText(R.string.account_userinfo_nickname);
        //完成按钮点击监听
        rightButton.setOnClickListener(new NickNameConfirmClickListener(this));
        ((LinearLayout) rootView.findViewById(R.id.titlebar_left_btn)).setOnClickListener(new NickNameBackClickListener(this));
        //自定义EditView
        nicknameEditView = (CleanEditView) rootView.findViewById(R.id.account_userinfo_nickname_edt);
        nicknameEditView.setShowClearButton(false);
        nicknameEdit = nicknameEditView.getEdit();
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank stored nickname leaves
        // the field untouched.
        if (!TextUtils.isEmpty(accountManager.getUserInfo().getNickName())){
            nicknameEdit.setText(accountManager.getUserInfo().getNickName());
        }
        //输入限制长度20
        nicknameEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});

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
        KeyboardUtils.hideSoftInput(activity, nicknameEdit);
        // Pops only while this screen is still on top, so a repeated back press does not remove
        // some other fragment. It then shows whatever is now on top, and returning true reports
        // the press as handled.
        if (FragmentNavigator.FragmentType.USERINFONICKNAME == navigator.getTopFragmentType()) {
            navigator.popTopFragment();
        }
        navigator.showFragment(navigator.getTopFragmentType(), true, null, false);
        return true;
    }

}
