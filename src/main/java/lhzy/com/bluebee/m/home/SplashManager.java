/*
 * Fetches a splash advertisement picture and caches it on disk. requestADPicUrl sends the cached
 * picture's version id (0 when no cached file exists) to a server endpoint. responseReceived
 * decrypts and parses the reply, then either deletes the cache when the returned version is 0 or
 * downloads the new picture into a temporary file. DownLoadFinished replaces the old picture with
 * that file and stores the remembered version through the inner ADPicSetting preferences wrapper,
 * and getCached turns the current file into a Drawable. File names, the storage sub-path and
 * preference keys are rebuilt at run time by decodeString helpers.
 */
package lhzy.com.bluebee.m.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.File;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;

import app.ui.DownloadListener;
import app.ui.DownloadTask;
import app.ui.FileDownloadManager;
import app.ui.AesCipher;
import app.ui.FileUtils;
import app.ui.JsonUtils;
import app.ui.RequestManager;
import app.ui.BaseSaveable;
import app.ui.EventKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the DownloadListener it receives its own download completions. The BaseSaveable hooks save
 * and setHandler are left empty.
 */
public class SplashManager extends BaseSaveable implements DownloadListener {
    /**
     * Read only by the outer decodeString; ADPicSetting declares its own table with the same name.
     */
    private static final byte[] encodedBytes = new byte[]{14, -55, -50, -113, 5, 6, 13, -16, 13, 11, 0, -1, 7, -15, 9, 8, 55, -64, 4, 9, -1, 16, -1, -3, -3, 9, 17, -6, -1, 68, -64, 4, 9, 17, -6, -1, 68, -64, 4, 9, 59, -68, 9, -1, 19, -11, 1, 12, -4, 3, 39, -25};
    public static final int SPLASH_AD_EVENT = 20000;

    private static SplashManager instance = null;
    /**
     * Every call locks on the static lock. Only the first caller's context is kept, and contexts
     * passed later are ignored.
     */
    public static SplashManager getInstance(Context context){
        synchronized (lock){
            if(instance == null){
                instance = new SplashManager(context);
            }
        }
        return  instance;
    }

    /**
     * The methods call decodeString with these same arguments instead of reading the three fields,
     * so a changed name must be changed in both places.
     */
    private  final String AD_FILE = decodeString(encodedBytes[29],encodedBytes[21],encodedBytes[10]);
    private  final String AD_FILE_TEMP = decodeString(encodedBytes[29]+1,encodedBytes[12],22);
    private  final String AD_FILE_TEMP_TMP = decodeString(encodedBytes[29]+1,encodedBytes[9],29);

    private String storagePath;

    private FileDownloadManager m_DownloadManager;

    private static Object lock = new Object();
    private Context mContext;
    private ADPicSetting mADPicSetting;
    private SplashManager(Context context){
        super();

        m_DownloadManager = FileDownloadManager.getInstance();
        mContext = context;
        mADPicSetting = new ADPicSetting(context);

        // The same decoded segment placed here also joins storagePath to each file name when
        // building full paths below.
        storagePath = FileUtils.getAppDataDir(context) + decodeString(encodedBytes[10], encodedBytes[10], encodedBytes[10] | 0x16) + decodeString(61,encodedBytes[5],encodedBytes[21]);
    }

    @Override
    public void DownLoadFinished(final FileDownloadManager.DownloadResult result) {
        FileUtils.deleteFile(storagePath, decodeString(encodedBytes[29], encodedBytes[21], encodedBytes[10]));
        File file = new File(storagePath + decodeString(encodedBytes[10], encodedBytes[10], encodedBytes[10] | 0x16) + decodeString(encodedBytes[29] + 1, encodedBytes[12], 22));
        if(file!=null){
            file.renameTo(new File(storagePath + decodeString(encodedBytes[10], encodedBytes[10], encodedBytes[10] | 0x16) + decodeString(encodedBytes[29], encodedBytes[21], encodedBytes[10])));
        }
        if(mADPicSetting != null){
            mADPicSetting.Save(mId);
        }
    }

