/*
 * Serializable bean holding one URL string for the home title background, read and written through
 * plain accessors.
 */
package lhzy.com.bluebee.m.home;

import java.io.Serializable;

public class HomeEveryTimeData implements Serializable {

    private String titleBgUrl;

    public String getTitleBgUrl() {
        return titleBgUrl;
    }

    public void setTitleBgUrl(String titleBgUrl) {
        this.titleBgUrl = titleBgUrl;
    }

}
