/*
 * Runs the feedback form: two text watchers track whether the feedback text and the phone number
 * are filled in, and updateSubmitButton enables the submit button only when both are. On submit,
 * the static network flag is checked first, then the phone format; only then is the waiting dialog
 * shown and AccountManager.sendUserFeedback called. Replies arrive through the FeedbackHandler,
 * which createView registers with the AccountManager singleton.
 */
package lhzy.com.bluebee.mainui.setting;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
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
import lhzy.com.bluebee.widget.WaitingDialog;

public class UserFeedbackFragment extends BaseFragment {

    public static final String CLASS_NAME = UserFeedbackFragment.class.getName();
    private LinearLayout leftButton;
    private Button submitButton;
    private EditText feedbackEdit;
    private EditText phoneEdit;

    AccountManager accountManager;
    WaitingDialog.LoadingDialog waitingDialog;
    WaitingDialog.LoadingDialog networkErrorDialog;
    boolean phoneFilled;
    boolean feedbackFilled;


    /**
     * These result codes share the values 1001 and 1002 with SettingFragment's RESULT_LOGOUT and
     * RESULT_BIND_PHONE.
     */
    public final static int RESULT_SUCCESS = 1001;

    public final static int RESULT_FAILURE = 1002;

    public UserFeedbackFragment() {
        this.handler = new FeedbackHandler(this);
    }

    @Override
    public void createView(ViewGroup container) {
        this.pageName = "UserFeedbackFragment";
        this.rootView = layoutInflater.inflate(R.layout.setting_user_feedback_fragment, container, false);
        this.handlerHolder = AccountManager.getInstance(activity);
        accountManager = AccountManager.getInstance(activity);
        accountManager.setHandler(this.handler);

        this.networkErrorDialog = new WaitingDialog.LoadingDialog(activity, WaitingDialog.LoadingDialog.DialogStyle.Dialog_TextBtn,
                null, activity.getResources().getString(R.string.network_error), 0, "取消", null, "重试");
        networkErrorDialog.setDialogListener(new FeedbackNetworkDialogListener(this));

        this.waitingDialog = new WaitingDialog.LoadingDialog(activity, WaitingDialog.LoadingDialog.DialogStyle.Dialog_OnlyWaiting,
                null, null, 0, null, null, null);
        this.waitingDialog.setDialogListener(new FeedbackWaitingDialogListener(this));

        this.initViews();
    }

    private void initViews() {
        this.submitButton = (Button) rootView.findViewById(R.id.account_setting_user_feedback_submit);
        this.feedbackEdit = (EditText) rootView.findViewById(R.id.account_setting_user_feedback_edt);
        // Listeners in this package read and write the package-private phoneFilled and
        // feedbackFilled flags and call updateSubmitButton.
        this.feedbackEdit.addTextChangedListener(new FeedbackContentWatcher(this));

        this.phoneEdit = (EditText) rootView.findViewById(R.id.account_setting_user_feedback_phone);
        // The phone watcher is attached before the prefill below, so the setText call on phoneEdit
        // also passes through the watcher.
        this.phoneEdit.addTextChangedListener(new FeedbackPhoneWatcher(this));
        if (!TextUtils.isEmpty(accountManager.getPhoneNumber())) {
            phoneEdit.setText(accountManager.getPhoneNumber());
        }

        this.submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));

        ((TextView) rootView.findViewById(R.id.titlebar_title)).setText("意见反馈");
        this.leftButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        this.leftButton.setOnClickListener(new FeedbackBackClickListener(this));
    }

    /**
     * Checks are done in order: with no network only the retry dialog appears, and with a badly
     * formatted number the field shakes and a toast is shown; in either case nothing is sent.
     */
    final void submitFeedback() {
        if (AccountManager.isNetWork) {
            if (StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                waitingDialog.show();
                accountManager.sendUserFeedback(feedbackEdit.getText().toString(), phoneEdit.getText().toString());
                // The keyboard is hidden after the request is sent, with the waiting dialog
                // already showing.
                KeyboardUtils.hideKeyboard(activity, phoneEdit);
            } else {
                new ShakeEffecthelper(activity).shake(phoneEdit);
                Toast.makeText(activity, "手机号格式不对", Toast.LENGTH_SHORT).show();
            }
        } else {
            this.networkErrorDialog.show();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void updateSubmitButton() {
        if (feedbackFilled && phoneFilled) {
            this.submitButton.setBackgroundResource(R.drawable.account_login_register_finish);
            submitButton.setTextColor(activity.getResources().getColor(R.color.color_text_white));
            submitButton.setEnabled(true);
        } else {
            this.submitButton.setBackgroundResource(R.drawable.button_circular);
            submitButton.setTextColor(activity.getResources().getColor(R.color.color_text_white_60));
            submitButton.setEnabled(false);

        }
    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        KeyboardUtils.hideKeyboard(activity, feedbackEdit);
        // The top entry is popped only when it is this fragment, so showFragment then shows the
        // page below it; otherwise the current top is shown again.
        if (FragmentNavigator.FragmentType.USERFEEDBACKFRAGMENT == this.navigator.peekFragment()) {
            this.navigator.popFragment();
        }
        this.navigator.showFragment(this.navigator.peekFragment(),  Boolean.valueOf(true), null,  Boolean.valueOf(false));
        return true;
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }
}
