package app.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * 执行清除后在主线程回调的请求
 */
public class MainThreadRequest extends ImageRequest<Object> {
    private final PendingAction action;
    private final Runnable callback;

    public MainThreadRequest(PendingAction action, Runnable callback) {
        // No URL or listeners. execute does the work, and nothing is parsed or delivered.
        super(0, null, null);
        this.action = action;
        this.callback = callback;
    }

    @Override
    public boolean execute() {
        // clear runs on whichever thread calls execute. Only the callback moves to the main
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
