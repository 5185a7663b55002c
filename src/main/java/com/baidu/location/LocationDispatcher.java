/*
 * Keeps the remote clients that registered through a Message and sends location results and status
 * messages out to them. A client is identified by the replyTo Messenger of its registration.
 * registerClient, updateClientConfig, unregisterClient and clearClients change the list or its
 * options and then call refreshState. refreshState recomputes the shared GPS and notify flags over
 * all clients and pushes a status message to each one. Each client counts its failed deliveries,
 * and the dispatch methods drop any client whose count goes above four. getInstance creates the
 * single instance lazily and shares it.
 */
package com.baidu.location;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

class LocationDispatcher implements LocationSource, Lifecycle {
    /**
     * Signed deltas read by decode. Entries at fixed indexes are also passed as decode arguments
     * below, so changing one value can change several bundle keys and format texts at once.
     */
    private static final byte[] encodedBytes = {126, 4, 119, 53, -7, 5, -15, 33, -15, -9, -9, 6, -4, -25, 5, -12, -5, 9, -10, -11, 1, -19, 1, -4, 0, -21, -7, -11, 5, -3, -25, -11, -16, -7, 13, -19, 5, -8,
            -25, -2, -4, 11, 18, -43, 2, -15, -13, 2, -9, -6, -20, 24, -43, 3, 5, 5, -10, 2, 16, -44, -5, -8, 3, -12, -9, 3, -17, -11, -80, -5, 0, 38, 18, -15, -9, -59, -28, 81, -69, 69, -80, -8, -3,
            5, 33, 10, -4, -19, 21, -35, 9, -19, -18, -6, -9, 24, -43, 3, 5
    };
    private static int decodeOffset = 60;
    private static LocationDispatcher instance = null;
    /**
     * Holds Client objects in registration order. addClient rejects a second Client for a
     * Messenger that is already present, so each Messenger appears at most once.
     */
    private ArrayList clients = null;
    /**
     * The GPS state last pushed to GpsManager. updateGpsState calls setGpsEnabled only when the
     * recomputed value differs from this.
     */
    private boolean gpsEnabled = false;
    private boolean running = false;

    /**
     * Output is 22-length bytes. The first byte is offset+38. Each later byte subtracts the next
     * table byte, starting at index 92-index, and then 6 from the previous key. The result is
     * interned, so equal texts share one String.
     */
    private static String decode(int index, int offset, int length) {
        // 简单的字符解码算法
        byte[] buf = new byte[22 - length];
        int i = 0;
        byte[] data = encodedBytes;
        int pos = 91 - index;
        int key = offset + 38;
        int len = buf.length;
        if(data == null) {
            key = pos + -key - 6;
        }
        while(true) {
            pos++;
            buf[i] = (byte)key;
            i++;
            if(i == len) {
                break;
            }
            key = key + -data[pos] - 6;
        }
        return new String(buf, 0).intern();
    }

    private LocationDispatcher() {
        clients = new ArrayList();
    }

    /**
     * Linear search by Messenger equality. It returns null for an unknown or null messenger, so
     * every caller must check the result before using the client.
     */
    private Client findClient(Messenger messenger) {
        if(clients == null) {
            return null;
        }
        Iterator it = clients.iterator();
        while(it.hasNext()) {
            Client c = (Client) it.next();
            if(c.messenger.equals(messenger)) {
                return c;
            }
        }
        return null;
    }

    /**
     * A duplicate registration is answered with message 14, and the new Client is discarded, so
     * the existing client keeps its options. The discarded Client has still run its constructor,
     * which already updated DeviceInfo and LocationUtils and may have started the orientation
     * sensor. A new client is appended and acknowledged with 13.
     */
    private void addClient(Client client) {
        if(client == null) {
            return;
        }
        Client existing = findClient(client.messenger);
        if(existing != null) {
            client.sendMessage(14);
            return;
        }
        clients.add(client);
        client.sendMessage(13);
    }

    /**
     * The flags are recomputed before the status messages go out, so every client is notified
     * against the current set of options.
     */
    private void refreshState() {
        updateGpsState();
        notifyClients();
    }

