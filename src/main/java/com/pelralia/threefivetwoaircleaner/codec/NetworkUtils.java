/*
 * Tracks the current connection in a shared static map. Key 0 holds "WIFI" or "MOBILE", and key 1
 * holds the Wi-Fi SSID or an empty string. updateNetworkType refreshes the map and empties it when
 * neither network is connected. getNetworkTypes hands out that same map, not a copy.
 */
package com.pelralia.threefivetwoaircleaner.codec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取网络类型信息类.
 */
public final class NetworkUtils {

    public static Map<Integer, String> networkTypes = new HashMap<Integer, String>();

    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        String ssid = "";

        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
            // Android reports a readable SSID wrapped in double quotes, and they are stripped, so
            // "home" becomes home.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }

        return ssid;
    }

    public synchronized static void updateNetworkType(Context context) {
        ConnectivityManager connService =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo gprs = connService.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connService.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Wi-Fi is checked first, so when both networks are connected the map reports WIFI.
        if (wifi.isConnected()) {
            networkTypes.put(0, "WIFI");
            networkTypes.put(1, getWifiSsid(context));
        } else if (gprs != null && gprs.isConnected()) {
            // devices without a mobile radio report no mobile network info
            networkTypes.put(0, "MOBILE");
            networkTypes.put(1, "");
        } else {
            // With no connection both keys are removed, so callers see an empty map rather than
            // old entries.
            networkTypes.clear();
        }
    }

    public static Map<Integer, String> getNetworkTypes() {
        return networkTypes;
    }

}
