/*
 * Decides whether and how to prompt for an app update and drives the chain of dialogs that
 * follows. One shared instance, obtained through getInstance, holds the current Context, the
 * Handler used to post UI work and send back-press messages, and the dialogs it builds.
 * doUpdateAffairs is the entry point: it may limit prompts to once per day using a date string
 * kept in SharedPreferences. It then either offers to install an already downloaded file whose
 * digest matches, or shows a normal or forced update dialog. Downloading itself is delegated to a
 * DownloadListener the caller sets, and setHandler must be called before the update dialog can
 * appear.
 */
package lhzy.com.bluebee.m.Download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lhzy.com.bluebee.R;

import app.ui.DateTimeUtils;
import app.ui.NetworkUtils;
import app.ui.UpdateDialog;
import app.ui.WaitingDialog;

public class AppUpdateDialogHelper {

	/**
	 * Lazily created in syncInit; volatile so a thread that sees it non-null also sees the
	 * constructed object.
	 */
	private static volatile AppUpdateDialogHelper mInstance = null;
	/**
	 * Re-read on every getInstance call, so it always belongs to the most recently passed Context.
	 */
	private static SharedPreferences mShared = null;
	public static final String KEY_FIRSTENTER = "isFirstEnter";
	private SharedPreferences.Editor editor;
	private Context mContext;
	private Handler mHandler;
	private UpdateDialog aUpdateDialog;
	private UpdateDialog aInstallDialog;
	private WaitingDialog mDownloadProgressBarDialog;
	private WaitingDialog mCancelDownloadDialog;
	/**
	 * Holds whatever the listener's startDownload returned when a download was moved to mode 1,
	 * and is forced to false when a download starts in the foreground with the progress dialog.
	 */
	private boolean isBackgroundDownlaod = false;
	/**
	 * Read only when the progress dialog is shown, so that it resumes at the last value; nothing
	 * in this class writes it.
	 */
	public int mProgress;
	/**
	 * Counts back presses on the forced-update and install dialogs. The first press sends message
	 * 600003 and the second sends 600004; resetTimer sets it back to 0 three seconds after the
	 * first press.
	 */
	private int m_LeaveTime = 0;
	/**
	 * True while a resetTimer thread is sleeping, so repeated presses in that window do not start
	 * more threads.
	 */
	boolean m_StartResetTimer = false;
	private DownloadListener onDialogButtonClickedLisenter;
	/**
	 * Set true when a Wi-Fi foreground download starts. Set false only when the user cancels and
	 * the listener did not take the download to the background.
	 */
	private boolean isStopedOnWifi = true;

	public boolean isBackgroundDownlaod() {
		return isBackgroundDownlaod;
	}

	public void setBackgroundDownlaod(boolean isBackgroundDownlaod) {
		this.isBackgroundDownlaod = isBackgroundDownlaod;
	}

	public void setOnDialogButtonClickedLisenter(
			DownloadListener onDialogButtonClickedLisenter) {
		this.onDialogButtonClickedLisenter = onDialogButtonClickedLisenter;
	}

	public WaitingDialog getmDownloadProgressBarDialog() {
		return mDownloadProgressBarDialog;
	}

	public WaitingDialog getmCancelDownloadDialog() {
		return mCancelDownloadDialog;
	}

	public UpdateDialog getaUpdateDialog() {
		return aUpdateDialog;
	}

	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public boolean isStopedOnWifi() {
		return isStopedOnWifi;
	}

	private AppUpdateDialogHelper(Context context) {
		mContext = context;
	}

	/**
	 * Every call rebinds the singleton to the given Context when it differs. The progress dialog
	 * was built on the old Context, so it is dropped and the next show call rebuilds it; the other
	 * dialogs are rebuilt on every show anyway.
	 */
	public static AppUpdateDialogHelper getInstance(Context context) {
		mShared = getShared(context);
		if (mInstance == null) {
			syncInit(context);
		}
		if (mInstance.mContext != context) {
			mInstance.mContext = context;
			mInstance.mDownloadProgressBarDialog = null;
		}

		return mInstance;
	}

	private static SharedPreferences getShared(Context context) {
		// The preference file name comes from decodeString. MODE_MULTI_PROCESS makes Android
		// reload the file when it is fetched, so values written by another process are seen.
		return context.getSharedPreferences(
				decodeString(-keyBytes[24], keyBytes[3], keyBytes[23]), Context.MODE_MULTI_PROCESS);
	}

