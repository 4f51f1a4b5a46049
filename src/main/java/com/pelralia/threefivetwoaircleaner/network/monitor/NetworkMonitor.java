/*
 * Tracks the device's active connection type and broadcasts a NetworkStateEvent through
 * CommonEventManager whenever it changes. The single instance must be given a context through
 * init. That registers a connectivity broadcast receiver and listens for ActivityOnStartEvent, and
 * both call refreshNetworkState. Each refresh classifies the active network. For Wi-Fi it also
 * compares the SSID/BSSID with the last ones seen, so a switch between Wi-Fi networks counts as a
 * change too. Events are posted to a private HandlerThread, so listeners never run on the thread
 * that detected the change.
 */
package com.pelralia.threefivetwoaircleaner.network.monitor;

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
import android.os.HandlerThread;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.codec.ObjectUtils;
import com.pelralia.threefivetwoaircleaner.core.event.listener.CommonEventListener;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.event.model.ActivityOnStartEvent;
import com.pelralia.threefivetwoaircleaner.event.model.CommonEvent;
import com.pelralia.threefivetwoaircleaner.event.model.NetworkStateEvent;
import com.pelralia.threefivetwoaircleaner.util.Logger;

/**
 * 网络监测类
 */
public class NetworkMonitor implements CommonEventListener {

    /**
     * Created lazily by the synchronized getInstance and never reset, so destroy followed by init
     * reuses the same object.
     */
    private static NetworkMonitor instance;
    /**
     * Bound to the looper of a dedicated HandlerThread, so it delivers change events off the main
     * thread.
     */
    private final Handler handler;
    private static final String HANDLER_THREAD_NAME;
    /**
     * The application context; null means not initialized, and init refuses to run again until
     * destroy clears it.
     */
    private Context context;
    /**
     * Null until the first successful refresh; in that state isNetworkConnected returns true (null
     * is not DISCONNECTED) while isWifiConnected returns false.
     */
    private NetworkState networkState;
    /**
     * Holds the SSID/BSSID of the current Wi-Fi connection under EXTRA_SSID/EXTRA_BSSID; null when
     * not on Wi-Fi or when neither value is known.
     */
    private Bundle wifiExtras;
    /**
     * Non-null exactly while the receiver is registered, which keeps registration and
     * unregistration from happening twice.
     */
    private ConnectivityReceiver connectivityReceiver;
    static {
        HANDLER_THREAD_NAME = NetworkMonitor.class.getCanonicalName()
                + ".HANDLER_THREAD_NAME";
    }

