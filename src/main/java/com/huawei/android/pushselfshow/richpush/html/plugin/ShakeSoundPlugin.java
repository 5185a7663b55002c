/*
 * Detects device shakes with the accelerometer and plays a packaged sound for a JavaScript page,
 * replying through a NativeToJsMessageQueue. execute dispatches on the action name: START resets
 * everything through destroy and then calls parseConfig, which reads the limits, registers the
 * sensor listener and arms a 2000 ms timeout. STOP unregisters the listener, and PLAY_SOUND copies
 * an asset to external storage and loads it into a SoundPool, which SoundLoadListener then plays.
 * Sensor callbacks move the state to RUNNING and send a shake event whenever an axis passes its
 * threshold. Every reply goes to the requestId and messageQueue that were stored by the last
 * execute call.
 */
package com.huawei.android.pushselfshow.richpush.html.plugin;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.richpush.html.api.JsResponse;
import com.huawei.android.pushselfshow.richpush.html.api.NativeToJsMessageQueue;
import com.huawei.android.pushselfshow.utils.PushUtils;
import com.huawei.android.pushselfshow.utils.download.FileDownloader;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance acts both as the page's plugin and as the sensor listener, so sensor callbacks read
 * and write the same fields that execute sets.
 */
public class ShakeSoundPlugin implements SensorEventListener, JsPlugin {
    /*
     * State enums.
     */
    private static final int STOPPED = 0;
    /**
     * Registered but no sensor event yet; onTimeout reports a failure only in this state.
     */
    private static final int STARTING = 1;
    /**
     * Set by the first accelerometer event that passes the listening and state checks.
     */
    private static final int RUNNING = 2;
    /**
     * Set when no accelerometer exists or the timeout fires; onPause leaves this state untouched.
     */
    private static final int ERROR_FAILED = 3;
    /*
     * Minimum interval between two sound requests, in milliseconds.
     */
    private static final int STATIONARY_TIME = 2000;

