/*
 * Reads the device's current network state through Android's WifiManager and ConnectivityManager
 * and turns it into plain values: a dotted IPv4 string, an availability flag, an unquoted SSID and
 * the subnet broadcast address. updateNetworkInfo also records the connection type and SSID in one
 * shared static map, which getNetworkInfoMap hands out directly. Writes to that map are serialized
 * on the class lock, but reads through the returned map are not.
 */
package com.pelralia.threefivetwoaircleaner.f;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.MyApplication;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public final class NetUtil {
	
	/**
	 * Keys are Integer 0 ("WIFI" or "MOBILE") and 1 (the SSID, or an empty string on mobile); the
	 * map is empty before the first update and whenever neither network is connected.
	 */
	public static Map networkInfoMap = new HashMap();

	public static String getLocalIpAddress() {
		WifiManager wifiManager = (WifiManager) MyApplication.getInstance()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return String.format("%d.%d.%d.%d", (ipAddress & 0xff),
				(ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
				(ipAddress >> 24 & 0xff));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}
		return false;
	}

	public static String getWifiSsid(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String wifiSsid = "";
		if (wifiInfo != null) {
			wifiSsid = wifiInfo.getSSID();
			// Only a value that both starts and ends with a double quote loses its first and last
			// characters; any other value is returned unchanged, and an empty string comes back
			// when there is no WifiInfo.
			if (wifiSsid.startsWith("\"") && wifiSsid.endsWith("\"")) {
				wifiSsid = wifiSsid.substring(1, wifiSsid.length() - 1);
			}
		}
		return wifiSsid;
	}

	public static InetAddress getBroadcastAddress() throws UnknownHostException {
		WifiManager wifi = (WifiManager) MyApplication.getInstance()
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi.getDhcpInfo();
		if (dhcp != null) {
			int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
			byte[] quads = new byte[4];
			for (int k = 0; k < 4; k++) {
				// DhcpInfo fields also hold the first octet in the lowest byte, so k = 0 takes
				// bits 0-7 into quads[0], which yields network byte order for getByAddress.
				quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
			}
			return InetAddress.getByAddress(quads);
		} else {
			Log.d("NetUtil", "Could not get dhcp info");
			// Callers get null, not an exception, when DHCP info is unavailable.
			return null;
		}
	}

	public static Map getNetworkInfoMap() {
		return networkInfoMap;
	}

	public synchronized static void updateNetworkInfo(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi is checked first, so it wins when both networks report connected; key 1 is
		// rewritten in every connected branch, so an old SSID never survives a switch to mobile.
		if (wifiNetworkInfo.isConnected()) {
			networkInfoMap.put(0, "WIFI");
			networkInfoMap.put(1, NetUtil.getWifiSsid(context));
		}else if(mobileNetworkInfo != null && mobileNetworkInfo.isConnected()){
			networkInfoMap.put(0, "MOBILE");
			networkInfoMap.put(1, "");
		}else{
			networkInfoMap.clear();
		}
	}
}
