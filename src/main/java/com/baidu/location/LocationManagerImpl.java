/*
 * Serves location requests either by reusing a recent result or by queuing a new request on the
 * inherited HTTP sender. Each outcome is forwarded to LocationDispatcher with type 26.
 * handleMessage2 calls handleLocation, which builds the request from the message's option and
 * records when it was sent; the base client later calls onLocationResult or onLocationFailed. A
 * successful result is kept as lastLocation, so a request within three seconds of the last send
 * reuses it. A failure clears it. Both outcomes end by asking LocationCacheManager to upload.
 */
package com.baidu.location;

import android.os.Message;

class LocationManagerImpl extends BaseLocationClient implements LocationSource, LocationObserver {
   /**
    * Same three-second window that handleLocation checks using a literal.
    */
   static final int TIMEOUT_MS = 3000;
   private static final byte[] dataBytes;
   private static int dataKey;
   private static LocationManagerImpl instance;
   /**
    * Last successful result. It is null after a failure or after a result that isLocationSuccess
    * rejects.
    */
   private BDLocation lastLocation = null;
   /**
    * Time the last request was sent, not when its result arrived, so the reuse window counts from
    * the request.
    */
   private long lastTime = 0L;
   public BaseLocationClient.LocationHttpRequest locationSender = null;

   static {
      dataKey = 25;
      dataBytes = new byte[]{
          54, -30, 87, -84, 3, 80, -76, 11, -13, -1,
          10, -1, 9, 77, -81, 0, 20, 2, 0, -12,
          2, 3, -6, 7, -15, 24, -11, -1, 14, 4,
          -17, 13, -4, 3, 17, -18, 16, -11, -2, 15,
          8, 0, 3, 80, -76, 11, -13, -1, 10, -1,
          9, 77, -67, -17, 23, 0, -9, -2, 13, -4,
          3
      };
      instance = null;
   }

   private LocationManagerImpl() {
      this.locationSender = new BaseLocationClient.LocationHttpRequest();
   }

   // Decodes an obfuscated string from the byte table.
   private static String decode(int count, int seed, int start) {
      // Builds count*2+18 bytes. Each byte after the first subtracts the next table entry and adds
      // 2.
      byte[] table = dataBytes;
      int index = start + 4;
      int length = count * 2 + 18;
      int pos = -1;
      int value = seed * 13 + 98;
      byte[] out = new byte[length];
      int last = length - 1;
      if(table == null) {
         value = last + -index + 2;
      }

      while(true) {
         pos++;
         out[pos] = (byte)value;
         index++;
         if(pos == last) {
            return new String(out, 0);
         }

         value = value + -table[index] + 2;
      }
   }

   /**
    * Lazily creates the shared instance, whose constructor prepares the HTTP sender.
    */
   public static LocationManagerImpl getInstance() {
      if(instance == null) {
         instance = new LocationManagerImpl();
      }

      return instance;
   }

   private void handleLocation(Message message) {
      // A result younger than three seconds is reused instead of a new request
      if(System.currentTimeMillis() - this.lastTime < 3000L && this.lastLocation != null) {
         LocationDispatcher.getInstance().dispatchLocationWithType(this.lastLocation, 26);
      } else {
         String request = this.buildRequest(LocationDispatcher.getInstance().getLocationOption(message));
         this.locationSender.setPendingInput(request);
         // Set after queuing, so a repeat call within three seconds reuses lastLocation only if a
         // successful result arrived in the meantime.
         this.lastTime = System.currentTimeMillis();
      }

   }

   @Override
   void onLocationFailed() {
      String tag = decode(dataBytes[17], dataBytes[15], dataBytes[36]).intern();
      int index = -dataBytes[9];
      LocationUtils.logDebugTagged(tag, decode(index, index, index | 36).intern());
      // Clearing the cache makes the next call send a request rather than reuse a result. The
      // location dispatched here comes from LocationCache instead.
      this.lastLocation = null;
      BDLocation location = LocationCache.getInstance().buildLocation(false);
      LocationDispatcher.getInstance().dispatchLocationWithType(location, 26);
      this.stopLocating();
   }

   @Override
   void onLocationResult(Message message) {
      String tag = decode(dataBytes[17], dataBytes[15], dataBytes[36]).intern();
      int index = -dataBytes[9];
      LocationUtils.logDebugTagged(tag, decode(dataBytes[15], index, dataBytes[9]).intern());
      BDLocation location = (BDLocation)message.obj;
      LocationDispatcher.getInstance().dispatchLocationWithType(location, 26);
      // Only a result that passes isLocationSuccess becomes eligible for reuse.
      if(LocationUtils.isLocationSuccess(location)) {
         this.lastLocation = location;
      } else {
         this.lastLocation = null;
      }

      this.stopLocating();
   }

   public void handleMessage2(Message message) {
      this.handleLocation(message);
   }

   private void stopLocating() {
      LocationCacheManager.getInstance().doUpload();
   }
}
