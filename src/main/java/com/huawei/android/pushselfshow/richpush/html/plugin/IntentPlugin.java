/*
 * Opens an Android activity on behalf of a JavaScript page. initialize receives an action name, a
 * callback id and JSON arguments from the native-to-JS bridge. When the action matches the one
 * name this plugin accepts, startIntent resolves a target from the arguments against the queue's
 * base URL. It then builds an Intent with that URL as data, plus an optional MIME type and an
 * optional target package, and starts it. Every outcome is reported through
 * NativeToJsMessageQueue.sendResult under the stored callback id, and reset clears the per-request
 * url and callback id before each accepted request and on destroy.
 */
package com.huawei.android.pushselfshow.richpush.html.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.richpush.html.api.JsResponse;
import com.huawei.android.pushselfshow.richpush.html.api.JsUtil;
import com.huawei.android.pushselfshow.richpush.html.api.NativeToJsMessageQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentPlugin
        implements JsPlugin
{

    /**
     * Source for every log tag, JSON key, default type and result message in this class, rebuilt
     * at call time by decodeString; some entries are also read directly as offset and length
     * arguments, so editing one entry can change several strings at once.
     */
    private static final byte scrambledBytes[] = {
        41, -47, -24, -23, 13, 4, 70, -66, -17, 3, 
        0, 6, 3, 78, -79, 16, -1, -7, 11, -5, 
        3, 24, -18, -11, 9, 70, -72, -9, 84, -4, 
        6, -10, 85, -53, -18, 6, 0, -9, 32, -27, 
        12, -23, 21, -12, -12, 11, -13, 4, 7, 6, 
        55, -58, -4, -5, 16, -8, -5, 71, -50, -1, 
        -16, 12, -5, 2, 65, -39, 14, 5, -17, 3, 
        -14, 85, -79, 16, -1, -7, 11, -5, 3, 24, 
        -18, -11, 9, 70, -68, -12, 1, 4, -2, 0, 
        20, -16, -1, 37, -27, 12, -23, 17, -4, 8, 
        72, -69, 6, -7, -2, 8, 2, 69, 13, 4, 
        70, -66, -17, 3, 0, 6, 3, 78, -76, 5, 
        -3, 9, -14, -4, 10, 12, 70, -72, -9, 84, 
        -8, 39, -23, -13, 1, 19, -5, 3, 21, -35, 
        17, -15, 17, 70, -72, -9, 84, -77, -6, 10, 
        1, 77, -86, 16, 0, -2, 8, 70, -81, -2, 
        8, 79, -72, -4, -5, 6, 80, -53, -18, 6, 
        0, -9, 80, -47, -27, 12, -23, 21, -12, 83, 
        -68, -18, 20, 3, 3, -14, 85, -76, 5, -3, 
        9, 57, -70, -4, 10, 12, 70, -68, -12, 1, 
        4, -2, -34, -2, 8, 70, -77, 0, -4, 85, 
        -68, -18, 16, -9, 0, -51, 18, -4, -5, 80, 
        -68, -18, 20, 3, 68, -66, 3, -10, 1, 11, 
        2, -1, -7, 76, -72, -9, 84, -77, -6, 10, 
        1, 77, 4, 7, 5, -3, 9, 57, -70, -4, 
        10, 12, 16, -1, -7, 11, -5, 3, 57, -64, 
        14, -11, 9, -36, 3, 12, 22, -17, -6, 7, 
        20, -20, -6, -7, 44, -34, 9, -12, 1, 4, 
        -2, 14, 6, 0, -9, 65, 14, 6, 0, -9, 
        65, 6, -1, 19, 1, -1, -13, 1, 5, 12, 
        -23, 36, -18, 6, 0, -9
    };
    /**
     * Non-final and mixed into the argument arithmetic for the package key: 160 | 87 is 247 and 87
     * >>> 1 is 43, so reassigning it changes which key is looked up.
     */
    private static int seed = 87;
    /**
     * Set only by initialize when a non-null queue arrives; startIntent does nothing but log while
     * it is null.
     */
    private NativeToJsMessageQueue messageQueue;
    /**
     * Resolved target of the current request, set just before the Intent is built and cleared by
     * reset.
     */
    private String url;
    /**
     * Id under which startIntent reports its result; initialize stores it just before calling
     * startIntent, and reset clears it.
     */
    private String callbackId;
    /**
     * Used both to ask which packages can handle the Intent and to start the activity.
     */
    private Context context;

    // Decodes an obfuscated string from the byte table.
    private static String decodeString(int value, int offset, int len)
    {
        // Output is 55 - len bytes: the first is value + 65, and each later one subtracts the next
        // table byte and adds 1, reading from offset + 5 onward; for example len 48 yields 7 bytes
        // built from 6 table entries, and len above 55 would make a negative array length and
        // throw.
        int index = offset + 4;
        int current = value + 65;
        int length = 55 - len;
        byte abyte0[] = scrambledBytes;
        int i = 0;
        byte abyte1[] = new byte[length];
        int last = length - 1;
        if (abyte0 == null)
        {
            current = index + -current + 1;
        }
        while (true)
        {
            abyte1[i] = (byte)current;
            index++;
            if (i == last)
                return (new String(abyte1, 0)).intern();
            byte b = abyte0[index];
            i++;
            current = current + -b + 1;
        }
    }

    /**
     * Only keeps the context; the queue and callback id stay unset until initialize runs.
     */
    public IntentPlugin(Context context1)
    {
        url = null;
        PushLog.verbose(decodeString(-scrambledBytes[141], 258, scrambledBytes[0] - 1), decodeString(scrambledBytes[0] - 1, scrambledBytes[21], scrambledBytes[131]));
        context = context1;
    }

    /**
     * With no queue it only logs; null arguments or a missing target key give ERROR; an empty or
     * null resolved target gives INVALID_URL; any exception while building or starting the Intent
     * gives ERROR; otherwise the activity is started and OK is sent.
     */
    private void startIntent(JSONObject jsonobject)
    {
        if (messageQueue == null)
        {
            PushLog.debug(decodeString(-scrambledBytes[141], 258, scrambledBytes[0] - 1), decodeString(scrambledBytes[0], 84 | scrambledBytes[0], scrambledBytes[10]));
        } else
        if (jsonobject != null && jsonobject.has(decodeString(52, 237, 52)))
            try
            {
                String s1 = jsonobject.getString(decodeString(52, 237, 52));
                // Relative targets are resolved against the queue's base URL, and a null or empty
                // result is treated as invalid.
                String s11 = JsUtil.resolveUrl(messageQueue.getBaseUrl(), s1);
                if (s11 != null && s11.length() > 0)
                {
                    url = s11;
                    // Default MIME type for the data; it is replaced only by a caller-supplied
                    // type that starts with a fixed prefix from the table.
                    String s3 = decodeString(-scrambledBytes[33], 281, 48);
                    if (jsonobject.has(decodeString(scrambledBytes[274], 195 | scrambledBytes[274], (195 | scrambledBytes[274]) & 62)))
                    {
                        // A failure reading the optional type is only logged and the default type
                        // is kept, so a bad type never stops the launch.
                        try
                        {
                            String s4 = jsonobject.getString(decodeString(scrambledBytes[274], 195 | scrambledBytes[274], (195 | scrambledBytes[274]) & 62));
                            PushLog.verbose(decodeString(-scrambledBytes[141], 258, scrambledBytes[0] - 1), decodeString(-scrambledBytes[215], 103, scrambledBytes[38]) + s4);
                            if (s4.startsWith(decodeString(-scrambledBytes[33], 276, 49)))
                                s3 = s4;
                        }
                        catch (JSONException jsonexception)
                        {
                            PushLog.verbose(decodeString(-scrambledBytes[141], 258, scrambledBytes[0] - 1), decodeString(scrambledBytes[131] - 1, 179, scrambledBytes[301]));
                        }
                        catch (Exception exception)
                        {
                            PushLog.verbose(decodeString(-scrambledBytes[141], 258, scrambledBytes[0] - 1), decodeString(scrambledBytes[131] - 1, 179, scrambledBytes[301]));
                        }
                    }
                    Intent intent = new Intent(decodeString(scrambledBytes[38], scrambledBytes[131], 29));
                    // setDataAndType is needed because on Android's Intent, setData and setType
                    // each clear the other.
                    intent.setDataAndType(Uri.parse(url), s3);
                    if (jsonobject.has(decodeString(-scrambledBytes[1], 160 | seed, seed >>> 1)))
                    {
                        try
                        {
                            String s5 = jsonobject.getString(decodeString(-scrambledBytes[1], 160 | seed, seed >>> 1));
                            PushLog.verbose(decodeString(-scrambledBytes[141], 258, scrambledBytes[0] - 1), decodeString(-scrambledBytes[215], scrambledBytes[16], scrambledBytes[16] & 0x1d) + s5);
                            // The requested package is applied only if JsUtil lists it among the
                            // handlers for this Intent; otherwise the system resolves the handler
                            // as usual.
                            if (JsUtil.getHandlingPackages(context, intent).contains(s5))
                                intent.setPackage(s5);
                        }
                        catch (JSONException jsonexception)
                        {
                            PushLog.verbose(decodeString(-scrambledBytes[141], 258, scrambledBytes[0] - 1), decodeString(scrambledBytes[131] - 1, -scrambledBytes[259], -scrambledBytes[202]));
                        }
                    }
                    // Any exception from starting the activity, such as ActivityNotFoundException
                    // when nothing matches, reaches the outer catch and is reported as ERROR.
                    context.startActivity(intent);
                    messageQueue.sendResult(callbackId, JsResponse.ResultCode.OK, decodeString(-scrambledBytes[58], 287, 48), null);
                } else
                {
                    // Logs the raw value and answers INVALID_URL without setting url.
                    PushLog.verbose(decodeString(-scrambledBytes[141], 258, scrambledBytes[0] - 1), s1 + decodeString(scrambledBytes[67], 0xc0 | scrambledBytes[67], scrambledBytes[0]));
                    messageQueue.sendResult(callbackId, JsResponse.ResultCode.INVALID_URL, decodeString(scrambledBytes[301], 272, -scrambledBytes[58]), null);
                }
            }
            catch (JSONException jsonexception)
            {
                PushLog.verboseThrowable(decodeString(-scrambledBytes[141], 258, scrambledBytes[0] - 1), decodeString(-scrambledBytes[58], scrambledBytes[28], -scrambledBytes[139]), jsonexception);
                messageQueue.sendResult(callbackId, JsResponse.ResultCode.ERROR, decodeString(scrambledBytes[301], 272, -scrambledBytes[58]), null);
            }
            catch (Exception exception)
            {
                PushLog.verboseThrowable(decodeString(-scrambledBytes[141], 258, scrambledBytes[0] - 1), decodeString(-scrambledBytes[58], scrambledBytes[28], -scrambledBytes[139]), exception);
                messageQueue.sendResult(callbackId, JsResponse.ResultCode.ERROR, decodeString(scrambledBytes[301], 272, -scrambledBytes[58]), null);
            }
        else
            messageQueue.sendResult(callbackId, JsResponse.ResultCode.ERROR, decodeString(scrambledBytes[301], 272, -scrambledBytes[58]), null);
    }

    @Override
    public String execute(String s, JSONObject jsonobject)
    {
        // Always returns null; launches start only through initialize.
        return null;
    }

    /**
     * Activities are started with startActivity, not for a result, so there is nothing to handle
     * here.
     */
    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
    }

    @Override
    public void initialize(NativeToJsMessageQueue nativetojsmessagequeue, String s, String s1, JSONObject jsonobject)
    {
        // A null queue is only logged, and any queue stored earlier stays in place.
        if (nativetojsmessagequeue == null)
        {
            PushLog.debug(decodeString(-scrambledBytes[141], 258, scrambledBytes[0] - 1), decodeString(scrambledBytes[0], 84 | scrambledBytes[0], scrambledBytes[10]));
            return;
        }
        messageQueue = nativetojsmessagequeue;
        // Each accepted call resets first, so a url or callback id from an earlier request cannot
        // carry into this one.
        if (decodeString(-scrambledBytes[1], 293, 46).equals(s))
        {
            reset();
            if (s1 != null)
            {
                callbackId = s1;
                startIntent(jsonobject);
            } else
            {
                // Without a callback id there is nowhere to report, so nothing is launched.
                PushLog.debug(decodeString(-scrambledBytes[141], 258, scrambledBytes[0] - 1), decodeString(scrambledBytes[10], 210 | scrambledBytes[10], -scrambledBytes[39]));
            }
        } else
        {
            // Unknown actions are answered on the caller's id directly, without storing it or
            // resetting state.
            nativetojsmessagequeue.sendResult(s1, JsResponse.ResultCode.INVALID_ACTION, decodeString(scrambledBytes[301], 272, -scrambledBytes[58]), null);
        }
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onDestroy()
    {
        // Clears per-request state; the queue and context references are kept.
        reset();
    }

    @Override
    public void reset()
    {
        // Leaves messageQueue and context untouched, so the plugin can serve another initialize
        // call.
        callbackId = null;
        url = null;
    }
}
