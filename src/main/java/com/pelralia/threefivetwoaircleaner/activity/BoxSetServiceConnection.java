package com.pelralia.threefivetwoaircleaner.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class BoxSetServiceConnection implements ServiceConnection {

	final BoxSetActivity activity;

	BoxSetServiceConnection(BoxSetActivity boxSetActivity) {
		this.activity= boxSetActivity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// This is called when the connection with the service has been
		// established, giving us the service object we can use to
		// interact with the service. We are communicating with the
		// service using a Messenger, so here we get a client-side
		// representation of that from the raw IBinder object.
		activity.serviceMessenger = new Messenger(service);
		try {
			// Registers replyMessenger with message 1 first, so replies to the requests below have
			// somewhere to go.
			Message msg = Message.obtain(null,
					1);
			msg.replyTo = activity.replyMessenger;
			activity.serviceMessenger.send(msg);


			// The two MAC requests go out only on the first connection. macRequestsSent stays true
			// afterwards, so a reconnect sends only the registration.
			if (!activity.macRequestsSent) {
				activity.macRequestsSent = true;
				activity.serviceMessenger.send(Message.obtain(null,
						4103, activity.device.getMac()));
				activity.serviceMessenger.send(Message.obtain(null,
						4101, activity.device.getMac()));
			}

		} catch (RemoteException e) {

		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.
		activity.serviceMessenger = null;

	}
}
