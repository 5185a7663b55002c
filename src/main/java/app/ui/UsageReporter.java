/*
 * Records one lifecycle code for a context, unless it is a background code and the cache file is
 * already too big. In that case AppUtils.reset is called and nothing is written.
 */
package app.ui;

import android.content.Context;

/**
 * 生命周期上报项目：0 创建，1 进入前台，2 进入后台（定时上报也用 2）。
 * 以事件代码和上下文的类名作为一条记录，交给 UsageRecorder 写入缓存
 */
public final class UsageReporter implements Runnable {
	private final Context context;
	private final int eventCode;
	private final long timestamp;

	public UsageReporter(Context context, int eventCode, long timestamp) {
		this.context = context;
		this.eventCode = eventCode;
		this.timestamp = timestamp;
	}

	@Override
	public final void run() {
		// 缓存已满时 UsageRecorder 会再发一次后台上报，这里不再追加，免得两者互相触发
		if (eventCode == 2 && AppUtils.isFileOversized(context)) {
			AppUtils.reset();
			return;
		}
		// The recorder runs right here on the same thread, not handed on.
		new UsageRecorder(context, String.valueOf(eventCode), context.getClass().getName(), timestamp).run();
	}
}
