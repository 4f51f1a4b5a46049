/*
 * Stand-in for HiFlying SmartLink's v7 MulticastSmartLinker, a device-pairing SDK that would
 * send the Wi-Fi name and password to LAN multicast addresses for a module to pick up. This
 * stand-in sends nothing (no LAN or broadcast traffic): a started link can only run until it is
 * stopped or its timeout passes, which is reported through onTimeOut on the main thread.
 */
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.OnSmartLinkListener;

public class MulticastSmartLinker {

    private static MulticastSmartLinker sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            mSmartLinking = false;
            if (mListener != null) {
                mListener.onTimeOut();
            }
        }
    };
    private OnSmartLinkListener mListener;
    private boolean mSmartLinking;
    private final int mTimeoutPeriod = 60000;

    public static synchronized MulticastSmartLinker getInstance() {
        if (sInstance == null) {
            sInstance = new MulticastSmartLinker();
        }
        return sInstance;
    }

    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        mListener = listener;
    }

    public void start(Context context, String password, String... ssid) throws Exception {
        if (mSmartLinking) {
            throw new IllegalStateException("smart link is already running");
        }
        mSmartLinking = true;
        mHandler.postDelayed(mTimeout, mTimeoutPeriod);
    }

    public void stop() {
        mHandler.removeCallbacks(mTimeout);
        mSmartLinking = false;
    }

    public boolean isSmartLinking() {
        return mSmartLinking;
    }
}
