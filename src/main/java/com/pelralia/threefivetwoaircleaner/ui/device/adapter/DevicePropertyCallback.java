/*
 * Links Device property notifications to one list row. It captures the adapter, context, device,
 * holder and parent at bind time. Each change posts a PropertyUpdateTask to the main looper, so
 * the views are touched only on the main thread.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.model.Device;

class DevicePropertyCallback extends Observable.OnPropertyChangedCallback {
    final DeviceListAdapter adapter;
    final Context context;
    final Device device;
    final DeviceListAdapter.ChildViewHolder holder;
    final ViewGroup group;

    DevicePropertyCallback(DeviceListAdapter adapter, Context context, Device device, DeviceListAdapter.ChildViewHolder holder, ViewGroup group) {
        this.adapter = adapter;
        this.context = context;
        this.device = device;
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onPropertyChanged(Observable observable, int propertyId) {
        // Posting defers the update, so the task reads the device's state when it runs rather than
        // when the change fired.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new PropertyUpdateTask(this, propertyId));
    }
}
