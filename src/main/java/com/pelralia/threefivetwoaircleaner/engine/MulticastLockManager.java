/*
 * Lazily creates one app-wide holder for a Wi-Fi multicast lock, which Android needs held for the
 * app to receive multicast packets. Both acquire and release check isHeld, so repeated acquires
 * are ignored and a release without a prior acquire does nothing.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.MyApplication;

// 获取组播锁
public class MulticastLockManager {

    private static MulticastLockManager instance;

    private WifiManager wifiManager;
    private WifiManager.MulticastLock multicastLock;

    private MulticastLockManager() {
    	wifiManager = (WifiManager) MyApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Creates the instance on first use, taking the Wi-Fi service from the MyApplication instance.
     */
    public static MulticastLockManager getInstance() {
        if(instance == null) {
            instance = new MulticastLockManager();
        }
        return instance;
    }

    public void acquireMulticastLock() {
        if(multicastLock == null) {
            // The lock is created once and reused; after that, only its held state changes.
            multicastLock = wifiManager.createMulticastLock("wifi multicast");
        }
        if(multicastLock != null && !multicastLock.isHeld()){
            multicastLock.acquire();
            Log.d("NetworkManager", "acquire wifi multicast lock.");
        }
    }

    public void releaseMulticastLock() {
        if(multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
            Log.d("NetworkManager", "release wifi multicast lock.");
        }
    }
}
