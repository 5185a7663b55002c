package app.ui;

/**
 * Callback that receives download progress as FileDownloadManager.DownloadProgress values.
 */
public interface DownloadProgressListener {
	public void DownLoadProgress(FileDownloadManager.DownloadProgress progress);
}
