/*
 * Recruitment home page with a back button and four entries: certification, job management, CV
 * management and interview management. The last three open only when RecruitmentManager reports
 * Status_Pass. Otherwise they show a text dialog whose button result comes back through OnClick,
 * where it can lead to the certification page. loadData starts the status load on a new thread and
 * shows a waiting dialog. A badge on the third entry follows MessageManager, through a callback
 * and again on each resume, and clearHandler detaches that callback.
 */
package lhzy.com.bluebee.mainui.recruitment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;
import lhzy.com.bluebee.m.sysmessage.MessageManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.LogUtil;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;

public class RecruitmentMainFragment extends BaseFragment implements LoadingDialog.DialogCancelListener {

    //消息
    public static final int MSG_ENTER = 1000;
    public static final int MSG_CERT_DONE = 1001;
    public static final int MSG_DIALOG_DONE = 1002;

    /**
     * Request codes given to the text dialog, which hands them back to OnClick as requestID.
     */
    private final int CODE_CERT_PASS = 101;
    private final int CODE_CERT_OTHER = 102;

    //data
    RecruitmentManager recruitmentManager;

    //ui
    private RelativeLayout itemLayout1;
    private RelativeLayout itemLayout2;
    private RelativeLayout itemLayout3;
    private RelativeLayout itemLayout4;
    private ImageView newMessageFlag;

    public RecruitmentMainFragment() {
        // The handler is created here so that it exists before createView gives it to the manager.
        handler = new MainHandler(this);
    }

    @Override
    public void onLowMemoryLevel(int lev) {

    }

    @Override
    public void createView(ViewGroup container) {
        pageName = "RecruitmentMainFragment";
        LogUtil.tag = pageName;
        recruitmentManager = RecruitmentManager.getInstance(activity);
        recruitmentManager.setHandler(handler);
        handlerHolder = recruitmentManager;

        //创建view
        rootView = layoutInflater.inflate(R.layout.recruitment_main, container, false);
        View temp = rootView.findViewById(R.id.titlebar_title);
        if (temp != null) {
            ((TextView) temp).setText(activity.getResources().getString(R.string.recruitment_manger));
        }

        temp = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        // Every clickable view gets its own ItemClickListener, which chooses the action from the
        // view id.
        temp.setOnClickListener(new ItemClickListener());

        itemLayout1 = (RelativeLayout) rootView.findViewById(R.id.recruitment_item_1);
        if (itemLayout1 != null) {
            itemLayout1.setOnClickListener(new ItemClickListener());
        }

        itemLayout2 = (RelativeLayout) rootView.findViewById(R.id.recruitment_item_2);
        if (itemLayout2 != null) {
            itemLayout2.setOnClickListener(new ItemClickListener());
        }

        itemLayout3 = (RelativeLayout) rootView.findViewById(R.id.recruitment_item_3);
        if (itemLayout3 != null) {
            itemLayout3.setOnClickListener(new ItemClickListener());
        }

        itemLayout4 = (RelativeLayout) rootView.findViewById(R.id.recruitment_item_4);
        if (itemLayout4 != null) {
            itemLayout4.setOnClickListener(new ItemClickListener());
        }

        waitingDialog = new LoadingDialog(activity,
                LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);

        newMessageFlag = (ImageView) rootView.findViewById(R.id.recruitment_item3_newmessage_flag);
        // Registers for message-state changes and draws the badge once from the current state.
        MessageManager.getInstance(activity).setCallBack(new MessageCallback());
        updateNewMessageFlag(MessageManager.getInstance(activity).getMessageState());
    }

