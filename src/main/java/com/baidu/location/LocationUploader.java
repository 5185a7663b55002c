/*
 * Builds a report from a WiFi scan and a cell record, posts it through ReportTask, and turns the
 * response into a BDLocation delivered to LocationController. sendReport uses the WiFi part only
 * when the scan has more than one entry, limited to 15, and uses the cell part only when the
 * record is positioned; with neither, nothing is sent. ReportTask parses the response as XML. When
 * the outer enabled flag is set, it converts the coordinates and fills in radius, type, address,
 * time, operator and, if ready, direction. It then posts message 21 to the controller's handler.
 * Any exception while handling the response is swallowed.
 */
package com.baidu.location;

import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

class LocationUploader implements LocationSource, LocationObserver {
   private static final byte[] dataBytes;
   private static int dataKey;
   /**
    * Shared by every ReportTask to stamp results. Its pattern is produced by decode at class load.
    */
   private static SimpleDateFormat timeFormat;
   CellTracker.CellRecord netInfo = null;
   WifiScanner.ScanSnapshot wifiInfo = null;
   /**
    * Gates whether a parsed response becomes a location. The no-argument constructor leaves it
    * false.
    */
   boolean enabled = false;

   static {
      dataKey = 126;
      dataBytes = new byte[]{
          34, -75, 123, -50, 9, 9, 9, 85, -23, 9,
          41, -46, 9, 77, -31, 9, 23, -42, 9, 60,
          -48, 9, 33, -7, -26, 21, 11, -10, 20, 3,
          10, 37, 10, 58, -79, 20, 10, 7, 4, 63,
          36, -61, -3, 9, 13, 63, 20, 9, -59, 17,
          -5, 26, 2, 9, 13, -3, 23, 0, 22, 2,
          16, -5, 9, 78, -44, -3, 11, 71, -63, 16,
          6, 77, 6, 11, 9, 4, 28, 33, -99, 26,
          -4, 8, 19, 3, 10, 58, 36, -7, 13, 5,
          10, 24, 33, -96, 8, 11, 22, 9, -6, 80,
          -43, 6, 9, -5, 22, -5, 9, 79, -54, 6,
          9, 13, -1, 14, 60, 36, -59, -6, 18, 9,
          83, -19, 61, -41, -28, -11, 10, 21, 12, 0,
          3, 20, 15, 11, -10, 20, 3, 10, 87, -77,
          26, -4, 8, 19, 3, 10, 58, 36, -7, 13,
          5, 25, -19, 61, -41, -38, 15, -11, 98, -66,
          15, -11, 69, 36, 22, -20, -26, 21, 11, -10,
          20, 3, 10, 37, 10, 28, 11, 23, -4, 13,
          22, -3, 17, 49, 36, -23, 10, 1, 14, -8,
          18, 6, 21, 42, -4, -6, 11, 22, -41, -11,
          10, 21, 12, 0, 3, 20, 15, 11, -10, 20,
          3, 10, 57, 61
      };
      timeFormat = new SimpleDateFormat(decode(dataBytes[49], dataBytes[57], dataBytes[138]));
   }

   public LocationUploader() {
   }

   public LocationUploader(CellTracker.CellRecord netInfo, WifiScanner.ScanSnapshot wifiInfo, boolean enabled) {
      this.netInfo = netInfo;
      this.wifiInfo = wifiInfo;
      this.enabled = enabled;
   }

   // Decodes an obfuscated string from the byte table.
   private static String decode(int count, int start, int seed) {
      // Builds count+2 bytes. Each byte after the first subtracts the next table entry and adds 9.
      byte[] table = dataBytes;
      int length = count + 2;
      int index = start + 4;
      int pos = 0;
      int value = seed + 34;
      byte[] out = new byte[length];
      if(table == null) {
         value = length + -index++ + 9;
      }

      while(true) {
         out[pos++] = (byte)value;
         if(pos == length) {
            return (new String(out, 0)).intern();
         }

         byte delta = table[index];
         index++;
         value = value + -delta + 9;
      }
   }

   public void sendReport() {
      StringBuffer report = new StringBuffer(1024);
      String wifiPart = null;
      // Requiring size() > 1 means a scan with a single entry is not reported.
      if(this.wifiInfo != null && this.wifiInfo.size() > 1) {
         wifiPart = this.wifiInfo.toLimitedString(15);
      }

      String cellPart = null;
      if(this.netInfo != null && this.netInfo.isPositioned()) {
         cellPart = this.netInfo.toFormattedString();
      }

      // When neither part is available, no report is built or sent.
      if(wifiPart != null || cellPart != null) {
         // Fixed decoded text and the Jni sky value come first, then the WiFi part, then the cell
         // part, then a decoded trailer.
         report.append(decode(140, dataBytes[82], dataBytes[51]) + Jni.getSky() + decode(dataBytes[57], dataBytes[118], dataBytes[57]) + decode(dataBytes[31], 172, dataBytes[120]));
         if(wifiPart != null) {
            report.append(wifiPart);
         }

         if(cellPart != null) {
            report.append(cellPart);
         }

         report.append(decode(dataBytes[26], 160, dataBytes[51]));
         (new LocationUploader.ReportTask()).setResponse(report.toString());
      }

   }

