/*
 * Sends the call-back phone requests: dial, call duration of records, balance, total saved money
 * and SMS sending. Each method checks its inputs and may build a JSON body. It then creates a new
 * HistoryRpcHelper on the shared RequestManager, with a name produced by decryptString. Finally it
 * registers the caller's callbacks and sends under an EventKeys value plus a local response key.
 * Results reach the caller only through those callbacks, and rejected input returns without
 * calling either callback.
 */
package lhzy.com.bluebee.m.callbackphone;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import app.ui.JsonUtils;
import app.ui.HistoryRpcHelper;
import app.ui.RequestManager;
import app.ui.EventKeys;

public class CBPNetworkMgr {

    public static final String CBP_NETWORK_TAG = "cbp_network_tag";

    /**
     * Local response keys, one per request kind, passed with each request alongside its EventKeys
     * value.
     */
    private final int RESPONSE_EVENTKEY_DIAL = 1001;
    private final int RESPONSE_EVENTKEY_CALLDRUATION = 1002;
    private final int RESPONSE_EVENTKEY_BALANCE = 1003;
    private final int RESPONSE_EVENTKEY_ALLSAVEMONEY = 1004;
    private final int RESPONSE_EVENTKEY_SENDSMS = 1005;

    Context mContext;

    RequestManager mVolleyMgr;

    public CBPNetworkMgr(Context context) {
        mContext = context;
        // With a null context mVolleyMgr stays null, and that null is what each later request
        // hands to HistoryRpcHelper.
        if (mContext == null)
            return;
        mVolleyMgr = RequestManager.getInstance(mContext);
    }

    // request dial
    public void requestDial(String callWho, String callNumber, long callerId,
            HistoryRpcHelper.RpcCallback cb,
            HistoryRpcHelper.ErrorCallback errorCb) {
        // Both the number and the target must be non-empty; otherwise nothing is sent and neither
        // callback runs.
        if (callNumber == null || callNumber.length() <= 0)
            return;
        if (callWho == null || callWho.length() <= 0)
            return;

        // The body is a JSON object of three pairs, whose keys come from decryptString; callerId
        // is written as the third value.
        String data = JsonUtils.toJsonFromPairs(decryptString(0, -1, 7).intern(),
                callWho, decryptString(2, 18, 0).intern(), callNumber,
                decryptString(3, 25, 17).intern(), callerId);

        // A helper is created per request, so the callbacks are set on an instance that no other
        // request uses.
        HistoryRpcHelper cbprpch = new HistoryRpcHelper(mContext,
                mVolleyMgr, decryptString(9, 4, 17).intern());
        cbprpch.setCallbacks(cb, errorCb);
        cbprpch.request(EventKeys.DIAL, RESPONSE_EVENTKEY_DIAL,
                data);
    }

    // query calls druation
    public void requestCallDruation(List<Long> recordIds,
            HistoryRpcHelper.RpcCallback cb,
            HistoryRpcHelper.ErrorCallback errorCb) {
        if (null == recordIds || recordIds.size() <= 0)
            return;

        // The record ids are serialized as a JSON array; an empty serialization stops the request.
        String recordsJson = JsonUtils.toJson(recordIds);
        if (TextUtils.isEmpty(recordsJson))
            return;

        HistoryRpcHelper cbprpch = new HistoryRpcHelper(mContext,
                mVolleyMgr, decryptString(9, 4, 17).intern());
        cbprpch.setCallbacks(cb, errorCb);
        cbprpch.request(EventKeys.CALL_DURATION,
                RESPONSE_EVENTKEY_CALLDRUATION, recordsJson);
    }

    public void requestBalance(HistoryRpcHelper.RpcCallback cb,
            HistoryRpcHelper.ErrorCallback errorCb) {
        HistoryRpcHelper cbprpch = new HistoryRpcHelper(mContext,
                mVolleyMgr, decryptString(9, 4, 17).intern());
        cbprpch.setCallbacks(cb, errorCb);
        // Balance takes no input, so no body is sent; the same holds for the saved-money request.
        cbprpch.request(EventKeys.BALANCE,
                RESPONSE_EVENTKEY_BALANCE, null);
    }

    // save money all
    public void requestAllSavemoney(HistoryRpcHelper.RpcCallback cb,
            HistoryRpcHelper.ErrorCallback errorCb) {
        HistoryRpcHelper cbprpch = new HistoryRpcHelper(mContext,
                mVolleyMgr, decryptString(9, 4, 17).intern());
        cbprpch.setCallbacks(cb, errorCb);
        cbprpch.request(EventKeys.ALL_SAVE_MONEY,
                RESPONSE_EVENTKEY_ALLSAVEMONEY, null);
    }

    // request send message
    public void requestSendsms(String callWho,
            HistoryRpcHelper.RpcCallback cb,
            HistoryRpcHelper.ErrorCallback errorCb) {
        if (TextUtils.isEmpty(callWho))
            return;

        String data = JsonUtils.toJsonFromPairs(decryptString(0, -1, 7).intern(), callWho);
        // The SMS body holds a single pair, the target under the same key the dial request uses
        // first.
        if (TextUtils.isEmpty(data))
            return;

        HistoryRpcHelper cbprpch = new HistoryRpcHelper(mContext,
                mVolleyMgr, decryptString(9, 4, 17).intern());
        cbprpch.setCallbacks(cb, errorCb);
        cbprpch.request(EventKeys.SEND_SMS,
                RESPONSE_EVENTKEY_SENDSMS, data);
    }

    /**
     * Signed byte steps read by decryptString; one step is consumed for each character after the
     * first.
     */
    private static final byte[] STRING_DATA = new byte[] { (byte) 0x17,
            (byte) 0xED, (byte) 0x75, (byte) 0x05, (byte) 0x01,
            (byte) 0xF2, (byte) 0x06, (byte) 0x02, (byte) 0xF8,
            (byte) 0xFE, (byte) 0x0D, (byte) 0xEE, (byte) 0x0E,
            (byte) 0xF6, (byte) 0x0E, (byte) 0x02, (byte) 0xF7,
            (byte) 0x02, (byte) 0xF8, (byte) 0xF3, (byte) 0x14,
            (byte) 0xEC, (byte) 0x05, (byte) 0xFA, (byte) 0xFD,
            (byte) 0x01, (byte) 0xF2, (byte) 0x06, (byte) 0x02,
            (byte) 0xF8, (byte) 0x0B, (byte) 0xFD, (byte) 0x02,
            (byte) 0xF0, (byte) 0x0C, (byte) 0x0A, (byte) 0xEF,
            (byte) 0xFA, };

    private static int stringSeed = 150;

    // builds a string from running differences stored in STRING_DATA
    private static String decryptString(int lengthCode, int offsetCode, int valueCode) {
        // The first byte is 116 - valueCode and the length is lengthCode + 6. Each later byte is
        // the previous one plus the next step plus 1. Since pos is incremented before each store,
        // the first step read is data[offsetCode + 5]; for offsetCode -1 that is data[4].
        int value = 116 - valueCode;
        int size = lengthCode + 6;
        int index = 0;
        byte[] data = STRING_DATA;
        int pos = offsetCode + 4;
        byte[] out = new byte[size];
        int last = size - 1;
        if (data == null) {
            value = last + value + 1;
        }
        while (true) {
            pos++;
            out[index] = (byte) value;
            if (index == last) {
                // The hibyte argument 0 turns each byte into a char from 0 to 255.
                return new String(out, 0);
            }
            index++;
            // value grows as an int, but each store keeps only its low 8 bits.
            value = value + data[pos] + 1;
        }
    }

}
