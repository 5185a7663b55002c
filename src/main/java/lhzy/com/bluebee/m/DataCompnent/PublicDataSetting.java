/*
 * Singleton that keeps the latest public settings. The constructor loads the last saved JSON from
 * private SharedPreferences, and request sends a GET through RequestManager with this object as
 * listener. responseReceived decrypts and parses the reply, and on success it both replaces mData
 * and saves the JSON. getData never returns null, but until a reply arrives it returns the saved
 * copy or defaults.
 */
package lhzy.com.bluebee.m.DataCompnent;

import android.content.Context;
import android.content.SharedPreferences;

import lhzy.com.bluebee.m.ResultBean;

import app.ui.AesCipher;
import app.ui.ApiUrls;
import app.ui.JsonUtils;
import app.ui.RequestManager;
import app.ui.ResponseListener;

/**
 * Public settings sent by the server (call-back links, prompts, customer service phone ...). The
 * last reply is kept in private SharedPreferences; until one arrives getData gives the defaults.
 */
public class PublicDataSetting implements ResponseListener {

    private static final String SETTING_FILE = "publicDataSetting";
    private static final String DATA_STRING = "publicData";
    private final int RESPONSE_EVENT_RECEIVED_PUBLICDATA = 2004;

    private static PublicDataSetting mInstance = null;

    /**
     * The Context passed on the very first call is kept for the singleton's whole life; contexts
     * passed later are ignored.
     */
    public static PublicDataSetting getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new PublicDataSetting(context);
        }
    }

    private Context mContext;
    private SharedPreferences mSp;
    private PublicData mData;

    private PublicDataSetting(Context context) {
        mContext = context;
        mSp = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
        // If parsing the stored string, possibly the empty default, yields null, the next lines
        // fall back to a fresh PublicData.
        mData = JsonUtils.parseObject(mSp.getString(DATA_STRING, ""), PublicData.class);
        if (mData == null) {
            mData = new PublicData();
        }
    }

    public PublicData getData() {
        return mData;
    }

    /**
     * Asks the server for the public settings; the reply replaces the stored ones.
     */
    public void request(Object tag) {
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.PUBLIC_DATA, null,
                RESPONSE_EVENT_RECEIVED_PUBLICDATA, this, tag);
    }

    @Override
    public void responseReceived(int status, int eventId, Object response) {
        // Only successful replies for this class's own event id are used; anything else leaves
        // mData and the saved copy unchanged.
        if (status != 0 || eventId != RESPONSE_EVENT_RECEIVED_PUBLICDATA || response == null) {
            return;
        }
        ResultBean bean = JsonUtils.parseObject(AesCipher.decrypt((String) response), ResultBean.class);
        if (bean == null || bean.getCode() != 0) {
            return;
        }
        // Re-serializes just the data part, so the saved string is exactly what the constructor
        // parses on the next start.
        String json = JsonUtils.toJson(bean.getData());
        PublicData data = JsonUtils.parseObject(json, PublicData.class);
        if (data == null) {
            return;
        }
        mData = data;
        SharedPreferences.Editor e = mSp.edit();
        e.putString(DATA_STRING, json);
        // commit writes synchronously on the calling thread, so the saved copy is up to date once
        // this method returns.
        e.commit();
    }
}
