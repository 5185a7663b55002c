/*
 * Edits or shows the interview invitation for the CV held by the RecruitmentManager from
 * getInstance. createView hands this page's handler to the manager, fills the time, contact name,
 * contact phone and memo fields from mDataCvDeatil, and, when the KEY_SHOW_EDIT argument is true,
 * disables every field and hides the cancel and save buttons. Clicking the time field opens a date
 * wheel dialog. Saving checks the memo for special characters, copies the contact name and phone
 * back into mDataCvDeatil and sends the invitation request with deliveryId and the memo text.
 */
package lhzy.com.bluebee.mainui.recruitment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.utils.LogUtil;
import lhzy.com.bluebee.utils.ResourceUtils;
import lhzy.com.bluebee.utils.StringUtils;
import lhzy.com.bluebee.widget.WaitingDialog;
import lhzy.com.bluebee.widget.wheel.wheelDateDialogFour;

/**
 * 发送邀约
 */
public class RecruitmentCvInvitationFragment extends BaseFragment
{
    // ------------- RECRUITMENT特有常量
    public static final int REQUEST_BASE = 1000;
    public static final int REQUEST_INVITE_SUBMIT = 2004;
    public static final int REQUEST_INVITE_DONE = 2005;
    /**
     * Covers recru_cv_in_ed1 to recru_cv_in_ed3, the time, contact name and contact phone fields
     * kept in editTexts; the memo field recru_cv_in_ed4 is looked up by id wherever it is needed.
     */
    private final int editCount = 3;

    // ------------- RECRUITMENT特有变量
    RecruitmentManager recruitmentManager;
    //编辑框
    EditText[] editTexts;

    String deliveryId;  //投递ID

    private Button inviteButton,cancelButton;
    private wheelDateDialogFour dateDialog;

    public RecruitmentCvInvitationFragment()
    {
        // Built here so the handler exists before createView gives it to the manager.
        handler = new CvInvitationHandler(this);
    }

