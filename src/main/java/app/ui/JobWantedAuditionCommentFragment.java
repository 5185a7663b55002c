/*
 * Collects an interview evaluation and submits it through JobWantedRequestManager. The evaluation
 * is a pass or fail choice, a star rating and a comment of at least 10 characters, and the replies
 * arrive on CommentHandler. onLoadResources inflates the view, wires the click listeners and the
 * text watcher, and registers the handler with the request manager before refilling the form from
 * JobWantedDataManager. Before the report fragment opens, saveFormState writes the form to that
 * data manager so restoreFormState can refill it later, and goBack clears the stored data.
 * cleanHandler cancels requests tagged with TAG and closes the keyboard before the base cleanup.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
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

/**
 * 评价
 */
public class JobWantedAuditionCommentFragment extends BaseFragment implements View.OnClickListener,WaitingDialog.BackListener {

	/**
	 * Message code that onAnimationFinished posts to the handler; it is separate from the request
	 * reply codes 42201 and 42202 that CommentHandler also switches on.
	 */
	private static final int MSG_ANIMATION_FINISHED = 2000;
	/**
	 * Table read by decodeString: each call starts at a position set by its offset argument and
	 * adds each following entry minus 1251 to get the next character.
	 */
	private static final short[] ENCODED_STRINGS = {108, 1, 61, -85, -9836, 8980, 7532, -1706, 1234, -13531, -9836, 13380, -10301,
			14684, -1706, -8387, -3366, 16599, 1168, 1288, 1238, 1240, 1261, 1264, 1257, 1236, 1250, 1216, 1303, 1234,
			1256, 1262, 1240, 1257, 1250, 1208, 1295, 1249, 1251, 1243, 1260, 1257, 1205, 1295, 1234, 1257, 1257, 1243,
			1260, 1257, 1256, 1253, 1256, 1250, 1230, 1265, 1243, 1266, 1239, 1258, 1240, -9836, 12255, -4002, -6609,
			-495, 16142, 1241, 30773, -30774, -8447, -22269, 1250, 21213, 4624, 1288, 1238, 1226, 1246};
	private static int encodedSeed = 152;
	public static final String TAG = JobWantedAuditionCommentFragment.class.getName();
	private ClearEditView mCommentView;
	private RadioButtonPlus mPassRadio;
	private RadioButtonPlus mFailRadio;
	private RatingBar mRatingBar;
	private EditText mCommentEdit;
	
	@Override
	public void onLoadResources(ViewGroup container) {
		int start = ENCODED_STRINGS[1] - 1;
		mFragmentName = decodeString(start, start | 0x38, ENCODED_STRINGS[1] - 1);
		// The handler is set on the shared request manager so replies for this screen reach
		// CommentHandler, which holds this fragment only weakly.
		mHandler = new CommentHandler(this);
		mMgr = JobWantedRequestManager.getInstance(mActivity);
		JobWantedRequestManager.getInstance(mActivity).setHandler(mHandler);
		
		// Waiting-only dialog shown while a submit is pending, with this fragment as its back
		// listener.
		mWaitingDialog = new WaitingDialog(mActivity,WaitingDialog.DialogStyle.Dialog_OnlyWaiting,null,null,0,null,null,null);
		mWaitingDialog.setBackListener(this);
		
		mContentView = mInflater.inflate(R.layout.job_wanted_audition_comment_view,container,false);

		TextView title = (TextView)mContentView.findViewById(R.id.titlebar_title);
		if(title != null){
			title.setText(getString(R.string.job_wanted_audition_comment_title));
		}
		
		LinearLayout back_btn = (LinearLayout)mContentView.findViewById(R.id.titlebar_left_btn);
		if(back_btn != null){
			back_btn.setOnClickListener(this);
		}
		
		mPassRadio = (RadioButtonPlus)mContentView.findViewById(R.id.rbp_job_wanted_audition_info_view_through);
		mFailRadio = (RadioButtonPlus)mContentView.findViewById(R.id.rbp_job_wanted_audition_info_view_not_through);
		mRatingBar = (RatingBar)mContentView.findViewById(R.id.crb_id_job_wanted_audition_info_view_ratingbar);
		if(mRatingBar != null){
			mRatingBar.setTouchMode(true);
		}
		
		mCommentView = (ClearEditView)mContentView.findViewById(R.id.cev_id_job_wanted_audition_info_view_edit);
		if(mCommentView != null){
			mCommentEdit = mCommentView.getEditText();
		}
		// The comment field is multi-line and capped at 200 characters by the length filter, and
		// CommentTextWatcher rejects invalid characters as they are typed.
		if(mCommentEdit != null){
			mCommentEdit.setSingleLine(false);
			mCommentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
			mCommentEdit.setHint(getString(R.string.string_comment_hint_text));
			mCommentEdit.setGravity(Gravity.LEFT | Gravity.TOP);
			mCommentEdit.addTextChangedListener(new CommentTextWatcher());
		}
		
		Button submit_btn = (Button)mContentView.findViewById(R.id.btn_id_job_wanted_audition_info_view_submit);
		if(submit_btn != null){
			submit_btn.setOnClickListener(this);
		}
		
		TextView report = (TextView)mContentView.findViewById(R.id.tv_id_job_wanted_audition_info_view_report);
		if(report != null){
			report.setOnClickListener(this);
		}
		
		// Runs last, after every view is found and the watcher is attached, so stored values reach
		// the widgets and restored text also shows the clear button.
		restoreFormState();
	}
	
