/*
 * Tells models apart that share a device type on the wire, by the filter type the device reports:
 * type 3 with filter type 2 is the X50S, type 4 with filter type 1 is the G45 (type 4 with filter
 * type 0 is the G30).
 */
package com.pelralia.threefivetwoaircleaner.util;

import com.pelralia.threefivetwoaircleaner.model.Device;

public class DeviceTypeChecker {

    public static boolean isFilterDeviceType3(Device device) {
        return device != null && device.getDeviceType() == 3 && device.getFilterType() == 2;
    }

    public static boolean isG45Device(Device device) {
        return device != null && device.getDeviceType() == 4 && device.getFilterType() == 1;
    }

    /**
     * The X50S reports its filter warning level only in answer to a detector-mode query.
     */
    public static boolean needsDetectorQuery(Device device) {
        return isFilterDeviceType3(device);
    }
}
