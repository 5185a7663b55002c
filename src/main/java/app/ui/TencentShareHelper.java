/*
 * Shares a title, summary, target URL, image and app name to QQ or Qzone through the Tencent SDK,
 * using Bundle keys built at run time from a byte table. The constructor makes the SDK instance
 * from a context; each share method returns false if that failed, else fills a Bundle with only
 * the non-null fields and hands it to the SDK with a new ShareListener. That listener toasts the
 * outcome, using messages decoded from its own short table. The context must be an Activity, since
 * both share methods cast it to one.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class TencentShareHelper {
    /**
     * Serves twice: single entries are read as selector arguments for decodeString, and runs of
     * entries are its deltas, so editing any entry can change several keys at once.
     */
    private static final byte[] ENCODED_KEYS = { 62, -51, 79, -101, -2, -1, -6, -6, 5, -1, -10, 2, -1, 11, -14, 16,
            -23, -7, 7, 9, -4, 6, -2, 10, -19, -9, -17, -2, 32, -21, -14, 6, 17, -19, 9, 0, -17, 29, -31, 4, 9, -13, 6,
            5, -6, 10, -8, 0, 14, -31, 4 };
	private static int MAGIC_KEY = 246; 
    /**
     * Left null when the constructor gets a null context, which makes both share methods return
     * false.
     */
    private Context context;
    private Tencent tencent;
 
    public TencentShareHelper(Context context) {
        if (context == null) {
        	return;
        }
        this.context = context;
        this.tencent = Tencent.createInstance(decodeString(ENCODED_KEYS[8], 40, 67), context);
    }
 
    /**
     * Returns true once the request is handed to the SDK, not when the share succeeds; the outcome
     * arrives only through ShareListener.
     */
    public boolean shareToQq(String title, String summary, String targetUrl, String imageUrl, String appName) {
        if (context == null || tencent == null) {
        	return false;
        }
        final Bundle bundle = new Bundle();
        // An integer entry fixed at 1 is always written; each optional field below is added only
        // when its argument is non-null, so empty strings are still sent.
        bundle.putInt(decodeString(ENCODED_KEYS[39] - 1, -ENCODED_KEYS[38], ENCODED_KEYS[11]), 1);
        if (title != null) {
            bundle.putString(
            		decodeString(ENCODED_KEYS[35], ENCODED_KEYS[39], ENCODED_KEYS[35]), 
            		title);
        }
        if (summary != null) {
            bundle.putString(
            		decodeString(ENCODED_KEYS[11], 24, -ENCODED_KEYS[5]), 
            		summary);
        }
        if (targetUrl != null) {
            byte key = ENCODED_KEYS[39];
            bundle.putString(
            		decodeString(key, key | 8, ENCODED_KEYS[35]), 
            		targetUrl);
        }
        if (imageUrl != null) {
            bundle.putString(
            		decodeString(ENCODED_KEYS[39] - 1, ENCODED_KEYS[35], ENCODED_KEYS[13]), 
            		imageUrl);
        }
        if (appName != null) {
            byte key = ENCODED_KEYS[11];
            bundle.putString(
            		decodeString(key, key | 0x10, -ENCODED_KEYS[24]), 
            		appName);
        }
        // A non-Activity context makes this cast throw ClassCastException.
        tencent.shareToQQ((Activity)context, bundle, new ShareListener());
        return true;
    }
 
    public boolean shareToQzone(String title, String summary, String targetUrl, String imageUrl) {
        if (context == null || tencent == null) {
        	return false;
        }
        ArrayList<String> imgs = null;
        // Unlike the other fields, a null or empty image URL is skipped entirely, using
        // TextUtils.isEmpty.
        if (!TextUtils.isEmpty(imageUrl)) {
            imgs = new ArrayList<String>();
            imgs.add(imageUrl);
        }
        final Bundle bundle = new Bundle();
        bundle.putInt(decodeString(ENCODED_KEYS[39] - 1, -ENCODED_KEYS[38], ENCODED_KEYS[11]), 1);
        if (title != null) {
            bundle.putString(
            		decodeString(ENCODED_KEYS[35], ENCODED_KEYS[39], ENCODED_KEYS[35]), 
            		title);
        }
        if (summary != null) {
            bundle.putString(
            		decodeString(ENCODED_KEYS[11], 24, -ENCODED_KEYS[5]), 
            		summary);
        }
        if (targetUrl != null) {
            byte key = ENCODED_KEYS[39];
            bundle.putString(
            		decodeString(key, key | 8, ENCODED_KEYS[35]), 
            		targetUrl);
        }
        // Uses the same decoded key as the single image URL in shareToQq, but stores a one-element
        // string list.
        if (imgs != null) {
            bundle.putStringArrayList(
            		decodeString(ENCODED_KEYS[39] - 1, ENCODED_KEYS[35], ENCODED_KEYS[13]), 
            		imgs);
        }
        tencent.shareToQzone((Activity)context, bundle, new ShareListener());
        return true;
    }
 
    private void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // decodes an obfuscated string from ENCODED_KEYS
    private static String decodeString(int lengthSelector, int startSelector, int valueSelector) {
        // Reading starts at table index 44 - startSelector, the first byte is 116 - valueSelector,
        // and the length is lengthSelector + 5; for example a lengthSelector of 5 gives 10 bytes
        // using 9 deltas.
        int index = 43 - startSelector;
        int current = 116 - valueSelector;
        byte[] data = ENCODED_KEYS;
        int pos = 0;
        int length = lengthSelector + 5;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (data == null) {
            current = current + -last - 2;
        }
        while (true) {
            index++;
            bytes[pos] = (byte) current;
            if (pos == last) {
                // The hibyte constructor sets each char's high byte to 0 and its low byte to the
                // byte, so every char lies in 0 to 255; the result is interned.
                return new String(bytes, 0).intern();
            }
            pos++;
            // Each byte is the previous one minus the next table entry minus 2, truncated to a
            // byte when stored.
            current = current + -data[index] - 2;
        }
    }
 
    /**
     * A new instance is passed to every share call; it uses the outer helper's context for its
     * toasts.
     */
    class ShareListener implements IUiListener {
        private final short[] ENCODED_MESSAGES = { 98, 120, -8, 121, 6221, 6263, 6190, 6207, 6231, 6218, 6213,
                7079, 3526, -7080 };
        private int SELECTOR_SEED = 103;

        private ShareListener() {
        }

        @Override
        public void onCancel() {
        	// decodeMessage(0, 0, 1) gives an 8-char message built from entries 4 to 10.
        	TencentShareHelper.this.showToast(
        			context, 
        			decodeMessage(0, 0, 1).intern());
        }
 
        @Override
        public void onComplete(Object response) {
        	TencentShareHelper.this.showToast(context, response.toString());
        	// Called after the toast; it does nothing in this class.
        	this.onShareSuccess(response);
        }
 
        @Override
        public void onError(UiError e) {
            // 103 & 1 is 1, so this decodes with (1, 1, 0): a 4-char message from entries 11 to
            // 13.
            int selector = SELECTOR_SEED & 1;
        	TencentShareHelper.this.showToast(
        			context, 
        			decodeMessage(selector, selector, selector - 1).intern());
        }

        protected void onShareSuccess(Object response) {
        }

        // decodes an obfuscated message from ENCODED_MESSAGES
        private String decodeMessage(int lengthSelector, int startSelector, int valueSelector) {
            int pos = 0;
            short[] data = ENCODED_MESSAGES;
            // Length is 8 - 4 * lengthSelector and reading starts at 7 * startSelector + 4, so the
            // two existing calls use disjoint ranges of the 14 entries.
            int index = startSelector * 7 + 4;
            int current = 20998 - valueSelector * 20887;
            int length = 8 - lengthSelector * 4;
            char[] chars = new char[length];
            if (data == null) {
                int previous = index;
                index++;
                current = previous + -current + 6220;
            }
            while (true) {
                chars[pos++] = (char) current;
                if (pos == length) {
                    return new String(chars);
                }
                short delta = data[index];
                index++;
                // Each char is the previous one minus the table entry plus 6220, so the deltas
                // hold offsets near 6220 rather than the chars themselves.
                current = current + -delta + 6220;
            }
        }
    }
}