    /**
     * GPS is wanted if any client sets openGps, and the notify flag is the OR of locationNotify
     * over all clients. With an empty list both become false, so removing the last client turns
     * GPS off. LocationUtils.locationNotify is written on every call, but GpsManager is called
     * only on a change.
     */
    private void updateGpsState() {
        boolean gpsFlag = false;
        boolean clcFlag = false;
        Iterator it = clients.iterator();
        while(it.hasNext()) {
            Client c = (Client) it.next();
            if(c.option.openGps) {
                gpsFlag = true;
            }
            if(c.option.locationNotify) {
                clcFlag = true;
            }
        }
        LocationUtils.locationNotify = clcFlag;
        if(gpsEnabled != gpsFlag) {
            gpsEnabled = gpsFlag;
            GpsManager.getInstance().setGpsEnabled(gpsEnabled);
        }
    }

    public static LocationDispatcher getInstance() {
        if(instance == null) {
            instance = new LocationDispatcher();
        }
        return instance;
    }

    /**
     * Builds a location from the cell string and attaches the controller's cached address when
     * there is one. It records the cell id in CellDataCache before the loop, because
     * sendLocationIfEnabled reads it back. The location is offered to every client, but only
     * clients that pass the checks in sendLocationIfEnabled receive it.
     */
    public void onLocationReceived(String cellId) {
        BDLocation loc = new BDLocation(cellId);
        LocationController locCtrl = LocationController.getInstance();
        BDLocation.Address addr = locCtrl.getCachedAddress(loc);
        if(addr != null) {
            loc.setAddress(addr);
        }
        CellDataCache.getInstance().cellId = cellId;
        Iterator it = clients.iterator();
        while(it.hasNext()) {
            Client client = (Client) it.next();
            client.sendLocationIfEnabled(loc);
        }
    }

    /**
     * An unknown sender is simply not removed. The sensor is stopped and the cache cleaner is told
     * in either case, and then the flags are recomputed from the clients that remain.
     */
    public void unregisterClient(Message msg) {
        Client client = findClient(msg.replyTo);
        if(client != null) {
            clients.remove(client);
        }
        OrientationSensor.getInstance().stop();
        CacheCleaner.getInstance().onClientRemoved();
        refreshState();
    }

    /**
     * Sends to every client first and then removes, in a second pass, each client whose failure
     * count is above 4 (that is, 5 or more). Calling clients.remove inside the first loop would
     * make the iterator throw ConcurrentModificationException.
     */
    public void dispatchLocation(BDLocation loc) {
        ArrayList toRemove = new ArrayList();
        Iterator it = clients.iterator();
        while(it.hasNext()) {
            Client client = (Client) it.next();
            client.sendLocation(loc);
            if(client.errorCount > 4) {
                toRemove.add(client);
            }
        }
        if(toRemove != null && toRemove.size() > 0) {
            it = toRemove.iterator();
            while(it.hasNext()) {
                Client client = (Client) it.next();
                clients.remove(client);
            }
        }
    }

    /**
     * Returns mode 1 when the message, its replyTo, the matching client or that client's option is
     * missing. Otherwise it returns the client's clientMode.
     */
    public int getClientMode(Message msg) {
        if(msg == null) {
            return 1;
        }
        if(msg.replyTo == null) {
            return 1;
        }
        Client client = findClient(msg.replyTo);
        if(client == null) {
            return 1;
        }
        if(client.option == null) {
            return 1;
        }
        return client.option.clientMode;
    }

    /**
     * Reads three values from the bundle. Each one falls back to the client's current value when
     * its key is absent, so a partial bundle changes only what it carries. The method sets
     * paramsSet and returns text formatted from floatParam and then intParam, with a suffix when
     * extraParam is true. It returns null for an unregistered sender.
     */
    public String updateClientOptions(Message msg) {
        if(msg == null) {
            return null;
        }
        if(msg.replyTo == null) {
            return null;
        }
        Client client = findClient(msg.replyTo);
        if(client == null) {
            return null;
        }
        client.option.intParam = msg.getData().getInt(decode(46, 72, -encodedBytes[21]), client.option.intParam);
        int keyIndex = decodeOffset + 1;
        int keyOffset = keyIndex + 1;
        client.option.floatParam = msg.getData().getFloat(decode(keyIndex, keyOffset, keyOffset & 0xf), client.option.floatParam);
        int b = encodedBytes[3] + 1;
        client.option.extraParam = msg.getData().getBoolean(decode(b, b | 9, encodedBytes[34]), client.option.extraParam);
        client.option.paramsSet = true;
        // A fixed locale keeps the number formatting independent of the device's default locale.
        String result = String.format(Locale.CHINA, decode(encodedBytes[51], encodedBytes[24], encodedBytes[85]), new Object[] {
                client.option.floatParam, client.option.intParam
        });
        if(client.option.extraParam) {
            result += decode(encodedBytes[34], 86, -encodedBytes[50]);
        }
        return result;
    }

