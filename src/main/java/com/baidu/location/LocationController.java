/*
 * Singleton that decides, for each client location message, whether to answer from a satellite
 * fix, reuse the last network result, or send a new network request through the inherited request
 * task. dispatchMessage routes by client mode. scheduleRequest either calls doRequest at once or
 * defers it by 2000 ms while a scan can start. doRequest compares the current Wi-Fi and cell
 * snapshots with those from the last sent request and reuses lastLocation when nothing changed.
 * Replies return through onLocationResult or onLocationFailed; these dispatch to clients, update
 * lastLocation, candidateLocation and the cached address, and call finishRequest to clear
 * isRequesting.
 */
package com.baidu.location;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

class LocationController extends BaseLocationClient implements LocationService, Lifecycle {

    private static final byte[] encryptedStrings;

    static {
        encryptedStrings = new byte[]{127, 124, 74, -87, -1, 19, -17, -2, 84, -78, 9, -15, -3, 8, -3, 7, 75, -76, -3, 12, 2, -19, 11, -5, 7, 71, -14, 0, 0, 0, 10, 5, 66, -24, 24, 17, 1, 78, -78, 9, -15, -3, 8, -3, 7, 75, -83, -2, 18, 0, -2, -14, 0, 12, -1, -10, 83, -84, -5, 9, 11, 69, -5, -63, 68, -73, -10, 83, -73, -3, 0, 7, -2, 6, -11, 1, -8, 5, -17, 22, -13, -3, 12, 2, -19, 11, -6, 1, 15, -20, 14, -13, -4, 13, 6, -2, 1, 78, -82, 13, -12, -4, 16, -14, -1, 84, -76, -3, 12, 2, -19, 11, -6, 1, 78, -14, 0, 0, 8, -14, -9, -11, 0};
    }

    private static int decryptKey;

    static {
        decryptKey = 33;
    }

    /**
     * Created lazily by getInstance.
     */
    private static LocationController instance = null;
    /**
     * A single task object that is reused for every network request.
     */
    public LocationHttpRequest requestTask = null;
    /**
     * msg.arg1 of the latest client message; any nonzero value stops doRequest from reusing
     * lastLocation.
     */
    private int resultType;
    /**
     * Set when a delayed request is posted. Whichever of DelayedRequestTask or resumeDeferred runs
     * first clears it, so only one of them calls doRequest.
     */
    private boolean deferred;
    /**
     * Coordinates of the last result that carried an address; fixes within 100 m of this point
     * reuse lastAddress.
     */
    private double lastLatitude;
    private double lastLongitude;
    /**
     * Set when a location is 100 m or more from the address point. It forces doRequest to send a
     * new request and is cleared by finishRequest.
     */
    private boolean movedFar;
    /**
     * Result of the Wi-Fi comparison in the latest doRequest; it starts true so that a failure
     * before any comparison falls back to the cache-built location.
     */
    private boolean wifiChanged = true;
    private ScanListenerStub filter = null;
    /**
     * Built from the last response and appended once to the next request string, then cleared.
     */
    private String pendingSuffix = null;
    private BDLocation lastLocation = null;
    /**
     * A newer network result held back during the 30 s window; doRequest promotes it to
     * lastLocation once 30 s have passed since lastNetworkTime.
     */
    private BDLocation candidateLocation = null;
    private CellInfoHolder.CellInfo2 lastCellInfo = null;
    private CellManager.CellInfo2 lastWifiInfo = null;
    /**
     * While true, scheduleRequest skips the 2000 ms deferral; it is cleared by the first doRequest
     * that sends a request and set again by allowRequest.
     */
    private boolean firstRequest = true;
    /**
     * Guards against overlapping requests; set in doRequest and cleared in finishRequest and
     * resetRequest.
     */
    private volatile boolean isRequesting = false;
    /**
     * Requests within 1000 ms of this time reuse lastLocation without comparing scans.
     */
    private long lastRequestTime = 0L;
    private long lastNetworkTime = 0L;
    final int requestDelay = 2000;
    final int minDelay = 1000;
    /**
     * Declares a handler separate from BaseLocationClient.handler: delayed tasks are posted to
     * this one, while the request task posts its results to the inherited one.
     */
    final Handler handler = new MessageHandler();
    private BDLocation.Address lastAddress = null;

