/*
 * Holds the campaign screen's URL and the web views created for it, as a cache entry that can be
 * reset. Views are added one at a time through addWebView. cleanCache detaches each view from its
 * parent layout, stops it, drops its callback and script interface, and loads replacement content
 * before the list is released. cleanWebListener does only the callback and interface part and
 * keeps the views.
 */
package lhzy.com.bluebee.m.campaign;

import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.CleanableCache;
import app.ui.CustomWebView;

public class BlockDataCampaign extends CleanableCache
{
    private String mUrl;
    /**
     * Created lazily by addWebView. It stays null until the first non-null view arrives and again
     * after cleanCache, so callers of getWebViewList must handle null.
     */
    private List<CustomWebView> mWebViewList ;
    public List<CustomWebView> getWebViewList()
    {
        return mWebViewList;
    }
    public void addWebView(CustomWebView cwv)
    {
        if(cwv == null)
            return;
        if(mWebViewList == null)
        {
            mWebViewList = new ArrayList<>();
        }
        mWebViewList.add(cwv);
    }
    /**
     * Returns 0 while the list has not been created, so callers need no null check.
     */
    public int getWebViewSize()
    {
        if(mWebViewList == null)
            return 0;
        return mWebViewList.size();
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void setUrl(String url)
    {
        this.mUrl = url;
    }

    @Override
    public void cleanCache()
    {
        // The URL is cleared unconditionally. The block below runs only when the list holds at
        // least one entry, so an empty non-null list is left as it is.
        mUrl = null;
        if(mWebViewList != null && mWebViewList.size() > 0)
        {
            for (int i = 0; i < mWebViewList.size(); i++)
            {
                CustomWebView cwv = mWebViewList.get(i);
                if(cwv != null)
                {
                    // Calling removeAllViews on the parent detaches this view, and also every
                    // sibling view in that layout.
                    RelativeLayout relativeLayout = (RelativeLayout) cwv.getParent();
                    if (relativeLayout != null)
                    {
                        relativeLayout.removeAllViews();
                    }
                    cwv.stopLoading();
                    cwv.setWebViewWaitCallBack(null);
                    // The name of the interface to remove is built by decodeString at each call
                    // rather than stored in a field.
                    cwv.removeJavascriptInterface(new String(decodeString(ENCODED_BYTES[24], (ENCODED_BYTES[24] - 1), ENCODED_BYTES.length)).intern());
                    // loadData takes data, MIME type and encoding, here as three strings built by
                    // decodeString. The view is stopped and its callback is cleared before this
                    // call.
                    cwv.loadData((new String(decodeString((ENCODED_BYTES[11] + 1),((ENCODED_BYTES[11] + 1) + 5), (-ENCODED_BYTES[6]))).intern()), (new String(decodeString((-ENCODED_BYTES[2]), (-ENCODED_BYTES[2]), ENCODED_BYTES.length))).intern(),(new String(decodeString((ENCODED_BYTES[24] - 1), ((ENCODED_BYTES[24] - 1) | 6),(ENCODED_BYTES[24] - 1)))).intern());
                }
            }
            mWebViewList.clear();
            // After clearing, the reference is dropped, so a later addWebView starts a fresh list.
            mWebViewList = null;
        }
    }

    /**
     * Unlike cleanCache, this keeps the views, their parents and the URL, and only unhooks the
     * wait callback and the script interface.
     */
    public void cleanWebListener() {
        if(mWebViewList != null && mWebViewList.size() > 0)
        {
            for (int i = 0; i < mWebViewList.size(); i++)
            {
                CustomWebView cwv = mWebViewList.get(i);
                if(cwv != null)
                {
                    cwv.setWebViewWaitCallBack(null);
                    cwv.removeJavascriptInterface(new String(decodeString(ENCODED_BYTES[24], (ENCODED_BYTES[24] - 1), ENCODED_BYTES.length)).intern());
                }
            }
        }
    }

    private static final byte[] ENCODED_BYTES = {55, 38, -4, -41, -7, -19, -12, -5, 52, -46, -16, 5, -19, -3, -5, 8, 19, -17, 9, -25, -2, 63, -63, -18, 1, -5, 13, -23, 5, -4, -21};
    private static int DECODE_SEED = 250;
    /**
     * Builds a string one byte at a time. The length is lengthBase + 5, the first byte is
     * valueBase + 85, and each later byte is the previous one minus the table entry at the running
     * index, minus 6. The index starts at 26 - 2 * indexBase; for example, indexBase 1 starts the
     * reads at entry 24. new String(bytes, 0) sets each char's high byte to zero, so every byte
     * maps to a char from 0 to 255.
     */
    private static String decodeString(int lengthBase, int indexBase, int valueBase) {
        int value = valueBase + 85;
        int index = 26 - indexBase * 2;
        int pos = 0;
        int length = lengthBase + 5;
        byte[] encodedBytes = ENCODED_BYTES;
        byte[] result = new byte[length];
        int last = length - 1;
        if (encodedBytes == null) {
            value = last + -index++ - 6;
        }
        while (true) {
            result[pos] = (byte) value;
            if (pos == last) {
                return new String(result, 0);
            }
            byte delta = encodedBytes[index];
            pos++;
            index++;
            value = value + -delta - 6;
        }
    }
}
