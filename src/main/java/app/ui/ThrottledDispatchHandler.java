/*
 * Buffers subscription/event pairs from any thread and hands them to AppEventBus.invokeSubscriber
 * on this handler's looper, in slices limited by budgetMillis. enqueue adds to the EventQueue and
 * posts one message only when none is outstanding. handleMessage drains the queue until it is
 * empty or the budget is spent, and in the second case it posts a fresh message. The scheduled
 * flag, shared by both paths, keeps at most one dispatch message in flight.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

final class ThrottledDispatchHandler extends Handler {
    /**
     * Table read by decode; entry 29 also serves as all three decode keys when a post fails.
     */
    private static final byte[] ENCODED = {35, -25, 76, -30, 44, 6, -9, -8, -68, 78, 1, 5, -84, 83, -14, 9, -10, -68, 72, -7,
            13, -10, 8, -7, 13, -82, 77, -8, 14, 0, -18, 6, -2};
    private final AppEventBus processor;
    private final int budgetMillis;
    private final EventQueue queue;
    /**
     * True while a dispatch message is posted or being handled; enqueue reads and sets it under
     * the lock on this.
     */
    private boolean scheduled;

    ThrottledDispatchHandler(AppEventBus processor, Looper looper, int budgetMillis) {
        super(looper);
        this.processor = processor;
        this.budgetMillis = budgetMillis;
        this.queue = new EventQueue();
    }

    void enqueue(Subscription target, Object event) {
        // Obtained before taking the lock so the critical section stays short.
        PooledMessage pending = PooledMessage.obtain(target, event);
        synchronized (this) {
            queue.enqueue(pending);
            // Only the first enqueue after the handler goes idle posts a message; later events
            // ride on the drain already scheduled.
            if (!scheduled) {
                scheduled = true;
                // sendMessage returns false when the looper cannot accept the message, and that is
                // turned into a DispatchException.
                if (!sendMessage(obtainMessage())) {
                    byte key = ENCODED[29];
                    throw new DispatchException(decode(key, key, key).intern());
                }
            }
        }
    }

    // Delivers queued events until the time budget is spent, then posts itself again.
    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                // The first poll is unlocked; an empty result is re-checked under the lock, which
                // enqueue also holds while adding and testing scheduled. So either the new event
                // is seen here, or scheduled is already false and enqueue posts a new message.
                PooledMessage pending = queue.poll();
                if (pending == null) {
                    synchronized (this) {
                        pending = queue.poll();
                        if (pending == null) {
                            scheduled = false;
                            return;
                        }
                    }
                }
                processor.invokeSubscriber(pending);
                long elapsed = SystemClock.uptimeMillis() - started;
                // The budget counts from the start of this message, and the check follows
                // delivery, so at least one event goes out per message even with a budget of 0.
                // With a budget of 10 and 4 ms per event, the third event ends at 12 and triggers
                // the repost.
                if (elapsed >= budgetMillis) {
                    if (!sendMessage(obtainMessage())) {
                        byte key = ENCODED[29];
                        throw new DispatchException(decode(key, key, key).intern());
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Runs on every exit, including an exception from invokeSubscriber, so scheduled is
            // true only when a repost really happened and a later enqueue can post again.
            scheduled = rescheduled;
        }
    }

    // Rebuilds an obfuscated string from the ENCODED table.
    private static String decode(int lengthKey, int indexKey, int baseKey) {
        int pos = 0;
        byte[] data = ENCODED;
        // Output length is 30 - 4*lengthKey bytes, starting at 2*baseKey + 67 and reading deltas
        // from index 4 - 2*indexKey; each later byte is the previous one plus the next table
        // delta.
        int index = 4 - indexKey * 2;
        int value = baseKey * 2 + 67;
        int length = 30 - lengthKey * 4;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value += index++;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // The String(byte[], int) constructor makes each char from the byte with a zero
                // high byte.
                return new String(out, 0);
            }
            pos++;
            byte delta = data[index];
            index++;
            value += delta;
        }
    }
}
