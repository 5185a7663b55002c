/*
 * Runs the final step of binding a phone number. It shows the number passed in the arguments and
 * starts a two-minute countdown before a new verification code can be requested. It then collects
 * the code and, unless the alreadyBound argument is set, a password typed twice. Text watchers on
 * the three fields set the filled flags, and updateFinishButton enables submit only when all three
 * are set. onSubmit sends the bind request through the shared settings request manager. Results
 * arrive as messages on the handler built in the constructor, which saves the number to the
 * account and pops the fragment on success.
 */
package app.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import lhzy.com.bluebee.m.setting.SettingRequestManager;

public class BindPhoneLastFragment extends BaseFragment {
	/**
	 * Used only masked with other constants to form decode arguments; for example seed & 0x37 is
	 * 19.
	 */
	private static int seed = 219;
	/**
	 * Read by decode: entries from index offset + 4 onward are added, each less 2012, to a running
	 * value that yields successive characters.
	 */
	private static final short[] lookupTable = { 98, 120, -8, 121, 9433, 11342, -13906, 4669, 9239, -8728, 1999,
			15312, 2012, 2012, 2012, 2012, 8590, 2022, 1963, 2051, 2017, 2002, 484, 9239, -7227, 6433, 1454, -23279,
			2003, 2016, 2017, 22259, 12051, -4945, 6226, -475, 2870, -573, -21331, 23278, 1704, 4397, 6226, -2762,
			2756, -666, -18836, 2014, 2019, 2012, 1984, 2036, 2019, 2011, 2003, 1989, 2051, 2004, 2001, 2015, 2025,
			2051, 2017, 2002, 1992, 2036, 2019, 2011, 2003, 1987, 2033, 2030, 2013, 1966, 2056, 1995, 2018, 2018,
			2004, 2021, 2018 };
	private EditText etCode;
	private EditText etPassword;
	private EditText etConfirmPassword;
	private LinearLayout leftBackButton;
	private TextView titleText;
	private TextView phoneText;
	private ClearEditView codeField;
	private ClearEditView passwordField;
	private ClearEditView confirmPasswordField;
	private Button finishButton;
	private Button obtainCodeButton;
	private LinearLayout bindStatusLayout;
	/**
	 * The three flags track whether each field is non-empty, and the finish button enables only
	 * when all three are true.
	 */
	private boolean codeFilled;
	private boolean passwordFilled;
	private boolean confirmFilled;
	public static final String TAG = BindPhoneLastFragment.class.getName();
	private CodeCountdownTimer countDownTimer;
	private final int timeoutMillis = 120000;// 倒计时时间2分钟
	/**
	 * A one-second tick period, so onTick can show whole seconds remaining.
	 */
	private final int intervalMillis = 1000;
	private SettingRequestManager settingManager;
	private String phoneNumber;
	/**
	 * Set from the arguments; when true, the password section is hidden and onSubmit sends no
	 * password.
	 */
	private boolean alreadyBound = false;
	private WaitingDialog networkErrorDialog;
	/**
	 * Spinner shown while a bind request is pending; the handler's result branches and the back
	 * listener dismiss it.
	 */
	WaitingDialog waitingDialog;

