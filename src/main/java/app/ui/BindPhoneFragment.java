/*
 * Lets a signed-in user request a bind code for an 11-digit phone number. onLoadResources builds
 * the two dialogs, points SettingRequestManager's replies at mHandler and then calls initViews,
 * whose listeners rely on those objects. Tapping the bind button checks the network flag and the
 * number, shows the waiting dialog and sends a request tagged with TAG. Replies arrive in the
 * Handler made in the constructor, which dismisses the waiting dialog and, on success, opens the
 * next bind fragment with sourceType and the typed number. Two links sign the user out and go to
 * the login or home fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.setting.SettingRequestManager;

public class BindPhoneFragment extends BaseFragment{
	// Encoded table for the strings of this fragment.
	private static final short[] STRING_DATA = {108, 1, 61, -85, -5755, 2351, -440, 5754, -4366, 3172, 5177, -2741,
			803, 822, 814, 837, 857, 784, 818, 833, 843, 799, 816, 824, 832, 854, 788, 814, 822, 822, 869, 779, 840,
			817, 817, 831, 814, 817, 813, 862, 788, 831, 821, 818};
	/**
	 * Read only in sendBindCode, where it is OR-ed with a constant to form decodeString arguments.
	 */
	private static int stringSeed = 228;
	/**
	 * Serves both as the request tag and as the key for cancelRequestByTag, so the two must match.
	 */
	public static final String TAG = BindPhoneFragment.class.getName();

	private TextView titleView;
	private Button bindButton;
	private LinearLayout leftButtonLayout;

	private EditText phoneEdit;
	private ClearEditView phoneInputView;

	/**
	 * Stays 0 when no arguments are given, and is passed on to the next fragment in its bundle.
	 */
	private int sourceType = 0;

	private WaitingDialog noNetworkDialog;
	WaitingDialog waitingDialog;

	private SettingRequestManager requestManager;
	@Override
	public void onLoadResources(ViewGroup viewGroup) {
		// STRING_DATA[1] is 1, so nameArg is 0 and the call is decodeString(0, 0, 7), a
		// 27-character name.
		int nameArg = STRING_DATA[1] - 1;
		mFragmentName = decodeString(nameArg, nameArg, nameArg | 7);
		mContentView = mInflater.inflate(R.layout.setting_bindphone_first_fragment, viewGroup, false);
		// mMgr and requestManager get the same singleton. setHandler sends its replies to
		// mHandler, which the constructor has already created.
		mMgr = SettingRequestManager.getInstance(mActivity);
		requestManager = SettingRequestManager.getInstance(mActivity);
		requestManager.setHandler(mHandler);

		noNetworkDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_TextBtn, null,
				mActivity.getResources().getString(R.string.network_error), 0,
				decodeString(21378, 5, -STRING_DATA[1]),
				null, decodeString(37241, 5, 0));
		// Event 1 closes the dialog. Event 2 runs sendBindCode again, which rechecks the network
		// flag and may show this dialog again.
		noNetworkDialog.setClickListener(new WaitingDialog.DialogClickListener() {

			@Override
			public void OnClick(int eventType, int eventValue) {
				switch (eventType) {
				case 1:
					noNetworkDialog.dismiss();
					break;
				case 2:
					sendBindCode();
					break;
				default:
					break;
				}
			}
		});

		waitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null,
				null);
		waitingDialog.setBackListener(new WaitingDialog.DialogListener() {

			@Override
			public void BackEvent() {
				// Cancels the pending request before closing, so Back on the spinner abandons it.
				requestManager.cancelRequestByTag(TAG);
				waitingDialog.dismiss();
			}
		});

		Bundle args = getArguments();
		if (null != args) {
			// getInt returns 0 for a missing key, the same as the default.
			sourceType = args.getInt(decodeString(21, 4, 33));
		}

		// Must run last: the listeners it installs call sendBindCode, which uses the dialogs and
		// requestManager set up above.
		initViews();
	}


	/**
	 * Checks run in order: the network flag, then TextValidator's pattern. Only when both pass is
	 * the spinner shown and the code requested. A bad number shakes the field and shows a toast.
	 */
	private void sendBindCode(){
		if (SettingRequestManager.isNetWork) {
			if(TextValidator.isValidPattern(phoneEdit.getText().toString())) {
				waitingDialog.show();
				requestManager.sendBindPhoneCode(phoneEdit.getText().toString(), TAG);
			} else {
				ShakeFeedback shakeFeedback = new ShakeFeedback(mActivity);
				shakeFeedback.shake(phoneEdit);
				// 228 is 0xE4, so messageArg is 0x61F7 (25079) and messageArg & 0xc is 4. The call
				// is decodeString(25079, 4, 1), a 7-character message.
				int messageArg = stringSeed | 0x6113;
				Toast.makeText(mActivity,
						decodeString(messageArg, messageArg & 0xc, STRING_DATA[1]),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			noNetworkDialog.show();
		}
	}

	private void initViews() {
		((RelativeLayout)mContentView.findViewById(R.id.setting_thirdbind_tologin)).setVisibility(View.VISIBLE);

		((TextView)mContentView.findViewById(R.id.setting_thirdbind_login)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Signs out before navigating, so either link leaves the account signed out.
				AccountManager.getInstance(mActivity).signOut();
				mFragmentManager.showFragment(FragmentRegistry.FragmentId.LOGIN, false, null, false);

			}});

		((TextView)mContentView.findViewById(R.id.setting_thirdbind_nologin)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AccountManager.getInstance(mActivity).signOut();
				mFragmentManager.showFragment(FragmentRegistry.FragmentId.HOME_MAIN_FRAGMENT, false, null, false);
			}});

		leftButtonLayout = (LinearLayout)mContentView.findViewById(R.id.titlebar_left_btn);
		// The title-bar back button is hidden on this screen.
		leftButtonLayout.setVisibility(View.GONE);

		bindButton = (Button)mContentView.findViewById(R.id.setting_bindphone_first_btn);
		bindButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendBindCode();
			}});

		titleView = ((TextView)mContentView.findViewById(R.id.titlebar_title));
		titleView.setText(mActivity.getResources().getString(R.string.account_setting_phone_bind));

		phoneInputView = (ClearEditView) mContentView.findViewById(R.id.setting_bindphone_first_cev);
		phoneEdit = phoneInputView.getEditText();
		// Caps input at 11 characters. DigitsKeyListener(false, true) accepts digits and a decimal
		// point but no sign.
		phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11)});
		phoneEdit.setKeyListener(new DigitsKeyListener(false, true));
		phoneEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only an exact length of 11 turns the button on. For example, 10 digits leave it
				// disabled with the button_circular background.
				if (!TextUtils.isEmpty(s.toString()) && 11 == s.length()) {
					bindButton.setEnabled(true);
					bindButton.setBackgroundResource(R.drawable.account_login_register_finish);
				} else {
					bindButton.setEnabled(false);
					bindButton.setBackgroundResource(R.drawable.button_circular);
				}
			}});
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
		// Dismisses both dialogs before the base class tears down, so neither stays attached to
		// the finishing activity.
		ViewUtils.dismissDialog(waitingDialog);
		ViewUtils.dismissDialog(noNetworkDialog);
		super.onDestroy();
	}

	@Override
	public boolean goBack() {
		// Hides the soft keyboard, then returns true in every case.
		ViewUtils.hideKeyboard(mActivity, phoneEdit);
		return true;
	}

	@Override
	public void doCleanMemory(int currentFragmentID) {

	}

	public BindPhoneFragment() {
		// Built here rather than in onLoadResources so that mHandler already exists when
		// setHandler receives it.
		mHandler = new Handler() {
			// Encoded table for the bundle keys.
			private final byte[] keyData = {28, -76, 87, 50, -4, 2, 10, 27, -12, 8, -8, 18, 3, -2, 5, 33, -19, -2, 6,
					14, 28, -34, 13, 16, 2, -8};
			private int keySeed = 67;

			public void handleMessage(Message msg) {
				// Any nonzero arg2 is handled as an error, whatever msg.what is. The toast shows
				// obj only when obj is a String, and null text otherwise.
				if (0 != msg.arg2) {
					ViewUtils.dismissDialog(waitingDialog);
					String errorMsg = null;
					if (msg.obj instanceof String) {
						errorMsg = (String) msg.obj;
					}
					Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
				} else {
					switch (msg.what) {
					case SettingRequestManager.HANDLER_EVENT_BIND_PHONE_GET_CODE_DATA_SUCCESSFUL:
						ViewUtils.dismissDialog(waitingDialog);
						ViewUtils.hideKeyboard(mActivity, phoneEdit);
						Bundle args = new Bundle();
						// keySeed 67 & 5 is 1, so this key is decodeBundleKey(1, 0, 1), 9
						// characters long. The phone key below is decodeBundleKey(0, 1, 0), 15
						// characters long.
						int sizeArg = keySeed & 5;
						int indexArg = sizeArg - 1;
						args.putInt(decodeBundleKey(sizeArg, indexArg, indexArg + 1).intern(), sourceType);
						args.putString(decodeBundleKey(0, 1, 0).intern(), phoneEdit.getText().toString());
						mFragmentManager.showFragment(FragmentRegistry.FragmentId.THIRDBINDPHONELASTFRAGMENT, false, args, false);
						break;

					case SettingRequestManager.HANDLER_EVENT_BIND_PHONE_GET_CODE_DATA_FAILED:
						ViewUtils.dismissDialog(waitingDialog);
						// Hands the failure payload to the request manager to report.
						requestManager.ReceiveMsg(msg.obj, mActivity);
						break;

					case SettingRequestManager.NETWORK_EXCEPTION:
						ViewUtils.dismissDialog(waitingDialog);
						Toast.makeText(mActivity,mActivity.getResources().getString(R.string.server_error_string), Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				}
			}

			// Rebuilds a bundle key from keyData.
			private String decodeBundleKey(int sizeArg, int indexArg, int valueArg) {
				// Length is 15 − 6·sizeArg, reading starts at keyData[indexArg·8 + 4], and the
				// first byte is valueArg·3 + 99. Each later byte is the previous byte minus
				// keyData[index], plus 5. For (1, 0, 1) this gives 9 bytes from 102, using
				// keyData[4..11]. String(bytes, 0) makes each char the byte's low eight bits.
				int length = 15 - sizeArg * 6;
				int index = indexArg * 8 + 4;
				byte[] data = keyData;
				int pos = 0;
				int value = valueArg * 3 + 99;
				byte[] out = new byte[length];
				if (data == null) {
					int previous = index;
					index++;
					value = previous + -length + 5;
				}
				while (true) {
					out[pos] = (byte) value;
					if (++pos == length) {
						return new String(out, 0);
					}
					byte step = data[index];
					index++;
					value = value + -step + 5;
				}
			}
		};
	}

	// Rebuilds a string from STRING_DATA.
	private static String decodeString(int valueArg, int sizeArg, int indexArg) {
		// First char is valueArg + 84, and the length is 27 − 5·sizeArg. Each later char is the
		// previous one minus STRING_DATA[index], plus 823, with index starting at indexArg + 5.
		// For example, sizeArg 4 gives 7 chars and sizeArg 5 gives 2.
		int value = valueArg + 84;
		int length = 27 - sizeArg * 5;
		short[] data = STRING_DATA;
		int pos = 0;
		int index = indexArg + 4;
		char[] out = new char[length];
		int last = length - 1;
		if (data == null) {
			value = last + -value + 823;
		}
		while (true) {
			index++;
			out[pos] = (char) value;
			if (pos++ == last) {
				// Returns an interned copy, so equal keys share one instance.
				return new String(out).intern();
			}
			value = value + -data[index] + 823;
		}
	}
}
