/*
 * Links the add screen to a bound service. On connection it wraps the binder and sends message 1
 * with replyMessenger as replyTo, so the service has somewhere to answer. On disconnection it
 * clears serviceMessenger.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class LvXinServiceConnection implements ServiceConnection {

	final AddLvXinActivity activity;

	LvXinServiceConnection(AddLvXinActivity activity) {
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

	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.serviceMessenger = null;
	}

}
