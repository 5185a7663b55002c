/*
 * Runs queued subscriber deliveries one at a time on the bus's executor. enqueue wraps a
 * subscription and event in a pooled message and adds it under the runner's lock. It submits this
 * runner only when no run is already scheduled. run then drains the queue, handing each message to
 * invokeSubscriber, and clears the scheduled flag once the queue is empty, so the next enqueue
 * submits a fresh run.
 */
package app.ui;

import android.util.Log;

final class EventQueueRunner implements Runnable {
    private static int decodeOffset = 56;
    private final EventQueue queue;
    private final AppEventBus executor;

    /**
     * Read and written under this object's lock in enqueue and in run's final empty check; true
     * while a run is submitted or draining.
     */
    private volatile boolean scheduled;

    EventQueueRunner(AppEventBus executor) {
        this.executor = executor;
        this.queue = new EventQueue();
    }

    public void enqueue(Subscription subscription, Object event) {
        PooledMessage message = PooledMessage.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(message);
            // Submitting only when unscheduled keeps a single run draining the queue at a time.
            if (!scheduled) {
                scheduled = true;
                executor.getExecutor().execute(this);
            }
        }
    }

    @Override public void run() {
        PooledMessage pending;
        try {
            while (true) {
                pending = queue.poll(1000);
                if (pending == null) {
                    synchronized (this) {
                        // Rechecks under the same lock enqueue uses, so a message added just after
                        // the timed poll is either picked up here or finds scheduled false and
                        // submits a new run.
                        pending = queue.poll();
                        if (pending == null) {
                            scheduled = false;
                            return;
                        }
                    }
                }
                executor.invokeSubscriber(pending);
            }
        } catch (InterruptedException e) {
            // Builds a log tag and a message suffix from the byte table, then logs the
            // interruption along with the current thread's name.
            int byteIndex = -encodedBytes[18];
            String tag = decodeString(byteIndex, byteIndex-1, -encodedBytes[18]).intern();
            String msg = Thread.currentThread().getName() + decodeString(encodedBytes[18]+1, -encodedBytes[18], -encodedBytes[18]-1).intern();
            Log.w(tag, msg, e);
        } finally {
            // Also cleared when the loop exits through the interrupt path, so a later enqueue can
            // schedule again.
            scheduled = false;
        }
    }

    // Decodes an obfuscated string stored as running deltas in encodedBytes.
    private static String decodeString(int byteIndex, int valueSeed, int i) {
        // The start value, output length and table position all come from the arguments; each
        // later byte is the previous one minus the next table delta plus 2, until length bytes are
        // written.
        int value = 69 - valueSeed * 37;
        int length = 17 - byteIndex * 12;
        int index = 7 - i * 4;
        byte[] encodedBytes = EventQueueRunner.encodedBytes;
        int resultIndex = 0;
        byte[] stringBytes = new byte[length];
        int lastIndex = length - 1;
        if (encodedBytes == null) {
            value = value + -index + 2;
        }
        while (true) {
            stringBytes[resultIndex] = (byte) value;
            index++;
            if (resultIndex == lastIndex) {
                return new String(stringBytes, 0);
            }
            byte delta = encodedBytes[index];
            resultIndex++;
            value = value + -delta + 2;
        }
    }

    private static final byte[] encodedBytes = new byte[]{67, -10, 58, -91, -47, 19, -7, -4, -85, 24, -16, 85, -71, -3, -4, 17, -11, 2, -1, 7, 2, -2, 17, 3};

}
