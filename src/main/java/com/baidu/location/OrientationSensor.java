/*
 * Maintains one shared compass heading, in whole degrees, from the accelerometer and
 * magnetic-field sensors. start() registers this object for both sensors. onSensorChanged caches
 * the latest reading of each and recomputes the heading once both exist. getAzimuth() reads the
 * result. The heading is held in a static field, so every caller sees the last value computed, and
 * it keeps that value after stop() unregisters the listener.
 */
package com.baidu.location;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

// 方向传感器
class OrientationSensor implements LocationSource, Lifecycle, SensorEventListener {
    private static OrientationSensor instance = null;

    /**
     * Written only by onSensorChanged and static, so it survives stop() and is shared by all
     * callers. After the shift and floor in onSensorChanged it is a whole number from 0 to 359.
     */
    private static float azimuth = 0.0f;

    private static final byte[] encodedBytes;
    private static int decodeSeed = 11;

    // 通过旋转矩阵计算方位角
    float[] accelValues;
    float[] magValues;
    float rotationMatrix[] = new float[9];

    SensorManager sensorManager;

    private boolean ready;

    static {
        encodedBytes = new byte[]{53, -24, -126, -60, -12, 11, 7, -2, 5};
    }

    /**
     * Output length is 6 - slot * 3 bytes. The first byte is length * 4 + 115, and each following
     * byte adds encodedBytes[decodePos] - 2 to the previous one, starting at index 4 - offset * 4.
     * new String(bytes, 0) turns each byte into a char whose high byte is zero.
     */
    private static String decode(int offset, int slot, int length) {
        int size = 6 - slot * 3;
        int written = length * 4 + 115;
        int decodePos = 4 - offset * 4;
        int decWritePos = 0;
        byte[] realString = new byte[size];
        if (encodedBytes == null) {
            written = ((size + written) - 2);
            decodePos++;
        }
        while (true) {
            realString[decWritePos] = (byte) written;
            if (++decWritePos == size) {
                return new String(realString, 0);
            }
            written = ((written + encodedBytes[decodePos]) - 2);
            decodePos++;
        }
    }

    /**
     * Lazy singleton with no synchronization, so the first call should come from a single thread.
     */
    public static OrientationSensor getInstance() {
        if (instance == null) {
            instance = new OrientationSensor();
        }

        return instance;
    }

    public float getAzimuth() {
        return azimuth;
    }

    /**
     * Nulling the manager makes the next start() fetch it again from the service context.
     */
    public synchronized void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    public synchronized void start() {
        if (sensorManager == null) {
            // The string built by decode is passed to getSystemService, and the result is cast to
            // SensorManager.
            sensorManager = (SensorManager) ContextProvider.getServiceContext().getSystemService(decode(0, 0, 0).intern());
        }

        sensorManager.registerListener(this, sensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(
                Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Only set through setReady; nothing in this class reads or changes it otherwise.
     */
    public boolean isReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Only the latest reading of each sensor is kept, and both are needed before a
                // rotation matrix can be built.
                accelValues = event.values;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magValues = event.values;
                break;
        }

        if (accelValues != null && magValues != null) {
            float[] rotation = new float[9];
            // getRotationMatrix returns false when the readings cannot produce a matrix, such as
            // near free fall; azimuth then keeps its previous value.
            if (SensorManager.getRotationMatrix(rotation, null, accelValues, magValues)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotation, orientation);
                azimuth = (float) Math.toDegrees(orientation[0]);
                // Moves the -180..180 range into 0..360, then truncates. For example,
                // orientation[0] = -0.5236 rad gives -30.0°, plus 360 gives 330.0, and the floor
                // gives 330.
                azimuth = (float) Math.floor(azimuth >= 0.0F ? (double) azimuth : azimuth + 360.0F);
            }
        }
    }
}
