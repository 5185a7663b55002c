/*
 * Shows the first step of binding a phone number: the user enters an 11-character number and the
 * next button asks SettingRequestManager to send a verification code. onLoadResources inflates the
 * layout and hands the Handler to the shared manager. It then builds a waiting dialog and a
 * network-error dialog, reads the isFromSetting flag from the arguments and wires the views.
 * Replies reach the Handler made in the constructor: on success it opens the last bind step with
 * the flag and the number, and failures close the waiting dialog and show a message. Requests
 * carry TAG so that backing out of the waiting dialog can cancel them.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.setting.SettingRequestManager;

/**
 * 绑定手机号码第一步
 * 
 */
public class SettingBindPhoneFragment extends BaseFragment {

	// 编码后的界面文字
	private static final short[] TEXT_DATA = { 24, -9, -114, -58, -5755, 784,
			818, 833, 843, 799, 816, 824, 832, 854, 788, 814, 822, 822, 869,
			779, 840, 817, 817, 831, 814, 817, 813, 872, 784, 818, 833, 2351,
			-440, 5754, -4366, 3172, 5177, -2741 };

	/**
	 * Only read through masks: textSeed & 7 is 145 & 7 = 1, and textSeed & 0x7c is 145 & 124 = 16.
	 */
	private static int textSeed = 145;

	// 编码后的参数键名
	private static final byte[] BUNDLE_KEY_DATA = { 0, -128, -79, -101, 82,
			-15, 44, -44, -10, 5, -7, -12, -5, 23, -29, -12, -4, 4, 18, -44, 3,
			6, -8, -18 };

	/**
	 * bundleKeySeed & 1 is 167 & 1 = 1, the argument used to decode the flag key in handleMessage.
	 */
	private static int bundleKeySeed = 167;

	// 类名
	public static final String TAG = SettingBindPhoneFragment.class.getName();
	// 标题栏按钮
	private LinearLayout titleBarLeft;
	// 下一步按钮
	private Button nextButton;
	// 标题
	private TextView titleView;
	// 输入框
	private ClearEditView phoneInputView;

	private SettingRequestManager requestManager;

	WaitingDialog waitingDialog;

	private WaitingDialog networkErrorDialog;

	// 记录账户页面
	private boolean isFromSetting = false;

	/**
	 * EditText
	 */
	private EditText phoneEdit;
	@Override
	public void onLoadResources(ViewGroup container) {
		// The fragment name and dialog texts are decoded at runtime. Because mMgr and
		// requestManager come from the same getInstance call, setHandler must run before any
		// request is sent so replies reach mHandler.
		mFragmentName = decodeText(27, 0, 0);

		// 加载布局
		mContentView = mInflater.inflate(
				R.layout.setting_bindphone_first_fragment, container, false);
		// 数据管理类单例
		mMgr = SettingRequestManager.getInstance(mActivity);
		// 请求管理类单例
		requestManager = SettingRequestManager.getInstance(mActivity);
		// 设置Handler
		requestManager.setHandler(mHandler);
		// The error dialog has text buttons; in its listener id 1 closes it and id 2 retries the
		// code request.
		networkErrorDialog = new WaitingDialog(mActivity,
				WaitingDialog.DialogStyle.Dialog_TextBtn, null, mActivity.getResources()
						.getString(R.string.network_error), 0,
						decodeText(28, 20, 21396), null, decodeText(textSeed & 7, 20, 37259));
		networkErrorDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {

			@Override
			public void OnClick(int id, int extraData) {
				switch (id) {
				case 1:
					// 关闭对话框
					networkErrorDialog.dismiss();
					break;
				case 2:
					// 重新请求验证码
					requestBindCode();
					break;
				}
			}
		});

