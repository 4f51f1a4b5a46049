/*
 * When the confirm dialog's button is pressed, sends a 4104 message with the device MAC to the
 * service and then shows a long toast.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.DialogInterface;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

class BoxSetConfirmClickListener implements
android.content.DialogInterface.OnClickListener {

	final BoxSetActivity activity;

	BoxSetConfirmClickListener(BoxSetActivity boxSetActivity) {
		this.activity= boxSetActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.serviceMessenger.send(Message.obtain(null, 4104,
					activity.device.getMac()));
			// The toast sits inside the try after the send, so a RemoteException skips it without
			// any message.
			Toast.makeText(activity, activity.getResources().getString(2131296567),
					Toast.LENGTH_LONG).show();
		} catch (RemoteException e) {
		}            
	}
}