    @Override
    public void loadData() {
        //加载
        new Thread(new LoadStatusRunnable(this)).start();
        // A text dialog from ItemClickListener may hold waitingDialog, so a new one is made.
        dismissWaitingDialog();
        waitingDialog = new LoadingDialog(activity,
                LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        if (waitingDialog != null) {
            waitingDialog.show();
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    //点击事件
    class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_left_btn:
                    navigator.goBack();
                    break;
                case R.id.recruitment_item_1:
                    // Status_Checking shows a text dialog with request code 0 and no cancel
                    // listener. Status_NotPass opens the not-passed page. Status_Null and
                    // Status_Pass open the certification page.
                    switch (recruitmentManager.getCertificationStatus()) {
                        case Status_Checking:
                            if (recruitmentManager.getCertificationStatus() != RecruitmentManager.CertificationStatus.Status_Pass) {
                                waitingDialog = new LoadingDialog(activity,
                                        LoadingDialog.DialogStyle.Dialog_TextBtn, null, activity.getString(R.string.recruitment_dialog_msg_5), 0,
                                        null, activity.getString(R.string.recruitment_dialog_msg_6), null);
                                waitingDialog.show();
                            } else {
                                navigator.showFragment(FragmentNavigator.FragmentType.RECURITMENT_CERTIFICATION_FRAGMENT, false, null, true);
                            }
                            break;
                        case Status_NotPass:
                            navigator.showFragment(FragmentNavigator.FragmentType.RECURITMENT_NOT_PASSED, false, null, true);
                            break;
                        case Status_Null:
                        case Status_Pass:
                            navigator.showFragment(FragmentNavigator.FragmentType.RECURITMENT_CERTIFICATION_FRAGMENT, false, null, true);
                            break;
                    }
                    break;
                case R.id.recruitment_item_2:
                    // Entries 2 to 4 follow one pattern. Without Status_Pass they show the text
                    // dialog with CODE_CERT_OTHER and register this fragment, so that the button
                    // choice reaches OnClick. With Status_Pass they open their own management
                    // page.
                    if (recruitmentManager.getCertificationStatus() != RecruitmentManager.CertificationStatus.Status_Pass) {
                        waitingDialog = new LoadingDialog(activity,
                                LoadingDialog.DialogStyle.Dialog_TextBtn, null, activity.getString(R.string.recruitment_dialog_msg_5), CODE_CERT_OTHER,
                                null, activity.getString(R.string.recruitment_dialog_msg_6), null);
                        waitingDialog.show();
                        waitingDialog.setDialogCancelListener(RecruitmentMainFragment.this);
                    } else {
                        navigator.showFragment(FragmentNavigator.FragmentType.RECURITMENT_JOB_MGR_FRAGMENT, false, null, true);
                    }
                    break;
                case R.id.recruitment_item_3:
                    if (recruitmentManager.getCertificationStatus() != RecruitmentManager.CertificationStatus.Status_Pass) {
                        waitingDialog = new LoadingDialog(activity,
                                LoadingDialog.DialogStyle.Dialog_TextBtn, null, activity.getString(R.string.recruitment_dialog_msg_5), CODE_CERT_OTHER,
                                null, activity.getString(R.string.recruitment_dialog_msg_6), null);
                        waitingDialog.show();
                        waitingDialog.setDialogCancelListener(RecruitmentMainFragment.this);
                    } else {
                        navigator.showFragment(FragmentNavigator.FragmentType.RECURITMENT_CV_MGR_FRAGMENT, false, null, true);
                    }
                    break;
                case R.id.recruitment_item_4:
                    if (recruitmentManager.getCertificationStatus() != RecruitmentManager.CertificationStatus.Status_Pass) {
                        waitingDialog = new LoadingDialog(activity,
                                LoadingDialog.DialogStyle.Dialog_TextBtn, null, activity.getString(R.string.recruitment_dialog_msg_5), CODE_CERT_OTHER,
                                null, activity.getString(R.string.recruitment_dialog_msg_6), null);
                        waitingDialog.show();
                        waitingDialog.setDialogCancelListener(RecruitmentMainFragment.this);
                    } else {
                        navigator.showFragment(FragmentNavigator.FragmentType.RECURITMENT_INTERVIEW_MGR_FRAGMENT, false, null, true);
                    }
                    break;
            }
        }

    }

    @Override
    public void OnClick(int status, int requestID) {
        // Results with any other request code are ignored.
        switch (requestID) {
            case CODE_CERT_PASS:
            case CODE_CERT_OTHER:
                // Status 2 opens the certification page without dismissing the dialog here. Any
                // other status only dismisses it.
                if (status == 2) {
                    navigator.showFragment(FragmentNavigator.FragmentType.RECURITMENT_CERTIFICATION_FRAGMENT, false, null, true);
                    break;
                }
                dismissWaitingDialog();
                break;
        }
    }

    final void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the badge on every resume, because the message state may have changed while the
        // fragment was hidden.
        updateNewMessageFlag(MessageManager.getInstance(activity).getMessageState());
    }

    @Override
    public void clearHandler() {
        // The callback is cleared before the base cleanup, so MessageManager stops calling
        // updateNewMessageFlag on this fragment.
        MessageManager.getInstance(activity).setCallBack(null);
        super.clearHandler();
    }

    private class MessageCallback implements MessageManager.MessageManagerCallBack {
        @Override
        public void onMessageStateChanged(MessageManager.MessageState state) {
            updateNewMessageFlag(state);
        }
    }

    private void updateNewMessageFlag(MessageManager.MessageState state) {
        if (state == null)
            return;

        // When the user is not logged in, the passed state object is cleaned in place before its
        // recruit flag is read.
        if (AccountManager.getInstance(activity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
            state.cleanExceptInformation();
        }

        // The badge is shown exactly when bIsNewRecruit is true, and a missing badge view is
        // skipped.
        if (state.bIsNewRecruit) {
            if (newMessageFlag != null) {
                newMessageFlag.setVisibility(View.VISIBLE);
            }
        } else {
            if (newMessageFlag != null) {
                newMessageFlag.setVisibility(View.GONE);
            }
        }
    }
}
