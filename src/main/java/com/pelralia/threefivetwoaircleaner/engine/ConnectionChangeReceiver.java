/*
 * Reacts to connectivity broadcasts by comparing the current network with the type and Wi-Fi SSID
 * that NetUtil last recorded, and on a change refreshes that record and has the receiving
 * MainActivity send its identify command.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelralia.threefivetwoaircleaner.activity.MainActivity;
import com.pelralia.threefivetwoaircleaner.f.NetUtil;

import java.util.Map;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// entry 0 holds the last network type, entry 1 the last Wi-Fi SSID
		Map<Integer,String> netMap = NetUtil.getNetworkInfoMap();
		// Wi-Fi is checked first, so when both links report connected the mobile branch is
		// skipped; an unchanged SSID on Wi-Fi triggers nothing.
		if(wifiNetInfo != null && wifiNetInfo.isConnected()) {
			if("WIFI".equals(netMap.get(0))) {
				if(!NetUtil.getWifiSsid(context).equals(netMap.get(1))) {
					NetUtil.updateNetworkInfo(context);
					((MainActivity)context).sendIdentifyCommand();
				}
			} else {
					NetUtil.updateNetworkInfo(context);
					((MainActivity)context).sendIdentifyCommand();
			}
		} else if(mobNetInfo != null && mobNetInfo.isConnected()) {
			if(!"MOBILE".equals(netMap.get(0))) {
				NetUtil.updateNetworkInfo(context);
				((MainActivity)context).sendIdentifyCommand();
			}
		} else {
			// With no link both entries are blanked; an empty type matches neither "WIFI" nor
			// "MOBILE", so a later reading of these entries takes the update path.
			netMap.put(0, "");
			netMap.put(1, "");
		}
	}
}
