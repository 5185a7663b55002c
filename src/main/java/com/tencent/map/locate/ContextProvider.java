/*
 * Gathers location inputs from three scanners (GPS fixes, cell info and sensor info) and turns
 * them into LocationRecord results delivered to a SessionConfig listener. Every scanner callback
 * posts a message to ResultHandler on the main looper, so state updates and reports are handled
 * one at a time on the main thread. A cell or sensor update starts a RequestBuilderThread, which
 * builds a request string and posts it back as message 16. That request goes to the listener as
 * raw bytes, is answered from WifiFingerprintCache, or is sent by a NetworkRequestThread whose
 * reply parseResponse turns into a record. setApiKey must succeed before start, and onStop
 * releases what start set up.
 */
package com.tencent.map.locate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.map.model.LocationRecord;
import com.tencent.map.model.NeighborCell;
import com.tencent.map.model.SessionConfig;

public final class ContextProvider implements LocationRequester.LocationCallback, CellScanner.CellListener, WifiScanner.GpsListener, SensorScanner.SensorListener
{
    /**
     * Strings passed to decodeString come from this table; each character is a running sum over
     * successive entries, so changing one entry also shifts every later character of any string
     * that spans it.
     */
    private static final byte[] encodedStrings = {
        53, -24, -126, -60, 15, 2, 3, -6, 1, 20, -8, 16, -10, 14, 8, -10, 15, -5, 16, -7, 17, 0, -3, -2,
        -51, 67, -6, 18,
        -67, 56, 15, 2, 3,
        -61, 24, 15, 2, 3, -6, 1, 20, -8, 16, -10, 14, 8,
        9, -25, 8, -4, 16, -4, 1, 4, 1, -10, 3, 18, -10, 6, 3,
        -8, 9, 1, 4, -16, 22, 0, 9, 2, -12, 5, 3, 21, 0, -14, 5, 25, 6,
        -9, 1, 22, -8, 9, 2, 5, -16, 15, -10, 22, -8, 9, 2, 8,
        13, 4, 2, -3, 6, 0, 13, 4, 6, -9, 1, 14, 0, 14, 8, 5, -16, 13, 6, -9, 1, 14, 0, 14, 8,
        4, 1, -10, 3, 18, -18, 18, 4, 1, 22, -16, 14, 6, -5, -8, 22, -8, 14,
        4, -14, 4, 36, 4, 9, -4, 1, 20, -10, 22, -8, 9, 2,
        6,
        12, -1, 8, -12, 16, -4, 20, -14, 10, -10,
        -42,
        6,
        12, -1, 8, -12, 16, -4, 20, -14, 10, -10,
        -43,
        6,
        12, -1, 8, -12, 16, -4, 20, -14, 10, -10,
        -41,
        14, 11, -8, 14, 4, -14, 4,
        6, -1, 20, -6,
        8, -4, 6,
        3, 17, 6,
        2, -4, 5,
        14, 4,
        -14, 4,
        -2, 11, -6,
        4, 18, -16, 11, 6, 10
    };
    
    /**
     * Used only as an operand (mask, subtraction) when computing decodeString arguments, so
     * changing it changes which strings those calls produce.
     */
    private static int decodeKey = 215;
    
    // Decodes a string from the obfuscated byte table.
    private static String decodeString(int offset, int length, int keyOffset) {
        byte[] bytes = encodedStrings;
        // Output length is 36 minus length, the first character value is 118 minus offset, and
        // reading starts one entry after index 213 minus keyOffset.
        int strLen = 36 - length;
        int index = 0;
        int current = 118 - offset;
        int key = 213 - keyOffset;
        
        byte[] result = new byte[strLen];
        if (bytes == null) {
            current += strLen - 3;
        }
        
        // Each step stores the current value as a byte and then adds the next table entry minus 3,
        // so the result is a cumulative sum over consecutive entries; the string is interned
        // before it is returned.
        do {
            result[index++] = (byte) current;
            if (index == strLen)
                return new String(result, 0).intern();
            key++;
            current += (int) bytes[key] - 3;
        } while (true);
    }

    /**
     * Static, so the telephony identifiers are read by the first RequestBuilderThread of the
     * process and reused by later requests and sessions.
     */
    private static boolean permissionsChecked = false;
    private static ContextProvider instance = null;
    /**
     * Minimum gap between throttled listener reports; reportLocation and message 6 skip the report
     * if the last one was sent less than 5000 ms earlier.
     */
    private long minIntervalMs = 5000;

    /**
     * Copied from the listener in start; 1 makes results go through listener.attach, while 0 makes
     * valid requests go to listener.write as raw bytes.
     */
    private int sourceType;
    /**
     * Chooses which extra JSON sections parseResponse reads (3, 4 or 7) and what message 6 copies
     * from lastResult.
     */
    private int serviceType;
    /**
     * Value 0 makes a GPS fix reported directly; value 1 routes the fix through offlineLocator and
     * enables the detail sections in parseResponse.
     */
    private int detailLevel;

    private Context context = null;
    private WifiScanner wifiScanner = null;
    private CellScanner cellScanner = null;
    private SensorScanner sensorScanner = null;

    /**
     * Set to 1 or 2 by message 4 and passed to listener.setStatus.
     */
    private int gpsStatus = 1024;
    /**
     * Message 5 sets it to 4 when the network callback reports 3 and to 3 otherwise;
     * RequestBuilderThread formats sensor info only while it is 4.
     */
    private int networkState = 4;

    private WifiFingerprintCache cache = null;
    private LocationRequester offlineLocator = null;

    private SessionConfig listener = null;

    /**
     * keyLock serialises start, onStop and setApiKey; locationLock serialises the scanner
     * callbacks that post to handler.
     */
    private byte[] keyLock = new byte[0];
    private byte[] locationLock = new byte[0];

    /**
     * Set by NetworkRequestThread while a send is in progress; message 16 will not start a second
     * network thread while it is true.
     */
    private boolean requesting = false;

    private ResultHandler handler = null;
    private NetworkRequestThread responseThread = null;
    /**
     * Non-null while a request is being built; startRequestThread returns early then, and message
     * 16 clears it, so at most one builder runs at a time.
     */
    private RequestBuilderThread requestThread = null;

