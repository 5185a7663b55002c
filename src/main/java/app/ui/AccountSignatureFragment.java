/*
 * Shows a screen where the user edits a signature of up to 30 characters and sends it to the
 * server. onLoadResources builds the network-error dialog, and initViews wires the title bar, the
 * waiting dialog and the edit field, which is prefilled from the cached user info. The confirm
 * button and the error dialog's retry button both call sendSignature. It shows the waiting dialog
 * and sends the request when AccountManager.isNetWork is true, and otherwise shows the error
 * dialog. Replies reach handleMessages, which closes the waiting dialog; on success it stores the
 * new text in the cached user info and opens the user info screen.
 */
package app.ui;

import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.FragmentRegistry.FragmentId;
import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.AccountRequestManager;
import lhzy.com.bluebee.m.account.MyBaseFragment;

public class AccountSignatureFragment extends MyBaseFragment{

	/**
	 * Only the low two bits are used, to build the arguments for the second button label of the
	 * network-error dialog; 253 & 3 gives 1.
	 */
	private static int decodeSeed = 253;
	private LinearLayout titleRightButton;
	private TextView titleRightText;
	
	private AccountRequestManager requestManager;
	private AccountManager accountManager;
	
	private ClearEditView signatureEditView;
	private EditText signatureEdit;
	private WaitingDialog networkErrorDialog;
	/**
	 * Package-private so handleMessages can reach it through the instance it is given; it stays
	 * null until initViews runs.
	 */
	WaitingDialog waitingDialog ;
	
