/*
 * Collects an interview verdict (pass or fail), a star score and a written comment, validates
 * them, and submits them through the shared JobWantedRequestManager under REQUEST_TAG. createView
 * points that manager at this fragment's CommentHandler, so replies come back there; the handler
 * closes the waiting dialog and shows the result. The form is saved into JobWantedDataManager by
 * dismissWaitingDialog before opening the report page, and restoreFormFields reads it back each
 * time createView runs. onBackPressed clears those saved values, and clearHandler cancels any
 * request still pending.
 */
package lhzy.com.bluebee.mainui.jobwanted;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.StringUtils;
import lhzy.com.bluebee.widget.CleanEditView;
import lhzy.com.bluebee.widget.CustomRatingBar;
import lhzy.com.bluebee.widget.RadioButtonPlus;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog.DialogListener;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog.DialogStyle;

public class JobWantedAuditionCommentFragment extends BaseFragment implements OnClickListener, DialogListener{
	
	/**
	 * What-code for the waiting-dialog timeout; it goes through the handler so the timeout is
	 * handled the same way as a server reply.
	 */
	private static final int MSG_REFRESH = 2000;
	/**
	 * Tags the submit request so that BackEvent can cancel exactly this page's requests.
	 */
	public static final String REQUEST_TAG = JobWantedAuditionCommentFragment.class.getName();
	
