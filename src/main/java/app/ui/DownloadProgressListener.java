package app.ui;

/**
 * Callback that receives download progress as Downloader.DownloadProgress values.
 */
public interface DownloadProgressListener {
	public void DownLoadProgress(Downloader.DownloadProgress progress);
}