    /**
     * Delta table read by decode; each constant string below is rebuilt from a start value plus a
     * run of consecutive entries here.
     */
    private static final byte[] stringTable = {36, 42, -101, 42, 5, -9, -11, 26, -12, -11, -7, 10, -6, -14, 9, 5, -4, 3, -2, 11,
            0, -76, 65, 2, 0, 9, -32, 29, 10, 1, -15, 9, -9, 13, -82, 69, 19, -19, -2, -67, 65, 13, -10, -68, 84, -12,
            -3, -69, 77, -8, 15, -12, 7, -11, -68, 73, 10, -83, 83, 1, -19, 17, 2, -2, 11, 0, -76, 65, 2, 0, 9, -32, 29,
            10, 1, -15, 9, -9, 13, -82, 73, 5, -5, 11, -76, 1, -4, 6, -7, -10, -16, 37, -9, -11, 1, -19, 17, 2, -13, 14,
            -4, 6, -3, -15, 2, -69, 77, -2, -7, 5, 9, -82, 84, -2, 3, -16, -11, 4, -8, 14, 1, -19, 12, 3, 5, -2, -11,
            10, -13, 14, -4, 6, -3, -15, 2, 14, -68, 68, -11, -7, 10, -6, -55, 63, 3, -61, 65, 2, 0, 2, 7, -32, 29, 10,
            1, -15, 9, -9, 13, -82, 70, -5, 8, 3, -76, 69, 13, 0, -3, 3, -13, -4, 3, -68, 47, 1, 4, -11, 6, -1, 5, 12,
            -18, -4, 5, 17, -30, 2, 0, 18, -3, -17, 2, 22, -57, 79, 1, 4, -11, 6, -1, 5, -83, 69, 13, 0, -3, 3, -1, -27,
            18, 9, 5, -4, 3, -47, 37, -7, 13, -7, -2, -1, -68, 65, 13, -10, -68, 88, -88, 29, -29, 5, 78, -83, 12, -12,
            89, -60, -24, 78, -83, 12, -12, 90, -61, -24, 78, -83, -13, -4, 3, -68, 47, 1, 4, -11, 6, -1, 5, 12, -18,
            -4, 5, 17, -30, 2, 0, 2, 7, 19, -7, 7, -6, 6, -5, -58, 79, 1, 4, -11, 6, -1, 5, -83, 69, 13, 0, -3, 3, 52,
            -17, 5, 6, -79, 69, 19, -19, -2, -67, 67, -2, 11, 0, -10, -1, 2, 8, -75, 73, 10, -83, 78, 7, -9, 0, -76, 69,
            13, 0, -3, 3, 83, 1, -5, 1, -80, 84, -12, 1, 10, -69, 69, 1, -19, 19, 1, -2, -4, 5, -45, 34, 0, 18, -3, -17,
            2, 22, -4, -11, 24, -38, 28, 6, -7, -10, -4, 5, -45, 34, 0, 2, 7, -18, -4, 5, -45, 34, 0, 2, 7, -20, -4, 5,
            -45, 34, 0, 2, 7, -19, 2, 0, 2, 7, -76, 82, -13, 14, -14, 15, 65, 2, 0, 2, 7, -32, 29, 10, 1, -15, 9, -9,
            13, -82, 70, -5, 8, 3, -64, 72, -12, -3, -69, 83, 1, -19, 19, 1, -2, -83, 73, 10, -83, 65, 2, 0, 2, 7, -32,
            29, 10, 1, -15, 9, -9, 13, -82, 83, 2, -18, 0, 2, 14, 0, 1, -5, 1, -4, -11, 24, -38, 28, 6, -7, -10, -68,
            87, -14, 11, -12, -72, 79, 1, 4, -11, 5, 5, -83, 65, 13, -10, -68, 84, -12, -3, -69, 0, 83, -4, 6, -7, -10,
            -16, 37, -9, -11, -69, 73, 10, -83, 5, 78, -83, 37, -2, -11, -21, 18, 7, -6, -19, 21, 7, 8, -43, 35, -8, 9,
            -38, 24, 14, 0, -18, 6, -2, -20, 36, -16, 16, -16, -69, 73, 10, -83, 78, 7, -9, 0, -76, 87, -15, 1, 3, -7,
            -69, 82, 3, -7, -78, 73, 5, 6, -5, -79, 33, 47, 0, -80, 69, 19, -19, -2, -13, -4, 3, -68, 47, 1, 4, -11, 6,
            -1, 5, 12, -15, -4, -11, 24, 6, -18, 8, -2, -10, -6, -35, 12, 39, -1, -15, -35, 79, 1, 4, -11, 6, -1, 5,
            -83, 69, 13, 0, -3, 3, 13, 0, -3, 3, -12, 1, 10, -69, 69, -14, 15, -33, 33, -19, 19, 1, -2, -75, 25, 34, 0,
            2, 7, -32, 29, 10, 1, -15, 9, -9, 13, -68, 37, 1, -19, 17, 2, -11, 5, -7, -30, 18, 1, -19, 17, 2, -84, 87,
            -14, 11, -12, -72, 79, 1, 4, -11, 5, 5, -83, 65, 13, -10, -68, 84, -12, -3, -69, 77, -4, 5, -45, 34, 0, 18,
            -3, -17, 2, 22, -89, 73, 10, -83, 5, 78, -83, 0, 12, -12, 77, -4, 5, -45, 34, 0, 2, 7, -20, -56, 73, 10,
            -83, 5, 78, -83, 12, 65, -4, 5, -45, 34, 0, 2, 7, -19, -57, 73, 10, -83, 5, 78, -83, 12, 65, -4, 5, -45, 34,
            0, 2, 7, -18, -58, 73, 10, -83, 5, 78, 2, -18, 0, 2, 14, 0};

