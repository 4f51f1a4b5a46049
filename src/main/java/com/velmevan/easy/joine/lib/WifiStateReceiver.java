/*
 * Registered by SmartConfig2Activity between onStart and onStop to follow Wi-Fi changes: the
 * disabling, disabled and enabling states blank the SSID label, and a connectivity change with
 * Wi-Fi connected reruns refreshNetworkInfo. A refreshed broadcast address reaches the next
 * startConfig, while the receiver already open keeps its socket.
 */
package com.velmevan.easy.joine.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

class WifiStateReceiver extends BroadcastReceiver {
    final SmartConfig2Activity owner;

    WifiStateReceiver(SmartConfig2Activity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(owner.tag, "intent action: " + intent.getAction());
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent
                .getAction())) {
            // The fallback 0 equals WIFI_STATE_DISABLING, so an intent without the extra also
            // clears the label; the enabled and unknown states leave it alone.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e(owner.tag, "wifiState:" + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                    if (null != owner.ssidView) {
                        owner.ssidView.setText("");
                    }
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    if (null != owner.ssidView) {
                        owner.ssidView.setText("");
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    if (null != owner.ssidView) {
                        owner.ssidView.setText("");
                    }
                    break;
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                .getAction())) {
            ConnectivityManager cm = (ConnectivityManager) owner.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNet = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Only a connected Wi-Fi network triggers a refresh; losing the connection leaves the
            // last SSID and address in place.
            if (wifiNet.isConnected()) {
                owner.refreshNetworkInfo();
            }
        }
    }
}