	@Override
	public void onLoadResources(ViewGroup container) {
		// The lengthBase is seed & 0x37 = 19, so decode builds a 21-character name from table
		// entries 61 to 80.
		mFragmentName = decode(57, 34, seed & 0x37);
		mContentView = mInflater.inflate(R.layout.setting_bindphone_last_fragment, container, false);
		mMgr = SettingRequestManager.getInstance(mActivity);
		settingManager = SettingRequestManager.getInstance(mActivity);
		// Routes request results to the handler that was created in the constructor.
		settingManager.setHandler(mHandler);
		networkErrorDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_TextBtn, null,
				mActivity.getResources().getString(R.string.network_error), 0, decode(12, 21430, 0), null,
				decode(seed & 0x36, 37293, 0));
		// Button 1 only dismisses. Button 2 reruns onSubmit without dismissing, so if the network
		// is still down the same dialog stays up.
		networkErrorDialog.setClickListener(new WaitingDialog.DialogClickListener() {
			@Override
			public void OnClick(int whichBtn, int extra) {
				switch (whichBtn) {
				case 1:// 取消按钮
					networkErrorDialog.dismiss();
					break;
				case 2:// 重试按钮
					onSubmit();
					break;
				default:
					break;
				}
			}
		});
		waitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0,
				null, null, null);
		// Backing out of the spinner cancels this fragment's requests by TAG before hiding it.
		waitingDialog.setBackListener(new WaitingDialog.BackListener() {

			@Override
			public void BackEvent() {
				settingManager.cancelRequestByTag(TAG);
				waitingDialog.dismiss();
			}
		});

		// The countdown starts when resources load, so the obtain-code button stays disabled for
		// the first two minutes.
		countDownTimer = new CodeCountdownTimer(timeoutMillis, intervalMillis);
		countDownTimer.start();
		// Without arguments, alreadyBound stays false and phoneNumber stays null, so no number is
		// shown and onSubmit sends nothing.
		Bundle args = getArguments();
		if (null != args) {
			alreadyBound = args.getBoolean(decode(13, seed & 0x016d, 4));
			phoneNumber = args.getString(decode(43, seed & 0x0167, 13));
		}
		initViews();
	}

	private void initViews() {
		bindStatusLayout = (LinearLayout) mContentView.findViewById(R.id.setting_bindphone_last_isbind);
		// Presetting both password flags lets the code field alone enable the finish button.
		if (alreadyBound) {
			bindStatusLayout.setVisibility(View.GONE);
			passwordFilled = true;
			confirmFilled = true;
		} else {
			bindStatusLayout.setVisibility(View.VISIBLE);
		}
		phoneText = (TextView) mContentView.findViewById(R.id.regiter_obtain_phone_number);
		if (!TextUtils.isEmpty(phoneNumber)) {
			// lookupTable[2] is -8, so the offset is 8 and decode reads from index 12, producing a
			// 5-character prefix.
			String phone = decode(-lookupTable[0x0002], 0x0000, 3) + phoneNumber;
			phoneText.setText(phone);
		}

		obtainCodeButton = (Button) mContentView.findViewById(R.id.register_last_code);
		obtainCodeButton.setEnabled(false); // the first countdown runs; onFinish enables it
		obtainCodeButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Acts on ACTION_UP and returns false, so the touch still reaches the button's own
				// handling; with an empty phone number the countdown restarts but no code request
				// is sent.
				case MotionEvent.ACTION_UP:
					obtainCodeButton.setBackgroundResource(R.drawable.button_circular_obtain_identifying_code);
					obtainCodeButton.setEnabled(false);
					// Pressing again asks for a new code and restarts the countdown from the full
					// two minutes.
					countDownTimer.start();
					if (!TextUtils.isEmpty(phoneNumber)) {
						settingManager.sendBindPhoneCode(phoneNumber, TAG);
					}

					break;
				default:
					break;
				}
				return false;
			}
		});

		leftBackButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
		leftBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.hideKeyboard(mActivity, etConfirmPassword);
				mFragmentManager.popFragment();
			}
		});

		titleText = (TextView) mContentView.findViewById(R.id.titlebar_title);
		titleText.setText(getResources().getString(R.string.account_setting_phone_bind));

		codeField = (ClearEditView) mContentView.findViewById(R.id.register_last_identifying_code);
		passwordField = (ClearEditView) mContentView.findViewById(R.id.register_last_password);
		confirmPasswordField = (ClearEditView) mContentView.findViewById(R.id.register_last_confirm_password);

		// Code field configuration
		codeField.setCleanButtonVisible(false);
		etCode = codeField.getEditText();
		etCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) }); // Limit to 6 characters
		etCode.setKeyListener(new DigitsKeyListener(false, true)); // Numbers only
		etCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty field clears the flag and refreshes every time. A non-empty field
				// refreshes only on the false-to-true change, so further digits cause no extra
				// updates.
				if (TextUtils.isEmpty(s.toString())) {
					codeFilled = false;
					updateFinishButton();
				} else {
					if (!codeFilled) {
						codeFilled = true;
						updateFinishButton();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// finish button
		finishButton = (Button) mContentView.findViewById(R.id.register_last_finish_btn);
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmit();
			}
		});

		// Password field configuration
		passwordField = (ClearEditView) mContentView.findViewById(R.id.register_last_password);
		passwordField.setCleanButtonVisible(false);
		passwordField.setEyeButtonVisible(true);
		etPassword = passwordField.getEditText();
		etPassword.setKeyListener(new AlphaNumKeyListener());
		etPassword.addTextChangedListener(new TextWatcher() {
			// The last accepted text for this field; it starts empty, so an invalid first
			// character reverts the field to empty.
			String previousText = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String currentText = s.toString();
				// Check if the current text contains invalid characters
				if (TextValidator.containsInvalidChars(currentText)) {
					// Revert to the previous valid text
					if (etPassword != null) {
						// This setText fires the watcher again with previousText, which passes the
						// check, so the filled flag matches what is shown.
						etPassword.setText(previousText);
						// Set cursor to end of the reverted text
						etPassword.setSelection(previousText.length());
					}
				} else {
					// Valid input, store it as the previous text
					previousText = currentText;
					// Handle other logic for valid input
					if (TextUtils.isEmpty(currentText)) {
						passwordFilled = false;

						updateFinishButton();
					} else {
						if (!passwordFilled) {
							passwordFilled = true;
							updateFinishButton();
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Confirm password field configuration
		confirmPasswordField = (ClearEditView) mContentView.findViewById(R.id.register_last_confirm_password);
		confirmPasswordField.setCleanButtonVisible(false);
		confirmPasswordField.setEyeButtonVisible(true);
		etConfirmPassword = confirmPasswordField.getEditText();
		etConfirmPassword.setKeyListener(new AlphaNumKeyListener());

		etConfirmPassword.addTextChangedListener(new TextWatcher() {
			// Uses the same revert scheme as the password field, with its own previousText and the
			// confirmFilled flag.
			String previousText = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String currentText = s.toString();
				// Check if the current text contains invalid characters
				if (TextValidator.containsInvalidChars(currentText)) {
					// Revert to the previous valid text
					if (etConfirmPassword != null) {
						etConfirmPassword.setText(previousText);
						// Set cursor to end of the reverted text
						etConfirmPassword.setSelection(previousText.length());
					}
				} else {
					// Valid input, store it as the previous text
					previousText = currentText;
					// Handle other logic for valid input
					if (TextUtils.isEmpty(currentText)) {
						confirmFilled = false;

						updateFinishButton();
					} else {
						if (!confirmFilled) {
							confirmFilled = true;
							updateFinishButton();
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		etPassword.setHint(getResources().getString(R.string.login_edittext_password_hint));
		etConfirmPassword.setHint(getResources().getString(R.string.login_edittext_confirm_password_hint));
	}

	private void onSubmit() {
		// The network check runs first, so an offline submit only shows the retry dialog and reads
		// no fields.
		if (!SettingRequestManager.isNetWork) {
			networkErrorDialog.show();
			return;
		}

		String password = etPassword.getText().toString();
		String confirmPassword = etConfirmPassword.getText().toString();

		if (alreadyBound) {// 如果已绑定手机号，则不需要输入密码
			// 发起手机绑定请求
			if (!TextUtils.isEmpty(phoneNumber)) {
				waitingDialog.show();
				// Passing null as the password sends the code alone.
				settingManager.sendBindPhone(phoneNumber, etCode.getText().toString(), null, TAG);
			}
		} else {
			// Both entries must be single-byte text before equality is checked; matching passwords
			// that fail this get the second toast, not the mismatch toast.
			if (TextValidator.isSingleByte(password) && TextValidator.isSingleByte(confirmPassword)) {
				if (password.equals(confirmPassword)) {
					// 发起手机绑定请求
					if (!TextUtils.isEmpty(phoneNumber)) {
						waitingDialog.show();
						settingManager.sendBindPhone(phoneNumber, etCode.getText().toString(), password, TAG);

					}
				} else {
					ShakeFeedback shakeFeedback = new ShakeFeedback(mActivity);
					shakeFeedback.shake(etPassword);
					// Shows a 9-character message that decode builds from table entries 4 to 11.
					Toast.makeText(mActivity, decode(0, 19972, 7), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mActivity, decode(seed & 0x0037, 23462, 23), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void doCleanMemory(int level) {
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
	public void onDestroy() {
		// Dismisses both dialogs before the fragment is destroyed, so neither is left showing.
		ViewUtils.dismissDialog(waitingDialog);
		ViewUtils.dismissDialog(networkErrorDialog);

		super.onDestroy();
	}

	public BindPhoneLastFragment() {
		// The handler is created here because onLoadResources passes mHandler to the manager, so
		// it must already exist by then.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Any nonzero arg2 is handled as an error first, whatever msg.what is; the toast
				// shows msg.obj only when it is a String.
				if (msg.arg2 != 0) {
					ViewUtils.dismissDialog(waitingDialog);
					String errMsg = null;
					if (msg.obj instanceof String) {
						errMsg = (String) msg.obj;
					}
					Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();
					return;
				}

				switch (msg.what) {
				case SettingRequestManager.NETWORK_EXCEPTION:
					ViewUtils.dismissDialog(waitingDialog);
					Toast.makeText(mActivity, mActivity.getResources().getString(R.string.server_error_string),
							Toast.LENGTH_SHORT).show();
					break;
				case SettingRequestManager.HANDLER_EVENT_BIND_PHONE_DATA_SUCCESSFUL:
					ViewUtils.dismissDialog(waitingDialog);
					ViewUtils.hideKeyboard(mActivity, etConfirmPassword);
					// The cached user info takes the new number and is saved before the fragment
					// pops back.
					AccountManager.getInstance(mActivity).getUserInfo().setMobile(phoneNumber);
					AccountManager.getInstance(mActivity)
							.saveUserInfo(AccountManager.getInstance(mActivity).getUserInfo());
					mFragmentManager.popFragment();
					break;
				case SettingRequestManager.HANDLER_EVENT_BIND_PHONE_GET_CODE_DATA_FAILED:
				case SettingRequestManager.HANDLER_EVENT_BIND_PHONE_DATA_FAILED:
					ViewUtils.dismissDialog(waitingDialog);
					// Both failure kinds hand the payload to the manager, which reports it against
					// the activity.
					settingManager.ReceiveMsg(msg.obj, mActivity);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Drives the lockout of the obtain-code button: each tick rewrites its label, and finishing
	 * re-enables it with the default text and background.
	 */
	class CodeCountdownTimer extends CountDownTimer {
		private static final short[] lookupTable = { 49, 56, 90, 120, -15837, 15838 };
		private static int seed = 9;

		public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For example, 119500 ms left gives 119, followed by the label from decodeLabel.
			String message = String.valueOf(millisUntilFinished / 1000L)
					+ decodeLabel(0x0000, 0x0000, 0x0000).intern();
			obtainCodeButton.setText(message);
		}

		@Override
		public void onFinish() {
			obtainCodeButton.setEnabled(true);
			obtainCodeButton.setText(mActivity.getResources().getString(R.string.identifying_code));
			obtainCodeButton.setBackgroundDrawable(
					mActivity.getResources().getDrawable(R.drawable.account_login_register_code));
		}

		// Builds an encoded label from the lookup table
		private static String decodeLabel(int lengthBase, int base, int offsetBase) {
			// With all arguments 0, as in onTick, the label is 3 characters: the start value, then
			// two steps using entries 4 and 5, each step subtracting the entry and 30.
			int value = base * 2 + 21518;
			int ptr = 4 - offsetBase * 4;
			int length = lengthBase * 3 + 3;
			short[] table = lookupTable;
			int index = 0;
			char[] chars = new char[length];
			if (table == null) {
				ptr++;
				value = value + -length - 30;
			}
			while (true) {
				int current = index;
				index++;
				chars[current] = (char) value;
				if (index == length) {
					return new String(chars);
				}
				short step = table[ptr];
				ptr++;
				value = value + -step - 30;
			}
		}
	}

	@Override
	public boolean goBack() {
		// Cancelling stops further ticks from writing to the button after the fragment is left.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		ViewUtils.hideKeyboard(mActivity, etPassword);
		return false;
	}

	private void updateFinishButton() {
		// For example, a typed code with alreadyBound true leaves all three flags true, so the
		// button enables with the active background and full white text.
		if (codeFilled && passwordFilled && confirmFilled) {
			finishButton.setEnabled(true);
			finishButton.setBackgroundResource(R.drawable.account_login_register_finish);
			finishButton.setTextColor(getResources().getColor(R.color.color_text_white));
		} else {
			finishButton.setEnabled(false);
			finishButton.setBackgroundResource(R.drawable.button_circular);
			finishButton.setTextColor(getResources().getColor(R.color.color_text_white_60));
		}
	}

	// Builds an encoded string from the lookup table
	private static String decode(int offset, int base, int lengthBase) {
		// Length is lengthBase + 2 and ptr starts at offset + 4; each character after the first is
		// the previous value plus table[ptr] minus 2012, and the finished string is interned.
		int value = base + 32;
		short[] table = lookupTable;
		int length = lengthBase + 2;
		int index = -1;
		int ptr = offset + 4;
		char[] chars = new char[length];
		int last = length - 1;
		if (table == null) {
			value = ptr + last - 2012;
			ptr++;
		}
		while (true) {
			index++;
			chars[index] = (char) value;
			if (index == last) {
				return new String(chars).intern();
			}
			value = value + table[ptr] - 2012;
			ptr++;
		}
	}
}
