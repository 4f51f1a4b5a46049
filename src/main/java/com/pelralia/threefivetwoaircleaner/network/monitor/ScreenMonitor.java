/*
 * Keeps the local device-network controllers running. UDP device discovery and the TCP work server
 * are started on init, on every activity start, one second after any connected NetworkStateEvent,
 * and on screen changes when the TCP server has no socket address. init also registers a screen
 * on/off/unlock receiver and calls WifiStartup.init. destroy stops both controllers, unregisters
 * the receiver and stops listening. A static flag makes repeated init or destroy calls no-ops.
 */
package com.pelralia.threefivetwoaircleaner.network.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.ScreenBroadReceiver;
import com.pelralia.threefivetwoaircleaner.core.event.listener.CommonEventListener;
import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.event.model.ActivityOnStartEvent;
import com.pelralia.threefivetwoaircleaner.event.model.CommonEvent;
import com.pelralia.threefivetwoaircleaner.event.model.NetworkStateEvent;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.network.wifi.common.startup.WifiStartup;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.TcpWorkServerController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.UdpFindDeviceController;

public class ScreenMonitor implements CommonEventListener {

    /**
     * Static, yet reset by the private constructor; it is the only guard that stops init and
     * destroy from repeating their side effects.
     */
    private static boolean initialized;
    private ScreenBroadReceiver screenReceiver;

    /**
     * The holder class is loaded on first call, giving a lazily created instance without explicit
     * locking.
     */
    public static ScreenMonitor getInstance() {
        return ScreenMonitor.InstanceHolder.INSTANCE;
    }

    /**
     * The receiver is created and registered before its listener is set, so a broadcast arriving
     * in between has no listener on this object.
     */
    private void registerScreenReceiver() {
        //注册Screen Receiver
        IntentFilter filter = new IntentFilter();
        //监听屏幕开关和解锁
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new ScreenBroadReceiver();
        Air352App.getContext().registerReceiver(screenReceiver, filter);
        screenReceiver.setOnScreenChangeListener(new ScreenBroadReceiver.OnScreenChangeListener() {
            @Override
            public void onScreenChanged() {
                Logger.log("ScreenMonitor", "屏幕状态改变！ " + (TcpWorkServerController.getInstance().getTcpWorkSocketAddress() == null) + " startNetWork");
                // A null TCP work address is taken to mean the network is not running, so a screen
                // change restarts it only in that case.
                if (TcpWorkServerController.getInstance().getTcpWorkSocketAddress() == null) {
                    startNetwork();
                }
            }
        });
    }

    /**
     * Starts discovery before the TCP server; stopNetwork stops them in the reverse order.
     */
    private void startNetwork() {
        UdpFindDeviceController.getInstance().startNetwork();
        TcpWorkServerController.getInstance().startNetwork();
    }

    private void stopNetwork() {
        TcpWorkServerController.getInstance().stopNetwork();
        UdpFindDeviceController.getInstance().stopNetwork();
    }

    /**
     * Skips when nothing is registered or the application context is unavailable; the field is
     * cleared only after a successful unregister.
     */
    private void unregisterScreenReceiver() {

        Context ctxt = Air352App.getContext();
        if (screenReceiver != null && ctxt != null) {
            ctxt.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    /**
     * Sets the flag first, then subscribes to events, starts the network, registers the screen
     * receiver and finally initializes WifiStartup.
     */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        CommonEventManager.getInstance().addListener(this);

        startNetwork();

        registerScreenReceiver();

        WifiStartup.init();
    }


    @Override
    public void onCommonEventOccurred(CommonEvent commonEvent) {
        if (commonEvent instanceof NetworkStateEvent) {
            NetworkStateEvent event = (NetworkStateEvent) commonEvent;
            NetworkMonitor.NetworkState nowState = event.getNetworkState();
            // Any connected type, not only Wi-Fi, triggers a restart; a disconnect does nothing
            // here.
            if (nowState != NetworkMonitor.NetworkState.DISCONNECTED) {
                // new Handler() binds to the looper of the thread delivering the event, so that
                // thread must have one; the one-second delay gives the new connection time to
                // settle.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!initialized) {
                            return;
                        }
                        Logger.log("ScreenMonitor", "startNetWork 网络状况改变  ");
                        startNetwork();
                    }
                }, 1000);
            }
        } else if (commonEvent instanceof ActivityOnStartEvent) {
            Logger.log("ScreenMonitor", "startNetWork onResume");
            startNetwork();
        }
    }

    private ScreenMonitor() {

        initialized = false;
    }

    /**
     * Stops the controllers before removing the screen receiver, so a screen change during
     * teardown cannot restart them once the flag is cleared.
     */
    public void destroy() {
        if (!initialized) {
            return;
        }
        initialized = false;
        stopNetwork();
        unregisterScreenReceiver();

        CommonEventManager.getInstance().removeListener(this);
    }

    private static final class InstanceHolder {
        private static final ScreenMonitor INSTANCE = new ScreenMonitor();
    }
}