    /**
     * Uses the same two-pass removal as dispatchLocation, but with a message type the caller
     * chooses.
     */
    public void dispatchLocationWithType(BDLocation loc, int type) {
        ArrayList toRemove = new ArrayList();
        Iterator it = clients.iterator();
        while(it.hasNext()) {
            Client client = (Client) it.next();
            client.sendLocationWithType(loc, type);
            if(client.errorCount > 4) {
                toRemove.add(client);
            }
        }
        if(toRemove != null && toRemove.size() > 0) {
            it = toRemove.iterator();
            while(it.hasNext()) {
                Client client = (Client) it.next();
                clients.remove(client);
            }
        }
    }

    /**
     * Delivers to the sender only. Removing the client directly is fine here because the list is
     * not being iterated.
     */
    public void sendLocationTo(BDLocation loc, Message msg) {
        if(loc == null || msg == null) {
            return;
        }
        Client client = findClient(msg.replyTo);
        if(client != null) {
            client.sendLocation(loc);
            if(client.errorCount > 4) {
                clients.remove(client);
            }
        }
    }

    /**
     * Every option read here falls back to its current value when the key is absent. The method
     * returns true only when the interval rises from below 1000 ms to 1000 or more. For example,
     * 500 to 3000 gives true, while 3000 to 5000 or 3000 to 500 gives false.
     */
    public boolean updateClientConfig(Message msg) {
        Client client = findClient(msg.replyTo);
        if(client == null) {
            return false;
        }
        boolean needRestart = false;
        int oldInterval = client.option.interval;
        client.option.interval = msg.getData().getInt(decode(-encodedBytes[4], 77, encodedBytes[34] + 1), client.option.interval);
        // An interval below 1000 ms stops the orientation sensor and tells both the cache cleaner
        // and the GPS manager. Any other value only tells the cache cleaner that the interval is
        // long.
        if(client.option.interval < 1000) {
            CacheCleaner.getInstance().onShortInterval();
            OrientationSensor.getInstance().stop();
            GpsManager.getInstance().onShortInterval();
        } else {
            CacheCleaner.getInstance().onLongInterval();
        }
        // When the interval rises to 1000 or more, the sensor is started again if the client
        // enabled it, because an earlier short interval may have stopped it.
        if(client.option.interval > 999 && oldInterval < 1000) {
            needRestart = true;
            if(client.option.sensorEnabled) {
                OrientationSensor.getInstance().setReady(client.option.sensorEnabled);
                OrientationSensor.getInstance().start();
            }
        }

        client.option.openGps = msg.getData().getBoolean(decode(88, 73, -encodedBytes[6]), client.option.openGps);
        byte b2 = encodedBytes[24];
        String coordType = msg.getData().getString(decode(b2, b2 | 0x3d, encodedBytes[34] + 1));
        // A missing or empty string keeps the previous coordinate type. The address type below
        // follows the same rule.
        if(coordType != null && !coordType.equals("")) {
            client.option.coordType = coordType;
        }
        int b3 = -encodedBytes[59];
        int b4 = -encodedBytes[75];
        String addrType = msg.getData().getString(decode(b3, b4, b4 >>> 2));
        if(addrType != null && !addrType.equals("")) {
            client.option.addrType = addrType;
        }
        // This comparison handles null: the controller's last location is cleared whenever the
        // shared address type differs from this client's, including when one is null and the other
        // is not.
        if(LocationUtils.addrType == null ? client.option.addrType != null : !LocationUtils.addrType.equals(client.option.addrType)) {
            LocationController locCtrl = LocationController.getInstance();
            locCtrl.clearLastLocation();
        }
        // The shared address type always ends up as that of the client configured most recently.
        LocationUtils.addrType = client.option.addrType;

        client.option.configInt = msg.getData().getInt(decode(encodedBytes[71] - 1, 78, -encodedBytes[6]), client.option.configInt);
        client.option.locationNotify = msg.getData().getBoolean(decode(encodedBytes[77] + 1, encodedBytes[79] + 1, encodedBytes[24]), client.option.locationNotify);
        client.option.clientMode = msg.getData().getInt(decode(31, 74, encodedBytes[34] + 1), client.option.clientMode);
        // Called last, so the GPS and notify flags take in the new openGps and locationNotify
        // values.
        refreshState();
        return needRestart;
    }

