/*
 * Keeps shared dictionary data (regions, job classes, welfare and salary, dictionary lists, public
 * data) in local setting objects and refreshes it from the server. After getInstance, init must
 * run to build the settings and send two version-tagged GET requests. Replies reach
 * responseReceived, which decrypts the body with AesCipher, parses a ResultBean and routes by
 * event id: dictionary payloads go to DicInfoSetting, a newer region version starts a zip
 * download, and job data is written to a file on a worker thread. DownLoadFinished unzips the
 * download into mLocalPath and reloads the region setting.
 */
package lhzy.com.bluebee.m.DataCompnent;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.List;

import lhzy.com.bluebee.m.ResultBean;

import app.ui.AesCipher;
import app.ui.AppStorage;
import app.ui.BaseSaveable;
import app.ui.DownloadListener;
import app.ui.FileDownloadManager;
import app.ui.DownloadTask;
import app.ui.EventKeys;
import app.ui.JsonUtils;
import app.ui.RequestManager;
import app.ui.FileUtils;
import app.ui.ZipUtils;

//辅助管理,已本地存储为基础通过http请求更新数据
public class DataCompnentManager extends BaseSaveable implements DownloadListener {

    /**
     * Delta table for decodeString: a string starts at index 344 - indexSeed, and each later
     * character subtracts the next entry. File names, directory segments and log text all come
     * from here, so editing one entry changes every string that reads past it.
     */
    private static final byte[] ENCODED_TABLE = {66, 30, 48, 97, 15, -8, -3, -49, 17, -9, -6, 84, -41, 5, 36, -26, 0, -17, -43, -8,
            9, 34, -35, 14, -3, 30, -35, -5, 5, -10, 11, 3, 1, 13, -14, 3, 1, 1, -5, 14, 19, -19, 2, -2, -4, -13, 17, 1,
            68, -65, -5, -14, 15, -13, 82, -33, -36, -14, 48, -47, -7, 9, -4, 5, 79, -73, -10, 83, -78, -7, 9, 0, 76,
            -1, 0, 0, 13, -14, 3, 1, 1, -5, 14, 19, -19, 2, -2, -4, -13, 17, 1, 68, -66, -3, -1, -9, -3, 13, 69, -33,
            -36, -14, 48, -47, -7, 9, -4, 5, 79, -26, 26, -1, 0, 0, 0, 0, 0, 29, -83, 14, -9, 10, 18, -19, -12, -4, 16,
            -14, -1, 32, -27, 28, -38, 11, 11, 32, -38, -11, -5, 51, -35, -3, 7, 69, -13, 13, -6, -11, -5, 22, -12, 1,
            8, -3, 2, 57, -76, 17, -7, -1, 0, 0, 0, 0, 0, 0, -53, 13, -14, 3, 1, 1, -5, 14, 19, -19, 2, -2, -4, -13, 17,
            1, 68, -65, 28, -45, 0, 3, -3, 47, -44, 11, -1, 69, -26, 13, -14, 3, 1, 1, -5, 14, 19, -19, 2, -2, -4, -13,
            17, 1, 68, -26, 26, -36, -29, -19, 19, 65, -73, -10, 83, -46, -7, -23, 0, 76, -1, 0, 0, -82, -12, 1, 8, -3,
            2, -43, -8, 9, 34, -35, 14, -3, 30, -35, -5, 5, -10, 11, 3, 1, 55, -56, -9, 10, 17, -13, -1, 10, -6, 1, -1,
            0, 0, 0, 0, 0, 29, -83, 14, -9, 10, 18, -19, -12, -4, 16, -14, -1, 32, -27, 28, -38, 11, 11, 25, -37, 13,
            30, -29, -19, 19, 65, -13, 13, -29, -19, 19, 39, 26, -10, 0, 15, 0, 0, 0, 0, 0, -69, 13, -14, 3, 1, 1, -5,
            14, 19, -19, 2, -2, -4, -13, 17, 1, 68, -50, -19, -14, 83, -42, -41, 4, 1, 78, -51, -33, 2, 9, -5, 7, 71,
            -10, 0, 0, -16, -43, -8, 9, 34, -35, 14, -3, 30, -35, -5, 5, -10, 11, 3, 1, 55, -70, -1, 19, -17, -2};
    /**
     * Not final, and combined with bit operations at its call sites: 96 | 0x12 = 114, 96 >>> 2 =
     * 24, 96 | 0x89 = 233, 96 | 0xd = 109. Changing it changes those decoder arguments.
     */
    private static int ENCODED_SEED = 96;

