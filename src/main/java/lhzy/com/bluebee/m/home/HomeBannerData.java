/*
 * Adds only a picture address to TextListData, so banners reuse the ticker's type, target and
 * click-event fields. BANNER_TYPE_NET has the same value, 1, as TYPE_NET.
 */
package lhzy.com.bluebee.m.home;

/**
 * One home banner picture, routed on tap like TextListData.
 */
public class HomeBannerData extends TextListData {
    /** 网页链接 */
    public static final int BANNER_TYPE_NET = 1;

    private String imageurl;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
