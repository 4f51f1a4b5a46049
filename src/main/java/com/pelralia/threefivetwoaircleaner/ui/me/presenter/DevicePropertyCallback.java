/*
 * Listener attached to one Device during the MCU version walk. It carries the presenter, device
 * and activity that the follow-up HTTP request needs, and hands every property change to a
 * McuCallbackRunnable posted on the main looper.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.presenter;

import android.os.Handler;
import android.os.Looper;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;

/**
 *  设备信息更新监听类
 */
class DevicePropertyCallback extends Observable.OnPropertyChangedCallback {

    final McuUpgradePresenter presenter;
    final Device device;
    final RxBaseActivity activity;

    DevicePropertyCallback(McuUpgradePresenter presenter, Device device, RxBaseActivity activity) {
        this.presenter = presenter;
        this.device = device;
        this.activity = activity;
    }

    @Override
    public void onPropertyChanged(Observable observable, int propertyId) {
        new Handler(Looper.getMainLooper()).post(new McuCallbackRunnable(this, propertyId));
    }
}