    /**
     * Kept for the life of the singleton, so it is the context passed to the first getInstance
     * call.
     */
    private Context mContext;
    /**
     * This and the other setting fields stay null until init runs.
     */
    private RegionSettingLru mRegionSetting;
    private JobClassifySetting mJobClassifySetting;
    private WelfareSalarySetting mWelfareSalarySetting;
    private DicInfoSetting mDicInfoSetting;
    private PublicDataSetting mPublicDataSetting;
    /**
     * Assigned in init; a download can start only from a reply to a request that init sent, so
     * this is set by then.
     */
    private FileDownloadManager m_DownloadManager;
    private RequestManager mVolleyHttpManager;
    /**
     * The same path is the unzip target in DownLoadFinished and the directory saveJobData writes
     * into.
     */
    private String mLocalPath;//城市区域文件，职位文件本地存储路径

    private static DataCompnentManager mInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance. Contexts passed on
     * later calls are ignored.
     */
    public static synchronized DataCompnentManager getInstance(final Context mContext) {
        if (DataCompnentManager.mInstance == null) {
            DataCompnentManager.mInstance = new DataCompnentManager(mContext);
        }
        return DataCompnentManager.mInstance;
    }

    /**
     * These are constant variables, so they can be switch case labels in responseReceived even
     * though they are instance fields.
     */
    private final int RESPONSE_EVENT_RECEIVED_SYNCDATA = 2001;
    private final int RESPONSE_EVENT_RECEIVED_SYNCCITYDATA = 2002;//从接口获取城市区域，职位文件压缩包下载地址
    private final int RESPONSE_EVENT_RECEIVED_SYNCJOBDATA = 2003;//从接口获取职位文件

    private DataCompnentManager(final Context mContext) {
        this.mContext = mContext;
        // App data dir plus a one-character decoded segment plus a six-character one (indexSeed
        // 114 starts at table index 230).
        this.mLocalPath = FileUtils.getAppDataDir(mContext) + decodeString(340, DataCompnentManager.ENCODED_TABLE[42], DataCompnentManager.ENCODED_TABLE[16]) + decodeString(DataCompnentManager.ENCODED_SEED | 0x12, DataCompnentManager.ENCODED_TABLE[250] - 1, DataCompnentManager.ENCODED_TABLE[13]);
        this.mVolleyHttpManager = RequestManager.getInstance(mContext);
    }

    /**
     * Does nothing; the data is written by the setting objects and by saveJobData instead.
     */
    @Override
    public void save() {
    }

    @Override
    public void setHandler(final Handler handler) {
    }


