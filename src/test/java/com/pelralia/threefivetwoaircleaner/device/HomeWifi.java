/*
 * The phone's home Wi-Fi for a run: the phone is connected to "Home-352" (192.0.2.2/24, gateway
 * 192.0.2.1, addresses of a documentation range), the network that the device stand-ins are on,
 * and the app is told that the connection changed.
 */
package com.pelralia.threefivetwoaircleaner.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pelralia.threefivetwoaircleaner.network.monitor.NetworkMonitor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

public final class HomeWifi {

    public static final String SSID = "Home-352";

    private HomeWifi() {
    }

    public static void join() {
        join(SSID);
    }

    /**
     * Connects the phone to the Wi-Fi network of this name; with an empty name the phone is on
     * Wi-Fi but names no network and no access point, as while it is still associating.
     */
    public static void join(String ssid) {
        try {
            connect(ssid);
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void connect(String ssid) throws java.net.UnknownHostException {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        wifiManager.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(ssid.isEmpty() ? "<none>" : "02:00:00:35:20:01");
        shadowOf(info).setInetAddress(java.net.InetAddress.getByAddress(new byte[]{(byte) 192, 0, 2, 2}));
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = address(2);
        dhcp.gateway = address(1);
        dhcp.netmask = 0x00FFFFFF;
        shadowOf(wifiManager).setDhcpInfo(dhcp);
        // Robolectric keeps the app's singletons from one test to the next: the network monitor
        // is pointed at this test's application, which reads the new connection.
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        try {
            monitor.destroy();
        } catch (IllegalArgumentException e) {
            // its receiver was registered on an earlier test's application, which is gone
            ReflectionHelpers.setField(monitor, "connectivityReceiver", null);
            ReflectionHelpers.setField(monitor, "context", null);
        }
        monitor.init(app);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** 192.0.2.host as Android keeps an IPv4 address: the first byte lowest. */
    private static int address(int host) {
        return host << 24 | 2 << 16 | 0 << 8 | 192;
    }
}