    /**
     * Builds lastIndex+1 bytes: the first is start+32, and each later byte adds the next table
     * entry, starting at offset+4, to the previous value. For example, decode(s, o, 2) gives s+32,
     * then s+32+t[o+4], then that plus t[o+5]. new String(bytes, 0) gives each char a high byte of
     * zero, so negative bytes become chars 128 to 255.
     */
    private static String decode(int start, int offset, int lastIndex)
    {
      int length = lastIndex + 1;
      byte[] table = stringTable;
      int index = offset + 4;
      int value = start + 32;
      int pos = -1;
      byte[] result = new byte[length];
      int last = length - 1;
      if (table == null)
      {
        value = last + index;
        index++;
      }
      while (true)
      {
        pos++;
        // The cast keeps only the low 8 bits, so running sums outside the byte range wrap around.
        result[pos] = (byte) value;
        if (pos == last)
          return new String(result, 0).intern();
        value += table[index];
        index++;
      }
    }

    /**
     * Not final: several constants below use it as their decode arguments, so changing it changes
     * those strings.
     */
    private static int stringKey = 80;

    /**
     * Time of the last accepted playSound call in ms; the initial 0 lets the first call through.
     */
    private long lastPlayTime = 0;

    private long lastSensorTime;

    /**
     * Updated only for readings whose accuracy reaches minAccuracy.
     */
    private float lastX, lastY, lastZ; //Sensor latest values

    private int minAccuracy; // accuracy must be at least this

    /**
     * A reading with |x| above this counts as a shake; resetState sets 10, and config may override
     * it, as it may for Y and Z.
     */
    private int thresholdX;

    private int thresholdY;

    private int thresholdZ;

    // Keys of the sensor parameters in the request config
    private static final String MIN_ACCURACY = decode(stringTable[48], stringTable[48] | 0x100, stringTable[11]);

    private static final String THRESHOLD_X = decode(stringTable[48], 359, stringTable[162]);

    private static final String THRESHOLD_Y = decode(stringTable[48], stringTable[48] | 0x122, stringTable[162]);

    private static final String THRESHOLD_Z = decode(stringTable[48], stringTable[48] | 0x112, stringTable[162]);

    /**
     * Action name that execute routes to playSound; the sound actually plays only when the action
     * field equals PLAY_ACTION.
     */
    private static final String PLAY_SOUND = decode(stringKey, stringKey | 0x107, stringTable[162]);

    /**
     * Message text attached to every shake result.
     */
    private static final String SHAKE_EVENT = decode(stringTable[58], stringKey | 0x285, stringTable[87]);

    /**
     * Holds the latest sound; released before it is replaced and in stopListening.
     */
    public SoundPool soundPool = null;

    /**
     * Set by parseConfig even when no sensor is found; onSensorChanged drops events while false.
     */
    public boolean listening = false;

    private static final String STOP = decode(stringTable[58], 439, stringTable[17]);

    /**
     * Default play mode restored by resetState; playSound loads audio only for this value.
     */
    private static final String PLAY_ACTION = decode(stringTable[289], stringTable[20], stringTable[14]);

    private static final String START = decode(stringTable[58], stringTable[243], stringTable[117]);

    // Tag for logging
    private static final String LOG_TAG = decode(stringTable[174] + 1, 488, stringTable[99]);

    /**
     * Id of the last start request; every status and shake reply is sent under it.
     */
    private String requestId;

    private NativeToJsMessageQueue messageQueue;

    /**
     * Last accuracy reported by the sensor. It starts at 0 and returns to 0 on stop, so with
     * minAccuracy 2 all readings are ignored until an accuracy of 2 or more arrives.
     */
    private int accuracy = 0;

    private int state;
    // sensor parameters
    private Sensor sensor;

    private SensorManager sensorManager;

    /**
     * Play mode read from config; it persists across playSound calls until resetState runs.
     */
    private String action;

    // Used to stop listener in case of timeout
    private Handler handler = null;

    /**
     * A single instance, so cancelTimeout can remove it by identity before it is posted again.
     */
    private Runnable timeoutTask = new TimeoutTask(this);

    /**
     * Package-private so SoundLoadListener can reach the audio service through it.
     */
    Activity activity = null;

    /**
     * Starts STOPPED. Thresholds and minAccuracy stay 0 until resetState or a config sets them.
     */
    public ShakeSoundPlugin(Activity activity) {
        super();
        setState(STOPPED);
        sensorManager = ((SensorManager)activity.getSystemService(decode(stringTable[58], stringTable[14], stringTable[4])));
        this.activity=activity;
    }

