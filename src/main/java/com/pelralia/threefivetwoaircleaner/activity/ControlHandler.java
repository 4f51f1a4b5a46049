/*
 * Reacts to message codes on the control screen. 3111 sets the power toggle from the device's
 * power state. 4369, 8738 and 13107 each send a request and post the same code again 30 seconds
 * later, which forms three repeating polls. 26214 sends one status-update request without
 * rescheduling.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;

class ControlHandler extends Handler{
    
    final AirCleanerControlActivity activity;
    
    ControlHandler(AirCleanerControlActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 3111:
            activity.powerToggle.setChecked((activity.device.getPowerState() == 1));
            break;
        case 4369:
        	activity.requestStatus();
        	activity.uiHandler.sendEmptyMessageDelayed(4369, 30000);
        	break;
        case 8738:
        	activity.requestFilterStatus();
        	activity.uiHandler.sendEmptyMessageDelayed(8738, 30000);
        	break;
        case 13107:
        	activity.requestStatusUpdate();
        	activity.uiHandler.sendEmptyMessageDelayed(13107, 30000);
        	break;
        case 26214:
            activity.requestStatusUpdate();
            break;
        default:
            // Codes not listed fall through to the default Handler handling.
            super.handleMessage(msg);
        }
    }

}
