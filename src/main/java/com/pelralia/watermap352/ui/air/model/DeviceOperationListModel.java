/*
 * Reply of the settings dictionary request: a list of named links such as device manuals.
 */
package com.pelralia.watermap352.ui.air.model;

import com.pelralia.watermap352.ui.air.data.DeviceOperationData;

import java.util.List;

public class DeviceOperationListModel {
    public List<DeviceOperationData> data;
}
