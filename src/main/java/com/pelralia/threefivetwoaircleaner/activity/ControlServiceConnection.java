/*
 * Links the control screen to a bound service through Messengers. On connection it registers the
 * activity's replyMessenger by sending message 1. It then asks for device state and schedules the
 * first run of the 8738, 4369 and 13107 polls at 500, 1000 and 1500 ms. On disconnection it clears
 * serviceMessenger.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class ControlServiceConnection implements ServiceConnection{
    
    final AirCleanerControlActivity activity;
    
    ControlServiceConnection(AirCleanerControlActivity activity){
        this.activity = activity;
    }
    

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceMessenger = new Messenger(service);
                
        try {
            Message msg = Message.obtain(null, 1);
            msg.replyTo = activity.replyMessenger;
            activity.serviceMessenger.send(msg);
        } catch (RemoteException e) {

        }                
        
        activity.requestDeviceState();
        activity.uiHandler.sendEmptyMessageDelayed(8738, 500);
        activity.uiHandler.sendEmptyMessageDelayed(4369, 1000);
        activity.uiHandler.sendEmptyMessageDelayed(13107, 1500);
        
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceMessenger = null;
    }

}
