/*
 * Delivers finished request results and errors through an executor, which is either supplied by
 * the caller or built around an Android Handler so that delivery runs on that handler's thread. A
 * success first marks the request as delivered and tags it. An error is first wrapped by
 * ImageRequestCallbacks.failure. In both cases a ResultDelivery runnable is handed to the
 * executor. On the executor's thread, ResultDelivery drops cancelled requests, passes the value or
 * exception to the request, then either tags or finishes it according to the result's handled
 * flag, and runs an optional follow-up last.
 */
package app.ui;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * 作用描述:异步请求回调执行者
 */
public class AsyncRequestExecutor implements RequestCallback
{
    /**
     * Delta table read by the outer decodeString to build the marker strings used on delivery and
     * error.
     */
    private static final byte[] encodedBytes = new byte[]
            {24, -9, -114, -58, 0, 5, 2, -70, 70, -12, 15, -2, 0, 0, 6, -13, 0, 5, 2, -70, 57, 14, 1, -2, 4};

    private static int decodeSeed = 237;

    private final Executor executor;

    /**
     * Every command is posted to the handler instead of run inline, so delivery happens later on
     * the handler's looper thread, even when called from that same thread.
     */
    public AsyncRequestExecutor(final Handler handler)
    {
        executor = new Executor()
        {
            @Override
            public void execute(Runnable command)
            {
                handler.post(command);
            }
        };
    }

    /**
     * The given executor is used as is; a direct executor would make delivery run synchronously on
     * the calling thread.
     */
    public AsyncRequestExecutor(Executor executor)
    {
        this.executor = executor;
    }


    @Override
    public void deliverResponse(Request<?> request, ImageRequestCallbacks<?> result)
    {
        // Passes a null follow-up, so ResultDelivery skips its final callback step.
        deliverResponseThen(request, result, null);
    }

    @Override
    public void deliverResponseThen(Request<?> request, ImageRequestCallbacks<?> result, Runnable runAfterDeliverResponse)
    {
        // The delivered flag is set here on the caller's thread, before the executor runs, so it
        // is already set even while the actual delivery is still queued.
        request.markDelivered();
        request.addMarker(decodeString(encodedBytes[4], -encodedBytes[22], encodedBytes[22]).intern());
        executor.execute(new ResultDelivery(request, result, runAfterDeliverResponse));
    }

    @Override
    public void deliverError(Request<?> request, BaseException error)
    {
        request.addMarker(decodeString(encodedBytes[4], encodedBytes[4] | 0xb, encodedBytes[4]).intern());
        // The raw ImageRequestCallbacks type wraps the error as a failure, so ResultDelivery's
        // isSuccess check routes it to deliverError.
        ImageRequestCallbacks callbacks = ImageRequestCallbacks.failure(error);
        executor.execute(new ResultDelivery(request, callbacks, null));
    }


    /**
     * Runnable that carries one request, its result and an optional follow-up onto the executor
     * thread and performs the delivery there.
     */
    static class ResultDelivery implements Runnable
    {
        private static final byte[] encodedBytes = new byte[]
                {41, 75, 62, 19, -12, 0, 8, 1, -14, 10, -3, -8, 6, 0, 54, -53, -20, 70, -56, -2, -8, 2, -14, 16, -14, -8, -6, -7, 14, -14, 4, 7, 0, -6, 7, -20, 14, 55, -70, 12, -15, 2, 0, 0, -6, 13};

        private static int decodeSeed = 115;

        private final Request request;
        private final ImageRequestCallbacks result;
        private final Runnable callback;

        public ResultDelivery(Request request, ImageRequestCallbacks result, Runnable runAfterDeliverResponse)
        {
            this.request = request;
            this.result = result;
            this.callback = runAfterDeliverResponse;
        }

        @Override
        public void run()
        {
            // Cancellation is checked when the runnable executes, not when it is queued, so a
            // request cancelled in between gets finished without any listener call and without
            // running the follow-up.
            if (request.isCanceled())
            {
                request.finish(decodeString(encodedBytes[3], encodedBytes[7], encodedBytes[5]).intern());
                return;
            }
            if (result.isSuccess())
            {
                request.deliverResponse(result.value);
            } else
            {
                request.deliverError(result.exception);
            }
            // If the result is flagged as handled, the request only receives a marker and stays
            // open; otherwise it is finished after delivery.
            if (result.handled)
            {
                request.addMarker(decodeString(encodedBytes[5], encodedBytes[5], encodedBytes[12]).intern());
            } else
            {
                request.finish(decodeString(22, 17, encodedBytes[7]).intern());
            }


            // The follow-up runs only on the non-cancelled path, after the request has been marked
            // or finished.
            if (null != callback)
            {
                callback.run();
            }
        }

        /**
         * Builds a string of 21 - length bytes. The first byte is offset + 99, and each later byte
         * subtracts the next table entry plus one, reading from index 26 - startIndex onward. The
         * bytes become chars through the String(byte[], int) constructor with a high byte of 0.
         */
        private static String decodeString(int startIndex, int length, int offset)
        {
            int j = 0;
            int k = offset + 99;
            int count = 21 - length;
            final byte[] encoded = encodedBytes;
            int i = 26 - startIndex;
            final byte[] result = new byte[count];
            if (encoded == null)
            {
                int prev = i;
                i++;
                k = prev + -k - 1;
            }
            while (true)
            {
                result[j] = (byte) k;
                if (++j == count)
                {
                    break;
                }
                k += -encoded[i++] - 1;
            }
            return new String(result, 0);
        }
    }


    /**
     * Builds a string of 10 + 3 * length bytes. The first byte is 112 - 4 * offset, and each later
     * byte adds the next table entry minus one, starting at index startIndex + 5. Its arguments
     * are mixes of table entries, as at the call sites above.
     */
    private static String decodeString(int offset, int startIndex, int length)
    {
        final byte[] encoded = encodedBytes;
        int i = 112 - offset * 4;
        int j = 0;
        int index = startIndex + 4;
        final byte[] result = new byte[10 + length * 3];
        if (encoded == null)
        {
            i += result.length - 1;
        }
        while (true)
        {
            result[j++] = (byte) i;
            if (j == result.length)
            {
                break;
            }
            i += encoded[++index] - 1;
        }
        return new String(result, 0);
    }




}
