/*
 * Device types that are air cleaners (2 = X83, 3 = X50). Only these take part in linkage with a
 * detector, so only they show the linkage icon.
 */
package com.pelralia.threefivetwoaircleaner.model;

public class CleanerDeviceType {

    public static boolean isCleaner(Device device) {
        return device != null && (device.getDeviceType() == 2 || device.getDeviceType() == 3);
    }

    /**
     * True when the linkage icon is to be shown: the device is a cleaner and is linked.
     */
    public static boolean showLink(Device device, boolean link) {
        return link && isCleaner(device);
    }
}
