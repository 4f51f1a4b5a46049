/*
 * Links the box screen to a bound service through Messengers. On connection it stores the
 * service's Messenger in activity.messenger, registers the activity's serviceMessenger as replyTo
 * with message 1, then calls sendMacMessage; on disconnection it clears activity.messenger.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class BoxServiceConnection implements ServiceConnection{
	
	final BoxControlActivity activity;
	
	BoxServiceConnection(BoxControlActivity activity){
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.messenger = new Messenger(service);
		Message msg = Message.obtain(null, 1);
		msg.replyTo = activity.serviceMessenger;
		try {
			// A failed registration is ignored, and sendMacMessage still runs.
			activity.messenger.send(msg);
		} catch (RemoteException e) {
			
		}
		activity.sendMacMessage();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.messenger = null;
	}

}
