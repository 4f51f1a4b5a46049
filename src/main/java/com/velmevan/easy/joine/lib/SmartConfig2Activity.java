/*
 * Abstract base screen for one provisioning attempt; subclasses supply the views and the
 * onWifiUnavailable and onConfigResult hooks. onStart reads the network (gateway-based broadcast
 * address and SSID), opens the UDP reply receiver and registers for Wi-Fi changes, onStop undoes
 * both, and onResume/onPause hold a multicast lock in between. startConfig launches SmartSender
 * with a 60-second timeout; a verified reply travels ResultForwarder, handler, MainHandler, or
 * else TimeoutTask fires, and either way onConfigResult runs on the main thread. seenResults,
 * running and the handler are the state shared with those helper classes.
 */
package com.velmevan.easy.joine.lib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public abstract class SmartConfig2Activity extends Activity {
	SmartConfig2Activity self = this;
	// WiFi信息
	private WifiManager wifiManager;
	private WifiManager.MulticastLock multicastLock;
	private String broadcastIp = "255.255.255.255";
	String tag = SmartConfig2Activity.class.getSimpleName();
	public boolean running = false;
	/**
	 * 是否已经生成过
	 */
	boolean created = false;

	/**
	 * 更新WiFi信息，刷新ui
	 */
	protected void refreshNetworkInfo() {
		// Each refresh builds a new session and WifiHelper, so the SSID and broadcast address
		// reflect the connection at the time of the call.
		session = new ConfigSession();
		wifiHelper = new WifiHelper(self);
		broadcastIp = wifiHelper.getGatewayIp();
		Log.i(tag, "broadcastIp: " + broadcastIp);
		WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
		ssid = wifiInfo.getSSID();
		// Wi-Fi switched off, or an SSID or BSSID equal to the literals checked here, counts as no
		// network: the hook runs and the SSID is blanked.
		if (!wifiHelper.getWifiManager().isWifiEnabled() || "0x".equals(ssid) || "<none>".equals(wifiInfo.getBSSID())) {
			onWifiUnavailable();
			ssid = "";
		}

		if (null != ssidView) {
			ssidView.setText(ssid);
		}
	}
	

	private UdpConfigReceiver udpReceiver;
	private WifiHelper wifiHelper;
	private Handler handler;

	protected abstract void onWifiUnavailable();

	protected abstract void onSetupViews(Bundle savedInstanceState);

	protected abstract void onConfigResult(ConfigResult result);

	protected ConfigSession session;
	// UI组件
	public EditText passwordEdit;

	public Button configButton;
	protected TextView ssidView;
	protected CheckBox optionCheckBox;
	private String ssid;
	protected String lastSsid;
	protected String lastPassword;
	protected String lastBssid;

	InputMethodManager inputMethodManager;

	public void startConfig(String ssid, String password) {
		Log.i(tag, "doConnect... pwd");
		seenResults.clear();
		handler.removeCallbacks(timeoutTask);
		// Any earlier timeout is removed first, so repeated calls keep a single 60000 ms (60 s)
		// deadline counted from the latest call.
		handler.postDelayed(timeoutTask, 60000);
		// broadcastIp comes from the last refreshNetworkInfo, which onStart and Wi-Fi connectivity
		// changes trigger.
		SmartSender.startSending(ssid, password, broadcastIp);
		if (null != passwordEdit) {
			inputMethodManager
					.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
		}
	}

	
	public String getSsid() {
		return ssid;
	}

	public Handler getHandler() {
		return handler;
	}
	
	protected void stopConfig() {
		SmartSender.stopSending();
		// The running flag is cleared before the socket closes, so the receive thread, woken by
		// the close with an exception, leaves its loop instead of receiving again.
		udpReceiver.stopReceiving();
		udpReceiver.closeSocket();
	}

	/**
	 * 启动广播接收器，准备接收广播
	 */
	protected void startListening() {
		// get ip address
		refreshNetworkInfo();
		
		// refreshNetworkInfo must run first so the receiver is built with the current broadcast
		// address.
		udpReceiver = new UdpConfigReceiver(broadcastIp,new ResultForwarder(this));
		udpReceiver.openSocket();
		udpReceiver.startReceiving();

		Log.i(tag, "...initConfig....");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		onSetupViews(savedInstanceState);
		// Built on the main thread, so result messages and the posted timeout also run there.
		handler = new MainHandler(this);
		inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		created = true;
		Log.i(tag, " oncreate .....");
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// 释放MulticastLock
		if (null != multicastLock) {
			multicastLock.release();
			multicastLock = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		multicastLock = wifiManager.createMulticastLock("multicastLock");
		// With reference counting on, each acquire needs one release; onPause releases once and
		// drops the reference.
		multicastLock.setReferenceCounted(true);
		multicastLock.acquire();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(tag, "onStart...");
		startListening();
		registerWifiReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(tag, "onStop...");
		stopConfig();
		unregisterWifiReceiver();
	}

	private void registerWifiReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(wifiReceiver, filter);
	}

	private void unregisterWifiReceiver() {
		unregisterReceiver(wifiReceiver);
	}

	/**
	 * macs already reported during the current attempt; cleared by startConfig.
	 */
	Set seenResults = new HashSet();

	BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

	Runnable timeoutTask = new TimeoutTask(this);

	protected String getVersionName(Context ctx) {
		// Returns empty text, not null, when the version name is missing or the lookup throws.
		String version = "";
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			version = pi.versionName;
			if (TextUtils.isEmpty(version)) {
				version = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

}
