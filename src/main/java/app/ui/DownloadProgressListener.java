package app.ui;

/**
 * Callback that receives download progress as DownloadManager2.DownloadProgress values.
 */
public interface DownloadProgressListener {
	public void DownLoadProgress(DownloadManager2.DownloadProgress progress);
}
