/*
 * Shows a screen where the user edits and submits a nickname. onLoadResources inflates the layout,
 * gets the account managers, and builds a network-error dialog and a waiting dialog. It then calls
 * initViews, which wires the title bar buttons and fills the input with the stored nickname.
 * submitNickname checks the network flag and that the input is non-empty, then shows the waiting
 * dialog and sends the edit request. handleMessages handles the reply: it closes the waiting
 * dialog, and on success stores the new name and leaves the screen.
 */
package app.ui;

import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.AccountRequestManager;
import lhzy.com.bluebee.m.account.MyBaseFragment;

/**
 * 用户编辑昵称界面
 */
public class NicknameEditFragment extends MyBaseFragment {

    /**
     * Each entry plus 2525 is added to the previous character code in decodeString.
     */
    private static final short[] STRING_DATA = {86, -125, 31, 11, 4053, -4053};
    private static int stringSeed = 60;

    private LinearLayout rightButton;
    private TextView titleRightView;

    private AccountRequestManager requestManager;
    private AccountManager accountManager;

    //加载框
    WaitingDialog waitingDialog;
    /**
     * Shown by submitNickname when there is no network; its second button retries.
     */
    private WaitingDialog networkErrorDialog;

    private ClearEditView nicknameEdit;
    private EditText nicknameInput;

    @Override
    public void onLoadResources(ViewGroup container) {
        mContentView = mInflater.inflate(R.layout.account_userinfo_nickname, container, false);
        // mMgr and requestManager both come from AccountRequestManager.getInstance with the same
        // activity.
        mMgr = AccountRequestManager.getInstance(mActivity);

        accountManager = AccountManager.getInstance(mActivity);
        requestManager = AccountRequestManager.getInstance(mActivity);

        //网络错误dialog
        networkErrorDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_TextBtn, null, mActivity.getResources().getString(R.string.network_error), 0, decodeString(1, 0, 1).intern(), null, decodeString(0, 0, 0).intern());
        // Button 1 closes the dialog, and button 2 runs submitNickname again, which re-checks the
        // network before sending.
        networkErrorDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {
            @Override
            public void OnClick(int button, int requestCode) {
                switch (button) {
                    case 1: {
                        networkErrorDialog.dismiss();
                        break;
                    }
                    case 2: {
                        submitNickname();
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        //加载框
        waitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        // Back while waiting cancels this fragment's tagged requests and then closes the dialog.
        waitingDialog.setBackListener(new WaitingDialog.BackListener() {
            @Override
            public void BackEvent() {
                //取消网络请求
                requestManager.cancelRequestByTag(TAG);
                waitingDialog.dismiss();
            }
        });

        // Runs last because it reads mContentView and accountManager, which are set above.
        initViews();

    }

    private void submitNickname() {
        // When isNetWork is false, no request is sent and only the error dialog appears.
        if (accountManager.isNetWork) {
            // Only an empty field is refused; whitespace-only text passes TextUtils.isEmpty and is
            // sent.
            if (!TextUtils.isEmpty(nicknameInput.getText().toString())) {
                waitingDialog.show();
                requestManager.sendEditUserInfoNickNameRequest(nicknameInput.getText().toString());
            } else {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lanmeimei_submit_text_nickname_hint), Toast.LENGTH_SHORT).show();
            }
        } else {
            networkErrorDialog.show();
        }
    }

    private void initViews() {

        rightButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_right_btn);
        titleRightView = (TextView) mContentView.findViewById(R.id.titlebar_right_textview);
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setTextColor(mActivity.getResources().getColor(R.color.white));
        titleRightView.setText(R.string.account_userinfo_confirm);

        TextView titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
        titleView.setText(R.string.account_userinfo_nickname);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitNickname();
            }
        });

        LinearLayout leftButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragmentManager.popFragment();
            }
        });

        nicknameEdit = ((ClearEditView) mContentView.findViewById(R.id.account_userinfo_nickname_edt));
        // The clear button stays hidden on this screen.
        nicknameEdit.setCleanButtonVisible(false);
        nicknameInput = nicknameEdit.getEditText();
        // The field is filled only when a stored nickname exists; otherwise it is left empty.
        if (!TextUtils.isEmpty(accountManager.getUserInfo().getNickName())) {
            nicknameInput.setText(accountManager.getUserInfo().getNickName());
        }
        // The filter is set after the prefill, so it limits later edits to 20 characters.
        nicknameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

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
    public void doCleanMemory(int level) {

    }

    @Override
    public boolean goBack() {
        // The keyboard tied to the input is closed before the fragment leaves.
        ViewUtils.hideKeyboard(mActivity, nicknameInput);
        return false;
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy so neither stays open past the
        // fragment.
        ViewUtils.dismissDialog(waitingDialog);
        ViewUtils.dismissDialog(networkErrorDialog);
        super.onDestroy();
    }

    @Override
    public void handleMessages(MyBaseFragment frag, Message msg) {
        // Every field is reached through the passed fragment, cast to this class, rather than
        // through this.
        NicknameEditFragment currentFragment = (NicknameEditFragment) frag;
        // A nonzero arg2 marks an error reply: the waiting dialog closes, msg.obj is shown if it
        // is a String, and msg.what is not examined.
        if (msg.arg2 != 0) {
            ViewUtils.dismissDialog(currentFragment.waitingDialog);
            String error = msg.obj instanceof String ? (String) msg.obj : null;
            Toast.makeText(currentFragment.mActivity, error, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (msg.what) {
            case AccountRequestManager.HANDLER_EVENT_USERINFONICKNAME_SUCCESSFUL:
                ViewUtils.dismissDialog(currentFragment.waitingDialog);
                // The saved name is read from the input when the reply arrives, not when it was
                // sent.
                currentFragment.accountManager.setNickeName(currentFragment.nicknameInput.getText().toString());
                currentFragment.mFragmentManager.popFragment();
                break;
            case AccountRequestManager.NETWORK_EXCEPTION:
                ViewUtils.dismissDialog(currentFragment.waitingDialog);
                // A network exception shows the generic server-error text.
                Toast.makeText(currentFragment.mActivity, currentFragment.mActivity.getResources().getString(R.string.server_error_string), Toast.LENGTH_SHORT).show();
                break;
            case AccountRequestManager.HANDLER_EVENT_USERINFONICKNAME_FAILED:
                ViewUtils.dismissDialog(currentFragment.waitingDialog);
                // A failed change hands the reply object to the request manager for handling.
                currentFragment.requestManager.ReceiveMsg(msg.obj, currentFragment.mActivity);
                break;
            default:
                break;
        }
    }

    // 从编码数据中还原字符串
    private static String decodeString(int index, int lengthArg, int baseArg) {
        // The length is lengthArg*2+2 and reading starts at 5-index. Both callers pass lengthArg
        // 0, so they get 2 characters from one delta: (1, 0, 1) reads entry 4, and (0, 0, 0) reads
        // entry 5.
        int value = 37325 - baseArg * 15863;
        short[] data = STRING_DATA;
        int pos = 0;
        int length = lengthArg * 2 + 2;
        int dataIndex = 5 - index;
        char[] chars = new char[length];
        int last = length - 1;
        if (data == null) {
            dataIndex++;
            value = last + value + 2525;
        }
        // Each pass writes one character and returns when the last slot is filled; the next code
        // adds the table entry plus 2525.
        while (true) {
            chars[pos] = (char) value;
            if (pos == last) {
                return new String(chars);
            }
            pos++;
            short delta = data[dataIndex];
            dataIndex++;
            value = value + delta + 2525;
        }
    }

}