   /**
    * Non-static inner class, so it reads the outer uploader's enabled flag when the response
    * arrives.
    */
   class ReportTask extends UploadTask {
      private static final byte[] dataBytes = new byte[]{66, 30, 48, 97, 15, 9, -59, 59, 2, 13, -2, 20, 5, -8, -51, 17, 17, 6};
      private static int dataKey = 193;

      public ReportTask() {
      }

      // Decodes an obfuscated string from the byte table.
      private static String decode(int start, int count, int seed) {
         // Builds count*2+3 bytes. Each byte after the first adds the next table entry minus 6.
         int value = seed * 2 + 97;
         int index = start * 2 + 4;
         int pos = 0;
         int length = count * 2 + 3;
         byte[] table = dataBytes;
         byte[] out = new byte[length];
         int last = length - 1;
         if(table == null) {
            value = value + index++ - 6;
         }

         while(true) {
            out[pos] = (byte)value;
            if(pos == last) {
               return new String(out, 0);
            }

            pos++;
            byte delta = table[index];
            index++;
            value = value + delta - 6;
         }
      }

      @Override
      void onRequestFinished(boolean success) {
         // Failed requests and missing entities end here with no callback or message.
         if(success && this.responseEntity != null) {
            try {
               HttpEntity entity = this.responseEntity;
               int charsetIndex = dataBytes[12] - 1;
               String response = EntityUtils.toString(entity, decode(charsetIndex, charsetIndex - 3, dataBytes[5] + 1).intern());
               XmlLocationInfo info = new XmlLocationInfo(response);
               // A response that does not parse, or an uploader with enabled false, produces no
               // location.
               if(LocationUploader.this.enabled && info.isParsed()) {
                  BDLocation location = new BDLocation();
                  double latitude = info.getLatitude();
                  double longitude = info.getLongitude();
                  byte coordIndex = dataBytes[8];
                  // The setters below take longitude from index 0 and latitude from index 1 of the
                  // converted pair.
                  double[] coords = Jni.convertCoordinate(latitude, longitude, decode(0, coordIndex, coordIndex + 1).intern());
                  location.setRadius(info.getRadius());
                  location.setLocType(161);
                  location.setSatelliteNumber(0);
                  location.setLongitude(coords[0]);
                  location.setLatitude(coords[1]);
                  int typeIndex = dataBytes[8] + 1;
                  location.setNetworkLocationType(decode(typeIndex, typeIndex - 3, dataBytes[5]).intern());
                  BDLocation.Address addressInfo = location.new Address();
                  addressInfo.version = info.version;
                  addressInfo.city = info.city;
                  addressInfo.address = info.address;
                  addressInfo.district = info.district;
                  addressInfo.street = info.street;
                  addressInfo.kind = info.kind;
                  addressInfo.attribute = info.attribute;
                  // Joins address, version, city, district and street with no separator. A null
                  // part shows up as the text null.
                  addressInfo.summary = addressInfo.address + addressInfo.version + addressInfo.city + addressInfo.district + addressInfo.street;
                  // The address is attached only when the shared coordType matches the decoded
                  // value.
                  if(LocationUtils.coordType.equals(decode(dataBytes[17], 0, 0).intern())) {
                     location.setAddress(addressInfo);
                  }

                  Date now = new Date();
                  // Stamped with the moment the response is parsed, not the moment of the scan.
                  location.setTime(LocationUploader.timeFormat.format(now));
                  location.setOperators(CellTracker.getInstance().getOperatorType());
                  // Direction is set only when the orientation sensor reports ready. Otherwise it
                  // is left at the BDLocation default.
                  if(OrientationSensor.getInstance().isReady()) {
                     float azimuth = OrientationSensor.getInstance().getAzimuth();
                     location.setDirection(azimuth);
                  }

                  // Delivery goes through the controller's handler, so the location is processed
                  // on that handler's thread.
                  Message message = LocationController.getInstance().handler.obtainMessage(21);
                  message.obj = location;
                  message.sendToTarget();
               }
            } catch (Exception e) {
            }
         }

      }

      /**
       * Left empty, so no URL change is made before sending.
       */
      @Override
      void prepareUrl() {
      }

      void setResponse(String body) {
         // Stores the body and starts the POST immediately.
         this.stringBody = body;
         this.sendStringPost();
      }
   }
}
