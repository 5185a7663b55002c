/*
 * Loads a dictionary of option lists (company category, size, salary, welfare and the like) once
 * per process and keeps it in step with a server. Construction reads JSON from a local file,
 * falling back to a bundled asset that is then written back to that file, and parses it into
 * mData. It then sends a GET request carrying the current version. A decryptable reply with code 0
 * is turned back into JSON and handed to save, which writes the file on a background thread and
 * re-reads it, so mData is replaced asynchronously. The getters only read mData and return null,
 * or version 0, until a parse has succeeded.
 */
package lhzy.com.bluebee.m.DataCompnent;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import lhzy.com.bluebee.m.ResultBean;

import app.ui.AesCipher;
import app.ui.AppStorage;
import app.ui.EventKeys;
import app.ui.JsonUtils;
import app.ui.TextValidator;
import app.ui.RequestManager;
import app.ui.ResponseListener;
import app.ui.FileUtils;

/**
 * 字典信息管理类，读取本地字典数据并与服务器同步
 */
public class DicInfoSetting {

    /**
     * Tag passed with the sync GET; responseReceived processes a reply only when its responseCode
     * equals this value.
     */
    private final int RESPONSE_EVENT_RECEIVED_SYNCDATA = 2001;
    /**
     * Encoded table read by decodeText; several entries also serve as numeric arguments to
     * decodeText calls, so changing one byte can alter more than one decoded string.
     */
    private static final byte[] encodedStrings = {116, 29, 7, 76, -6, 7, 14, 3, 8, 62, -47, 9, -13, 25, 4, -6, 8, 3, 7, 7, 15, -3, 0, 76, -54, -3, 10, 7, 9, -13, 25, 4, -6, 8, 3, 7, 7, 15, -3, 0, 76, -54, -3, 10, 7, 5, 6, 6, 6, 6, 6, 35, -77, 20, -3, 16, 24, -13, -6, 2, 22, -8, 5, 38, -21, 34, -32, 17, 17, 37, -23, -13, 25, 71, -7, 19, 23, -7, 5, 16, 0, 7, -23, -13, 25, 45, 32, -4, 6};
    private static int decodeKey = 229;