    // Decodes a string from the obfuscated byte table.
    private static String decrypt(int offset, int length, int seed) {
        // The result is 26 - length bytes long. The first byte is 119 - seed, and each later byte
        // is the previous value minus table[position], reading forward from 121 - offset.
        int index = 0;
        int value = 119 - seed;
        int size = 26 - length;
        byte[] table = encryptedStrings;
        int position = 121 - offset;
        byte[] result = new byte[size];
        int last = size - 1;
        if (table == null) {
            value += -last;
            position++;
        }
        while (true) {
            result[index] = (byte) value;
            if (index++ == last) {
                return new String(result, 0).intern();
            }
            value += -table[position];
            position++;
        }
    }

    private LocationController() {
        filter = new ScanListenerStub();
        requestTask = new LocationHttpRequest();
    }

    private boolean hasCellChanged(CellInfoHolder.CellInfo2 lastCell) {
        // Also refreshes the inherited cellInfo field, which buildRequest then reuses if it is
        // fresh. The same reference means no change, a null on one side means a change, and
        // otherwise isSimilarTo decides.
        cellInfo = CellInfoHolder.getInstance().getRecentScan();
        if (lastCell == cellInfo) {
            return false;
        } else if (cellInfo == null || lastCell == null) {
            return true;
        } else {
            return !lastCell.isSimilarTo(cellInfo);
        }
    }

    private boolean hasScanChanged() {
        // Refreshes cellInfo and reports a change when the filter does not match the new scan.
        cellInfo = CellInfoHolder.getInstance().getRecentScan();
        return !filter.matches(cellInfo);
    }

    public BDLocation.Address getCachedAddress(BDLocation loc) {
        // Acts only in one address mode. Within 100 m of the last address point it returns
        // lastAddress, which may be null. Farther away, for example at 150 m, it sets movedFar,
        // schedules a request and returns null.
        if (LocationUtil.addressMode.equals(decrypt(encryptedStrings[27], encryptedStrings[27] | 0x17, encryptedStrings[79]))) {
            float[] results = new float[2];
            Location.distanceBetween(lastLatitude, lastLongitude, loc.getLatitude(), loc.getLongitude(), results);
            if (results[0] < 100.0F) {
                if (lastAddress != null) {
                    return lastAddress;
                }
            } else {
                movedFar = true;
                scheduleRequest();
            }
        }
        return null;
    }

    private void finishRequest() {
        // Always called at the end of a handled request; stopLocating triggers an upload only when
        // lastLocation is set.
        isRequesting = false;
        movedFar = false;
        stopLocating();
    }

    public static LocationController getInstance() {
        if (instance == null) {
            instance = new LocationController();
        }
        return instance;
    }

    private boolean hasWifiChanged(CellManager.CellInfo2 lastInfo) {
        // Refreshes the inherited wifiInfo field; the comparison works like hasCellChanged but
        // uses matchesCell.
        wifiInfo = CellManager.getInstance().getLocation();
        if (wifiInfo == lastInfo) {
            return false;
        }
        if (wifiInfo == null || lastInfo == null) {
            return true;
        }
        return !lastInfo.matchesCell(wifiInfo);
    }

