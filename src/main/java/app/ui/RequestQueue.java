package app.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Queues image requests for a cache dispatcher and a pool of network dispatchers. Every added
 * request stays in activeRequests until finish(). Among cacheable requests that share a cache key,
 * only one goes to the cache queue at a time; the others wait in pendingByKey until that one
 * finishes.
 */
public class RequestQueue {
    // Used for generating monotonically-increasing sequence numbers for requests.
    private AtomicInteger requestCounter = new AtomicInteger();

    // Stores the currently serializing requests grouped by their cache key.
    private final Map<String, Queue<Request<?>>> pendingByKey;

    // The set of all requests currently being processed by this RequestQueue. A Request
    // will be in this set if it is waiting in any queue or currently being processed by
    // any dispatcher.
    private final Set<Request<?>> activeRequests = new HashSet<Request<?>>();

    // The queue of requests that are actually going out to the network.
    private final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<Request<?>>();

    // The queue of cacheable requests that go out to the cache.
    private final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<Request<?>>();

    // Listeners notified when a request has finished.
    private List<ResponseListener> listeners = new ArrayList<ResponseListener>();

    // The cache dispatcher.
    private CacheDispatcher cacheDispatcher;

    // The network dispatchers.
    private NetworkDispatcher[] networkDispatchers;

    // The network interface for processing requests.
    private final Resolver network;

    // The cache used by the dispatchers.
    private final CacheStore cache;

    // Used for delivering responses.
    private final RequestCallback delivery;

    // Number of network request dispatcher threads to start.
    private static final int defaultPoolSize = 4;


    /**
     * Creates the worker pool. Processing will not begin until {@link #startAll()} is called.
     * 创建工作池。开始处理将不会开始，直到（）调用。
     * @param cache The cache used by the dispatchers
     * @param network The network interface used by the network dispatchers
     * @param threadPoolSize Number of network dispatcher threads to create
     * @param delivery Used for delivering responses
     */
    public RequestQueue(CacheStore cache, Resolver network, int threadPoolSize,
                       RequestCallback delivery) {
        // Rule for pendingByKey: a key mapped to null means one request is in flight and none
        // wait. A key mapped to a queue means that queue holds the waiting duplicates. A missing
        // key means nothing with that key is in flight.
        pendingByKey = new HashMap<String, Queue<Request<?>>>();
        this.cache = cache;
        this.network = network;
        // threadPoolSize is the number of network dispatchers startAll() creates. Zero starts
        // none, so nothing takes requests off networkQueue; a negative value throws
        // NegativeArraySizeException here.
        networkDispatchers = new NetworkDispatcher[threadPoolSize];
        this.delivery = delivery;
    }

    /**
     * Creates the worker pool. Processing will not begin until {@link #startAll()} is called.
     * 创建工作池。开始处理将不会开始，直到（）调用。
     * @param cache The cache used by the dispatchers
     * @param network The network interface used by the network dispatchers
     * @param threadPoolSize Number of network dispatcher threads to create
     */
    public RequestQueue(CacheStore cache, Resolver network, int threadPoolSize) {
        // The delivery is built around a Handler bound to the main thread's Looper.
        this(cache, network, threadPoolSize,
                new AsyncRequestExecutor(new Handler(Looper.getMainLooper())));
    }

    /**
     * Creates the worker pool. Processing will not begin until {@link #startAll()} is called.
     * 创建工作池。开始处理将不会开始，直到（）调用。
     * @param cache The cache used by the dispatchers
     * @param network The network interface used by the network dispatchers
     */
    public RequestQueue(CacheStore cache, Resolver network) {
        // Uses defaultPoolSize, so four network dispatchers.
        this(cache, network, defaultPoolSize);
    }

