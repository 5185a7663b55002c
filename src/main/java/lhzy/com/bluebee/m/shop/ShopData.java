/*
 * Carries the shop page address as one serializable field with plain accessors.
 */
package lhzy.com.bluebee.m.shop;

import java.io.Serializable;

/**
 * 商城页面数据
 */
public class ShopData implements Serializable {
    /**
     * 商城页面地址
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