    private void setState(int state) {
        this.state = state;
    }

    /**
     * Sends a status code with a fixed message and no data to the stored requestId. Any exception,
     * including one from a null queue, is caught and only logged.
     */
    private void sendStatus(JsResponse.ResultCode statuscode) {
        try {
            PushLog.verbose(LOG_TAG, decode(stringTable[20], stringTable[20] | 0x181, stringTable[543])
                + JsResponse.resultCodeNames()[statuscode.ordinal()]);
            messageQueue.sendResult(requestId, statuscode, decode(stringTable[35], 588, stringTable[117]), null);
        }
        catch (RuntimeException ex) {
            PushLog.verbose(LOG_TAG, decode(stringTable[20], stringTable[20] | 0x8e, stringTable[349]));
        }
        catch (Exception e) {
            PushLog.verbose(LOG_TAG, decode(stringTable[20], stringTable[20] | 0x8e, stringTable[349]));
        }

    }

    /**
     * Reads optional limits, then, unless the state is already STARTING or RUNNING, starts
     * listening. A null config keeps the current values, which is how onPause restarts listening.
     */
    private void parseConfig(JSONObject config) {
        if(config!=null){
            // Kept in its own try so a bad accuracy value cannot stop the thresholds from being
            // read.
            try {
                if(config.has(MIN_ACCURACY)){
                    minAccuracy=config.getInt(MIN_ACCURACY);
                }
            } catch (Exception e) {
                PushLog.verbose(LOG_TAG, decode(stringTable[384], 166, -stringTable[350]));
            }
            // A bad value on one axis skips the rest; for example, a bad Y keeps the new X and
            // leaves Y and Z unchanged.
            try {
                if(config.has(THRESHOLD_X))
                    thresholdX=config.getInt(THRESHOLD_X);
                if(config.has(THRESHOLD_Y))
                    thresholdY=config.getInt(THRESHOLD_Y);
                if(config.has(THRESHOLD_Z))
                    thresholdZ=config.getInt(THRESHOLD_Z);
            } catch (JSONException e) {
                PushLog.verbose(LOG_TAG, decode(stringTable[384], stringKey | 0xA4, stringTable[1] - 1));
            }
        }
        PushLog.verboseFormat(LOG_TAG,decode(stringTable[58], stringKey | 0x226, stringKey | 0xf),minAccuracy,thresholdX,thresholdY,thresholdZ);
        // start sensor listeners
        if (state != RUNNING && state != STARTING) {
            setState(STARTING);
            listening =true;
            // Use the first accelerometer found
            List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            // If found, then register as listener
            if (list != null && list.size() > 0) {
                // Only the first accelerometer in the list is used.
                sensor = list.get(0);
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                setState(STARTING);
                PushLog.verbose(LOG_TAG, decode(stringTable[44], stringKey | 0x200, -stringTable[350]));
            	// Any pending timeout is removed before a new one is posted, so only one 2000 ms
            	// check is pending. It runs on the main looper whatever thread called this.
            	cancelTimeout();
                this.handler =new Handler(Looper.getMainLooper());
            	handler.postDelayed(timeoutTask,2000);
            } else {
                // ERROR_FAILED also stops onTimeout from acting, since it checks only for
                // STARTING.
                setState(ERROR_FAILED);
                sendStatus(JsResponse.ResultCode.SENSOR_NOT_AVAILABLE);
            }
        }

    }

