/*
 * Runs each DownloadTask.DownloadRequest on a shared cached thread pool, and defines the enums and
 * plain result and progress holders that tasks hand back. Downloads started together run in
 * parallel; nothing here queues, cancels or tracks them.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载管理：每个请求由一个 DownloadTask 在后台线程执行，结果和进度通过请求里的监听返回
 */
public class FileDownloadManager {
	/** 全局暂停标志，DownloadTask 在开始前和每读一块后检查；开始新下载前置为 false */
	public static volatile boolean globalPaused = false;

	private static FileDownloadManager instance;
	/**
	 * A cached pool starts a new thread whenever none is idle and reuses idle ones, so nothing
	 * here caps how many downloads run at once.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Synchronized so that two first calls cannot each build a manager with its own pool.
	 */
	public static synchronized FileDownloadManager getInstance() {
		if (instance == null) {
			instance = new FileDownloadManager();
		}
		return instance;
	}

	public void startDownload(DownloadTask.DownloadRequest request) {
		executor.execute(new DownloadTask(request));
	}

	public enum DownloadType {
		DLT_PICTURE, // 图片，文件名由地址生成，完成后附带 Drawable
		DLT_PACKAGE  // 安装包、数据包等，使用请求里的文件名
	}

	public enum DownloadResultCode {
		DRC_FINISH, DRC_ALREADY_EXIST, DRC_PAUSE, DRC_STOP, DRC_CONNTECTIONFILED
	}

	public static class DownloadResult {
		public DownloadResultCode code;
		public String message;
		public int requestCode;
		public int position;
		public Object userData;
		public Object payload;
		public Drawable drawable;
	}

	public static class DownloadProgress {
		public long total;
		public long downloaded;
		public int requestCode;
		public int position;
		public String key;
	}
}
