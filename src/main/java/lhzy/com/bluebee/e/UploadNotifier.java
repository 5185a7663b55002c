/*
 * Passes upload results from the uploading thread to registered listeners. addListener and
 * notifyResult share one static set guarded by the class lock.
 */
package lhzy.com.bluebee.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 上传结果通知：上传线程调用 notifyResult，登记过的监听依次收到结果。监听只被弱引用，界面关闭后自动失效。
 */
public class UploadNotifier {

    public interface UploadListener {
        /**
         * @param state  0 成功，-3 本地没有图片，其他为失败
         * @param result 失败时的说明，可能为 null
         */
        void onUploadResult(int state, String result);
    }

    /**
     * The WeakHashMap-backed set holds listeners weakly, so a listener with no other strong
     * reference may silently stop receiving results.
     */
    private static final Set<UploadListener> sListeners = Collections.newSetFromMap(new WeakHashMap<UploadListener, Boolean>());

    public static synchronized void addListener(UploadListener listener) {
        sListeners.add(listener);
    }

    /**
     * 在调用线程上回调，监听方自行切回 UI 线程
     */
    public static void notifyResult(int state, String result) {
        List<UploadListener> listeners;
        synchronized (UploadNotifier.class) {
            // Copies under the lock, then calls the listeners without it, so a listener added
            // during the loop cannot disturb the iteration.
            listeners = new ArrayList<UploadListener>(sListeners);
        }
        for (UploadListener listener : listeners) {
            listener.onUploadResult(state, result);
        }
    }
}