    /**
     * Starts the dispatchers in this queue.
     */
    public void startAll() {
        // A second startAll() would otherwise leave the earlier dispatchers still running on the
        // same queues beside the new ones.
        stopAll();  // Make sure any currently running dispatchers are stopped.
        // Create the cache dispatcher and start it.
        cacheDispatcher = new CacheDispatcher(
                cacheQueue, networkQueue, cache, delivery);
        // The cache dispatcher is given both queues, so it can hand requests from cacheQueue on to
        // networkQueue.
        cacheDispatcher.start();

        // Create network dispatchers (and corresponding threads) up to the pool size.
        for (int i = 0; i < networkDispatchers.length; i++) {
            // All network dispatchers share one networkQueue and take requests from it
            // concurrently.
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(
                    networkQueue, network, cache, delivery);
            networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * Stops cache and network dispatchers.
     */
    public void stopAll() {
        // Null until the first startAll().
        if (cacheDispatcher != null) {
            cacheDispatcher.quit();
        }
        // Slots keep the stopped dispatchers; the next startAll() overwrites them.
        for (int i = 0; i < networkDispatchers.length; i++) {
            if (networkDispatchers[i] != null) {
                networkDispatchers[i].quit();
            }
        }
    }

    /**
     * Gets a sequence number.
     */
    public int nextRequestId() {
        // The first id is 1. After Integer.MAX_VALUE the counter wraps to negative values.
        return requestCounter.incrementAndGet();
    }

    /**
     * Gets the {@link CacheStore} instance used by this queue.
     */
    public CacheStore getCache() {
        return cache;
    }

    /**
     * A simple predicate or filter interface for Requests, for use by
     * {@link RequestQueue#cancelMatching(RequestFilter)}.
     * 请求即可用的简单的predicate或filter接口。
     */
    public interface RequestFilter {
        public boolean matches(Request<?> request);
    }

    /**
     * Cancels all requests in this queue for which the given filter applies.
     * @param filter The filtering function to use
     */
    public void cancelMatching(RequestFilter filter) {
        // Holding the lock keeps add() and finish() from changing the set during iteration.
        // cancel() does not remove anything here; a request leaves the set only through finish().
        synchronized (activeRequests) {
            for (Request<?> request : activeRequests) {
                if (filter.matches(request)) {
                    request.cancel();
                }
            }
        }
    }

    /**
     * Cancels all requests in this queue with the given tag. Tag must be non-null
     * and equality is by identity.
     */
    public void cancelAll(final Object tag) {
        // A null tag would match every request whose getTag() returns null.
        if (tag == null) {
            byte val = encodedBytes[33];
            throw new IllegalArgumentException(decodeString(val, val, encodedBytes[18]).intern());
        }
        cancelMatching(new RequestFilter() {
            @Override
            public boolean matches(Request<?> request) {
                // Compared by identity, not equals().
                return request.getTag() == tag;
            }
        });
    }

    /**
     * Adds a Request to the dispatch queue.
     * @param request The request to service
     * @return The passed-in request
     */
    public <T> Request<T> add(Request<T> request) {
        // Tag the request as belonging to this queue and add it to the set of current requests.
        request.setRequestQueue(this);
        // Registered before it enters any queue. If a dispatcher finished the request before this
        // add, the later add would leave it in the set for good.
        synchronized (activeRequests) {
            activeRequests.add(request);
        }

        // Process requests in the order they are added.
        request.setSequence(nextRequestId());
        request.addMarker(decodeString(encodedBytes[18], encodedBytes[5], encodedBytes[4]).intern());

        // If the request is uncacheable, skip the cache queue and go straight to the network.
        if (!request.shouldCache()) {
            // Uncacheable requests skip pendingByKey, so duplicates of them all reach the network.
            networkQueue.add(request);
            return request;
        }

        // Insert request into stage if there's already a request with the same cache key in flight.
        synchronized (pendingByKey) {
            // HashMap accepts a null key, so a null cache key is grouped like any other.
            String cacheKey = request.getCacheKey();
            if (pendingByKey.containsKey(cacheKey)) {
                // There is already a request in flight. Queue up.
                Queue<Request<?>> stagedRequests = pendingByKey.get(cacheKey);
                // A null value marks the first request with this key as in flight. The first
                // duplicate creates the waiting list.
                if (stagedRequests == null) {
                    stagedRequests = new LinkedList<Request<?>>();
                }
                stagedRequests.add(request);
                // Needed only when the list was just created; otherwise it re-stores the same
                // list.
                pendingByKey.put(cacheKey, stagedRequests);
                if (Logger.enabled) {
                    Logger.log(decodeString(21, encodedBytes[28] - 1, encodedBytes[25]).intern(), cacheKey);
                }
            } else {
                // Insert 'null' queue for this cache key, indicating there is now a request in
                // flight.
                pendingByKey.put(cacheKey, null);
                // Only the first request with this key reaches cacheQueue; later ones wait until
                // finish().
                cacheQueue.add(request);
            }
        }
        return request;
    }

    /**
     * Called when processing of the given request has finished.
     */
    <T> void finish(Request<T> request) {
        // Remove from the set of requests currently being processed.
        synchronized (activeRequests) {
            activeRequests.remove(request);
        }
        synchronized (listeners) {
            // Listeners run on the finishing thread while it holds this lock. One that adds or
            // removes a listener from onFinished changes the list mid-iteration and gets
            // ConcurrentModificationException.
            for (ResponseListener<T> listener : listeners) {
                listener.onFinished(request);
            }
        }

        // shouldCache() must return the same answer as it did in add(). Otherwise the key's entry
        // is never cleared, or a clear is attempted for a key that was never staged.
        if (request.shouldCache()) {
            synchronized (pendingByKey) {
                String cacheKey = request.getCacheKey();
                // The whole entry is removed, so the next add() with this key becomes the new
                // in-flight request. All waiting requests move to cacheQueue together, and none of
                // them is registered in pendingByKey again.
                Queue<Request<?>> waitingRequests = pendingByKey.remove(cacheKey);
                if (waitingRequests != null) {
                    if (Logger.enabled) {
                        Logger.log(decodeString(encodedBytes[103], decodeOffset - 4, encodedBytes[25]).intern(),
                                waitingRequests.size(), cacheKey);
                    }
                    // Send all requests waiting on this cache key to the cache queue.
                    cacheQueue.addAll(waitingRequests);
                }
            }
        }
    }

    public static interface ResponseListener<T> {
        /**
         * Callback interface for processing request result.
         */
        void onFinished(Request<T> request);
    }

    /**
     * Add a listener to receive the results
     * @param listener Listener to receive the results
     */
    public <T> void addListener(ResponseListener<T> listener) {
        // No duplicate check: a listener added twice is called twice per request.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Remove a listener
     * @param listener Listener has receive the results previously
     */
    public <T> void removeListener(ResponseListener<T> listener) {
        // Removes only the first entry that equals the listener.
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }


    private static final byte encodedBytes[] = new byte[] {
            (byte)54, (byte)66, (byte)-88, (byte)-114, (byte)2, (byte)-1,
            (byte)-56, (byte)70, (byte)-6, (byte)-67, (byte)67, (byte)3,
            (byte)-17, (byte)15, (byte)-17, (byte)29, (byte)12, (byte)-1,
            (byte)0, (byte)4, (byte)-85, (byte)66, (byte)-3, (byte)12,
            (byte)-12, (byte)1, (byte)6, (byte)-44, (byte)42, (byte)-1,
            (byte)-77, (byte)86, (byte)-15, (byte)10, (byte)-13, (byte)-73,
            (byte)64, (byte)-66, (byte)77, (byte)6, (byte)-10, (byte)-1,
            (byte)-77, (byte)83, (byte)-20, (byte)5, (byte)18, (byte)11,
            (byte)3, (byte)-17, (byte)13, (byte)0, (byte)-85, (byte)69,
            (byte)8, (byte)2, (byte)-83, (byte)66, (byte)-3, (byte)1,
            (byte)4, (byte)-4, (byte)-27, (byte)25, (byte)19, (byte)-61,
            (byte)-25, (byte)77, (byte)-84, (byte)72, (byte)9, (byte)-84,
            (byte)72, (byte)4, (byte)-79, (byte)69, (byte)5, (byte)-4,
            (byte)-3, (byte)0, (byte)11, (byte)-73, (byte)-13, (byte)79, (byte)4,
            (byte)-2, (byte)-1, (byte)-12, (byte)4, (byte)-8, (byte)-72, (byte)78,
            (byte)-2, (byte)-79, (byte)71, (byte)6, (byte)-4, (byte)-9,
            (byte)-55, (byte)18, (byte)6, (byte)-8, (byte)-5, (byte)17, (byte)-11,
            (byte)4, (byte)-8, (byte)-72, (byte)4, (byte)62, (byte)-69, (byte)86,
            (byte)-23, (byte)7, (byte)10, (byte)-12, (byte)4, (byte)-8,
            (byte)-72, (byte)81, (byte)-14, (byte)11, (byte)3, (byte)-17,
            (byte)13, (byte)0, (byte)-2, (byte)-84, (byte)69, (byte)8, (byte)2,
            (byte)-83, (byte)66, (byte)-3, (byte)1, (byte)4, (byte)-4,
            (byte)-27, (byte)25, (byte)19, (byte)-61, (byte)-25, (byte)77,
            (byte)-70
    };

    /**
     * At its current value of 98, the log call in finish() passes decodeOffset - 4, which is 94.
     */
    private static int decodeOffset = 98;

    /**
     * Returns _sky * 2 + 12 characters. The first character is _fly * 15 + 67; each later one adds
     * encodedBytes[offset] + 1, reading from index _offset + 5 onward. For example, _sky 3 gives
     * 18 characters and reads 17 table entries. A _sky of -6 gives length 0, and data[0] throws.
     */
    private static String decodeString(int _sky, int _offset, int _fly){
        byte[] decodedBytes = encodedBytes;
        int state = _fly * 15 + 67;
        int len = _sky * 2 + 12;
        int cnt = 0;
        int offset = _offset + 4;
        byte[] data = new byte[len];
        if(decodedBytes == null){
            state = state + len;
        }
        do {
            // The cast keeps only the low 8 bits, so state may exceed 255 or go negative.
            data[cnt] = (byte)state;
            offset++;
            if (cnt == len - 1) break;
            cnt++;
            state += decodedBytes[offset] + 1;
        } while (true);
        // This constructor takes the high byte as 0, so each byte becomes a char from 0 to 255.
        return new String(data, 0);
    }
}