    @Override
    public void responseReceived(final int status, final int eventId, final Object response) {
        // Logged before any check, so failed replies are recorded too.
        AppStorage.logDebug(decodeString(185, DataCompnentManager.ENCODED_TABLE[4], DataCompnentManager.ENCODED_TABLE[14]) + status + decodeString(337, DataCompnentManager.ENCODED_SEED >>> 2, DataCompnentManager.ENCODED_TABLE[20]) + eventId);
        // A nonzero status returns without logging anything further.
        if (0 != status) {
            return;
        }
        if (response == null) {
            AppStorage.logDebug(decodeString(149, DataCompnentManager.ENCODED_TABLE[98], -DataCompnentManager.ENCODED_TABLE[22]));
            return;
        }
        AppStorage.logDebug(decodeString(268, DataCompnentManager.ENCODED_TABLE[98], -DataCompnentManager.ENCODED_TABLE[22]) + response.toString());
        // The reply must be a String; any other type fails this cast.
        final String decryptValue = AesCipher.decrypt((String) response);
        ResultBean resultBean = null;
        // When decryption yields null, resultBean stays null and no case in the switch below acts.
        if (decryptValue == null) {
            AppStorage.logDebug(decodeString(311, DataCompnentManager.ENCODED_TABLE[98], -DataCompnentManager.ENCODED_TABLE[18]));
        }
        else {
            // ResultBean is parsed without a type for data, so each case turns the payload back
            // into JSON text with toJson before storing it or parsing it again into a concrete
            // class.
            resultBean = JsonUtils.parseObject(decryptValue, ResultBean.class);
            AppStorage.logDebug(decodeString(-DataCompnentManager.ENCODED_TABLE[18], DataCompnentManager.ENCODED_TABLE[4], -DataCompnentManager.ENCODED_TABLE[18]) + eventId + decodeString(328, DataCompnentManager.ENCODED_TABLE[16], DataCompnentManager.ENCODED_TABLE[42]) + decryptValue);
        }
        switch (eventId) {
            case RESPONSE_EVENT_RECEIVED_SYNCDATA: {
                // Only code 0 counts as success; any other code leaves the stored data unchanged.
                if (resultBean != null && resultBean.getCode() == 0L) {
                    final String jsonString = JsonUtils.toJson(resultBean.getData());
                    if (jsonString != null) {
                        this.mDicInfoSetting.save(jsonString);
                        break;
                    }
                    break;
                }
                break;
            }
            case RESPONSE_EVENT_RECEIVED_SYNCCITYDATA: {
                if (resultBean != null && resultBean.getCode() == 0L) {
                    final String jsonString = JsonUtils.toJson(resultBean.getData());
                    if (jsonString != null) {
                        final int version = this.mRegionSetting.getVersion();
                        final RegionDownLoadData regionDownLoadData = JsonUtils.parseObject(jsonString, RegionDownLoadData.class);
                        // A download starts only when the server version is strictly newer: local
                        // 3 against server 3 does nothing, while server 4 downloads. A null url
                        // also skips it.
                        if (regionDownLoadData != null && regionDownLoadData.getUrl() != null && version < regionDownLoadData.getVersion()) {
                            this.startDownLoadCityFile(regionDownLoadData.getUrl());
                            break;
                        }
                        break;
                    }
                    break;
                }
                break;
            }
            case RESPONSE_EVENT_RECEIVED_SYNCJOBDATA: {
                if (resultBean != null && resultBean.getCode() == 0L) {
                    final String jsonString = JsonUtils.toJson(resultBean.getData());
                    if (jsonString != null) {
                        this.saveJobData(jsonString);
                        break;
                    }
                    break;
                }
                break;
            }
        }
    }

    private void startDownLoadCityFile(final String s) {
        // This flag is static on FileDownloadManager, so clearing it here affects every user of that
        // class.
        FileDownloadManager.globalPaused = false;
        // fileName and directory here must stay in step with the path rebuilt in DownLoadFinished,
        // which is directory, then the one-character segment, then fileName.
        final DownloadTask.DownloadRequest req = new DownloadTask.DownloadRequest();
        req.type = FileDownloadManager.DownloadType.DLT_PACKAGE;
        req.fileName = decodeString(198, DataCompnentManager.ENCODED_TABLE[250] - 1, DataCompnentManager.ENCODED_TABLE[33]);
        req.finishedListener = this;
        // With overwrite false, the existing-file behaviour is left to FileDownloadManager.
        req.overwrite = false;
        req.url = s;
        req.directory = FileUtils.getAppDataDir(this.mContext) + decodeString(340, DataCompnentManager.ENCODED_TABLE[42], DataCompnentManager.ENCODED_TABLE[16]) + decodeString(340, DataCompnentManager.ENCODED_TABLE[339], DataCompnentManager.ENCODED_TABLE[31]);
        this.m_DownloadManager.startDownload(req);
    }

