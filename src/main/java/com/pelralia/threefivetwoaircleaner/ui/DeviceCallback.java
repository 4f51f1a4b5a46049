/*
 * Watches one Device on behalf of MainPresenter and passes each property change to a
 * PropertyChangedTask on the main looper, so the handling always runs on the UI thread.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import android.os.Handler;
import android.os.Looper;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.model.Device;

class DeviceCallback extends Observable.OnPropertyChangedCallback {

    final MainPresenter presenter;
    final Device device;

    DeviceCallback(MainPresenter presenter, Device device) {
        this.presenter = presenter;
        this.device = device;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // A new main-looper Handler is made for each change, whatever thread reports it.
        new Handler(Looper.getMainLooper()).post(new PropertyChangedTask(this, propertyId));
    }

}
