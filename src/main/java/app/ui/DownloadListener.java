/*
 * Callback interface that receives a DownloadResult once a download finishes.
 */
package app.ui;

import app.ui.FileDownloadManager.DownloadResult;

public interface DownloadListener {
	/**
	 * 下载完成
	 */
	public void DownLoadFinished(DownloadResult result);

}