    @Override
    public void createView(ViewGroup container)
    {
        pageName = "RecruitmentCvInvitationFragment";
        LogUtil.tag = "RecruitmentCvInvitationFragment";
        // 初始化变量
        recruitmentManager = RecruitmentManager.getInstance(activity);
        recruitmentManager.setHandler(handler); //添加这个界面的handler
        this.handlerHolder = recruitmentManager;
        //编辑框个数
        editTexts = new EditText[editCount];
        //邀约时间对话框
        dateDialog = new wheelDateDialogFour(activity);
        // The time-select listener is handed this fragment; the dialog is built before the view
        // and shown only from the time field's click.
        dateDialog.setOnTimeSelectListener(new InterviewTimeSelectListener(this));
        //View
        rootView = layoutInflater.inflate(R.layout.recruitment_cv_invitation, container,
                false);
        // 初始化titlebar
        TextView v = (TextView) rootView.findViewById(R.id.titlebar_title);
        if (v != null)
            v.setText(activity.getResources().getString(R.string.recru_cv_invitation_txt1));
        LinearLayout titlebarLeft = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        titlebarLeft.setOnClickListener(new InvitationClickListener());
        // 其他view设置，查找并设置监听器
        for (int i = 0; i < editCount; i++)
        {
            // i = 0 gives the name recru_cv_in_ed1; an id of 0 leaves that slot null.
            int layId = ResourceUtils.getIdByName(activity, "recru_cv_in_ed" + (i + 1));
            if (layId != 0)
            {
                editTexts[i] = (EditText) rootView.findViewById(layId);
                // Every field gets the click listener, but only the time field has a case in
                // onClick, so clicks on the other two do nothing.
                if (editTexts[i] != null)
                    editTexts[i].setOnClickListener(new InvitationClickListener());
            }
        }
        //回填上次填写的内容
        if (recruitmentManager.mDataCvDeatil!= null && recruitmentManager.mDataCvDeatil.getInterviewTime() != null)
            editTexts[0].setText(recruitmentManager.mDataCvDeatil.getInterviewTime());
        // Each field is filled only when both the CV and that value are non-null, so a field with
        // no earlier value keeps the layout's content.
        if (recruitmentManager.mDataCvDeatil!= null && recruitmentManager.mDataCvDeatil.getContactName() != null)
            editTexts[1].setText(recruitmentManager.mDataCvDeatil.getContactName());
        if (recruitmentManager.mDataCvDeatil!= null && recruitmentManager.mDataCvDeatil.getContactPhone() != null)
            editTexts[2].setText(recruitmentManager.mDataCvDeatil.getContactPhone());
        if (recruitmentManager.mDataCvDeatil!= null && recruitmentManager.mDataCvDeatil.getRecruitMemo() != null)
            ((EditText)rootView.findViewById(R.id.recru_cv_in_ed4)).setText(recruitmentManager.mDataCvDeatil.getRecruitMemo());
        //按钮
        cancelButton = (Button) rootView.findViewById(R.id.recru_cv_in_btn1);
        cancelButton.setOnClickListener(new InvitationClickListener());
        inviteButton = (Button) rootView.findViewById(R.id.recru_cv_in_btn2);
        inviteButton.setOnClickListener(new InvitationClickListener());
        //判断是新编辑还是浏览
        Bundle bundle = getArguments();
        // getBoolean returns false when the key is missing, so without the flag, or without any
        // arguments, the form stays editable.
        boolean showEdit = false;
        if (bundle != null)
        {
            showEdit = bundle.getBoolean(RecruitmentCvDetailsFragment.KEY_SHOW_EDIT);
            // Read-only mode: disabled fields receive no clicks, so the time field no longer opens
            // the date dialog, while the title bar's back button still works.
            if (showEdit)
            {
                //隐藏"保存"、"取消"按钮
                cancelButton.setVisibility(View.GONE);
                inviteButton.setVisibility(View.GONE);
                for (int i = 0; i < editTexts.length; i++)
                {
                    editTexts[i].setEnabled(false);
                }
                ((EditText)rootView.findViewById(R.id.recru_cv_in_ed4)).setEnabled(false);
            }
        }
        // 初始化wait对话框
        waitingDialog = new WaitingDialog.LoadingDialog(activity,
                WaitingDialog.LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
    }

    @Override
    public void onLowMemoryLevel(int level)
    {

    }

    @Override
    public void startRequest()
    {

    }

    @Override
    public void onShow()
    {

    }

    @Override
    public void onHide()
    {

    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    final void dismissWaitingDialog()
    {
        if (waitingDialog != null)
            waitingDialog.dismiss();
    }

    /**
     * 监听单击 cv_invitation的 fragment界面按钮的监听器
     */
    private class InvitationClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.recru_cv_in_ed1:
                    //邀约时间
                    dateDialog.show();
                    break;
                case R.id.recru_cv_in_btn1:
                    //取消
                    navigator.goBack();
                    break;
                case R.id.recru_cv_in_btn2:
                    //保存，发送邀约
                    waitingDialog.show();
                    // The waiting dialog is already showing here, so each early return below has
                    // to dismiss it first.
                    EditText recruitmentMemo = (EditText) rootView.findViewById(R.id.recru_cv_in_ed4);
                    //检查特殊字符
                    if (recruitmentMemo!=null && recruitmentMemo.getText()!=null
                            && StringUtils.containsSpecialChars(recruitmentMemo.getText().toString())) {
                        dismissWaitingDialog();
                        Toast.makeText(activity, "不能包含特殊字符！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Without the CV's details, which carry the contact to the request, nothing
                    // can be sent.
                    if (recruitmentManager.mDataCvDeatil == null) {
                        dismissWaitingDialog();
                        return;
                    }
                    // The contact name and phone are written into mDataCvDeatil before the request
                    // is sent.
                    if (editTexts[1].getText()!=null)
                        recruitmentManager.mDataCvDeatil.setContactName(editTexts[1].getText().toString());
                    if (editTexts[2].getText()!=null)
                        recruitmentManager.mDataCvDeatil.setContactPhone(editTexts[2].getText().toString());
                    // The send leaves the waiting dialog open; dismissWaitingDialog is the
                    // package-visible call for closing it.
                    recruitmentManager.sendRequestForRecruCvGetCvInvitation(deliveryId,
                            recruitmentMemo.getText().toString());
                    break;
                case R.id.titlebar_left_btn:
                    navigator.goBack();
                    break;
                default:
                    break;
            }
            return;
        }
    }

}
