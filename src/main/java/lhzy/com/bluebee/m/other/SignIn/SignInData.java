/*
 * Serializable pair of the sign-in state and the luck data, the same two types BlockDataSignIn
 * keeps, each reachable through its own getter and setter.
 */
package lhzy.com.bluebee.m.other.SignIn;

import java.io.Serializable;

public class SignInData implements Serializable {

    /**
     * 签到状态内容
     */
    private SignInStateData basicMap;
    /**
     * 签到财运数据
     */
    private SignInLuckData luckMap;

    public SignInStateData getBasicMap() {
        return basicMap;
    }

    public void setBasicMap(SignInStateData basicMap) {
        this.basicMap = basicMap;
    }

    public SignInLuckData getLuckMap() {
        return luckMap;
    }

    public void setLuckMap(SignInLuckData luckMap) {
        this.luckMap = luckMap;
    }
}