    /**
     * Settings are created before the requests, because the requests read the local versions from
     * them. Each call sends both sync requests again.
     */
    public void init() {
        this.mRegionSetting = RegionSettingLru.getInstance(this.mContext, this.mLocalPath);
        this.mJobClassifySetting = JobClassifySetting.getInstance(this.mContext, this.mLocalPath);
        this.mWelfareSalarySetting = WelfareSalarySetting.getInstance(this.mContext);
        this.m_DownloadManager = FileDownloadManager.getInstance();
        this.mDicInfoSetting = DicInfoSetting.getInstance(this.mContext, this.mLocalPath);
        this.mPublicDataSetting = PublicDataSetting.getInstance(this.mContext);
        this.sendRequestToSyncCityFile();
        this.sendRequestToSyncJobData();
    }

    public RegionSettingLru getRegionSetting() {
        return this.mRegionSetting;
    }

    public JobClassifySetting getJobClassifySetting() {
        return this.mJobClassifySetting;
    }

    public WelfareSalarySetting getWelfareSalarySetting() {
        return this.mWelfareSalarySetting;
    }

    public DicInfoSetting getDicInfoSetting() {
        return this.mDicInfoSetting;
    }

    /**
     * This and the following list getters delegate to DicInfoSetting and return null until init
     * has run.
     */
    public List<BaseData> getCompanySize() {
        if (this.mDicInfoSetting != null) {
            return this.mDicInfoSetting.getCompanySize();
        }
        return null;
    }

    public List<BaseData> getCompanyProperty() {
        if (this.mDicInfoSetting != null) {
            return this.mDicInfoSetting.getCompanyProperty();
        }
        return null;
    }

    public List<BaseData> getSeniority() {
        if (this.mDicInfoSetting != null) {
            return this.mDicInfoSetting.getSeniority();
        }
        return null;
    }

    public List<BaseData> getCompanyCategory() {
        if (this.mDicInfoSetting != null) {
            return this.mDicInfoSetting.getCompanyCategory();
        }
        return null;
    }

    public List<BaseData> getQualification() {
        if (this.mDicInfoSetting != null) {
            return this.mDicInfoSetting.getQualification();
        }
        return null;
    }

    public List<BaseData> getWelfare() {
        if (this.mDicInfoSetting != null) {
            return this.mDicInfoSetting.getWelfare();
        }
        return null;
    }

    public List<BaseData> getSalary() {
        if (this.mDicInfoSetting != null) {
            return this.mDicInfoSetting.getSalary();
        }
        return null;
    }

    public List<BaseData> getJobStatus() {
        if (this.mDicInfoSetting != null) {
            return this.mDicInfoSetting.getJobStatus();
        }
        return null;
    }

    /**
     * Returns null before init, like the list getters.
     */
    public PublicData getPublicData() {
        if (this.mPublicDataSetting != null) {
            return this.mPublicDataSetting.getData();
        }
        return null;
    }