    private void doRequest() {
        if (isRequesting) {
            return;
        }
        // Calls within 1000 ms of the last sent request reuse lastLocation. For example, a request
        // sent at 10 000 ms and a call at 10 600 ms gives 600 < 1000, so lastLocation is
        // dispatched.
        if (System.currentTimeMillis() - lastRequestTime < 1000L && lastLocation != null) {
            LocationDispatcher.getInstance().dispatchLocation(lastLocation);
            finishRequest();
            return;
        }
        int n = -encryptedStrings[92];
        LocationUtil.logDebugTagged(decrypt(46, n, 17 | n), decrypt(decryptKey | 0x54, encryptedStrings[27], -encryptedStrings[92]));
        // Set before the scan comparisons, so a scheduleRequest arriving meanwhile does nothing.
        isRequesting = true;
        wifiChanged = hasWifiChanged(lastWifiInfo);
        // Reuse needs unchanged cell and Wi-Fi, a previous result, resultType 0 and no large move.
        // The Wi-Fi check runs first, and both checks refresh the snapshots that buildRequest
        // reads.
        if (!hasCellChanged(lastCellInfo) && !wifiChanged && lastLocation != null && resultType == 0 && !movedFar) {
            if (candidateLocation != null && System.currentTimeMillis() - lastNetworkTime > 30000L) {
                lastLocation = candidateLocation;
                candidateLocation = null;
            }
            LocationDispatcher.getInstance().dispatchLocation(lastLocation);
            finishRequest();
            return;
        }
        // A null result means no scan and no fix; clients then get lastLocation or a new location
        // with loc type 62.
        String locStr = buildRequest(null);
        if (locStr == null) {
            if (lastLocation != null) {
                LocationDispatcher.getInstance().dispatchLocation(lastLocation);
                finishRequest();
            } else {
                BDLocation loc = new BDLocation();
                loc.setLocType(62);
                LocationDispatcher.getInstance().dispatchLocation(loc);
                finishRequest();
            }
            return;
        }
        if (pendingSuffix != null) {
            locStr = new StringBuilder(locStr).append(pendingSuffix).toString();
            pendingSuffix = null;
        }
        // Starts the HTTP request; its reply arrives later as handler message 21 or 63.
        requestTask.setPendingInput(locStr);
        // Snapshots are updated only when a request is actually sent, so later comparisons are
        // against the last sent scans.
        lastWifiInfo = wifiInfo;
        lastCellInfo = cellInfo;
        // Operator kind 0 sends an immediate report; other kinds report only after a matching
        // reply in onLocationResult.
        if (lastWifiInfo != null && lastWifiInfo.getOperatorKind() == 0) {
            new LocationUploader(lastWifiInfo, lastCellInfo, true).sendReport();
        }
        if (firstRequest) {
            firstRequest = false;
        }
        lastRequestTime = System.currentTimeMillis();
    }

    private void stopLocating() {
        if (lastLocation != null) {
            ReportManager.getInstance().doUpload();
        }
    }

    private void dispatchMessage(Message msg) {
        int clientMode;

        int n = -encryptedStrings[92];
        LocationUtil.logDebugTagged(decrypt(46, n, 17 | n), decrypt(encryptedStrings[34] + 1, -encryptedStrings[12], encryptedStrings[13]));
        // Messages are ignored entirely while ModeManager reports blocking, and resultType is left
        // unchanged.
        if (ModeManager.getInstance().isBlocking()) {
            return;
        }
        clientMode = LocationDispatcher.getInstance().getClientMode(msg);
        // resultType is taken from arg1 before routing, so doRequest sees the mode of this
        // message.
        resultType = msg.arg1;
        // Mode 1 prefers a fix and falls back to the network. Mode 2 always uses the network. Mode
        // 3 answers only when a fix exists and otherwise does nothing. Any other mode throws
        // IllegalArgumentException.
        switch (clientMode) {
            case 0x1:
                handleFallback(msg);
                break;
            case 0x2:
                scheduleRequest();
                break;
            case 0x3:
                if (LocationFilter.getInstance().hasFix()) {
                    handleGpsFix(msg);
                    break;
                }
                break;
            default:
                n = -encryptedStrings[12];
                throw new IllegalArgumentException(String.format(decrypt(encryptedStrings[64], n, n), new Object[]{Integer.valueOf(clientMode)}));
        }
    }

    private void handleFallback(Message msg) {
        if (LocationFilter.getInstance().hasFix()) {
            handleGpsFix(msg);
        } else {
            scheduleRequest();
        }
    }

    private void handleGpsFix(Message msg) {
        float[] results = null;
        BDLocation location = null;

        String rawJson = LocationFilter.getInstance().getFixString();
        // The location is built from the fix JSON; when it is 100 m or more from the address
        // point, the fix is still sent and a network request is also scheduled to get a fresh
        // address.
        location = new BDLocation(rawJson);
        if (LocationUtil.addressMode.equals(decrypt(encryptedStrings[27], encryptedStrings[27] | 0x17, encryptedStrings[79]))) {
            results = new float[2];
            Location.distanceBetween(lastLatitude, lastLongitude, location.getLatitude(), location.getLongitude(), results);
            if (results[0] < 100.0F) {
                if (lastAddress != null) {
                    location.setAddressData(lastAddress);
                }
            } else {
                movedFar = true;
                scheduleRequest();
            }
        }
        // Sends to the client identified by msg, then clears the pending cell and stores the fix
        // JSON in the cache.
        LocationDispatcher.getInstance().sendLocationTo(location, msg);
        CellDataCache.getInstance().setPendingCell(null);
        CellDataCache.getInstance().updateCell(rawJson);
    }

