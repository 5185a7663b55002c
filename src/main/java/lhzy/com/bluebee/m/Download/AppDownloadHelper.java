/*
 * Downloads an update package through the shared FileDownloadManager and keeps its version,
 * checksum, URL and completion state in a SharedPreferences store. One lazily created instance is
 * obtained from getInstance, which also rebinds the preference store on every call.
 * startDownloadApp clears stale files when the version changes, records state, and hands the
 * manager a DownloadRequest that names this object as both listeners. The manager then calls
 * DownLoadProgress and DownLoadFinished, which pass a percentage and a completion signal to
 * listeners set by the caller. Preference keys and log text are rebuilt at run time by decode, so
 * reads and writes of one value must use identical decode arguments.
 */
package lhzy.com.bluebee.m.Download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import app.ui.AppStorage;
import app.ui.DownloadListener;
import app.ui.FileDownloadManager;
import app.ui.FileDownloadManager.DownloadProgress;
import app.ui.FileDownloadManager.DownloadResult;
import app.ui.FileDownloadManager.DownloadResultCode;
import app.ui.FileDownloadManager.DownloadType;
import app.ui.DownloadProgressListener;
import app.ui.DownloadTask.DownloadRequest;
import app.ui.NetworkUtils;

/**
 * 自动更新apk下载帮助类
 */
