/*
 * Second step of registration: shows the phone number passed in the fragment arguments, counts
 * down before another verification code can be requested, and collects the code and a password
 * typed twice. The finish button is enabled only while all three inputs are non-empty, and tapping
 * it runs submitRegister, which checks the input locally and then asks LoginManager to register.
 * Replies come back through handleMessages, which closes the waiting dialog and then shows an
 * error or leaves the screen. Going back before a successful register reopens the first step and
 * passes the isLogin flag back. Text constants are rebuilt at run time by decodeString from delta
 * tables.
 */
package app.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.MyBaseFragment;
import lhzy.com.bluebee.m.login.LoginManager;

public class RegisterLastFragment extends MyBaseFragment {
	/**
	 * Delta table read by the outer decodeString; each call walks a slice of it, so changing one
	 * entry alters every string whose slice covers it.
	 */
	private static final short[] STRING_DATA = { 28, -76, 87, 50, 3001, -12570,
			10105, -3914, 16636, 1737, 583, -9281, 3860, -4992, 9433, 11342,
			-13906, 4669, 9239, -8728, 1999, 15312, 2012, 8590, 2004, 2026,
			2012, 1994, 2018, 2010, 1976, 2049, 2020, 1999, 2023, 1993, 2031,
			2001, 2018, 2011, 1969, 2056, 2001, 2013, 2017, 2020, 1999, 2023,
			1997, 1993, 2031, 2026, 2014, 2003, 2020, 1973, 2050, 2000, 484,
			9239, -7227, 6433, 1454, -23279, 2003, 2016, 2017, 22259, 12051,
			-4945, 6226, -475, 2870, -573, -21331, 23278, 1704, 4397, 6226,
			-2762, 2756, -666, -18836, 2015, 2004, 2014, 2017, -8240, 21127,
			-1775, -3044, -4659, -581, 17420, 2014, 2019, 2012, 1984, 2036,
			2019, 2011, 2003, 1989, 2051, 2004, 2001, 2015, 2025 };

	private TextView phoneNumberView; // 手机号码
	private Button codeButton; // 获取验证码按钮
	private Button finishButton; // 注册完成
	private ClearEditView codeInputView; // 验证码输入框
	private ClearEditView passwordView; // 密码输入框
	private ClearEditView confirmPasswordView; // 确认密码输入框
	private EditText codeInput; // 验证码
	private EditText passwordInput; // 密码
	private EditText confirmPasswordInput; // 确认密码
	private CodeCountDownTimer codeTimer; // 验证码计时
	private String phoneNumber; // 手机号码
	/**
	 * Two minutes, ticking once a second; onTick shows the remaining whole seconds.
	 */
	private final int TIMEOUT_MS = 2 * 60 * 1000;
	private final int INTERVAL_MS = 1 * 1000;
	private TextView titleView;
	private LinearLayout backButton;
	/**
	 * Stays empty unless the arguments carry this key; getString may store null here, which the
	 * TextUtils.isEmpty check in handleMessages treats the same as no code.
	 */
	private String inviteCode = "";// 邀请码
	/**
	 * Filled from the register reply; true sends the user back instead of to the fill-invitation
	 * screen.
	 */
	private boolean hasInvitation = false;// 是否接受过邀请，默认没有接受过
	private boolean isLogin = false;

	private String pendingValue;

	// 登陆管理对象
	private LoginManager loginManager;
	/**
	 * Set by the input watchers; updateFinishButton enables the finish button only when all three
	 * flags are true.
	 */
	private boolean codeFilled; // 验证码输入框标记
	private boolean passwordFilled; // 密码输入框
	private boolean confirmFilled; // 确认密码输入框
	/**
	 * Decides in goBack whether leaving reopens the first registration step.
	 */
	private boolean registered = false;

	WaitingDialog waitingDialog;// 请求中对话框
	WaitingDialog errorDialog; // 错误信息对话框