    /**
     * Rate-limited: after an accepted call at t=0, a call at t=1000 returns without any reply,
     * while a call at t=2500 runs and becomes the new mark.
     */
    private void playSound(JSONObject config){
            if(System.currentTimeMillis()- lastPlayTime < STATIONARY_TIME)
                return;
            else{
                // The mark is set before any check below, so a call that later fails still blocks
                // the next 2000 ms.
                lastPlayTime = System.currentTimeMillis();
            }


            // A missing key keeps the previous action.
            if(config != null && config.has(decode(stringTable[58], stringTable[384], stringTable[162]))){
            try {
                action = config.getString(decode(stringTable[58], stringTable[384], stringTable[162]));
            }
            catch (Exception e) {
                PushLog.verbose(LOG_TAG, decode(stringTable[384], 547, stringTable[1] - 1));
            }
        }

        PushLog.verboseFormat(LOG_TAG, decode(stringKey, 442, stringTable[174] - 1), action);
        try {
            if (PLAY_ACTION.equals(action)) {
                String filepath = FileDownloader.getExternalStorageDir(activity);
                // A null path means external storage cannot be used; the page is told and nothing
                // is loaded.
                if (filepath == null) {
                    sendStatus(JsResponse.ResultCode.STORAGE_UNAVAILABLE);
                    return ;
                }

                // Directory part of the asset's relative path: the text before the first match of
                // a second decoded string.
                String soundRelativePath= File.separator+decode(stringKey, stringKey | 0x28, stringTable[193]).substring(0, decode(stringKey, stringKey | 0x28, stringTable[193]).indexOf(decode(stringTable[50], stringTable[384], stringTable[20])));
                File parentFile = new File(filepath + soundRelativePath);
                if (!parentFile.exists()) {
                    // A failed mkdirs is not reported here; the exists check after the copy
                    // catches the result.
                    if (parentFile.mkdirs()) {
                        PushLog.verbose(LOG_TAG, decode(stringTable[384], stringTable[384] | 0xc, stringTable[189]));
                    }
                }
                //拼接完整路径
                filepath+= File.separator + decode(stringKey, stringKey | 0x28, stringTable[193]);
                // The outcome of the copy is judged only by whether the target file exists
                // afterwards.
                PushUtils.copyAsset(activity, decode(stringKey, stringKey | 0x28, stringTable[193]), filepath);
                File file=new File(filepath);
                if (!file.exists()) {
                    sendStatus(JsResponse.ResultCode.FILE_NOT_FOUND);
                    return;
                }
                // The previous pool is released so its sample is freed before the new pool
                // replaces it.
                if (soundPool != null) {
                    soundPool.release();
                }
                // At most one stream. Stream type 3 is AudioManager.STREAM_MUSIC, the same stream
                // whose volume SoundLoadListener raises.
                soundPool = new SoundPool(1, 3, 0);
                //加载完成监听
                soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
                soundPool.load(filepath, 1);
            }
        } catch (Exception e) {
            PushLog.errorThrowable(LOG_TAG, decode(stringTable[20], stringTable[20] | 0x138, stringTable[4]), e);
        }
    }

