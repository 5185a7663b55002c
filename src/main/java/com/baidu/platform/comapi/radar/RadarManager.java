/*
 * A lazily created singleton wraps a NativeRadar engine, sending it Bundle-packed requests to send
 * or remove this user's radar marker and to read radar data. Creating the instance registers a
 * RadarHandler for message 30000 and wires a RadarCallbackRegistry, which holds the listener, back
 * to the manager. Bundle key names are rebuilt at run time from a byte table by unscramble. When
 * the native engine failed to start, each request method retries it before use. release
 * unregisters the handler and drops the instance, so the next getInstance builds a fresh one.
 */
package com.baidu.platform.comapi.radar;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comjni.engine.MessageProxy;
import com.baidu.platform.comjni.map.radar.NativeRadar;

/**
 * 雷达管理类，单例模式对外提供，封装雷达相关的原生接口调用以及设置监听的接口。
 */
public class RadarManager {
    /**
     * Difference table read by unscramble; every key name is derived from these bytes rather than
     * written as a literal.
     */
    private static final byte[] encodedKeys = {27, 0, -120, 27, 5, -2, -1,
            19, -22, 18, -2, -4, -11, 3, 16, -5, 3, -8, -6, 9, -11, 3, 1,
            9, -8, -5, 2, -11, -5, 8, -5, 12, -3, 9, 7, -9, -4, -5, 16,
            -12, -3, 22, -10, 5, -2, -1, 3, -2, 10, 8, 3, 15, -12, 20,
            -9, 6, -2, 13, -20, -2, 13, -21};
    /**
     * Mixed into two key selectors in sendRadarInfo: 112 & 0xa8 gives 32 and 112 >>> 2 gives 28.
     */
    private static int keyOffset = 112;
    /**
     * Static, so each new instance replaces the registry and handler that an earlier instance
     * used.
     */
    static RadarCallbackRegistry callbackRegistry = null;
    private static Handler handler = null;
    private static volatile RadarManager instance = null;
    private NativeRadar radarNative = null;

