/*
 * Runs on a background thread, taking requests from a shared blocking queue one at a time and
 * running each through the Resolver. Canceled requests are finished without network work, while
 * parsed results are optionally cached and then handed to RequestCallback. Each failure becomes a
 * BaseException carrying the time spent since the request was taken. quit stops the loop by
 * setting a flag and interrupting the blocked take.
 */
package app.ui;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import java.util.concurrent.BlockingQueue;

public class NetworkDispatcher extends Thread {
  /**
   * Byte table that decodeString walks to build the marker and log texts.
   */
  private static final byte[] encodedBytes = { 21, -2, -100, 95, 25, -6, -7, 13, -10, 8, -7, -1, -68, 69, 19, -21, 2,
      11, 4, -11, 6, -1, -78, 5, 78, -9, 15, 3, -8, 3, -7, -62, 67, -15, 17, 1, -14, -56, 54, 12, -2, 3, -4, -7, 15,
      -15, -9, 15, 3, -8, 3, -7, -62, 54, -2, 2, 5, -3, -56, 74, -5, -9, 11, 0, -15, 9, -9, 15, 3, -8, 3, -7, -62, 55,
      5, 10, -16, -2, 17, -14, -55, 54, -2, 13, -11, 2, 7, 0, -7, -1, -9, 15, 3, -8, 3, -7, -62, 68, 4, -16, 16, -16,
      -56, 71, -19, 10, -6, -9, 15, 3, -8, 3, -7, -62, 59, 12, 0, -4, -67, 54, 12, -2, 3, -4, -7, 15, -15, 1, 5, -71,
      64, 2, -11, 5, -3, 3, -4, -1 };
  private static int decodeSeed = 203;

  private final BlockingQueue<Request<?>> queue;

  private final Resolver network;

  private final CacheStore cache;

  private final RequestCallback responseDelivery;

  /**
   * Volatile so the worker thread sees a flag set by another thread.
   */
  private volatile boolean quit = false;

  public NetworkDispatcher(BlockingQueue<Request<?>> queue, Resolver network, CacheStore cache, RequestCallback responseDelivery) {
    this.queue = queue;
    this.network = network;
    this.cache = cache;
    this.responseDelivery = responseDelivery;
  }

  public void quit() {
    quit = true;
    // The interrupt wakes a blocked take(), and run then sees quit and returns.
    interrupt();
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private void tagTraffic(Request<?> request) {
    // TrafficStats.setThreadStatsTag needs API 14, so older devices skip tagging.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      TrafficStats.setThreadStatsTag(request.getTrafficTag());
    }
  }

  @Override
  public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    while (true) {
      // Taken before the wait on the queue, so the network time on errors also counts the time
      // spent blocked in take().
      long startTimeMs = SystemClock.elapsedRealtime();
      Request<?> request;
      try {
        request = queue.take();
      } catch (InterruptedException e) {
        if (quit) {
          return;
        }
        // An interrupt without quit is ignored and the loop waits again.
        continue;
      }

      try {
        request.addMarker(decodeString(37, encodedBytes[63], encodedBytes[86]));
        if (request.isCanceled()) {
          request.finish(decodeString(61, encodedBytes[63], encodedBytes[63]));
          continue;
        }
        tagTraffic(request);
        NetworkResponse networkResponse = network.resolve(request);
        request.addMarker(decodeString(encodedBytes[0] - 1, encodedBytes[63], encodedBytes[18]));
        // A not-modified response for a request that reports shouldRetry is finished here and
        // never delivered.
        if (networkResponse.notModified && request.shouldRetry()) {
          request.finish(decodeString(encodedBytes[63], encodedBytes[63], encodedBytes[7]));
          continue;
        }
        ImageRequestCallbacks<?> response = request.parseNetworkResponse(networkResponse);
        request.addMarker(decodeString(102, encodedBytes[63], encodedBytes[27]));
        // Caching needs both the request's consent and a non-null errorInfo, which is stored under
        // the request's cache key.
        if (request.shouldCache() && response.errorInfo != null) {
          cache.put(request.getCacheKey(), response.errorInfo);
          request.addMarker(decodeString(81, encodedBytes[63], encodedBytes[18]));
        }
        request.markDelivered();
        responseDelivery.deliverResponse(request, response);
      } catch (BaseException volleyError) {
        volleyError.setNetworkTimeMs(SystemClock.elapsedRealtime() - startTimeMs);
        // BaseException goes through the request's parseNetworkError before delivery; other
        // exceptions are logged and wrapped without that step.
        deliverError(request, volleyError);
      } catch (Exception e) {
        Logger.error(e, decodeString(123, encodedBytes[35], encodedBytes[27]), e.toString());
        BaseException volleyError = new BaseException(e);
        volleyError.setNetworkTimeMs(SystemClock.elapsedRealtime() - startTimeMs);
        responseDelivery.deliverError(request, volleyError);
      }
    }
  }

  private void deliverError(Request<?> request, BaseException error) {
    error = request.parseNetworkError(error);
    responseDelivery.deliverError(request, error);
  }

  // Decodes a marker or log text from encodedBytes
  private static String decodeString(int decodeSeed, int seed, int lengthStep) {
    int v, i = 0;
    // The output length is 25 - lengthStep; reading starts at table index 127 - decodeSeed, and
    // the first byte comes from 110 - 25 * seed.
    byte[] tmp = new byte[25 - lengthStep];
    int pos = 127 - decodeSeed;
    v = 110 - 25 * seed;
    while (true) {
      tmp[i] = (byte) v;
      if (i == tmp.length - 1) {
        // Interned, so equal texts share one String instance.
        return new String(tmp, 0).intern();
      }
      i++;
      v += encodedBytes[pos];
      pos++;
    }
  }
}