		waitingDialog = new WaitingDialog(mActivity,
				WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null,
				null);
		// Pressing back while waiting cancels requests tagged TAG and closes the dialog.
		waitingDialog.setBackListener(new WaitingDialog.BackListener() {

			@Override
			public void BackEvent() {
				// 取消请求
				requestManager.cancelRequestByTag(TAG);
				waitingDialog.dismiss();
			}
		});
		// 参数
		Bundle arguments = getArguments();
		if (null != arguments) {
			// Without arguments isFromSetting stays false; the value is later passed on to the
			// next step.
			isFromSetting = arguments.getBoolean(decodeText(6, textSeed & 0x7c, 39));
		}
		// 初始化
		initViews();
	}

	/**
	 * 请求发送绑定手机验证码的方法
	 */
	private void requestBindCode()
	{
		// Checks run in order: with no network the retry dialog shows; an invalid number shakes
		// the field and shows a toast; only a valid number shows the waiting dialog and sends the
		// request.
		if (SettingRequestManager.isNetWork) {
			if(TextValidator.isValidPattern(phoneEdit.getText().toString()))
			{
				waitingDialog.show();
				requestManager.sendBindPhoneCode(phoneEdit.getText().toString(), TAG);
			}
			else
			{
				new ShakeFeedback(mActivity).shake(phoneEdit);
				Toast.makeText(mActivity, decodeText(0, 15, 25097), Toast.LENGTH_SHORT).show();
			}
		} else {
			networkErrorDialog.show();
		}
	}
	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		titleBarLeft = (LinearLayout) mContentView
				.findViewById(R.id.titlebar_left_btn);
		titleBarLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 隐藏键盘
				ViewUtils.hideKeyboard(mActivity, phoneEdit);
				mFragmentManager.popFragment();
			}
		});
		// 下一步按钮
		nextButton = (Button) mContentView
				.findViewById(R.id.setting_bindphone_first_btn);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestBindCode();
			}
		});
		// 标题
		titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
		titleView.setText(mActivity.getResources().getString(
				R.string.account_setting_phone_bind));
		// 手机号码输入框
		phoneInputView = ((ClearEditView) mContentView
				.findViewById(R.id.setting_bindphone_first_cev));

		phoneEdit = phoneInputView.getEditText();
		// Input is capped at 11 characters; DigitsKeyListener(false, true) allows digits and a
		// decimal point but no sign.
		phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		phoneEdit.setKeyListener(new DigitsKeyListener(false, true));
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button is enabled only at exactly 11 characters; the click still validates
				// the text through TextValidator.
				if (!TextUtils.isEmpty(s.toString()) && (s.length() == 11)) {
					// 此状态下发送按钮可用
					nextButton.setEnabled(true);
					nextButton
							.setBackgroundResource(R.drawable.account_login_register_finish);
				} else {
					// 此状态下发送按钮不可用
					nextButton.setEnabled(false);
					nextButton.setBackgroundResource(R.drawable.button_circular);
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
	}

	/**
	 * The Handler is built in the constructor so it exists before onLoadResources passes it to the
	 * request manager.
	 */
	public SettingBindPhoneFragment() {
		// 返回消息处理
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String error_string = null;
				// A non-zero arg2 marks an error reply whatever msg.what is: the waiting dialog is
				// closed and msg.obj is shown when it is a String.
				if (msg.arg2 != 0) {
					ViewUtils.dismissDialog(waitingDialog);
					if (msg.obj instanceof String) {
						error_string = (String) msg.obj;
					}
					Toast.makeText(mActivity, error_string, Toast.LENGTH_SHORT)
							.show();
					return;
				}
				switch (msg.what) {
				//404
				case SettingRequestManager.NETWORK_EXCEPTION:
					ViewUtils.dismissDialog(waitingDialog);
					Toast.makeText(mActivity, mActivity.getResources().getString(R.string.server_error_string),
							Toast.LENGTH_SHORT).show();
					break;
				//获取手机号验证码
				case SettingRequestManager.HANDLER_EVENT_BIND_PHONE_GET_CODE_DATA_SUCCESSFUL:
					ViewUtils.dismissDialog(waitingDialog);
					ViewUtils.hideKeyboard(mActivity, phoneEdit);
					Bundle mBundle = new Bundle();
					// Both keys are decoded: the flag key with keyIndex 1 for all three arguments,
					// the number key with the table's first entry.
					int keyIndex = bundleKeySeed & 1;
					mBundle.putBoolean(decodeBundleKey(keyIndex, keyIndex, keyIndex).intern(), isFromSetting);
					byte keyStart = BUNDLE_KEY_DATA[0];
					mBundle.putString(decodeBundleKey(keyStart, keyStart, keyStart).intern(),
							phoneEdit.getText().toString());
					mFragmentManager.showFragment(
							FragmentRegistry.FragmentId.BINDPHONELASTFRAGMENT,
							false, mBundle, false);
					break;
				case SettingRequestManager.HANDLER_EVENT_BIND_PHONE_GET_CODE_DATA_FAILED:
					ViewUtils.dismissDialog(waitingDialog);
					// Failure details are passed to ReceiveMsg together with the activity.
					requestManager.ReceiveMsg(msg.obj, mActivity);
					break;
				}
			}
		};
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
		// 销毁LoadingDialog
		ViewUtils.dismissDialog(waitingDialog);
		ViewUtils.dismissDialog(networkErrorDialog);
		super.onDestroy();
	}

	@Override
	public boolean goBack() {
		// 隐藏键盘
		ViewUtils.hideKeyboard(mActivity, phoneEdit);
		return false;
	}

	@Override
	public void doCleanMemory(int level) {
	}

	/**
	 * 解码参数键名
	 */
	private static String decodeBundleKey(int start, int size, int index) {
		// Returns 15 - size * 9 bytes, so size must be 0 or 1 for a valid array. The first byte is
		// start * 6 + 99, and each later byte subtracts data[pos] and 5, with pos moving up from
		// 10 - index * 5 before each use.
		byte[] data = BUNDLE_KEY_DATA;
		int pos = 9 - index * 5;
		int count = 0;
		int current = start * 6 + 99;
		int length = 15 - size * 9;
		byte[] bytes = new byte[length];
		int last = length - 1;
		if (data == null) {
			current = last + -current - 5;
		}
		while (true) {
			pos++;
			bytes[count] = (byte) current;
			if (count == last) {
				return new String(bytes, 0);
			}
			count++;
			current = current + -data[pos] - 5;
		}
	}

	/**
	 * 解码界面文字
	 */
	private static String decodeText(int index, int trim, int base) {
		// Returns 22 - trim chars, so trim must stay below 22. The first char is base + 66, and
		// each later char subtracts data[pos] and adds 823, with pos moving up from 32 - index.
		// The result is interned.
		int current = base + 66;
		int pos = 31 - index;
		short[] data = TEXT_DATA;
		int count = 0;
		int length = 22 - trim;
		char[] chars = new char[length];
		if (data == null) {
			current = length + -pos + 823;
		}
		while (true) {
			chars[count++] = (char) current;
			if (count == length) {
				return new String(chars).intern();
			}
			pos++;
			current = current + -data[pos] + 823;
		}
	}

}