    public void notifyClientsStopped() {
        Iterator it = clients.iterator();
        while(it.hasNext()) {
            Client client = (Client) it.next();
            client.sendCancel();
        }
    }

    public boolean isGpsEnabled() {
        return gpsEnabled;
    }

    public void notifyClients() {
        Iterator it = clients.iterator();
        while(it.hasNext()) {
            Client client = (Client) it.next();
            client.notifyStatus();
        }
    }

    /**
     * A message without replyTo is ignored, because the Messenger is what identifies the client.
     */
    public void registerClient(Message msg) {
        if(msg == null) {
            return;
        }
        if(msg.replyTo == null) {
            return;
        }
        Client client = new Client(msg);
        addClient(client);
        refreshState();
    }

    /**
     * Clearing the list and then refreshing turns GPS off and clears the shared notify flag.
     */
    public void clearClients() {
        clients.clear();
        refreshState();
    }

    /**
     * With no clients, the text is built from DeviceInfo. Otherwise only the first client counts.
     * Returns null when that client has neither a name nor a key.
     */
    public String getClientsInfo() {
        StringBuffer sb = new StringBuffer(256);
        if(clients.isEmpty()) {
            // With no clients, the text is made from two decoded pieces, DeviceInfo.authKey and
            // DeviceInfo.packageName.
            return decode(-encodedBytes[15], encodedBytes[24], encodedBytes[58]) + DeviceInfo.authKey + decode(decodeOffset + 1, -encodedBytes[50], encodedBytes[88]) + DeviceInfo.packageName;
        }
        Client client = (Client) clients.get(0);
        if(client.option.productName != null) {
            sb.append(client.option.productName);
        }
        // The key is placed between two decoded pieces, so a client with a key but no product name
        // still yields non-empty text.
        if(client.clientKey != null) {
            sb.append(decode(decodeOffset + 1, -encodedBytes[50], encodedBytes[88]));
            sb.append(client.clientKey);
            sb.append(decode(31, 86, encodedBytes[88]));
        }
        String result = sb.toString();
        if(result != null && !result.equals("")) {
            return decode(-encodedBytes[15], encodedBytes[24], encodedBytes[58]) + result;
        }
        return null;
    }

    // Inner class
    class Client {
        /**
         * Deltas for this class's own decode. Several entries are reused as decode arguments, so
         * changing one affects several keys.
         */
        private static final byte[] encodedBytes = {126, -23, 52, -83, -2, 10, -10, 38, -10, -4, -4, 11, 1, -20, 10, -7, 0, 14, -5, -6, 6, -14, 6, 1, 5, -16, -2, -6, 10, 2, -20, 1, 13, 68, -73, -2, 1,
                -2, -13, 83, -66, -3, -1, -19, 2, 16, -3, -23, 88, -78, -3, 10, -2, 68, -69, -12, 9, -15, 82, -79, -2, -6, 83, -86, 1, 13, 68, -80, -2, 10, -10, 77, -88, 13, 2, -4, -4, -1, -15, 29, -38,
                8, 10, 10, -5, 7, 21, -39, 0, 0, -9, 4, -18, 21, -14, -4, 11, 1, -20, 10, -7, 0, 14, -21, 13, -14, -5, 12, 5, -3, 3, -8, 57, -3, 1, 13, 68, -73, -2, 1, -2, -13, 83, -66, -3, -1, -19,
                2, 16, -3, -23, 88, -78, -3, 10, -2, 68, -69, -12, 9, -15, 82, -79, -2, -6, 83, -86, 1, 13, 68, -80, -2, 10, -10, 77, -72, -10, -4, -4, 11, 15, -34, 1, -3, 8, -7, -4, 8, -12, -6, 8, -1,
                0, 31, -38, -10, 12, 1, -18, -3, 2, 10, 21, -20, -13, 7, 15, 1, -14, 26, -30, 14, -14, -13, -1, -4, 29, -38, 8, 10, 14, -3, -9, 28, -20, -13, 7
        };
        private static int decodeOffset = 61;
        /**
         * Read from the registration bundle and passed to DeviceInfo along with the product name.
         */
        public String clientKey = null;
        /**
         * Identity of the client and the channel for every message sent to it. findClient compares
         * it with equals.
         */
        public Messenger messenger = null;
        /**
         * Per-client settings. They are filled from the registration bundle and changed later by
         * updateClientConfig and updateClientOptions.
         */
        public LocationClientOption option = new LocationClientOption();
        /**
         * Number of DeadObjectException failures since the last successful send. The dispatcher
         * drops the client once this goes above 4.
         */
        public int errorCount = 0;

