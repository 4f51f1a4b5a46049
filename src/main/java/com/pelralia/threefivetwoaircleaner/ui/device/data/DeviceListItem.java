/*
 * Groups Device objects under one integer category, one of the TYPE_ constants. The list is
 * created empty in the constructor, so it is never null.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.data;

import com.pelralia.threefivetwoaircleaner.model.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceListItem {
    public static final int TYPE_CLEANER = 2;
    public static final int TYPE_DETECTOR = 1;
    public static final int TYPE_WIND_TURBINE = 4;
    public static final int TYPE_X50_CLEANER = 3;
    private List<Device> deviceList;
    private int type;


    public DeviceListItem(int type) {
        this.type = type;
        this.deviceList = new ArrayList();
    }

    public void addDevice(Device device) {
        this.deviceList.add(device);
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes show up in this item.
     */
    public List<Device> getDevices() {
        return this.deviceList;
    }

    public int getType() {
        return this.type;
    }

    public boolean isEmpty() {
        return this.deviceList.size() == 0;
    }

    /**
     * Appends rather than replaces: calling it twice with two devices each leaves four entries,
     * and a null list throws from addAll.
     */
    public void setDevices(List<Device> deviceList) {
        this.deviceList.addAll(deviceList);
    }

    public void setType(int type) {
        this.type = type;
    }
}
