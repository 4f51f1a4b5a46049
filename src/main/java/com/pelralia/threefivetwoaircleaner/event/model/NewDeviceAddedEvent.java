/*
 * Event announcing a Device that was added, tagged with how it was obtained. Both values are fixed
 * at construction and printed by toString.
 */
package com.pelralia.threefivetwoaircleaner.event.model;

import com.pelralia.threefivetwoaircleaner.model.Device;

public class NewDeviceAddedEvent extends CommonEvent {

    private AddType addType;
    private Device addedDevice;

    public NewDeviceAddedEvent(AddType addType, Device addedDevice) {
        this.addType = addType;
        this.addedDevice = addedDevice;
    }

    public AddType getAddType() {
        return addType;
    }

    public Device getAddedDevice() {
        return addedDevice;
    }

    @Override
    public String toString() {
        return "NewDeviceAddedEvent{" +
                "addType=" + addType +
                ", addedDevice=" + addedDevice +
                '}';
    }

    /**
     * Sources are local discovery, remote discovery, an update from the cloud, or a share from
     * another party.
     */
    public enum AddType {
        LOCAL_FOUND,
        REMOTE_FOUND,
        UPDATE_FROM_CLOUD,
        SHARED_FROM_OTHER
    }
}
