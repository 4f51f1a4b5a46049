/*
 * Connects AddAirCleanerActivity to a service through Messengers. On connect it stores the
 * service's Messenger and sends message 1 whose replyTo is the activity's replyMessenger, so the
 * service has a channel to answer on. On disconnect it clears serviceMessenger.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class AddAirCleanerServiceConnection implements ServiceConnection {

    final AddAirCleanerActivity activity;
    
    AddAirCleanerServiceConnection(AddAirCleanerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onServiceConnected(ComponentName className,
            IBinder service) {
        activity.serviceMessenger = new Messenger(service);
        //send replyMessenger to service
        try {
            // Message.obtain reuses a pooled message; what is 1 and it has no target, since send
            // delivers it through the service's Messenger.
            Message msg = Message.obtain(null, 1);
            msg.replyTo = activity.replyMessenger;
            activity.serviceMessenger.send(msg);
        }
        catch (RemoteException e) {
        }
    }
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // serviceMessenger stays null from here until the next onServiceConnected, so sends
        // through it need a null check.
        activity.serviceMessenger = null;
    }
}