public class AppDownloadHelper implements DownloadListener,
		DownloadProgressListener {

	// 存放Key的常量
	public static final String KEY_APK_VERSION = "apkVersion";
	public static final String KEY_APK_MD5 = "apkMd5";
	public static final String KEY_DOWNLOAD_COMPLETE = "apkDownloadComplete";
	public static final String KEY_DOWNLOAD_URL = "apkDownloadUrl";

	// 字符串解码用的差值表
	private static final byte[] encodedBytes = new byte[]{25, 54, -7, 57, 20, 33, -37, -2, 15, 8, 3, 20, 3, 29, -14, -7, 19, 0, 8, -7, -9,
			11, 27, -9, -7, 5, 16, 0, 7, -9, 6, 33, -21, 18, 9, -13, 21, -36, -3, 22, 41, -29, 6, 39, -37, -2, 15, 8, 3,
			20, 3, 29, -14, -7, 19, 0, 8, -7, 62, 2, 6, 6, 6, 6, 6, 6, 6, 6, 36, -64, 13, 3, 5, 25, -11, 4, 64, 21, 6,
			6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 17, 15, 21, -9, 11, 36, -17,
			53, 4, 6, -6, 0, 13, 11, 1, 14, -3, -9, 11, 45, -37, -2, 15, 8, 3, 20, 3, 21, -23, 12, 1, 14, -3, 6, 6, 6,
			6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, -9, 11, 45, -37, -2, 15, 8, 3, 20, 3, 39, -38, 8, 3, 10, 13,
			-9, 21};
	/**
	 * Base for the decode arguments that build the temporary-file suffix in startDownloadApp;
	 * decode's own parameter of the same name hides this field inside that method.
	 */
	private static int seed = 0x13;

	/**
	 * Static and replaced on every getInstance call; every getter returns its default and every
	 * saver does nothing while it is null.
	 */
	private static SharedPreferences mShared = null;
	// 唯一实例，懒加载
	public volatile static AppDownloadHelper mInstance;
	private FileDownloadManager m_DownloadManager;
	/**
	 * Non-null only while a request started here is active; setDownloadStopFlag and
	 * DownLoadFinished both clear it, and getDownloadStopFlag treats null as stopped.
	 */
	public static DownloadRequest downloadTask;
	private FinishedListener finishedLisenter;
	private ProgressListener progressLisenter;

	/**
	 * Kept as a field but refreshed by each save method before use, so no edits carry over between
	 * saves.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Reached only through syncInit, so the context stored is the one from the first getInstance
	 * call; later contexts only rebind the preference store.
	 */
	private AppDownloadHelper(Context context) {
		mContext = context;
	}

	private Context mContext;//获取当前的上下文信息

	private boolean isOnlyWifiDownload = true;//是否只允许wifi下载

	public boolean isOnlyWifiDownload() {
		return isOnlyWifiDownload;
	}

	public void setOnlyWifiDownload(boolean isOnlyWifiDownload) {
		this.isOnlyWifiDownload = isOnlyWifiDownload;
	}

	private boolean isTip;

	public boolean isTip() {
		return isTip;
	}

	public void setTip(boolean isTip) {
		this.isTip = isTip;
	}

	/**
	 * 停止当前下载并清除监听（参数未使用）
	 * 
	 * @param flag
	 *            未使用
	 */
	public void setDownloadStopFlag(boolean flag) {
		// Pausing and clearing both listeners before dropping the reference stops this helper from
		// receiving further callbacks for the abandoned request; afterwards getDownloadStopFlag
		// returns true.
		if (null != downloadTask) {
			downloadTask.paused=true;
			downloadTask.progressListener=null;
			downloadTask.finishedListener=null;
			downloadTask=null;
		}
	}

	/**
	 * 获取停止的标志
	 * 
	 * @return true 停止下载 false 继续下载
	 */
	public boolean getDownloadStopFlag() {
		return (downloadTask == null) ? true : downloadTask.paused;
	}

	/**
	 * 获取本工具类的唯一实例
	 * 
	 * @return AppDownloadHelper唯一实例
	 */
	public static AppDownloadHelper getInstance(Context context) {
		mShared = context.getSharedPreferences(decode(encodedBytes[33],encodedBytes[0],43),
				Context.MODE_MULTI_PROCESS);
		// Double-checked creation: the volatile field lets this unlocked read see a fully built
		// instance, and syncInit checks again under the lock.
		if (null == mInstance) {
			syncInit(context);
		}
		return mInstance;
	}

	/**
	 * 唯一实例同步初始化
	 */
	private static synchronized void syncInit(Context context) {
		if (null == mInstance) {
			mInstance = new AppDownloadHelper(context);
		}
	}

	/**
	 * 读取配置信息，判断是否重新创建tmp文件
	 * 
	 * @param version
	 *            版本号
	 * @return true 版本号有变化，已保存新版本号 false 该版本已下载过
	 */
	private boolean isCreatTmp(String version) {
		// Has a side effect: with "1.2" stored, calling with "1.3" saves "1.3" and returns true,
		// and a second call with "1.3" then returns false.
		if (isAlreadyDownload(version)) {
			return false;
		} else {
			saveApkVerion(version);
			return true;
		}
	}

	/**
	 * 读取配置信息，判断是否下载过
	 * 
	 * @param version
	 *            版本号
	 * @return true 已保存的版本号与该版本号相同 false 不同或未保存
	 */
	private boolean isAlreadyDownload(String version) {
		// An empty stored value means no version was ever recorded, so no version counts as
		// already downloaded; startDownloadApp guarantees version is non-empty before reaching
		// here.
		if (TextUtils.isEmpty(getApkVerion().trim()))
			return false;

		// Both sides are trimmed, so " 1.3" and "1.3" are treated as the same version.
		if (getApkVerion().trim().equals(version.trim())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取保存的apk版本号
	 * 
	 * @return 如果有, 返回apk版本号, 否则, 返回空字符串
	 */
	public String getApkVerion() {
		if (mShared != null) {
			// Uses the same decode arguments as saveApkVerion, so both address one preference key.
			return mShared.getString(decode(encodedBytes[33], encodedBytes[0], 136), "");
		} else
			return "";
	}

	/**
	 * 计算文件的MD5码并保存
	 * 
	 * @param fileName
	 *            文件名
	 */
	public void writeApkMd5(String fileName) {
		// Nothing is stored when the name is empty or the file is missing; if hashing fails, the
		// null result is skipped by saveApkMd5's empty check.
		if (!TextUtils.isEmpty(fileName)) {
			File file = new File(fileName);
			String md5 = null;

			if (file.exists()) {
				md5 = getMd5ByFile(file);
				saveApkMd5(md5);
			}
		}
	}

	/**
	 * 获取文件的md5值
	 * 
	 * @param file
	 *            文件
	 * @return 文件的md5值
	 */
	private String getMd5ByFile(File file) {
		String value = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// Maps the whole file read-only so the digest reads it without an explicit copy loop.
			MappedByteBuffer byteBuffer = in.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, file.length());
			MessageDigest md5 = MessageDigest.getInstance(decode(-encodedBytes[167],-encodedBytes[167]&0xf8,-encodedBytes[167]&0xf8|0x12));
			md5.update(byteBuffer);
			// Signum 1 makes the digest a positive number; toString(16) drops leading zeros, so a
			// digest whose first byte is 0x0a yields text starting with "a" and shorter than 32
			// characters.
			BigInteger bi = new BigInteger(1, md5.digest());
			value = bi.toString(16);
		} catch (Exception e) {
			// Any failure, including a missing algorithm, leaves value null and the method returns
			// null.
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
	 * 保存配置信息
	 * 
	 * @param version
	 *            配置信息版本号
	 */
	public void saveApkVerion(String version) {
		if (null == mShared)
			return;
		editor = mShared.edit();
		// An empty version is not written, but commit still runs, so the previously stored value
		// stays.
		if (!TextUtils.isEmpty(version))
			editor.putString(decode(encodedBytes[33], encodedBytes[0], 136), version);
		editor.commit();
	}

	/**
	 * 保存MD5值
	 * 
	 * @param md5
	 *            文件的MD5值
	 */
	public void saveApkMd5(String md5) {
		if (null == mShared)
			return;
		editor = mShared.edit();
		if (!TextUtils.isEmpty(md5))
			editor.putString(decode(encodedBytes[33], encodedBytes[13], 48), md5);
		editor.commit();
	}

	/**
	 * 获取apk的MD5
	 * 
	 * @return 如果有, 返回apk的MD5, 否则, 返回空字符串
	 */
	public String getApkMd5() {
		if (mShared != null) {
			return mShared.getString(decode(encodedBytes[33], encodedBytes[13], 48), "");
		} else
			return "";
	}

	/**
	 * 保存apk下载地址
	 * 
	 * @param apkDownloadUrl
	 *            apk下载地址
	 */
	public void saveApkDownloadUrl(String apkDownloadUrl) {
		if (null == mShared)
			return;
		editor = mShared.edit();
		if (!TextUtils.isEmpty(apkDownloadUrl))
			editor.putString(decode(encodedBytes[33], encodedBytes[36], encodedBytes[5] + 1), apkDownloadUrl);
		editor.commit();
	}

	/**
	 * 获取apk的地址
	 * 
	 * @return 如果有, 返回apk下载地址, 否则, 返回空字符串
	 */
	public String getApkDownloadUrl() {
		if (mShared != null) {
			return mShared.getString(decode(encodedBytes[33], encodedBytes[36], encodedBytes[5] + 1), "");
		} else
			return "";
	}

	/**
	 * 保存apk下载完成的状态
	 * 
	 * @param downloadComplete
	 *            是否下载完成
	 */
	public void saveApkDownloadCompleteState(boolean downloadComplete) {
		if (null == mShared)
			return;
		editor = mShared.edit();
		editor.putBoolean(decode(encodedBytes[33], encodedBytes[26], encodedBytes[17]), downloadComplete);
		editor.commit();
	}

	/**
	 * 得到程序是否下载完成的状态
	 * 
	 * @return true 下载完成 false 下载没完成
	 */
	public boolean getApkDownloadCompleteState() {
		if (mShared != null) {
			return mShared.getBoolean(decode(encodedBytes[33], encodedBytes[26], encodedBytes[17]), false);
		} else
			return false;
	}

	/**
	 * 开始下载apk
	 * 
	 * @param downloadUrl
	 *            apk下载地址
	 * @param directory
	 *            apk下载路径
	 * @param apkName
	 *            apk名字
	 * @param version
	 *            版本号
	 */
	public void startDownloadApp(String downloadUrl, String directory,
			String apkName, String version) {
		// Any empty argument makes the call a no-op: no files are deleted and no state is saved.
		if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(directory)
				|| TextUtils.isEmpty(apkName) || TextUtils.isEmpty(version)) {
			return;
		}
		File apkFile = new File(directory, apkName);
		// The partial download lives next to the final file, named after apkName plus a decoded
		// suffix.
		File tmpFile = new File(directory, apkName + decode(69, seed | 0xc, seed | 0x44));

		// Only on a version change; it deletes the temporary file if present, otherwise the
		// finished package, never both in one call.
		if (isCreatTmp(version)) {
			if (tmpFile.exists()) {
				tmpFile.delete();
			} else if (apkFile.exists()) {
				apkFile.delete();
			}
		}
		isTip = true;
		// Reset before the request starts so a completion flag left by an earlier version is not
		// read as current.
		saveApkDownloadCompleteState(false);
		saveApkDownloadUrl(downloadUrl);
		m_DownloadManager = FileDownloadManager.getInstance();
		byte c=encodedBytes[17];
		AppStorage.log(decode(encodedBytes[30],encodedBytes[33],152), decode(c, c, c | 0x54)+m_DownloadManager);
		// Clears the manager-wide pause flag first; otherwise the new request could start in a
		// paused manager.
		FileDownloadManager.globalPaused = false;
		downloadTask = new DownloadRequest();
		downloadTask.type = DownloadType.DLT_PACKAGE;
		downloadTask.fileName = apkName;
		// This helper receives the manager callbacks and forwards them to the caller's listeners.
		downloadTask.finishedListener = this;
		downloadTask.progressListener = this;
		downloadTask.paused = false;
		downloadTask.overwrite = true;
		downloadTask.url = downloadUrl;
		byte typ=encodedBytes[170];
		AppStorage.log(decode(typ, typ | 0x15, encodedBytes[36]), decode(70, encodedBytes[22], encodedBytes[33])+downloadUrl);
		downloadTask.directory = directory;
		m_DownloadManager.startDownload(downloadTask);
	}

	/**
	 * 开始下载 app，联网但非 wifi 时取消只允许wifi下载
	 * 
	 * @param downloadUrl
	 *            apk下载地址
	 * @param directory
	 *            apk下载路径
	 * @param appName
	 *            apk名字
	 * @param version
	 *            版本号
	 * @return true 开始下载 false 正在下载中
	 */
	public boolean downloadApp(String downloadUrl, String directory,
			String appName, String version) {
		// 联网
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			// 非 wifi
			if (!NetworkUtils.isWifiConnected(mContext)) {
				// Only turns the wifi-only flag off; nothing here blocks a download when wifi is
				// absent.
				setOnlyWifiDownload(false);
			}
		}
		// Before any start m_DownloadManager is null, so the first call always starts; afterwards
		// a new start happens only when the current task is stopped or gone.
		if (null != m_DownloadManager) {
			if (!getDownloadStopFlag()) {
				return false;
			}
		}
		startDownloadApp(downloadUrl, directory, appName, version);
		return true;
	}

	/**
	 * 在只允许wifi环境下载的情况下，如果第一次点击在离开wifi环境没下载，切换至联网环境，仍可下载
	 * 
	 * @param downloadUrl
	 *            apk下载地址
	 * @param directory
	 *            apk下载路径
	 * @param appName
	 *            apk名称
	 * @param version
	 *            apk版本号
	 * @return true 处于wifi环境且下载已开始或正在进行 false 未下载
	 */
	public boolean stillDowmloadOnCancle(String downloadUrl, String directory,
			String appName, String version) {
		// The flag is set back to true on every call, undoing any change made by downloadApp.
		setOnlyWifiDownload(true);
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			return false;
		}

		// Wifi 环境
		if (NetworkUtils.isWifiConnected(mContext)) {
			if (TextUtils.isEmpty(downloadUrl))
				return false;
			// 未开始下载
			if (null == m_DownloadManager || getDownloadStopFlag()) {
				// Starts only when nothing is running, yet the method returns true on wifi either
				// way.
				startDownloadApp(downloadUrl, directory, appName, version);
			}
			return true;
		}
		return false;
	}

	/**
	 * 更新apk下载进度
	 * 
	 * @param dp
	 *            进度条信息
	 * @return 下载的进度
	 */
	private int UpdateProgress(DownloadProgress dp) {
		int progress = 0;
		if (null != dp) {
			// Float division avoids integer truncation to zero: 512 of 2048 gives 25, while 2047
			// of 2048 casts down to 99; a zero total leaves 0 instead of dividing by zero.
			float t = dp.total;
			float p = dp.downloaded;
			if (t != 0) {
				progress = (int) ((p / t) * 100);
				byte typ=encodedBytes[170];
				AppStorage.log(decode(typ, typ | 0x15, encodedBytes[36]), decode(70, -encodedBytes[133], encodedBytes[21])+progress);
			}
		}
		return progress;
	}

	@Override
	public void DownLoadFinished(DownloadResult result) {
		// Cleared before the result is checked, so any outcome, failure included, leaves
		// getDownloadStopFlag reporting stopped.
		downloadTask = null;
		byte c2=encodedBytes[33];
		int tagLength = c2 | 8;
		byte c3=encodedBytes[59];
		AppStorage.log(decode(c2, tagLength, tagLength | 0x65), decode(49, c3, c3 | 0x75)+result);
		// Only these two codes set the completion flag and notify the listener; other results
		// leave it false as set at start.
		if (result.code == DownloadResultCode.DRC_FINISH
				|| result.code == DownloadResultCode.DRC_ALREADY_EXIST) {
			saveApkDownloadCompleteState(true);
			if (null != finishedLisenter)
				finishedLisenter.onAppDownloadFinsihed();
		}
	}

	@Override
	public void DownLoadProgress(DownloadProgress dp) {
		// The percentage is computed only when a progress listener is registered.
		if (null != progressLisenter)
			progressLisenter.onAppDownloadProgress(UpdateProgress(dp));
	}

	interface FinishedListener {
		void onAppDownloadFinsihed();
	}

	interface ProgressListener {
		void onAppDownloadProgress(int progress);
	}

	public void setAppDownloadFinishedListener(FinishedListener finishedLisenter) {
		this.finishedLisenter = finishedLisenter;
	}

	public void setAppDownloadProgressListener(ProgressListener progressLisenter) {
		this.progressLisenter = progressLisenter;
	}

	/**
	 * 由差值表还原字符串
	 */
	private static String decode(int head, int tail, int seed) {
		// Rebuilds a string from three arguments: the first character code is 115 minus head,
		// reading starts at table position 156 minus seed, and output length is 35 minus tail.
		int value = 115 - head;
		int index = 156 - seed;
		int length = 35 - tail;
		int count = 0;
		byte[] table = encodedBytes;
		byte[] decoded = new byte[length];
		if (table == null) {
			value = value + -index++ + 6;
		}
		while (true) {
			// Each later character is the previous one minus the next table delta plus 6; for
			// example 100 followed by delta 4 gives 102.
			decoded[count++] = (byte) value;
			if (count == length) {
				// The high-byte-zero constructor maps each byte straight to a char, and interning
				// makes repeated decodes of one key share a single string.
				return new String(decoded, 0).intern();
			}
			byte delta = table[index];
			index++;
			value = value + -delta + 6;
		}
	}

}
