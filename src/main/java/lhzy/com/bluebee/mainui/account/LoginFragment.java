/*
 * Runs the login screen, offering phone-and-password, QQ and WeChat sign-in through AccountManager
 * and QQControl. Each entry method first checks AccountManager.isNetWork. When offline it records
 * pendingAction and shows a dialog whose retry calls the same method again. Server replies arrive
 * as Messages on LoginHandler, which is registered with AccountManager in createView. On success
 * the handler either shows the screen named by the fragmentTag argument or goes back. WeChat
 * outcomes come through the static flags that onResume reads after WXEntryActivity returns. Text
 * watchers on both fields enable the login button only when the phone and the password are both
 * valid.
 */
package lhzy.com.bluebee.mainui.account;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.analytics.AnalyticsEvents;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.QQControl;
import lhzy.com.bluebee.m.account.SaveAccountInfo;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator.FragmentType;
import lhzy.com.bluebee.utils.KeyboardUtils;
import lhzy.com.bluebee.utils.ShakeEffecthelper;
import lhzy.com.bluebee.utils.StringUtils;
import lhzy.com.bluebee.widget.CleanEditView;
import lhzy.com.bluebee.widget.LoadingBar;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog.DialogStyle;
import lhzy.com.bluebee.wxapi.WXEntryActivity;

public class LoginFragment extends BaseFragment  {

	/**
	 * Argument key whose int value becomes fragmentTag, which decides where to go after a
	 * successful login.
	 */
	public static final String FRAGMENT_TAG_KEY = "fragmentTag";

	/**
	 * The fragmentTag value that sends a logged-in user to resume preview or resume management
	 * instead of a screen looked up by index.
	 */
	public static final int RESUME_FROM_TAG = 999;

	private IWXAPI wxApi;
	private CleanEditView userNameInput;
	private CleanEditView passwordInput;
	private LinearLayout backButton;
	private TextView titleText;
	private TextView rightTitleText;
	private EditText userNameEdit;
	private TextView resetPasswordText;
	private ImageView wechatButton;
	
	private ImageView qqButton;
	LoadingBar tipView;
	private Button loginButton;
	EditText passwordEdit;
	
	/**
	 * Message.what codes that LoginHandler dispatches on.
	 */
	public static final int LOGIN_SUCCESS = 1001;
	public static final int LOGIN_ERROR = 1002;
	
	public static final int LOGIN_RETRY = 1003;
	public static final int LOGIN_CANCEL = 1004;

	public static final int WECHAT_LOGIN_SUCCESS = 2001;
	public static final int WECHAT_LOGIN_FAILED = 2002;

	public static final int QQ_LOGIN_SUCCESS = 3001;
	/** 服务器异常 */
	public static final int SERVER_ERROR = 3002;
	public static final int QQ_SERVER_ERROR = 3003;
	private int fragmentTag;
	public static final String CLASS_NAME = LoginFragment.class.getName();

