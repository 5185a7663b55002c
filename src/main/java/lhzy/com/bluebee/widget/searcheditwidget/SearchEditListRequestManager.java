/*
 * Sends a keyword search to the server and keeps the parsed result list for a UI to read.
 * requestSearch builds a JSON body holding the keyword and hands it to RequestManager with this
 * object as receiver and SEARCH_REQUEST_CODE as tag. responseReceived later decrypts the reply,
 * parses it as a ResultBean and, when the server code is 0, converts its data into SearchItem
 * entries stored in searchResults. It then posts SEARCH_REQUEST_CODE to the handler given to
 * setHandler, so setHandler must be called before replies arrive for a reader to hear of new
 * results.
 */
package lhzy.com.bluebee.widget.searcheditwidget;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import lhzy.com.bluebee.config.ApiConfig;
import app.ui.AesCipher;
import lhzy.com.bluebee.m.ResultBean;
import app.ui.BaseSaveable;
import app.ui.RequestManager;
import app.ui.JsonUtils;
import app.ui.SearchItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchEditListRequestManager extends BaseSaveable {

    public static final int SEARCH_ERROR_CODE = 40000;
    /**
     * Serves both as the request tag passed to RequestManager and as the message what value posted
     * to the handler.
     */
    public static final int SEARCH_REQUEST_CODE = 40001;
    private Context context;
    private Handler handler;
    /**
     * Replaced only when a reply yields at least one item; otherwise the previous results stay in
     * place.
     */
    public List<SearchItem> searchResults;

    public SearchEditListRequestManager(Context argContext)
    {
        this.context = argContext;
    }

    public boolean requestSearch(String searchData)
    {
        boolean result = false;
        // Text shorter than two characters, such as "a", is not sent and returns false; true means
        // the request was queued, not that it succeeded.
        if(searchData == null || searchData.length() < 2)
        {
            return false;
        }
        JSONObject headJsonObj = new JSONObject();
        try {
            headJsonObj.put("keyword", searchData);
        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }
        String tmpStr = headJsonObj.toString();
        if(tmpStr == null || tmpStr.length() < 1)
        {
            return result;
        }

        // This object is passed as receiver, so the reply comes back through responseReceived with
        // SEARCH_REQUEST_CODE.
        RequestManager httpManager = RequestManager.getInstance(this.context);
        httpManager.sendRequest(ApiConfig.SEARCH_URL,
                tmpStr,
                SEARCH_REQUEST_CODE,
                this,
                null);
        result = true;
        return result;
    }

    @Override
    public void setHandler(Handler aHandler) {
        this.handler = aHandler;
    }

    @Override
    public void save() {

    }

    @Override
    public void responseReceived(int errorCode, int requestCode, Object responseObj) {
        // Replies with a non-zero error code are dropped without any message to the handler.
        if(errorCode == 0)
        {
            String jsobString = (String) responseObj;
            if(jsobString != null)
            {
                // A null body is parsed as an empty string instead; if parsing then yields no
                // ResultBean, serverCode stays -1 and nothing is stored.
                jsobString = AesCipher.decrypt(jsobString);
            }
            else
            {
                jsobString = "";
            }
            ResultBean resultBean = JsonUtils.parseObject(jsobString, ResultBean.class);
            long serverCode = -1L;
            Object objData = null;
            if(resultBean != null)
            {
                serverCode = resultBean.getCode();
                resultBean.getCodemsg();
                objData = resultBean.getData();
                resultBean.getStamp();
            }

            switch (requestCode)
            {
                case SEARCH_REQUEST_CODE:
                {
                    if(serverCode == 0)
                    {
                        // The untyped data field is serialized back to JSON and parsed again as an
                        // array to turn it into typed SearchItem entries.
                        String singleJsonObj = JsonUtils.toJson(objData);
                        if (singleJsonObj != null) {
                            List<SearchItem> tmpList = JsonUtils.parseArray(singleJsonObj, SearchItem.class);
                            // A null or empty array breaks out before the handler is told, so
                            // readers keep the earlier searchResults and get no message.
                            if(tmpList != null && tmpList.size() >= 1)
                            {
                                this.searchResults = tmpList;
                            }
                            else
                            {
                                break;
                            }

                        }
                        // Also reached when toJson returns null; searchResults then keeps its old
                        // value but the message is still sent.
                        if(this.handler != null)
                        {
                            this.handler.sendEmptyMessage(SEARCH_REQUEST_CODE);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

}
