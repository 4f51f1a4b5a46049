/*
 * Links LvXinActivity to a bound service through Messengers. On connect the binder is wrapped, and
 * the activity's reply messenger is registered by sending message 1 with replyTo set. A
 * RemoteException there is swallowed, leaving the client unregistered.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class LvXinNetworkConnection implements ServiceConnection {
	
	final LvXinActivity activity;
	
	LvXinNetworkConnection(LvXinActivity activity){
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {  
	    activity.serviceMessenger = new Messenger(service);  
	    try {  
	    	// register this client's reply messenger with the service
	    	Message msg = Message.obtain(null, 1);  
	    	msg.replyTo = activity.replyMessenger;  
	    	activity.serviceMessenger.send(msg);  
	    } catch (RemoteException e) {  
	    } 
	}  

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Dropping the reference leaves serviceMessenger null once the service is gone.
		activity.serviceMessenger = null;  
	}
}
