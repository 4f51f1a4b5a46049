/*
 * One named link of the settings dictionary, for example a device manual.
 */
package com.pelralia.watermap352.ui.air.data;

public class DeviceOperationData {
    public String name;
    public String url;
}
