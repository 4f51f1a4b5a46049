/*
 * Pairs a DeviceType with an optional MAC for a list entry; the name always comes from the type,
 * and the MAC stays null until setMac is called.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.data;

public class AddDeviceItem {

    private DeviceType deviceType;
    private String mac;


    public AddDeviceItem(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getMac() {
        return this.mac;
    }

    public String getName() {
        return this.deviceType.getName();
    }

    public DeviceType getType() {
        return this.deviceType;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
