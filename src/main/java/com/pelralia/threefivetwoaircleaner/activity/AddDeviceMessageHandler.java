/*
 * Maps AddDeviceActivity's message codes to activity calls on this handler's thread: show
 * configuring, cancel configuration, count a retry or handle a timeout. Unknown codes go to
 * Handler's default handling.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;

class AddDeviceMessageHandler extends Handler {
    
    final AddDeviceActivity activity;
    
    AddDeviceMessageHandler(AddDeviceActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch(what){
        case 4369:
            activity.showConfiguring();
            break;
        case 8738:
            activity.cancelConfig();
            break;
        case 12336:
            // retryCount is incremented before it is shown, so the first 12336 message displays 1,
            // placed between two resource strings.
            activity.retryCount ++;
            activity.statusText.setText(activity.getResources().getString(2131296438) + activity.retryCount + activity.getResources().getString(2131296439));
            break;
        case 13107:
            activity.handleConfigTimeout();
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }
}
