/*
 * Captures the Wi-Fi connection when built and derives a broadcast address from the DHCP gateway;
 * SmartConfig2Activity makes a new one on each refresh.
 */
package com.velmevan.easy.joine.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiHelper {
	private WifiManager wifiManager;
	private WifiInfo connectionInfo;

	public WifiHelper(Context context) {
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Read once here, so later calls return this snapshot, not live state.
		connectionInfo = wifiManager.getConnectionInfo();
	}

	public  WifiInfo getConnectionInfo(){
		return connectionInfo;
	}

	public WifiManager getWifiManager() {
		return wifiManager;
	}
	/**
	 * 根据当前连接的网关地址生成广播地址
	 */
	@SuppressLint("DefaultLocale")
	public String getGatewayIp() {
		int ipNumber = wifiManager.getDhcpInfo().gateway;
		String format = "%d.%d.%d.%d";
		// 与255进行与运算，获取最低八位ip段
		int s1 = ipNumber & 0xFF;
		// 右移8位后与255进行与运算，获取次低八位ip段
		int s20 = ipNumber >> 8;
		int s2 = s20 & 0xFF;
		int s30 = ipNumber >> 16;
		int s3 = s30 & 0xFF;
		// 最高八位ip段固定为255，作为广播地址
		int s4 = 0xFF;

		return String.format(format, s1, s2, s3, s4).toString();
	}
}
