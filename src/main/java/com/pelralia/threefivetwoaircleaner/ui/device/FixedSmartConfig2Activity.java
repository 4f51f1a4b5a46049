/*
 * Abstract base screen for network setup: a subclass builds its views in initViews and reacts in
 * onConfigResult and onWifiUnavailable. onStart reads the current Wi-Fi, builds a
 * UdpConfigReceiver with the broadcast address and a result callback, and registers for Wi-Fi
 * broadcasts; onStop undoes both. doConnect clears the reported MACs, arms a 90-second timeout and
 * calls SmartSender.startSending with SSID, password and broadcast address. Each new MAC seen while
 * acceptResults is true cancels the timeout and is posted to the main-thread handler, which passes
 * it to onConfigResult; without one, the timeout reports errcode -1.
 */
package com.pelralia.threefivetwoaircleaner.ui.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.event.model.ActivityOnStartEvent;
import com.velmevan.easy.joine.lib.ConfigResult;
import com.velmevan.easy.joine.lib.ConfigSession;
import com.velmevan.easy.joine.lib.ResultCallback;
import com.velmevan.easy.joine.lib.SmartSender;
import com.velmevan.easy.joine.lib.UdpConfigReceiver;
import com.velmevan.easy.joine.lib.WifiHelper;

import java.util.HashSet;
import java.util.Set;

public abstract class FixedSmartConfig2Activity extends Activity {
    private UdpConfigReceiver smartConfig;
    private WifiManager wifiManager;
    InputMethodManager inputMethodManager;
    private WifiManager.MulticastLock multicastLock;
    private WifiHelper wifiHelper;
    private String ssid;
    private Handler handler;
    private FixedSmartConfig2Activity activityRef = this;
    /**
     * Default limited-broadcast address, replaced by wifiHelper.getGatewayIp() each time
     * refreshWifiInfo runs.
     */
    private String broadcastIp = "255.255.255.255";
    private String logTag = "AddDevicePresenter_";
    protected TextView ssidView;
    protected EditText passwordInput;
    protected Button actionButton;
    /**
     * Results from the callback are dropped until a subclass sets this to true.
     */
    protected boolean acceptResults = false;
    /**
     * MACs already passed on since the last doConnect, so each device reaches onConfigResult only
     * once per attempt even if the callback repeats it.
     */
    private Set<String> connectedMacs = new HashSet<>();

    /**
     * Posted by doConnect and removed when a new result arrives or cancelTimeout runs; if it
     * fires, onConfigResult receives a result whose errcode is -1, on the main thread.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            SmartSender.stopSending();
            ConfigResult result = new ConfigResult();
            result.code = -1;
            onConfigResult(result);
        }
    };

    BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(logTag, "intent action: " + intent.getAction());
            if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
                int wifiState = intent.getIntExtra("wifi_state", 0);
                Log.e(logTag, "wifiState:" + wifiState);
                // WifiManager state codes 0, 1 and 2 (disabling, disabled, enabling) blank the
                // SSID label; other states leave it, and a later connectivity change refills it.
                switch (wifiState) {
                    case 0: {
                        if (ssidView != null) ssidView.setText("");
                    }
                    break;
                    case 1: {
                        if (ssidView != null) ssidView.setText("");
                    }
                    break;
                    case 2: {
                        if (ssidView != null) ssidView.setText("");
                    }
                    break;
                }
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only a connected Wi-Fi network triggers a fresh read of the SSID and broadcast
                // address.
                if (networkInfo.isConnected()) {
                    refreshWifiInfo();
                }
            }
        }
    };

    private void refreshWifiInfo() {
        new ConfigSession();
        wifiHelper = new WifiHelper(activityRef);
        broadcastIp = wifiHelper.getGatewayIp();
        Log.i(logTag, "broadcastIp: " + broadcastIp);
        WifiInfo info = wifiHelper.getConnectionInfo();
        ssid = info.getSSID();
        if (!wifiHelper.getWifiManager().isWifiEnabled() || "0x".equals(ssid) || "<none>".equals(info.getBSSID())) {
            onWifiUnavailable();
            ssid = "";
        }
        if (ssidView != null) {
            String s = ssid.replace("\"", "").trim();
            ssidView.setText(s);
        }
    }

    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(wifiReceiver, filter);
    }

    private void unregisterWifiReceiver() {
        unregisterReceiver(wifiReceiver);
    }

    /**
     * onStart calls this, so broadcastIp is read again before any doConnect and a new
     * UdpConfigReceiver is built each time the screen starts.
     */
    protected void startSmartConfig() {
        refreshWifiInfo();
        smartConfig = new UdpConfigReceiver(broadcastIp, new ResultCallback() {
            @Override
            public void onResult(ConfigResult result) {
                // An errcode of 0 also calls SmartSender.stopSending(), but any result is forwarded;
                // only acceptResults and the MAC set decide.
                if (result.code == 0) {
                    SmartSender.stopSending();
                }
                String mac = result.mac;
                if (acceptResults && !connectedMacs.contains(mac)) {
                    // The handler never checks what; it treats every message as a ConfigResult.
                    Message msg = activityRef.getHandler().obtainMessage();
                    msg.what = 0x1001;
                    msg.obj = result;
                    activityRef.getHandler().sendMessage(msg);
                    activityRef.getHandler().removeCallbacks(timeoutTask);
                    connectedMacs.add(mac);
                }
            }
        });
        smartConfig.openSocket();
        smartConfig.startReceiving();
        Log.i(logTag, "...initConfig....");
    }

