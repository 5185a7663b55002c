/*
 * Displays a contact head image whose loading is keyed by a phone-book head id. Setting a new
 * positive id starts a background thread running HeadLoader, which posts message 1 to imageHandler
 * only while the id is still positive. The handler applies the bitmap field on its own thread when
 * that field is non-null. An id of zero or below resets the stored id and interrupts the current
 * worker.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 通讯录头像
 */
public class ContactHeadView extends ImageView {

    public ContactHeadView(Context context) {
        super(context);
    }

    public ContactHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Bitmap bitmap;
    private long phoneBookHeadId = 0;

    public void setPhoneBookHeadId(long phoneBookHeadId) {

        // Any id of zero or below is stored as 0, so a later positive id never matches it and
        // always starts loading.
        if (phoneBookHeadId <= 0) {
            this.phoneBookHeadId = 0;
            this.stopLoading();
            return;
        }

        // Passing the current id again returns here without creating another thread.
        if (this.phoneBookHeadId == phoneBookHeadId) {
            return;
        }

        this.phoneBookHeadId = phoneBookHeadId;

        startLoading();
    }

    public long getPhoneBookHeadId() {
        return phoneBookHeadId;
    }

    private Thread workerThread;

    /**
     * A previous worker is interrupted before the replacement starts, so at most one thread is
     * referenced from workerThread.
     */
    private void startLoading() {
        if (workerThread == null) {
            workerThread = new Thread(new HeadLoader());
        } else {
            workerThread.interrupt();
            // a thread can only be started once, so use a fresh one
            workerThread = new Thread(new HeadLoader());
        }
        workerThread.start();
    }

    private void stopLoading() {
        if (workerThread != null) {
            workerThread.interrupt();
        }
    }

    class HeadLoader implements Runnable {
        @Override
        public void run() {
            // The field is read when the thread runs, so an id reset to 0 before then makes the
            // thread exit without posting.
            if (phoneBookHeadId <= 0) {
                return;
            }

            if (imageHandler != null) {
                imageHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the view, so
     * setImageBitmap runs on that thread and not on the worker.
     */
    public Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (bitmap != null) {
                        ContactHeadView.this.setImageBitmap(bitmap);
                    }
                }
                break;
            }
        }
    };
}