    /**
     * Returns null when decodeFile yields no bitmap, for example when nothing is cached.
     */
    public Drawable getCached(){
        Bitmap bt = null;
        bt = BitmapFactory.decodeFile(storagePath + decodeString(encodedBytes[10], encodedBytes[10], encodedBytes[10] | 0x16) + decodeString(encodedBytes[29],encodedBytes[21],encodedBytes[10]));
        return (null != bt)?new BitmapDrawable(mContext.getResources(),bt):null;
    }

    /**
     * Version id from the latest server reply that started a download; DownLoadFinished stores it,
     * and the default is 0.
     */
    private int mId = 0;


    /**
     * Both temporary names are deleted first so leftovers from an interrupted download are not
     * reused. The saved version is sent only when the final picture exists; a JSONException ends
     * the request unsent.
     */
    public void requestADPicUrl() {
        FileUtils.deleteFile(storagePath, decodeString(encodedBytes[29] + 1, encodedBytes[12], 22));
        FileUtils.deleteFile(storagePath, decodeString(encodedBytes[29]+1,encodedBytes[9],29));

        JSONObject obj = new JSONObject();
        try {
            if(FileUtils.fileExists(storagePath + decodeString(encodedBytes[10], encodedBytes[10], encodedBytes[10] | 0x16) +
                    decodeString(encodedBytes[29],encodedBytes[21],encodedBytes[10]))) {
                obj.put(decodeString(71,encodedBytes[15],encodedBytes[15] | 0x20), mADPicSetting.getVersionId());
            } else{
                obj.put(decodeString(71,encodedBytes[15],encodedBytes[15] | 0x20), 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String strParams = obj.toString();

        if(strParams == null || strParams.length() < 1)
            return;

        // The reply reaches responseReceived with requestCode SPLASH_AD_EVENT.
        RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.endpointString081, strParams, SPLASH_AD_EVENT, this, null);
    }
    public void requestADPic(String strUrl) {

        // The target is deleted first because the request sets overwrite to false.
        FileUtils.deleteFile(storagePath, decodeString(encodedBytes[29] + 1, encodedBytes[12], 22));

        // This resets a static flag, so it affects every FileDownloadManager user, not only this
        // download.
        FileDownloadManager.globalPaused = false; // 直接下载
        DownloadTask.DownloadRequest downloadRequest = new DownloadTask.DownloadRequest();
        downloadRequest.type = FileDownloadManager.DownloadType.DLT_PACKAGE;
        downloadRequest.fileName = decodeString(encodedBytes[29] + 1, encodedBytes[12], 22);
        downloadRequest.finishedListener = this;
        downloadRequest.overwrite = false;
        downloadRequest.url = strUrl;
        downloadRequest.directory = storagePath;

        m_DownloadManager.startDownload(downloadRequest);
    }

    @Override
    public void save() {

    }

    @Override
    public void setHandler(Handler handler) {

    }

    @Override
    public void responseReceived(int resultCode, int requestCode, Object data) {
        // Any non-zero resultCode drops the reply with no state change.
        if (resultCode != 0)
            return;

        long code = -1l;
        Object strData = null;
        String strErrMessage = mContext.getResources().getString(R.string.network_error_string);

        String strResult = (String) data;
        // Null or empty data is parsed as an empty string. If no ResultBean results, code stays -1
        // and the switch below does nothing.
        ResultBean resultBean = JsonUtils.parseObject(strResult != null && strResult.length() > 0 ? AesCipher.decrypt(strResult) : "", ResultBean.class);
        if (resultBean != null) {
            code = resultBean.getCode();
            strErrMessage = resultBean.getCodemsg();
            strData = resultBean.getData();
            // These two results are discarded.
            resultBean.getStamp();
            resultBean.isNextPage();
        }
        switch (requestCode) {
            case SPLASH_AD_EVENT:
                if (code == 0) {
                    // getData returns a generic Object, so it is written back to JSON and parsed
                    // again as ADPicData.
                    String jsonString = JsonUtils.toJson(strData);
                    if(jsonString != null) {
                        ADPicData adPicData = JsonUtils.parseObject(jsonString, ADPicData.class);
                        if(adPicData != null) {
                            int id = adPicData.getVersionId();
                            // Version 0 clears the cache and stores 0. Any other version starts a
                            // download only when the URL is non-empty; otherwise nothing changes.
                            if(id==0){
                                FileUtils.deleteFile(storagePath, decodeString(encodedBytes[29], encodedBytes[21], encodedBytes[10]));
                                if(mADPicSetting != null){
                                    mADPicSetting.Save(0);
                                }
                            }else {
                                String url = adPicData.getPicUrl();
                                if (url != null && url.length() > 0) {
                                    requestADPic(url);
                                    mId = adPicData.getVersionId();
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Non-static inner class that persists one int version id in its own preferences file. Inside
     * it, decodeString and encodedBytes refer to its own members, not the outer ones.
     */
    public class ADPicSetting {
        private static final String HOME_APP_FIRST_SETTING_FILE = "ADPicSetting";
        private static final String VERSIONID = "versionId";
        private SharedPreferences mSp;
        private Context m_context;
        private int mVersionId;

        public ADPicSetting(Context context) {
            m_context = context;

            init();
        }



        /**
         * The in-memory id is updated even when no preferences object exists.
         */
        public void Save(int versionId) {
            mVersionId = versionId;

            if (mSp != null) {
                SharedPreferences.Editor e = mSp.edit();
                e.putInt(decodeString(-encodedBytes[7], -encodedBytes[7]-1, -encodedBytes[7]).intern(), mVersionId);
                e.commit();
            }
        }

        public int getVersionId(){
            return mVersionId;
        }

        private void init() {
            mSp = m_context.getSharedPreferences(decodeString(encodedBytes[7] + 1, -encodedBytes[7], -encodedBytes[7] - 1).intern(), Context.MODE_PRIVATE);
            if (mSp != null) {
                // With no stored value, the version defaults to 0.
                mVersionId = mSp.getInt(decodeString(-encodedBytes[7], -encodedBytes[7]-1, -encodedBytes[7]).intern(), 0);
            }
        }

        // Rebuilds a string from the difference table in encodedBytes
        private String decodeString(int base, int offset, int lengthParam) {
            // Starts at table index 15 - offset*11, and the output length is 12 - 3*lengthParam.
            // The first byte is base*53+65, and each later byte adds the next table entry minus 5.
            int index = 15 - offset * 11;
            byte[] data = encodedBytes;
            int length = 12 - lengthParam * 3;
            int value = base * 53 + 65;
            int pos = 0;
            byte[] out = new byte[length];
            int last = length - 1;
            if (data == null) {
                value = last + value - 5;
                index++;
            }
            while (true) {
                out[pos] = (byte) value;
                if (pos == last) {
                    return new String(out, 0);
                }
                pos++;
                value = value + data[index] - 5;
                index++;
            }
        }

        /**
         * Field initializers run before the constructor body, so this table is set before init()
         * calls decodeString.
         */
        private final byte[] encodedBytes = new byte[]{118, 64, -95, -98, 8, 17, 30, -1, -11, 23, 20, 5, -6, 10, -2, -12, 18, 6, -5, 11, 4, -32, 32};
    }

    // Rebuilds a string from the difference table in encodedBytes
    private static String decodeString(int base, int lengthParam, int offset) {
        // The parameter order is (base, lengthParam, offset). The length is lengthParam+1, the
        // first byte is base+47, and each later byte is the previous one minus the next table
        // entry plus 2, reading from offset+4. The result is interned.
        int value = base + 47;
        int pos = 0;
        byte[] data = encodedBytes;
        int length = lengthParam + 1;
        int index = offset + 4;
        byte[] out = new byte[length];
        if (data == null) {
            index++;
            value = value + -length + 2;
        }
        while (true) {
            out[pos] = (byte) value;
            if (++pos == length) {
                return (new String(out, 0)).intern();
            }
            byte delta = data[index];
            index++;
            value = value + -delta + 2;
        }
    }

    public interface SplashCacheObserver{
        public void onCacheResponse();
    }

}
