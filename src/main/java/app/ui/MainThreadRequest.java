package app.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * 执行清除后在主线程回调的请求
 */
public class MainThreadRequest extends Request<Object> {
    private final CacheStore action;
    private final Runnable callback;

    public MainThreadRequest(CacheStore action, Runnable callback) {
        // No URL or listeners. isCanceled does the work, and nothing is parsed or delivered.
        super(0, null, null);
        this.action = action;
        this.callback = callback;
    }

    @Override
    public boolean isCanceled() {
        // clear runs on whichever thread calls isCanceled. Only the callback moves to the main
        // thread.
        action.clear();
        if (callback != null) {
            // Posted ahead of messages already queued on the main looper.
            new Handler(Looper.getMainLooper()).postAtFrontOfQueue(callback);
        }
        return true;
    }

    @Override
    protected ImageRequestCallbacks<Object> parseNetworkResponse(
            NetworkResponse response) {
        return null;
    }

    @Override
    protected void deliverResponse(Object response) {
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }
}