    /**
     * Does nothing until parseConfig has created a handler.
     */
    private void cancelTimeout() {
        if (handler != null)
        {
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * Stop listening to sensor.
     */
    private void stopListening() {
    	if(soundPool!=null){
    		soundPool.release();
    		soundPool=null;
    	}
        listening=false;
        cancelTimeout();
        PushLog.verbose(LOG_TAG, decode(stringTable[20], stringTable[20] | 0x13d, stringTable[517]) + state);
        if(null != sensorManager) {
            sensorManager.unregisterListener(this);
        }
        // Resetting accuracy makes a restart wait for a fresh accuracy report before readings
        // count.
        setState(STOPPED);
        accuracy = 0;
    }

    /**
     * Reports a failure when the sensor did not deliver data in time.
     */
    final void onTimeout() {
        // Once an event has set RUNNING, or a stop has set STOPPED, a late timeout does nothing.
        if (state == STARTING) {
            setState(ERROR_FAILED);
            sendStatus(JsResponse.ResultCode.SENSOR_TIMEOUT);
        }
    }

    private void sendShakeEvent(){
        PushLog.verbose(LOG_TAG, decode(stringTable[20], stringTable[20] | 0x1a2, stringTable[500]));
        // Each shake is sent as an OK result on the start requestId, so one request can receive
        // many results.
        messageQueue.sendResult(requestId, JsResponse.ResultCode.OK, SHAKE_EVENT, buildShakeData());
    }

    /**
     * Packs the last accepted x, y and z values and their timestamp; if a put fails, the keys
     * already added remain.
     */
    private JSONObject buildShakeData(){
        JSONObject data = new JSONObject();
        try {
            data.put(decode(stringTable[227], 204, stringTable[20]), lastX);
            data.put(decode(stringTable[236], 204, stringTable[20]), lastY);
            data.put(decode(stringTable[243], 204, stringTable[20]), lastZ);
            data.put(decode(stringTable[44], stringKey | 0x20, stringTable[162]), lastSensorTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public String handleRequest(String capability, JSONObject conf) {
        // This plugin answers only through execute.
        return null;
    }

    /**
     * Defaults applied on destroy: minAccuracy 2, every threshold 10, and the PLAY_ACTION mode. A
     * start without config therefore needs some axis above 10 to count as a shake.
     */
    public void resetState() {
        PushLog.verbose(LOG_TAG, decode(stringTable[299], 59, stringTable[349] - 1));
        minAccuracy = 2;
        action = PLAY_ACTION;
        thresholdX = 10;
        thresholdY = 10;
        thresholdZ = 10;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void execute(NativeToJsMessageQueue messageQueue, String action,
            String requestId, JSONObject params) {
        // Without a queue no reply is possible, so the call ends silently.
        if (messageQueue ==null) {
            PushLog.debug(LOG_TAG, decode(stringTable[55] + 1, stringKey | 0x1a6, -stringTable[339]));
            return;
        }
        // Stored before dispatch so every branch, including the unsupported-action reply, can
        // send.
        this.messageQueue = messageQueue;

        if (START.equals(action)) {
            PushLog.verbose(LOG_TAG, decode(stringTable[299], stringTable[99], -stringTable[339]));
            // Stops any earlier session and restores the defaults before the new config applies,
            // so settings do not carry over between starts.
            destroy();
            // Without a requestId, listening does not start.
            if(requestId!=null){
                this.requestId=requestId;
                if (state != RUNNING) {
                    parseConfig(params);
                }
            }else{
                PushLog.debug(LOG_TAG, decode(stringTable[543], 285, -stringTable[209]));
            }
        } else if (STOP.equals(action)) {
            stopListening();
        } else if (PLAY_SOUND.equals(action))
            playSound(params);
        else{
            // Uses the stored requestId, which may belong to an earlier start.
            sendStatus(JsResponse.ResultCode.ACTION_NOT_SUPPORTED);
            return;
        }
    }

    @Override
    public void onPause() {
        // If active, stops listening, then re-registers through parseConfig(null) with the same
        // limits and a new timeout.
        if (state != STOPPED&&state!=ERROR_FAILED) {
            stopListening();
            parseConfig((JSONObject)null);
        }
    }


    @Override
    public void onDestroy() {
        destroy();
    }

    @Override
    public void destroy() {
        PushLog.verbose(LOG_TAG, decode(stringTable[22], stringTable[22] | 0x136, stringTable[11]));
        stopListening();
        resetState();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Ignores other sensor types and any report while STOPPED.
            if(sensor.getType() != Sensor.TYPE_ACCELEROMETER)
                return;
            if(state==STOPPED)
                 return;
            this.accuracy = accuracy;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
            return;
        if(!listening)
            return;
        if(state==STOPPED)
             return;
        // Set even when accuracy is too low, which already stops a pending timeout from reporting.
        setState(RUNNING);
        if(accuracy >= minAccuracy){
            lastX = event.values[0];
            lastY = event.values[1];
            lastZ = event.values[2];
            lastSensorTime = System.currentTimeMillis();
            // Any axis is enough. With thresholds of 10, the values (3, 12, 9.8) trigger on Y.
            // There is no debounce, so each qualifying reading sends its own event.
            if(Math.abs(lastX) > thresholdX|| Math.abs(lastY) >thresholdY
                                    ||Math.abs(lastZ) > thresholdZ){
                PushLog.verboseFormat(LOG_TAG,decode(stringTable[195], 204, stringKey >>> 1),lastX, lastY,lastZ);
                sendShakeEvent();
            }
        }
    }
}
