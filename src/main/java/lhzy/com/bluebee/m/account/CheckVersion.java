/*
 * Holds one version check result, with no logic. Its four fields carry the same meanings as
 * version, downloadUrl, content and updateType in UpdateDialogParams, so force 2 means a forced
 * update there as well.
 */
package lhzy.com.bluebee.m.account;

import java.io.Serializable;

/**
 * 版本检测结果
 */
public class CheckVersion implements Serializable {

    private String version;// 最新版本号
    private String url;// 安装包下载地址
    private String content;// 更新说明
    private int force;// 更新方式，2 为强制更新

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * An unset force reads 0, which is not the forced value 2.
     */
    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }
}
