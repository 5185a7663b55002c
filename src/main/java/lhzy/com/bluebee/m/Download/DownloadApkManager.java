/*
 * Checks whether to offer an app update, shows the update, progress and resume dialogs, downloads
 * the new package and hands it to the system installer. checkVersion decides whether the prompt is
 * shown today, DisplayToupdateView builds the dialogs, start submits a request to
 * FileDownloadManager, and the DownLoadProgress and DownLoadFinished callbacks drive the dialogs
 * through the Handler given to setHandler. One singleton shares its static context, the dialogs,
 * the back-press counter and the download request. setHandler must run before any method that
 * posts, and every text shown or logged comes from the private decode routines at the end.
 */
package lhzy.com.bluebee.m.Download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.SaveAccountInfo;
import lhzy.com.bluebee.main.MainActivity;

import app.ui.DateTimeUtils;
import app.ui.FileDownloadManager;
import app.ui.WaitingDialog;
import app.ui.DownloadListener;
import app.ui.DownloadProgressListener;
import app.ui.DownloadTask.DownloadRequest;
import app.ui.BaseSaveable;
import app.ui.NetworkUtils;
import app.ui.FileUtils;

public class DownloadApkManager extends BaseSaveable implements DownloadListener, DownloadProgressListener, MainActivity.ActivityEventListener
{
    /**
     * Lazily created singleton; after creation every getInstance call returns it unchanged.
     */
    private static DownloadApkManager mInstance;

    /**
     * Static, set only by the first constructor call, so a context passed to later getInstance
     * calls is ignored. It is cast to Activity when a forced update is cancelled.
     */
    private static Context mContext;

    /**
     * Shared with DownLoadFinished, which rebuilds the installed file's path from its directory
     * and fileName.
     */
    public static DownloadRequest downloadRequest;

    // 文件下载管理类
    public static FileDownloadManager m_DownloadManager;

    private int m_LeaveTime = 0; // 返回键次数(3秒后重置)

    boolean m_StartResetTimer = false; // 标记重置计时的线程是否已启动

    // 进度对话框、重新下载对话框、更新提示对话框
    private WaitingDialog mProgressDialog;
    private WaitingDialog mResumeDownloadDialog;
    private WaitingDialog mWaitingDialog;

    /**
     * Percentage pushed into the progress dialog whenever a download is restarted from a dialog.
     */
    public  int mProgress;
    /**
     * Lets connectionStatusChange show only one connection-lost toast per start call; start sets
     * it and the toast clears it.
     */
    private boolean isTip;

    /**
     * Every UI change is posted here, so dialogs are touched on the handler's thread even when
     * download callbacks arrive elsewhere.
     */
    private Handler mHandler;

    private DownloadApkManager(Context context)
    {
        mContext = context;
    }

    /**
     * The unsynchronized null check skips the lock once the instance exists; syncInit checks again
     * under the class lock so two first callers still create one object.
     */
    public static DownloadApkManager getInstance(Context context)
    {
        if (null == mInstance)
        {
            syncInit(context);
        }
        return mInstance;
    }

