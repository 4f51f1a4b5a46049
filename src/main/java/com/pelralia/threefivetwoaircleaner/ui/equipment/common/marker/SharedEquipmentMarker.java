package com.pelralia.threefivetwoaircleaner.ui.equipment.common.marker;

/**
 * 共享设备标记接口
 * */
public interface SharedEquipmentMarker {
}
