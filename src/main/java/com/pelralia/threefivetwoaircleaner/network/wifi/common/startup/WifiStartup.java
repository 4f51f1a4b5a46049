/*
 * Brings up the local wifi stack: initialises the UDP and TCP managers with the application
 * context. Each initManager call does nothing when its manager is already initialised, so a
 * manager that failed earlier (e.g. no wifi service yet) gets another try here.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.common.startup;

import android.content.Context;

import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.tcp.TcpManager;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.udp.UdpManager;

public class WifiStartup {

    public static void init() {
        Context context = Air352App.getContext();
        UdpManager.getInstance().initManager(context);
        TcpManager.getInstance().initManager(context);
    }
}