	@Override
	public void onAnimationFinished(){
		// Animation end is posted as a message so that onAnimationEnd3 runs through the handler.
		if (mHandler != null) {
			mHandler.sendEmptyMessage(MSG_ANIMATION_FINISHED);
		}
	}
	
	private void onAnimationEnd3(){
		
	}
	
	@Override
	public void onFragmentShow() {

	}
	
	@Override
	public void onFragmentHide() {

	}
	
	@Override
	public boolean goBack() {
		// Stored evaluation data is dropped on leaving, so the next evaluation starts from an
		// empty form.
		JobWantedDataManager.getInstance(mActivity).cleanInterviewCommentData();
		return false;
	}

	@Override
	public void doCleanMemory(int cacheSize) {

	}

	@Override
	public void cleanHandler() {
		// BackEvent cancels a pending submit and closes the dialog before the base class cleanup
		// runs.
		BackEvent();
		closeKeyboard();
		super.cleanHandler();
	}
	
	@Override
	public void onClick(View v) {

		switch(v.getId())
		{
		case R.id.titlebar_left_btn:
			mFragmentManager.popFragment();
			break;
		case R.id.btn_id_job_wanted_audition_info_view_submit:
			submitComment();
			break;
		case R.id.tv_id_job_wanted_audition_info_view_report:
			// When the stored report flag equals 1, the code shows only an error toast and does
			// not open the report screen.
			if(JobWantedDataManager.getInstance(mActivity).getInterviewReport() == 1L){
				Toast.makeText(mActivity, getString(R.string.report_error_string),Toast.LENGTH_SHORT).show();
				return;
			}
			long job_id = JobWantedDataManager.getInstance(mActivity).getInterviewJobId();
			// Without a positive job id there is nothing to pass to the report screen, so a
			// network-error toast is shown instead.
			if(job_id <= 0){
				Toast.makeText(mActivity, getString(R.string.network_error_string),Toast.LENGTH_SHORT).show();
				return;
			}
			// The form is saved before navigating away so restoreFormState can refill it if
			// onLoadResources runs again.
			saveFormState();
			Bundle args = new Bundle();
			int start = ENCODED_STRINGS[1] - 1;
			args.putLong(decodeString(start, start, start | 0x1b), job_id);
			mFragmentManager.openFragment(FragmentRegistry.FragmentId.ACCUSATIONFRAGMENT, false, args, true);
			break;
		}
		
	}
	
	/**
	 * A static class with a weak reference, so queued messages do not keep the fragment alive, and
	 * messages that arrive after it is collected are ignored.
	 */
	public static class CommentHandler extends Handler{
		
		private static final short[] ENCODED_TEXT = {29, -120, 20, 115, 5196, -5196, 3729};
		private static int textSeed = 165;
		private WeakReference<JobWantedAuditionCommentFragment> activityRef;
		public CommentHandler(JobWantedAuditionCommentFragment act){
			activityRef = new WeakReference<JobWantedAuditionCommentFragment>(act);
		}
		