    @Override
    void onLocationFailed() {
        // A fix takes priority, and lastLocation is kept in that case.
        if (LocationFilter.getInstance().hasFix()) {
            String rawJson = LocationFilter.getInstance().getFixString();
            BDLocation location = new BDLocation(rawJson);
            if (LocationUtil.addressMode.equals(decrypt(encryptedStrings[27], encryptedStrings[27] | 0x17, encryptedStrings[79]))) {
                float[] results = new float[2];
                Location.distanceBetween(lastLatitude, lastLongitude, location.getLatitude(), location.getLongitude(), results);
                if (results[0] < 100.0F && lastAddress != null) {
                    location.setAddressData(lastAddress);
                }
            }
            LocationDispatcher.getInstance().dispatchLocationWithType(location, 21);
            finishRequest();
            return;
        }
        // Without a fix, the cache-built location is used when Wi-Fi changed or there is no
        // previous result; otherwise lastLocation is sent again. Both are then dropped and the
        // filter reset, so the next doRequest sends a new request.
        if (wifiChanged || lastLocation == null) {
            LocationDispatcher.getInstance().dispatchLocationWithType(LocationCache.getInstance().buildLocation(false), 21);
        } else {
            LocationDispatcher.getInstance().dispatchLocationWithType(lastLocation, 21);
        }
        lastLocation = null;
        candidateLocation = null;
        filter.reset();
        finishRequest();
    }

    private void scheduleRequest() {
        // The first request runs at once. While a request is running, calls do nothing. When a
        // scan can start now, the request is deferred by 2000 ms so that it uses fresh scans.
        if (firstRequest) {
            doRequest();
        } else if (!isRequesting) {
            if (CellInfoHolder.getInstance().canScanNow()) {
                deferred = true;
                // Several calls may post several tasks, but each task checks deferred, so only the
                // first one to run calls doRequest.
                handler.postDelayed(new DelayedRequestTask(), 2000L);
            } else {
                doRequest();
            }
        }
    }

    public void resumeDeferred() {
        if (deferred) {
            // doRequest runs before deferred is cleared; a DelayedRequestTask that runs later
            // finds the flag false and skips.
            doRequest();
            deferred = false;
        }
    }

    void resetRequest() {
        isRequesting = false;
        clearLastLocation();
    }

    void clearLastLocation() {
        // Resetting the filter along with lastLocation keeps them in step.
        lastLocation = null;
        filter.reset();
    }

    public boolean isWifiChanged() {
        return wifiChanged;
    }

    void allowRequest() {
        // Makes the next scheduleRequest skip the deferral and lets doRequest run again even if a
        // request was marked as running.
        firstRequest = true;
        isRequesting = false;
    }

