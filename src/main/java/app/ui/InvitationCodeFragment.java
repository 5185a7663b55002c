/*
 * Screen for entering an invitation code during registration. onLoadResources wires the views: the
 * title-bar back button is hidden, skip pops this fragment, tapping the invitation row opens
 * InvitationCodeFragment2 with a preset title and address, and confirm checks that the field is
 * not empty and then calls submitInvitationCode. Submitting shows a waiting dialog and asks
 * AccountRequestManager to check the code, or shows a retry dialog when offline. The answer
 * arrives later in handleMessages, which dismisses the waiting dialog, forwards the response and
 * pops the screen on success.
 */
package app.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.AccountRequestManager;
import lhzy.com.bluebee.m.account.MyBaseFragment;

/**
 * 输入邀请码界面
 */
public class InvitationCodeFragment extends MyBaseFragment {

	/**
	 * Source values for decode. Characters are running sums over consecutive entries.
	 */
	private static final short[] TEXT_TABLE = {23, -19, 117, 5, -4053, 4053};
	private static int textSeed = 252;

	private TextView titleView;
	private EditText codeInput;
	private Button yesButton;
	private Button noButton;
	private LinearLayout backButton;
	private LinearLayout invitationLayout;

	private String lastCode;
	private String inputCode;
	private AccountRequestManager requestManager;
	private AccountManager accountManager;

	WaitingDialog waitDialog;

	WaitingDialog networkErrorDialog;