    // 由encodedKeys中的差值序列还原出Bundle键名
    private static String unscramble(int index, int start, int lengthOffset) {
        // Reading starts at position 59 - index, so a larger index starts further toward the front
        // of the table.
        int pos = 59 - index;
        int length = 13 - lengthOffset;
        // The first character is start + 99, and the result has 13 - lengthOffset characters.
        int value = start + 99;
        int i = 0;
        byte[] source = encodedKeys;
        byte[] result = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = last + -pos + 1;
            pos++;
        }
        while (true) {
            result[i] = (byte) value;
            if (i == last) {
                // Interned, so repeated calls with the same arguments return the identical String
                // object.
                return new String(result, 0).intern();
            }
            i++;
            // Each later character is the previous one minus the next table byte plus one, so
            // every character depends on all earlier ones.
            value = value + -source[pos] + 1;
            pos++;
        }
    }

    private RadarManager() {
        // The registry and handler are created before registration so the handler exists when
        // message 30000 is first delivered.
        callbackRegistry = new RadarCallbackRegistry();
        handler = new RadarHandler(this);
        MessageProxy.registerMessage(30000, handler);
        callbackRegistry.setManager(this);
    }

    /**
     * 获取RadarManager实例。
     *
     * @return RadarManager.
     */
    public static RadarManager getInstance() {
        // Double-checked locking; the volatile field makes a fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (RadarManager.class) {
                // The instance is assigned after initRadar runs, and initRadar's result is
                // ignored.
                if (instance == null) {
                    RadarManager manager = new RadarManager();
                    manager.initRadar();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    private boolean initRadar() {
        if (this.radarNative != null) {
            return true;
        }
        this.radarNative = new NativeRadar();
        // A nonzero create result counts as success.
        if (this.radarNative.create() != 0) {
            return true;
        }
        // On failure the field is cleared so that later calls retry creation through their
        // "radarNative == null && !initRadar()" guard.
        this.radarNative = null;
        return false;
    }

    /**
     * 设置雷达监听器。
     *
     * @param callback 监听器.
     */
    public void setCallback(RadarCallback callback) {
        callbackRegistry.setCallback(callback);
    }

    /**
     * @param myID 用户ID
     * @return 成功返回true, 否则返回false.
     */
    public boolean removeMarker(String myID) {
        if (myID == null || myID.equals("")) {
            return false;
        }
        Bundle params = new Bundle();
        params.putString(unscramble(encodedKeys[19], encodedKeys[9], encodedKeys[55]), myID);
        // The Bundle is built before the engine is checked; if the engine still cannot be created,
        // nothing is sent and false is returned.
        if (this.radarNative == null && !initRadar()) {
            return false;
        }
        return this.radarNative.removeMarker(params);
    }

    /**
     * @param myID     用户ID
     * @param location 位置
     * @return 成功返回true，否则返回false.
     */
    public boolean sendRadarInfo(String myID, LatLng location, int entity, int period, int sdkType,
                                 int cityID, int diversion, String radarType) {
        // Requires a non-empty ID, a location and a positive entity; any other input returns false
        // without touching the engine.
        if (!(myID == null || myID.equals("")) && location != null && entity > 0) {
            Bundle params = new Bundle();
            params.putString(unscramble(encodedKeys[19], encodedKeys[9], encodedKeys[55]), myID);
            double longitude = location.longitude;
            byte b2 = encodedKeys[19];
            params.putDouble(unscramble(encodedKeys[13], b2, b2), longitude);
            params.putDouble(unscramble(encodedKeys[1], b2, b2), location.latitude);
            params.putInt(unscramble(50, encodedKeys[51], encodedKeys[34]), entity);
            params.putInt(unscramble(45, encodedKeys[57], encodedKeys[55]), period);
            params.putInt(unscramble(keyOffset & 0xa8, encodedKeys[1], encodedKeys[29]), sdkType);
            params.putInt(unscramble(55, encodedKeys[14], encodedKeys[34]), cityID);
            params.putInt(unscramble(encodedKeys[14], encodedKeys[14], encodedKeys[4]), diversion);
            params.putString(unscramble(keyOffset >>> 2, encodedKeys[9] - 1, encodedKeys[1]), radarType);
            if (this.radarNative == null && !initRadar()) {
                return false;
            }
            return this.radarNative.sendRadarInfo(params);
        }
        return false;
    }

    /**
     * @param myID     用户ID
     * @param location 位置
     * @return 成功返回true，否则返回false.
     */
    public boolean sendRadarLocation(String myID, LatLng location, String radarType) {
        if (myID == null || myID.equals("") || location == null) {
            return false;
        }
        Bundle params = new Bundle();
        params.putString(unscramble(encodedKeys[19], encodedKeys[9], encodedKeys[55]), myID);
        params.putDouble(unscramble(encodedKeys[13], encodedKeys[19], encodedKeys[19]), location.longitude);
        params.putDouble(unscramble(encodedKeys[1], encodedKeys[19], encodedKeys[19]), location.latitude);
        params.putString(unscramble(39, encodedKeys[1], encodedKeys[4]), radarType);
        if (this.radarNative == null && !initRadar()) {
            return false;
        }
        return this.radarNative.sendRadarLocation(params);

    }

    public void stopListening() {
        // Clears the registry but keeps the native engine and the message registration active.
        callbackRegistry.clear();
    }

    public String getRadarData() {
        if (this.radarNative == null && !initRadar()) {
            return null;
        }
        return this.radarNative.getRadarData(30002);
    }

    /**
     * 销毁RadarManager.
     */
    public void release() {
        if (instance != null) {
            // Unregistering uses the static handler, which is the one registered by the most
            // recent instance.
            MessageProxy.unregisterMessage(30000, handler);
            if (instance.radarNative != null) {
                instance.radarNative.release();
                instance.radarNative = null;
                // The registry is released only when an engine existed; if native creation had
                // failed, only the instance reference is cleared.
                callbackRegistry.release();
                callbackRegistry = null;
            }
            // After this, getInstance creates a new manager, a new registry and a new handler, so
            // callers must not keep the old instance.
            instance = null;
        }
    }
}
