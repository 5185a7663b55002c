/*
 * Sends a keyword query to a fixed endpoint and keeps the list of SearchItem results it returns.
 * submit wraps the keywords in a one-field JSON object and sends it through RequestManager, with
 * this object as the listener. responseReceived decrypts the reply with AesCipher and parses it as
 * a ResultBean. On code 0 it stores the data array in voteOptions and sends REQUEST_SUBMIT to the
 * handler. The handler must be set through setHandler before the reply arrives, or no message is
 * sent.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import lhzy.com.bluebee.m.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteSubmitTask extends BaseSaveable {
    public final static int CODE_FAILURE = 40000;
    public final static int REQUEST_SUBMIT = 40001;

    private Handler handler;
    public  List<SearchItem> voteOptions;
    private Context context;


    public VoteSubmitTask(Context context){
        this.context = context;
    }

    public boolean submit(String keywords) {
        // Null or one-character keywords return false without any request.
        if(keywords==null||keywords.length()<2) return false;
        JSONObject jsonObj = new JSONObject();
        try {
            byte b = encodedBytes[8];
            jsonObj.put(decodeString(b,b,b).intern(), keywords);
        }catch (JSONException e){
            e.printStackTrace();
            return false;
        }

        String jsonStr = jsonObj.toString();
        if(jsonStr==null||jsonStr.length()<1) return false;
        // Passing this as the listener routes the reply to responseReceived, with REQUEST_SUBMIT
        // as the requestId.
        RequestManager.getInstance(context).sendGetWithQuery(EventKeys.endpointString075, jsonStr,
                REQUEST_SUBMIT, this, null);
        return true;
    }

    @Override
    public void save() {

    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void responseReceived(int status, int requestId, Object data) {
        // A nonzero status is ignored: voteOptions keeps its old value and the handler gets no
        // message.
        if (status == 0) {
            String enResult = (String) data;
            // Null data becomes an empty string, which goes to JsonUtils.parseObject.
            String response = enResult!=null?AesCipher.decrypt(enResult):"";

            ResultBean resultObj = JsonUtils.parseObject(response, ResultBean.class);
            // Starting at -1 means that an unparsed result never reaches the success branch, which
            // needs code 0.
            long code = -1;
            Object resArr = null;
            if(resultObj!=null){
                code = resultObj.getCode();
                resultObj.getCodemsg();
                resArr = resultObj.getData();
                resultObj.getStamp();
            }
            switch (requestId) {
                case REQUEST_SUBMIT:
                    if(code==0){
                        String json = JsonUtils.toJson(resArr);
                        // When the data converts to null JSON, the handler is still notified with
                        // the previous voteOptions. An empty or unparsed list breaks out before
                        // notifying.
                        if(json!=null) {
                            List<SearchItem> list = JsonUtils.parseArray(json, SearchItem.class);
                            if(list==null||list.size()<1) break;
                            voteOptions = list;
                        }
                        if (handler!= null) {
                            handler.sendEmptyMessage(REQUEST_SUBMIT);
                        }
                    }

                    break;
            }
        }
    }

    // Builds a string from the running sum of the deltas in encodedBytes.
    private static String decodeString(int i, int i2, int i3) {
        int index = 4 - i3 * 4;
        int value = 107 - i2 * 3;
        byte[] bytes = encodedBytes;
        int pos = -1;
        int length = 7 - i * 3;
        byte[] out = new byte[length];
        int last = length - 1;
        if (bytes == null) {
            value = last + -index++ + 3;
        }
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            byte delta = bytes[index];
            index++;
            value = value + -delta + 3;
        }
    }

    private static final byte[] encodedBytes = new byte[]{41, 75, 62, 19, 9, -17, 5, 11, 0, 17};
    private static int decodeSeed = 83;
}
