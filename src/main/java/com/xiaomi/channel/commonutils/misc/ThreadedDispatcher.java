/*
 * Runs Job objects one at a time on a background thread that starts on demand, and posts each
 * job's start and finish to a Handler on the main looper. enqueue starts a QueueThread when none
 * exists and adds to its queue. The thread polls the queue, sends message 0 with the job, runs
 * execute, then sends message 1. With timeoutSeconds above zero, the thread retires after an empty
 * poll of that length through stopWorker, and the next enqueue starts a fresh one. enqueueDelayed
 * posts a DelayedEnqueueTask to the main handler.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ThreadedDispatcher {
    private ThreadedDispatcher.QueueThread worker;
    private Handler handler;
    /**
     * Applied to each new worker thread before it starts.
     */
    private final boolean daemon;
    /**
     * Read by the worker loop without a lock; written only inside synchronized methods.
     */
    private volatile boolean stopped;
    /**
     * Zero or less means the worker never retires, and the run loop then polls in one-second
     * steps.
     */
    private int timeoutSeconds;
    /**
     * Holds the job most recently polled; it becomes null after an empty poll.
     */
    private volatile ThreadedDispatcher.Job currentJob;

    public ThreadedDispatcher() {
        this(false);
    }

    public ThreadedDispatcher(boolean daemon) {
        this(daemon, 0);
    }

    public ThreadedDispatcher(boolean daemon, int timeoutSeconds) {
        this.handler = null;
        this.stopped = false;
        this.timeoutSeconds = 0;
        // Handler messages are delivered on the main thread, whichever thread builds the
        // dispatcher.
        this.handler = new MainThreadHandler(this, Looper.getMainLooper());
        this.daemon = daemon;
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * Does nothing unless called by the worker itself with an empty queue. Because it shares the
     * lock with enqueue, a job added concurrently either keeps the worker alive or finds worker
     * null and starts a new thread.
     */
    private synchronized void stopWorker() {
        if (this.worker != Thread.currentThread() || !this.worker.jobQueue.isEmpty()) {
            return;
        }
        this.worker = null;
        this.stopped = true;
    }

    public synchronized void enqueue(ThreadedDispatcher.Job job) {
        if (this.worker == null) {
            this.worker = new ThreadedDispatcher.QueueThread();
            this.worker.setDaemon(this.daemon);
            // A retired worker leaves stopped true, so it is reset before the replacement starts.
            this.stopped = false;
            this.worker.start();
        }

        this.worker.add(job);
    }

    public void enqueueDelayed(ThreadedDispatcher.Job job, long delayMillis) {
        // The delay runs on the main looper; postDelayed may be called from any thread.
        this.handler.postDelayed(new DelayedEnqueueTask(this, job), delayMillis);
    }

    /**
     * execute is the required work; onStart and onFinish are empty hooks that subclasses may
     * override.
     */
    public abstract static class Job {
        public void onStart() {
        }

        public abstract void execute();

        public void onFinish() {
        }
    }

    class QueueThread extends Thread {
        /**
         * Unbounded, so add never blocks the caller of enqueue.
         */
        private final LinkedBlockingQueue<ThreadedDispatcher.Job> jobQueue = new LinkedBlockingQueue();
        private static final byte[] encodedStrings = {39, -12, 16, -66, 11, -4, 2, -16, 0, -8, -27, 28, -9, -18, -4, 8, -6, -10, -3};
        private static int decodeKey = 153;

        public QueueThread() {
            super(decrypt(encodedStrings[8], encodedStrings[8], encodedStrings[8]).intern());
        }

        public void add(ThreadedDispatcher.Job job) {
            this.jobQueue.add(job);
        }

        @Override
        public void run() {
            // Falls back to a one-second poll when no timeout is set.
            int timeout = ThreadedDispatcher.this.timeoutSeconds > 0 ? ThreadedDispatcher.this.timeoutSeconds : 1;

            while (!ThreadedDispatcher.this.stopped) {
                try {
                    ThreadedDispatcher.this.currentJob = this.jobQueue.poll(timeout, TimeUnit.SECONDS);
                    if (ThreadedDispatcher.this.currentJob != null) {
                        // Tell the main thread before and after the job runs
                        Message startMessage = ThreadedDispatcher.this.handler.obtainMessage(0, ThreadedDispatcher.this.currentJob);
                        ThreadedDispatcher.this.handler.sendMessage(startMessage);
                        // Runs on this worker thread. If it throws a RuntimeException, the finish
                        // message is not sent and the loop goes on to the next job.
                        ThreadedDispatcher.this.currentJob.execute();
                        Message finishMessage = ThreadedDispatcher.this.handler.obtainMessage(1, ThreadedDispatcher.this.currentJob);
                        ThreadedDispatcher.this.handler.sendMessage(finishMessage);
                        // Skips the idle check, so a worker with a steady flow of jobs never
                        // retires.
                        continue;
                    }

                    // With a timeout set, the worker stops once the queue stays empty that long
                    if (ThreadedDispatcher.this.timeoutSeconds > 0) {
                        // Same monitor as enqueue, so no job can be added between the empty check
                        // in stopWorker and the worker test below.
                        synchronized (ThreadedDispatcher.this) {
                            ThreadedDispatcher.this.stopWorker();
                            // worker is still this when stopWorker declined because a job arrived,
                            // so the loop keeps polling.
                            if (ThreadedDispatcher.this.worker != this) {
                                break;
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // The loop does not exit on interrupt; it logs and polls again.
                    Logger.logException(e);
                } catch (RuntimeException e) {
                    Logger.logException(e);
                }
            }

        }

        // Rebuilds a string from the encoded byte table
        private static String decrypt(int lengthKey, int valueKey, int offsetKey) {
            // Example: lengthKey 1 gives a 19-byte result, and offsetKey 1 starts the deltas at
            // index 6. Each further byte is the previous one plus the table byte plus 6.
            int length = lengthKey * 3 + 16;
            int index = -1;
            byte[] data = encodedStrings;
            int position = offsetKey * 2 + 4;
            int value = 80 - valueKey * 3;
            byte[] out = new byte[length];
            int last = length - 1;
            if (data == null) {
                value = position++ + value + 6;
            }
            while (true) {
                index++;
                out[index] = (byte) value;
                if (index == last) {
                    return new String(out, 0);
                }
                byte delta = data[position];
                position++;
                value = value + delta + 6;
            }
        }
    }
}
