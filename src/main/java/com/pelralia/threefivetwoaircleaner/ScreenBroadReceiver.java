/*
 * Receives the screen on, screen off and unlock broadcasts that ScreenMonitor registers it for, and
 * tells its listener of each one.
 */
package com.pelralia.threefivetwoaircleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenBroadReceiver extends BroadcastReceiver {

    private OnScreenChangeListener listener;

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onScreenChanged();
        }
    }

    public interface OnScreenChangeListener {
        void onScreenChanged();
    }
}
