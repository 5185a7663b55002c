/*
 * Serializable bean that pairs an ad page picture URL with an integer version id, set and read
 * through plain accessors with no validation.
 */
package lhzy.com.bluebee.m.home;

import java.io.Serializable;

public class ADPicData implements Serializable {

    /**
     * 广告页图片资源
     */
    private String picUrl;
    /**
     * 广告页版本ID
     */
    private int versionId;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

}
