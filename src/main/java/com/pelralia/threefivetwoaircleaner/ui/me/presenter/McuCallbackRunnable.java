/*
 * Runs on the main thread for each property change posted by DevicePropertyCallback. It detaches
 * the presenter's current propertyCallback rather than its own reference, so it relies on only one
 * device being queried at a time.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.presenter;

/**
 *  设备信息更新监听处理类
 */
class McuCallbackRunnable implements Runnable {

    final DevicePropertyCallback callback;
    final int propertyId;

    McuCallbackRunnable(DevicePropertyCallback callback, int propertyId) {
        this.callback = callback;
        this.propertyId = propertyId;
    }

    @Override
    public void run() {
        // 指定属性发生变化时，移除监听并请求MCU最新版本
        if (propertyId == 19 || propertyId == 22) {
            callback.device.removeOnPropertyChangedCallback(callback.presenter.propertyCallback);
            callback.presenter.requestMcuVersion(callback.activity, callback.device);
        }
    }
}
