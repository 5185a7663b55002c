/*
 * A serializable holder for one sign-in banner: an image URL and two strings that decide where a
 * tap leads. It has only getters and setters and checks none of the values.
 */
package lhzy.com.bluebee.m.other.SignIn;

import java.io.Serializable;

/**
 * 签到页的一条轮转图
 */
public class SignInBannerData implements Serializable {
    /**
     * 图片地址
     */
    private String imageurl;
    /**
     * 点击后跳转的页面（DeepLinkRouter的actionType）
     */
    private String parameters;
    /**
     * 跳转参数（PushParam的json）
     */
    private String parame;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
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
}