	/**
	 * 是否首次进入(安装后第一次启动，显示引导页)
	 */
	public static boolean isFirstEnter(Context context) {
		// Defaults to true when the key was never written, so a fresh install reports its first
		// entry.
		return getShared(context).getBoolean(KEY_FIRSTENTER, true);
	}

	public static void setFirstEnter(Context context, boolean firstEnter) {
		getShared(context).edit().putBoolean(KEY_FIRSTENTER, firstEnter).commit();
	}

	/**
	 * Second null check inside the lock keeps two racing first calls from creating two instances.
	 */
	private static synchronized void syncInit(Context context) {
		if (mInstance == null) {
			mInstance = new AppUpdateDialogHelper(context);
		}
	}

	/**
	 * Tip mode 0 prompts at most once per day, and tip mode 1 prompts every time. Any other mode,
	 * or a null info, does nothing.
	 */
	public void doUpdateAffairs(final UpdateDialogParams info) {
		if (null == info) {
			return;
		}

		if (0 == info.getTipMode()) {
			EverydayTip(info);
		} else if (1 == info.getTipMode()) {
			updateOperation(info);
		}

	}

	/**
	 * Update type 2 bypasses the daily limit and is shown on every call. For other types, today's
	 * date is stored after updateOperation runs, even when updateOperation returned early on a
	 * missing name or path, which still uses up the day's prompt.
	 */
	private void EverydayTip(UpdateDialogParams info) {
		if(info.getUpdateType() != 2){
			if (isTadayAlreadyTip() == false) {

				updateOperation(info);
				writeInTime();
			}
		}else{
			updateOperation(info);
		}


	}

