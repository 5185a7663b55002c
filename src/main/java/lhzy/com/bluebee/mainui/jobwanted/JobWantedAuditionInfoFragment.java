/*
 * Shows an interview's time, job, salary, contact, address and memo from the JobInfoData held in
 * JobWantedDataManager, and lets the user phone the contact. Tapping the call row checks the
 * number and opens a confirmation dialog; its right button reaches dialPhone through
 * CallConfirmListener, which dials and reports the call to JobWantedRequestManager. Each step
 * reads the data afresh from the data manager instead of caching it. onBackPressed clears that
 * data, and onDestroy dismisses the dialog.
 */
package lhzy.com.bluebee.mainui.jobwanted;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import app.ui.PatternUtils;
import lhzy.com.bluebee.widget.TextViewPlus;
import app.ui.WaitingDialog;
import app.ui.WaitingDialog.DialogStyle;

public class JobWantedAuditionInfoFragment extends BaseFragment implements OnClickListener{
	
	/**
	 * Kept as a field so onDestroy can dismiss a dialog that is still open.
	 */
	private WaitingDialog callDialog;
	
	@Override
	public void createView(ViewGroup v) {
		pageName ="JobWantedAuditionInfoFragment";
		// May be null; then only the title and back button are set up.
		JobInfoData jobInfoData =JobWantedDataManager.getInstance(activity).getJobWantedAuditionInfoData();
		
		rootView =layoutInflater.inflate(R.layout.job_wanted_audition_info_view, v, false);
		
		//标题
		TextView title =(TextView)rootView.findViewById(R.id.titlebar_title);
		if(title != null)
			title.setText(getString(R.string.job_wanted_audition_info_title));
		
		LinearLayout leftBtn =(LinearLayout)rootView.findViewById(R.id.titlebar_left_btn);
		if(leftBtn != null)
			leftBtn.setOnClickListener(this);
		// Each field is set only when its value is non-null; otherwise the layout's default text
		// stays.
		if(jobInfoData!=null){
			//日期(面试时间)
			SimpleDateFormat formatDate=new SimpleDateFormat("  HH:mm    MM月dd日");
			if(jobInfoData.getInterviewDate()!=null){
				String interviewStartDate=formatDate.format(jobInfoData.getInterviewDate());//面试时间
				TextViewPlus date =(TextViewPlus)rootView.findViewById(R.id.tv_id_job_wanted_audition_info_view_date);
				if(date != null && interviewStartDate != null)
					date.setText(interviewStartDate);
			}
			//职位名称
			if(jobInfoData.getTitle()!=null){
				TextView jobMane =(TextView)rootView.findViewById(R.id.tv_id_job_wanted_audition_info_view_job_mane);
				if(jobMane != null)
					jobMane.setText(jobInfoData.getTitle());
			}
			//薪资
			if(jobInfoData.getSalaryName()!=null){
				TextView salary =(TextView)rootView.findViewById(R.id.tv_id_job_wanted_audition_info_view_salary);
				if(salary != null)
					salary.setText(jobInfoData.getSalaryName());
			}
			//联系人
			if(jobInfoData.getContactName()!=null){
				TextView contact =(TextView)rootView.findViewById(R.id.tv_id_job_wanted_audition_info_view_contact_person);
				if(contact != null)
					contact.setText(jobInfoData.getContactName());
			}
			//面试地址
			if(jobInfoData.getInterviewAddr()!=null){
				TextView addrress =(TextView)rootView.findViewById(R.id.tv_id_job_wanted_audition_info_view_address);
				if(addrress != null)
					addrress.setText(jobInfoData.getInterviewAddr());
			}
			//备注
			if(jobInfoData.getMemo()!=null){
				TextView remarks =(TextView)rootView.findViewById(R.id.tv_id_job_wanted_audition_info_view_remarks);
				if(remarks != null)
					remarks.setText(jobInfoData.getMemo());
			}
		}
		
		
		RelativeLayout rl =(RelativeLayout)rootView.findViewById(R.id.rl_id_job_wanted_audition_info_view_call);//触发拨打电话的按钮
		if(rl != null)
			rl.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		
		
	}

	@Override
	public void onShow() {
		
		
	}

	@Override
	public void onHide() {
		
		
	}

	@Override
	public boolean onBackPressed() {
		// Clears the shared interview data, so a later call lookup finds null.
		JobWantedDataManager.getInstance(activity).setJobWantedAuditionInfoData(null);
		return false;
	}

	@Override
	public void onLowMemoryLevel(int level) {
		
		
	}

	@Override
	public void onDestroy() {
		// Dismissed here so the dialog does not outlive the fragment.
		if(callDialog!=null){
			callDialog.dismiss();
			callDialog=null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_id_job_wanted_audition_info_view_call://触发拨打面试电话
			// This dismissWaitingDialog checks the phone number and opens the call confirmation.
			dismissWaitingDialog();
			break;
		case R.id.titlebar_left_btn:{//返回
			navigator.goBack();
			}
			break;
		default:
			break;
		}
	}
			
	/*触发拨打面试电话*/
	private void dismissWaitingDialog(){
		JobInfoData jobInfoData =JobWantedDataManager.getInstance(activity).getJobWantedAuditionInfoData();
		boolean isCall =false;
		if(jobInfoData!=null && jobInfoData.getContactPhone() != null){
			// Both the raw number and the result of PatternUtils.stripPattern must be at least 8
			// characters long.
			if(jobInfoData.getContactPhone().length() >= 8){
				String num =PatternUtils.stripPattern(jobInfoData.getContactPhone());
				if(num != null && num.length() >= 8){
					isCall =true;
				}
			}
		}
		
		// Covers a missing JobInfoData, a null number, and a number under 8 chars before or after
		// stripping.
		if(!isCall){
			Toast.makeText(activity, getString(R.string.string_error_not_call), Toast.LENGTH_SHORT).show();
		}else{
			// The dialog shows the raw stored number, not the stripPattern result.
			String text =jobInfoData.getContactPhone();
			// Text-button dialog with cancel on the left, no middle button, and ok on the right.
			callDialog = new WaitingDialog(activity, DialogStyle.Dialog_TextBtn, "拨打电话", text, 0, getString(R.string.string_cancel), null, getString(R.string.string_ok));
			// The listener holds the fragment strongly until the dialog is released in onDestroy.
			callDialog.setDialogClickListener(new CallConfirmListener(this));
			callDialog.show();
		}
	}
	
	final void dialPhone(){
		JobInfoData mJobInfoData =JobWantedDataManager.getInstance(activity).getJobWantedAuditionInfoData();
		if(mJobInfoData != null && mJobInfoData.getContactPhone() != null){
			// Dials the raw stored number, not the stripped one used in the length check.
			PatternUtils.startUriActivity(activity, mJobInfoData.getContactPhone());
			// Sent without a tag, so BackEvent-style cancellation by tag does not apply to it.
			JobWantedRequestManager.getInstance(activity).requestJobWantedCall(mJobInfoData.getJob());
		}
	}

	//拨打电话确认对话框的按钮：确定(右侧按钮)时拨打
	static class CallConfirmListener implements WaitingDialog.DialogClickListener {
		private final JobWantedAuditionInfoFragment fragment;

		CallConfirmListener(JobWantedAuditionInfoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void OnClick(int button, int requestCode) {
			// Any other button value, including cancel, does nothing.
			if (button == 2) {
				fragment.dialPhone();
			}
		}
	}
}