    /**
     * Starts at -1 so the first throttled report always passes the minIntervalMs check.
     */
    private long lastReportTime = -1L;

    private WifiScanner.GpsFix gpsFix = null;
    private CellScanner.CellInfo2 cellInfo = null;
    private SensorScanner.SensorInfo sensorInfo = null;

    /**
     * result is the record most recently built; lastResult is a copy of the last successful one,
     * used by message 6 to carry details forward.
     */
    private LocationRecord result = null;
    private LocationRecord lastResult = null;

    /**
     * 0 after success, 1 after reportFailure, 2 after a parse error in parseResponse and 3 after a
     * rejected request in message 16.
     */
    private int errorCode = 0;
    /**
     * Set to 1 in start; an invalid cell or an invalid request uses it up instead of reporting an
     * error, so only the second failure reaches the listener.
     */
    private int retryCount = 0;
    /**
     * Chooses between the two base addresses in NetworkRequestThread; start resets it to 1.
     */
    private int urlMode = 1;

    private String deviceId = "";
    private String imsi = "";
    private String phoneNumber = "";
    private String wifiInfo = "";
    private String encodedDeviceId = "";
    private String apiKey = "";

    private boolean roaming = false;
    private boolean started = false;
    private long lastRequestTime = 0;

    private Handler mainHandler = null;

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            // Does nothing if the last network reply was decoded less than 8000 ms ago.
            if (System.currentTimeMillis() - ContextProvider.this.lastRequestTime < 8000L)
                return;

            // A fresh sensor scan is preferred, because its result arrives as message 3, which
            // itself starts the request builder.
            if (ContextProvider.this.sensorScanner.isRunning() && ContextProvider.this.sensorScanner.canScan()) {
                ContextProvider.this.sensorScanner.scan(0L);
                return;
            }

