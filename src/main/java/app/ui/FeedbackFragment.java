/*
 * Shows a feedback form whose submit button becomes active once the text reaches 10 characters,
 * then sends the text and a contact phone through SettingRequestManager. onLoadResources inflates
 * the layout, gives the manager the Handler built in the constructor, prepares a network-error
 * dialog and a loading dialog, and wires the views. Each submission is tagged with CLASS_NAME, and
 * the loading dialog's back key uses that tag to cancel it. Replies arrive on the Handler, which
 * closes the loading dialog and either shows a toast or goes back. A SessionManager observer
 * toggles the red dot for new feedback messages and is removed in onDestroy and cleanHandler.
 */
package app.ui;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.setting.SettingRequestManager;

/**
 * 意见与反馈
 */
public class FeedbackFragment extends BaseFragment {

	/**
	 * Character deltas read by decodeLookupString, starting at an index chosen by its third
	 * argument.
	 */
	private static final short[] ENCODED = new short[]{117, 31, -32, -110, -4559, -8399, 15831, -15832, 
		3547, 1989, 2033, 2006, 2063, 1988, 
		2019, 2020, 2021, 2020, 2017, 2011, 
		2056, 1975, 2036, 2013, 2013, 2027, 
		2010, 2013};
	/**
	 * Only combined with 0x3094 in initViews, to derive both lookup keys of the title.
	 */
	private static int sTitleSeed = 42;
	
	public static final String CLASS_NAME = FeedbackFragment.class.getName();
	
	private LinearLayout mBackButton;
	private Button mSubmitButton;
	private ImageView mRedDot;
	private EditText mFeedbackEdit;
	private EditText mPhoneEdit;

	/**
	 * Set to true the first time the text becomes valid and never cleared, so after that the
	 * button follows mTextValid alone.
	 */
	private boolean mFormReady;
	private boolean mTextValid;//验证输入字数是否达到反馈要求

	private RedDotListener mStateListener;

	private SettingRequestManager mSettingManager;
	WaitingDialog mLoadingDialog;
	private WaitingDialog mErrorDialog;

	@Override
	public void onFragmentShow() {
	}

	@Override
	public void onFragmentHide() {
	}

	@Override
	public void onAnimationFinished() {
	}

	@Override
	public void onResume() {
		// Re-reads the current state on every resume, so the dot is right without waiting for the
		// observer.
		updateRedDot(SessionManager.getInstance(mActivity).getState());
		super.onResume();
	}

	@Override
	public void onDestroy() {
		ViewUtils.dismissDialog(mLoadingDialog);
		ViewUtils.dismissDialog( mErrorDialog );
		SessionManager.getInstance(mActivity).removeObserver(mStateListener);
		super.onDestroy();
	}

	/**
	 * 初始化资源
	 * @param container
	 */
	@Override
	public void onLoadResources(ViewGroup container) {
		// The name is built at runtime; a first argument of 9 gives 2+2*9 = 20 characters.
		mFragmentName = decodeLookupString(9, 37240, 0).intern();
		mContentView = mInflater.inflate(
				R.layout.setting_user_feedback_fragment, container, false);
		mMgr = SettingRequestManager.getInstance(mActivity);
		mSettingManager = SettingRequestManager.getInstance(mActivity);
		// Results of sendUserFeedback come back on this Handler, so it has to be set before any
		// submission.
		mSettingManager.setHandler(mHandler);

		mErrorDialog = new WaitingDialog(mActivity,
				WaitingDialog.DialogStyle.Dialog_TextBtn, null, mActivity.getResources()
						.getString(R.string.network_error), 0,
						decodeLookupString(0, 15863, 5).intern(), null,
						decodeLookupString(0, 0, 1).intern());
		// Position 1 closes the dialog; position 2 retries, which checks the network flag again.
		mErrorDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {
			
			@Override
			public void OnClick(int position, int data) {
				switch( position ){
				case 1:
					mErrorDialog.dismiss();
					break;
				case 2:
					submitFeedback();
					break;
				default:
					break;
				}
			}
		});
		