	/**
	 * These flags are static, so code outside this instance can set them before the fragment
	 * resumes. onResume clears each one after handling it.
	 */
	public static boolean wechatNotInstalled = false;
	public static boolean wechatLoginFailed = false;
	public static boolean wechatAuthPending;
	public static String wechatAuthCode;

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * 微信登录回调
	 */
	@Override
	public void onResume() {
		// Only the first true flag in this chain is handled on a resume. For example, if
		// wechatNotInstalled and wechatAuthPending are both true, the pending auth is left for the
		// next resume.
		if (wechatNotInstalled) {
			waitingDialog3.dismiss();
			Toast.makeText(activity, "您未安装过微信或微信版本过低，无法进行微信登录哦", Toast.LENGTH_SHORT).show();
			wechatNotInstalled = false;
			
		} else if (wechatLoginFailed) {
			waitingDialog3.dismiss();
			wechatLoginFailed = false;
		} else if (wechatAuthPending) {
			// With an auth code, the waiting dialog stays up while AccountManager exchanges the
			// code for a token. The result comes back to LoginHandler as a WeChat message.
			if (!TextUtils.isEmpty(wechatAuthCode)) {
				waitingDialog3.show();
				accountManager.sendWechatGetToken();
			}else{
				waitingDialog3.dismiss();
			}
			wechatAuthPending = false;
		}
		// super.onResume runs after the flags are handled, so the analytics page start comes last.
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void createView(ViewGroup container) {
		pageName = "LoginFragment";

		rootView = layoutInflater.inflate(R.layout.account_fragment_login, container, false);
		// A new handler is created for each view and registered with AccountManager further down.
		handler = new LoginHandler();

		handlerHolder = AccountManager.getInstance(activity);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		accountManager = AccountManager.getInstance(activity);
		waitingDialog3 = new LoadingDialog(activity,DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		waitingDialog3.setOnCancelListener(new LoadingDialog.OnWaitDialogCancellListener() {
			@Override
			public void onWaitDialogCancelled() {
			}
		});
		networkErrorDialog = new LoadingDialog(activity, DialogStyle.Dialog_TextBtn, null,
				activity.getResources().getString(R.string.network_error), 0, "取消", null, "重试");
		// When the callback reports false, the dialog closes and the action recorded in
		// pendingAction runs again. That action checks the network once more before sending
		// anything.
		networkErrorDialog.setNetworkCallback(new LoadingDialog.NetworkCallback() {
			@Override
			public void callback(boolean isOk) {
				if (isOk) {
					networkErrorDialog.dismiss();
				} else {
					networkErrorDialog.dismiss();
					// 重新登录请求
					switch (pendingAction) {
					case 0:
						doPhoneLogin();
						break;
					case 1:
						loginWithQQ();
						break;
					case 2:
						loginWithWechat();
						break;
					default:
						break;
					}
				}
			}
		});
		accountManager.setHandler(handler);
		saveAccountInfo = SaveAccountInfo.getInstance(activity);
		initQQ();
		initViews();
		// Must follow initViews, which assigns the userNameEdit that this call fills.
		loadSavedAccount();
		Bundle bundle = this.getArguments();// 获取Bundle对象
		if (bundle != null) {
			// fragmentTag stays 0 without arguments, and 0 makes a successful login simply go
			// back.
			fragmentTag = bundle.getInt(FRAGMENT_TAG_KEY);
		}
	}

	// QQ相关
	private void initQQ() {
		qqControl = new QQControl(activity,new QQControl.QQReceiverListener() {
			@Override
			public void onLogin(JSONObject jsonObject) {
				if (null != jsonObject) {
					// QQ_LOGIN_SUCCESS comes from the token reply, once the server has taken the login.
					try {
						// Any missing key throws JSONException. The exception is only printed, and
						// no token request is sent.
						String openId = jsonObject.getString(Constants.PARAM_OPEN_ID);
						String name = jsonObject.getString("nickname");
						String userpic = jsonObject.getString("figureurl_qq_2");

						// Appends a polite suffix to the nickname according to the gender field.
						// Any other gender value leaves the nickname unchanged.
						if ("男".equals(jsonObject.getString("gender"))) {
							name = name + "先生";
						} else if ("女".equals(jsonObject.getString("gender"))) {
							name = name + "女士";
						}

						accountManager.sendQQGetToken(openId, name, userpic);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results to QQControl before the base class so the QQ login flow receives its
		// activity result.
		qqControl.onActivityResult(requestCode, resultCode,data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * 获取保存的登录名
	 */
	private void loadSavedAccount() {
		SaveAccountInfo.getInstance(activity).loadAccounInfo();
		if (!TextUtils.isEmpty(SaveAccountInfo.getInstance(activity).getSaveUserName())) {
			userNameEdit.setText(SaveAccountInfo.getInstance(activity).getSaveUserName());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	// 0:手机登录 1:qq登录 2:微信登录
	int pendingAction;
	private SaveAccountInfo saveAccountInfo;
	private String phone;
	private String password;

	LoadingDialog waitingDialog3;
	AccountManager accountManager;

	final void doPhoneLogin() {
		if(AccountManager.isNetWork) {
			phone = userNameEdit.getText().toString();
			password = passwordEdit.getText().toString();
			// Only the phone format is checked here. The password is not validated on this path,
			// including when it runs as a network retry.
			if (StringUtils.isPhoneNumber(phone)) {
				KeyboardUtils.hideSoftInput(activity, passwordEdit);
				waitingDialog3.show();
				accountManager.sendPhoneLoginRequest(phone, password);
			} else {
				new ShakeEffecthelper(activity).shake(userNameEdit);
				Toast.makeText(activity, "手机号格式不对", Toast.LENGTH_SHORT).show();
			}
		}else{
			pendingAction = 0;
			networkErrorDialog.show();
		}
	}
	public void loginWithQQ() {
		if(AccountManager.isNetWork) {
			waitingDialog3.show();
			// The QQ profile arrives in the listener set up in initQQ, which then asks
			// AccountManager for a token.
			qqControl.login();
		}else{
			pendingAction = 1;
			networkErrorDialog.show();
		}
	}
	public void loginWithWechat() {
		if(AccountManager.isNetWork) {
			waitingDialog3.show();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Starts WXEntryActivity with isLogin set to true. The outcome is picked up from the
			// static WeChat flags in onResume.
			bundle.putBoolean("isLogin", true);
			intent.putExtras(bundle);
			intent.setClass(activity, WXEntryActivity.class);
			startActivity(intent);
		}else{
			pendingAction = 2;
			networkErrorDialog.show();
		}
	}

	private void initViews() {
		qqButton = (ImageView) rootView.findViewById(R.id.login_third_qq);
		qqButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginWithQQ();
			}
		});
		wechatButton = (ImageView) rootView.findViewById(R.id.login_third_wechat);
		wechatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginWithWechat();
			}
		});
		tipView = new LoadingBar(activity, 0);
		tipView.getRetryView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigator.switchFragment(FragmentType.GLOBAL, true,
						getActivity().getSupportFragmentManager(), true, false);
			}
		});
		loginButton = (Button) rootView.findViewById(R.id.login_btn);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doPhoneLogin();
			}
		});
		resetPasswordText = (TextView) rootView
				.findViewById(R.id.login_reset_password);
		resetPasswordText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigator.openFragment(FragmentType.getFragmentForResult());
			}
		});
		rightTitleText = (TextView) rootView
				.findViewById(R.id.titlebar_right_textview);
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setText(activity.getResources().getString(R.string.login_title_right));
		rightTitleText.setTextColor(activity.getResources().getColor(
				R.color.white));
		rightTitleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideSoftInput(activity, userNameEdit);
				navigator.openFragmentWithBundle(FragmentType.REGISTERFIRSTFRAGMENT, new Bundle());
			}
		});

		titleText = (TextView) rootView.findViewById(R.id.titlebar_title);
		titleText.setText(getResources().getString(R.string.login_btn));
		titleText.setTextColor(activity.getResources().getColor(R.color.white));
		
		userNameInput = (CleanEditView) rootView.findViewById(R.id.login_user_name);
		userNameInput.setClearable(false);
		userNameEdit = userNameInput.getEdit();
		
		// Caps the phone field at 11 characters. The key listener accepts digits and a decimal
		// point, with no sign.
		InputFilter[] filters = { new InputFilter.LengthFilter(11) };
		userNameEdit.setFilters(filters);
		userNameEdit.setKeyListener(new DigitsKeyListener(false, true)); // 限制输入类型
		userNameEdit.setHint(getResources().getString(R.string.login_edittext_phone_number_hint));
		userNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// A phone counts as valid only at exactly 11 characters that also pass
				// isPhoneNumber.
				if (s.length() == 11 && StringUtils.isPhoneNumber(s.toString())) {
					phoneValid = true;
				} else {
					phoneValid = false;
				}
				updateLoginButton();
			}

		});

		passwordInput = (CleanEditView) rootView.findViewById(R.id.login_password);
		passwordInput.setClearable(false);
		passwordInput.setPasswordMode(true);
		
		passwordEdit = passwordInput.getEdit();
		// Restricts the password to ASCII letters and digits.
		passwordEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ")); // 限制输入字符
		passwordEdit.setHint(activity.getResources().getString(R.string.login_edittext_password_hint));
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Lengths 6 to 16 inclusive are valid, so 5 gives false, 6 gives true and 17 gives
				// false.
				if (s.length() < 6 || s.length() > 16) {
					passwordValid = false;
				} else {
					passwordValid = true;
				}
				updateLoginButton();
			}

		});
		backButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	boolean phoneValid, passwordValid;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	final void updateLoginButton() {
		if (phoneValid && passwordValid) {
			loginButton.setBackgroundResource(R.drawable.account_login_register_finish);
			loginButton.setTextColor(activity.getResources().getColor(R.color.color_text_white));
			loginButton.setEnabled(true);
		} else {
			loginButton.setBackgroundResource(R.drawable.button_circular);
			loginButton.setTextColor(activity.getResources().getColor(R.color.color_text_white_60));
			loginButton.setEnabled(false);
		}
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

	/**
	 * Logs out any QQ session, hides the keyboard and pops this screen's entry if it is on top. It
	 * then shows the new top of the back stack and reports the press as handled.
	 */
	@Override
	public boolean onBackPressed() {
		Log.e("info", "1goBack-------------");
		if (qqControl!=null) {
			qqControl.logout();
		}
		KeyboardUtils.hideSoftInput(activity, userNameEdit);
		if (FragmentType.LOGIN == navigator.peekBackStack()) {
			navigator.popBackStack();
		}
		navigator.showFragment(navigator.peekBackStack(), true, null, false);
		return true;
	}

	@Override
	public void onLowMemoryLevel(int level) {
		
	}

	/**
	 * A nonzero arg2 marks an error reply. The waiting dialog is dismissed and a String obj is
	 * toasted, or null is toasted otherwise. Only replies with arg2 of 0 are dispatched on what.
	 */
	private class LoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg2 != 0) {
				waitingDialog3.dismiss();
				String errMsgString;
				if (msg.obj instanceof String) {
					errMsgString = (String) msg.obj;
				}else{
					errMsgString = null;
				}
				Toast.makeText(activity, errMsgString, Toast.LENGTH_SHORT).show();
			}else{
				super.handleMessage(msg);
				switch (msg.what) {
				case LOGIN_SUCCESS:
					waitingDialog3.dismiss();
					MobclickAgent.onEvent(activity, AnalyticsEvents.PHONE_LOGIN);
					
					Log.e("info", "----登录成功--------------");
					// Routes by fragmentTag. For example, 999 with a resume id of 0 shows
					// RESUMEMANAGE. Any other positive tag is mapped through
					// FragmentType.fromIndex, and 0 or less goes back.
					if (fragmentTag > 0) {
						if (fragmentTag == RESUME_FROM_TAG) {
							if (accountManager.getRsumeId() > 0) {
								navigator.showFragment(FragmentType.RESUMEPREVIEW, false, null, false);
							}else{
								navigator.showFragment(FragmentType.RESUMEMANAGE, false, null, false);
							}
						}else{
							navigator.showFragment(FragmentType.fromIndex(fragmentTag), false, null, true);
						}
					}else{
						navigator.goBack();
					}
					break;
				case LOGIN_ERROR:
					waitingDialog3.dismiss();
					// AccountManager turns the error payload into the message shown to the user.
					accountManager.ReceiveErrorMsg(msg.obj, activity);
					break;
				case WECHAT_LOGIN_SUCCESS:
					waitingDialog3.dismiss();
					MobclickAgent.onEvent(activity, AnalyticsEvents.WECHAT_LOGIN);
					
					Toast.makeText(activity, "使用微信账号登录成功", Toast.LENGTH_SHORT).show();
					if (fragmentTag > 0) {
						navigator.showFragment(FragmentType.fromIndex(fragmentTag), false, null, true);
					}else{
						navigator.goBack();
					}
					
					break;
					
				case WECHAT_LOGIN_FAILED:
					waitingDialog3.dismiss();
					Toast.makeText(activity, "微信登录失败", Toast.LENGTH_SHORT).show();
					break;
					
				case QQ_LOGIN_SUCCESS:
					waitingDialog3.dismiss();
					MobclickAgent.onEvent(activity, AnalyticsEvents.QQ_LOGIN);
					
					Toast.makeText(activity, "使用QQ登录成功", Toast.LENGTH_SHORT).show();
					if (fragmentTag > 0) {
						navigator.showFragment(FragmentType.fromIndex(fragmentTag), false, null, true);
					}else{
						navigator.goBack();
					}
					break;
					
				case QQ_SERVER_ERROR:
					waitingDialog3.dismiss();
					Toast.makeText(activity, "腾讯服务器异常", Toast.LENGTH_SHORT).show();
					break;
				case SERVER_ERROR:
					waitingDialog3.dismiss();
					Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
					break;
	
				// Reply code 404 is treated as a failed login that the user can retry.
				case 404:
					waitingDialog3.dismiss();
					Toast.makeText(activity, "登录失败，请重试",Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}
	}
	
	LoadingDialog networkErrorDialog;
	/**
	 * This field is static, so every instance shares one QQControl and onBackPressed null-checks
	 * it before logging out.
	 */
	public static QQControl qqControl;

	
}
