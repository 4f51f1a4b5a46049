/*
 * Observes a Device during a version check and hands each property change to the main thread as a
 * PropertyChangeDispatcher. It carries the activity, device and showToast flag so the dispatcher
 * can request the server version.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.os.Handler;
import android.os.Looper;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.model.Device;

class DevicePropertyCallback extends Observable.OnPropertyChangedCallback {
    final CheckHardwareUpdateActivity activity;
    final Device device;
    final boolean showToast;

    DevicePropertyCallback(CheckHardwareUpdateActivity activity, Device device, boolean showToast) {
        super();
        this.activity = activity;
        this.device = device;
        this.showToast = showToast;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // The callback may fire on any thread; only the property id is captured, and the decision
        // is deferred to the main looper.
        new Handler(Looper.getMainLooper()).post(new PropertyChangeDispatcher(this, propertyId));
    }
}