    private synchronized static void syncInit(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new DownloadApkManager(context);
        }
    }

    /**
     * 检测到新版本时判断是否弹出更新提示框
     */
    public void checkVersion()
    {

        // The whole decision runs later on the handler's thread; with no handler set,
        // mHandler.post throws NullPointerException.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                String lastUpdateTime;
                // Once getFirstEnter is above zero, an optional update (force other than 2)
                // prompts at most once per calendar day. A forced update, or a first entry, always
                // prompts. Only the optional path records the time through writeInTime.
                if (AccountManager.getInstance(mContext) != null && AccountManager.getInstance(mContext).getFirstEnter() > 0)
                {
                    // 不是强制弹出，判断客户端存储的时间是否是当天
                    if (AccountManager.getInstance(mContext).getCheckVersion().getForce() != 2)
                    {
                        // 上次弹出框的时间，没有则为空
                        lastUpdateTime = AppUpdateDialogHelper.getInstance(mContext).getOperationDataString();

                        // 存在上次的更新时间
                        if (!TextUtils.isEmpty(lastUpdateTime))
                        {
                            Date currentDate = new Date();

                            // 上次更新的时间为字符串形式
                            byte key;
                            // The pattern string is decoded from dateFormatTable, and intern makes
                            // equal patterns share one String.
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    decryptDateFormat(key = dateFormatTable[2], key - 1, dateFormatTable[2]).intern());
                            Date date = null;
                            try
                            {
                                date = sdf.parse(lastUpdateTime);
                            } catch (ParseException e)
                            {
                                e.printStackTrace();
                            }

                            // 不是当天则显示
                            if (!DateTimeUtils.isSameDay(currentDate, date))
                            {

                                // The time is written only after the dialog is shown, so a failed
                                // display does not use up the day's prompt.
                                DisplayToupdateView();
                                 AccountManager.getInstance(mContext).writeInTime();// 显示更新窗口后写入时间

                            }
                        } else
                        { // 之前无更新显示
                            DisplayToupdateView();
                             AccountManager.getInstance(mContext).writeInTime();
                        }
                    } else
                    { // 如果为强制弹出无条件显示更新窗口
                        DisplayToupdateView();
                    }
                } else
                {
                    // 无条件弹出窗口
                    DisplayToupdateView();
                }

            }

        });

    }

    /**
     * 3秒后重置返回键次数
     */
    private void resetTimer()
    {
        // Plain background thread, not a handler post: it only sleeps and clears the back-press
        // count, touching no UI.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                // 设置为后台线程优先级
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // Seen by the back listeners, which skip starting another timer while this one is
                // running, so one 3-second window covers a sequence of presses.
                m_StartResetTimer = true;

                try
                {
                    Thread.sleep(3000);
                    // After the 3 s sleep the counter returns to 0, so a later back press counts
                    // as the first again.
                    m_LeaveTime = 0;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                m_StartResetTimer = false;
            }
        }).start();

    }

    /**
     * 弹出更新窗口
     */
    private void DisplayToupdateView()
    {
        int base;
        // All three dialogs are built anew on each call, replacing any from an earlier prompt; the
        // listeners below refer to the fields, so they act on the newest dialogs.
        mProgressDialog = new WaitingDialog(mContext, WaitingDialog.DialogType.Dialog_ProgressBar,
                decryptString(base = decryptKey & 0x5c, base << 2, 27446), null,
                0, null, null, null);

        mResumeDownloadDialog = new WaitingDialog(mContext, WaitingDialog.DialogType.Dialog_TextBtn, null, decryptString(12, 71, 26114), 0,
                decryptString(19, 61, decryptKey | 0x5348), null,
                decryptString(19, 74, 26114));

        // Force value 2 marks a mandatory update: back presses are only counted and never close
        // the prompt, and its cancel button ends the hosting Activity.
        if (AccountManager.getInstance(mContext).getCheckVersion().getForce() == 2)
        {
            // 强制升级
            int forceBase;
            mWaitingDialog = new WaitingDialog(mContext, WaitingDialog.DialogType.Dialog_TextBtn, decryptString(15, 58, 21412)
                    + AccountManager.getInstance(mContext).getCheckVersion().getVersion(), AccountManager.getInstance(mContext)
                    .getCheckVersion().getContent(), 0, decryptString(forceBase = decryptKey & 0x5c, forceBase | 0x2d, 36819), null,
                    decryptString(decryptKey & 0x5c, 97, 31390));
            // Example: first press raises m_LeaveTime to 1 and sends message 11; a second press
            // within 3 s makes it 2 and sends 12; further presses send nothing until resetTimer
            // sets the count back to 0.
            mWaitingDialog.setBackListener(new WaitingDialog.BackListener()
            {
                @Override
                public void BackEvent()
                {
                    // 第一次和第二次返回分别发送消息11和12
                    m_LeaveTime++;
                    if (m_LeaveTime == 1)
                    {
                        mHandler.sendEmptyMessage(11);
                    } else if (m_LeaveTime == 2)
                    {
                        mHandler.sendEmptyMessage(12);
                    }

                    if (!m_StartResetTimer)
                    {
                        resetTimer();
                    }

                }
            });
        } else
        {
            // 可选升级 返回时取消对话框
            mWaitingDialog = new WaitingDialog(mContext, WaitingDialog.DialogType.Dialog_TextBtn, decryptString(15, 58, 21412)
                    + AccountManager.getInstance(mContext).getCheckVersion().getVersion(), AccountManager.getInstance(mContext)
                    .getCheckVersion().getContent(), 0, decryptString(decryptKey & 0x5c, 0, 31200), null,
                    decryptString(decryptKey & 0x5c, 97, 31390));

            // For an optional update, back simply closes the prompt and no download starts.
            mWaitingDialog.setBackListener(new WaitingDialog.BackListener()
            {
                @Override
                public void BackEvent()
                {
                    mWaitingDialog.dismiss();
                }
            });
        }
        // Back on the resume dialog acts like its confirm button: the progress dialog reopens at
        // mProgress and the download restarts if the update URL is not empty.
        mResumeDownloadDialog.setBackListener(new WaitingDialog.BackListener()
        {
            // 返回时继续下载
            @Override
            public void BackEvent()
            {
                mResumeDownloadDialog.dismiss();
                mProgressDialog.show();
                mProgressDialog.setProgress(mProgress);
                if (!TextUtils.isEmpty(AccountManager.getInstance(mContext).getCheckVersion().getUrl()))
                {
                    start(AccountManager.getInstance(mContext).getCheckVersion().getUrl());
                }
            }
        });
        // top is 1 for the button that resumes; any other value closes the dialog and sets the
        // global pause flag so the running download stops.
        mResumeDownloadDialog.setClickListener(new WaitingDialog.ClickListener()
        {
            @Override
            public void OnClick(int top, int button)
            {
                // 确定再次下载
                if (top == 1)
                {
                    mResumeDownloadDialog.dismiss();
                    mProgressDialog.show();
                    mProgressDialog.setProgress(mProgress);
                    if (!TextUtils.isEmpty(AccountManager.getInstance(mContext).getCheckVersion().getUrl()))
                    {
                        start(AccountManager.getInstance(mContext).getCheckVersion().getUrl());
                    }
                } else
                {
                    // 取消对话框 不再下载
                    mResumeDownloadDialog.dismiss();
                    DownloadApkManager.getInstance(mContext);
                    FileDownloadManager.globalPaused = true;
                }

            }
        });

        // top 1 is cancel and top 2 is confirm; other values do nothing.
        mWaitingDialog.setClickListener(new WaitingDialog.ClickListener()
        {
            @Override
            public void OnClick(int top, int button)
            {
                // 点击取消按钮
                if (top == 1)
                {
                    // The cast needs the stored context to be an Activity; any other Context
                    // throws ClassCastException here.
                    if (AccountManager.getInstance(mContext).getCheckVersion().getForce() == 2)
                    {// 强制升级时关闭界面
                        ((Activity) mContext).finish();
                    } else
                    {
                        // 弹出窗口消失
                        mWaitingDialog.dismiss();
                    }
                }
                // 点击确认按钮
                if (top == 2)
                {
                    mWaitingDialog.dismiss();

                    // The progress dialog is shown before start so the first progress callback has
                    // a visible dialog to update.
                    mProgressDialog.show();
                    if (!TextUtils.isEmpty(AccountManager.getInstance(mContext).getCheckVersion().getUrl()))
                        start(AccountManager.getInstance(mContext).getCheckVersion().getUrl());
                    mProgressDialog.setProgress(mProgress);

                }
            }
        });
        mWaitingDialog.show(); // 显示弹出窗口

    }

    /**
     * 开始下载
     * 
     * @param url
     *            更新的APK的地址
     */
    public void start(String url)
    {

        // 安装包下载目录
        String dir = FileUtils.getAppDataDir(mContext) + decryptString(0, 37, 2);
        // 安装包名字
        String file_name = decryptString(9, 50, 53);
        // 下载完成的安装包文件
        File filesavepath = new File(dir, file_name);
        // 分块下载的临时文件
        File filesavetmp = new File(dir, file_name + decryptString(decryptKey & 0x5c, 74, decryptKey & 7));

        // isCreatTmp returns true only when the checked version differs from the one recorded, and
        // it records the new one as a side effect. A new version therefore clears stale data: the
        // partial temp file if it exists, otherwise the finished package. The same version keeps
        // both, so the download can continue.
        if (isCreatTmp())
        {
            if (filesavetmp.exists())
            {
                filesavetmp.delete();
            } else
            {
                if (filesavepath.exists())
                    filesavepath.delete();
            }
        }

        // Registers this manager with MainActivity before downloading, alongside setting isTip, so
        // a lost connection during this download gets one toast.
        MainActivity.registerActivityListener(this);// 添加各种界面事件监听
        isTip = true;// 可以提醒连接丢失
        m_DownloadManager = FileDownloadManager.getInstance();
        // Cleared here because every pause path above sets it; without this, a restarted download
        // would stay paused.
        FileDownloadManager.globalPaused = false;

        // A new request each call; finishedListener and progressListener point back to this
        // object, so results come to DownLoadFinished and DownLoadProgress.
        downloadRequest = new DownloadRequest(); // 创建下载请求
        downloadRequest.type = FileDownloadManager.DownloadType.DLT_PACKAGE; // 设置下载请求为安装包
        downloadRequest.fileName = file_name; // 设置下载文件名字
        downloadRequest.finishedListener = this; // 结果回调
        downloadRequest.progressListener = this; // 进度回调
        // 是否覆盖本地未下完的文件
        downloadRequest.overwrite = true;
        // overwrite is true, so local unfinished data for this file name may be replaced.
        downloadRequest.url = url;
        Log.e(decryptString(decryptKey & 0x5c, 40, 60), decryptString(12, 18, 0) + url);
        downloadRequest.directory = dir;

        // Runs once the request is complete; progress and completion then arrive only through the
        // callbacks.
        m_DownloadManager.startDownload(downloadRequest);
        Log.d(decryptString(decryptKey & 0x5c, 40, 60), decryptString(5, 94, 4));
      
    }

    @Override
    public void save()
    {

    }

    /**
     * Must run before checkVersion, start or any callback, because all of them post to this
     * handler.
     */
    @Override
    public void setHandler(Handler handler)
    {
        mHandler = handler;

    }

    @Override
    public void responseReceived(int i, int j, Object obj)
    {

    }

    // 是否可以creat分块的临时文件
    public static boolean isCreatTmp()
    {
        // Trimmed comparison, so surrounding whitespace in either version string does not count as
        // a change. Calling this twice for the same new version returns true, then false, because
        // the first call saves it.
        boolean b = true;
        // 已记录的版本与新版本相同则不需要重新创建临时文件
        if (SaveAccountInfo.getInstance(mContext).getApkVerion().trim()
                .equals(AccountManager.getInstance(mContext).getCheckVersion().getVersion().trim()))
        {
            b = false;
        } else
        {
            Log.e(decryptString(decryptKey & 0x5c, 40, 60), decryptString(15, 54, 20844));
            // 将下载的版本信息写入本地.
            SaveAccountInfo.getInstance(mContext).saveApkVerion(AccountManager.getInstance(mContext).getCheckVersion().getVersion());

        }

        return b;

    }

    // 下载结束 更新状态
    @Override
    public void DownLoadFinished(FileDownloadManager.DownloadResult result)
    {
        // 下载完成或文件已存在时安装新包
        if (FileDownloadManager.DownloadResultCode.DRC_FINISH == result.code || FileDownloadManager.DownloadResultCode.DRC_ALREADY_EXIST == result.code)
        {
            // Built on the calling thread from the shared request, then used by the posted
            // runnable; final so the anonymous class can capture it.
            final String downloadUrl = decryptString(13, 80, 57) + downloadRequest.directory + decryptString(19, 94, 2) + downloadRequest.fileName;
            // Only DRC_FINISH and DRC_ALREADY_EXIST reach this; any other result code leaves the
            // dialogs as they are.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // 关闭重新下载对话框
                    mResumeDownloadDialog.dismiss();
                    // 关闭进度对话框
                    mProgressDialog.dismiss();

                    Intent intent = new Intent();
                    byte actionKey = installTable[13];
                    intent.setAction(decryptInstallString(actionKey, actionKey, installTable[5]).intern());
                    // Required because mContext may not be an Activity, and starting an activity
                    // from a non-Activity context without a new task fails.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.parse(downloadUrl);
                    byte typeKey = installTable[5];
                    intent.setDataAndType(uri, decryptInstallString(typeKey, typeKey, typeKey).intern());

                    mContext.startActivity(intent);

                    // Ends this app's process straight after the install request, so nothing after
                    // startActivity in this runnable gets a chance to run.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        }

    }

    // 下载进度更新显示
    @Override
    public void DownLoadProgress(FileDownloadManager.DownloadProgress progress)
    {
        // Copied into a final local so the posted runnable can read it.
        final FileDownloadManager.DownloadProgress temp = progress;
        mHandler.post(new Runnable()
        {

            @Override
            public void run()
            {
                // The back listener is set again on every progress callback; each call replaces
                // the previous one with the same behaviour.
                mProgressDialog.setBackListener(new WaitingDialog.BackListener()
                {

                    @Override
                    public void BackEvent()
                    {
                        // Mandatory update: the second back press within 3 s pauses the download
                        // and sends message 12; the first only sends 11.
                        if (AccountManager.getInstance(mContext).getCheckVersion().getForce() == 2)
                        {

                            // 累加返回次数
                            m_LeaveTime++;
                            // 第二次返回时停止下载
                            if (m_LeaveTime == 1)
                            {
                                mHandler.sendEmptyMessage(11);
                            } else if (m_LeaveTime == 2)
                            {
                                DownloadApkManager.getInstance(mContext);
                                FileDownloadManager.globalPaused = true;
                                mHandler.sendEmptyMessage(12);
                            }

                            if (!m_StartResetTimer)
                            {
                                resetTimer();
                            }
                        } else
                        {
                            // Optional update: back pauses the download and swaps the progress
                            // dialog for the resume dialog, whose buttons can restart it.
                            mProgressDialog.dismiss();
                            DownloadApkManager.getInstance(mContext);
                            FileDownloadManager.globalPaused = true;
                            mResumeDownloadDialog.show();
                        }

                    }
                });
                // Sets the dialog to the percentage computed by UpdateProgress, which is 0 for
                // missing data.
                mProgressDialog.setProgress(UpdateProgress(temp));
            }
        });

    }

    // 更新当前下载进度
    private int UpdateProgress(FileDownloadManager.DownloadProgress progress)
    {

        float i, j;
        // A null progress or a zero total gives 0 instead of dividing by zero.
        if (null != progress)
        {
            i = progress.total;
            j = progress.downloaded;
            if (i != 0)
            {
                // Float division then truncation: downloaded 500 of total 2000 gives 100 × 0.25 =
                // 25; 1999 of 2000 gives 99.95, shown as 99.
                int percent = (int) (100 * (j / i));
                Log.e(decryptString(decryptKey & 0x5c, 40, 60), decryptString(8, 11, 0) + percent);
                return percent;
            }
        }
        return 0;

    }
    
    // 监听连接是否丢失
    @Override
    public void connectionStatusChange(NetworkUtils.ConnectionStatus status)
    {
        if (NetworkUtils.ConnectionStatus.Connection_Lost == status)
        {
            // Needs a handler for the UI work, and isTip limits it to one toast and one dialog
            // dismissal until start runs again.
            if (null != mHandler && isTip)
            {
                mHandler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        Toast.makeText(mContext, decryptToastString(0, 0, 0).intern(), Toast.LENGTH_SHORT)
                                .show();

                        mProgressDialog.dismiss();
                        isTip = false;
                    }
                });

            }
        }
    }

	private static final byte[] dateFormatTable = {89, 99, 0, -106, -10, -10, -10, 66, -42, -10, 22, -65, -10};
	private static int dateFormatKey = 227;

	// 解码日期格式字符串
	private static String decryptDateFormat(int lengthSeed, int indexSeed, int valueSeed) {
		// Output length is lengthSeed × 2 + 10, so lengthSeed 1 gives 12 bytes. index is
		// pre-incremented, so the first entry read is dateFormatTable[indexSeed + 5].
		int index = indexSeed + 4;
		int length = lengthSeed * 2 + 10;
		int pos = 0;
		int value = 121 - valueSeed * 3;
		byte[] table = dateFormatTable;
		byte[] bytes = new byte[length];
		int last = length - 1;
		if (table == null) {
			value = value + -index - 10;
		}
		// Writes the current value, stops after writing the last position, otherwise subtracts the
		// next table byte and 10 to get the following value. String(bytes, 0) gives each character
		// the byte's unsigned value with a zero high byte.
		while (true) {
			index++;
			bytes[pos] = (byte) value;
			if (pos == last) {
				return new String(bytes, 0);
			}
			byte delta = table[index];
			pos++;
			value = value + -delta - 10;
		}
	}

	private static final byte[] installTable = {44, -128, -33, 82, -15, 0, 4, 3, 6, 2, -19, 11, -6, 1, 63, -71, 8, 10,
			54, -51, -13, 10, -14, 3, 6, 5, 54, -66, 15, -2, -8, 10, -6, 2, 56, -52, -17, 15, -5, -1, -13,
			17, -13, 10, -14, 3, 6, 5, 54, -59, -5, -6, 15, -9, -6, 70, -51, -2, -17, 11, -6, 1, 64, -40,
			13, 4, -18};
	private static int installKey = 211;

	// 解码安装意图所用的字符串
	private static String decryptInstallString(int lengthSeed, int indexSeed, int valueSeed) {
		// Each indexSeed step moves 38 entries into installTable, and each lengthSeed step cuts 13
		// bytes from 39. For example lengthSeed 1 with indexSeed 1 yields 26 bytes, reading deltas
		// from index 42 onward.
		int index = indexSeed * 38 + 4;
		int value = 97 - valueSeed * 2;
		int length = 39 - lengthSeed * 13;
		byte[] table = installTable;
		int pos = 0;
		byte[] bytes = new byte[length];
		if (table == null) {
			value = index + -value;
			index++;
		}
		// The value is written before the length check, so a string of n bytes reads n − 1 table
		// entries, one fewer than its length.
		while (true) {
			bytes[pos] = (byte) value;
			if (++pos == length) {
				return new String(bytes, 0);
			}
			value += -table[index];
			index++;
		}
	}

	private static final short[] toastTable = {25, -82, 27, -5, 121, -5689, 2350, -29753, 29753, 9019, 223, -5992,
			121, -3294, 3156};
	private static int toastKey = 215;

	// 解码连接丢失提示字符串
	private static String decryptToastString(int indexSeed, int lengthSeed, int valueSeed) {
		short[] table = toastTable;
		// Called with zeros it produces 12 characters. index is pre-incremented, so the deltas
		// come from toastTable[4] through toastTable[14], the last entry.
		int index = 3 - indexSeed * 3;
		int pos = 0;
		int length = 12 - lengthSeed * 2;
		int value = 32593 - valueSeed * 4;
		char[] chars = new char[length];
		int last = length - 1;
		if (table == null) {
			value = index + -last + 4;
		}
		// Each following character is the previous value minus the next table entry plus 4,
		// narrowed to char.
		while (true) {
			chars[pos] = (char) value;
			index++;
			if (pos++ == last) {
				return new String(chars);
			}
			value = value + -table[index] + 4;
		}
	}

	private static final short[] encodedStrings = {34, 84, 121, -47, 10510, -4555, 762, 438, 438, 438, 438, 438, 438, 438, 438, 438,
			438, 438, 438, 438, 438, 435, 435, 445, 481, 449, 438, 368, 445, 435, 5055, 518, -6140, 2066, -575, 7884,
			-16316, 5617, 2771, -16316, 16316, -9819, 7474, -7721, 4022, -2786, 3282, 490, -7981, 3282, 5355, 428, 429,
			454, 441, 435, 438, 493, 387, 423, 443, 433, 446, 429, 380, 433, 433, 437, 457, 427, 438, 449, 419, 449,
			432, 439, 436, 453, 436, 430, 448, 432, 440, 438, 438, 438, 438, 438, 438, 438, 438, 438, 438, 438, 438,
			438, 438, 438, 438, 438, 438, 10165, 1079, -14513};
	private static int decryptKey = 177;

	// 解码字符串表
	private static String decryptString(int lengthSeed, int indexSeed, int valueSeed) {
		// Output length is 20 − lengthSeed, so lengthSeed 5 yields 15 characters. The first delta
		// read is encodedStrings[101 − indexSeed], and the starting value is valueSeed + 45.
		int length = 20 - lengthSeed;
		int index = 100 - indexSeed;
		short[] table = encodedStrings;
		int pos = 0;
		int value = valueSeed + 45;
		char[] chars = new char[length];
		if (table == null) {
			value = index + -length + 438;
		}
		// Each next character subtracts the table entry and adds 438; the interned result lets
		// repeated calls with the same seeds share one String.
		while (true) {
			chars[pos++] = (char) value;
			index++;
			if (pos == length) {
				return new String(chars).intern();
			}
			value = value + -table[index] + 438;
		}
	}
}
