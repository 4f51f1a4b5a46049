/*
 * Base for screens that react, while in the foreground, to a local broadcast with one fixed
 * action, forwarding each one to the subclass's onNotificationReceived. The receiver is registered
 * on every resume and unregistered on every pause. Broadcasts sent while the screen is paused
 * therefore never reach it.
 */
package com.pelralia.threefivetwoaircleaner.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BaseNotifyActivity extends BaseActivity {

    /**
     * A single receiver instance per activity, so the object unregistered in onPause is the same
     * one registered in onResume.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNotificationReceived();
        }
    };

    private void registerNotificationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelralia.air352.notification.received");
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, filter);
    }

    private void unregisterNotificationReceiver() {
        // Unregister failures are printed and swallowed, so onPause finishes normally.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerNotificationReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterNotificationReceiver();
    }

    protected abstract void onNotificationReceived();

}
