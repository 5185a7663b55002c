/*
 * Keeps one process-wide listener that owns a broadcast receiver and exposes the last state that
 * receiver saw. `register` subscribes the receiver on the service context for one decoded action.
 * Each matching broadcast reads two integer extras and compares them with `BatteryManager` status
 * and plug constants. It then sets `networkType` and `connected` and starts or stops
 * `LocationScheduler` to match. Getters return whatever the last broadcast left.
 */
package com.baidu.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

class NetworkStateListener {
    /**
     * This is true only after a broadcast whose plug extra equals the AC or USB constant.
     */
    private boolean          connected         = false;              // 收到充电插入状态时为true
    private String           networkType       = null;               // 根据广播状态得到的类型字符串
    private NetworkStateReceiver receiver          = null;               // 广播接收器
    /**
     * The instance is created on the first `getInstance` call and reused afterwards.
     */
    private static NetworkStateListener instance          = null;               // 类的实例

    /**
     * 私有构造函数，只能通过单例模式实例化类
     */
    private NetworkStateListener() {
        receiver = new NetworkStateReceiver();
    }

    /**
     * 获取一个类的实例，单例模式
     */
    public static NetworkStateListener getInstance() {
        if (instance == null) {
            instance = new NetworkStateListener();
        }
        return instance;
    }


    /**
     * @return 最近一次广播得到的类型字符串，可能为null
     */
    public String getNetworkType() {
        return networkType;
    }

    /**
     * 注册广播接收器
     */
    public void register() {
        // The filter action string comes from the outer class's table, not the receiver's.
        IntentFilter filter = new IntentFilter(unscrambleString(
                encodedStrings[9], encodedStrings[9], encodedStrings[9]).intern());
        AppContext.getServiceContext().registerReceiver(receiver, filter);
    }

    /**
     * 去除广播接收器
     */
    public void unregister() {
        if (null != receiver) {
            try {
                // An unregister call that fails, for example because the receiver was never
                // registered, is swallowed.
                AppContext.getServiceContext().unregisterReceiver(receiver);
            } catch (final Exception e) {
            }
        }
        // The receiver is dropped even when unregistering failed.
        receiver = null;
    }

    /**
     * @return 最近一次广播是否为已插入状态
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Inner non-static class: it writes the enclosing instance's `connected` and `networkType`.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action makes `equals` throw; the catch sets `networkType` to null and leaves
            // `connected` unchanged.
            final String action = intent.getAction();
            try {
                if (action.equals(unscrambleString(46,
                        encodedStrings[20], encodedStrings[20]))) {
                    // `connected` is reset first, so only a recognized plug value below can make
                    // it true.
                    connected = false;
                    // Both extras default to 0 when absent. Zero matches no case, which leaves
                    // `networkType` null and stops the scheduler.
                    final int status = intent
                            .getIntExtra(unscrambleString(-encodedStrings[22],
                                    -encodedStrings[24], -encodedStrings[24] | 20), 0);
                    final int plugged = intent
                            .getIntExtra(unscrambleString(61, encodedStrings[32],
                                    encodedStrings[32] | 24), 0);

                    // Charging maps to one label, discharging and not-charging share a second, and
                    // every other status clears the label.
                    switch (status) {
                        case BatteryManager.BATTERY_STATUS_CHARGING:
                            networkType = unscrambleString(encodedStrings[19],
                                    -encodedStrings[24], 36);
                            break;
                        case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                            networkType = unscrambleString(encodedStrings[20],
                                    -encodedStrings[24], 36);
                            break;
                        default:
                            networkType = null;
                            break;
                    }

                    // An AC or USB plug value overrides the label chosen from status. Any other
                    // plug value keeps the status-based label.
                    switch (plugged) {
                        case BatteryManager.BATTERY_PLUGGED_AC:
                            networkType = unscrambleString(-encodedStrings[8],
                                    -encodedStrings[24], 36);
                            connected = true;
                            break;
                        case BatteryManager.BATTERY_PLUGGED_USB:
                            networkType = unscrambleString(encodedStrings[46],
                                    -encodedStrings[24], 36);
                            connected = true;
                            break;
                        default:
                            break;
                    }
                    // Every matching broadcast calls `start` or `stop`, even if the state is
                    // unchanged.
                    if (connected) LocationScheduler.getInstance().start();
                    else LocationScheduler.getInstance().stop();
                }
            } catch (final Exception e) {
                networkType = null;
            }
        }

        private final byte[] encodedStrings = { 21, 94, 24, 55, -6, 14, -24,
                -6, -3, -1, -14, 9, -5, -3, -4, -18, 5, -19, -2, 1, 0, 49, -64,
                -10, -11, 10, -14, -11, 65, -56, -7, -22, 6, -11, -4, 59, -25,
                -4, -24, -5, 10, -18, -12, -11, 23, -10, 2, -18, 2, -3, -4 };
        private int seed = 194;

        // Decodes a string from this receiver's encodedStrings.
        private String unscrambleString(final int shiftKey,
                final int seedCode, final int adder) {
            // The length is `37 - adder`, the first char is `shiftKey + 51`, and reads start at
            // `data[15 - seedCode]`. Each next char is the previous minus the entry minus 5.
            final byte[] data = encodedStrings;
            // start index into the table
            int k = 15 - seedCode;
            // first character
            int c = shiftKey + 51;
            int i = 0;
            // output length
            final int len = 37 - adder;
            final byte[] result = new byte[len];
            if (null == data) {
                c = len - k - 5;
                k++;
            }
            while (true) {
                result[i++] = (byte) (c);
                if (i == len) {
                    break;
                }
                c = c - data[k] - 5;
                k++;
            }
            return new String(result, 0).intern();
        }
    }

   private final static byte[] encodedStrings = { 34, 84, 121, -47, 18, -5, 19,
            2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56, 7, 22, -6, 11, 4,
            -59, 25, 4, 24, 5, -10, 18, 12, 11, -23, 10, -2, 18, -2, 3, 4 };

   private static int seed = 92;

    // Decodes a string from encodedStrings.
    private static String unscrambleString(final int shiftKey,
            final int seedCode, final int adder) {
        // The length is `37 - 2*adder` and the first char is `97 - 3*seedCode`. Because `k` is
        // incremented before each read, the first table entry used is `data[4 - 2*shiftKey]`. Each
        // next char adds the entry, then subtracts 5.
        final byte[] data = encodedStrings;
        int i = 0;
        // first character
        int c = 97 - seedCode * 3;
        // output length
        final int len = 37 - adder * 2;
        // start index into the table
        int k = 3 - shiftKey * 2;
        final byte[] result = new byte[len];
        final int last = len - 1;
        if (null == data) {
            c = k + last - 5;
        }
        while (true) {
            k++;
            result[i] = (byte) (c);
            if (i == last) {
                break;
            }
            i++;
            c = c + data[k] - 5;
        }
        return new String(result, 0);
    }

}
