/*
 * Turns a native result message into a call on a ResultListener, either a normalized error code or
 * a per-request-type string result. setListener and setProvider must be called first. Only
 * messages with what 2000 are handled. A nonzero arg2 is treated as an error. Otherwise arg1
 * selects the request type, the SearchManager provider is asked for that type's string, and the
 * matching listener method receives it, or null for an empty result in most branches.
 */
package com.baidu.platform.comapi.dispatch;

import android.os.Message;

/**
 * 解析底层产生的Message消息，按请求类型取出返回数据并通知使用者。
 *
 */

class ResultDispatcher {

    private static final String TAG = ResultDispatcher.class.getSimpleName();
    /**
     * Receives every error and result; while it is null, dispatchMessage drops messages before
     * reading arg1 or arg2.
     */
    private ResultListener callback = null;
    /**
     * Queried for the result string on every successful message, so it must be set before one
     * arrives or the lookup throws NullPointerException.
     */
    private SearchManager provider = null;

    ResultDispatcher() {
    }

    /**
     * Clears only the provider; the listener stays registered, so setProvider must be called again
     * before the next successful message.
     */
    public void reset() {
        provider = null;
    }

    public void dispatchMessage(Message msg) {
        if (msg.what != 2000) {
            return;
        }
        if (callback == null) {
            return;
        }
        // A nonzero arg2 ends dispatch here, so no result callback is made for a failed message.
        if (msg.arg2 != 0) {
            // 将错误码归并后通知
            if (3 == msg.arg2 || 108 == msg.arg2 || 100 == msg.arg2) {
                callback.onError(11);
                return;
            }
            // For example, arg2 106 reports onError(500), the same as 105, 200 and 230.
            if (105 == msg.arg2 || 106 == msg.arg2 || 200 == msg.arg2 || 230 == msg.arg2) {
                callback.onError(500);
                return;
            }
            if (107 == msg.arg2) {
                callback.onError(107);
                return;
            }
            // Any code not grouped above, such as 42, is passed through unchanged.
            callback.onError(msg.arg2);
            return;
        }
        // arg1 names the request type; types with no case fall to default and produce no callback
        // at all.
        switch (msg.arg1) {
        case 7: {
            if (msg.arg2 != 0)
                break;
            // Empty and null both become null, but a string of only spaces is passed through as
            // is.
            String result = provider.getCityNameByCode(7);
            if (result == null || result.equals("")) {
                callback.onType7Result(null);
                break;
            }
            callback.onType7Result(result);
            break;
        }
        case 11:
        // Types 11 and 21 both query code 11 and report through onType11Result.
        case 21: {
            if (msg.arg2 != 0)
                break;
            String r = provider.getCityNameByCode(11);
            if (r == null || r.equals("")) {
                callback.onType11Result(null);
                break;
            }
            callback.onType11Result(r);
            break;
        }
        case 14:
            if (msg.arg2 != 0)
                break;
            String result = provider.getCityNameByCode(msg.arg1);
            // Unlike most branches, this trims first, so a result of only whitespace is reported
            // as null.
            if (result != null && result.trim().length() > 0) {
                callback.onType14Result(result);
                break;
            }
            callback.onType14Result(null);
            break;
        case 18: {
            if (msg.arg2 != 0)
                break;
            String result2 = provider.getCityNameByCode(18);
            if (result2 == null || result2.equals("")) {
                callback.onType18Result(null);
                break;
            }
            callback.onType18Result(result2);
            break;
        }

        case 23: {
            if (msg.arg2 != 0)
                break;
            String r = provider.getCityNameByCode(23);
            if (r == null || r.equals("")) {
                callback.onType23Result(null);
                break;
            }
            callback.onType23Result(r);
            break;
        }
        case 31: {
            if (msg.arg2 != 0)
                break;
            String result2 = provider.getCityNameByCode(msg.arg1);
            if (result2 == null || result2.equals("")) {
                callback.onType31Result(null);
                break;
            }
            callback.onType31Result(result2);
            break;
        }

        case 35: {
            if (msg.arg2 != 0)
                break;
            String result2 = provider.getCityNameByCode(35);
            if (result2 == null || result2.equals("")) {
                callback.onType35Result(null);
                break;
            }
            callback.onType35Result(result2);
            break;
        }
        case 44: {
            if (msg.arg2 != 0)
                break;
            String result2 = provider.getCityNameByCode(44);
            if (result2 == null || result2.equals("")) {
                callback.onType35Result(null);
                break;
            }
            callback.onType35Result(result2);
            break;
        }
        case 45: {
            if (msg.arg2 != 0)
                break;
            String result2 = provider.getCityNameByCode(45);
            // No empty check here, so an empty string reaches the listener unchanged.
            callback.onType11Result(result2);
            break;
        }
        case 46: {
            if (msg.arg2 != 0)
                break;
            String result2 = provider.getCityNameByCode(msg.arg1);
            // No empty check here either; null or empty is forwarded exactly as the provider
            // returns it.
            callback.onType46Result(result2);
            break;
        }
        case 506: {
            if (msg.arg2 != 0)
                break;
            String result2 = provider.getCityNameByCode(506);
            if (result2 == null || result2.equals("")) {
                callback.onType506Result(null);
                break;
            }
            callback.onType506Result(result2);
            break;
        }
        case 500: {
            if (msg.arg2 != 0)
                break;
            String result2 = provider.getCityNameByCode(msg.arg1);
            // Trimmed like type 14, so whitespace-only results become null.
            if (result2 != null && result2.trim().length() > 0) {
                callback.onType500Result(result2);
                break;
            }
            callback.onType500Result(null);
            break;
        }
        case 801: {
            if (msg.arg2 != 0)
                break;
            String result2 = provider.getCityNameByCode(msg.arg1);
            if (result2 == null || result2.equals("")) {
                callback.onType801Result(null);
                break;
            }
            callback.onType801Result(result2);
            break;
        }
        default:
            break;
        }
    }

    public void setListener(ResultListener listener) {
        callback = listener;
    }

    public void setProvider(SearchManager provider) {
        this.provider = provider;
    }
}