    @Override
    void onLocationResult(Message msg) {
        BDLocation location = null;
        boolean isDuplicate = false;

        int n = -encryptedStrings[92];
        LocationUtil.logDebugTagged(decrypt(46, n, 17 | n), decrypt(encryptedStrings[8] + 1, encryptedStrings[13], encryptedStrings[13]));
        BDLocation result = (BDLocation) msg.obj;
        // A copy of the reply is kept for the cache update at the end.
        location = new BDLocation(result);
        // Only replies that carry an address update the address cache point.
        if (result.hasAddr()) {
            lastAddress = result.getAddressData();
            lastLongitude = result.getLongitude();
            lastLatitude = result.getLatitude();
        }
        // When a fix exists, the fix is dispatched with the reused address; the network reply is
        // not stored in lastLocation.
        if (LocationFilter.getInstance().hasFix()) {
            String rawJson = LocationFilter.getInstance().getFixString();
            location = new BDLocation(rawJson);
            if (LocationUtil.addressMode.equals(decrypt(encryptedStrings[27], encryptedStrings[27] | 0x17, encryptedStrings[79]))) {
                float[] results = new float[2];
                Location.distanceBetween(lastLatitude, lastLongitude, location.getLatitude(), location.getLongitude(), results);
                if (results[0] < 100.0F && lastAddress != null) {
                    location.setAddressData(lastAddress);
                }
            }
            LocationDispatcher.getInstance().dispatchLocationWithType(location, 21);
            finishRequest();
        } else {
            // Replies of this network type are renamed, dispatched, and stored as lastLocation
            // with lastNetworkTime. The duplicate, suffix and cache steps below are skipped.
            if (result.getNetworkLocationType() != null && result.getNetworkLocationType().equals(decrypt(-encryptedStrings[12], -encryptedStrings[12] | 0x14, -encryptedStrings[92]))) {
                result.setNetworkLocationType(decrypt(86, encryptedStrings[34], encryptedStrings[27]));
                LocationDispatcher.getInstance().dispatchLocationWithType(result, 21);
                lastNetworkTime = System.currentTimeMillis();
                lastLocation = result;
            } else {
                if (result.getSourceType() == 0) {
                    LocationConfig.enableDebug = true;
                } else {
                    LocationConfig.enableDebug = false;
                }
                candidateLocation = null;
                // Operator kind other than 0, source type 2 and loc type 167 together trigger a
                // report for the last snapshots.
                if (lastWifiInfo != null && lastWifiInfo.getOperatorKind() != 0 && result.getSourceType() == 2 && result.getLocType() == 167) {
                    new LocationUploader(lastWifiInfo, lastCellInfo, true).sendReport();
                }
                // Marks a duplicate when a 161 reply of one network type arrives within 30 s of a
                // 161 lastLocation of the other type. Clients then get lastLocation again and the
                // reply waits in candidateLocation; for example, a reply 5 s after lastNetworkTime
                // is held back.
                if (result.getLocType() == 161 && decrypt(encryptedStrings[36], encryptedStrings[34], -encryptedStrings[89]).equals(result.getNetworkLocationType()) && lastLocation != null && lastLocation.getLocType() == 161 && decrypt(86, encryptedStrings[34], encryptedStrings[27]).equals(lastLocation.getNetworkLocationType()) && System.currentTimeMillis() - lastNetworkTime < 30000L) {
                    isDuplicate = true;
                    candidateLocation = result;
                }
                if (!LocationFilter.getInstance().hasFix()) {
                    if (isDuplicate) {
                        LocationDispatcher.getInstance().dispatchLocationWithType(lastLocation, 21);
                    } else {
                        LocationDispatcher.getInstance().dispatchLocationWithType(result, 21);
                        lastNetworkTime = System.currentTimeMillis();
                    }
                }
                // Success replaces lastLocation unless the reply was a duplicate. Failure drops it
                // and resets the filter, so the next doRequest sends a new request.
                if (LocationUtil.isLocationSuccess(result)) {
                    if (!isDuplicate) {
                        lastLocation = result;
                    }
                } else {
                    lastLocation = null;
                    filter.reset();
                }
                // Parses an integer between two markers in lastResponse; Integer.MIN_VALUE means
                // it was not found, so no suffix is queued.
                int equalPos = LocationUtil.parseIntBetween(lastResponse, decrypt(92, encryptedStrings[5], -encryptedStrings[92]), decrypt(92, encryptedStrings[34] + 1, encryptedStrings[8] + 1));
                if (equalPos == Integer.MIN_VALUE || lastCellInfo == null) {
                    pendingSuffix = null;
                } else {
                    pendingSuffix = lastCellInfo.buildMaskedString(equalPos);
                }
                // The cache gets the raw response, the snapshots sent with the request, and the
                // copy of the reply.
                LocationCache.getInstance().triggerUpdate(lastResponse, lastWifiInfo, lastCellInfo, location);
                finishRequest();
            }
        }
    }

    public void onMessage(Message msg) {
        // Entry point for client messages; all routing happens in dispatchMessage.
        dispatchMessage(msg);
    }

    public void setLastLocation(BDLocation loc) {
        // Clearing first also resets the filter before the given location is stored.
        clearLastLocation();
        lastLocation = loc;
    }

    class DelayedRequestTask implements Runnable {
        private DelayedRequestTask() {
        }

        @Override
        public void run() {
            // Skips when resumeDeferred or an earlier task already ran the request.
            if (deferred) {
                deferred = false;
                doRequest();
            }
        }
    }
}
