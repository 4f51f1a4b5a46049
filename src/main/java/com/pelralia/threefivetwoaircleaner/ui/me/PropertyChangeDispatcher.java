/*
 * On the main thread, reacts only to property ids 19 and 22. It unregisters the callback held in
 * the activity's mcuCallback and requests the server MCU version, whose callback advances the
 * device queue.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

class PropertyChangeDispatcher implements Runnable {


    final DevicePropertyCallback owner;
    final int propertyId;

    PropertyChangeDispatcher(DevicePropertyCallback owner, int propertyId) {
        this.owner = owner;
        this.propertyId = propertyId;
    }

    @Override
    public void run() {
        if (propertyId == 19
                || propertyId == 22) {
            //移除当前的监听，并向服务器查询MCU版本
            owner.device.removeOnPropertyChangedCallback(owner.activity.mcuCallback);
            owner.activity.requestMcuVersion(owner.device, owner.showToast);
        }
    }
}
