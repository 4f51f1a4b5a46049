/*
 * Event naming the Device that was removed. The reference is stored as passed, and toString embeds
 * the Device's own toString.
 */
package com.pelralia.threefivetwoaircleaner.event.model;

import com.pelralia.threefivetwoaircleaner.model.Device;

public class DeviceRemovedEvent extends CommonEvent {

    private Device removedDevice;

    public DeviceRemovedEvent(Device removedDevice) {
        this.removedDevice = removedDevice;
    }

    public Device getRemovedDevice() {
        return removedDevice;
    }

    @Override
    public String toString() {
        return "DeviceRemovedEvent{" +
                "removedDevice=" + removedDevice +
                '}';
    }
}