	/**
	 * Returns false when no date was ever stored. Otherwise it parses the stored string with the
	 * same pattern writeInTime formats with and compares it to the current day.
	 */
	public boolean isTadayAlreadyTip() {
		if (TextUtils.isEmpty(getOperationDataString())) {
			return false;
		}

		Date today = new Date();
		Date strDate = null;
		SimpleDateFormat formatter = new SimpleDateFormat(
				decodeString(keyBytes[31], -keyBytes[33], keyBytes[23]));

		try {
			strDate = formatter.parse(getOperationDataString());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (DateTimeUtils.isSameDay(today, strDate)) {
			return true;
		}

		return false;
	}

	private void writeInTime() {
		Date currentDate = new Date();
		// Must use the same pattern as isTadayAlreadyTip, or the stored date could no longer be
		// parsed back.
		SimpleDateFormat formatter = new SimpleDateFormat(decodeString(keyBytes[31],-keyBytes[33],keyBytes[23]));
		String formatString = formatter.format(currentDate);

		putOperationDataString(formatString);
	}

	/**
	 * 简单的存储一个String的值
	 * 
	 * @param str
	 */
	public void putOperationDataString(String str) {
		if (null == mShared) {
			return;
		}

		editor = mShared.edit();
		// commit writes synchronously, so the date is on disk before the method returns.
		editor.putString(decodeString(keyBytes[17],keyBytes[17]|65,-keyBytes[33]), str);
		editor.commit();
	}

	/**
	 * 获取存储的日期字符串
	 */
	public String getOperationDataString() {
		if (null == mShared) {
			return "";
		}

		editor = mShared.edit();
		// Returns an empty string when the preferences are missing or the key is absent, which
		// isTadayAlreadyTip treats as never tipped.
		return mShared.getString(decodeString(keyBytes[17],keyBytes[17]|65,-keyBytes[33]),"");
	}

	/*
	 * 作用：执行更新操作 操作内容：
	 * 1.检测文件是否存在 2.验证 MD5 是否相同 3.如果文件已存在，并且MD5值相同，弹出
	 * 提示对话框，点击安装之后调用安装函数（调用apkInstall）
	 * 
	 * 否则弹出更新提示对话框
	 */
	private void updateOperation(UpdateDialogParams info) {
		if (null == info || TextUtils.isEmpty(info.getFileName()) || TextUtils.isEmpty(info.getSavePath())) {
			return;
		}

		// Full path of the expected download; it must match the savePath and fileName the listener
		// was given in startDownload.
		File file = new File(info.getSavePath() + File.separator + info.getFileName());

		// An install prompt needs all four checks to pass: the offered version equals the local
		// version, an expected digest is present, the file exists, and its computed hex digest
		// equals the expected one. Failing any of them, such as a partly downloaded file, leads to
		// the update dialog so the file is fetched again.
		if (isAlreadyDownload(info)
				&& !TextUtils.isEmpty(info.getMd5())
				&& file.exists()
				&& info.getMd5().equals(getMd5ByFile(file))) {
			showInstallDialog(info);
		} else {
			showUpdateDialog(info);
		}
	}

	/*
	 * 作用 ：显示更新提示框
	 * 参数范围：type 1表示普通更新，2表示强制更新
	 */
	private void showUpdateDialog(final UpdateDialogParams info) {
		// Without a Handler nothing is shown. Posting through it makes dialog creation run on the
		// Handler's thread even when this is called from elsewhere.
		if (mHandler == null || info == null || TextUtils.isEmpty(info.getDownloadUrl())
				|| TextUtils.isEmpty(info.getContent())
				|| TextUtils.isEmpty(info.getVersion())) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Update type 1 gets the dismissible dialog and type 2 the forced one; other types
				// show nothing.
				if (1 == info.getUpdateType()) {
					showNormalUpdateDialog(info);
				} else if (2 == info.getUpdateType() && info.getDownloadUrl() != null) {
					showForceUpdateDialog(info);
				}
			}
		});

	}

	private void showInstallDialog(final UpdateDialogParams info) {
		if (info == null || TextUtils.isEmpty(info.getDownloadUrl())
				|| TextUtils.isEmpty(info.getContent())
				|| TextUtils.isEmpty(info.getVersion())) {
			return;
		}
		// Unlike the update dialogs, this one is built and shown directly on the calling thread,
		// without going through mHandler.
		aInstallDialog = new UpdateDialog(
				mContext,
				mContext.getResources().getString(R.string.download_dialog_title)
						+ info.getVersion(), info.getContent(),
				0);
		// A forced update hides the cancel button, so the user can only install or press back.
		if (2 == info.getUpdateType()) {
			aInstallDialog.getCancelView().setVisibility(View.GONE);
		}
		aInstallDialog.setOnChoiceListener(new UpdateDialog.ChoiceListener(){
			private final byte[] choiceKeyBytes = {34, 84, 121, -47, 23, 23, 13, -23,9,20};
			private int choiceKeyOffset = 123;
			@Override
			public void onChoice(int type, int which) {
				// Choice type 1 installs only in tip mode 0; every other choice always installs.
				// Either way, the path handed to apkInstall is a prefix from decodeLocal, the save
				// path, a separator piece from decodeLocal, and the file name.
				if (type == 1) {
					aInstallDialog.dismiss();
					if (0 == info.getTipMode()) {
						apkInstall(mContext,decodeLocal(0,1,-1).intern()  + info.getSavePath() + decodeLocal(choiceKeyOffset&5,(choiceKeyOffset&5) - 1,((choiceKeyOffset&5) - 1) - 1).intern() + info.getFileName(),info.getUpdateType());
					}
				} else {
					aInstallDialog.dismiss();
					apkInstall(mContext,decodeLocal(0,1,-1).intern()  + info.getSavePath() + decodeLocal(choiceKeyOffset&5,(choiceKeyOffset&5) - 1,((choiceKeyOffset&5) - 1) - 1).intern() + info.getFileName(),info.getUpdateType());
				}

			}
			// 解码内置字符串
			private String decodeLocal(int i,int k,int j){
				byte[] choiceKeyBytes1 = choiceKeyBytes;
				int i1 =47+k*55;
				int index = 0;
				int len = 7-6*i;
				int temp = (j+4)&Integer.MAX_VALUE;
				byte[] ds = new byte[len];
				int end = len - 1;
				if ((choiceKeyBytes1) == null) {
					i1 = end + temp - 20;
				}
				while (true) {
					temp = (temp+1)&Integer.MAX_VALUE;
					ds[index] = (byte)i1;
					if (index == end) {
						// The high byte 0 maps each byte straight to a char, so only values 0 to
						// 255 come through unchanged.
						return new String(ds, 0);
					}
					index = (index+1)&Integer.MAX_VALUE;
					i1 = (i1+(choiceKeyBytes1[temp]-20));
				}
			}
			
		});
		aInstallDialog.setOnBackListener(new UpdateDialog.BackListener() {

			@Override
			public void onBack() {
				// Example: back at 0 s counts 1 and sends 600003, back again at 2 s counts 2 and
				// sends 600004. A press after the 3-second reset starts again at 1.
				m_LeaveTime++;
				if (m_LeaveTime == 1) {
					mHandler.sendEmptyMessage(600003);
				} else if (m_LeaveTime == 2) {
					mHandler.sendEmptyMessage(600004);

				}

				if (m_StartResetTimer == false) {
					resetTimer();
				}
			}
		});
		aInstallDialog.show();
	}

	/*
	 * 作用 ：显示普通更新提示框
	 */
	public void showNormalUpdateDialog(final UpdateDialogParams info) {
		// Reused across calls while the Context is unchanged; getInstance nulls it when the
		// Context changes.
		if(null == mDownloadProgressBarDialog){
			mDownloadProgressBarDialog = new WaitingDialog(mContext,WaitingDialog.DialogType.Dialog_ProgressBar, 
					mContext.getResources().getString(R.string.download_progressbar_txt), 
					null,
					0, 
					null, 
					null,
					null);
		}
		mCancelDownloadDialog = new WaitingDialog(mContext,WaitingDialog.DialogType.Dialog_TextBtn,
				null,
				mContext.getResources().getString(R.string.download_cancledialog_txt),
				0,
				mContext.getResources().getString(R.string.download_cancledialog_txt_no),
				null,
				mContext.getResources().getString(R.string.download_cancledialog_txt_yes));
		
		aUpdateDialog = new UpdateDialog(
				mContext,
				mContext.getResources().getString(R.string.download_dialog_title)
						+ info.getVersion(), info.getContent(),
				0);
		// Pressing back here does not abandon the update. It asks the listener to download in mode
		// 1 and records whether that took effect.
		aUpdateDialog.setOnBackListener(new UpdateDialog.BackListener() {
			@Override
			public void onBack() {
				if (null != onDialogButtonClickedLisenter) {
					isBackgroundDownlaod = onDialogButtonClickedLisenter
							.startDownload(1, info.getDownloadUrl(),
									info.getSavePath(), info.getFileName(),
									info.getVersion());
				}

				aUpdateDialog.dismiss();
			}
		});
		aUpdateDialog.setOnChoiceListener(new UpdateDialog.ChoiceListener() {

			@Override
			public void onChoice(int type, int which) {
				// Choice type 1 behaves like back: dismiss and start in mode 1. The other choice
				// starts a mode 0 download with the progress dialog, but only on Wi-Fi. Otherwise
				// a toast is posted and the dialog stays open.
				if (type == 1) {
					aUpdateDialog.dismiss();
					if (null != onDialogButtonClickedLisenter) {
						isBackgroundDownlaod = onDialogButtonClickedLisenter
								.startDownload(1, info.getDownloadUrl(),
										info.getSavePath(), info.getFileName(),
										info.getVersion());
					}
				} else {
				 
					if(NetworkUtils.isWifiConnected(mContext)){
						aUpdateDialog.dismiss();
						mDownloadProgressBarDialog.show();
						isStopedOnWifi = true;
						
						isBackgroundDownlaod = false;
						if (null != onDialogButtonClickedLisenter) {
							onDialogButtonClickedLisenter
									.startDownload(0, info.getDownloadUrl(),
											info.getSavePath(), info.getFileName(),
											info.getVersion());
						}

						// Seeds the bar with the last known progress, which matters when a
						// download from an earlier prompt is still running.
						mDownloadProgressBarDialog.setProgress(mProgress);
					}else{

						mHandler.post(new Runnable() {
							public void run() {
								Toast.makeText(
										mContext, 
										mContext.getResources().getString(R.string.download_network_error),
										Toast.LENGTH_SHORT).show();
							}
							
						});
					}

				}
			}

		});
		
		// Back on the progress dialog does not stop anything; it swaps to the confirm-cancel
		// dialog.
		mDownloadProgressBarDialog.setOnBackListener(new WaitingDialog.DialogListener(){
			@Override
			public void BackEvent() {
				mDownloadProgressBarDialog.dismiss();
				// 回到取消下载提示框
				mCancelDownloadDialog.show();
			}
		});
		
		// Empty handler, so back does not close the cancel dialog; only its buttons do.
		mCancelDownloadDialog.setOnBackListener(new WaitingDialog.DialogListener() {
            public void BackEvent() {
            }
        });
		
		mCancelDownloadDialog.setOnDialogClickListener(new WaitingDialog.DialogClickListener() {
			@Override
			public void OnClick(int index, int which) {
				// Continue resumes the progress view only on Wi-Fi; off Wi-Fi the click does
				// nothing and the dialog stays up.
				if (index == 1) {
					// 继续下载
					if(NetworkUtils.isWifiConnected(mContext)){
						mCancelDownloadDialog.dismiss();
						mDownloadProgressBarDialog.show();
						mDownloadProgressBarDialog.setProgress(mProgress);
					}
				} else {
					// 取消下载
					mCancelDownloadDialog.dismiss();
					if (null != onDialogButtonClickedLisenter) {
						// Cancel first tries to move the download to mode 1. The download is
						// stopped only when the listener returns false.
						isBackgroundDownlaod = onDialogButtonClickedLisenter
								.startDownload(1, info.getDownloadUrl(),
										info.getSavePath(), info.getFileName(),
										info.getVersion());
					}

					if (!isBackgroundDownlaod) {
						isStopedOnWifi = false;
						if (null != onDialogButtonClickedLisenter) {
							onDialogButtonClickedLisenter.stopDownload();
						}
					}
				}
			}
		});

		aUpdateDialog.show();
	}
	
	/***
	 * 作用：显示强制更新界面，操作逻辑类似于普通更新
	 * 输入参数
	 * @param info
	 */
	public void showForceUpdateDialog(final UpdateDialogParams info){
		
		if(null == mDownloadProgressBarDialog){
			mDownloadProgressBarDialog = new WaitingDialog(mContext,WaitingDialog.DialogType.Dialog_ProgressBar, 
					mContext.getResources().getString(R.string.download_progressbar_txt), 
					null,
					0, 
					null, 
					null,
					null);
		}

		aUpdateDialog = new UpdateDialog(
				mContext,
				mContext.getResources().getString(R.string.download_dialog_title)
						+ info.getVersion(), info.getContent(),
				0);

		// With cancel hidden, the forced dialog can only download, exit through choice type 1, or
		// count back presses.
		aUpdateDialog.getCancelView().setVisibility(View.GONE);

		aUpdateDialog.setOnChoiceListener(new UpdateDialog.ChoiceListener() {
			@Override
			public void onChoice(int type, int which) {
				if (type == 1) {
					((Activity) mContext).finish();
				} else {
					if(NetworkUtils.isWifiConnected(mContext)){
						aUpdateDialog.dismiss();
						mDownloadProgressBarDialog.show();
						
						isBackgroundDownlaod = false;
						if (onDialogButtonClickedLisenter != null) {
							onDialogButtonClickedLisenter
									.startDownload(0, info.getDownloadUrl(),
											info.getSavePath(), info.getFileName(),
											info.getVersion());
						}

						mDownloadProgressBarDialog.setProgress(mProgress);
					}else{

						mHandler.post(new Runnable() {
							public void run() {
								Toast.makeText(
										mContext, 
										mContext.getResources().getString(R.string.download_network_error),
										Toast.LENGTH_SHORT).show();
							}
							
						});
					}

				}
			}

		});
		
		// On the forced path, a second back press within the reset window stops the download
		// before sending 600004, so the download cannot be left running in the background.
		mDownloadProgressBarDialog.setOnBackListener(new WaitingDialog.DialogListener() {
			@Override
			public void BackEvent() 
			{
				m_LeaveTime++;
				if (m_LeaveTime == 1) 
				{
					mHandler.sendEmptyMessage(600003);
				} 
				else if (m_LeaveTime == 2) 
				{
					if (onDialogButtonClickedLisenter != null) 
					{
						onDialogButtonClickedLisenter.stopDownload();
					}
					mHandler.sendEmptyMessage(600004);
				}

				if (m_StartResetTimer == false) {
					resetTimer();
				}

			}
		});	

		// Same counting as the progress dialog, but no download is running yet, so nothing is
		// stopped.
		aUpdateDialog.setOnBackListener(new UpdateDialog.BackListener() {
			@Override
			public void onBack() {
				m_LeaveTime++;
				if (m_LeaveTime == 1) {
					mHandler.sendEmptyMessage(600003);
				} else if (m_LeaveTime == 2) {
					mHandler.sendEmptyMessage(600004);
				}

				if (m_StartResetTimer == false) {
					resetTimer();
				}

			}
		});
		
		aUpdateDialog.show();
	}

	private boolean isAlreadyDownload(UpdateDialogParams info) {

		// The check passes only when the offered version, trimmed, is non-empty and equals the
		// locally recorded version, trimmed.
		return (null != info)
				&& !TextUtils.isEmpty(info.getVersion().trim())
				&& info.getVersion().trim().equals(info.getLocalVersion().trim());
	}

	/*
	 * 作用：安装APK文件 输入参数 ：1.mContext 2.文件存储的路径 3.更新方式 type
	 */
	public void apkInstall(Context mContext, String filePath, int type) {
		Intent intent = new Intent();
		intent.setAction(decodeString(-keyBytes[24],keyBytes[31],keyBytes[31]|23));
		// Required because mContext may be a non-Activity Context, and Android rejects starting an
		// activity from one without a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.parse(filePath);
		// Both the intent action and the MIME type come from decodeString, so changing the table
		// or these arguments changes what is launched.
		intent.setDataAndType(uri,decodeString(-
				keyBytes[24],-keyBytes[24]|41,((-
						keyBytes[24]|41)&244)));
		mContext.startActivity(intent);
		// Update type 2 kills this process right after launching the installer, so control does
		// not return to the caller.
		if (type == 2) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private void resetTimer() {
		// Runs on a background-priority thread that sleeps three seconds, then zeroes the
		// back-press count, giving the user that long to press back a second time.
		Thread resetTimerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// 设置线程的优先级
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				m_StartResetTimer = true;
				try {
					Thread.sleep(3000);
					m_LeaveTime = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				m_StartResetTimer = false;
			}
		});
		resetTimerThread.start();
	}

	/**
	 * Posts the action to mHandler's thread: 0 shows the dialog, 1 dismisses it, and any other
	 * value does nothing. It is a no-op while either mHandler or dialog is null.
	 */
	public void showOrDismissDialog(final int which, final Dialog dialog) {
		if (mHandler == null || dialog == null) {
			return;
		}

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (0 == which) {
					dialog.show();
				} else if (1 == which) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Table read sequentially by decodeString. Each entry is added, minus 2, to the previous
	 * output byte, so changing one entry shifts every later byte of each string that reads past
	 * it.
	 */
	private static final byte[] keyBytes = {
		88,95,37,56,12,-43,37,11,3,3
		,-45,43,8,-13,15,-7,-13,4,2,14
		,8,-5,-3,7,-6,11,17,2,-2,-1
		,-4,0,21,-9,8,1,-61,73,-6,-8
		,-52,53,15,-8,16,-1,-4,-3,-52,68
		,-13,4,10,-8,8,0,-54,54,19,-13
		,7,3,15,-15,2,2,2,-74,34,2
		,-30,57,2,15,-8,16,-1,-4,-3,-52
		,61,7,8,-13,11,8,-68,53,4,19
		,-9,8,1,-62,42,-11,-2,20};
private static int keyOffset = 40;
	// 解码内置字符串
	private static String decodeString(int seed, int cc, int len) {
		byte[] keyBytes1 = keyBytes;
		int i = 121 - 4 * seed;
		int index = 0;
		int start = 73 - cc;
		int end = len + 3;
		byte[] ds = new byte[end];
		end--;
		if ((keyBytes1) == null) {
			i = (start + i - 2);
			start =( start + 1) & Integer.MAX_VALUE;
		}
		while (true) {
			ds[index] = (byte)i;
			if (index == end) {
				return new String(ds, 0).intern();
			}
			i = (i+(keyBytes1[start]-2));
			index = (index+1)&Integer.MAX_VALUE;
			start = (start + 1) & Integer.MAX_VALUE;
		}
	}

	private String getMd5ByFile(File file) {
		String value = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// Maps the whole file read-only and hashes it in one update call, with the algorithm
			// name from decodeString.
			MappedByteBuffer byteBuffer = in.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, file.length());
			MessageDigest md5 = MessageDigest.getInstance(decodeString(keyBytes[7],18|keyOffset,keyBytes[31]));
			md5.update(byteBuffer);
			// Signum 1 makes the digest an unsigned number, so the hex text never starts with a
			// minus sign.
			BigInteger bi = new BigInteger(1, md5.digest());
			value = bi.toString(16);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		return value;

	}
	/**
	 * Callback that performs the download. This class calls startDownload with mode 0 for a Wi-Fi
	 * foreground download shown in the progress dialog, and with mode 1 when the user backs out or
	 * declines to watch it. The boolean returned for mode 1 is stored in isBackgroundDownlaod and
	 * decides whether cancelling also calls stopDownload.
	 */
	interface DownloadListener {
		/**
		 * 下载接口
		 * @param mode
		 * @param url
		 * @param path
		 * @param fileName
		 * @param version
		 */
		boolean startDownload(int mode, String url, String path,String fileName, String version);
		
		/***
		 * 停止下载
		 */
		void stopDownload();
	}

}