    /**
     * 发送请求获取城市区域，职位数据压缩包下载地址
     */
    private void sendRequestToSyncCityFile() {
        // Defaults to 0 when the region setting has not been created yet.
        int version = 0;
        if (mRegionSetting != null) {
            version = this.mRegionSetting.getVersion();
        }
        // The query is a JSON object with one pair, the decoded key mapped to the local version;
        // the job request uses the same key.
        final String keyValuePairs = JsonUtils.toJsonFromPairs(decodeString(90, -DataCompnentManager.ENCODED_TABLE[65], -DataCompnentManager.ENCODED_TABLE[10]), version);
        // The reply returns to this object's responseReceived tagged 2002.
        this.mVolleyHttpManager.sendGetWithQuery(EventKeys.endpointString054, keyValuePairs, RESPONSE_EVENT_RECEIVED_SYNCCITYDATA, this, null);
        AppStorage.logDebug(decodeString(ENCODED_SEED | 0x89, DataCompnentManager.ENCODED_TABLE[4], -DataCompnentManager.ENCODED_TABLE[22]) + EventKeys.endpointString054 + decodeString(-DataCompnentManager.ENCODED_TABLE[324], -DataCompnentManager.ENCODED_TABLE[223], DataCompnentManager.ENCODED_TABLE[142]));
    }

    /**
     * 发送请求获取职位文件
     */
    private void sendRequestToSyncJobData() {
        // Defaults to 0 when the job setting has not been created yet.
        int version = 0;
        if (mJobClassifySetting != null) {
            version = this.mJobClassifySetting.getVersion();
        }
        final String keyValuePairs = JsonUtils.toJsonFromPairs(decodeString(90, -DataCompnentManager.ENCODED_TABLE[65], -DataCompnentManager.ENCODED_TABLE[10]), version);
        // The reply returns to this object's responseReceived tagged 2003.
        this.mVolleyHttpManager.sendGetWithQuery(EventKeys.endpointString055, keyValuePairs, RESPONSE_EVENT_RECEIVED_SYNCJOBDATA, this, null);
        AppStorage.logDebug(decodeString(ENCODED_TABLE[11], DataCompnentManager.ENCODED_TABLE[4], DataCompnentManager.ENCODED_TABLE[21]) + EventKeys.endpointString055 + decodeString(-DataCompnentManager.ENCODED_TABLE[324], -DataCompnentManager.ENCODED_TABLE[223], DataCompnentManager.ENCODED_TABLE[142]));
    }

    /**
     * Does nothing before init, because the setting is still null.
     */
    public void sendPublicData() {
        if (mPublicDataSetting != null) {
            mPublicDataSetting.request(null);
        }
    }

    @Override
    public void DownLoadFinished(final FileDownloadManager.DownloadResult downloadResult) {
        // The same tag is used for the start and end log lines, and the end line is written for
        // every result code.
        final String logTag = decodeString(326, -DataCompnentManager.ENCODED_TABLE[223], DataCompnentManager.ENCODED_TABLE[4]);
        final byte indexSeed = DataCompnentManager.ENCODED_TABLE[16];
        final int valueSeed = -DataCompnentManager.ENCODED_TABLE[223];
        AppStorage.logError(logTag, decodeString(indexSeed, valueSeed, valueSeed - 2));
        // Only DRC_FINISH unzips; every other result code just logs.
        if (downloadResult.code == FileDownloadManager.DownloadResultCode.DRC_FINISH) {
            //解压文件
            final String fileName = FileUtils.getAppDataDir(this.mContext) + decodeString(340, DataCompnentManager.ENCODED_TABLE[42], DataCompnentManager.ENCODED_TABLE[16]) + decodeString(340, DataCompnentManager.ENCODED_TABLE[339], DataCompnentManager.ENCODED_TABLE[31]) + decodeString(340, DataCompnentManager.ENCODED_TABLE[42], DataCompnentManager.ENCODED_TABLE[16]) + decodeString(198, DataCompnentManager.ENCODED_TABLE[250] - 1, DataCompnentManager.ENCODED_TABLE[33]);
            try {
                // The target equals mLocalPath, so the unpacked files land where RegionSettingLru
                // was told to read.
                ZipUtils.unzip(new File(fileName), FileUtils.getAppDataDir(this.mContext) + decodeString(340, DataCompnentManager.ENCODED_TABLE[42], DataCompnentManager.ENCODED_TABLE[16]) + decodeString(DataCompnentManager.ENCODED_SEED | 0x12, DataCompnentManager.ENCODED_TABLE[250] - 1, DataCompnentManager.ENCODED_TABLE[13]));
            } catch (Exception e) {
                // Unzip errors are printed and swallowed, so reInit below still runs and reloads
                // whatever is on disk.
                e.printStackTrace();
            }
            this.mRegionSetting.reInit();
        }
        AppStorage.logError(decodeString(326, -DataCompnentManager.ENCODED_TABLE[223], DataCompnentManager.ENCODED_TABLE[4]), decodeString(ENCODED_SEED | 0xd, -DataCompnentManager.ENCODED_TABLE[223], DataCompnentManager.ENCODED_TABLE[40]));
    }

