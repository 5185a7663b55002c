/*
 * Collects GPS fixes and satellite status through Android's LocationManager, turns them into
 * formatted text records, and passes them to dispatch, caching and upload helpers. start()
 * registers a GPS status listener and a passive-style location listener, then creates a Handler.
 * Listener callbacks post messages (what 1 to 4) to that handler, which runs handleLocation, NMEA
 * grouping or reportLocation on the handler's thread. startNmea/stopNmea add and remove an active
 * 1-second provider listener plus the NMEA feed, and start() must run first because both use
 * locationManager and satelliteListener. Counts, satellite text and classification results live in
 * static fields, so the static formatting methods can read what the callbacks last wrote.
 */
package com.baidu.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class ConfigHolder implements LocationSource, LocationObserver {
   private static final int FIX_INTERVAL_MS = 10000;
   private static final double COORD_EPSILON = 1.0E-5D;
   /**
    * Grace period in hasValidLocation: for this many milliseconds after a TEMPORARILY_UNAVAILABLE
    * status, a fix still counts as valid even though locationValid was cleared.
    */
   private static final int RECENT_FIX_MS = 3000;
   /**
    * trackLocation opens a new start/end window once this many milliseconds have passed since
    * firstFixTime, so at most one delta record is uploaded per window.
    */
   private static final int FIX_RESET_MS = 290000;
   /**
    * onGpsStatusChanged polls the last-known location only when more than this many satellites
    * were used in the fix (at least 4), or more than 15 were seen in total.
    */
   private static final int MIN_USED_SATELLITES = 3;
   private static final int FLAG_ONE = 1;
   /**
    * Speed in the units returned by Location.getSpeed; in isSignificantMove, when checkMode is set
    * and locationMode is 3, anything slower than this counts as a move.
    */
   private static final int SPEED_LIMIT = 5;

   /**
    * Used only as an arithmetic source for decodeString offsets and seeds in getLocationString
    * (subtracted from, masked and shifted).
    */
   private static int ENCODED_SEED = 183;

   /**
    * Step table read by decodeString: each produced byte adds one entry plus one to the previous
    * byte; many call sites also read single entries here as the offset, seed or length arguments.
    */
   private static final byte[] ENCODED_BYTES = new byte[]{0, -128, -79, -101, 82, 61, -63, 61, -63, 61, -63, 62, -11, 69, -71, 23, -22, 8, 3,
           51, 22, -1, 16, 7, 2, -18, 9, 4, -65, 53, -4, 18, -19, 18, -16, 6, -1, -4, 10, -16, 13, 8, 2, -66, 52, -5,
           6, 69, -1, -48, -25, 8, 6, 48, 21, -88, 8, 6, 48, -65, 76, -55, -25, 8, 2, 52, -65, 61, -40, -25, 8, 2, 52,
           -65, 69, -1, -14, 18, -54, -25, 62, -63, 69, -1, -14, 14, -50, -25, 62, -63, 69, -1, -14, 8, -44, -25, 8, 3,
           51, -65, 69, -1, -14, 20, -56, -25, 62, -1, 69, -1, -48, -25, 8, 6, 48, 21, -88, 8, 6, 48, 64, -9, 20, -5,
           -52, -14, -2, 7, -6, 16, -23, 12, 2, -13, -3, 18, -12, 5, -2, -16, 19, -15, 12, 3, -14, -7, 1, 2, 64, -69,
           9, -11, 86, -88, 23, -25, 2, 64, -69, 90, -82, -11, 79, -18, 2, 4, 11, -3, -82, 23, -25, 2, 62, -67, 9, -11,
           65, -67, 23, -25, 2, 64, -69, 9, 80, -82, 23, -25, 2, 64, -69, 9, -11, 75, -77, 23, -25, 2, 62, -67, 62,
           -57, -8, 62, -57, -8, 62, -57, -8, 62, 2, -13, -3, 18, -12, 5, -2, 8, 2, 9, -11, 66, 12, -1, -4, 2, -81, 23,
           -25, 19, -6, -16, 90, -82, -11, 64, 11, -2, 5, -16, 8, 5, -83, 23, 64, -90, 77, -2, -7, 4, 5, -83, 23, 64,
           -90, 85, -87, 23, 61, 15, -56, -25, 8, 7, 47, 21, -88, 8, 7, 47, 21, -88, 77, 8, -88, 77, 8, -88, 77, -16,
           17, -1, -11, 12, -18, 73, -2, -9, 10, -54, -15, -4, 2, -74, 72, 9, -84, 67, 4, 9, -19, 0, 9, -8, -2, -57,
           -13, 78, -2, -3, 12, -90, 84, -6, -5, 2, -15, 2, -69, 70, 8, 2, -84, 64, 12, -11, -69, 66, 1, 6, -1, -77,
           72, 4, -9, 8, -79, -90, 79, -14, 13, 1, -10, 7, -83, 23, 64, -90, 81, -12, 3, -9, -68, 23, -25, 66, 3, -49,
           69, -1, -48, -25, 8, 6, 48, 21, -88, 8, 6, 48, -65, 76, -55, -25, 8, 2, 52, -65, 61, -40, -25, 8, 2, 52,
           -65, 69, -1, -14, 14, -50, -25, 62, -63, 69, -1, -14, 20, -56, -25, 62, 76, -6, -3, -7, -42};

   /**
    * Holds 64 entries; formatSatellite uses a 0..63 bucket as the index, so each of PRN, azimuth
    * and elevation becomes exactly one byte in the satellite text.
    */
   private static final byte[] BASE64_ALPHABET = new byte[]{
           65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81,
           82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103,
           104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116,
           117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56,
           57, 43, 47
   };

   private final long updateIntervalMs = 1000L;
   /**
    * Message codes for the handler switch in start(); senders other than onNmeaReceived pass the
    * same values as literals.
    */
   private final int   EVENT_SATELLITE    = 1;
   private final int   EVENT_NMEA         = 2;
   private final int   EVENT_LOCATION     = 3;
   private final int   EVENT_GPS_STATUS   = 4;

   /**
    * Created lazily by getInstance and then reused for the life of the process.
    */
   private static ConfigHolder instance = null;
   /**
    * Number of used satellites with SNR above zero from the last processed status event, or a
    * count read from the fix extras when that is zero; reset to 0 on GPS_EVENT_STOPPED and printed
    * by every formatter.
    */
   private static int usedSatelliteCount = 0;
   /**
    * Written by onNmeaSentence after a sentence group is classified; formatLocationWithInfo
    * appends it to the formatted fix.
    */
   private static String cellLocationText = null;
   /**
    * Written by classifySatellites with the rounded centroid numbers; buildSatelliteInfo appends
    * it after the per-satellite text.
    */
   private static String locationSummary;
   /**
    * Replaced with a new builder on each processed satellite status event and filled with one
    * formatSatellite chunk per satellite used in the fix.
    */
   private static StringBuilder satelliteInfoBuffer;

   private LocationManager locationManager = null;
   private GpsLocationListener locationListener = null;
   private PassiveLocationListener gpsListener = null;
   private SatelliteListener satelliteListener = null;
   private Location currentLocation;
   private GpsStatus gpsStatus;
   /**
    * startLocation and endLocation bound the measuring window in trackLocation; endLocation being
    * non-null blocks new windows until FIX_RESET_MS has passed.
    */
   private Location startLocation;
   private Location endLocation;
   /**
    * Wall-clock time when the current trackLocation window opened; 0 means no window has ever been
    * opened.
    */
   private long firstFixTime;
   private long lastGpsFixTime = 0L;
   private long lastStatusTime = 0L;
   /**
    * Set by status 1 (TEMPORARILY_UNAVAILABLE) and cleared by the next fix or status 2; together
    * with lastStatusTime it gives the 3-second grace in hasValidLocation.
    */
   private boolean temporarilyUnavailable = false;
   private boolean nmeaStarted = false;
   private Context context;
   private String gpsInfoText = null;
   private boolean locationValid = false;
   /**
    * Stamped on every fix from the active listener; hasValidLocation rejects the current fix once
    * this is more than 10 seconds old.
    */
   private long lastLocationTime = 0L;
   /**
    * lastLocation/lastUpdateTime and referenceLocation/referenceTime are the two ends compared by
    * reportFixDifference.
    */
   private Location lastLocation;
   private long lastUpdateTime;
   private Location referenceLocation;
   private long referenceTime;
   private long lastSwitchTime;
   /**
    * Time of the last matching passive fix; the satellite status handler waits 60 seconds after it
    * before polling the last-known location.
    */
   private long lastGpsTime = 0L;
   /**
    * Keyed by Math.round(snr / 5) and holding satellites with SNR at least 10 and elevation at
    * least 1 degree; rebuilt on each processed status event.
    */
   private HashMap satellitesBySnr;
   /**
    * Count of satellites placed in satellitesBySnr; classifySatellites only computes a centroid
    * when this is above 4.
    */
   private int highSnrCount;
   /**
    * Used satellites whose SNR reaches LocationUtils.minSnr; passed to classifyLocation as its
    * strong-satellite count.
    */
   private int accurateSatelliteCount;
   /**
    * Created in start(); all listener events are funneled through it so processing happens on one
    * thread.
    */
   private Handler handler = null;

   /**
    * Static initializers run in textual order, so ENCODED_BYTES must stay declared above this
    * line; reading it here before it is assigned would throw NullPointerException.
    */
   private static String FILE_NAME = decodeString(280, -ENCODED_BYTES[86], ENCODED_BYTES[26]);
   private static File cacheFile = new File(storageDir, FILE_NAME);

   // Decodes an obfuscated string from ENCODED_BYTES
   private static String decodeString(int offset, int seed, int length)
   {
       byte position = 0;
       // Produces length + 2 bytes: the first is 34 + seed, and each following one adds
       // bytes[index] + 1 with index starting at 5 + offset, so a call consumes length + 1 table
       // entries. For example, length 0 yields two bytes, 34 + seed and then that plus bytes[5 +
       // offset] + 1.
       int size = length + 2;
       int index = 5 + offset;
       int count = 34 + seed;
       byte[] buffer = new byte[size];
       size -= 1;
       byte[] bytes = ENCODED_BYTES;
       if (bytes == null) {
           ++index;
           count += size + 1;
       }
       while (true) {
           // The cast keeps only the low 8 bits, so the running sum may wrap past 127 or below
           // -128 without error.
           buffer[position] = (byte) count ;
           if (position++ == size) {
               // The deprecated String(byte[], hibyte) constructor with hibyte 0 maps each byte to
               // the char with the same low 8 bits; intern() returns the shared canonical instance
               // for equal text.
               return new String(buffer, 0).intern();
           }
           int step;
           step = bytes[index] ;
           index = index + 1;
           count = count + step + 1;
       }
   }

   private boolean isTestMode()
   {
       return false;
   }

   private static String buildSatelliteInfo() {
      // Returns null until the first processed satellite status event has created the buffer.
      if (satelliteInfoBuffer != null) {
         if (!TextUtils.isEmpty(satelliteInfoBuffer.toString())) {
             // A header is inserted only when there is satellite text; the summary is appended
             // only when classifySatellites produced one, so either part can be missing.
             byte b = ENCODED_BYTES[27];
            satelliteInfoBuffer.insert(0, decodeString(395, b, b));
         }

         if (!TextUtils.isEmpty(locationSummary)) {
             byte b = ENCODED_BYTES[27];
            satelliteInfoBuffer.append(decodeString(280, b, b)).append(locationSummary);
         }

         return satelliteInfoBuffer.toString();
      } else {
         return null;
      }
   }

   /**
    * Private so instances come only from getInstance.
    */
   private ConfigHolder() {
      currentLocation = null;
   }

   //单例模式获取实例对象
   public static ConfigHolder getInstance() {
      if(instance==null) {
         instance = new ConfigHolder();
      }
      return instance;
   }

   /**
    * Adds a fixed suffix from decodeString to formatLocation's text; a null location stays null.
    */
   public static String formatLocationWithSuffix(Location location) {
      String text = formatLocation(location);
      if(text != null) {
          byte b1 = ENCODED_BYTES[27];
          byte b4 = ENCODED_BYTES[137];
          text = text + decodeString(115, b1, b4);
      }

      return text;
   }

   public static String formatLocation(Location location) {
      String text;
      if(location == null) {
         text = null;
      } else {
         // Location.getSpeed is in metres per second; multiplying by 3.6 gives km/h, e.g. 10 m/s
         // becomes 36.0.
         float speed = (float)((double) location.getSpeed() * 3.6D);
         if(!location.hasSpeed()) {
            speed = -1.0F;
         }

         // Missing values are written as markers rather than omitted: accuracy -1, speed -1,
         // bearing -1 and altitude 555, so the pattern always receives eight arguments.
         int accuracy = (int)(location.hasAccuracy()?location.getAccuracy():-1.0F);
         double altitude = location.hasAltitude()?location.getAltitude():555.0D;
         float bearing = location.hasBearing()?location.getBearing():-1.0F;
         // Locale.CHINA keeps the decimal separator as a period whatever the device locale; the
         // arguments are longitude, latitude, speed in km/h, bearing, accuracy, used satellites,
         // altitude, and fix time in whole seconds.
         text = String.format(Locale.CHINA, decodeString(-ENCODED_BYTES[404],
             ENCODED_BYTES[27], 59), new Object[]{Double.valueOf(location.getLongitude()
         ), Double.valueOf(location.getLatitude()), Float.valueOf(speed), Float.valueOf(bearing), Integer.valueOf(accuracy), Integer.valueOf(usedSatelliteCount), Double.valueOf(altitude), Long.valueOf(location.getTime() / 1000L)});
      }

      return text;
   }

   /**
    * Compass-style conversion measured from the y axis: theta 0 gives (0, r) and theta 90 gives
    * (r, 0) up to rounding; toPolar reverses it.
    */
   private double[] toCartesian(double r, double thetaInDegrees) {
      double x = r * Math.sin(Math.toRadians(thetaInDegrees));
      double y = r * Math.cos(Math.toRadians(thetaInDegrees));
      return new double[]{Double.valueOf(x), Double.valueOf(y)};
   }

   /**
    * Runs on the handler thread for message 1. A null location does nothing; a fix with no
    * satellite count, from either the static field or the fix extras, is dropped before any state
    * changes.
    */
   private void handleLocation(Location location) {
      if(location != null) {
         int satellites = usedSatelliteCount;
         if(satellites == 0) {
            try {
               // Any exception, including missing extras, leaves satellites at 0 and the fix is
               // then ignored.
               satellites = location.getExtras().getInt(decodeString(
                   27, ENCODED_BYTES[348], ENCODED_BYTES[17]));
            } catch (Exception  e) {
               ;
            }
         }

         if(satellites == 0) {
            return;
         }
         currentLocation = location;
         if(currentLocation == null) {
            gpsInfoText = null;
         } else {
            long currentTime = System.currentTimeMillis();
            // Replaces the provider's fix time with device wall-clock time, so later formatting
            // prints when the fix was handled, not when it was measured.
            currentLocation.setTime(currentTime);
            float speed = (float)((double) currentLocation.getSpeed() * 3.6D);
            if(!currentLocation.hasSpeed()) {
               speed = -1.0F;
            }

            int fixSatellites = usedSatelliteCount;
            if(fixSatellites == 0) {
               try {
                  fixSatellites = currentLocation.getExtras().getInt(decodeString(
                      27, ENCODED_BYTES[348], ENCODED_BYTES[17]));
                  // The count taken from the extras is cached in the shared static, so the
                  // formatters report it until the next status event overwrites it.
                  usedSatelliteCount = fixSatellites;
               } catch (Exception  e) {
                  ;
               }
            }

            gpsInfoText = String.format(Locale.CHINA, decodeString(353,
                ENCODED_BYTES[27], 41), new Object[]{Double.valueOf(currentLocation.getLongitude()
            ), Double.valueOf(currentLocation.getLatitude()), Float.valueOf(speed), Float.valueOf(currentLocation.getBearing()),
                Integer.valueOf(fixSatellites), Long.valueOf(currentTime)});
            // Speed is passed in km/h, so updateLocationFlag's 18 limit is in the same units.
            updateLocationFlag(currentLocation.getLongitude(),
                currentLocation.getLatitude(), speed);
         }

         // Logger failures are swallowed so they cannot stop dispatch and upload below.
         try {
            LocationLogger.getInstance().onLocationChanged(currentLocation);
         } catch (Exception  e) {
            ;
         }

         // Only a fix that passes hasValidLocation is dispatched; hasValidLocation also needs a
         // fix from the active listener within the last 10 seconds.
         if(hasValidLocation()) {
            String location1 = getLocationString();
            LocationDispatcher.getInstance().onLocationReceived(location1);
            boolean shouldScan;
            // Requires at least 3 used satellites and the cache manager's approval; a snapshot of
            // cell record, time and a copy of the fix is then stored in TimeUtil.
            if(usedSatelliteCount > 2 && LocationCacheManager.shouldUpload(currentLocation, true)) {
               shouldScan = WifiScanner.getInstance().shouldScanNow();
               CellManager.CellRecord cellRecord = CellManager.getInstance().getLocation();
               TimeUtil.setCellRecord(CellManager.getInstance().new CellRecord(cellRecord));
               TimeUtil.setTimestamp(System.currentTimeMillis());
               TimeUtil.setLocation(new Location(currentLocation));
                // When no Wi-Fi scan is due, the snapshot is uploaded right away with no Wi-Fi
                // record; otherwise only the TimeUtil snapshot is stored here.
                if (!shouldScan) {
                    LocationUtils.unusedLog(decodeString(121, ENCODED_BYTES[120], ENCODED_BYTES[103]),
                            decodeString(285, ENCODED_BYTES[255], ENCODED_BYTES[264] - 1));
                    CellManager.CellRecord cellRecord2 = TimeUtil.getCellRecord();
                    Location location2 = TimeUtil.getLocation();
                    LocationDispatcher dispatch = LocationDispatcher.getInstance();
                    String clientsInfo = dispatch.getClientsInfo();
                    LocationCacheManager.uploadLocation(cellRecord2, null, location2, clientsInfo);
                }
            }
         }
      }
   }

   /**
    * Inverse of toCartesian. With y non-zero the angle is atan(x / y) in degrees, so it lies
    * strictly between -90 and 90; e.g. (3, 4) gives r 5 and about 36.87 degrees.
    */
   private double[] toPolar(double x, double y) {
      double[] length = new double[2];
      double r = Math.sqrt(x * x + y * y);
      double angle = 0.0D;
      // atan(x / y) cannot be used when y is 0, so the angle is fixed: 90 for positive x, 270 for
      // negative x, and 0 at the origin.
      if(y == 0.0D) {
         if(x > 0.0D) {
            angle = 90.0D;
         } else if(x < 0.0D) {
            angle = 270.0D;
         }
      } else {
         angle = Math.toDegrees(Math.atan(x / y));
      }

      length[0] = r;
      length[1] = angle;
      return length;
   }

   /**
    * Returns 1 or 4 at the first threshold crossed, checked in a fixed order: used satellites,
    * latitude, longitude, then strong satellites. Earlier checks win, e.g. a used count at or
    * above satelliteHighThreshold gives 1 whatever the coordinates. If none fires, the SNR
    * centroid decides, or 3 when no map exists.
    */
   private int classifyLocation(LocationData data, int strongSatellites) {
       if (usedSatelliteCount >= LocationUtils.satelliteHighThreshold) {
           return 1;
       }

       if (usedSatelliteCount <= LocationUtils.satelliteLowThreshold) {
           return 4;
       }

       double latitude = data.getLatitude();
       if (latitude <= LocationUtils.latitudeLowLimit) {
           return 1;
       }

       if (latitude >= LocationUtils.latitudeHighLimit) {
           return 4;
       }

       double longtitude = data.getLongitude();
       if (longtitude <= LocationUtils.longitudeLowLimit) {
           return 1;
       }

       if (longtitude >= LocationUtils.longitudeHighLimit) {
           return 4;
       }

       if (strongSatellites >= LocationUtils.accuracyHighThreshold) {
           return 1;
       }

       if (strongSatellites <= LocationUtils.accuracyLowThreshold) {
           return 4;
       }

       return satellitesBySnr != null?this.classifySatellites(satellitesBySnr):3;
   }

   /**
    * Returns 3 unless more than 4 satellites were placed in the map and at least one bucket yields
    * a centroid. Each bucket centroid is multiplied by its position in iteration order (0 for the
    * first), summed and divided by the bucket count; the polar distance of that point then gives 1
    * (at or below distanceLowLimit), 4 (at or above distanceHighLimit) or 3.
    */
   private int classifySatellites(HashMap map) {
      byte b = 3;
      if(highSnrCount > 4) {
         ArrayList centroidList = new ArrayList();
         ArrayList spreadList = new ArrayList();
         int index = 0;
         Iterator entries = map.entrySet().iterator();

         while(entries.hasNext()) {
            HashMap.Entry entry = (HashMap.Entry)entries.next();
            List satellites = (List)entry.getValue();
            if(satellites != null) {
               double[] pair = averageSatellitePosition(satellites);
               if(pair != null) {
                  centroidList.add(pair);
                  spreadList.add(Integer.valueOf(index++));
               }
            }
         }

         if(!centroidList.isEmpty()) {
            double[] sum = new double[2];
            int count = centroidList.size();

            for(int i = 0; i < count; ++i) {
               double[] centroid = (double[])centroidList.get(i);
               int weight = ((Integer)spreadList.get(i)).intValue();
               centroid[0] *= (double)weight;
               centroid[1] *= (double)weight;
               sum[0] += centroid[0];
               sum[1] += centroid[1];
            }

            sum[0] /= (double)count;
            sum[1] /= (double)count;
            double[] polar = toPolar(sum[0], sum[1]);
            // Stores the averaged x, y, distance and angle, each times 100 and rounded, e.g. x 0.5
            // becomes 50 and y -1.2 becomes -120, for buildSatelliteInfo to append.
            locationSummary = String.format(Locale.CHINA, decodeString(195,
                ENCODED_BYTES[18], ENCODED_BYTES[26]), new Object[]{Long.valueOf(Math.round(sum[0] * 100.0D)),
               Long.valueOf(Math.round(sum[1] * 100.0D)), Long.valueOf(Math.round(polar[0] * 100.0D)), Long.valueOf(Math.round(polar[1] * 100.0D))});
            if(polar[0] <= LocationUtils.distanceLowLimit) {
               b = 1;
            } else if(polar[0] >= LocationUtils.distanceHighLimit) {
               b = 4;
            }
         }
      }

      return b;
   }

   private String formatSatellite(GpsSatellite satellite, HashMap snrMap) {
       // Buckets: azimuth by 6 degrees, elevation by 1.5 degrees, SNR by 5 rounded. For example,
       // azimuth 125, elevation 40 and SNR 33 give 20, 26 and 7.
       int azimuth = (int) Math.floor(satellite.getAzimuth() / 6.0F);
       int elevation = (int) Math.floor(satellite.getElevation() / 1.5D);
       float snr = satellite.getSnr();
       int roundedSnr = Math.round(snr / 5.0F);
       int prn = satellite.getPrn();
       // PRNs of 65 and above are moved down by 32, e.g. 70 becomes 38, then capped at 64 below so
       // prn - 1 fits the 64-entry table.
       if (65 <= prn) {
           prn = satellite.getPrn() - 32;
       }

       // Only satellites with SNR at least 10 and elevation at least 1 degree enter the centroid
       // map; the key is the rounded SNR bucket, autoboxed to Integer.
       if (10.0F <= snr && 1.0F <= satellite.getElevation()) {
           Object list = snrMap.get(roundedSnr);
           if (list == null) {
               list = new ArrayList();
           }
           ((List)list).add(satellite);
           snrMap.put(roundedSnr, list);
           ++highSnrCount;
       }

       int azimuthIndex = azimuth;
       // Indices are capped at 63 so the table lookup cannot go past its 64 entries.
       if (64 <= azimuth) azimuthIndex = 63;
       int elevationIndex = elevation;
       if (64 <= elevation) elevationIndex = 63;
       if (65 <= prn) prn = 64;
       byte prnByte = BASE64_ALPHABET[prn - 1];
       byte azimuthByte = BASE64_ALPHABET[azimuthIndex];
       byte elevationByte = BASE64_ALPHABET[elevationIndex];
       byte b1 = ENCODED_BYTES[18];
       return String.format(Locale.CHINA, decodeString(ENCODED_BYTES[0],
           b1, ENCODED_BYTES[35]), new Object[]{Byte.valueOf(prnByte),
               Byte.valueOf(azimuthByte), Byte.valueOf(elevationByte), Integer.valueOf(roundedSnr)});
   }

   /**
    * Only active when LocationConfigManager.enableSensorA is set; the result ends up in the shared
    * LocationUtils.locationMode, which isSignificantMove reads.
    */
   private void updateLocationFlag(double longitude, double latitude, float speed) {
      if(LocationConfigManager.enableSensorA) {
         int locMode;

         // Outside the fixed longitude/latitude box, or faster than 18 km/h, the mode is 0 with no
         // lookup.
         if(longitude < 73.146973D || longitude > 135.252686D || latitude > 54.258807D || latitude < 14.604847D || speed > 18.0F) {
            locMode = 0;
         } else {
            double offsetX = longitude - LocationUtils.originLongitude;
            double offsetY = LocationUtils.originLatitude - latitude;
            // Offsets in thousandths of a degree, truncated toward zero; offsetY grows as latitude
            // falls below originLatitude. Only offsets strictly between 0 and 50 on both axes use
            // the local grid.
            int normalizedX = (int)(1000.0D * offsetX);
            int normalizedY = (int)(1000.0D * offsetY);
            if(normalizedX > 0 && normalizedX < 50 && normalizedY > 0 && normalizedY < 50) {
               // Grid of 50 by 50 cells, 2 bits each, 4 cells per byte. For example, x 11 and y 3
               // give gridIndex 161, byte 40 and bitOffset 1, so bits 2 and 3 of gridData[40] are
               // the mode.
               int gridIndex = normalizedY * 50 + normalizedX;
               int byteIndex = gridIndex >> 2;
               int bitOffset = gridIndex & 3;
               locMode = 0;
               if(LocationUtils.gridEnabled) {
                  locMode = LocationUtils.gridData[byteIndex] >> bitOffset * 2 & 3;
               }
            } else {
               // Outside the local grid, the coordinates plus short device info are submitted to
               // the config manager and remembered in LocationUtils; the mode is 0 for now.
               String query = String.format(Locale.CHINA, decodeString(103,
                   ENCODED_BYTES[27], ENCODED_BYTES[166]), new Object[]{Double.valueOf(longitude), Double.valueOf(latitude)})
                  + decodeString(350, ENCODED_BYTES[27], ENCODED_BYTES[24]) + DeviceInfo.getInstance().getShortInfo();
               LocationUtils.lastQueriedLongitude = longitude;
               LocationUtils.lastQueriedLatitude = latitude;
               LocationConfigManager.getInstance().submit(query);
               locMode = 0;
            }
         }

         if(LocationUtils.locationMode != locMode) {
            LocationUtils.locationMode = locMode;
         }

      }
   }

   /**
    * Runs on the handler thread for messages 3 and 4; the prefix separates those sources in the
    * uploaded record, which also gets the current cell record and freshest or last Wi-Fi scan.
    */
   private void reportLocation(String prefix, Location location) {
      String info = prefix + LocationDispatcher.getInstance().getClientsInfo();
      LocationCacheManager.uploadLocation(CellManager.getInstance().getLocation(),
          WifiScanner.getInstance().getFreshOrLastScan(), location, info);
   }

   /**
    * The same object means no move, and a null on either side counts as a move. Otherwise, at or
    * below midSpeedThreshold a move is over 5 metres: 4 metres returns false and 6 returns true.
    * Faster speeds use the larger distance for their tier.
    */
   public static boolean isSignificantMove(Location previous, Location current, boolean checkMode) {
       if (previous == current) {
           return false;
       } else if (previous != null && current != null) {
           float speed = current.getSpeed();
           // In mode 3 with checkMode set, a slow fix counts as a move without measuring distance.
           if (checkMode && LocationUtils.locationMode == 3 && speed < SPEED_LIMIT) {
               return true;
           } else {
               float distance = current.distanceTo(previous);
               if (speed > LocationUtils.highSpeedThreshold) {
                   return distance > LocationUtils.highSpeedDistance;
               } else if (speed > LocationUtils.midSpeedThreshold) {
                   return distance > LocationUtils.midSpeedDistance;
               } else {
                   return distance > 5.0F;
               }
           }
       } else {
           return true;
       }
   }

   /**
    * Projects each satellite onto a sky plot, radius 90 - elevation (0 at zenith, 90 at the
    * horizon) and angle by azimuth, then averages; null or empty lists give null. Example: one
    * satellite at elevation 30 and azimuth 90 gives about (60, 0).
    */
   private double[] averageSatellitePosition(List list) {
      double[] position = null;
      if(list != null && !list.isEmpty()) {
         position = new double[2];
         int count = list.size();
         Iterator satellites = list.iterator();

         while(satellites.hasNext()) {
            GpsSatellite satellite = (GpsSatellite)satellites.next();
            if(satellite != null) {
               double radius = 90.0F - satellite.getElevation();
               float azimuth = satellite.getAzimuth();
               double[] coords = toCartesian(radius, azimuth);
               position[0] += coords[0];
               position[1] += coords[1];
            }
         }

         // Divides by list.size(), so null entries skipped above still count in the average.
         position[0] /= (double)count;
         position[1] /= (double)count;
      }

      return position;
   }

   /**
    * Posts as message 1 so handleLocation runs on the handler's thread; needs start() to have
    * created the handler.
    */
   private void sendLocationMessage(Location location) {
       Message message = this.handler.obtainMessage(1, location);
       this.handler.sendMessage(message);
   }

   /**
    * Combines the formatted fix, the NMEA classification text and the satellite info built by
    * buildSatelliteInfo.
    */
   public static String formatLocationWithInfo(Location location) {
      String info = formatLocation(location);
      if(info != null) {
         info = info + cellLocationText;
      }

      String satelliteInfo = buildSatelliteInfo();
      if(!TextUtils.isEmpty(satelliteInfo)) {
         info = info + satelliteInfo;
      }

      return info;
   }

   private void setLocationValid(boolean valid) {
      // Only stores the flag that hasValidLocation reads once the 3-second grace has passed.
      this.locationValid = valid;
      if(valid && !hasValidLocation()) {
         return;
      }
   }

   /**
    * Records the latest fix for reportFixDifference and manages a measuring window. The first call
    * opens it; a call at least 10 seconds later uploads a delta record and clears startLocation.
    * Because endLocation stays set, later calls do nothing until 290 seconds after firstFixTime,
    * when the next call opens a new window.
    */
   private void trackLocation(Location location) {
      long time = System.currentTimeMillis();
      lastLocation = location;
      lastUpdateTime = time;
      if(firstFixTime == 0L || time - firstFixTime >= FIX_RESET_MS || endLocation == null) {
         if(startLocation == null) {
            startLocation = location;
            referenceLocation = startLocation;
            referenceTime = time;
            firstFixTime = referenceTime;
            endLocation = null;
         } else if(time - firstFixTime >= 10000L) {
            endLocation = location;
            // The record holds the longitude and latitude differences, end speed and bearing, and
            // elapsed milliseconds; it has no Locale argument, unlike the other formatters.
            String info = String.format(decodeString(253,
                ENCODED_BYTES[27], ENCODED_BYTES[103]), new Object[]{Double.valueOf(endLocation.getLongitude() - startLocation.getLongitude()
            ), Double.valueOf(endLocation.getLatitude() - startLocation.getLatitude()), Float.valueOf(endLocation.getSpeed()),
                Float.valueOf(endLocation.getBearing()),
                Long.valueOf(time - firstFixTime)});
            CellManager.CellRecord cellRecord = CellManager.getInstance().getLocation();
            WifiScanRecord wifiRecord = WifiScanner.getInstance().getFreshOrLastScan();
            LocationDispatcher dispatch = LocationDispatcher.getInstance();
            String clientsInfo = dispatch.getClientsInfo();
            String encoded = LocationCacheManager
                .buildLocationRecord(cellRecord, wifiRecord, location, clientsInfo, info);
            if(!TextUtils.isEmpty(encoded)) {
               // The built record is passed through Jni.encodeWithSuffix before being handed to
               // the cache manager; empty records are not uploaded.
               String encrypted = Jni.encodeWithSuffix(encoded);
               LocationCacheManager.getInstance().uploadSingleRecord(encrypted);
            }

            startLocation = null;
         }
      }
   }

   /**
    * Returns null with no current fix. The pattern is put together from decoded pieces around the
    * current timestamp, then filled with longitude, latitude, accuracy, bearing, speed and used
    * satellites.
    */
   public String getLocationString() {
      String result = null;
      if (currentLocation != null) {
          String format = decodeString(332, ENCODED_BYTES[159] - 1, ENCODED_BYTES[280]);
          String currentTimestamp = LocationUtils.formatTimestamp();
          byte b1 = ENCODED_BYTES[0];
          int lengthKey = b1 | 38;
          String part = decodeString(214, b1, lengthKey);
          format = format + currentTimestamp + part;
          part = decodeString(142, ENCODED_BYTES[0], ENCODED_BYTES[0] | 36);
          String suffix = decodeString(ENCODED_SEED - 4, ENCODED_BYTES[0], ENCODED_BYTES[259]);
          format = format + part + suffix;
          int accuracy;
          if (currentLocation.hasAccuracy()) {
              accuracy = (int) currentLocation.getAccuracy();
          } else {
              // Without accuracy the record reports 10; without speed it reports -1 km/h.
              accuracy = (int) 10.0F;
          }

          float speed = (float) ((double) currentLocation.getSpeed() * 3.6D);
          if (!currentLocation.hasSpeed()) {
              speed = -1.0F;
          }

          byte b2 = ENCODED_BYTES[13];
          byte b3 = ENCODED_BYTES[137] ;
          // Coordinates are converted natively using a decoded type name; only if neither
          // converted value is positive, for example both 0 after a failed conversion, are the raw
          // provider coordinates used instead.
          double[] bdCoord = Jni.convertCoordinate((double) currentLocation
                  .getLongitude(), (double) currentLocation.getLatitude(),
                  decodeString(ENCODED_SEED & 108, b2, b3));
          double longitude = bdCoord[0];
          double latitude = bdCoord[1];
          if (!(longitude > 0.0D) && !(latitude > 0.0D)) {
              longitude = currentLocation.getLongitude();
              latitude = currentLocation.getLatitude();
          }

          result = String.format(Locale.CHINA, format, new Object[]{Double.valueOf
            (longitude), Double.valueOf(latitude), Integer.valueOf(accuracy),
            Float.valueOf(currentLocation.getBearing()), Float.valueOf(speed),
            Integer.valueOf(usedSatelliteCount)});
          // An altitude fragment is appended when the fix has altitude; otherwise a fixed fragment
          // is appended, so the record always ends with one of the two.
          if (currentLocation.hasAltitude()) {
              part = decodeString(ENCODED_BYTES[23], ENCODED_BYTES[38],
                      ENCODED_BYTES[26]);
              result = result + String.format(Locale.CHINA, part, new Object[]{Double.valueOf(currentLocation.getAltitude())});
          } else {
              byte b4 = ENCODED_BYTES[0];
              int seed = ENCODED_SEED >>> 1;
              part = decodeString(102, seed, b4);
              result = result + part;
          }

      }

      return result;
   }

   /**
    * Needs non-zero coordinates and an active-listener fix from the last 10 seconds. Within 3
    * seconds of TEMPORARILY_UNAVAILABLE it returns true even though that status cleared
    * locationValid, and after that it returns the flag.
    */
   public boolean hasValidLocation() {
      if(!hasCurrentFix()) {
         return false;
      } else if(System.currentTimeMillis() - lastLocationTime > 10000L) {
         return false;
      } else {
         long time = System.currentTimeMillis();
         if(temporarilyUnavailable && time - lastStatusTime < RECENT_FIX_MS) {
            return true;
         } else {
            return locationValid;
         }
      }
   }

   public Location getCurrentLocation() {
      return currentLocation;
   }

   public boolean hasCurrentFix() {
      // Exact zero in either coordinate counts as no fix, so a point on the equator or the prime
      // meridian is treated as missing.
      return currentLocation != null?currentLocation.getLatitude() != 0.0D && currentLocation.getLongitude() != 0.0D:false;
   }

   /**
    * Does nothing unless the service is running. Exceptions during registration are swallowed, so
    * locationManager may be set while one of the listeners is not registered.
    */
   public synchronized void start() {
       if (!LocationService.running) {
           return;
       }
       this.context = AppContext.getServiceContext();

       try {
           this.locationManager = (LocationManager) this.context.getSystemService
                   (decodeString(205, -ENCODED_BYTES[293], ENCODED_BYTES[35]));
           this.satelliteListener = new ConfigHolder.SatelliteListener();
           ConfigHolder.SatelliteListener satelliteListener = this.satelliteListener;
           this.locationManager.addGpsStatusListener(satelliteListener);
           this.gpsListener = new ConfigHolder.PassiveLocationListener();
           byte b2 = ENCODED_BYTES[307];
           byte b3 = ENCODED_BYTES[137];
           String providerName = decodeString(274, b2, b3);
            // Fixed 1000 ms interval and 0 metre minimum distance for the provider named by
            // decodeString.
            this.locationManager.requestLocationUpdates(providerName, 1000L
                       , 0.0F, this.gpsListener);
       } catch (Exception   e) {
           ;
       }

       // Created with no Looper argument, so it binds to the Looper of the thread calling start(),
       // which must have one.
       this.handler = new Handler() {
           private final byte[] handlerBytes = new byte[]{51, 94, -120, 25, 58, -23, -57, -26, 58, -23, -57, -27};
           private int handlerSeed = 51;

           // Decodes an obfuscated string from handlerBytes
           private String decodeHandlerString(int lengthKey, int indexKey, int valueKey) {
               byte position = 0;
               // Produces 5 - 2 * lengthKey bytes starting from 4 * valueKey + 38, each next byte
               // adding handlerBytes[index] + 15 from index 4 * indexKey + 4; the two calls below
               // read different offsets, so they give two different prefixes.
               int size = 5 - lengthKey * 2;
               int index = indexKey * 4 + 4;
               int count = valueKey * 4 + 38;
               byte[] buffer = new byte[size];
               size -= 1;
               byte[] bytes = handlerBytes;
               if (bytes == null) {
                   count += size + 15;
                   ++index;
               }

               while (true) {
                   buffer[position] = (byte) count;
                   if (position++ == size) {
                       return new String(buffer, 0);
                   }

                   int step;
                   step = bytes[index];
                   index = index + 1;
                   count = count + step + 15;
               }

           }

           //接收消息具体实现方法
           @Override
           public void handleMessage(Message message) {
               // Messages still queued after the service stops are dropped here.
               if(!LocationService.running) {
                   //不是, 则直接返回
                   return;
               }

               // 1 is a fix or null from the active listener or status events, 2 an NMEA sentence,
               // 3 a last-known fix found during satellite status, 4 a passive fix.
               switch(message.what) {
               case 1:
                  handleLocation((Location)message.obj);
                  break;
               case 2:
                  if(satelliteListener != null) {
                     satelliteListener.onNmeaSentence((String)message.obj);
                  }
                  break;
               case 3:
                  reportLocation(decodeHandlerString(0, 1, 0).intern(), (Location)message.obj);
                  break;
               case 4:
                  reportLocation(decodeHandlerString(0, 0, 0).intern(), (Location)message.obj);
                  break;
               default:
                  break;
               }

            }
       };
   }

   public String getGpsInfo() {
      return gpsInfoText;
   }

   /**
    * stopNmea runs first because it needs locationManager and satelliteListener, which are cleared
    * below; gpsListener and handler are not cleared.
    */
   public synchronized void stop() {
      stopNmea();
      if(locationManager == null) {
         ;
      } else {
         try {
            if(satelliteListener != null) {
               locationManager.removeGpsStatusListener(satelliteListener);
            }

            locationManager.removeUpdates(gpsListener);
         } catch (Exception   e) {
            ;
         }

         satelliteListener = null;
         locationManager = null;
      }
   }

   public boolean isNmeaActive() {
      return nmeaStarted;
   }

   public String getFormattedLocation() {
      // Null unless hasValidLocation holds; the text is formatLocation's, without cell or
      // satellite parts.
      return !hasValidLocation()?null:(currentLocation == null?null:formatLocation(currentLocation));
   }

   /**
    * Same record layout as trackLocation, but from referenceLocation to lastLocation; any
    * exception while building or uploading is swallowed.
    */
   public void reportFixDifference() {
      try {
         if (lastLocation != null || referenceLocation != null) {
            String info = String.format(Locale.CHINA, decodeString(253,
                ENCODED_BYTES[27], ENCODED_BYTES[103]), new Object[]{
                Double.valueOf(lastLocation.getLongitude() - referenceLocation
                .getLongitude()), Double.valueOf(lastLocation.getLatitude()
                - referenceLocation.getLatitude()), Float.valueOf(lastLocation
                .getSpeed()),
                Float.valueOf(lastLocation.getBearing()),
                Long.valueOf(lastUpdateTime - referenceTime)});
            CellManager.CellRecord cellRecord = CellManager.getInstance().getLocation();
            WifiScanRecord wifiRecord = WifiScanner.getInstance().getFreshOrLastScan();
            LocationDispatcher dispatch = LocationDispatcher.getInstance();
            String clientsInfo = dispatch.getClientsInfo();
            String encoded = LocationCacheManager.buildLocationRecord(
                cellRecord, wifiRecord, lastLocation, clientsInfo, info);
             if (!TextUtils.isEmpty(encoded)) {
                 String encrypted = Jni.encodeWithSuffix(encoded);
                 LocationCacheManager.getInstance().uploadSingleRecord(encrypted);
             }
         }
      } catch (Exception  e) {
         ;
      }
   }

   public boolean isGpsProviderEnabled() {
      // False before start() or after stop(), when there is no manager.
      return locationManager != null?locationManager.isProviderEnabled(decodeString(212, ENCODED_BYTES[13], ENCODED_BYTES[146])):false;
   }

   /**
    * Returns at once if already started. nmeaStarted is set only after both the location updates
    * and the NMEA listener are registered; a failure, such as a null manager before start(),
    * leaves it false.
    */
   public void startNmea() {
       if (nmeaStarted) {
           return;
       }
       try {
           this.locationListener = new ConfigHolder.GpsLocationListener();
           String providerName = decodeString(212, ENCODED_BYTES[13],
                   ENCODED_BYTES[146]);
           this.locationManager.requestLocationUpdates(providerName, 1000L,
                   0.0F, this.locationListener);
           this.locationManager.addNmeaListener(satelliteListener);
           this.nmeaStarted = true;
       } catch (Exception e) {
       }

   }

   /**
    * Does nothing unless started. Besides removing the listeners, it resets the shared
    * LocationUtils status and mode to 0 and marks the location invalid.
    */
   public void stopNmea() {
       if (nmeaStarted) {
           if (this.locationManager != null) {
               try {
                   if (this.locationListener != null) {
                       this.locationManager.removeUpdates(this.locationListener);
                   }

                   if (this.satelliteListener != null) {
                       this.locationManager.removeNmeaListener(this.satelliteListener);
                   }
               } catch (Exception e) {
               }

           }

           LocationUtils.locationStatus = 0;
           LocationUtils.locationMode = 0;
           this.locationListener = null;
           this.nmeaStarted = false;
           setLocationValid(false);
       }

   }

   public void setNmeaEnabled(boolean enabled) {
      if(enabled) {
         startNmea();
      } else {
         stopNmea();
      }

   }

   /**
    * Active listener used in NMEA mode. Each fix stamps lastLocationTime and sets the valid flag
    * before posting, so hasValidLocation passes when handleLocation runs.
    */
   class GpsLocationListener implements LocationListener {
      private GpsLocationListener() {
      }

      @Override
      public void onLocationChanged(Location location) {
         ConfigHolder.this.lastLocationTime = System.currentTimeMillis();
         ConfigHolder.this.setLocationValid(true);
         ConfigHolder.this.sendLocationMessage(location);
         ConfigHolder.this.temporarilyUnavailable = false;
      }

      @Override
      public void onProviderDisabled(String s) {
         // The posted null leaves handleLocation without effect; hasValidLocation fails from here
         // on because the flag is cleared.
         ConfigHolder.this.sendLocationMessage((Location)null);
         ConfigHolder.this.setLocationValid(false);
      }

      @Override
      public void onProviderEnabled(String s) {
      }

      @Override
      public void onStatusChanged(String s, int status, Bundle bundle) {
         // Codes follow LocationProvider: 0 OUT_OF_SERVICE invalidates, 1 TEMPORARILY_UNAVAILABLE
         // starts the 3-second grace, 2 AVAILABLE ends it.
         switch(status) {
         case 0:
            ConfigHolder.this.sendLocationMessage((Location)null);
            ConfigHolder.this.setLocationValid(false);
            break;
         case 1:
            ConfigHolder.this.lastStatusTime = System.currentTimeMillis();
            ConfigHolder.this.temporarilyUnavailable = true;
            ConfigHolder.this.setLocationValid(false);
            break;
         case 2:
            ConfigHolder.this.temporarilyUnavailable = false;
            break;
         default:
            break;
         }

      }
   }

   /**
    * Handles fixes while NMEA mode is off. Each fix from the matching provider refreshes
    * lastGpsTime, and at most one message 4 is posted per 10 seconds, counted from the last
    * accepted upload.
    */
   class PassiveLocationListener implements LocationListener {
       private final byte[] providerBytes = new byte[]{51, 94, -120, 25, -3, 3};
       private int providerSeed = 34;
       private long lastPassiveTime = 0L;

       // Decodes an obfuscated string from providerBytes
       private String decodeProviderString(int valueKey, int lengthKey, int indexKey) {
           // Produces 3 - 3 * lengthKey bytes starting at 4 * valueKey + 103, each next byte
           // subtracting providerBytes[index] and adding 6 from index 4 - 4 * indexKey.
           int count = valueKey * 4 + 103;
           byte[] bytes = providerBytes;
           int index = 4 - indexKey * 4;
           int position = 0;
           int size = 3 - lengthKey * 3;
           byte[] buffer = new byte[size];
           int last = size - 1;
           if (bytes == null) {
               count = last - index++ + 6;
           }

           while (true) {
               buffer[position] = (byte) count;
               if (position++ == last) {
                   return new String(buffer, 0);
               }

               byte step = bytes[index];
               index++;
               count = count - step + 6;
           }
       }

       private PassiveLocationListener() {
       }

       @Override
       public void onLocationChanged(Location location) {
           if (nmeaStarted) {
               return;
           }

           // Compares by reference against the interned name, so it matches only when getProvider
           // returns that same interned instance.
           if (location != null && location.getProvider() == decodeProviderString(0, 0, 0).intern()) {
               lastGpsTime = System.currentTimeMillis();
               long now = System.currentTimeMillis();
               long previous = this.lastPassiveTime;
               // lastPassiveTime changes only when the cache manager accepts a fix, so refused
               // fixes do not start a new 10-second wait.
               if (now - previous < 10000L) {
                   return;
               }

               if (LocationCacheManager.shouldUpload(location, false)) {
                   lastPassiveTime = System.currentTimeMillis();
                   Message message = handler.obtainMessage(4, location);
                   handler.sendMessage(message);
               }
           }
       }

       @Override
       public void onProviderDisabled(String s) {
       }

       @Override
       public void onProviderEnabled(String s) {
       }

       @Override
       public void onStatusChanged(String provider, int status, Bundle extras) {
       }
   }

   /**
    * Receives both satellite status events and NMEA sentences. Sentences are gathered into groups
    * that are classified when a gap of more than 400 ms follows; status events rebuild the
    * satellite counts, text and SNR map.
    */
   class SatelliteListener implements GpsStatus.Listener, GpsStatus.NmeaListener {
      private final byte[] nmeaBytes = new byte[]{55, -86, 54, 40, 42, 16, -2, 19, -11, 42, 16, -2, 19, 10, 16, 10, 79, 6, -1, 3, -29, -17, 16, 10, 60, 29, -80, 16, 10, 60, -57, 72, -1, 28, 3, -44, -17, 70, 42, 16, -2, 7, 1};
      private int nmeaSeed = 136;
      /**
       * Set only when a last-known fix is found during status processing; outside NMEA mode,
       * status events are then skipped for 10 seconds.
       */
      long lastSatelliteTime = 0L;
      /**
       * Time of the previous sentence; a gap of more than 400 ms before the next one closes the
       * group.
       */
      private long lastNmeaTime = 0L;
      private final int nmeaIntervalMs = 400;
      private boolean enabled;
      /**
       * True once a start sentence was seen; a group is classified only if it also holds at least
       * one listed sentence.
       */
      private boolean hasSentenceStart;
      private List sentences;
      private String firstSentence;
      private String secondSentence;
      private String thirdSentence;

      private SatelliteListener() {
         this.enabled = true;
         this.hasSentenceStart = false;
         this.sentences = new ArrayList();
         this.firstSentence = null;
         this.secondSentence = null;
         this.thirdSentence = null;
      }

      // Decodes an obfuscated string from nmeaBytes
      private String decodeNmeaString(int lengthKey, int seed, int offsetKey) {
          byte position = 0;
          // Produces lengthKey + 3 bytes starting at 36 + seed, each next byte adding
          // nmeaBytes[index] - 7 with index starting at 38 - offsetKey.
          int size = lengthKey + 3;
          int index = 38 - offsetKey;
          int count = 36 + seed;
          byte[] buffer = new byte[size];
          size -= 1;
          byte[] bytes = nmeaBytes;
          if (bytes == null) {
              count += size - 7;
              index += 1;
          }

          while (true) {
              buffer[position] = (byte) count;
              if (position == size) {
                  return new String(buffer, 0).intern();
              }

              int step;
              step = bytes[index];
              position += 1;
              count = count + step - 7;
              index += 1;
          }
      }

      public void onNmeaSentence(String sentence) {
          long elapsed = System.currentTimeMillis() - this.lastNmeaTime;
          // Example: sentences at 0, 100 and 200 ms, then one at 700 ms, give a gap of 500, so the
          // earlier group is classified first and the new sentence starts the next group.
          if (elapsed > 400L && this.hasSentenceStart && this.sentences.size() > 0) {
              try {
                  LocationData location = new LocationData(this.sentences, this.firstSentence,
                          this.secondSentence, this.thirdSentence);
                  if (location.isValid()) {
                      // The result goes to the shared LocationUtils.locationStatus; for a positive
                      // status, latitude, longitude and status are formatted into
                      // cellLocationText.
                      LocationUtils.locationStatus = ConfigHolder.this.classifyLocation(location,
                              ConfigHolder.this.accurateSatelliteCount);
                      if (LocationUtils.locationStatus > 0) {
                          int lengthKey = nmeaBytes[7] + 1;
                          int seed = -nmeaBytes[6];
                          Object[] args = new Object[]{location.getLatitude(), location.getLongitude(), LocationUtils.locationStatus};
                          ConfigHolder.cellLocationText = String.format(Locale.CHINA, this.decodeNmeaString(lengthKey, seed, seed | 20), args);
                      }
                  } else {
                      // An invalid group or any parsing exception resets the status to 0, and
                      // cellLocationText keeps its previous value.
                      LocationUtils.locationStatus = 0;
                  }
              } catch (Exception e) {
                  LocationUtils.locationStatus = 0;
              }

              // The group is cleared whatever the outcome, so a failed group is not retried.
              this.sentences.clear();
              this.thirdSentence = null;
              this.secondSentence = null;
              this.firstSentence = null;
              this.hasSentenceStart = false;
          }

          byte b1 = nmeaBytes[19];
          int seed = b1 - 3;
          // Sentences are sorted by prefix: the first kind starts a group, the second is added to
          // the list, the third is kept as thirdSentence; anything else is ignored but still
          // updates lastNmeaTime.
          if (sentence.startsWith(this.decodeNmeaString(b1, seed, seed))) {
              this.hasSentenceStart = true;
              this.firstSentence = sentence.trim();
          } else {
              byte b2 = nmeaBytes[19];
              if (sentence.startsWith(this.decodeNmeaString(b2, b2 - 3, nmeaBytes[25]))) {
                  this.sentences.add(sentence.trim());
              } else {
                  byte b3 = nmeaBytes[19];
                  int seed3 = b3 - 3;
                  if (sentence.startsWith(this.decodeNmeaString(b3, seed3, seed3 | 34))) {
                      this.thirdSentence = sentence.trim();
                  }
              }
          }

          this.lastNmeaTime = System.currentTimeMillis();
      }

      @Override
      public void onGpsStatusChanged(int event) {
          try {
              // Events after stop() has cleared the manager are ignored.
              if (locationManager == null) {
                  return;
              } else {
                  switch(event) {
                      case GpsStatus.GPS_EVENT_STOPPED:
                          // GPS stopping posts a null fix, invalidates the location and zeroes the
                          // shared satellite count.
                          sendLocationMessage((Location)null);
                          setLocationValid(false);
                          usedSatelliteCount = 0;
                          break;
                      case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

                          // In NMEA mode every status event is processed; otherwise only when
                          // lastSatelliteTime is at least 10 seconds old.
                          if (nmeaStarted ||
                                  System.currentTimeMillis() - lastSatelliteTime >= 10000L) {
                              if (gpsStatus == null) {
                                  // The first call lets the framework create the GpsStatus; later
                                  // calls pass the same object so it is refilled in place.
                                  gpsStatus = locationManager.getGpsStatus((GpsStatus)null);
                              } else {
                                  locationManager.getGpsStatus(gpsStatus);
                              }

                              Iterator satellites = gpsStatus.getSatellites().iterator();
                              int usedCount = 0;
                              int totalCount = 0;
                              int snrCount = 0;
                              // Per-event state is reset before the loop, so the buffer, map and
                              // counters describe only this event's satellites.
                              satelliteInfoBuffer = new StringBuilder();
                              highSnrCount = 0;
                              accurateSatelliteCount = 0;
                              satellitesBySnr = new HashMap();

                              while(satellites.hasNext()) {
                                  GpsSatellite satellite = (GpsSatellite)satellites.next();
                                  ++totalCount;
                                  if (satellite.usedInFix()) {
                                      ++usedCount;
                                      if (satellite.getSnr() > 0.0F) {
                                          ++snrCount;
                                      }

                                      if (satellite.getSnr() >= LocationUtils.minSnr) {
                                          ++accurateSatelliteCount;
                                      }

                                      satelliteInfoBuffer.append(formatSatellite(satellite, satellitesBySnr));
                                  }
                              }

                              // The shared count is used satellites with SNR above zero, not
                              // usedCount; e.g. 6 used with 2 at SNR 0 stores 4.
                              usedSatelliteCount = snrCount;
                              // Called for its side effect on locationSummary; the returned class
                              // is not used here.
                              classifySatellites(satellitesBySnr);
                              // Last-known polling only happens outside NMEA mode, after 60
                              // seconds without a passive fix, and with enough satellites in view.
                              if (!nmeaStarted &&
                                      System.currentTimeMillis() - lastGpsTime >= 60000L &&
                                      (usedCount > MIN_USED_SATELLITES || totalCount > 15)) {
                                  LocationManager manager = ConfigHolder.this.locationManager;
                                  int lengthKey = nmeaBytes[42] - 1;
                                  String gpsName = decodeNmeaString(lengthKey, lengthKey | 67, 24);
                                  Location lastKnown = manager.getLastKnownLocation(gpsName);
                                  if (lastKnown != null) {
                                      lastSatelliteTime = System.currentTimeMillis();
                                      // Age of the last-known fix, with the wall clock corrected
                                      // by TimeSync's offset; it is posted only if the age is
                                      // between -200 and 3500 ms, e.g. 1200 passes and 4000 does
                                      // not.
                                      long elapse = System.currentTimeMillis() +
                                              TimeSync.getInstance().timeOffset -
                                              lastKnown.getTime();
                                      if (elapse < 3500L && elapse > -200L &&
                                              LocationCacheManager.shouldUpload(lastKnown, false)) {
                                          Message msg = handler.obtainMessage(3, lastKnown);
                                          handler.sendMessage(msg);
                                      }
                                  }
                              }
                          }
                          break;
                      default:
                          break;
                  }
              }
          } catch (Exception  e) {
              ;
          }
      }

      @Override
      public void onNmeaReceived(long timestamp, String s) {
          // Sentences arriving outside NMEA mode are ignored.
          if (!nmeaStarted) {
              return;
          }

          // With sensor B disabled, the classification status is reset and nothing is parsed.
          if (!LocationConfigManager.enableSensorB) {
              LocationUtils.locationStatus = 0;
              return;
          }

          if (s != null && !s.equals("")) {
              // Only sentences of 9 to 150 characters that arrive while hasValidLocation holds are
              // forwarded as message 2, so grouping runs on the handler thread.
              if (s.length() >= 9 && s.length() <= 150) {
                  if (!hasValidLocation()) {
                      return;
                  }

                  Message message = handler.obtainMessage(EVENT_NMEA, s);
                  ConfigHolder.this.handler.sendMessage(message);
              }
          }
      }
   }
}
