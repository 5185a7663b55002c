/*
 * create ignores its Context and returns null on every call, so callers must check the result.
 */
package lhzy.com.bluebee.m.voip;

import android.content.Context;

/**
 * 创建网络电话的通话引擎。这个版本没有带网络电话SDK，没有引擎可用，返回 null；
 * VoipManager 在没有引擎时不连接也不拨号
 */
public class VoipCallFactory {

    public static IVoipCall create(Context context) {
        return null;
    }
}