	/**
	 * Must run before any send, because it creates networkErrorDialog and, through initViews,
	 * waitingDialog and signatureEdit, all of which sendSignature uses.
	 */
	@Override
	public void onLoadResources(ViewGroup basePanel) {
		mContentView = mInflater.inflate(R.layout.account_userinfo_signature, basePanel, false);
		accountManager = AccountManager.getInstance(mActivity);
		requestManager = AccountRequestManager.getInstance(mActivity);
		mMgr = requestManager;
		// Text-and-buttons dialog whose two button labels come from decodeString: the first from
		// all-zero arguments, the second from arguments derived from decodeSeed.
		networkErrorDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_TextBtn, null, 
				mActivity.getResources().getString(R.string.network_error), 0, decodeString(0, 0, 0).intern(), null, 
						decodeString(decodeSeed&3, (decodeSeed&3)-1, (decodeSeed&3)-1+1).intern());
		networkErrorDialog.setClickListener(new WaitingDialog.DialogClickListener() {

			@Override
			public void OnClick(int which, int clickCode) {
				switch (which) {
				case 1:
					// 左侧按钮,关闭弹框
					networkErrorDialog.dismiss();
					break;
				case 2:
					// 右侧按钮,重新发送请求
					sendSignature();
					break;
				default:
					break;
				}
			}
		});
		initViews();
	}
	
	private void sendSignature() {
		// The static network flag is read only at the moment of sending, not while the user types.
		if (AccountManager.isNetWork) {
			// 请求网络接口,成功->更新数据->打开个人中心
			waitingDialog.show();
			// Both branches send a request, so an empty field still sends an explicit empty string
			// rather than being skipped.
			if (!TextUtils.isEmpty(signatureEdit.getText().toString())) {
				// 可以发送请求
				requestManager.sendEditUserInfoSignatureRequest(signatureEdit.getText().toString());
			} else {
				requestManager.sendEditUserInfoSignatureRequest("");
			}
		} else {
			networkErrorDialog.show();
		}
	}

	private void initViews() {
		waitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		waitingDialog.setBackListener(new WaitingDialog.BackListener() {
			
			@Override
			public void BackEvent() {
				// 取消请求,关闭弹框
				requestManager.cancelRequestByTag(MyBaseFragment.TAG);
				waitingDialog.dismiss();
			}
		});
		TextView title = (TextView) mContentView.findViewById(R.id.titlebar_title);
		title.setText(R.string.account_userinfo_signature);
		titleRightButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_right_btn);
		titleRightText = (TextView) mContentView.findViewById(R.id.titlebar_right_textview);
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setTextColor(mActivity.getResources().getColor(R.color.white));
		titleRightText.setText(R.string.account_userinfo_confirm);
		titleRightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendSignature();
			}
		});
		LinearLayout backButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFragmentManager.goBack();
			}
		});
		signatureEditView = (ClearEditView) mContentView.findViewById(R.id.account_userinfo_signature_edt);
		signatureEditView.setCleanButtonVisible(false);
		signatureEdit = signatureEditView.getEditText();
		// LengthFilter truncates typed or pasted input at 30 characters.
		signatureEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		signatureEdit.setSingleLine(false);
		signatureEdit.setHorizontallyScrolling(false);
		signatureEdit.setGravity(Gravity.TOP);
		// Prefills only a non-empty signature; otherwise the field keeps its layout default.
		if (!TextUtils.isEmpty(accountManager.getUserInfo().getSignature())) {
			signatureEdit.setText(accountManager.getUserInfo().getSignature());
		}
		
	}

	@Override
	public boolean goBack() {
		ViewUtils.hideKeyboard(mActivity, signatureEdit);
		// Returns false after hiding the keyboard, so the back press is not consumed here;
		// DiscoveryFragment.goBack returns true when it does consume one.
		return false;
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
	public void doCleanMemory(int from) {

	}
	
	// 用统一的方法dismiss掉dialog
	@Override
	public void onDestroy() {
		// Both dialogs are closed here so neither stays on screen after the fragment goes.
		ViewUtils.dismissDialog(waitingDialog);
		ViewUtils.dismissDialog(networkErrorDialog);
		
		super.onDestroy();
	}
	
	// 处理请求返回的消息
	@Override
	public void handleMessages(MyBaseFragment instance,Message msg) {
		// Fields are read through the cast instance rather than through this.
		AccountSignatureFragment fragment = (AccountSignatureFragment) instance;
		// A nonzero arg2 is handled as an error whatever msg.what is; the toast shows msg.obj only
		// when it is a String, and shows null text otherwise.
		if(msg.arg2!=0)
		{
			ViewUtils.dismissDialog(fragment.waitingDialog);
			String result = null;
			if (msg.obj instanceof String) {
				result =  (String)msg.obj;
			}
			Toast.makeText(fragment.mActivity, result, Toast.LENGTH_SHORT).show();
			
			return;
		}
		switch (msg.what)
		{
		case AccountRequestManager.HANDLER_EVENT_USERINFOSIGNATURE_SUCCESSFUL:
			// 修改成功
			ViewUtils.dismissDialog(fragment.waitingDialog);
			// The cached signature is read from the edit field when the reply arrives, not from
			// the text that was sent.
			fragment.accountManager.getUserInfo().setSignature(fragment.signatureEdit.getText().toString());
			fragment.mFragmentManager.openFragment(FragmentId.USERINFO, true, null, false);
			
			break;
		case AccountRequestManager.HANDLER_EVENT_USERINFOSIGNATURE_FAILED:
			// 修改失败
			ViewUtils.dismissDialog(fragment.waitingDialog);

			// Failure details in msg.obj are passed to the request manager's ReceiveMsg together
			// with the activity.
			fragment.requestManager.ReceiveMsg(msg.obj,fragment.mActivity);

			break;
			
		case AccountRequestManager.NETWORK_EXCEPTION:
			// 服务器无响应
			ViewUtils.dismissDialog(fragment.waitingDialog);
			Toast.makeText(fragment.mActivity, fragment.mActivity.getResources().getString(R.string.server_error_string), Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Step table read by decodeString; each entry read is added to the running character value.
	 */
	private static final short[] encodedChars = { 92, 35, 77, 41, 4053, -4053 };

	// 解码内置字符串
	private static String decodeString(int offset, int lengthArg, int valueArg) {
		int index = 0;
		short[] data = encodedChars;
		int length = lengthArg * 4 + 2;
		int position = offset + 4;
		int value = valueArg * 15863 + 21462;
		char[] result = new char[length];
		if (data == null) {
			value = length + position++ + 2525;
		}
		while (true) {
			result[index++] = (char) value;
			if (index == length) {
				return new String(result);
			}
			short step = data[position];
			position++;
			value = value + step + 2525;
		}
	}
}