		@Override
		public void handleMessage(Message msg) {
			final JobWantedAuditionCommentFragment activity = activityRef.get();
			if (null == activity) {
				return;
			}
			// Every reply closes the waiting dialog first, error replies included.
			activity.dismissWaitingDialog();
			
			String back_msg = null;
			// A non-zero arg2 marks a failed reply: its String obj, if it has one, is shown in a
			// toast and the what code is not examined.
			if(msg.arg2 != 0){
				if(msg.obj instanceof String){
					back_msg = (String)msg.obj;
				}
				Toast.makeText(activity.mActivity,back_msg,Toast.LENGTH_SHORT).show();
				return;
			}
			switch(msg.what){
			// Shows a decoded toast and pops back to the previous fragment.
			case 42201:
				Toast.makeText(activity.mActivity, decodeText(0, 0, 0).intern(),Toast.LENGTH_SHORT).show();
				activity.mFragmentManager.popFragment();
				break;
			// Shows the reply text only when obj is a String.
			case 42202:
				if(msg.obj instanceof String){
					back_msg = (String)msg.obj;
					Toast.makeText(activity.mActivity,back_msg,Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_ANIMATION_FINISHED:
				activity.onAnimationEnd3();
				break;
			}
		}

		/**
		 * Rebuilds a string from the encoded table of this handler.
		 */
		private static String decodeText(int start, int offset, int valueShift) {
			// The first character is 25552 minus three times valueShift, and each later one
			// subtracts the table entry and 224. The length is 4*start+4, read from index
			// 4-4*offset. For the call (0, 0, 0) above, that gives 4 characters built from entries
			// 4 to 6.
			int index = 4 - offset * 4;
			short[] data = ENCODED_TEXT;
			int length = start * 4 + 4;
			int value = 25552 - valueShift * 3;
			int position = 0;
			char[] chars = new char[length];
			int last = length - 1;
			if (data == null) {
				value = value + -last - 224;
				index++;
			}
			while (true) {
				chars[position] = (char) value;
				if (position == last) {
					return new String(chars);
				}
				position++;
				value = value + -data[index] - 224;
				index++;
			}
		}

	}
	
	private void dismissWaitingDialog(){
		if(mWaitingDialog != null){
			mWaitingDialog.dismiss();
		}
	}

	@Override
	public void BackEvent() {
		dismissWaitingDialog();
		// Uses the same tag that submitComment passes with its request.
		JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
	}
	
	private void submitComment(){

		/**
		 * 评价状态:1通过机试|后续面试，0未通过初试
		 */
		int status = -1;
		// Fail is checked after pass, so 0 wins if both report checked. A value of -1 means
		// neither is chosen, and submission stops with a toast.
		if(mPassRadio != null && mPassRadio.isChecked()){
			status = 1;
		}
		if(mFailRadio != null && mFailRadio.isChecked()){
			status = 0;
		}
		if(status < 0){
			Toast.makeText(mActivity, decodeString(35757, 65, 22), Toast.LENGTH_SHORT).show();
			return;
		}
		
		int stars = 0;
		if(mRatingBar != null){
			// The rating is truncated to an int, so a rating of 0.5 becomes 0 and is rejected by
			// the check below.
			stars = (int)mRatingBar.getRating();
		}
		if(stars < 1){
			Toast.makeText(mActivity, decodeString(35757, 71, 25), Toast.LENGTH_SHORT).show();
			return;
		}
		
		String comment = "";
		if(mCommentEdit != null){
			comment = mCommentEdit.getText().toString();
		}
		// A comment of 9 characters is rejected. Focus returns to the field, the keyboard is
		// forced open and the cursor moves to the end so typing can continue.
		if(comment == null || comment.length() < 10){//评价内容至少10字

			Toast.makeText(mActivity,decodeString(35757, 14, 17),Toast.LENGTH_SHORT).show();
			if(mCommentEdit != null){
				mCommentEdit.requestFocus();
				((InputMethodManager)mActivity.getSystemService(decodeString(31, 25, 20))).showSoftInput(mCommentEdit, InputMethodManager.SHOW_FORCED);
				mCommentEdit.setSelection(mCommentEdit.length());
			}
			return;
		}
		
		long interview_id = JobWantedDataManager.getInstance(mActivity).getInterviewId();
		

		// The request call reports whether it was sent. Only then does the dialog appear, and
		// CommentHandler dismisses it on the reply. When the call returns false, a network-error
		// toast appears immediately.
		if(JobWantedRequestManager.getInstance(mActivity).requestJobWantedAuditionComment(interview_id,status,stars,comment,TAG)){

			if(mWaitingDialog != null){
				mWaitingDialog.show();
			}
		}else{
			Toast.makeText(mActivity,getResources().getString(R.string.network_error_string),Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Restores the last accepted text when the validator rejects the input,
	 * and shows the clear button only while there is text.
	 */
	class CommentTextWatcher implements TextWatcher{

		/**
		 * The last text that TextValidator accepted, restored when an edit adds invalid
		 * characters.
		 */
		String lastValidText = "";
		
		private CommentTextWatcher() {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count){
			// Empty text resets lastValidText and hides the clear button.
			if (TextUtils.isEmpty(s.toString())) {
				lastValidText = "";
				if(mCommentView != null){
					mCommentView.setCleanButtonVisible(false);
				}
			}else{
				if (TextValidator.containsInvalidChars(s.toString())) {
					if(mCommentEdit != null){
						// setText calls onTextChanged again with lastValidText, which passes
						// validation and shows the clear button. The return skips the rest of this
						// outer call.
						mCommentEdit.setText(lastValidText);
						mCommentEdit.setSelection(lastValidText.length());
						return;
					}
				}else{
					lastValidText = s.toString();
				}
				if(mCommentView != null){
					mCommentView.setCleanButtonVisible(true);
				}
			}
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	
	private void restoreFormState() {
		
		// The stored comment is applied only when it is non-empty, so otherwise the field keeps
		// its hint.
		if(mCommentEdit != null){
			String comment = JobWantedDataManager.getInstance(mActivity).getInterviewComment();
			if(comment != null && comment.length() > 0){
				mCommentEdit.setText(comment);
			}
		}
		if(mRatingBar != null){
			int stars = JobWantedDataManager.getInstance(mActivity).getInterviewScore();
			// Any status other than 1 or 0 leaves both radios unchecked.
			mRatingBar.setRating(stars);
		}
		
		int status = JobWantedDataManager.getInstance(mActivity).getInterviewStatus();
		if(status == 1){
			if(mPassRadio != null){
				mPassRadio.setChecked(true);
			}
		}else if(status == 0){
			if(mFailRadio != null){
				mFailRadio.setChecked(true);
			}
		}
	}

	/**
	 * 保存表单信息
	 */
	public void saveFormState() {
		
		// An empty comment is not saved, so a comment stored earlier stays in the data manager.
		if(mCommentEdit != null){
			String comment = mCommentEdit.getText().toString();
			if(comment != null && comment.length() > 0){
				JobWantedDataManager.getInstance(mActivity).setInterviewComment(comment);
			}
		}
		if(mRatingBar != null){
			int stars = (int)mRatingBar.getRating();
			JobWantedDataManager.getInstance(mActivity).setInterviewScore(stars);
		}
		
		// A status is written only when a radio is checked; otherwise the stored status is left as
		// it was.
		if(mPassRadio != null && mPassRadio.isChecked()){
			/**
			 * 评价状态:1通过机试|后续面试，0未通过初试
			 */
			JobWantedDataManager.getInstance(mActivity).setInterviewStatus(1);
		}
		if(mFailRadio != null && mFailRadio.isChecked()){
			JobWantedDataManager.getInstance(mActivity).setInterviewStatus(0);
		}
	}

	/**
	 * Rebuilds a string from the encoded table of this fragment.
	 */
	private static String decodeString(int start, int offset, int lengthDelta) {
		// The first character is start+74 and the length is 32-lengthDelta. Reading begins at
		// index 75-offset, each next character adds that entry minus 1251, and the result is
		// interned.
		int value = start + 74;
		int length = 32 - lengthDelta;
		int count = 0;
		int index = 74 - offset;
		short[] data = ENCODED_STRINGS;
		char[] chars = new char[length];
		if (data == null) {
			value = value + index - 1251;
		}
		while (true) {
			int position = count;
			count++;
			chars[position] = (char) value;
			index++;
			if (count == length) {
				return new String(chars).intern();
			}
			value = value + data[index] - 1251;
		}
	}
}