    // 解码内置的编码字符串，每个字符由前一个字符累加得到
    private static String decodeText(int key, int length, int offset) {
        // The arguments are inverted: output size is 32 - length and reading starts at 82 -
        // offset, so callers must keep both inside the table.
        int _value = 118 - key;
        byte[] _data = DicInfoSetting.encodedStrings;
        int _baseIndex = 82 - offset;
        int _count = 32 - length;
        int i = 0;
        byte[] _buffer = new byte[_count];
        int last = _count - 1;
        if (_data == null) {
            int previous = _baseIndex;
            _baseIndex++;
            _value = previous + -_value + 6;
        }
        while (true) {
            // Each byte is stored before the next delta is read, so the first character comes
            // straight from the key and only count - 1 table bytes are consumed.
            _buffer[i] = (byte) _value;
            if (i == last) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to one
                // char; the result is interned.
                return new String(_buffer, 0).intern();
            }
            byte b = _data[_baseIndex];
            i++;
            _baseIndex++;
            // The next value is the previous value minus the table byte plus 6; the byte cast
            // keeps only its low eight bits.
            _value = _value + -b + 6;
        }
    }

    /**
     * Path of the cached dictionary file, fixed by the first successful getInstance call.
     */
    private String mStrFile;
    private Context mContext;
    /**
     * Once set, this instance is returned for any later valid call, and the context and path
     * passed with that call are ignored.
     */
    private static DicInfoSetting mInstance = null;
    /**
     * Null until a read parses successfully; it is reassigned from the save thread after each
     * write.
     */
    private DicInfoData mData = null;
    private RequestManager mVolleyHttpManager = null;

    /**
     * Returns null for a null context or a null or empty path, even when an instance already
     * exists; on the first valid call it builds the instance, which reads the dictionary and
     * starts a sync request.
     */
    public static DicInfoSetting getInstance(Context context, String strFile) {
        if (context == null || strFile == null || strFile.length() <= 0) {
            return null;
        }
        if (mInstance == null) {
            mInstance = new DicInfoSetting(context, strFile);
        }
        return mInstance;
    }

    private DicInfoSetting(Context context, String strFile) {
        mContext = context;
        mStrFile = strFile;
        mVolleyHttpManager = RequestManager.getInstance(context);
        init();
    }

    /**
     * Reading comes first so requestSyncData sends the version of the locally held dictionary, or
     * 0 when nothing was parsed.
     */
    private void init() {
        read();
        requestSyncData();
    }

    /**
     * 读取
     */
    private void read() {
        // Tries the cached file first, passing a decoded string as FileUtils' second argument.
        String strContent = FileUtils.readFileContent(mStrFile, decodeText(encodedStrings[75] - 1, encodedStrings[6], -encodedStrings[24]));
        // Null or empty file content triggers the fallback: an asset whose name is decoded, read
        // in full with TextValidator.readAll.
        if (strContent == null || strContent.length() <= 0) {
            try {
                String str = decodeText(encodedStrings[75], encodedStrings[2], 78);
                InputStream is = this.mContext.getAssets().open(str);
                if (is != null) {
                    strContent = TextValidator.readAll(is);
                }

                if (strContent != null) {
                    // Copies the asset into the file; save runs on its own thread and calls read
                    // again afterwards, so mData is set below and then set once more from that
                    // thread.
                    save(strContent);
                }
            } catch (Exception e) {
                // A failure to open or read the asset is only printed; strContent may stay null,
                // and mData then keeps its previous value.
                e.printStackTrace();
            }
        }

        if (strContent != null) {
            mData = JsonUtils.parseObject(strContent, DicInfoData.class);
        }
    }

    /**
     * 将获取的json数据保存到文件中
     */
    public void save(final String content) {
        if (content == null || content.length() <= 0) {
            return;
        }
        new Thread(new Runnable() {
            // Byte table for decodeFileName; entry 19 also supplies every argument used in run.
            private static final byte[] encodedFileNames = {10, 8, -59, 2, 2, 24, -14, 7, 17, 3, 8, 4, 4, -4, 14, 11, -65, 65, 14, 1, 4, 4, -9, -52, 16};
            private static int fileNameSeed = 198;

            // 解码保存文件时使用的编码字符串
            private static String decodeFileName(int key, int start, int size) {
                int i = 0;
                byte[] _data = encodedFileNames;
                // Start value, start index and size are linear in the arguments (key*17+100,
                // 20-start*17, size*13+5), so small argument changes move far across the table.
                int _value = key * 17 + 100;
                int _baseIndex = 20 - start * 17;
                int _count = size * 13 + 5;
                byte[] _buffer = new byte[_count];
                if (_data == null) {
                    _value = _count + _baseIndex - 5;
                }
                while (true) {
                    // The index is advanced before it is read, so the first delta comes from 21 -
                    // start*17, one past the computed base.
                    _baseIndex++;
                    _buffer[i] = (byte) _value;
                    if (++i == _count) {
                        return new String(_buffer, 0);
                    }
                    // Unlike decodeText, the step is previous + byte - 5, and the result is not
                    // interned here; run interns it.
                    _value = _value + _data[_baseIndex] - 5;
                }
            }

            @Override
            public void run() {
                // Both decoded strings and all four of their arguments derive from this single
                // table byte.
                byte ch = encodedFileNames[19];
                String strFile = DicInfoSetting.this.mStrFile;
                String fileName = decodeFileName(ch - 1, ch, ch).intern();
                String substr = decodeFileName(ch, ch - 1, ch - 1).intern();
                // The write finishes before read() runs on this same thread, so the re-read parses
                // what was just written and replaces mData off the main thread.
                FileUtils.writeTextFile(strFile, fileName, content, substr, false);

                //同步数据
                read();
            }
        }).start();
    }

    /**
     * Sends the current version as a single JSON key/value query to endpointString053; the reply
     * comes back through volleyObserver under RESPONSE_EVENT_RECEIVED_SYNCDATA.
     */
    private void requestSyncData() {
        int version = getVersion();
        mVolleyHttpManager.sendGetWithQuery(EventKeys.endpointString053, JsonUtils.toJsonFromPairs(decodeText(encodedStrings[22], encodedStrings[13], encodedStrings[46]), version), RESPONSE_EVENT_RECEIVED_SYNCDATA, volleyObserver, null);
        String endpoint = EventKeys.endpointString053;
        // Debug log of the endpoint between two decoded strings, written after the request is
        // queued.
        AppStorage.logDebug(decodeText(58, encodedStrings[22], encodedStrings[69]) + endpoint + decodeText(50, encodedStrings[56], encodedStrings[22]));
    }

    /**
     * Handles the sync reply: it logs action and code, stops for any non-zero action, and for the
     * sync code decrypts with AesCipher, parses a ResultBean, and saves its data when the code is
     * 0.
     */
    private ResponseListener volleyObserver = new ResponseListener() {
        // Byte table for decodeReply; several entries double as arguments to its calls below.
        private static final byte[] encodedReply = {55, -86, 54, 40, -50, 16, -10, -7, 83, -42, 4, 35, -27, -1, -18, 12, -15, 2, 0, 0, -6, 13, 18, -20, 1, -3, -5, -14, 16, 0, 67, -66, -6, -15, 14, -14, 81, -34, -37, -15, 47, -48, -8, 8, -5, 4, 78, -74, -11, 82, -79, -8, 8, -1, 75, -2, -1, -1, 12, -15, 2, 0, 0, -6, 13, 18, -20, 1, -3, -5, -14, 16, 0, 67, -67, -4, -2, -10, -4, 12, 68, -34, -37, -15, 47, -48, -8, 8, -5, 4, 78, -27, 25, -2, -1, -1, -1, -1, -1, -1, -54, 12, -15, 2, 0, 0, -6, 13, 18, -20, 1, -3, -5, -14, 16, 0, 67, -66, 27, -46, -1, 2, -4, 46, -45, 10, -2, 68, -27, 12, -15, 2, 0, 0, -6, 13, 18, -20, 1, -3, -5, -14, 16, 0, 67, -27, 25, -37, -30, -20, 18, 64, -74, -11, 82, -47, -8, -24, -1, 75, -2, -1, -1, -83, 14, -1, -1, -1, -1, -1, -70, 12, -15, 2, 0, 0, -6, 13, 18, -20, 1, -3, -5, -14, 16, 0, 67, -51, -20, -15, 82, -43, -42, 3, 0, 77, -52, -34, 1, 8, -6, 6, 70, -11, -1, -1, -17};
        private static int replySeed = 46;

        // 解码日志输出使用的编码字符串
        private static String decodeReply(int key, int length, int offset) {
            // Output length is 44 - length and reading starts at 164 - offset; each step subtracts
            // the table byte and one more.
            int _count = 44 - length;
            byte[] _data = encodedReply;
            int _value = key * 3 + 45;
            int _baseIndex = 164 - offset;
            int i = 0;
            byte[] _buffer = new byte[_count];
            int last = _count - 1;
            if (_data == null) {
                _value = _baseIndex + -last - 1;
                _baseIndex++;
            }
            while (true) {
                _buffer[i] = (byte) _value;
                if (i++ == last) {
                    return new String(_buffer, 0).intern();
                }
                _value = _value + -_data[_baseIndex] - 1;
                _baseIndex++;
            }
        }

        @Override
        public void responseReceived(int action, int responseCode, Object data) {
            // Both arguments of the first log prefix come from table entries, and the second is
            // also OR-ed with 64 to form the offset.
            int salt = -encodedReply[26];
            int key = -encodedReply[7];
            String actionLogPrefix = decodeReply(salt, key, key | 64);
            AppStorage.logDebug(actionLogPrefix + action + decodeReply(encodedReply[43], -encodedReply[37], 160) + responseCode);
            // Only action 0 goes further; any other action stops after the log line.
            if (0 != action) {
                return;
            }

            byte encodeKey = encodedReply[43];
            // replySeed >>> 1 is 23 here, the same as 46 / 2 because the value is non-negative.
            String dataLogPrefix = decodeReply(replySeed >>> 1, encodeKey, encodeKey | 98);
            AppStorage.logDebug(dataLogPrefix + data);
            // A null payload is logged with its own decoded message and then dropped.
            if (data == null) {
                byte encodeKey2 = encodedReply[43];
                AppStorage.logDebug(decodeReply(replySeed >>> 1, encodeKey2, encodedReply[11]));
                return;
            }

            String success = null;
            // Only replies tagged with the sync code are handled, and data must be a String here
            // because of the cast.
            if (responseCode == RESPONSE_EVENT_RECEIVED_SYNCDATA) {
                success = AesCipher.decrypt((String) data);
                ResultBean obj = null;
                // A null decrypt result is only logged and leaves obj null, so nothing is saved.
                if (success == null) {
                    byte encodeKey3 = encodedReply[18];
                    AppStorage.logDebug(decodeReply(replySeed >>> 1, encodeKey3, encodeKey3 | 149));
                } else {
                    obj = JsonUtils.parseObject(success, ResultBean.class);
                    byte encodeKey4 = encodedReply[18];
                    byte encodeKey5 = encodedReply[18];
                    AppStorage.logDebug(decodeReply(-encodedReply[26], encodeKey4, encodeKey5) + responseCode + decodeReply(encodedReply[18], encodeKey5 | 41, 151) + success);
                }

                // Only a parsed result with code 0 is accepted; its data object is serialized back
                // to JSON and saved, which rewrites the file and reloads mData in the background.
                if (obj != null && obj.getCode() == 0) {
                    String jsonStr = JsonUtils.toJson(obj.getData());
                    if (jsonStr != null) {
                        save(jsonStr);
                    }
                }
            }
        }
    };

    /**
     * 获取公司类别
     */
    public List<BaseData> getCompanyCategory() {
        // Returns null until mData has been parsed; otherwise it returns whatever list mData
        // holds.
        if (mData != null) {
            return mData.getCompanyCategory();
        }
        return null;
    }

    /**
     * 获取公司性质
     */
    public List<BaseData> getCompanyProperty() {
        if (mData != null) {
            return mData.getCompanyProperty();
        }
        return null;
    }

    /**
     * 获取公司规模
     */
    public List<BaseData> getCompanySize() {
        if (mData != null) {
            return mData.getCompanySize();
        }
        return null;
    }

    /**
     * 获取学历要求
     */
    public List<BaseData> getQualification() {
        if (mData != null) {
            return mData.getQualification();
        }
        return null;
    }

    /**
     * 获取职位月薪
     */
    public List<BaseData> getSalary() {
        // Null when no dictionary has been parsed yet.
        if (mData != null) {
            return mData.getSalary();
        }
        return null;
    }

    /**
     * 获取工作年限
     */
    public List<BaseData> getSeniority() {
        if (mData != null) {
            return mData.getSeniority();
        }
        return null;
    }

    /**
     * 获取职位福利
     */
    public List<BaseData> getWelfare() {
        // Null when no dictionary has been parsed yet.
        if (mData != null) {
            return mData.getWelfare();
        }
        return null;
    }

    /**
     * 获取工作状态
     */
    public List<BaseData> getJobStatus() {
        if (mData != null) {
            return mData.getJobStatus();
        }
        return null;
    }

    /**
     * 获取版本号
     */
    public int getVersion() {
        // Returns 0 when no dictionary is loaded, which is also the version requestSyncData sends
        // in that case.
        if (mData != null) {
            return mData.getVersion();
        }
        return 0;
    }
}
