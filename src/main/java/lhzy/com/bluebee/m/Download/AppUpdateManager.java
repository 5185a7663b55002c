/*
 * Checks a server for a newer app version and drives the update dialogs and the apk download from
 * the reply, as one process-wide instance. sendCheckVersion sends a GET through RequestManager.
 * responseReceived decrypts the reply with AesCipher, parses ResultBean and CheckVersion into
 * UpdateDialogParams, and posts outcome messages to mHandler, which closes the waiting dialog and
 * shows toasts. doUpdate then either resumes a background download or hands the parameters to
 * AppUpdateDialogHelper. Later network-change, progress and download-finished callbacks read the
 * shared fields mDialogParams, isForceShow, isNeedTip and mHasChenckUpdate, so a check must
 * complete before they can act on a version.
 */
package lhzy.com.bluebee.m.Download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.CheckVersion;
import lhzy.com.bluebee.main.MainActivity;

import app.ui.AesCipher;
import app.ui.AppStorage;
import app.ui.BaseSaveable;
import app.ui.EventKeys;
import app.ui.FragmentRegistry;
import app.ui.JsonUtils;
import app.ui.NetworkUtils;
import app.ui.RequestManager;
import app.ui.FileUtils;
import app.ui.WaitingDialog;
import app.ui.MetaDataReader;

/**
 * 应用程序更新
 */