    /**
     * A null string is ignored. Each call starts its own thread, so two quick calls may finish
     * their writes in either order.
     */
    private void saveJobData(final String jobData) {
        if (jobData != null) {
            new Thread(new Runnable() {
                // Delta table for decodeJobString: each later character adds table[index] + 1 to
                // the previous one.
                private static final byte[] JOB_TABLE = {41, -47, -24, -23, -2, -15, -58, 10, 4, -14, 0, 11, -2, -9, 2, -3,
                        -58, 59, 8, -5, -2};
                // JOB_SEED & 7 is 1, because 193 is binary 11000001.
                private static int JOB_SEED = 193;

                @Override
                public void run() {
                    // JOB_TABLE[10] is 0, so the first name uses seeds (0, 0, 1) and the second
                    // uses (1, 1, 0); both are decoded in the worker thread.
                    FileUtils.writeTextFile(DataCompnentManager.this.mLocalPath, decodeJobString(JOB_TABLE[10], JOB_TABLE[10], JOB_TABLE[10] + 1).intern(), jobData, decodeJobString(JOB_SEED & 7, JOB_SEED & 7, JOB_TABLE[10]).intern(), false);
                    // Checked again here because the thread runs later; reInit makes the setting
                    // reload the file just written.
                    if (DataCompnentManager.this.mJobClassifySetting != null) {
                        DataCompnentManager.this.mJobClassifySetting.reInit();
                    }
                }

                // Builds a string from the encoded table
                private static String decodeJobString(final int valueSeed, final int indexSeed, final int lengthSeed) {
                    final byte[] table = JOB_TABLE;
                    // Seeds (0, 0, 1) give 14 characters from the deltas at indices 8 to 20, the
                    // table's last entry. Seeds (1, 1, 0) give 5 characters from indices 4 to 7.
                    final int length = lengthSeed * 9 + 5;
                    int index = 8 - indexSeed * 4;
                    int value = valueSeed * 11 + 106;
                    int pos = 0;
                    final byte[] out = new byte[length];
                    if (table == null) {
                        final int previous = index;
                        index++;
                        value = previous + value + 1;
                    }
                    while (true) {
                        out[pos++] = (byte) value;
                        if (pos == length) {
                            // A high byte of 0 maps each byte to the char of its unsigned value.
                            return new String(out, 0);
                        }
                        final byte delta = table[index];
                        index++;
                        value = value + delta + 1;
                    }
                }
            }).start();
        }
    }

    // Builds a string from the encoded table
    private static String decodeString(final int indexSeed, final int valueSeed, final int lengthSeed) {
        int value = valueSeed + 45;
        // indexSeed 340 starts at index 4, and indexSeed 114 starts at index 230.
        int index = 344 - indexSeed;
        final byte[] table = DataCompnentManager.ENCODED_TABLE;
        int pos = 0;
        // The length is lengthSeed + 1, so lengthSeed 0 yields one character and never reads the
        // table.
        final int length = lengthSeed + 1;
        final byte[] out = new byte[length];
        final int last = length - 1;
        if (table == null) {
            value = last + -index;
            index++;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // Interned, so equal decoded strings share one instance.
                return new String(out, 0).intern();
            }
            pos++;
            value += -table[index];
            index++;
        }
    }
}
