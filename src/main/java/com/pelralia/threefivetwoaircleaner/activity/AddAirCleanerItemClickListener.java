/*
 * Decides which dialog AddAirCleanerActivity shows when a device row is tapped, by comparing the
 * row device's refMacAddress with the activity's boxDeviceMac. A device already linked to this box
 * gets the tip dialog, whose confirm unlinks it. A device linked to another box, or to none, gets
 * the confirm dialog, whose confirm binds it. The chosen index is left in selectedPosition for
 * those dialog listeners.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

/**
 * 单击显示弹出框效果
 */
class AddAirCleanerItemClickListener implements OnItemClickListener{

    final AddAirCleanerActivity activity;
    
    AddAirCleanerItemClickListener(AddAirCleanerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Row positions run one ahead of device indexes: position 3 selects devices.get(2), and
        // position 0 gives -1, which falls to the toast below.
        activity.selectedPosition = position - 1;
        // The toast is also shown while isRefreshing is true, so taps during the 3-second
        // pull-to-refresh window open no dialog.
        if(activity.selectedPosition != -1 && !activity.isRefreshing){
            // When boxDeviceMac is empty or the device is null, none of the three branches match
            // and the tap does nothing.
            if(activity.devices.get(activity.selectedPosition) != null && activity.devices.get(activity.selectedPosition).getRefMacAddress() != null && !"".equals(activity.devices.get(activity.selectedPosition).getRefMacAddress()) && !activity.boxDeviceMac.isEmpty() && activity.devices.get(activity.selectedPosition).getRefMacAddress().equals(activity.boxDeviceMac)){
                activity.showTipDialog();
            }else if(activity.devices.get(activity.selectedPosition) != null && activity.devices.get(activity.selectedPosition).getRefMacAddress() != null && !"".equals(activity.devices.get(activity.selectedPosition).getRefMacAddress()) && !activity.boxDeviceMac.isEmpty() && !activity.devices.get(activity.selectedPosition).getRefMacAddress().equals(activity.boxDeviceMac)){
                //有refMacAddress并且与boxDeviceMac不同
                //显示弹窗
                activity.showConfirmDialog();
            }else if(activity.devices.get(activity.selectedPosition) != null && (activity.devices.get(activity.selectedPosition).getRefMacAddress() == null || "".equals(activity.devices.get(activity.selectedPosition).getRefMacAddress())) && !activity.boxDeviceMac.isEmpty()){
                //没有refMacAddress
                //显示弹窗
                activity.showConfirmDialog();
            }
        }else{
            // The same toast text covers both the position-0 tap and a tap during refresh.
            Toast.makeText(activity, activity.getResources().getString(2131296527), Toast.LENGTH_SHORT).show();
        }
    }

}