    private NetworkMonitor() {

        // The thread must be started before getLooper, which returns null for a thread that was
        // never started.
        HandlerThread handlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private Context getContext() {

        return context;
    }

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    /**
     * No-op without a context, so init must store the context before calling this.
     */
    private void registerReceiver() {
        if (connectivityReceiver != null) {
            return;
        }
        Context locContext = getContext();
        if (locContext == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        locContext.registerReceiver(connectivityReceiver, intentFilter);
    }

    private void unregisterReceiver() {

        if (connectivityReceiver == null) {
            return;
        }
        Context locContext = getContext();
        if (locContext == null) {
            return;
        }
        locContext.unregisterReceiver(connectivityReceiver);
        connectivityReceiver = null;
    }

    /**
     * Returns false for a null context or when already initialized. The state is computed before
     * the receiver is registered so that it is known immediately. The application context is kept
     * so the registration is not tied to one activity.
     */
    public boolean init(Context context) {

        if (context == null) {
            return false;
        }
        if (getContext() != null) {
            return false;
        }
        this.context = context.getApplicationContext();
        refreshNetworkState();
        registerReceiver();

        CommonEventManager.getInstance().addListener(this);
        return true;
    }

    /**
     * Any state other than DISCONNECTED counts, including VPN and OTHER_CONNECTED.
     */
    public boolean isNetworkConnected() {
        Log.i("ContentValues", "isNetworkConnected networkState = " + networkState);

        return (networkState != NetworkState.DISCONNECTED);
    }

    /**
     * 判断WIFI是否连接
     */
    public boolean isWifiConnected() {
        Log.i("ContentValues", "isWifiConnected networkState = " + networkState);
        return networkState == NetworkState.WIFI_CONNECTED;

    }

    /**
     * Called from the broadcast receiver and from the event listener; synchronized so networkState
     * and wifiExtras are read and updated as one step.
     */
    synchronized void refreshNetworkState() {
        Context locContext = getContext();
        if (locContext == null) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) locContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkState newState;
        // No active network, or one that exists but is not yet connected, both count as
        // DISCONNECTED.
        if (networkInfo == null || !networkInfo.isConnected()) {
            newState = NetworkState.DISCONNECTED;
        } else {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE: {
                    newState = NetworkState.MOBILE_CONNECTED;
                    break;
                }
                case ConnectivityManager.TYPE_WIFI: {
                    newState = NetworkState.WIFI_CONNECTED;
                    break;
                }
                case ConnectivityManager.TYPE_ETHERNET: {
                    newState = NetworkState.ETHERNET_CONNECTED;
                    break;
                }
                case ConnectivityManager.TYPE_VPN: {
                    newState = NetworkState.VPN_CONNECTED;
                    break;
                }
                default: {
                    newState = NetworkState.OTHER_CONNECTED;
                    break;
                }
            }
        }
        Log.e("refreshNetworkState1", "refreshNetworkState1  nowState = " + newState + ",oldState = " + networkState);

        // 状态未变化时不再分发事件
        if (updateWifiExtras(locContext, newState, networkState)) {
            return;
        }
        networkState = newState;

        Logger.log("ContentValues", "refreshNetworkState2  nowState = " + newState + ",nowState = " + networkState);

        final NetworkStateEvent networkStateEvent = new NetworkStateEvent(
                newState);
        // Dispatch runs later on the handler thread, so listeners may see the event after a newer
        // refresh has already updated networkState.
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommonEventManager.getInstance().dispatchEvent(
                        networkStateEvent);
            }
        });
    }

    @Override
    public void onCommonEventOccurred(CommonEvent e) {
        if (e instanceof ActivityOnStartEvent) {
            refreshNetworkState();
        }
    }

    /**
     * Clears the context last so that unregisterReceiver can still use it; after this, init may be
     * called again.
     */
    public void destroy() {
        if (context == null) {
            return;
        }
        CommonEventManager.getInstance().removeListener(this);
        unregisterReceiver();
        context = null;
    }

    /**
     * Returns true when the connection is unchanged and updates wifiExtras as a side effect.
     * Example: old WIFI with SSID X and new WIFI with SSID Y returns false and stores Y. MOBILE to
     * MOBILE returns true. WIFI to MOBILE clears the extras and returns false.
     */
    private boolean updateWifiExtras(Context context, NetworkState nowState,
                                     NetworkState oldState) {

        if (nowState != NetworkState.WIFI_CONNECTED) {
            if (oldState == NetworkState.WIFI_CONNECTED) {
                wifiExtras = null;
            }
            return oldState == nowState;
        } else {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String nowSsid = wifiInfo != null ? wifiInfo.getSSID() : null;
            String nowBssid = wifiInfo != null ? wifiInfo.getBSSID() : null;
            if (oldState == nowState) {
                // Two reads without connection info still count as the same network.
                if (wifiExtras == null && wifiInfo == null) {
                    return true;
                }
                String oldSsid = wifiExtras != null ? wifiExtras
                        .getString("EXTRA_SSID") : null;
                String oldBssid = wifiExtras != null ? wifiExtras.getString("EXTRA_BSSID") : null;
                if (ObjectUtils.equal(oldSsid, nowSsid)
                        && ObjectUtils.equal(oldBssid, nowBssid)) {
                    return true;
                }
            }
            // Nothing identifies the network, so no extras are kept; a later read with an SSID
            // will then be reported as a change.
            if (nowSsid == null && nowBssid == null) {
                wifiExtras = null;
            } else {
                if (wifiExtras == null) {
                    wifiExtras  = new Bundle();
                } else {
                    // Cleared before refilling so that a BSSID missing from this read does not
                    // keep the previous network's value.
                    wifiExtras.clear();
                }
                if (nowSsid != null) {
                    wifiExtras.putString("EXTRA_SSID", nowSsid);
                }
                if (nowBssid != null) {
                    wifiExtras.putString("EXTRA_BSSID", nowBssid);
                }
            }
            return false;
        }
    }

    public enum NetworkState {
        DISCONNECTED, WIFI_CONNECTED, MOBILE_CONNECTED, VPN_CONNECTED, ETHERNET_CONNECTED, OTHER_CONNECTED
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("ContentValues", intent.getAction());
            // Ignores any intent other than the connectivity action, since this receiver only
            // reacts to network changes.
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                    .getAction())) {
                return;
            }
            refreshNetworkState();
        }
    }
}
