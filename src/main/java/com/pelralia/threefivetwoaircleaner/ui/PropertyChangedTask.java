/*
 * Runs on the main thread for each property change of a watched device and acts only on property
 * ids 28 and 31. Other ids are logged and ignored.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import com.pelralia.threefivetwoaircleaner.util.Logger;

class PropertyChangedTask implements Runnable {

    final int propertyId;
    final DeviceCallback callback;

    PropertyChangedTask(DeviceCallback callback, int propertyId) {
        this.callback = callback;
        this.propertyId = propertyId;
    }

    @Override
    public void run() {
        Logger.log("MainPresenter", "onPropertyChanged run: " + propertyId);
        // A null device puts the view into its no-device state, and nothing else runs.
        if (callback.presenter.handleNullDevice(callback.device)) {
            return;
        }
        switch (propertyId) {
            // Id 28 ends the wait started by loadDevice: it clears the presenter's watched device
            // and cancels resetTask. It then continues into the 31 case, so the view also receives
            // onDeviceLost.
            case 28:
                callback.presenter.view.hideLoading();
                callback.presenter.view.resetDeviceView();
                callback.device.removeOnPropertyChangedCallback(callback.presenter.deviceCallback);
                callback.presenter.deviceCallback = null;
                callback.presenter.device = null;
                callback.presenter.handler.removeCallbacks(callback.presenter.resetTask);
                // falls through
            case 31:
                callback.presenter.view.onDeviceLost(callback.device);
                callback.device.removeOnPropertyChangedCallback(callback.presenter.deviceCallback);
                callback.presenter.deviceCallback = null;
                break;
        }
    }

}
