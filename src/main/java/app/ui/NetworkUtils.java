/*
 * Two static checks on the current connection. ConnectionStatus only names connection states;
 * nothing in this class produces them.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    /** 网络连接状态，连接变化时通知各监听者 */
    public enum ConnectionStatus {
        Connection_Lost, Connection_Fine, Connection_WiFi, Connection_2G_Wap, Connection_3G_Wap,
        Connection_2G_Net, Connection_3G_Net
    }

    /** 是否有可用的网络（WiFi 或移动网络已连接） */
    public static boolean isNetworkAvailable(Context context) {
        // Delegates entirely to DeviceUtils.isNetworkConnected.
        return DeviceUtils.isNetworkConnected(context);
    }

    /** 当前是否连接的是 WiFi */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network counts as not on WiFi.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting, or a mobile network, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
