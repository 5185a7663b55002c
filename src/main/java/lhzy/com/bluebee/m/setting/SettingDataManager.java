/*
 * A singleton for app settings. It holds eight message-reminder switches, mirrored between public
 * boolean fields and a private SharedPreferences file keyed by SettingType names. It also holds
 * the image cache path, a single-thread executor that empties that folder, the app version name,
 * and an in-memory feedback list with its paging stamp and scroll position. The constructor sets
 * the static CACHE_FILE_LOCATION and loads the switches, so getInstance must run before that path
 * is read.
 */
package lhzy.com.bluebee.m.setting;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui.AppUtils;
import app.ui.FileUtils;
import app.ui.StoragePaths;

/**
 * 设置数据的管理：消息提醒开关、缓存清理、版本号和意见反馈列表
 */
public class SettingDataManager {

    public enum SettingType {
        Setting_SystemMessage, Setting_nformationMessage,
        Setting_InterviewInvitationMessage, Setting_InterviewScheduleMessage,
        Setting_PositionMessage, Setting_ResumeMessage, Setting_VoiceMessage, Setting_VibrationMessage
    }

    /**
     * Name of the SharedPreferences file that stores the switches, one boolean per SettingType
     * name.
     */
    private static final String PREF_MESSAGE_REMINDER = "settingMessageReminder";

    /**
     * Volatile so that the check outside syncInit sees a fully built instance.
     */
    private static volatile SettingDataManager mInstance;
    private Context mContext;

    // 图片缓存目录
    public static String CACHE_FILE_LOCATION;
    /**
     * Set to true when cleanCache starts and never cleared in this class, so it does not show that
     * the deletion has finished.
     */
    public boolean isCleanCache;
    /**
     * With one thread, repeated cleanCache calls delete one after another rather than at the same
     * time.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    // 消息提醒开关，顺序与 SettingType 相同
    public boolean mSystemMessage;
    public boolean mInformationMessage;
    public boolean mInterviewInvitationMessage;
    public boolean mInterviewScheduleMessage;
    public boolean mPositionMessage;
    public boolean mResumeMessage;
    public boolean mVoiceMessage;
    public boolean mVibrationMessage;

    private List<FeedBackMessageData> mFeedBackMessageDataList;//数据
    private String mFeedBackMessageDataListStamp;//最后一次请求的索引
    private int mFeedBackMessageDataListPosition = 0;//保存滑动的位置

    private SettingDataManager(Context context) {
        mContext = context;
        // A static field set from an instance, so it stays null until the first getInstance call.
        CACHE_FILE_LOCATION = FileUtils.getAppDataDir(mContext) + StoragePaths.SEPARATOR + StoragePaths.IMAGE_CACHE_DIR;
        readSettingMessageReminder();
    }

    public static SettingDataManager getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new SettingDataManager(context);
        }
    }

    /**
     * 读取消息提醒设置，未保存过的开关默认打开
     */
    public void readSettingMessageReminder() {
        SharedPreferences sp = mContext.getSharedPreferences(PREF_MESSAGE_REMINDER, Context.MODE_PRIVATE);
        SettingType[] types = SettingType.values();
        boolean[] values = new boolean[types.length];
        for (int i = 0; i < types.length; i++) {
            // A switch with no saved value reads as true, so a fresh install has every reminder
            // on.
            values[i] = sp.getBoolean(types[i].name(), true);
        }
        setSwitches(values);
    }

    /**
     * 保存消息提醒设置，数组顺序与 SettingType 相同
     */
    public void persistenceSettingMessageReminder(boolean[] values) {
        // setSwitches reads indexes 0 to 7 first, so values must have at least eight entries or
        // this throws before anything is saved.
        setSwitches(values);
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_MESSAGE_REMINDER, Context.MODE_PRIVATE).edit();
        SettingType[] types = SettingType.values();
        // The loop stops at the shorter length. Together with the precondition above, that means
        // exactly the eight SettingType keys are written.
        for (int i = 0; i < types.length && i < values.length; i++) {
            editor.putBoolean(types[i].name(), values[i]);
        }
        editor.commit();
    }

    private void setSwitches(boolean[] values) {
        // The index order follows SettingType.values(), which is also used by name when reading
        // and writing. Reordering the enum changes which stored key ends up in which field.
        mSystemMessage = values[0];
        mInformationMessage = values[1];
        mInterviewInvitationMessage = values[2];
        mInterviewScheduleMessage = values[3];
        mPositionMessage = values[4];
        mResumeMessage = values[5];
        mVoiceMessage = values[6];
        mVibrationMessage = values[7];
    }

    public boolean getSetting(SettingType type) {
        // A null type reads as off rather than throwing.
        if (type == null) {
            return false;
        }
        switch (type) {
            case Setting_SystemMessage:
                return mSystemMessage;
            case Setting_nformationMessage:
                return mInformationMessage;
            case Setting_InterviewInvitationMessage:
                return mInterviewInvitationMessage;
            case Setting_InterviewScheduleMessage:
                return mInterviewScheduleMessage;
            case Setting_PositionMessage:
                return mPositionMessage;
            case Setting_ResumeMessage:
                return mResumeMessage;
            case Setting_VoiceMessage:
                return mVoiceMessage;
            case Setting_VibrationMessage:
                return mVibrationMessage;
        }
        // Reached only if an enum constant has no case above.
        return false;
    }

    // 清理缓存，在单线程中删除缓存目录下的文件
    public void cleanCache() {
        // Set before the task is queued, so the flag is already true when this method returns.
        isCleanCache = true;
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.clearDirectory(CACHE_FILE_LOCATION, false);
            }
        });
    }

    public String getVersion() {
        return AppUtils.getVersionName(mContext);
    }

    /*
    意见反馈数据
    */
    public void setFeedBackMessageDataList(List<FeedBackMessageData> dataList) {
        // Keeps the caller's list, not a copy, so the add and clean methods below change that same
        // list.
        mFeedBackMessageDataList = dataList;
    }

    public void addFeedBackMessageDataList(List<FeedBackMessageData> dataList) {
        // Null or empty pages are ignored, so they never create a list.
        if (dataList == null || dataList.size() < 1)
            return;
        if (mFeedBackMessageDataList == null) {
            // Created only on the first non-empty append, so getFeedBackMessageDataList can still
            // return null.
            mFeedBackMessageDataList = new ArrayList<FeedBackMessageData>();
        }
        mFeedBackMessageDataList.addAll(dataList);
    }

    public List<FeedBackMessageData> getFeedBackMessageDataList() {
        return mFeedBackMessageDataList;
    }

    public void cleanFeedBackMessageDataList() {
        // The stamp and position are reset even when no list exists, so the next load starts
        // without a stamp and at position 0.
        setFeedBackMessageDataListStamp(null);
        setFeedBackMessageDataListPosition(0);
        if (mFeedBackMessageDataList == null) {
            return;
        }
        // Clears the same list object instead of dropping it, so anyone holding the list from
        // getFeedBackMessageDataList sees it empty.
        mFeedBackMessageDataList.clear();
    }

    public int getFeedBackMessageDataListPosition() {
        return mFeedBackMessageDataListPosition;
    }

    public void setFeedBackMessageDataListPosition(int position) {
        mFeedBackMessageDataListPosition = position;
    }

    public String getFeedBackMessageDataListStamp() {
        return mFeedBackMessageDataListStamp;
    }

    public void setFeedBackMessageDataListStamp(String stamp) {
        mFeedBackMessageDataListStamp = stamp;
    }
}