        /**
         * Output is lengthSeed+5 bytes. The first byte is keySeed+97. Each later byte subtracts
         * the next table byte, read from posSeed+4 onward, and 1 from the previous key.
         */
        private static String decode(int keySeed, int lengthSeed, int posSeed) {
            // 简单的字符解码算法
            byte[] buf = new byte[lengthSeed + 5];
            int i = 0;
            byte[] data = encodedBytes;
            int key = keySeed + 97;
            int pos = posSeed + 4;
            int len = buf.length;
            if(data == null) {
                key += -pos++ - 1;
            }
            while(true) {
                byte b = (byte)key;
                buf[i] = b;
                i++;
                if(i == len) {
                    break;
                }
                byte b2 = data[pos];
                pos++;
                key = key + -b2 - 1;
            }
            return new String(buf, 0).intern();
        }

        /**
         * Reads every registration option from the bundle, so a missing int or boolean key gives
         * Bundle's default of 0 or false. It also writes the product name and key into DeviceInfo
         * and the address type into LocationUtils, so each new registration overwrites those
         * shared values.
         */
        public Client(Message msg) {
            messenger = msg.replyTo;
            clientKey = msg.getData().getString(decode(encodedBytes[160], encodedBytes[110], 196));
            option.productName = msg.getData().getString(decode(encodedBytes[160], encodedBytes[110], encodedBytes[110] | 0xac));
            DeviceInfo.getInstance().setKeys(option.productName, clientKey);
            option.coordType = msg.getData().getString(decode(encodedBytes[29], encodedBytes[110], decodeOffset | 0x80));
            option.addrType = msg.getData().getString(decode(encodedBytes[16], encodedBytes[110], -encodedBytes[155]));
            LocationUtils.addrType = option.addrType;
            option.openGps = msg.getData().getBoolean(decode(encodedBytes[17], encodedBytes[29], encodedBytes[16]));
            option.interval = msg.getData().getInt(decode(-encodedBytes[92], encodedBytes[110], 182));
            option.configInt = msg.getData().getInt(decode(-encodedBytes[43], encodedBytes[29], -encodedBytes[59]));
            option.clientMode = msg.getData().getInt(decode(encodedBytes[160], encodedBytes[110], encodedBytes[110] | 0x9c));
            option.locationNotify = msg.getData().getBoolean(decode(encodedBytes[11], decodeOffset & 0x53, encodedBytes[20]));
            option.sensorEnabled = msg.getData().getBoolean(decode(encodedBytes[32], encodedBytes[24], 166));
            if(option.sensorEnabled) {
                OrientationSensor.getInstance().setReady(option.sensorEnabled);
                OrientationSensor.getInstance().start();
            }
            // The test is strictly greater than 1000, so an interval of exactly 1000 does not
            // notify the cache cleaner here, even though updateClientConfig treats 1000 as long.
            if(option.interval > 1000) {
                CacheCleaner.getInstance().onClientAdded();
            }
            // In high-accuracy mode, a warning is logged separately for Wi-Fi and for GPS when
            // either is not ready. Registration continues either way.
            if(option.getLocationMode() == LocationClientOption.LocationMode.Hight_Accuracy) {
                if(!WifiScanner.getInstance().isWifiReady()) {
                    byte b = encodedBytes[12];
                    int tagLength = b | 0x10;
                    String tag = decode(b, tagLength, tagLength | 0x44);
                    String msg2 = decode(-encodedBytes[13], decodeOffset & 0xeb, encodedBytes[203] - 1);
                    Log.w(tag, msg2);
                }
                if(!GpsManager.getInstance().isGpsAvailable()) {
                    byte b = encodedBytes[12];
                    int tagLength = b | 0x10;
                    String tag = decode(b, tagLength, tagLength | 0x44);
                    int msgKey = -encodedBytes[13];
                    int msgLength = msgKey << 1;
                    String msg2 = decode(msgKey, msgLength, msgLength | 0x46);
                    Log.w(tag, msg2);
                }
            }
        }

