/*
 * A process-wide cache for the home tab replies. HomeRequestManager writes each parsed reply
 * through a setter, and readers fetch it back, so both sides must use the single instance from
 * getInstance. Each setter replaces the previous value outright with no merging, and passing null
 * returns that slot to its unloaded state. The banner helpers all read through the one stored
 * reply object, so the banner list, the interval and the dot count always agree with the last
 * banner reply.
 */
package lhzy.com.bluebee.m.home;

import android.content.Context;

import java.util.List;

import lhzy.com.bluebee.m.home.OtherData.HomeOtherData;
import lhzy.com.bluebee.m.social.SocialUserData;

/**
 * Holds what HomeRequestManager received for the home tabs (banner, ticker, advert, good jobs and
 * news, discovery, my page). Each value stays null until its first reply.
 */
public class HomeDataManager {

    private static HomeDataManager mInstance = null;

    /**
     * The unlocked check skips synchronization once the instance exists, and syncInit checks again
     * under the class lock so that two first callers still create only one instance. This class
     * never uses the context.
     */
    public static HomeDataManager getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new HomeDataManager();
        }
    }

    private HomeBannerServiceData mBannerServiceData;
    private TextListServiceData mTextListServiceData;
    private String mAdvertUrl;
    private HomeOtherData mHomeOtherData;
    private DiscoveryData mDiscoveryData;
    private SocialUserData mHomeMyData;

    private HomeDataManager() {
    }

    public void setBannerServiceData(HomeBannerServiceData data) {
        mBannerServiceData = data;
    }

    /**
     * Returns the reply's own list rather than a copy, so changes made through it affect what
     * later callers see.
     */
    public List<HomeBannerData> getBannerDataList() {
        return mBannerServiceData != null ? mBannerServiceData.getDataList() : null;
    }

    /**
     * Seconds between two banner pages, 0 when unknown.
     */
    public int getBannerTime() {
        return mBannerServiceData != null ? mBannerServiceData.getTime() : 0;
    }

    /**
     * One dot per banner.
     */
    public int getBannerPointNum() {
        // For example, a reply with 3 banners gives 3 dots, while no reply, or a reply whose list
        // is null, gives 0.
        List<HomeBannerData> list = getBannerDataList();
        return list != null ? list.size() : 0;
    }

    public TextListServiceData getTextListServiceData() {
        return mTextListServiceData;
    }

    public void setTextListServiceData(TextListServiceData data) {
        mTextListServiceData = data;
    }

    public String getAdvertUrl() {
        return mAdvertUrl;
    }

    public void setAdvertUrl(String url) {
        mAdvertUrl = url;
    }

    public HomeOtherData getHomeOtherData() {
        return mHomeOtherData;
    }

    public void setHomeOtherData(HomeOtherData data) {
        mHomeOtherData = data;
    }

    public DiscoveryData getDiscoveryData() {
        return mDiscoveryData;
    }

    public void setDiscoveryData(DiscoveryData data) {
        mDiscoveryData = data;
    }

    public SocialUserData getHomeMyData() {
        return mHomeMyData;
    }

    public void setHomeMyData(SocialUserData data) {
        mHomeMyData = data;
    }
}