    /**
     * Stops the 90-second timer without reporting a result; does nothing before onCreate has built
     * the handler.
     */
    public void cancelTimeout() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * Called from onStop and uses the UdpConfigReceiver built by the last startSmartConfig, so
     * onStart must have run first.
     */
    protected void stopSmartConfig() {
        SmartSender.stopSending();
        smartConfig.stopReceiving();
        smartConfig.closeSocket();
    }

    protected abstract void initViews(Bundle savedInstanceState);

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before the handler exists, so a subclass must not call doConnect or
        // getHandler from inside initViews.
        initViews(savedInstanceState);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                SmartSender.stopSending();
                onConfigResult((ConfigResult) msg.obj);
            }
        };
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        Log.i(logTag, " onCreate .....");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The multicast lock is held only from onResume to onPause; dropping the reference lets
        // the next onResume create a fresh one.
        if (null != multicastLock) {
            multicastLock.release();
            multicastLock = null;
        }
    }

    protected abstract void onConfigResult(ConfigResult result);

    @SuppressLint("WifiManagerLeak")
    @Override
    protected void onResume() {
        super.onResume();
        CommonEventManager.getInstance().dispatchEvent(new ActivityOnStartEvent(logTag));
        wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock("multicastLock");
        multicastLock.setReferenceCounted(true);
        multicastLock.acquire();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(logTag, "onStart...");
        startSmartConfig();
        registerWifiReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(logTag, "onStop...");
        stopSmartConfig();
        unregisterWifiReceiver();
    }

    public void doConnect(String ssid, String password) {
        Log.i(logTag, "doConnect... pwd");
        connectedMacs.clear();
        handler.removeCallbacks(timeoutTask);
        // The timeout is armed before sending, so a result that arrives quickly still finds it to
        // remove.
        handler.postDelayed(timeoutTask, 1000 * 90);//90秒超时
        Log.i("AddDevicePresenter", "利尔达开始配网");
        // Uses the broadcast address from the last refreshWifiInfo; the SSID sent is the caller's
        // argument, not the field.
        SmartSender.startSending(ssid, password, broadcastIp);
        if (passwordInput != null) {
            inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        }
    }

    protected abstract void onWifiUnavailable();

    public Handler getHandler() {
        return handler;
    }

    /**
     * Null until refreshWifiInfo first runs, and empty when it found no usable Wi-Fi.
     */
    protected String getSsid() {
        return ssid;
    }
}
