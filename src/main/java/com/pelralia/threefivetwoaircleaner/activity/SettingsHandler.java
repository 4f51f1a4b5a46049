/*
 * Handles settings-screen messages. 12289 opens the confirm dialog. 12290 reloads activity.device
 * from DeviceManager by its current id and shows its status text, prefixed with a space, in
 * statusView. Other codes are ignored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;

import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;

class SettingsHandler extends Handler{
    
    final ACSetingActivity activity;

    SettingsHandler(ACSetingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 12289:
            activity.showConfirmDialog();
            break;
        case 12290:            
            activity.device = DeviceManager.getInstance().findDevice(activity.device.getId());            
            String deviceStr = " " + activity.device.getStatusText();
            activity.statusView.setText(deviceStr);
            break;
        default:
            break;
        }
    }

}
