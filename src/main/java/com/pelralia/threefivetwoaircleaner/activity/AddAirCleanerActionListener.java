/*
 * Handles clicks in AddAirCleanerActivity's tip dialog. The confirm option unlinks the device at
 * selectedPosition from its box, saves it and closes the screen; cancel only dismisses the dialog.
 * AddAirCleanerItemClickListener sets selectedPosition before it calls showTipDialog.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.dao.DeviceDao;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;

class AddAirCleanerActionListener implements OnClickListener{

    final AddAirCleanerActivity activity;
    
    AddAirCleanerActionListener(AddAirCleanerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.widget_dialog_option_tip_oprpresent_layout:
            Device selectDeviceTemp = activity.devices.get(activity.selectedPosition);
            String macTemp = selectDeviceTemp.getMacAddress();
            // The device is fetched again from DeviceManager by MAC, so the unlink and the
            // database update act on the instance DeviceManager holds.
            Device device = DeviceManager.getInstance().findDevice(macTemp);
            // Null or empty MACs become "", so sendLinkRequest never receives null.
            String boxMac = (!TextUtils.isEmpty(device.getRefMacAddress()) ? device.getRefMacAddress():"");
            String deviceMac = (!TextUtils.isEmpty(device.getMacAddress()) ? device.getMacAddress():"");
            
            // The link request carries the old box MAC, so it must be sent before refMacAddress is
            // cleared on the next line.
            activity.sendLinkRequest(0x00, boxMac, deviceMac);
            device.setRefMacAddress("");
            new DeviceDao().updateDevice(device,false);
            activity.dismissTipDialog();
            activity.finish();
            break;
        case R.id.cancel_rel:
            activity.dismissTipDialog();
            break;
        }
    }
}
