/*
 * Connects the air-cleaner fragment to a background service through Messengers. On connect it
 * stores the service Messenger and registers the fragment's Messenger as reply target. It sends
 * message 8193 if the app's notify flag is set, then sends 8195 with false. On disconnect the
 * reference is cleared, so null checks stop further sends.
 */
package com.pelralia.threefivetwoaircleaner.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.pelralia.threefivetwoaircleaner.MyApplication;

class AirCleanerServiceConnection implements ServiceConnection{
	final AirCleanerMainFragment fragment;
	
	AirCleanerServiceConnection(AirCleanerMainFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.serviceMessenger = new Messenger(service);
		try {
			// register this client with the service
			Message msg = Message.obtain(null, 1);
			msg.replyTo = fragment.messenger;
			fragment.serviceMessenger.send(msg);
			if(MyApplication.getInstance().isNotifyEnabled()){
	        	// The flag is cleared before sending, so a later connect skips 8193 unless the
	        	// flag is set again.
	        	MyApplication.getInstance().setNotifyEnabled(false);
	        	Message msg2 = Message.obtain(null, 8193);
				fragment.serviceMessenger.send(msg2);
			}
			fragment.serviceMessenger.send(Message.obtain(null, 8195, false));
		} catch (RemoteException e) {}
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
		fragment.serviceMessenger = null;
	}
}
