/*
 * The Serializable base bean that HomeBannerData extends, and CampaignData through it, so all
 * three share one routing rule keyed on type. Only type decides the route: any value other than 1,
 * including an unset 0, takes the app-page route.
 */
package lhzy.com.bluebee.m.home;

import java.io.Serializable;

/**
 * One line of the home ticker. A TYPE_NET line opens openurl in a web page (titled when title is set);
 * any other type goes to the app page named by parameters, with parame as its argument. clickEvent is
 * the address reported when the line is tapped.
 */
public class TextListData implements Serializable {
    /** 网页链接 */
    public static final int TYPE_NET = 1;

    private String text;
    /**
     * Compared against TYPE_NET; HomeBannerData.BANNER_TYPE_NET holds the same value, 1.
     */
    private int type;
    private String title;
    private String openurl;
    private String parameters;
    private String parame;
    /**
     * HomeRequestManager.requestClickTag sends this as a complete address, and a null or empty
     * value skips the report.
     */
    private String clickEvent;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