	/**
	 * Builds the view, the dialogs and the timer, reads the arguments, then wires the views. The
	 * timer starts before initViews, but CountDownTimer delivers its ticks through a handler, so
	 * onTick runs only after codeButton is assigned.
	 */
	@Override
	public void onLoadResources(ViewGroup container) {
		mContentView = mInflater.inflate(R.layout.account_register_last,
				container, false);
		mMgr = LoginManager.getInstance(mActivity);
		loginManager = LoginManager.getInstance(mActivity);
		waitingDialog = new WaitingDialog(mActivity,
				WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0,
				null, null, null);
		// Backing out of the waiting dialog cancels the requests tagged with this fragment's TAG
		// before closing the dialog.
		waitingDialog.setBackListener(new WaitingDialog.BackListener() {

			@Override
			public void BackEvent() {
				loginManager.cancelRequestByTag(TAG);
				waitingDialog.dismiss();
			}
		});
		errorDialog = new WaitingDialog(
				mActivity,
				WaitingDialog.DialogStyle.Dialog_TextBtn,
				null,
				mActivity.getResources().getString(R.string.network_error),
				0,
				decodeString(
						19,
						23,
						15863),
				null,
				decodeString(
						54,
						23,
						0));
		errorDialog
				.setDialogClickListener(new WaitingDialog.DialogClickListener() {

					@Override
					public void OnClick(int button, int requestCode) {
						// Button 1 only closes the dialog. Button 2 retries submitRegister,
						// which re-checks the network and shows this dialog again if still
						// offline.
						switch (button) {
						case 1:
							errorDialog.dismiss();
							break;
						case 2:
							submitRegister();
							break;
						}
					}
				});
		codeTimer = new CodeCountDownTimer(TIMEOUT_MS, INTERVAL_MS);
		codeTimer.start();
		// Without arguments, phoneNumber stays null and inviteCode stays empty. A key missing from
		// present arguments gives null, and both later empty checks treat that the same way.
		Bundle args = getArguments();
		if (null != args) {
			phoneNumber = args.getString(decodeString(
					90,
					10,
					37226));
			inviteCode = args.getString(decodeString(
					26,
					10,
					37216));
			// goBack writes isLogin under a key decoded from the same arguments (79, 20, 37217),
			// so the first step reads it back with the same key.
			isLogin = args.getBoolean(decodeString(
					79,
					20,
					37217));
		}
		initViews();
	}
	
	/**
	 * Rebuilds a string of 25 - lengthDelta characters. The first character is 37325 - base, and
	 * each following one adds STRING_DATA[position] - 2012, with position starting at offset + 4.
	 * For example, offset 19 with lengthDelta 23 gives two characters, and the second one uses
	 * STRING_DATA[23]. lengthDelta must stay below 25, and the last index read, offset + length +
	 * 2, must be inside the table. Results are interned, so equal arguments return the same
	 * instance.
	 */
	private static String decodeString(int offset, int lengthDelta, int base) {
		int value = 37325 - base;
		int index = 0;
		short[] data = STRING_DATA;
		int position = offset + 4;
		int length = 25 - lengthDelta;
		char[] chars = new char[length];
		if (data == null) {
			position++;
			value = length + value - 2012;
		}

		while (true) {
			chars[index++] = (char) value;
			if (index == length) {
				return new String(chars).intern();
			}

			short delta = data[position];
			position++;
			value = value + delta - 2012;
		}
	}
	
	private static int SEED = 209;
	// Bundle keys of the register reply that LoginManager fills: invitation taken, and its message.
	public static final String KEY_INVITE_RESULT = decodeString(20, 18, 37216), KEY_INVITE_RESULT_MSG = decodeString(40, 10, 37220);