            ContextProvider.this.startRequestThread();
        }
    };

    /**
     * Reacts to broadcasts whose boolean extra is false by posting message 256, which retries the
     * request only when the last error was a network failure.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        private static final byte[] receiverStrings = {13, -121, -108, -93, -1, 44, -44, 1, 0, 9, 2, -17, 11, -13, 13, -11, -5};
        private static int receiverKey = 170;

        // Decodes a string from this receiver's obfuscated byte table.
        private static String decodeReceiverString(int base, int offset, int lengthUnits) {
            int index = 0;
            int position = offset + 4;
            int current = base * 4 + 110;
            byte[] bytes = receiverStrings;
            // Output length is lengthUnits times 4 plus 14; each character after the first
            // subtracts the next table entry from the running value.
            int length = lengthUnits * 4 + 14;
            byte[] result = new byte[length];
            int last = length - 1;
            if (bytes == null) {
                current += -last;
            }
            while (true) {
                result[index] = (byte) current;
                position++;
                if (index == last) {
                    return new String(result, 0);
                }
                index++;
                current += -bytes[position];
            }
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // handler is null until start runs, so a broadcast arriving earlier is ignored.
            if (!intent.getBooleanExtra(decodeReceiverString(receiverStrings[8], receiverStrings[4], receiverStrings[8]).intern(), false) && ContextProvider.this.handler != null)
                ContextProvider.this.handler.sendEmptyMessage(256);
        }
    };

    private ContextProvider()
    {
        // The scanners are created once here and restarted on every start call, because the
        // provider is a process-wide singleton.
        wifiScanner = new WifiScanner();
        cellScanner = new CellScanner();
        sensorScanner = new SensorScanner();
    }

    /**
     * Synchronised so concurrent first calls cannot create two providers.
     */
    public static synchronized ContextProvider getInstance()
    {
        if (instance == null)
            instance = new ContextProvider();

        return instance;
    }

    /**
     * Fills result from a JSON reply and reports it; any exception, including a missing key or a
     * non-numeric level, turns the whole reply into an error record with errorCode 2.
     */
    private void parseResponse(String response)
    {
        JSONObject pos;
        JSONObject root;

        try {
            // A new record is built on every call, so a half-filled record from an earlier failure
            // is not reused.
            result = new LocationRecord();
            root = new JSONObject(response);
            pos = root.getJSONObject(decodeString(encodedStrings[160], 28, 136));
            result.type = 1;
            // Coordinates are rounded to 6 decimal places and the next two values to 1 place.
            result.latitude = StringUtil.round(pos.getDouble(decodeString(encodedStrings[160], 28, decodeKey & 0x179)), 6);
            result.longitude = StringUtil.round(pos.getDouble(decodeString(encodedStrings[160], encodedStrings[188] | 0x10, encodedStrings[188])), 6);
            result.accuracy = StringUtil.round(pos.getDouble(decodeString(encodedStrings[73], 28, 27)), 1);
            result.speed = StringUtil.round(pos.getDouble(decodeString(encodedStrings[73], 28, 143)), 1);
            // flagged follows detailLevel: true only when detailLevel is 1.
            result.flagged = detailLevel == 1;

            // The level is the second piece of the text after splitting; if the separator is
            // missing the level stays 0, and a non-numeric piece throws into the catch.
            String levelText = root.getString(decodeString(encodedStrings[9], encodedStrings[9] | 9, encodedStrings[9]));
            int level = 0;
            if (levelText != null && levelText.split(decodeString(74, encodedStrings[140] - 1, decodeKey - 5)).length > 1)
                level = Integer.parseInt(levelText.split(decodeString(74, encodedStrings[140] - 1, decodeKey - 5))[1]);

            // With level 0 and signal -70 (at least -72), a value of 200 becomes
            // (int)(200*0.45/10)*10 = 90; with signal -80, 55 becomes (int)(1+54/10)*10 = 60, 500
            // becomes (int)(42.5)*10 = 420, and 1000 becomes 800; a missing cell counts as -100.
            int signal = cellInfo != null ? cellInfo.signalStrength : -100;
            // Rescales the reported value by the parsed level and the cell signal strength.
            result.speed = (
                level >= 6 ? 40.0D :
                level == 5 ? 60.0D :
                level == 4 ? 70.0D :
                level == 3 ? 90.0D :
                level == 2 ? 110.0D :
                (signal >= -72 && level == 0) ? (int)(result.speed * 0.45D / 10.0D) * 10 :
                result.speed <= 100.0D ? (int)(1.0D + (result.speed - 1.0D) / 10.0D) * 10 :
                result.speed > 100.0D && result.speed <= 800.0D ? (int)(result.speed * 0.85D / 10.0D) * 10 :
                (int)(result.speed * 0.8D / 10.0D) * 10
            );

            // kind records which detail sections were filled: 0 for none, 3 for address details, 4
            // for address details plus neighbours, 7 for the variant form.
            result.kind = 0;
            // For serviceType 4 this block also runs, so kind is 3 here and is raised to 4 by the
            // next block.
            if ((serviceType == 3 || serviceType == 4) && detailLevel == 1)
            {
                JSONObject poiRoot = root.getJSONObject(decodeString(encodedStrings[27], encodedStrings[21] | 0x1d, encodedStrings[21]));
                JSONObject detail = poiRoot.getJSONObject(decodeString(encodedStrings[6], 27, decodeKey & 0x3a1));
                result.parse(detail.getString(decodeString(encodedStrings[14], 32, decodeKey & 0x3ef)));
                result.district = detail.getString(decodeString(encodedStrings[5], 32, encodedStrings[6]));
                result.street = detail.getString(decodeString(encodedStrings[21], 29, encodedStrings[21] | 0x9c));
                result.number = detail.getString(decodeString(encodedStrings[6], 30, 161));
                result.extra = detail.getString(decodeString(encodedStrings[6], (encodedStrings[6] | 0x5c) & 0x3b, encodedStrings[6] | 0x5c));
                
                result.kind = 3;
                result.variant = 0;
            }

            // Neighbour entries come from an array inside the same object the address details were
            // read from.
            if (serviceType == 4 && detailLevel == 1)
            {
                JSONArray jsonArray = root.getJSONObject(decodeString(encodedStrings[27], encodedStrings[21] | 0x1d, encodedStrings[21])).getJSONArray(decodeString(encodedStrings[59], (encodedStrings[59] | 0x70) >>> 2, encodedStrings[59] | 0x70));
                result.entries = ContextProvider.parseNeighbors(jsonArray);
                result.kind = 4;
            }

            // The variant number selects which set of fields is read: 0 fills the plain address
            // fields, 1 the alt fields, and any other value fills neither but is still stored.
            if (serviceType == 7 && detailLevel == 1)
            {
                JSONObject poiRoot = root.getJSONObject(decodeString(encodedStrings[27], encodedStrings[21] | 0x1d, encodedStrings[21]));
                int variant = poiRoot.getInt(decodeString(encodedStrings[6], 32, decodeKey & 0x3be));
                JSONObject location = poiRoot.getJSONObject(decodeString(encodedStrings[6], 27, decodeKey & 0x3a1));
                
                if (variant == 0)
                {
                    result.parse(location.getString(decodeString(encodedStrings[14], 32, decodeKey & 0x3ef)));
                    result.district = location.getString(decodeString(encodedStrings[5], 32, encodedStrings[6]));
                    result.street = location.getString(decodeString(encodedStrings[21], 29, encodedStrings[21] | 0x9c));
                    result.number = location.getString(decodeString(encodedStrings[6], 30, 161));
                    result.extra = location.getString(decodeString(encodedStrings[6], (encodedStrings[6] | 0x5c) & 0x3b, encodedStrings[6] | 0x5c));
                }
                else if (variant == 1)
                {
                    result.provider = location.getString(decodeString(encodedStrings[14], 30, decodeKey & 0x16c));
                    result.altName = location.getString(decodeString(encodedStrings[73], decodeKey & 0x3f, -encodedStrings[24]));
                    result.altAddress = location.getString(decodeString(encodedStrings[73], (encodedStrings[73] | 0x2a) & 0x57, encodedStrings[73] | 0x2a));
                    result.altCity = location.getString(decodeString(encodedStrings[73], decodeKey & 0x3f, 39));
                    result.altDistrict = location.getString(decodeString(encodedStrings[160], 28, 112));
                    result.altStreet = location.getString(decodeString(encodedStrings[6], encodedStrings[77], 105));
                    result.altNumber = location.getString(decodeString(encodedStrings[53], 31, decodeKey & 0x3bb));
                }
                
                result.variant = variant;
                result.kind = 7;
            }

            // On success count is 0, lastResult keeps an independent copy for message 6, and the
            // raw reply is cached for later lookups.
            result.count = 0;
            lastResult = new LocationRecord(result);
            errorCode = 0;
            if (cache != null)
                cache.setCachedData(response);

        } catch (Exception e) {
            // The error record keeps no coordinates; count and errorCode are both 2 so listeners
            // and message 6 can tell a parse failure apart.
            result = new LocationRecord();
            result.kind = -1;
            result.count = 2;
            errorCode = 2;
        }

        // Network results are reported only when no GPS fix is held; this path does not apply the
        // minIntervalMs throttle.
        if (listener != null && sourceType == 1 && (gpsFix == null || !gpsFix.hasFix()))
        {
            listener.attach(result);
            lastReportTime = System.currentTimeMillis();
        }
    }

    /**
     * Builds a record straight from the current GPS fix; isFastFlag only sets count, 1 when true
     * and 0 when false.
     */
    private void reportLocation(boolean isFastFlag)
    {
        // Without a usable fix nothing changes, so result and lastResult keep their earlier
        // values.
        if (gpsFix == null || !gpsFix.hasFix())
            return;

        Location loc = gpsFix.getLocation();
        result = new LocationRecord();
        result.latitude = StringUtil.round(loc.getLatitude(), 6);
        result.longitude = StringUtil.round(loc.getLongitude(), 6);
        result.accuracy = StringUtil.round(loc.getAltitude(), 1);
        result.speed = StringUtil.round(loc.getAccuracy(), 1);
        result.bearing = StringUtil.round(loc.getSpeed(), 1);
        result.altitude = StringUtil.round(loc.getBearing(), 1);
        result.type = 0;
        result.flagged = false;
        if (!isFastFlag)
            result.count = 0;
        else
            result.count = 1;

        result.kind = 0;
        lastResult = new LocationRecord(result);
        errorCode = 0;

        // Reported at most once per minIntervalMs and only in attach mode; the record is still
        // stored as lastResult when the report is skipped.
        if (System.currentTimeMillis() - lastReportTime >= minIntervalMs && listener != null && sourceType == 1)
        {
            listener.attach(result);
            lastReportTime = System.currentTimeMillis();
        }
    }

    /**
     * Snapshots the current fix, cell and sensor state into a new builder thread unless one is
     * already running.
     */
    private void startRequestThread()
    {
        if (requestThread != null)
            return;

        requestThread = new RequestBuilderThread(gpsFix, cellInfo, sensorInfo);
        requestThread.start();
    }

    /**
     * Marks a network or location failure with errorCode 1, which message 256 later uses as the
     * signal to retry; reported without throttling.
     */
    private void reportFailure()
    {
        result = new LocationRecord();
        errorCode = 1;
        result.count = 1;
        result.kind = -1;
        result.type = 1;
        if (listener != null && sourceType == 1)
            listener.attach(result);
    }

    @Override
    public final void onNetworkChanged(int networkType)
    {
        // Each callback only posts a message, so all state changes happen on the handler's thread;
        // handler must already exist, which start ensures by creating it before the scanners are
        // started.
        synchronized (locationLock) {
            Message msg = handler.obtainMessage(5, networkType, 0);
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onCellInfoChanged(CellScanner.CellInfo2 cellInfo)
    {
        synchronized (locationLock) {
            // Message 2 carries the new cell info, which then triggers either a sensor scan or a
            // request build.
            Message msg = handler.obtainMessage(2, cellInfo);
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onGpsFixChanged(WifiScanner.GpsFix fix)
    {
        synchronized (locationLock) {
            Message msg = handler.obtainMessage(1, fix);
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onSensorInfoChanged(SensorScanner.SensorInfo sensorInfo)
    {
        synchronized (locationLock) {
            Message msg = handler.obtainMessage(3, sensorInfo);
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onStatusChanged(int status)
    {
        synchronized (locationLock) {
            Message msg = handler.obtainMessage(4, status, 0);
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onLocation(double latitude, double longitude)
    {
        // Latitude and longitude from offlineLocator are wrapped in a Location so message 6 can
        // range-check and round them.
        synchronized (locationLock) {
            Message msg = handler.obtainMessage(6);
            Location loc = new Location(decodeString(50, 29, 74));
            loc.setLatitude(latitude);
            loc.setLongitude(longitude);
            msg.obj = loc;
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns false for null arguments, for an invalid stored key, or when every usable source
     * failed to start; on success it resets all per-session state.
     */
    public final boolean start(Context ctx, SessionConfig cfg)
    {
        synchronized (keyLock) {
            if (ctx == null || cfg == null)
                return false;

            // The key must already have been stored by setApiKey; otherwise nothing is set up and
            // the method returns false.
            if (StringUtil.isValidKey(apiKey)) {
                handler = new ResultHandler();
                mainHandler = new Handler(Looper.getMainLooper());
                context = ctx;
                listener = cfg;
                // Initialised with the application context rather than the caller's, so a
                // short-lived Activity context is not held there.
                AppContext.getInstance().init(context.getApplicationContext());

                try {
                    // A failure while reading roaming state or registering the receiver is
                    // swallowed, so start still proceeds without them.
                    ConnectivityManager mgr = (ConnectivityManager) ctx.getSystemService(decodeString(decodeKey & 0x3b, encodedStrings[34], decodeKey - 5));
                    if (mgr != null && mgr.getActiveNetworkInfo() != null)
                        roaming = mgr.getActiveNetworkInfo().isRoaming();

                    context.registerReceiver(networkReceiver, new IntentFilter(decodeString(encodedStrings[73], encodedStrings[21], decodeKey & 0x3ec)));
                } catch (Exception e) {}

                // The three listener values are read once per start; changing them on the listener
                // later has no effect until the next start.
                sourceType = listener.getStatus();
                serviceType = listener.getLevel();
                detailLevel = listener.getActive();
                lastReportTime = -1L;

                // A level of 7 is stored as 0.
                if (serviceType == 7)
                    serviceType = 0;

                started = false;
                urlMode = 1;

                // Each scanner is started with this provider as its listener, so its updates
                // arrive through the callbacks above.
                boolean wifiOk = wifiScanner.start(this, context);
                boolean cellOk = cellScanner.start(context, this);
                boolean sensorOk = sensorScanner.start(context, this, 1);

                // Both are singletons; the cache is cleared so replies from an earlier session are
                // not reused.
                cache = WifiFingerprintCache.getInstance();
                offlineLocator = LocationRequester.getInstance();
                gpsFix = null;
                cellInfo = null;
                sensorInfo = null;
                result = null;
                lastResult = null;
                errorCode = 0;
                if (cache != null) {
                    cache.clear();
                }
                // Gives the session one free failure; see the retry handling in messages 2 and 16.
                retryCount = 1;

                // Example: with detailLevel 1 the wifi result is ignored, so start fails only if
                // both cellOk and sensorOk are false; with detailLevel 0 a successful wifi start
                // alone is enough.
                if (!wifiOk || detailLevel != 0) {
                    if (!cellOk) {
                        if (!sensorOk)
                            return false;
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Stores the key only when LocationValidator accepts the key and timestamp pair; a rejected
     * key leaves the previous key in place.
     */
    public final boolean setApiKey(String key, String ts)
    {
        synchronized (keyLock) {
            LocationValidator validator = LocationValidator.getInstance();
            if (!validator.isValid(key, ts))
                return false;

            apiKey = key;
        }
        return true;
    }

    /**
     * Converts each array element into a NeighborCell; an empty array gives an empty list, and any
     * missing key or bad number throws, which parseResponse turns into an error record.
     */
    private static ArrayList<NeighborCell> parseNeighbors(JSONArray array) throws JSONException
    {
        int count = array.length();
        ArrayList<NeighborCell> list = new ArrayList<>();

        for (int i = 0; i < count; i++)
        {
            JSONObject obj = array.getJSONObject(i);
            String bssid = obj.getString(decodeString(encodedStrings[14], 32, decodeKey & 0x3ef));
            String ssid = obj.getString(decodeString(encodedStrings[73], 32, encodedStrings[13]));
            int capabilitiesKey = decodeKey & 0x3b;
            String capabilities = obj.getString(decodeString(capabilitiesKey, 29, capabilitiesKey | 0x44));
            double frequency = obj.getDouble(decodeString(encodedStrings[27], 32, 121));
            // The coordinates are read as strings and parsed, so a non-numeric value throws
            // NumberFormatException.
            double latitude = Double.parseDouble(obj.getString(decodeString(encodedStrings[160], 28, decodeKey & 0x179)));
            double longitude = Double.parseDouble(obj.getString(decodeString(encodedStrings[160], encodedStrings[188] | 0x10, encodedStrings[188])));
            NeighborCell nc = new NeighborCell(bssid, ssid, capabilities, frequency, latitude, longitude);
            list.add(nc);
        }

        return list;
    }

    /**
     * Undoes start: clearing listener first makes a repeated call a no-op, and any exception
     * during teardown is swallowed.
     */
    public final void onStop()
    {
        synchronized (keyLock) {
            try {
                if (listener != null)
                {
                    listener = null;
                    mainHandler.removeCallbacks(timeoutRunnable);
                    context.unregisterReceiver(networkReceiver);
                    wifiScanner.stop();
                    cellScanner.stop();
                    sensorScanner.stop();
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Builds the request string off the main thread from cloned snapshots and hands it back to
     * ResultHandler as message 16.
     */
    final class RequestBuilderThread extends Thread
    {
        private static final byte[] builderStrings = {11, 107, -12, 80, 8, -67, -4, -9, -2, -9, 79, -26, -12, 8, -65, -17, -2, 15,
                -17, 11, -14, 6, 65, -26, 41, 1, -14, -42, 50, -79, 55, 18, -47, 45, -4, -50, 49, -3, -3, -3, -3, -3,
                -3, -3, -3, -3, -10, -3, -3, -3, -3, -3, 87, -86, 15, -15, -3, 8, -8, -1, 74, -26, 22, -17, 1, -5, 1,
                -12, 20, -12, 8, -65, -5, -2, -16, 11, -16, -2, 79, -26, -12, 8, -66, -5, 2, -19, 7, -7, 5, 67, -26, 7,
                8, -83, 2, -8, 1, 13, -4, 65, -26, 6, 0, -5, 5, 8, -65, -4, -2, -4, -16, -2, 18, -23, 3, 2, 4, -11, 74,
                -26, 22, 8, -87, 12, 1, -5, -12, 79, -26, 8, -65, -21, -2, 0, 7, 5, -21, -1, 13, 65, -26, 8, -76, -5,
                10, 0, -21, 9, -8, -1, 74, -26, 6, -9, -1, 7, -4, -4};
        private static int builderKey = 115;

        /**
         * Clones taken in the constructor, so updates handled on the main thread while this thread
         * runs do not change the request.
         */
        private WifiScanner.GpsFix gpsFixCopy = null;
        private CellScanner.CellInfo2 cellInfoCopy = null;
        private SensorScanner.SensorInfo sensorInfoCopy = null;
        private ContextProvider owner = ContextProvider.this;

        // Decodes a string from this thread's obfuscated byte table.
        private static String decodeBuilderString(int offset, int length, int base) {
            // Output length is 30 minus length; each character after the first subtracts the next
            // table entry and 2 from the running value.
            int current = 125 - base;
            int strLen = 30 - length;
            int position = 156 - offset;
            byte[] bytes = builderStrings;
            int index = 0;
            byte[] result = new byte[strLen];
            if (bytes == null) {
                current = current + -strLen - 2;
            }
            while (true) {
                position++;
                result[index] = (byte) current;
                if (++index == strLen) {
                    return new String(result, 0).intern();
                }
                current = current + -bytes[position] - 2;
            }
        }

        RequestBuilderThread(WifiScanner.GpsFix fix, CellScanner.CellInfo2 cell, SensorScanner.SensorInfo sensor)
        {
            if (fix != null)
                gpsFixCopy = (WifiScanner.GpsFix)fix.clone();

            if (cell != null)
                cellInfoCopy = (CellScanner.CellInfo2)cell.clone();

            if (sensor != null)
                sensorInfoCopy = (SensorScanner.SensorInfo)sensor.clone();
        }

        @Override
        public final void run()
        {
            // The telephony identifiers are read only on the first run in the process; afterwards
            // the values already stored on the owner are reused.
            if (!ContextProvider.permissionsChecked) {
                try {
                    TelephonyManager tm = (TelephonyManager) owner.context.getSystemService(decodeBuilderString(builderStrings[88], 25, builderStrings[97]));
                    owner.deviceId = tm.getDeviceId();
                    owner.imsi = tm.getSubscriberId();
                    owner.phoneNumber = tm.getLine1Number();
                    Pattern pattern = Pattern.compile(decodeBuilderString(133, -builderStrings[74], builderKey & 0xae));
                    
                    // Each identifier is normalised to non-null and kept only if it matches the
                    // pattern; a non-matching value becomes empty.
                    owner.deviceId = owner.deviceId == null ? "" : owner.deviceId;
                    if (pattern.matcher(owner.deviceId).matches())
                        owner.deviceId = owner.deviceId == null ? "" : owner.deviceId;
                    else
                        owner.deviceId = "";

                    owner.imsi = owner.imsi == null ? "" : owner.imsi;
                    if (pattern.matcher(owner.imsi).matches())
                        owner.imsi = owner.imsi == null ? "" : owner.imsi;
                    else
                        owner.imsi = "";

                    owner.phoneNumber = owner.phoneNumber == null ? "" : owner.phoneNumber;
                    if (pattern.matcher(owner.phoneNumber).matches())
                        owner.phoneNumber = owner.phoneNumber == null ? "" : owner.phoneNumber;
                    else
                        owner.phoneNumber = "";
                } catch (Exception e) {}

                // Set even when the telephony read threw, so a failure is not retried and the
                // fields keep whatever was read before the exception.
                permissionsChecked = true;
                owner.deviceId = owner.deviceId == null ? "" : owner.deviceId;
                owner.imsi = owner.imsi == null ? "" : owner.imsi;
                owner.phoneNumber = owner.phoneNumber == null ? "" : owner.phoneNumber;
                String idForEncode = owner.deviceId == null ?
                        decodeBuilderString(builderKey + 5, -builderStrings[20], 77) :
                        owner.deviceId;
                // The device id is sent as a hex digest produced by DataCodec.digestHex.
                owner.encodedDeviceId = DataCodec.digestHex(idForEncode);
            }

            // Sensor info is included only while networkState is 4; otherwise a fixed string takes
            // its place.
            String sensorStr = owner.networkState == 4 ?
                    StringUtil.formatSensorInfo(sensorInfoCopy) :
                    decodeBuilderString(builderStrings[102], builderStrings[102] | 0x1c, builderKey & 0xae);

            // Neighbouring cells are read live from cellScanner, not from the snapshot.
            String cellStr = StringUtil.formatCellInfo(cellInfoCopy, owner.cellScanner.getNeighboringCells());
            String deviceInfoStr = StringUtil.formatDeviceInfo(owner.deviceId, owner.imsi, owner.phoneNumber, owner.wifiInfo, owner.roaming);
            String gpsStr;

            // Without a usable fix a fixed placeholder string is sent in place of the GPS section.
            if (gpsFixCopy != null && gpsFixCopy.hasFix())
                gpsStr = StringUtil.formatGpsFix(gpsFixCopy);
            else {
                gpsStr = decodeBuilderString(builderStrings[25], builderKey >>> 2, builderStrings[84]);
            }

            // The request joins service type, hashed device id, api key, device info, GPS, cell
            // and sensor sections between fixed separator strings.
            String serviceStr = decodeBuilderString(105, builderStrings[25], builderStrings[84]) + owner.serviceType;

            String idStr = serviceStr + decodeBuilderString(builderStrings[22], builderStrings[102], builderStrings[102] | 0x51) +
                    owner.encodedDeviceId +
                    decodeBuilderString(145, -builderStrings[15], -builderStrings[15] | 0x4a) +
                    decodeBuilderString(145, 29, 91) +
                    owner.apiKey +
                    decodeBuilderString(77, -builderStrings[15], -builderStrings[15] | 0x4a);

            idStr += decodeBuilderString(builderKey >>> 2, -builderStrings[15], -builderStrings[15] | 0x40) +
                    deviceInfoStr +
                    decodeBuilderString(-builderStrings[74], builderStrings[31], builderKey & 0x1dd) +
                    gpsStr +
                    decodeBuilderString(153, -builderStrings[131], builderKey & 0x1dd) +
                    cellStr +
                    decodeBuilderString(36, -builderStrings[131], builderKey & 0x1dd) +
                    sensorStr +
                    decodeBuilderString(145, 29, builderStrings[102]);

            // The finished string goes back to the main thread; message 16 validates it and clears
            // requestThread.
            Message msg = owner.handler.obtainMessage(16, idStr);
            owner.handler.sendMessage(msg);
        }
    }

    /**
     * Sends one compressed request to the server and posts the decoded reply, or a failure, back
     * as message 8.
     */
    final class NetworkRequestThread extends Thread
    {
        private static final byte[] networkStrings = {61, 82, 56, -72, -71, 12, -17, -1, 54, -12, 0, 4, 54, 11, 0, -61, -7, -1, 15,
                -14, -1, 70, -63, 12, -15, 66, -69, 4, -4, 4, 65, -53, -12, 2, 62, -61, -3, 12, 36, -36, 38, 12, -12, 0,
                4, 54, 11, 0, -61, 10, -17, 69, -63, 12, -15, 66, -67, 0, 67, -53, -12, 2, 62, -61, -3, 12, 36, -36, 38,
                12, 4, -4, 4, 47, -45, 12, -15, 48, -44, 10, -17, 51, -51, 15, -7};
        private static int networkKey = 33;

        private String requestBody = null;
        private String requestUrl = null;
        private String response = null;
        private ContextProvider owner = ContextProvider.this;

        // Decodes a string from this thread's obfuscated byte table.
        private static String decodeNetworkString(int base, int offset, int length) {
            // Output length is length plus 6 and the first character is base times 3 plus 38; each
            // later character subtracts the next table entry.
            int current = base * 3 + 38;
            byte[] bytes = networkStrings;
            int strLen = length + 6;
            int position = 69 - offset;
            int index = 0;
            byte[] result = new byte[strLen];
            int last = strLen - 1;
            if (bytes == null) {
                current += -position;
            }
            while (true) {
                result[index] = (byte) current;
                position++;
                if (index == last) {
                    return new String(result, 0);
                }
                index++;
                current += -bytes[position];
            }
        }

        /**
         * The target address depends on urlMode at construction time and ends with the current
         * detailLevel.
         */
        public NetworkRequestThread(String body)
        {
            requestBody = body;
            StringBuilder urlBuilder = new StringBuilder();

            String base;
            if (owner.urlMode == 0) {
                base = decodeNetworkString(22, networkStrings[0], networkStrings[0] & 0x5e).intern();
            } else {
                int shifted = networkKey - 5;
                base = decodeNetworkString(22, shifted, shifted - 5).intern();
            }
            requestUrl = urlBuilder.append(base).append(decodeNetworkString(networkStrings[10], networkStrings[25], networkStrings[10]).intern()).append(owner.detailLevel).toString();
        }

        /**
         * Returns null when the charset is not supported; lastRequestTime is updated before
         * decoding, so even an undecodable reply counts as a recent request for timeoutRunnable.
         */
        private String decodeResponse(byte[] data, String charsetName)
        {
            owner.lastRequestTime = System.currentTimeMillis();
            StringBuffer sb = new StringBuffer();
            try {
                sb.append(new String(data, charsetName));
            } catch (Exception e) {
                return null;
            }
            return sb.toString();
        }

        @Override
        public final void run()
        {
            // Message 8 with arg1 0 carries the reply text in obj; arg1 1 means failure.
            Message msg = new Message();
            msg.what = 8;

            try {
                // The body is deflated before sending and the reply inflated after; a reply that
                // cannot be decoded gives arg1 1 without a retry.
                byte data1[] = DataCodec.deflate(requestBody.getBytes());
                owner.requesting = true;
                EncodedString packet = LocationRequester.send(requestUrl, decodeNetworkString(networkStrings[18], networkStrings[10], networkStrings[49]).intern(), data1);
                owner.requesting = false;
                byte data2[] = DataCodec.inflate(packet.data);
                response = decodeResponse(data2, packet.charsetName);

                if (response != null) {
                    msg.arg1 = 0;
                    msg.obj = response;
                } else {
                    msg.arg1 = 1;
                }
            } catch (Exception e) {
                // Only an exception triggers retries: up to three more attempts, each after a 1000
                // ms sleep, stopping at the first decoded reply.
                for (int attempt = 1; attempt <= 3; attempt++) {
                    try {
                        sleep(1000L);
                        byte data3[] = DataCodec.deflate(requestBody.getBytes());
                        owner.requesting = true;
                        EncodedString retryPacket = LocationRequester.send(requestUrl, decodeNetworkString(networkStrings[18], networkStrings[10], networkStrings[49]).intern(), data3);
                        owner.requesting = false;
                        byte data4[] = DataCodec.inflate(retryPacket.data);
                        response = decodeResponse(data4, retryPacket.charsetName);

                        if (response != null) {
                            msg.arg1 = 0;
                            msg.obj = response;
                            break;
                        }
                        msg.arg1 = 1;
                    } catch (Exception e2) {}
                }
                // Cleared here as well, because an exception inside send skips the reset on the
                // retry path.
                owner.requesting = false;
                if (response == null)
                    msg.arg1 = 1;
            }

            owner.handler.sendMessage(msg);
        }
    }

    /**
     * Runs on the main looper, so every case below reads and writes the provider's fields on the
     * main thread, one message at a time.
     */
    final class ResultHandler extends Handler
    {
        private ContextProvider owner = ContextProvider.this;

        public ResultHandler()
        {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                default:
                    return;

                case 1:
                {
                    // A null fix is ignored and leaves the previous fix in place.
                    WifiScanner.GpsFix fix = (WifiScanner.GpsFix)msg.obj;
                    if (fix == null)
                        return;
                    gpsFix = fix;

                    if (sourceType != 1 || gpsFix == null || !gpsFix.hasFix())
                        return;

                    // detailLevel 0 reports the fix directly; detailLevel 1 sends it to
                    // offlineLocator, whose answer arrives through onLocation as message 6.
                    if (detailLevel == 0)
                        reportLocation(false);
                    else if (detailLevel == 1 && offlineLocator != null) {
                        offlineLocator.requestLocation(gpsFix.getLocation().getLatitude(), gpsFix.getLocation().getLongitude(), owner);
                    }
                    return;
                }

                case 2:
                    // The cell info is stored even when null; a request then goes out without cell
                    // data.
                    cellInfo = (CellScanner.CellInfo2)msg.obj;
                    if (sensorScanner != null && sensorScanner.isRunning() && sensorScanner.canScan()) {
                        sensorScanner.scan(0L);
                        return;
                    }

                    // An invalid cell uses up retryCount, but the request is still started.
                    if (retryCount > 0 && cellInfo != null && !StringUtil.isValidCell(cellInfo.radioType, cellInfo.mcc, cellInfo.mnc, cellInfo.lac, cellInfo.cellId))
                        retryCount--;

                    startRequestThread();
                    return;

                case 3:
                {
                    SensorScanner.SensorInfo info = (SensorScanner.SensorInfo)msg.obj;
                    if (info == null)
                        return;
                    sensorInfo = info;
                    startRequestThread();
                    return;
                }

                case 4:
                    {
                        // Status 0 drops the current fix, so later messages treat GPS as
                        // unavailable; 0 maps to gpsStatus 1 and any other value to 2.
                        int status = msg.arg1;
                        if (status == 0)
                            gpsFix = null;

                        gpsStatus = status == 0 ? 1 : 2;
                        if (listener != null)
                            listener.setStatus(gpsStatus);
                    }
                    return;

                case 5:
                {
                    // Example: arg1 3 gives 4, which enables sensor info in requests; any other
                    // value gives 3.
                    networkState = msg.arg1 == 3 ? 4 : 3;
                    if (listener != null)
                        listener.setStatus(networkState);
                    return;
                }

                case 6:
                {
                    // Example: latitude 400 is out of range, so the GPS fix is reported if
                    // present, otherwise reportFailure sets errorCode 1.
                    Location loc = (Location)msg.obj;
                    // Out-of-range coordinates fall back to the GPS fix or report a failure.
                    if (loc == null || loc.getLatitude() > 359.0 || loc.getLongitude() > 359.0)
                    {
                        if (gpsFix != null && gpsFix.hasFix())
                            reportLocation(true);
                        else
                            reportFailure();
                        return;
                    }

                    // GPS-derived values are copied only when a fix is held; otherwise those
                    // fields keep their defaults.
                    result = new LocationRecord();
                    result.kind = 0;
                    result.count = 0;
                    result.latitude = StringUtil.round(loc.getLatitude(), 6);
                    result.longitude = StringUtil.round(loc.getLongitude(), 6);

                    if (gpsFix != null && gpsFix.hasFix()) {
                        result.speed = StringUtil.round(gpsFix.getLocation().getAccuracy(), 1);
                        result.accuracy = StringUtil.round(gpsFix.getLocation().getAltitude(), 1);
                        result.bearing = StringUtil.round(gpsFix.getLocation().getSpeed(), 1);
                        result.altitude = StringUtil.round(gpsFix.getLocation().getBearing(), 1);
                        result.type = 0;
                    }

                    result.flagged = true;
                    // Carries over the details of the last network result when it matches the service type.
                    if (serviceType != 0 && lastResult != null && errorCode == 0) {
                        // With serviceType 4 and lastResult.kind 4, this block copies the address
                        // fields (kind 3) and the next block copies the neighbours and raises kind
                        // to 4 if entries exist.
                        if ((serviceType == 3 || serviceType == 4) && serviceType == lastResult.kind) {
                            result.provider = lastResult.provider;
                            result.name = lastResult.name;
                            result.address = lastResult.address;
                            result.city = lastResult.city;
                            result.district = lastResult.district;
                            result.street = lastResult.street;
                            result.number = lastResult.number;
                            result.extra = lastResult.extra;
                            result.kind = 3;
                        }

                        if (serviceType == 4) {
                            if (serviceType == lastResult.kind) {
                                if (lastResult.entries != null) {
                                    // Each NeighborCell is copied through its constructor, so the
                                    // new record does not share list or entry objects with
                                    // lastResult.
                                    result.entries = new ArrayList<>();
                                    for (NeighborCell cell : lastResult.entries) {
                                        result.entries.add(new NeighborCell(cell));
                                    }
                                    result.kind = 4;
                                }
                            }
                        }

                        if (serviceType == 7) {
                            if (serviceType == lastResult.kind) {
                                result.kind = 7;
                                result.variant = lastResult.variant;
                                result.provider = lastResult.provider;

                                if (lastResult.variant == 0)
                                {
                                    result.name = lastResult.name;
                                    result.address = lastResult.address;
                                    result.city = lastResult.city;
                                    result.district = lastResult.district;
                                    result.street = lastResult.street;
                                    result.number = lastResult.number;
                                    result.extra = lastResult.extra;
                                }
                                else
                                {
                                    result.altName = lastResult.altName;
                                    result.altAddress = lastResult.altAddress;
                                    result.altCity = lastResult.altCity;
                                    result.altDistrict = lastResult.altDistrict;
                                    result.altStreet = lastResult.altStreet;
                                    result.altNumber = lastResult.altNumber;
                                }
                            }
                        }
                    }

                    // Reported only after a network result or error exists, with count set to the
                    // error code; example: after a parse failure count becomes 2.
                    if (errorCode != 0 || lastResult != null)
                    {
                        if (errorCode != 0) {
                            result.count = errorCode;
                        }

                        if (System.currentTimeMillis() - lastReportTime >= minIntervalMs)
                        {
                            if (listener != null) {
                                if (sourceType == 1)
                                {
                                    listener.attach(result);
                                    lastReportTime = System.currentTimeMillis();
                                }
                            }
                        }
                    }
                    return;
                }

                case 8:
                {
                    // On failure the error is reported only when no GPS fix is held, so a working
                    // fix is not overwritten by a network error.
                    if (msg.arg1 == 0) {
                        parseResponse((String)msg.obj);
                        return;
                    }
                    if (gpsFix == null || !gpsFix.hasFix())
                        reportFailure();
                    return;
                }

                case 16:
                    {
                        if (msg.obj == null)
                            return;

                        String reqParams = (String)msg.obj;

                        // A rejected request first uses up retryCount; after that, write mode gets
                        // null with -1 and attach mode gets an error record with errorCode 3.
                        if (!StringUtil.isValidRequest(reqParams))
                        {
                            if (owner.retryCount > 0)
                                retryCount--;
                            else
                            {
                                if (owner.sourceType == 0 && owner.listener != null) {
                                    owner.listener.write(null, -1);
                                }
                                else
                                {
                                    if (owner.sourceType == 1 && owner.listener != null) {
                                        result = new LocationRecord();
                                        errorCode = 3;
                                        result.count = 3;
                                        result.kind = -1;
                                        listener.attach(result);
                                    }
                                }
                            }
                        }
                        else
                        {
                            // In write mode the request bytes go to the listener, and no network
                            // call or cache lookup happens.
                            if (owner.sourceType == 0 && owner.listener != null) {
                                byte bytes[];
                                try {
                                    bytes = reqParams.getBytes();
                                } catch (Exception e) {
                                    bytes = null;
                                }
                                owner.listener.write(bytes, 0);
                            }
                            else {
                                String cachedResponse = null;
                                if (owner.cache == null)
                                    cachedResponse = null;
                                else {
                                    // Cache entries are keyed by mcc, mnc, lac, cellId and the
                                    // sensor key, so both cell and sensor info are needed for a
                                    // lookup.
                                    if (owner.cellInfo != null) {
                                        if (owner.sensorInfo != null)
                                            cachedResponse = owner.cache.getCached(owner.cellInfo.mcc, owner.cellInfo.mnc, owner.cellInfo.lac, owner.cellInfo.cellId, owner.sensorInfo.getKey());
                                    }
                                }

                                if (cachedResponse != null)
                                    parseResponse(cachedResponse);
                                else {
                                    if (owner.cache != null) {
                                        if (owner.cellInfo != null) {
                                            if (owner.sensorInfo != null) {
                                                // On a miss the cache is told the current key before
                                                // the network request starts.
                                                owner.cache.update(owner.cellInfo.mcc, owner.cellInfo.mnc, owner.cellInfo.lac, owner.cellInfo.cellId, owner.sensorInfo.getKey());
                                            }
                                        }
                                    }

                                    // While a send is in progress the new request is dropped;
                                    // otherwise any earlier thread is interrupted and replaced.
                                    if (!owner.requesting) {
                                        if (owner.responseThread != null) {
                                            owner.responseThread.interrupt();
                                        }
                                        owner.responseThread = null;
                                        owner.responseThread = owner.new NetworkRequestThread(reqParams);
                                        owner.responseThread.start();
                                    }
                                }
                            }
                        }

                        // Cleared on every path, so startRequestThread can build the next request.
                        owner.requestThread = null;
                        return;
                    }

                case 256:
                    {
                        // Only errorCode 1, set by reportFailure, triggers a rebuild; parse and
                        // request errors are not retried here.
                        if (errorCode == 1) {
                            startRequestThread();
                        }
                        return;
                    }
            }
        }
    }
}
