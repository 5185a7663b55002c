/*
 * Gathers everything the update dialog needs into one Serializable object: what the server offers
 * (version, notes, download address and update type), where the package is or will be stored (a
 * directory plus a file name), and what is already on disk (the version and md5 of a downloaded
 * package). No field is checked or derived here. Every value comes in through a setter and is read
 * back unchanged. Fields that are never set keep their defaults of null or 0.
 */
package lhzy.com.bluebee.m.Download;

import java.io.Serializable;

/**
 * 版本更新对话框的参数，由 AppUpdateManager 根据版本检测结果生成
 */
public class UpdateDialogParams implements Serializable {
    /**
     * 最新版本号
     */
    private String version;
    /**
     * 已下载安装包的版本号
     */
    private String localVersion;
    /**
     * 更新说明
     */
    private String content;
    /**
     * 安装包下载地址
     */
    private String downloadUrl;
    /**
     * 安装包保存目录
     */
    private String savePath;
    /**
     * 安装包文件名
     */
    private String fileName;
    /**
     * 已下载安装包的md5
     */
    private String md5;
    /**
     * 更新方式，2 为强制更新
     */
    private int updateType;
    /**
     * 0 自动检测，1 用户手动检测
     */
    private int tipMode;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(String localVersion) {
        this.localVersion = localVersion;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * updateType uses the same coding as CheckVersion's force, where 2 is a forced update; an
     * instance whose type was never set holds 0.
     */
    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    /**
     * When never set, this reads 0, which is the automatic-check case.
     */
    public int getTipMode() {
        return tipMode;
    }

    public void setTipMode(int tipMode) {
        this.tipMode = tipMode;
    }
}