public class AppUpdateManager extends BaseSaveable implements
		MainActivity.ConnectionListener, AppDownloadHelper.ProgressListener,
		AppDownloadHelper.FinishedListener,
		AppUpdateDialogHelper.DownloadListener {
	/** 检测版本更新 */
	public static final int RESPONSE_EVENT_CHECK_VERSION = 600001;
	/**
	 * Handler event ids are BASEEVENT plus 1 to 4, so 600001 to 600004; the first equals
	 * RESPONSE_EVENT_CHECK_VERSION numerically, but one is a request code and the other a
	 * Message.what, so they never meet.
	 */
	private static final int BASEEVENT = 600000;
	/** 获取版本数据成功 */
	public static final int HANDLER_EVENT_CHECK_VERSION_DATA_SUCCESSFUL = BASEEVENT + 1;
	/** 获取版本数据失败 */
	public static final int HANDLER_EVENT_CHECK_VERSION_DATA_FAILED = BASEEVENT + 2;
	/** 提示签退 */
	public static final int MIAN_HANDLER_PREPARE_FINISH = BASEEVENT + 3;
	/** 关闭主activity */
	public static final int MAIN_HANDLER_FINISH = BASEEVENT + 4;
	/** 更新apk时，网络异常 */
	public static final int NETWORK_EXCEPTION = 404;
	public static final String UPDATE_SAVE_DIR = "/installationpackage";
	public static final String UPDATE_SAVE_NAME = "bluebee.apk";
	public static final String TAG = AppUpdateManager.class.getName();
	/**
	 * Read only by decodeString, where each call walks a run of consecutive entries starting just
	 * after its start argument.
	 */
	private static final short[] encodedTable = { 66, -3, 121, 119, 762, 796, 770, 773, 776, 776, 786, 822, 790, 779, 764, 779, 806,
			752, 791, 782, 760, 794, 767, 780, 779, 788, 781, 762, 790, 773, 780, 806, 746, 798, 760, 778, 781, 827,
			742, 786, 766, 786, 781, 822, 775, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 767, 780, 779, 788,
			781, 762, 790, 773, 780, 806, 746, 798, 760, 778, 781, 827, 742, 786, 766, 786, 781, 822, 775, 779, 779,
			779, 779, 779, 779, 779, 779, 809, -20258, 360, 22235, -19168, -15975, 787, 765, 779, 797, 773, 781, 3623,
			375, -384, -3664, 5181, -16931, -26126, 793, 782, 776, 826, -25628, 7030, 1014, 186, -6139, 8290, -15975,
			-28086, 779, 779, 779, 779, 779, 779, 779, 779, 809, -8922, 9315, 1103, 26749, 779, 779, 779, 779, 779, 779,
			779, 779, -23536, -1538, 1921, -4703, 31781, 1068, 13452, 1103, 6641, -1876, -446, -723, -4703, 31751, 779,
			779, 779, 779, 779, 779, 779, 779, -20677, 809, 2288, -15975, -28056, 1184, -25600, -23515, -723, -4703,
			31751, 779, 779, 779, 779, 779, 779, 779, 779, -19140, -1759, -11594, 9866, 6268, 21063, 792, 765, 782, 780,
			780, 774, 793, 798, 760, 781, 777, 775, 766, 796, 780, 830, 770, 767, 780, 779, 788, 781, 762, 790, 773,
			780, 806, 746, 798, 760, 778, 781, 827, 742, 786, 766, 786, 781, 822, 775, 779, 779, 779, 779, 779, 779,
			779, 779, 809, -31782, 896, 7226, 2488, 767, 780, 779, 788, 781, 762, 790, 773, 780, 806, 746, 798, 760,
			778, 781, 827, 742, 786, 766, 786, 781, 822, 775, 779, 779, 779, 779, 779, 779, 779, 779, 809, -19354,
			20825, 793, 782, 776, 852, -19168, -15975, 792, 765, 782, 780, 780, 774, 793, 798, 760, 781, 777, 775, 766,
			796, 780, 847, 753, 805, 743, 750, 760, 798, 844, 706, 769, 862, 733, 772, 756, 779, 855, 778, 779, 779,
			697, 769, 770, 795, 782, 776, 779, 834, 728, 764, 784, 774, 787, 770, 721, 774, 774, 778, 798, 768, 779,
			790, 760, 790, 773, 780, 777, 794, 777, 771, 789, 773, 781, 783, 790, 760, 793, 770, 776, 784, 779, 779,
			710, 762, 796, 770, 773, 837, -10518, -27971, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779,
			779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779,
			779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 779, 794, 779, 779, 779, 779, 779, 710, 792, 765, 782,
			780, 780, 774, 793, 798, 760, 781, 777, 775, 766, 796, 780, 847, 729, 760, 765, 862, 737, 738, 783, 780,
			857, 728, 746, 781, 788, 774, 786, 850, 769, 779, 779, 763, 792, 765, 782, 780, 780, 774, 793, 798, 760,
			781, 777, 775, 766, 796, 780, 829, 771, 774, 786, 766, 779, 788, 772 };
	/**
	 * Created on the first showWaitingDialog call and reused for every later check.
	 */
	private WaitingDialog waitingDialog;
	// 是否强制显示更新对话框
	private boolean isForceShow = false;
	/**
	 * Rebuilt from each successful check reply and null until one arrives; connectionStatusChange
	 * and onAppDownloadFinsihed read it to learn the update type, URL and version.
	 */
	UpdateDialogParams mDialogParams = null;
	/** 是否已检查过更新 */
	public boolean mHasChenckUpdate = false;
	/**
	 * Overwritten by every sendCheckVersion call, even one that sends nothing, and decides whether
	 * errors from the reply are toasted.
	 */
	public boolean isNeedTip = false;

	private Context mContext;
	private String savePath;
	private String fileName;
	private static volatile AppUpdateManager mInstance = null;
	private RequestManager mVolleyHttpManager;
	public static boolean isNetWork = true;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the instance, so
	 * getInstance must first be called on a thread with a looper, normally the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = null;
			// Error messages from responseReceived carry the error code in arg2 and leave what at
			// 0; with isNeedTip false they fall to the switch, where no case matches 0, so silent
			// checks drop errors quietly.
			if (0 != msg.arg2 && isNeedTip) {
				if (msg.obj instanceof String)
					result = msg.obj != null ? (String) msg.obj : null;
				dismissWaitingDialog();
				Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
			} else
				switch (msg.what) {
				case HANDLER_EVENT_CHECK_VERSION_DATA_SUCCESSFUL:
					dismissWaitingDialog();
					break;
				case HANDLER_EVENT_CHECK_VERSION_DATA_FAILED:
					dismissWaitingDialog();
					if (isNeedTip) {
						ReceiveMsg(msg.obj, mContext);
					}
					break;
				case NETWORK_EXCEPTION:
					dismissWaitingDialog();
					if (isNeedTip) {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.server_error_string),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case MIAN_HANDLER_PREPARE_FINISH:
					Toast.makeText(mContext,
							mContext.getString(R.string.sign_out_prompt),
							Toast.LENGTH_SHORT).show();
					break;
				case MAIN_HANDLER_FINISH:
					((Activity) mContext).finish();
					break;
				}
		}
	};

	/**
	 * The context of the first caller is kept for the life of the instance and is used for
	 * resources, dialogs and toasts.
	 */
	private AppUpdateManager(Context context) {
		this.mContext = context;
		MainActivity.addConnectionListener(this);
		// The download directory is the app data dir plus a suffix from decodeString; savePath and
		// fileName are reused for every download, md5 write and install.
		savePath = FileUtils.getAppDataDir(mContext)
				+ decodeString(321, AppUpdateManager.decodeKey | 0x19, AppUpdateManager.decodeKey | 0x9965);
		fileName = decodeString(308, 36, 39220);
		mVolleyHttpManager = RequestManager.getInstance(context);
		// Gives the dialog helper this class's handler, so messages it posts are handled by the
		// switch above.
		AppUpdateDialogHelper.getInstance(mContext).setHandler(mHandler);
		AppDownloadHelper.getInstance(mContext).setAppDownloadFinishedListener(
				this);
		AppDownloadHelper.getInstance(mContext)
				.setAppDownloadProgressListener(this);
		AccountManager.addUserOB(new UserStatusObserver());
	}

	/**
	 * Double-checked locking on the volatile mInstance; only the first caller's context is used,
	 * and later contexts are ignored.
	 */
	public static AppUpdateManager getInstance(Context context) {

		if (mInstance == null) {
			syncInit(context);
		}
		return mInstance;
	}

	private static synchronized void syncInit(Context context) {// 保证多线程安全
		if (mInstance == null) {
			mInstance = new AppUpdateManager(context);
		}
	}

	private void showWaitingDialog() {
		if (null == waitingDialog) {
			waitingDialog = new WaitingDialog(
					mContext,
					WaitingDialog.DialogStyle.Dialog_OnlyWaiting,
					null,
					null,
					0,
					null,
					null,
					null);
			// A back press both closes the dialog and cancels every request tagged TAG, which
			// includes any version check in flight.
			waitingDialog.setBackListener(new WaitingDialog.BackListener() {

				@Override
				public void BackEvent() {
					waitingDialog.dismiss();
					mVolleyHttpManager.cancelByTag(TAG);
				}
			});
		}
		waitingDialog.show();
	}

	private void dismissWaitingDialog() {
		if (waitingDialog != null) {
			waitingDialog.dismiss(); // dismiss a dialog that not showing is
										// OK.
		}
	}

	/**
	 * 检测版本更新
	 * 
	 * @param isNeedTip
	 *            true表示需要提示，false表示已检查过则不再请求
	 */
	public void sendCheckVersion(boolean isNeedTip) {
		this.isNeedTip = isNeedTip;
		// sendCheckVersion(true) always sends; sendCheckVersion(false) sends only while no update
		// has been processed yet, so silent checks stop after the first doUpdate.
		if (isNeedTip ||  !mHasChenckUpdate) {
			// Kept until the reply arrives, where it picks tip mode 1 for user-started checks and
			// 0 for silent ones.
			isForceShow = isNeedTip;
			if (isNeedTip) {
				showWaitingDialog();
			}
			// The query body is a JSON object of key/value pairs: a decoded key with the manifest
			// metadata value, and a second decoded key with a decoded value.
			String body = JsonUtils.toJsonFromPairs(decodeString(461,40,decodeKey | 0x9931), MetaDataReader
					.readMetaData(mContext),
					decodeString(340, decodeKey | 0x25, decodeKey | 0x9924), decodeString(-encodedTable[1], decodeKey | 0x2c, 39269));

			// The reply comes back through responseReceived with RESPONSE_EVENT_CHECK_VERSION as
			// its request code; the TAG lets cancelByTag drop it.
			this.mVolleyHttpManager.sendGetWithQuery(
					EventKeys.endpointString020, body, RESPONSE_EVENT_CHECK_VERSION, this,
					TAG);

		} else {
			AppStorage.logWarn(decodeString(9,decodeKey | 0x24, 39221), decodeString(160, AppUpdateManager.decodeKey | 0x18, AppUpdateManager.decodeKey-2));
		}
	}

	public void sendCheckVersionOnNetChanged() {
		// 如果当前处于引导页，或无窗口情况下不检查版本更新
		if (!FragmentRegistry.getInstance().getCurrentFragment()
				.equals(FragmentRegistry.FragmentId.GUIDEPAGEFRAGMENT)
				&& !FragmentRegistry.getInstance().getCurrentFragment()
						.equals(FragmentRegistry.FragmentId.NOFRAGMENT)) {
			// Always silent, so the waiting dialog never shows and errors are not toasted from
			// this path.
			sendCheckVersion(false);
		}
	}

	/**
	 * Handles a request result in stages: transport errors first, then the special codes 58 and 13
	 * for MainActivity, then the version data itself.
	 */
	@Override
	public void responseReceived(int error, final int requestCode,
			Object response) {
		if (response != null) {
			AppStorage.logWarn(decodeString(AppUpdateManager.decodeKey |0x13c, AppUpdateManager.decodeKey | 0x29, 39213), decodeString(AppUpdateManager.decodeKey|0x161, AppUpdateManager.decodeKey-2, (AppUpdateManager.decodeKey-2)|0x35c7)
					+ response.toString() + decodeString(AppUpdateManager.decodeKey-3,AppUpdateManager.decodeKey-3 &0x2a,39217) + requestCode);
		}
		// A non-zero error never reaches the parsing below; it is turned into a toast text and
		// posted, and mDialogParams is left unchanged.
		if (0 != error) {
			String msg;
			if (null != mHandler) {
				String defaultTips = mContext.getResources().getString(
						R.string.network_error_string);
				// Error codes 1 to 6 pick a specific message; any other non-zero code keeps the
				// network_error_string default.
				switch (error) {
				case 1:
					defaultTips = mContext.getResources().getString(
							R.string.authorization_error_string);
					break;
				case 2:
					defaultTips = mContext.getResources().getString(
							R.string.network_error_string);
					break;
				case 3:
					defaultTips = mContext.getResources().getString(
							R.string.network_connection_error_string);
					break;
				case 4:
					defaultTips = mContext.getResources().getString(
							R.string.network_error_string);
					break;
				case 5:
					defaultTips = mContext.getResources().getString(
							R.string.server_error_string);
					break;
				case 6:
					defaultTips = mContext.getResources().getString(
							R.string.request_timeout_error_string);
					break;
				}
				msg = defaultTips;
				// what stays 0 from Message.obtain, so the handler's arg2 branch is the only one
				// that can use this message; arg1 is not read there.
				Message m = Message.obtain();
				m.arg2 = error;
				m.obj = msg;
				m.arg1 = requestCode;
				mHandler.sendMessage(m);
			}
			return;
		}
		long code = -1L;
		mContext.getResources().getString(R.string.network_error_string);
		String result = (String) response;
		AppStorage.logWarn(decodeString(48, 44, 39269), decodeString(180, 29, 39204) + result
				+ decodeString(decodeKey | 0x159, decodeKey | 0x24, 0x9950 | (decodeKey | 0x24)) + requestCode);
		String decrypted = "";
		// Decryption is attempted only for a non-empty body; otherwise decrypted stays an empty
		// string.
		if (result != null && result.length() > 0) {
			decrypted = AesCipher.decrypt(result);
		}
		AppStorage.logWarn(decodeString(48, 44, 39269), decodeString(444, 29, 39204) + decrypted
				+ decodeString(decodeKey | 0x159, decodeKey | 0x24, 0x9950 | (decodeKey | 0x24)) + requestCode);
		ResultBean bean = JsonUtils.fromJson(decrypted, ResultBean.class);
		if (bean != null) {
			code = bean.getCode();
			bean.getCodemsg();
			bean.getData();
			bean.getStamp();
		}
		// code stays -1 when parsing fails. Code 58 and code 13 are handed to MainActivity and
		// stop here; with any other context, code 58 falls through to normal handling.
		if (code == 58L) {
			if (mContext instanceof MainActivity) {
				((MainActivity) mContext).onResultCode58();
				return;
			}
		} else if (code == 13L && mContext instanceof MainActivity) {
			((MainActivity) mContext).onResultCode13();
			return;
		}
		// A null response with error 0 is only logged; no handler message is posted for it.
		if (response == null) {
			AppStorage.logWarn(decodeString(decodeKey | 0x13c, decodeKey | 0x29, 39213), decodeString(273, decodeKey | 9, 39204));
			return;
		}
		AppStorage.logDebug(decodeString(401, -encodedTable[1], decodeKey | 0x9958) + (String) response);
		switch (requestCode) {
		case RESPONSE_EVENT_CHECK_VERSION: {
			// The body is decrypted and parsed again here, separately from the bean above.
			ResultBean resultBean = JsonUtils.fromJson(AesCipher.decrypt((String) response), ResultBean.class);
			if (resultBean != null) {
				AppStorage.logWarn(decodeString(decodeKey | 0x13c, decodeKey | 0x29, 39213),
						decodeString(93, decodeKey | 0x29, decodeKey | 0x274c) + resultBean.toString());
			}
			if (resultBean != null) {
				// The data field is serialized back to JSON and parsed as CheckVersion to turn it
				// into that type.
				String data = JsonUtils.toJson(resultBean.getData());
				if (data != null) {
					CheckVersion checkVersion = JsonUtils.fromJson(data, CheckVersion.class);
					if (checkVersion != null) {
						// isForceShow is cleared once used, so a later silent reply gets tip mode
						// 0 even if no new user check starts.
						if (isForceShow) {
							isForceShow = false;
							mDialogParams = buildDialogParams(checkVersion, fileName, savePath,
									AppDownloadHelper.getInstance(mContext).getApkVerion(),
									AppDownloadHelper.getInstance(mContext).getApkMd5(), 1);
						} else {
							mDialogParams = buildDialogParams(checkVersion, fileName, savePath,
									AppDownloadHelper.getInstance(mContext).getApkVerion(),
									AppDownloadHelper.getInstance(mContext).getApkMd5(), 0);
						}
					}
					// Code 0 counts as success: the success message closes the waiting dialog,
					// then doUpdate acts on mDialogParams; any other code posts the server's
					// codemsg as a failure.
					if (resultBean.getCode() == 0L) {
						if (mHandler != null) {
							sendMsg(HANDLER_EVENT_CHECK_VERSION_DATA_SUCCESSFUL, resultBean.getCodemsg());
							if (mDialogParams != null) {
								doUpdate(mDialogParams);
							}
						}
					} else if (mHandler != null) {
						sendMsg(HANDLER_EVENT_CHECK_VERSION_DATA_FAILED, resultBean.getCodemsg());
					}
					return;
				}
				// Reached when the data field serializes to null; the NETWORK_EXCEPTION message
				// closes the waiting dialog and toasts only when isNeedTip is set.
				if (mHandler != null) {
					mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Toasts the message when obj is a non-empty String; otherwise, for example a null obj or "",
	 * it shows the download_network_exception text.
	 */
	public void ReceiveMsg(Object obj, Context context) {
		String result = null;
		if (obj instanceof String)
			result = (String) obj;
		if (!TextUtils.isEmpty(result)) {
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					context,
					mContext.getResources().getString(
							R.string.download_network_exception),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called by MainActivity on connectivity changes; a lost connection may close the progress
	 * dialog, and any other status tries to restart or resume the download described by
	 * mDialogParams.
	 */
	@Override
	public void connectionStatusChange(NetworkUtils.ConnectionStatus status) {
		AppStorage.logWarn(decodeString(9, decodeKey | 0x24, 39221), decodeString(17,15, decodeKey | 0x9931)
				+ status);
		if (NetworkUtils.ConnectionStatus.Connection_Lost == status) {
			AppStorage.logWarn(decodeString(9, decodeKey | 0x24, 39221), decodeString(197, decodeKey | 8, decodeKey | 0x9931));
			if (null == mHandler) {
				return;
			}
			// The download helper's tip flag is cleared inside the posted runnable, so the
			// lost-connection toast shows once until that flag is set again.
			if (AppDownloadHelper.getInstance(mContext).isTip()) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.download_network_error),
								Toast.LENGTH_SHORT).show();
						// For update type 2 with an existing progress dialog, the dialog stays
						// open; showOrDismissDialog(1, ...) is the call the finish handler uses to
						// close dialogs.
						if (mDialogParams == null
								|| 2 != mDialogParams.getUpdateType()
								|| null == AppUpdateDialogHelper.getInstance(
										mContext)
										.getmDownloadProgressBarDialog()) {
							AppUpdateDialogHelper.getInstance(mContext)
									.showOrDismissDialog(
											1,
											AppUpdateDialogHelper.getInstance(
													mContext)
													.getmDownloadProgressBarDialog());
						}

						AppDownloadHelper.getInstance(mContext).setTip(false);

					}
				});
			}
		} else {
			// For update type 2 with its progress dialog visible, the stop flag is raised and the
			// download is started again into that dialog.
			if (mDialogParams != null
					&& 2 == mDialogParams.getUpdateType()
					&& null != AppUpdateDialogHelper.getInstance(mContext)
							.getmDownloadProgressBarDialog()
					&& AppUpdateDialogHelper.getInstance(mContext)
							.getmDownloadProgressBarDialog().isShowing()) {
				AppDownloadHelper.getInstance(mContext).setDownloadStopFlag(
						true);
				AppDownloadHelper.getInstance(mContext).downloadApp(
						mDialogParams.getDownloadUrl(), savePath, fileName,
						mDialogParams.getVersion());
			}
			// For update type 1 on a silent check, already prompted today and with the apk
			// incomplete, the download resumes in background mode.
			if (mDialogParams != null
					&& 1 == mDialogParams.getUpdateType()
					&& !isForceShow
					&& AppUpdateDialogHelper.getInstance(mContext)
							.isTadayAlreadyTip()
					&& !AppDownloadHelper.getInstance(mContext)
							.getApkDownloadCompleteState()) {
				AppUpdateDialogHelper.getInstance(mContext)
						.setBackgroundDownlaod(true);
				AppDownloadHelper.getInstance(mContext).setDownloadStopFlag(
						true);
				// With wifi-only download, a visible progress dialog gets a foreground
				// downloadApp; otherwise stillDowmloadOnCancle continues without the dialog.
				if (AppDownloadHelper.getInstance(mContext)
						.isOnlyWifiDownload()) {
					if (AppUpdateDialogHelper.getInstance(mContext)
							.getmDownloadProgressBarDialog() != null
							&& AppUpdateDialogHelper
									.getInstance(mContext)
									.getmDownloadProgressBarDialog()
									.isShowing()) {
						AppStorage.logWarn(decodeString(9, decodeKey | 0x24, 39221), decodeString(decodeKey | 0x30,9,decodeKey | 0x9931));
						AppDownloadHelper.getInstance(mContext)
								.downloadApp(mDialogParams.getDownloadUrl(),
										savePath, fileName,
										mDialogParams.getVersion());
					} else {
						AppStorage.logWarn(decodeString(9, decodeKey | 0x24, 39221), decodeString(233,decodeKey  + 4, decodeKey | 0x9931));
						AppDownloadHelper.getInstance(mContext)
								.stillDowmloadOnCancle(mDialogParams.getDownloadUrl(),
										savePath, fileName,
										mDialogParams.getVersion());
					}

				} else {
					// Without the wifi-only setting, the download restarts only if the dialog
					// helper reports it was stopped on wifi.
					if (AppUpdateDialogHelper.getInstance(mContext)
							.isStopedOnWifi()) {
						AppDownloadHelper.getInstance(mContext)
								.downloadApp(mDialogParams.getDownloadUrl(),
										savePath, fileName,
										mDialogParams.getVersion());
					}
				}
			}

			// With no network, wifi-only download set and the progress dialog present but hidden,
			// the download is told to stop.
			if (!NetworkUtils.isNetworkAvailable(mContext)
					&& AppDownloadHelper.getInstance(mContext)
							.isOnlyWifiDownload()
					&& AppUpdateDialogHelper.getInstance(mContext)
							.getmDownloadProgressBarDialog() != null
					&& !AppUpdateDialogHelper.getInstance(mContext)
							.getmDownloadProgressBarDialog().isShowing()) {
				AppDownloadHelper.getInstance(mContext).setDownloadStopFlag(
						true);
				AppStorage.logWarn(decodeString(9, decodeKey | 0x24, 39221), decodeString(96,21,decodeKey | 0x478d));
			}
		}
	}

	/**
	 * Nothing is persisted for this class.
	 */
	@Override
	public void save() {
	}

	/**
	 * The passed handler is ignored; mHandler always stays the one built in this class.
	 */
	@Override
	public void setHandler(Handler h) {
	}

	@Override
	public void onAppDownloadFinsihed() {
		// The md5 is written from the saved file at savePath/fileName, the same path the download
		// helper was given.
		AppDownloadHelper.getInstance(mContext).writeApkMd5(
				savePath + File.separator + fileName);
		// The install path joins a decoded prefix, savePath, a decoded separator and fileName.
		String filePath = decodeString(-encodedTable[1], 40, 39216) + savePath
				+ decodeString(-encodedTable[1], decodeKey| 0x2c, decodeKey | 0x9965) + fileName;
		// 下载完成取消对话框
		AppUpdateDialogHelper
				.getInstance(mContext)
				.showOrDismissDialog(
						1,
						AppUpdateDialogHelper.getInstance(mContext)
								.getmCancelDownloadDialog());
		AppUpdateDialogHelper
				.getInstance(mContext)
				.showOrDismissDialog(
						1,
						AppUpdateDialogHelper.getInstance(mContext)
								.getmDownloadProgressBarDialog());
		// 不在VOIP窗口时安装apk
		if (!FragmentRegistry
				.getInstance()
				.getCurrentFragment()
				.equals(FragmentRegistry.FragmentId.VOIP_CALL_FRAGMENT)
				&& !FragmentRegistry.getInstance().getCurrentFragment()
						.equals(FragmentRegistry.FragmentId.VOIP_MAIN_FRAGMENT)) {
			// If no check has built mDialogParams, the install uses update type 1.
			AppUpdateDialogHelper.getInstance(mContext).apkInstall(
					mContext,
					filePath,
					mDialogParams != null ? mDialogParams.getUpdateType()
							: 1);
		}
	}

	@Override
	public void onAppDownloadProgress(final int progress) {
		// Progress is applied only while the progress dialog is showing; the update goes through
		// mHandler so setProgress runs on the handler's thread.
		if (AppUpdateDialogHelper.getInstance(mContext)
				.getmDownloadProgressBarDialog() != null
				&& AppUpdateDialogHelper.getInstance(mContext)
						.getmDownloadProgressBarDialog().isShowing()) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					AppUpdateDialogHelper.getInstance(mContext)
							.getmDownloadProgressBarDialog()
							.setProgress(progress);
				}
			});
		}
	}

	/**
	 * Combines the server's CheckVersion (content, URL, force flag as update type, version) with
	 * the local apk version and md5 from the download helper; flage becomes the tip mode, 1 for
	 * user-started checks and 0 for silent ones.
	 */
	private UpdateDialogParams buildDialogParams(CheckVersion checkVersion,
			String filename, String savepath, String verion, String md5,
			int flage) {
		UpdateDialogParams dialogParams = new UpdateDialogParams();
		dialogParams.setContent(checkVersion.getContent());
		dialogParams.setFileName(filename);
		dialogParams.setSavePath(savepath);
		dialogParams.setDownloadUrl(checkVersion.getUrl());
		dialogParams.setUpdateType(checkVersion.getForce());
		dialogParams.setVersion(checkVersion.getVersion());
		dialogParams.setLocalVersion(verion);
		dialogParams.setTipMode(flage);
		dialogParams.setMd5(md5);
		return dialogParams;
	}

	/**
	 * On LOGIN_FAIL, closes the waiting dialog and cancels any version check still tagged TAG.
	 */
	class UserStatusObserver implements AccountManager.UserStatusChanged {
		private UserStatusObserver() {
		}

		@Override
		public void userStatusChanged(AccountManager.LoginStatus status) {
			if(status == AccountManager.LoginStatus.LOGIN_FAIL){
				dismissWaitingDialog();
				mVolleyHttpManager.cancelByTag(TAG);
			}
		}
	}

	/**
	 * 处理版本更新消息
	 * 
	 * @param mBuildDialogParams
	 */
	private synchronized void doUpdate(UpdateDialogParams mBuildDialogParams) {
		if (mBuildDialogParams == null)
			return;
		// A silent result is acted on once: after the first doUpdate, tip-mode-0 params return
		// here with no dialog and no download.
		if (0 == mBuildDialogParams.getTipMode() && mHasChenckUpdate)
			return;
		// Registers this instance as the dialog helper's button listener before any dialog is
		// shown.
		AppUpdateDialogHelper.getInstance(mContext)
				.setOnDialogButtonClickedLisenter(this);
		// Example: update type 1, silent check, already prompted today, apk incomplete; the
		// download resumes in the background, using the URL and version stored in the download
		// helper rather than those in the new params.
		if (1 == mBuildDialogParams.getUpdateType()
				&& 0 == mBuildDialogParams.getTipMode()
				&& AppUpdateDialogHelper.getInstance(mContext)
						.isTadayAlreadyTip()
				&& !AppDownloadHelper.getInstance(mContext)
						.getApkDownloadCompleteState()) {
			AppStorage.logWarn(decodeString(9,decodeKey | 0x24, 39221), decodeString(decodeKey | 0x88, 24, decodeKey - 2));
			AppUpdateDialogHelper.getInstance(mContext).setBackgroundDownlaod(
					true);
			AppDownloadHelper.getInstance(mContext).stillDowmloadOnCancle(
					AppDownloadHelper.getInstance(mContext).getApkDownloadUrl(),
					savePath, fileName,
					AppDownloadHelper.getInstance(mContext).getApkVerion());
		} else {
			AppStorage.logWarn(decodeString(9,decodeKey | 0x24, 39221), decodeString(encodedTable[2], 29,decodeKey | 0x372d));
			AppUpdateDialogHelper.getInstance(mContext).setBackgroundDownlaod(
					false);
			AppUpdateDialogHelper.getInstance(mContext).doUpdateAffairs(
					mBuildDialogParams);
		}
		// Set on both branches, so later silent checks stop in sendCheckVersion.
		mHasChenckUpdate = true;
	}

	/**
	 * The text goes both into obj, which the handler reads, and into a Bundle under a decoded key;
	 * arg2 stays 0, so the handler takes its switch path.
	 */
	private void sendMsg(int t, String m) {
		if (mHandler != null) {
			Message msg = Message.obtain();
			Bundle b = new Bundle();
			b.putString(decodeString(AppUpdateManager.decodeKey |0x55, 40, 39209), m);
			msg.what = t;
			msg.obj = m;
			msg.setData(b);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Type 0 starts a foreground download and returns false; type 1 returns the result of the
	 * background stillDowmloadOnCancle call; any other type does nothing and returns false.
	 */
	@Override
	public boolean startDownload(int type, String apkDownloadUrl,
			String filePath, String fileName, String version) {
		// 下载apk
		if (0 == type) {
			AppDownloadHelper.getInstance(mContext).downloadApp(
					apkDownloadUrl, filePath, fileName, version);
		} else if (1 == type) {
			return AppDownloadHelper.getInstance(mContext)
					.stillDowmloadOnCancle(apkDownloadUrl, filePath, fileName,
							version);
		}
		return false;
	}

	@Override
	public void stopDownload() {
		// Only raises the helper's stop flag; the download helper decides when the transfer ends.
		AppDownloadHelper.getInstance(mContext).setDownloadStopFlag(true);
	}

	/**
	 * Static fields initialize in textual order before any instance exists, so constructor and
	 * method calls always see this as 2; call sites fold it into arguments, e.g. decodeKey | 0x24
	 * is 38 and decodeKey - 2 is 0.
	 */
	private static int decodeKey = 2;

	// 从encodedTable中解码字符串常量
	private static String decodeString(int start, int length, int key) {
		// Output length is 47 - length, which must be at least 1; a length of 47 or more fails at
		// chars[0]. The first char is 39318 - key, and each next char is the previous value minus
		// table[position] plus 779.
		int value = 39318 - key;
		int index = 0;
		int count = 47 - length;
		// position is bumped before each read, so a result of count chars reads table[start + 5]
		// through table[start + 3 + count]; e.g. count 3 reads start + 5 and start + 6, and the
		// range must stay inside encodedTable.
		int position = start + 4;
		short[] table = encodedTable;
		char[] chars = new char[count];
		int last = count - 1;
		if (table == null) {
			value = value + -last + 779;
		}
		while (true) {
			chars[index] = (char) value;
			position++;
			if (index == last) {
				// Interning makes repeated calls with the same arguments return the same String
				// instance.
				return new String(chars).intern();
			}
			index++;
			value = value + -table[position] + 779;
		}
	}
}