	/**
	 * Checks run in order: network, single-byte passwords, a known phone number, then matching
	 * passwords. Only when all of them pass are the keyboard hidden, the waiting dialog shown and
	 * the request sent; the outcome arrives later in handleMessages. When offline, errorDialog is
	 * shown, and its retry button calls back into this method.
	 */
	private void submitRegister() {
		boolean isNetWork = AccountManager.getInstance(mActivity).isNetWork;
		if (isNetWork) {
			String password = passwordInput.getText().toString();
			String confirmPassword = confirmPasswordInput.getText().toString();
			// Both fields are checked for single-byte text before they are compared, so invalid
			// characters are reported ahead of a mismatch.
			if (!TextValidator.isSingleByte(password)
					|| !TextValidator.isSingleByte(confirmPassword)) {
				Toast.makeText(
						mActivity,
						decodeString(
								55,
								0,
								13831),
						Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.isEmpty(phoneNumber)) {
				if (password.equals(confirmPassword)) {
					ViewUtils.hideKeyboard(mActivity, confirmPasswordInput);
					waitingDialog.show();
					loginManager.sendRegisterRequest(phoneNumber, password,
							codeInput.getText().toString(), inviteCode);
				} else {
					// On a mismatch the password field shakes, a message is shown and nothing is
					// sent.
					ShakeFeedback keyboardHelper = new ShakeFeedback(
							mActivity);
					keyboardHelper.shake(passwordInput);
					// SEED & 60 is 209 & 60 = 16, so this string has 25 - 16 = 9 characters.
					Toast.makeText(
							mActivity,
							decodeString(
									10,
									SEED & 60,
									17321),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						mActivity,
						decodeString(
								0,
								14,
								1494),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			errorDialog.show();
		}
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		// Needs mContentView from onLoadResources and must assign these fields before any tick or
		// watcher callback uses them.
		phoneNumberView = (TextView) mContentView
				.findViewById(R.id.regiter_obtain_phone_number);
		if (!TextUtils.isEmpty(phoneNumber)) {
			// Without a phone number the label keeps the text from its layout.
			phoneNumberView
					.setText(decodeString(
							18,
							23,
							37293) + phoneNumber);
		}
		codeButton = (Button) mContentView
				.findViewById(R.id.register_last_code);
		codeButton.setEnabled(false); // the first countdown runs; onFinish enables it
		// Handles only ACTION_UP. It requests a new code when a phone number is known, then
		// disables the button and restarts the full two-minute countdown, even if no request went
		// out. Returning false leaves the event to the button's own handling.
		codeButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (!TextUtils.isEmpty(phoneNumber)) {
						loginManager.sendRegistPhoneNumberGetCodeRequest(phoneNumber);
					}
					codeButton
							.setBackgroundResource(R.drawable.button_circular_obtain_identifying_code);
					codeButton.setEnabled(false);
					codeTimer.start();
					break;
				}
				return false;
			}
		});
		finishButton = (Button) mContentView
				.findViewById(R.id.register_last_finish_btn);
		finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitRegister();
			}
		});
		codeInputView = (ClearEditView) mContentView
				.findViewById(R.id.register_last_identifying_code);
		codeInputView.setCleanButtonVisible(false);
		codeInput = codeInputView.getEditText();
		// Allows at most six characters; DigitsKeyListener(false, true) accepts digits and a
		// decimal point, with no sign.
		codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		codeInput.setKeyListener(new DigitsKeyListener(false, true));
		codeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Calls updateFinishButton each time the field becomes empty, but only on the
				// first change to non-empty, so typing more characters does not restyle the button
				// again.
				if (TextUtils.isEmpty(s.toString())) {
					codeFilled = false;
					updateFinishButton();
				} else if (!codeFilled) {
					codeFilled = true;
					updateFinishButton();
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
		passwordView = (ClearEditView) mContentView
				.findViewById(R.id.register_last_password);
		passwordView.setCleanButtonVisible(false);
		passwordView.setEyeButtonVisible(true);
		passwordInput = passwordView.getEditText();
		passwordInput.setKeyListener(new AlphaNumKeyListener());
		passwordInput.addTextChangedListener(new TextWatcher() {
			String lastText = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An invalid edit restores the last accepted text and puts the cursor at its end.
				// setText re-enters this watcher with that earlier text. Because lastText starts
				// empty, an invalid first edit clears the field.
				if (TextValidator.containsInvalidChars(s.toString())) {
					if (passwordInput != null) {
						passwordInput.setText(lastText);
						passwordInput.setSelection(lastText.length());
					}
				} else {
					lastText = s.toString();

					if (TextUtils.isEmpty(s.toString())) {
						passwordFilled = false;
						updateFinishButton();
					} else if (!passwordFilled) {
						passwordFilled = true;
						updateFinishButton();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		confirmPasswordView = (ClearEditView) mContentView
				.findViewById(R.id.register_last_confirm_password);
		confirmPasswordView.setCleanButtonVisible(false);
		confirmPasswordView.setEyeButtonVisible(true);
		confirmPasswordInput = confirmPasswordView.getEditText();
		confirmPasswordInput.setKeyListener(new AlphaNumKeyListener());
		confirmPasswordInput.addTextChangedListener(new TextWatcher() {
			String lastText = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Follows the same rule as the password watcher, with its own lastText.
				if (TextValidator.containsInvalidChars(s.toString())) {
					if (confirmPasswordInput != null) {
						confirmPasswordInput.setText(lastText);
						confirmPasswordInput.setSelection(lastText.length());
					}
				} else {
					lastText = s.toString();

					if (TextUtils.isEmpty(s.toString())) {
						confirmFilled = false;
						updateFinishButton();
					} else if (!confirmFilled) {
						confirmFilled = true;
						updateFinishButton();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		passwordInput
				.setHint(getResources().getString(
						R.string.login_edittext_password_hint));
		confirmPasswordInput
				.setHint(getResources().getString(
						R.string.login_edittext_confirm_password_hint));
		// 标题栏
		titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
		titleView.setTextColor(getResources().getColor(R.color.white));
		titleView.setText(getResources().getString(R.string.register_title));
		backButton = (LinearLayout) mContentView
				.findViewById(R.id.titlebar_left_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.hideKeyboard(mActivity, confirmPasswordInput);
				mFragmentManager.popBackStack();
			}
		});
	}

	/**
	 * 刷新完成按钮状态
	 */
	private void updateFinishButton() {
		// Each state sets its own background and text colour as well as the enabled flag, so both
		// branches must change together when the style changes.
		if (codeFilled && passwordFilled && confirmFilled) {
			finishButton.setEnabled(true);
			finishButton
					.setBackgroundResource(R.drawable.account_login_register_finish);
			finishButton
					.setTextColor(getResources().getColor(R.color.color_text_white));
		} else {
			finishButton.setEnabled(false);
			finishButton
					.setBackgroundResource(R.drawable.button_circular);
			finishButton.setTextColor(getResources()
					.getColor(R.color.color_text_white_60));
		}
	}

	/**
	 * Counts TIMEOUT_MS down in INTERVAL_MS steps on codeButton. It is started in onLoadResources
	 * and again on each ACTION_UP on the code button, and start restarts the count from the full
	 * span.
	 */
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated: 119500 ms shows 119, followed by a
			// three-character suffix from the inner decodeString.
			codeButton
					.setText(String.valueOf(millisUntilFinished / 1000) +
							 decodeString(
							    (short)ENCODED_DATA[2],
							    (short)ENCODED_DATA[2],
							    (short)ENCODED_DATA[2]).intern());
		}
		
		/**
		 * Uses the same delta scheme as the outer decodeString, but on ENCODED_DATA. The length is
		 * lengthFactor * 3 + 3, the first character is 21518 - base * 2, and each next one adds
		 * ENCODED_DATA[position] - 30, reading from 4 - offset * 4 onward. With all three
		 * arguments 0, as onTick passes them, it builds three characters using entries 4 and 5.
		 * Unlike the outer one, it does not intern.
		 */
		private static String decodeString(int base, int offset, int lengthFactor) {
			short[] data = ENCODED_DATA;
			int position = 3 - offset * 4;
			int index = 0;
			int length = lengthFactor * 3 + 3;
			int value = 21518 - base * 2;
			char[] chars = new char[length];
			int last = length - 1;
			if (data == null) {
				value = last + position - 30;
			}

			while (true) {
				chars[index] = (char) value;
				if (index == last) {
					return new String(chars);
				}

				position++;
				index++;
				value = value + data[position] - 30;
			}
		}
		
		/**
		 * Entry 2 is 0 and supplies all three onTick arguments; entries 4 and 5 are the deltas
		 * that call reads.
		 */
		private static final short[] ENCODED_DATA = { 89, 99, 0, -106, 15837, -15838 };
		private static int SEED = 42;

		/**
		 * Re-enables the button and restores its label and background, undoing the styling set on
		 * ACTION_UP.
		 */
		@Override
		public void onFinish() {
			codeButton.setEnabled(true);
			codeButton
					.setText(mActivity.getResources().getString(R.string.identifying_code));
			codeButton.setBackgroundDrawable(mActivity
					.getResources().getDrawable(R.drawable.account_login_register_code));
		}
	}

	@Override
	public void onAnimationFinished() {}

	@Override
	public void onFragmentShow() {}

	@Override
	public void onFragmentHide() {}

	/**
	 * Acts on the fragment passed in. A nonzero arg2 means an error whatever msg.what is: the
	 * waiting dialog closes and a toast is shown, with msg.obj as its text when it is a String.
	 */
	@Override
	public void handleMessages(MyBaseFragment fragment, Message msg) {
		RegisterLastFragment lastFragment = (RegisterLastFragment) fragment;
		// 出错时，关闭dialog并提示返回的信息
		if (0 != msg.arg2) {
			ViewUtils.dismissDialog(lastFragment.waitingDialog);
			String errorMsg = (msg.obj instanceof String) ? (String) msg.obj
					: null;
			Toast.makeText(lastFragment.mActivity, errorMsg, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		switch (msg.what) {
		// 服务器错误
		case LoginManager.NETWORK_EXCEPTION:
			ViewUtils.dismissDialog(lastFragment.waitingDialog);
			Toast.makeText(lastFragment.mActivity,
					lastFragment.mActivity.getResources().getString(R.string.server_error_string),
					Toast.LENGTH_SHORT).show();
			break;
		// A failed code request leaves the waiting dialog up, while a failed register closes it
		// before the same ReceiveMsg handling.
		case LoginManager.HANDLER_EVENT_REGISTER_CODE_FAILED:
			lastFragment.loginManager.ReceiveMsg(msg.obj, lastFragment.mActivity);
			break;
		case LoginManager.HANDLER_EVENT_REGISTER_FAILED:
			ViewUtils.dismissDialog(lastFragment.waitingDialog);
			lastFragment.loginManager.ReceiveMsg(msg.obj, lastFragment.mActivity);
			break;
		// On success, an empty invite code pops back at once. Otherwise any reply message is
		// shown, and the fill-invitation screen opens only when hasInvitation is false; if not, it
		// pops back.
		case LoginManager.HANDLER_EVENT_REGISTER_SUCCESSFUL:
			ViewUtils.dismissDialog(lastFragment.waitingDialog);
			// Once this is set, goBack no longer reopens the first step.
			registered = true;
			Bundle bundle = msg.getData();
			// Uses the same arguments as KEY_INVITE_RESULT, so this reads that key; a missing key
			// gives false.
			lastFragment.hasInvitation = bundle.getBoolean(decodeString(
					20,
					18,
					37216));
			// 没有邀请码时直接退回
			if (TextUtils.isEmpty(lastFragment.inviteCode)) {
				lastFragment.mFragmentManager.popBackStack();
			} else {
				// Uses the same arguments as KEY_INVITE_RESULT_MSG.
				String msgString = bundle.getString(decodeString(
						40,
						10,
						37220));
				// 提示返回的信息
				if (!TextUtils.isEmpty(msgString)) {
					Toast.makeText(lastFragment.mActivity, msgString, Toast.LENGTH_SHORT)
							.show();
				}

				// 如果没有使用过邀请码，则跳到填写界面,否则直接退回
				if (!lastFragment.hasInvitation) {
					lastFragment.mFragmentManager.showFragment(
							FragmentRegistry.FragmentId.FILL_INVITATION_CODE_FRAGMENT, false,
							null, false);
				} else {
					lastFragment.mFragmentManager.popBackStack();
				}
			}
			break;
		// Only shows a toast; the countdown was already restarted when the code button was
		// released.
		case LoginManager.HANDLER_EVENT_REGISTER_CODE_SUCCESSFUL:
			Toast.makeText(lastFragment.mActivity,
					decodeString(
							83,
							17,
							6624),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 退出界面
	 */
	@Override
	public boolean goBack() {
		// Cancelling stops onTick and onFinish from writing to codeButton after the screen is
		// left.
		if (null != codeTimer) {
			codeTimer.cancel();
		}
		ViewUtils.hideKeyboard(mActivity, passwordInput);
		// 如果未注册成功，退回到注册第一步界面
		if (!registered) {
			// Puts isLogin under the same key that onLoadResources read it from. Returning true
			// marks the back press as handled here.
			Bundle args = new Bundle();
			args.putBoolean(decodeString(
					79,
					20,
					37217), isLogin);
			mFragmentManager.showFragment(
					FragmentRegistry.FragmentId.REGISTERFIRSTFRAGMENT, true, args, false);
			return true;
		}

		// After a successful register, returning false leaves back handling to the caller.
		return false;
	}

	@Override
	public void doCleanMemory(int level) {}

	@Override
	public void onDestroy() {
		// Both dialogs are closed before the base class runs its own onDestroy.
		ViewUtils.dismissDialog(waitingDialog);
		ViewUtils.dismissDialog(errorDialog);
		super.onDestroy();
	}
}
