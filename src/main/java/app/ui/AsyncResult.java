/*
 * Adapts a callback-driven request into a blocking Future: the success and error callbacks store
 * the outcome under this object's monitor and call notifyAll, and get waits on that monitor.
 * Cancellation goes to the Request given by setTask; until one is set, cancel returns false and
 * isCancelled reports false. Callers get an instance from create, pass it to the request as its
 * callbacks, then block in get.
 */
package app.ui;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AsyncResult<T> implements Future<T>, ImageRequestCallbacks.SuccessCallback<T>, ImageRequestCallbacks.ErrorHandler {
    private T result;
    private BaseException error;
    private Request<?> task;
    private boolean done = false;

    private AsyncResult() {
    }

    public static <E> AsyncResult<E> create() {
        return new AsyncResult<E>();
    }

    public void setTask(Request<?> task) {
        this.task = task;
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (task == null) return false;
        if (!isDone()) {
            task.cancel();
            notifyAll();
            return true;
        }
        return false;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            return awaitResult(null);
        } catch (TimeoutException e) {
            // The untimed signature can't declare TimeoutException, so one raised after an untimed
            // wait is wrapped as an AssertionError.
            throw new AssertionError(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Converts to milliseconds first, e.g. 2 SECONDS becomes 2000; 0 or less skips waiting and
        // throws TimeoutException unless an outcome already arrived.
        return awaitResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    // Blocks until a result or error arrives; a null timeout waits indefinitely.
    private synchronized T awaitResult(Long timeout) throws InterruptedException, ExecutionException, TimeoutException {
        // Error is checked before done, so if both callbacks ran the error wins.
        if (error != null) {
            throw new ExecutionException(error);
        }

        if (done) {
            return result;
        }

        if (isCancelled()) {
            throw new CancellationException();
        }

        if (timeout == null) {
            this.wait(0);
        } else if (timeout > 0) {
            this.wait(timeout);
        }

        if (error == null && !done && isCancelled()) {
            throw new CancellationException();
        }

        if (error != null) {
            throw new ExecutionException(error);
        }

        if (!done) {
            throw new TimeoutException();
        }
        return result;
    }

    @Override
    public boolean isCancelled() {
        if (task == null) return false;
        return task.isCanceled();
    }

    @Override
    public synchronized boolean isDone() {
        return done || error != null || isCancelled();
    }

    @Override
    public synchronized void onSuccess(T result) {
        done = true;
        this.result = result;
        notifyAll();
    }

    @Override
    public synchronized void onFailure(BaseException error) {
        this.error = error;
        notifyAll();
    }
}