	@Override
	public void onLoadResources(ViewGroup container) {
		mContentView = mInflater.inflate(R.layout.account_fill_invitation_code, container, false);
		accountManager = AccountManager.getInstance(mActivity);
		requestManager = AccountRequestManager.getInstance(mActivity);
		// The same manager instance is also stored in the inherited field mMgr.
		mMgr = AccountRequestManager.getInstance(mActivity);
		// 返回键
		backButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
		// Hidden because this screen offers no title-bar back. goBack also returns false.
		backButton.setVisibility(View.GONE);

		// title bar 上显示的名字
		titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
		titleView.setText(getResources().getString(R.string.register_invitation_code_title));
		titleView.setTextColor(mActivity.getResources().getColor(R.color.white));
		// 等待界面
		waitDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null,
				null, null);
		waitDialog.setBackListener(new WaitingDialog.DialogListener() {

			@Override
			public void BackEvent() {
				// Backing out of the waiting dialog cancels the pending check by this fragment's
				// TAG before closing the dialog.
				requestManager.cancelRequestByTag(TAG);
				waitDialog.dismiss();
			}
		});
		// 跳过按钮
		noButton = (Button) mContentView.findViewById(R.id.acccount_fill_invitation_code_no);
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skip leaves the screen without submitting anything.
				mFragmentManager.back();
			}
		});

		invitationLayout = (LinearLayout) mContentView.findViewById(R.id.account_register_ly_invitation_code);
		invitationLayout.setOnClickListener(new View.OnClickListener() {
			private static final short[] LAYOUT_TABLE = {99, -48, -120, 63, -2309, -2297, -2293, -2243, -2286, -2297,
					-2348, -2307, -2306, -2281, -2294, -2300, -2297, -2295, -2298, -2307, -2233, -2359, -2286, -2310,
					-2296, -2293, -2294, -2296, -2306, -2290, -2240, -2350, -2309, -2295, -2235, -2355, -2302, -2305,
					-2284, -2308, -2282, -2296, -2298, -2311, -2281, -2244, -2355, -2309, -2290, -2296, -2309, -2280,
					-2303, -2303, -2289, -2306, -2303, -1136, 2813, -7404, 7405};
			private static int layoutSeed = 209;

			@Override
			public void onClick(View v) {
				// Both setters are static, so they must run before switchFragment for the new
				// fragment to pick them up.
				InvitationCodeFragment2.setTitle(decodeLayoutText(53, 0, 0).intern());
				InvitationCodeFragment2.setUrl(decodeLayoutText(0, 18444, 14).intern());
				Bundle bundle = new Bundle();
				// Passes the int 1 under a decoded key.
				bundle.putInt(decodeLayoutText(46, 18445, 1).intern(), 1);
				mFragmentManager.switchFragment(FragmentRegistry.FragmentId.INVITATION_CODE_FRAGMENT, false, bundle,
						false);
			}

			/** 从 LAYOUT_TABLE 还原字符串 */
			private static String decodeLayoutText(int offset, int seed, int lengthKey) {
				// The length is lengthKey * 3 + 5, so lengthKey 1 gives 8 characters. The first
				// character is 36992 - 2 * seed. Each later one subtracts the next entry from
				// index offset + 4 onward, and then subtracts 2297.
				int length = lengthKey * 3 + 5;
				short[] table = LAYOUT_TABLE;
				int index = offset + 4;
				int pos = -1;
				int value = 36992 - seed * 2;
				char[] out = new char[length];
				int last = length - 1;
				if (table == null) {
					value = last + -index++ - 2297;
				}
				while (true) {
					pos++;
					out[pos] = (char) value;
					if (pos == last) {
						return new String(out);
					}
					short step = table[index];
					index++;
					value = value + -step - 2297;
				}
			}
		});
		// 确定提交按钮
		yesButton = (Button) mContentView.findViewById(R.id.acccount_fill_invitation_code_yes);
		yesButton.setOnClickListener(new View.OnClickListener() {
			private static final short[] BUTTON_TABLE = {99, 66, -43, 34, -14649, -3199, 14650, -2614, -6563};
			private static int buttonSeed = 117;

			@Override
			public void onClick(View v) {
				// 获取EditText中的数据
				inputCode = codeInput.getText().toString();
				// Empty input shakes the field and shows a decoded message, and no request is
				// sent.
				if (!TextUtils.isEmpty(inputCode)) {
					// 判断码是否正确
					submitInvitationCode();
				} else {
					new ShakeFeedback(mActivity).shake(codeInput);
					Toast.makeText(mActivity, decodeButtonText(0, 0, 0).intern(), Toast.LENGTH_SHORT).show();
				}

			}

			/** 从 BUTTON_TABLE 还原字符串 */
			private static String decodeButtonText(int lengthKey, int seed, int offset) {
				short[] table = BUTTON_TABLE;
				// The length is lengthKey * 2 + 6, and the first character is 35831 - 3 * seed.
				// Each later character adds the next entry, starting at 4 - offset * 4, plus 1453.
				// With all arguments 0, that is six characters reading entries 4 to 8.
				int index = 4 - offset * 4;
				int value = 35831 - seed * 3;
				int length = lengthKey * 2 + 6;
				int pos = 0;
				char[] out = new char[length];
				int last = length - 1;
				if (table == null) {
					index++;
					value = value + last + 1453;
				}
				while (true) {
					out[pos] = (char) value;
					if (pos == last) {
						return new String(out);
					}
					pos++;
					short step = table[index];
					index++;
					value = value + step + 1453;
				}
			}
		});
		// 用户邀请码
		codeInput = (EditText) mContentView.findViewById(R.id.account_register_input_invitation_code);
		
		// The dialog shows the network error text with two decoded button labels.
		networkErrorDialog = new WaitingDialog(
				mActivity,
				WaitingDialog.DialogType.Dialog_TextBtn,
				null,
				mActivity.getResources().getString(
						R.string.network_error), 0,
				decode(0, 1, 0).intern(),
				null,
				decode(1, 0, 0).intern());
		networkErrorDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {
			
			@Override
			public void OnClick(int buttonLeft, int buttonRight) {
				// Only the first argument is examined: 1 closes the dialog and 2 retries. A retry
				// checks the network flag again, so it can reopen this same dialog.
				switch(buttonLeft){
				case 1:
					networkErrorDialog.dismiss();
					break;
				case 2:
					submitInvitationCode();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 提交邀请码
	 */
	private void submitInvitationCode() {
		// The static network flag is read at each submit rather than cached.
		if(AccountManager.isNetWork){
			waitDialog.show();
			// The result arrives asynchronously in handleMessages. Until then, the waiting dialog
			// stays up unless back cancels it.
			requestManager.checkInvitationCode(inputCode);
		}else{
			networkErrorDialog.show();
		}
	}

	@Override
	public void onAnimationFinished() {
	}

	@Override
	public void onDestroy() {
		// Both dialogs are dismissed before the base teardown so no dialog window outlives the
		// fragment.
		ViewUtils.dismissDialog(waitDialog);
		ViewUtils.dismissDialog(networkErrorDialog);
		super.onDestroy();
	}

	@Override
	public void onFragmentShow() {
	}

	@Override
	public void onFragmentHide() {
	}

	@Override
	public boolean goBack() {
		return false;
	}

	@Override
	public void doCleanMemory(int level) {
	}

	@Override
	public void handleMessages(MyBaseFragment base, Message msg) {
		InvitationCodeFragment fragment = (InvitationCodeFragment) base;
		// A nonzero arg2 is treated as an error before msg.what is looked at. The toast shows
		// msg.obj only when it is a String.
		if (msg.arg2 != 0) {// 验证错误
			ViewUtils.dismissDialog(fragment.waitDialog);
			String detail = null;
			if (msg.obj instanceof String) {
				detail = (String) msg.obj;
			}
			Toast.makeText(fragment.mActivity, detail, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (msg.what) {
		case AccountRequestManager.HANDLER_EVENT_CHECK_INVITATION_CODE_SUCCESSFUL:// 提交了,会收到正确的回应
			ViewUtils.dismissDialog(fragment.waitDialog);
			// On success the response is forwarded and the screen is popped. On failure (below) it
			// is forwarded but the user stays to try again.
			fragment.requestManager.ReceiveMsg(msg.obj, fragment.mActivity);
			fragment.mFragmentManager.back();
			break;
		case AccountRequestManager.HANDLER_EVENT_CHECK_INVITATION_CODE_FAILED:// 提交了,会收到正确的回应error
			ViewUtils.dismissDialog(fragment.waitDialog);
			fragment.requestManager.ReceiveMsg(msg.obj, fragment.mActivity);
			break;
		case AccountRequestManager.NETWORK_EXCEPTION:
			ViewUtils.dismissDialog(fragment.waitDialog);
			Toast.makeText(fragment.mActivity, fragment.mActivity.getResources().getString(R.string.server_error_string), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/** 从 TEXT_TABLE 还原字符串 */
	private static String decode(int seed, int offset, int lengthKey) {
		// The length is lengthKey * 4 + 2, and the first character is seed * 15863 + 21462,
		// truncated to 16 bits. Each later character subtracts table[5 - offset] onward and adds
		// 2525. For example, decode(0, 1, 0) gives two characters and reads only entry 4.
		short[] table = TEXT_TABLE;
		int index = 5 - offset;
		int value = seed * 15863 + 21462;
		int pos = 0;
		int length = lengthKey * 4 + 2;
		char[] out = new char[length];
		if (table == null) {
			value = index++ + -value + 2525;
		}
		while (true) {
			out[pos++] = (char) value;
			if (pos == length) {
				return new String(out);
			}
			short step = table[index];
			index++;
			value = value + -step + 2525;
		}
	}

}
