/*
 * Reacts to connectivity broadcasts by comparing the current Wi-Fi and mobile state with the
 * network type map from NetworkUtils.getNetworkTypes. When it sees a change, it refreshes the map
 * through NetworkUtils.updateNetworkType and then calls NetworkChangeListener.onNetworkChanged.
 * Wi-Fi is checked first and returns early, so mobile data is considered only when Wi-Fi is not
 * connected. Having neither connection clears the map.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelralia.threefivetwoaircleaner.codec.NetworkUtils;

import java.util.Map;

/**
 * 启动广播接收者 监听网络的变化
 */
public class ConnectionChangeReceiver extends BroadcastReceiver{

    private NetworkChangeListener listener;

    public void setNetworkChangeListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        Map<Integer, String> networkTypeMap = NetworkUtils.getNetworkTypes();
        // With Wi-Fi up, if the TYPE_MOBILE entry already reads "WIFI", a change is reported only
        // when the current SSID differs from the TYPE_WIFI entry. Any other TYPE_MOBILE value
        // always counts as a change.
        if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
            if ("WIFI".equals(networkTypeMap.get(ConnectivityManager.TYPE_MOBILE))) {
                if (!NetworkUtils.getWifiSsid(context).equals(networkTypeMap.get(ConnectivityManager.TYPE_WIFI))) {
                    NetworkUtils.updateNetworkType(context);
                    if (null != listener) {
                        listener.onNetworkChanged();
                    }
                }
            }else {
                NetworkUtils.updateNetworkType(context);
                if (null != listener) {
                    listener.onNetworkChanged();
                }
            }
            return;
        }

        // Mobile data counts as a change unless the TYPE_MOBILE entry already reads "MOBILE".
        if (mobNetInfo != null && mobNetInfo.isConnected()) {
            if(!"MOBILE".equals(networkTypeMap.get(ConnectivityManager.TYPE_MOBILE))) {
                NetworkUtils.updateNetworkType(context);
                if (null != listener) {
                    listener.onNetworkChanged();
                }
            }
            return;
        }
        // With no connection, both entries are set to empty strings and the listener is notified
        // on every such broadcast, even if the entries were already empty.
        networkTypeMap.put(ConnectivityManager.TYPE_MOBILE, "");
        networkTypeMap.put(ConnectivityManager.TYPE_WIFI, "");
        if (null != listener) {
            listener.onNetworkChanged();
        }
    }
}
