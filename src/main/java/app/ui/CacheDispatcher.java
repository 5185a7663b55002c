/*
 * A background thread sits between the incoming request queue and the network queue. For each
 * request it consults the CacheStore, and it either delivers a cached parse, forwards the request
 * to the network, or does both so the cache can be refreshed. quit() sets a volatile flag and
 * interrupts the blocking take, and only an interrupt with that flag set ends the loop. Marker and
 * log strings are rebuilt at run time by decode from a static byte table.
 */
package app.ui;

import java.util.concurrent.BlockingQueue;

public class CacheDispatcher extends Thread {
    /**
     * The queue of requests coming in for triage.
     */
    private final BlockingQueue<Request<?>> requestQueue;
    /**
     * The queue of requests going out to the network.
     */
    private final BlockingQueue<Request<?>> responseQueue;
    /**
     * The cache to read from.
     */
    private final CacheStore cache;
    /**
     * For posting responses and errors.
     */
    private final RequestCallback delivery;
    /**
     * Used for telling us to die.
     */
    private volatile boolean quitting = false;
    /**
     * decode reads a run of bytes from this table starting at an offset derived from its
     * arguments. Changing any byte, or the table's length, changes every marker and log text built
     * from it.
     */
    private static final byte[] encodedBytes = {22, -60, -49, 71, -2, -6, -9, -1, 52, -63, -5, -15, -2, -6, -9,
            -1, 52, -68, 0, -14, -4, -2, -6, -9, -1, 52, -59, -9, -14, 12, -2, -21, 10, 51, -58, -2, -17, 7, -6, -11,
            3, -3, -2, -6, -9, -1, 52, -63, -5, -15, 67, -71, 11, -21, -5, 10, -3, -2, -6, -9, -1, 52, -63, -5, -15,
            67, -60, -23, 4, 3, -13, 9, -3, -2, -6, -9, -1, 52, -63, -5, -15, 67, -73, 9, -5, -16, 9, -18, 7, 55,
            -69, 5, -4, -3, -5, -3, -5, 15, -21, -6, 80, -82, 5, -22, 83, -72, -9, -14, -1, 11, -23, 13, -9, -1, -17,
            -2, -6, -9, -1, 52, -72, -8, 12, -20, 12, 52, -75, 15, -14, 2};


    /**
     * A mutable static that is passed as the index seed for one of the cache-hit markers.
     */
    private static int encodedSeed = 111;

    //译码
    private static String decode(int valueSeed, int indexSeed, int lengthSeed) {
        // The output length is 24 minus lengthSeed, and reading starts at index 115 minus
        // indexSeed. The first byte is valueSeed*16+99, and each later byte is the previous value
        // minus the next table byte minus 4, so each result depends on every earlier step.
        int length = 24 - lengthSeed;
        int index = 115 - indexSeed;
        int value = valueSeed * 16 + 99;
        int position = 0;
        byte[] bytes = encodedBytes;
        byte[] result = new byte[length];
        if (bytes == null) {
            value = length + -index - 4;
            index++;
        }
        while (true) {
            result[position++] = (byte) value;
            if (position == length)
                return new String(result, 0).intern();
            value = value + -bytes[index] - 4;
            index++;
        }
    }

	/**
     * Whether or not responses should be delivered on debug
     */
    private static final boolean debugEnabled = Logger.DEBUG;

    /**
     * Creates a new cache dispatcher thread.  You must call {@link #quit()}
     * in order to stop the thread cleanly.
     *
     * @param requestQueue   Queue of incoming requests for triage
     * @param responseQueue  Queue of requests going out to the network
     * @param cache          Cache interface to use for reading responses from cache
     * @param delivery       Delivery interface to use for posting responses
     */
    public CacheDispatcher(BlockingQueue<Request<?>> requestQueue,
            BlockingQueue<Request<?>> responseQueue, CacheStore cache,
            RequestCallback delivery) {
        this.requestQueue = requestQueue;
        this.responseQueue = responseQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    /**
     * Forces this dispatcher to quit immediately.  If any requests are still in
     * the queue, they are not guaranteed to be processed.
     */
    public void quit() {
        quitting = true;
        interrupt();
    }

	@Override
	public void run() {
        // The start line is only logged when Logger.DEBUG was true at class load.
        if (debugEnabled) {
            int startSeed = -encodedBytes[7];
            Logger.log(decode(startSeed, startSeed | 0x12, encodedBytes[68]));
        }
        // Lowers this thread's priority so cache work does not compete with the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // Initialize the cache.
        cache.initialize();

        while (true) {
            try {
                // Get a request from the cache triage queue, blocking until
                // at least one is available.
                final Request<?> request = requestQueue.take();
                byte markerSeed = encodedBytes[18];
                request.addMarker(decode(markerSeed, markerSeed, -encodedBytes[121]));

                // If the request has been canceled, don't bother dispatching it.
                if (request.isCanceled()) {
                    request.finish(decode(markerSeed, markerSeed | 0x5e, encodedBytes[129]));
                    continue;
                }

                // Attempt to retrieve this item from cache.
                CacheStore.CacheEntry entry = cache.get(request.getCacheKey());
                // On a cache miss the request goes straight to the network queue with no cache
                // entry attached.
                if (entry == null) {
                    request.addMarker(decode(markerSeed, markerSeed | 0x67, -encodedBytes[19]));
                    responseQueue.put(request);
                    continue;
                }

                // If it is completely expired, send it to the network with the cache entry attached.
                if (entry.isHardExpired()) {
                    request.addMarker(decode(encodedBytes[18], -encodedBytes[34], encodedBytes[37]));
                    request.setCacheEntry(entry);
                    responseQueue.put(request);
                    continue;
                }

                // We have a cache hit; parse its data for delivery back to the request.
                request.addMarker(decode(encodedBytes[18], encodedSeed, encodedBytes[97]));
                NetworkResponse networkResponse = new NetworkResponse(entry.data,
                        entry.headers);
                // The cached bytes are parsed on this thread, so a slow parseNetworkResponse
                // delays every request behind it.
                ImageRequestCallbacks<?> response = request.parseNetworkResponse(networkResponse);
                request.addMarker(decode(encodedBytes[18], -encodedBytes[82], -encodedBytes[121]));

                // No refresh needed: deliver the parsed response as is.
                if (!entry.isSoftExpired()) {
                    delivery.deliverResponse(request, response);
                    continue;
                }

                // Post both the cached response and the refresh event (which
                // puts this request back in the network queue for refreshing).
                request.addMarker(decode(markerSeed, markerSeed | 0x2a, encodedBytes[18]));
                // A soft-expired entry is delivered now, and the request, with the entry attached,
                // is queued again afterwards for a refresh.
                request.setCacheEntry(entry);
                // The handled flag is set before delivery, and the network refresh follows through
                // the Runnable that runs after the response is posted.
                response.handled = true;
                delivery.deliverResponseThen(request, response, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If this put is interrupted, the refresh is dropped, but the cached
                            // response has already been delivered.
                            responseQueue.put(request);
                        } catch (InterruptedException e) {
                            // Don't care.
                        }
                    }
                });
            } catch (InterruptedException ex) {
                // We may have been interrupted because it was time to quit.
                if (quitting) {
                    return;
                }
                continue;
            }
        }
	}

}
