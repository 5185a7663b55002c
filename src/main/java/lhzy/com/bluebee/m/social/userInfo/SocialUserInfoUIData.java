/*
 * Pairs the id of the user whose page is shown with the user data fetched for that id. The two are
 * set separately and never compared.
 */
package lhzy.com.bluebee.m.social.userInfo;

import java.io.Serializable;

import lhzy.com.bluebee.m.social.SocialUserData;

/**
 * 个人信息页一页的数据：用户id和取到的用户信息。
 */
public class SocialUserInfoUIData implements Serializable {
    private long userId;
    private SocialUserData userData;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public SocialUserData getUserData() {
        return userData;
    }

    /**
     * userData stays null until this is called, so a page built only from an id has no data yet.
     */
    public void setUserData(SocialUserData userData) {
        this.userData = userData;
    }
}