	private RadioButtonPlus throughRadio;//通过单选按钮
	private RadioButtonPlus notThroughRadio;//未通过	
	private CustomRatingBar ratingBar;	
	private CleanEditView editView;	
	private EditText commentEdit;
	
	
	@Override
	public void createView(ViewGroup v) {
		pageName = "JobWantedAuditionCommentFragment";
		handler = new CommentHandler(this);
		// The request manager is a shared instance; setting its handler here routes submit replies
		// to CommentHandler, so this must happen before any submit.
		handlerHolder = JobWantedRequestManager.getInstance(activity);
		JobWantedRequestManager.getInstance(activity).setHandler(handler);
		waitingDialog = new LoadingDialog(activity, DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		// With this fragment as listener, the dialog's timeout calls onWaitingTimeout.
		waitingDialog.setDialogListener(this);
		
		rootView = layoutInflater.inflate(R.layout.job_wanted_audition_comment_view, v, false);
		
		TextView title = (TextView) rootView.findViewById(R.id.titlebar_title);
		if(title != null)
			title.setText(getString(R.string.job_wanted_audition_comment_title));
		
		LinearLayout leftBtn = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
		if(leftBtn != null)
			leftBtn.setOnClickListener(this);
		
		throughRadio = (RadioButtonPlus) rootView.findViewById(R.id.rbp_job_wanted_audition_info_view_through);
		notThroughRadio = (RadioButtonPlus) rootView.findViewById(R.id.rbp_job_wanted_audition_info_view_not_through);
		
		ratingBar = (CustomRatingBar) rootView.findViewById(R.id.crb_id_job_wanted_audition_info_view_ratingbar);
		if(ratingBar != null)
			ratingBar.setTouchMode(true);
		
		editView = (CleanEditView) rootView.findViewById(R.id.cev_id_job_wanted_audition_info_view_edit);
		if(editView != null){
			commentEdit = editView.getEdit();
		}

		// Stays null when the CleanEditView is missing; every later use of commentEdit checks for
		// null.
		if(commentEdit != null){
			commentEdit.setSingleLine(false);
			// Caps input at 200 chars; with the 10-char minimum in submitComment, an accepted
			// comment is 10 to 200 chars long.
			commentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
			commentEdit.setHint(getString(R.string.string_comment_hint_text));
			commentEdit.setGravity(Gravity.LEFT|Gravity.TOP);//光标位于上方
			commentEdit.addTextChangedListener(new CommentTextWatcher());
		}
		
		Button submitBtn = (Button) rootView.findViewById(R.id.btn_id_job_wanted_audition_info_view_submit);
		if(submitBtn != null)
			submitBtn.setOnClickListener(this);
		
		TextView text = (TextView) rootView.findViewById(R.id.tv_id_job_wanted_audition_info_view_report);
		if(text != null)
			text.setOnClickListener(this);
		
		//恢复数据
		restoreFormFields();
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public boolean onBackPressed() {
		// Drops the saved comment form, so the next visit starts blank instead of restoring it.
		JobWantedDataManager.getInstance(activity).cleanInterviewCommentData();
		return false;
	}

	@Override
	public void onLowMemoryLevel(int level) {
		
	}
	
	@Override
	public void clearHandler() {
		
		// Closes the waiting dialog and cancels the pending REQUEST_TAG request before the base
		// class clears the handler.
		BackEvent();
		hideKeyboard();
		super.clearHandler();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_id_job_wanted_audition_info_view_submit://提交评论
			submitComment();
			break;
		case R.id.tv_id_job_wanted_audition_info_view_report://举报
		{
			// Only a stored value of exactly 1 blocks reporting; 0 or any other value goes on to
			// the job id check.
			boolean isReport = (JobWantedDataManager.getInstance(activity).getInterviewReport() == 1L);//1=已举报
			if(isReport){
				//若已举报,给出提示
				Toast.makeText(activity, getString(R.string.report_error_string), Toast.LENGTH_SHORT).show();
			}else{
				long job_id = JobWantedDataManager.getInstance(activity).getInterviewJobId();
				// A job id of zero or less is treated as not loaded, and the user gets the network
				// error toast.
				if(job_id <= 0){
					Toast.makeText(activity, getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
				}else{
					//保存表单数据,进入举报页面
					dismissWaitingDialog();
					//Fragment传参
					Bundle bundle = new Bundle();
					bundle.putLong("JobID", job_id);
					navigator.showFragment(FragmentNavigator.FragmentType.ACCUSATIONFRAGMENT, false, bundle, true);
				}
			}
			break;
		}
		case R.id.titlebar_left_btn://返回
			navigator.goBack();
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void BackEvent() {
		// Cancelling by tag leaves requests made by other pages on the shared manager untouched.
		dismissWaitingDialog4();
		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
	}
	
	private void dismissWaitingDialog4(){
		if(waitingDialog != null)
			waitingDialog.dismiss();
	}
	
	/**
	 * 提交面试评价
	 */
	private void submitComment(){
		// Both radios are checked in turn, so if both read as checked the later test wins and
		// status becomes 0.
		int status = -1;//–1表示选择无	0表示 未通过   1表示通过
		if(throughRadio != null && throughRadio.isChecked())//通过
			status = 1;
		if(notThroughRadio != null && notThroughRadio.isChecked())//未通过
			status = 0;
		
		if(status < 0){
			Toast.makeText(activity, "请您选择面试是否通过", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The cast drops the fraction: a rating of 3.5 is sent as 3, and 0.5 becomes 0 and is
		// rejected below.
		int score = (ratingBar == null ? 0 : (int)ratingBar.getRating());
		//评分至少为1
		if(score < 1){
			Toast.makeText(activity, "请您给面试评分", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String comment = "";
		if(commentEdit != null)
			comment = commentEdit.getText().toString();
		
		//若输入的字数少于十个字,提示“请您认真填写评论,至少10字”
		if(comment == null || comment.length() <10){
			Toast.makeText(activity, "请您认真填写评论，至少10个字", Toast.LENGTH_SHORT).show();
			if(commentEdit != null){
				commentEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(commentEdit,InputMethodManager.SHOW_FORCED);
				int position = commentEdit.length();
				commentEdit.setSelection(position);//设置光标在最后
			}
			return;
		}
		
		long interview_id = JobWantedDataManager.getInstance(activity).getInterviewId();
		
		// A true result means the request was queued, and the waiting dialog stays up until
		// CommentHandler dismisses it; false means nothing was sent.
		boolean bool = JobWantedRequestManager.getInstance(activity)
				.requestJobWantedAuditionComment(interview_id, status, score, comment,REQUEST_TAG);
		if(bool){
			if(waitingDialog != null)
				waitingDialog.show();
		}else{
			Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onWaitingTimeout() {
		// Timeout sends MSG_REFRESH; handleMessage dismisses the dialog before it dispatches on
		// what.
		if(handler != null)
			handler.sendEmptyMessage(MSG_REFRESH);
	}
	
	/**
	 * 刷新数据
	 */
	private void onDataRefresh(){
		
	}
	
	/**
	 * 恢复表单数据
	 */
	private void restoreFormFields(){
		if(commentEdit != null){
			String text = JobWantedDataManager.getInstance(activity).getInterviewComment();
			// Nothing is written when no text is saved, so the field keeps its hint.
			if(text != null && text.length() > 0){
				commentEdit.setText(text);
			}
		}
		
		if(ratingBar != null){
			int score = JobWantedDataManager.getInstance(activity).getInterviewScore();
			// Score is applied even when it is 0, which resets the bar.
			ratingBar.setRating(score);
		}
		
		int interview_status = JobWantedDataManager.getInstance(activity).getInterviewStatus();
		// A saved status other than 0 or 1 leaves both radios unchecked.
		if(interview_status == 1){//通过
			if(throughRadio != null)
				throughRadio.setChecked(true);
		}else if(interview_status == 0){//未通过
			if(notThroughRadio != null)
				notThroughRadio.setChecked(true);
		}
	}
	
	/**
	 * 保存表单数据
	 */
	public void dismissWaitingDialog(){
		if(commentEdit != null){
			String text = commentEdit.getText().toString();
			// An empty field is not saved, so a comment stored earlier survives when the user
			// clears the text.
			if(text != null && text.length() > 0)
				JobWantedDataManager.getInstance(activity).setInterviewComment(text);
		}
		
		if(ratingBar != null){
			JobWantedDataManager.getInstance(activity).setInterviewScore((int)ratingBar.getRating());
		}
		
		// Status is written only when a radio is checked; otherwise the stored value is left as it
		// was.
		if(throughRadio != null && throughRadio.isChecked())//通过
			JobWantedDataManager.getInstance(activity).setInterviewStatus(1);
		if(notThroughRadio != null && notThroughRadio.isChecked())//未通过
			JobWantedDataManager.getInstance(activity).setInterviewStatus(0);
	}
	
	/**
	 * Static, holding the fragment weakly, so queued messages do not keep it alive; once it has
	 * been collected, messages are dropped.
	 */
	public static class CommentHandler extends Handler{
		private WeakReference<JobWantedAuditionCommentFragment> fragmentRef;
		
		public CommentHandler(JobWantedAuditionCommentFragment fragment){
			this.fragmentRef = new WeakReference<JobWantedAuditionCommentFragment>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			JobWantedAuditionCommentFragment fragment = fragmentRef.get();
			if(fragment == null)
				return;
			// The dialog is closed on every message, errors included.
			fragment.dismissWaitingDialog4();
			
			// Any nonzero arg2 counts as an error whatever the what-code; the toast shows obj only
			// when it is a String, otherwise the text is null.
			if(msg.arg2 != 0){
				String errormsg = msg.obj instanceof String ? (String)msg.obj : null;
				Toast.makeText(fragment.activity, errormsg, Toast.LENGTH_SHORT).show();
			}else{
				switch(msg.what){
				case MSG_REFRESH:
					fragment.onDataRefresh();
					break;
				case 42201://提交成功
					Toast.makeText(fragment.activity, "提交成功", Toast.LENGTH_SHORT).show();
					fragment.navigator.goBack();
					break;
				case 42202://提交失败
					// A failure reply without a String obj shows nothing.
					if(msg.obj instanceof String){
						String msgString = (String)msg.obj;
						Toast.makeText(fragment.activity, msgString, Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
				
			}
		}
	}
	
	/*以下为监听TextChanged内部类*/
	private class CommentTextWatcher implements TextWatcher{		
		/**
		 * Last text without illegal chars; restored whenever new input contains any.
		 */
		String lastValidText = "";
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			if (TextUtils.isEmpty(s.toString())) {
				lastValidText = "";
				if (editView != null)
					editView.showClearButton(false);
			} else {
				if (!StringUtils.containsIllegalChars(s.toString())) {
					lastValidText = s.toString();
				} else if (commentEdit != null) {
					// setText fires this watcher again with the valid text, and that nested call
					// updates the clear button, so this branch returns straight away.
					commentEdit.setText(lastValidText);
					commentEdit.setSelection(lastValidText.length());
					return;
				}

				if (editView != null)
					editView.showClearButton(true);
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	/*以上为监听TextChanged内部类*/

}
