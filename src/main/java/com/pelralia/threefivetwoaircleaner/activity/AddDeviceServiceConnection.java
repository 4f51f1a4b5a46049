/*
 * Connects AddDeviceActivity to a service over Messengers. On connect it wraps the binder in
 * serviceMessenger and sends message 1 whose replyTo is the activity's replyMessenger, so the
 * service can answer; a failed send is logged under the AddDeviceActivity tag. On disconnect it
 * logs and nulls serviceMessenger.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

class AddDeviceServiceConnection implements ServiceConnection {
    
    final AddDeviceActivity activity;
    
    AddDeviceServiceConnection(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        activity.serviceMessenger = new Messenger(service);
        //send replyMessenger to service
        try {
            Message msg = Message.obtain(null, 1);
            msg.replyTo = activity.replyMessenger;
            activity.serviceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e("AddDeviceActivity", e.getMessage(), e);
        }
    }
    
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // The logged flag is evaluated before the field is cleared on the next line, so it reports
        // whether serviceMessenger was already null.
        Log.i("AddDeviceActivity", "onServiceDisconnected mService is null" + (activity.serviceMessenger == null));
        activity.serviceMessenger = null;
    }
}
