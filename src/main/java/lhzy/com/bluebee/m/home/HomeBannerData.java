package lhzy.com.bluebee.m.home;

import java.io.Serializable;

/**
 * One home banner picture, routed on tap like TextListData.
 */
public class HomeBannerData implements Serializable {
    /** 网页链接 */
    public static final int BANNER_TYPE_NET = 1;

    private String imageurl;
    private int type;
    private String title;
    private String openurl;
    private String parameters;
    private String parame;
    private String clickEvent;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpenurl() {
        return openurl;
    }

    public void setOpenurl(String openurl) {
        this.openurl = openurl;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getParame() {
        return parame;
    }

    public void setParame(String parame) {
        this.parame = parame;
    }

    public String getClickEvent() {
        return clickEvent;
    }

    public void setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
    }
}