        /**
         * errorCount is reset after any call that does not throw, including when messenger is
         * null. Only DeadObjectException increments it, and any other exception leaves it
         * unchanged.
         */
        private void sendMessage(int what) {
            Message msg = Message.obtain(null, what);
            try {
                if(messenger != null) {
                    messenger.send(msg);
                }
                errorCount = 0;
            } catch (Exception e) {
                if(e instanceof DeadObjectException) {
                    errorCount++;
                }
            }
        }

        /**
         * Counts errors the same way as sendMessage. The location travels as a Parcelable under
         * the given key.
         */
        private void sendLocationMessage(int what, String key, BDLocation loc) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(key, loc);
            Message msg = Message.obtain(null, what);
            msg.setData(bundle);
            try {
                if(messenger != null) {
                    messenger.send(msg);
                }
                errorCount = 0;
            } catch (Exception e) {
                if(e instanceof DeadObjectException) {
                    errorCount++;
                }
            }
        }

        public void sendCancel() {
            sendMessage(23);
        }

        public void sendLocation(BDLocation loc) {
            sendLocationWithType(loc, 21);
        }

        /**
         * A new BDLocation is built from loc for each client, and internalSet and the coordinate
         * conversion below are applied to that object. For type 21 the client gets two messages:
         * 27 before conversion and 21 after it.
         */
        public void sendLocationWithType(BDLocation loc, int type) {
            BDLocation copy = new BDLocation(loc);
            copy.internalSet(0, DeviceInfo.getInstance().secureId);
            if(copy == null) {
                return;
            }
            if(type == 21) {
                sendLocationMessage(27, decode(encodedBytes[11], encodedBytes[12], 154), copy);
            }
            if(option.coordType != null) {
                byte b = encodedBytes[20];
                byte b2 = encodedBytes[16];
                String coordType = option.coordType;
                String expected = decode(b, b2, b2 | 0x6a);
                // Conversion runs only when the client's coordinate type differs from the decoded
                // value.
                if(!coordType.equals(expected)) {
                    double lon = copy.getLongitude();
                    double lat = copy.getLatitude();
                    // If either coordinate equals Double.MIN_VALUE, conversion is skipped and both
                    // values stay as received. Otherwise index 0 of the JNI result is used as the
                    // longitude and index 1 as the latitude.
                    if(lon != Double.MIN_VALUE && lat != Double.MIN_VALUE) {
                        double[] converted = Jni.convertCoordinate(lon, lat, option.coordType);
                        copy.setLongitude(converted[0]);
                        copy.setLatitude(converted[1]);
                    }
                }
            }
            sendLocationMessage(type, decode(encodedBytes[11], encodedBytes[12], 154), copy);
        }

        /**
         * Only clients with locationNotify set get a status message: 54 when
         * LocationUtils.statusFlag is true, 55 otherwise.
         */
        public void notifyStatus() {
            if(option.locationNotify) {
                if(LocationUtils.statusFlag) {
                    sendMessage(54);
                } else {
                    sendMessage(55);
                }
            }
        }

        /**
         * Nothing is sent while the gate is blocked. After a send, the pending cell is cleared and
         * the cell id that onLocationReceived stored is recorded again.
         */
        public void sendLocationIfEnabled(BDLocation loc) {
            if(option.locationNotify) {
                LocationGate gate = LocationGate.getInstance();
                if(gate.isBlocked()) {
                    return;
                }
                sendLocation(loc);
                CellDataCache.getInstance().setPendingCell((String) null);
                CellDataCache.getInstance().updateCell(CellDataCache.getInstance().cellId);
            }
        }
    }
}
