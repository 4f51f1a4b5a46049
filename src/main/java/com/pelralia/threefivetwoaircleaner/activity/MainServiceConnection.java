/*
 * Binds MainActivity to its background service through Messengers. On connect it stores the
 * service Messenger and sends message 1 with replyTo set to activity.replyMessenger, so the
 * service can answer. It sends 8193 only if the app-wide notify flag is set, clearing the flag
 * first, and sends the stop command when isReLogin is true. On disconnect it drops the Messenger.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.pelralia.threefivetwoaircleaner.MyApplication;

/**
 * 跟后台服务连接的类
 *
 */
class MainServiceConnection implements ServiceConnection {
	
	final MainActivity activity;
	
	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder service) {
		
		activity.serviceMessenger = new Messenger(service);
		// A RemoteException from any send silently skips all the remaining steps.
		try {
			Message msg = Message.obtain(null, 1);
			msg.replyTo = activity.replyMessenger;
			activity.serviceMessenger.send(msg);
			
        	if (MyApplication.getInstance().isNotifyEnabled()) {
        		MyApplication.getInstance().setNotifyEnabled(false);
        		msg = Message.obtain(null, 8193);
        		activity.serviceMessenger.send(msg);
        	}
        				
            if(activity.isReLogin){
            	activity.sendStopCommand();
            }
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		activity.serviceMessenger = null;
	}

}