		mLoadingDialog = new WaitingDialog( 
				mActivity , 
				WaitingDialog.DialogStyle.Dialog_OnlyWaiting, 
				null , null , 0 , null , null , null);
		//设置返回键监听
		mLoadingDialog.setBackListener(new WaitingDialog.BackListener(){

			@Override
			public void BackEvent() {
				// Uses the same tag that sendUserFeedback receives, so pressing back drops the
				// pending request.
				mSettingManager.cancelRequestByTag(CLASS_NAME);
				mLoadingDialog.dismiss();
			}
			
		});
		initViews();
	}

	private void initViews() {
		mSubmitButton = (Button) mContentView
				.findViewById(R.id.account_setting_user_feedback_submit);
		TextView title = (TextView) mContentView
				.findViewById(R.id.setting_feedback_title_right_tv);
		mRedDot = (ImageView) mContentView
				.findViewById(R.id.setting_feedback_title_right_redimg);
		title.setText(getString(R.string.feedback_message_title));
		RelativeLayout relayout = (RelativeLayout) mContentView
				.findViewById(R.id.setting_feedback_title_right_re);
		relayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFragmentManager.showFragment(
						FragmentRegistry.FragmentId.FEEDBACKMESSAGEFRAGMENT, false, null,
						true);
			}
		});
		// Registered here and removed in onDestroy and cleanHandler; the update right after shows
		// the current state at once.
		mStateListener = new RedDotListener();
		SessionManager.getInstance(mActivity).addObserver(mStateListener);
		updateRedDot(SessionManager.getInstance(mActivity).getState());
		mFeedbackEdit = (EditText) mContentView
				.findViewById(R.id.account_setting_user_feedback_edt);
		mFeedbackEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Under 10 characters, including empty text, the button is refreshed as disabled
				// on every change; at 10 or more it is refreshed only on the change that crosses
				// the limit, such as typing the tenth character.
				if (TextUtils.isEmpty(s.toString()) || s.length() < 10) {
					mTextValid = false;
					updateSubmitButton();
				} else {
					if (!mTextValid) {
						mFormReady = true;
						mTextValid = true;
						updateSubmitButton();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mPhoneEdit = (EditText) mContentView
				.findViewById(R.id.account_setting_user_feedback_phone);
		// Prefilled only when the account has a non-empty mobile number; the field stays editable.
		if (!TextUtils.isEmpty(AccountManager.getInstance(mActivity)
				.getUserInfo().getMobile())) {
			mPhoneEdit.setText(AccountManager.getInstance(mActivity)
					.getUserInfo().getMobile());
		}
		mSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitFeedback();

			}
		});
		// Both keys come from the seed: the OR'd value is the second argument, and its bits under
		// mask 5 are the third.
		int titleSeed = sTitleSeed | 0x3094;
		((TextView) mContentView.findViewById(R.id.titlebar_title))
				.setText(decodeLookupString(1, titleSeed, titleSeed & 5).intern());
		mBackButton = (LinearLayout) mContentView
				.findViewById(R.id.titlebar_left_btn);
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFragmentManager.back();
			}
		});

	}
	
	public FeedbackFragment() {
		// Created in the constructor so the Handler already exists when onLoadResources passes it
		// to the manager.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				//请求报错
				if (msg.arg2 != 0) {
					// A nonzero arg2 marks a failed request; obj becomes the toast text only when
					// it is a String.
					ViewUtils.dismissDialog(mLoadingDialog);
					String onFailureError = msg.obj instanceof String ? String
							.valueOf(msg.obj) : null;
					Toast.makeText(mActivity, onFailureError, Toast.LENGTH_SHORT)
							.show();
					return;
				}

				//请求成功
				switch (msg.what) {
				case SettingRequestManager.HANDLER_EVENT_USER_FEEDBACK_DATA_SUCCESSFUL:// 提交反馈

					ViewUtils.dismissDialog(mLoadingDialog);
					Toast.makeText(
							mActivity,
							mActivity.getResources().getString(
									R.string.setting_feedback_sucess),
							Toast.LENGTH_SHORT).show();
					// A successful submission leaves the form by going back one fragment.
					mFragmentManager.back();
					break;
				case SettingRequestManager.NETWORK_EXCEPTION:
					ViewUtils.dismissDialog(mLoadingDialog);
					Toast.makeText(
							mActivity,
							mActivity.getResources().getString(
									R.string.server_error_string),
							Toast.LENGTH_SHORT).show();
					break;
				case SettingRequestManager.HANDLER_EVENT_USER_FEEDBACK_DATA_FAILED:// 反馈异常
					ViewUtils.dismissDialog(mLoadingDialog);
					// The failure details in obj go to the manager to report.
					mSettingManager.ReceiveMsg(msg.obj ,
							mActivity);
					break;
				}
			}

		};
	}

	private void submitFeedback() {
		// When offline, nothing is sent and the error dialog offers a retry instead.
		if(SettingRequestManager.isNetWork){
			mLoadingDialog.show();
			// 参数1:反馈意见内容;参数2:回访电话
			mSettingManager.sendUserFeedback(
					mFeedbackEdit.getText().toString(),
					mPhoneEdit.getText().toString(), CLASS_NAME);
			ViewUtils.hideKeyboard(mActivity, mPhoneEdit);
		}else{
			mErrorDialog.show();
		}
	}

	@SuppressWarnings("deprecation")
	@TargetApi(16)
	private void updateSubmitButton() {
		// The button is active with white text only when both flags hold; otherwise it is dimmed
		// and disabled.
		if (mTextValid && mFormReady) {
			mSubmitButton
					.setBackgroundResource(R.drawable.account_login_register_finish);
			mSubmitButton.setTextColor(mActivity.getResources().getColor(
					R.color.color_text_white));
			mSubmitButton.setEnabled(true);
		} else {
			mSubmitButton
					.setBackgroundResource(R.drawable.button_circular);
			mSubmitButton.setTextColor(mActivity.getResources().getColor(
					R.color.color_text_white_60));
			mSubmitButton.setEnabled(false);
		}
	}

	/**
	 * 刷新小红点显示的显隐
	 * @param state 小红点通知类
	 */
	private void updateRedDot(SessionManager.SessionState state) {
		// A null state leaves the dot unchanged; mRedDot is null until initViews has run.
		if (state == null) {
			return;
		}

		if (state.hasNewFeedbackMessage) {
			if (mRedDot != null) {
				mRedDot.setVisibility(View.VISIBLE);
			}
		} else {
			if (mRedDot != null) {
				mRedDot.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean goBack() {
		ViewUtils.hideKeyboard(mActivity, mFeedbackEdit);
		return false;
	}

	class RedDotListener implements SessionManager.SessionObserver {
		private RedDotListener() {
		}

		@Override
		public void onStateChanged(SessionManager.SessionState state) {
			updateRedDot(state);
		}
	}

	@Override
	public void doCleanMemory(int flag) {
	}
	
	@Override
	public void cleanHandler() {
		SessionManager.getInstance(mActivity).removeObserver(
				mStateListener);
		super.cleanHandler();
	}

	/**
	 * Builds 2+2*key0 characters: the first is 37325-key1, and each next one is the previous minus
	 * ENCODED[k] plus 2019, with k starting at 9-key2 and rising by one per character.
	 */
	private static String decodeLookupString(int key0, int key1, int key2) {
		short table[] = ENCODED;
		int n = 2 + 2 * key0;
		int j = 37325 - key1;
		int k = 9 - key2;
		char chars[] = new char[n];
		if (table == null) {
			k++;
			j = j + (-n) + 2019;
		}
		int i = 0;
		while (true) {
			chars[i] = (char) j;
			if (i != n - 1) {
				j = j + (-table[k]) + 2019;
				i++;
				k++;
			} else {
				return new String(chars);
			}
		}
	}
}
