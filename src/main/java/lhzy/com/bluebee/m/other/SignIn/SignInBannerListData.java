/*
 * Serializable wrapper around one list of banner entries, the same element type BlockDataSignIn
 * holds; the setter stores the list reference as given.
 */
package lhzy.com.bluebee.m.other.SignIn;

import java.io.Serializable;
import java.util.List;

public class SignInBannerListData implements Serializable {
    /**
     * 轮转数据
     */
    private List<SignInBannerData> goldBannerList;

    public List<SignInBannerData> getGoldBannerList() {
        return goldBannerList;
    }

    public void setGoldBannerList(List<SignInBannerData> goldBannerList) {
        this.goldBannerList = goldBannerList;
    }
}
