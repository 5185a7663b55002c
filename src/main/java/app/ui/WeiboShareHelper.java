/*
 * Posts a combined text, image and web-link message to Weibo through its share SDK and reports the
 * outcome with toasts. share stores the caller's inputs in fields and creates and registers the
 * API object. When the installed client supports the API, it builds a WeiboMultiMessage from the
 * three create methods, which read those fields. onResponse later uses the stored context, so
 * share must run first. The SDK key argument, log tag, toasts and default text all come from
 * decodeText over encodedData.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShareHelper implements View.OnClickListener, IWeiboHandler.Response {
    /**
     * 微博应用的 APP_KEY
     */
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * 微博授权时，所需要的权限。
     */
    public static final String SCOPES =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    /**
     * 授权回调页。
     */
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    /**
     * 微博分享接口实例
     */
    private IWeiboShareAPI weiboApi;
    private SsoHandler ssoHandler;
    private Context context;
    /**
     * createTextObject joins prefixText and suffixText with no separator.
     */
    private String prefixText;
    private String suffixText;
    /**
     * The file at this path is decoded twice, once for the image object and once for the web-page
     * thumbnail.
     */
    private String imagePath;
    /**
     * Table that decodeText reads as running differences offset by 2069; changing an entry shifts
     * every later character of each string whose read passes over it.
     */
    private final static short[] encodedData = new short[]{ 31, 26, -76, 101, 5225, 2409, 2928, -625, -11231, -27382, 2069, 2069,
            2069, 2069, 2069, 2069, 2069, 2069, 2069, 2069, 2069, -23077, -7632, 2057, 2069, 2073,
            2066, 2126, 2080, 2069, 2019, 2054, 2076, 2128, 1996, 2087, 2065, 2076, 2056, 2134, 2016,
            2057, 2071, 2131, 2005, 2083, 2049, 2070, 2081, 2123, 2072, 2016, 2068, 2068, 2074, 2049,
            2078, 2061, 2139, 2011, 2057, 2076, 2070, 2055, 2072, 2055, 2084, 2063, 2071, 2138, 26973,
            6985, 11826, 1364, 2061, 2081, 2061, 2066, 2133, 2013, 2064, 2060, 2082, 2071, 2052, 2090,
            2055, 2077, 2055, 2069, 2087, 2063, 2071, 2055, 2089, 2050, 2082, 2073, 2066, 2125, 2013,
            2064, 2060, 2082, 2071, 2052, 2090, 2055, 2077, 2055, 2069, 2087, 2063, 2071, 2055, 2089,
            2045, 2074, 2078, 2058, 2084, 2126, 2011, 2057, 2078, 2073, 2060, 2079, 2054, 2080, 2068,
            2062, 2066, 2089, 2061, 2058, 2072, 2063, 2074, 2066, 2089, 2050, 2082, 2073, 2066, 2125,
            2011, 2057, 2078, 2073, 2060, 2079, 2054, 2080, 2068, 2062, 2066, 2089, 2061, 2058, 2072,
            2063, 2074, 2066, 2089, 2045, 2074, 2078, 2058, 2084, 2126, 1998, 2068, 2088, 2050, 2068,
            2071, 2083, 2055, 2089, 2048, 2074, 2085, 2055, 2077, 2075, 2050, 2082, 2073, 2066, 2125,
            2011, 2060, 2072, 2069, 2066, 2061, 2093, 2067, 2054, 2069, 2086, 2053, 2078, 2069, 2066,
            2075, 2063, 2077, 2058, 2082, 2055, 2073, 2075, 2054, 2072, 2082, 2059, 2066, 2077, 2128,
            2008, 2064, 2061, 2082, 2058, 2088, 2050, 2080, 2063, 2070, 2084, 2045, 2074, 2078, 2058,
            2084, 403, 5046, -9511, 275, 14382, 5225, -1703, 2685, 5225, -5849, 4913, -8326, 18574,
            22615, -24255, 288, -6897, 4004, 12467, 5225, 2409, 2928, 474, -4509, 9111, 2928, 2069,
            2069, 2069, 2069, 2069, 2069, 2069, 2069, 2069, 2064, 2075, 2070, 2063, 2069, 2075, 2069,
            2062, 2076, 5225, -51, 384, -4259, 13559, -3853, 2627, 27382, 2018, 2084, 2062, 2112,
            -18897, 2928, -2902, 2685, 5225, -51, 384, -4259, 7130, 5046, -9511, 11972, 2685, 5225,
            -51, 384, -4259, 7381, -10522, 17371, -524, -1146, 4913, 16191, 2064, 2077, 2060, 5225,
            2409, 2928, -2896, 6022, 10930};
    /**
     * Mutable static; tagBase - 3 is 160, so decodeText returns the four-character tag passed to
     * Log.e in share and onResponse.
     */
    private static int tagBase = 163;

    /**
     * Every field set at the start is read later by the create methods or by onResponse, so those
     * fields must be assigned before the message is built.
     */
    public void share(Context context,String text,String share,String shareImagePath, String actionUrl) {
        this.context = context;
        this.prefixText = text;
        this.actionUrl = actionUrl;
        this.imagePath =shareImagePath;
        this.suffixText  =share;
        // 创建微博分享接口实例
        weiboApi = WeiboShareSDK.createWeiboAPI(context, decodeText(154, 24693, 268));

        // A missing client only shows a toast; execution continues, and the support check below
        // decides whether a request is sent.
        if(!weiboApi.isWeiboAppInstalled()){
            Toast.makeText(context,decodeText(140, 0, 233), Toast.LENGTH_SHORT).show();
        }
        // 获取微博客户端相关信息，如是否安装、支持 SDK 的版本
        weiboApi.getWeiboAppSupportAPI();
        // 注册到新浪微博
        weiboApi.registerApp();

        if (weiboApi.isWeiboAppSupportAPI()) {
            Log.e(decodeText(tagBase-3, 24639, 313), decodeText(150, 24699, 6));
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.textObject = createTextObject();
            weiboMessage.imageObject = createImageObject();
            weiboMessage.mediaObject = createWebpageObject();

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The transaction id is the current time in milliseconds, so two shares started in the
            // same millisecond get the same id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            // The stored context is cast to Activity here, so a non-Activity context throws
            // ClassCastException.
            weiboApi.sendRequest((Activity) context, request);
        } else {
            Toast.makeText(context, decodeText(127, 250, 277), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject createTextObject() {
        TextObject textObject = new TextObject();
        textObject.text = prefixText+suffixText;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject createImageObject() {
        ImageObject imageObject = new ImageObject();
        // decodeFile returns null when the file cannot be read or decoded, and that null goes into
        // the image object unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject createWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        // Each share gets a fresh GUID as the media identifier; title and description are left
        // empty.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "";
        mediaObject.description = "";

        // 设置 Bitmap 类型的缩略图到网页对象里
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = actionUrl;
        mediaObject.defaultText = decodeText(152, 24657, 59);
        return mediaObject;
    }

    /**
     * Assigned only in share and read when the web-page object is built.
     */
    private String actionUrl;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        Log.e(decodeText(tagBase-3, 24639, 313), decodeText(154, 24699, 259)+baseResponse.errCode);
        // Only codes 0, 1 and 2 show a toast, each with its own decoded text; any other errCode is
        // only logged. The toast uses the context from the latest share call.
        switch (baseResponse.errCode) {
            case 0:
                Toast.makeText(context, decodeText(157, 250, 0),
                        Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(context, decodeText(tagBase-3, 3282, 256),
                        Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(context, decodeText(157, 250, 316),
                        Toast.LENGTH_SHORT).show();
                break;
        }
        // Repeats the log line written before the switch.
        Log.e(decodeText(tagBase-3, 24639, 313), decodeText(154, 24699, 259)+baseResponse.errCode);
    }

    /**
     * Produces 164 - i characters: the first is 24744 - j, and each next one is the previous minus
     * encodedData[two] plus 2069, with two starting at k + 4. Example: i = 157 and k = 0 produce
     * seven characters from reads of indices 4 through 9.
     */
    private static String decodeText(int i, int j, int k) {
        int size = 164 - i;
        int one = j;
        int two = (k + 4);
        int three = 24744 - one;
        short[] bookb = encodedData;
        char buffer2[] = new char[size];
        int m = 0;
        if (bookb == null) {
            ++two;
            three = three + -(size - 1) + 2069;
        }
        for (; ; ) {
            buffer2[m++] = (char)three;
            if (m == size) {
                break;
            }
            three = three + -bookb[two++] + 2069;
        }
        return new String(buffer2).intern();
    }
}
