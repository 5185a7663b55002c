/*
 * Holds the sign-in screen's data in one object: the sign-in state, the luck data, a list of
 * banner entries and the egg-exchange point count. It extends CleanableCache, and its accessors
 * only store and return fields, with no checks.
 */
package lhzy.com.bluebee.m.other.SignIn;

import java.util.List;

import app.ui.CleanableCache;

public class BlockDataSignIn extends CleanableCache {

    /**
     * 签到状态内容
     */
    private SignInStateData mSignInState;
    /**
     * 签到财运数据
     */
    private SignInLuckData mSignInLuck;
    /**
     * 轮转数据
     */
    private List<SignInBannerData> mBannerDatas;
    /**
     * 彩蛋兑换可获得的积分
     */
    private int mEggAwards;

    @Override
    public void cleanCache() {

    }

    public void setSignInState(SignInStateData signInState) {
        this.mSignInState = signInState;
    }

    public SignInStateData getSignInState() {
        return mSignInState;
    }

    public void setSignInLuck(SignInLuckData signInLuck) {
        this.mSignInLuck = signInLuck;
    }

    public SignInLuckData getSignInLuck() {
        return mSignInLuck;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list are seen
     * through getBannerDatas; a null list is stored as given.
     */
    public void setBannerDatas(List<SignInBannerData> bannerDatas) {
        this.mBannerDatas = bannerDatas;
    }

    public List<SignInBannerData> getBannerDatas() {
        return mBannerDatas;
    }

    public void setEggAwards(int eggAwards) {
        this.mEggAwards = eggAwards;
    }

    public int getEggAwards() {
        return mEggAwards;
    }
}
