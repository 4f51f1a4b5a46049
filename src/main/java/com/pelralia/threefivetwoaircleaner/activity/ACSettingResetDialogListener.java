/*
 * Sends message code 4104, carrying the current device's MAC address, to the activity's service
 * Messenger, then shows the set_default toast.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.DialogInterface;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;

class ACSettingResetDialogListener implements DialogInterface.OnClickListener{
	
	final ACSetingActivity activity;
	
	ACSettingResetDialogListener(ACSetingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{
			// The toast appears only if send returns without a RemoteException. The listener
			// reacts the same way to every dialog button, because which is not examined.
			activity.serviceMessenger.send(Message.obtain(null, 4104, activity.device.getMacAddress()));
			Toast.makeText(activity, activity.getResources().getString(R.string.set_default), Toast.LENGTH_LONG).show();
		}catch (RemoteException e){
			
		}
	}
}
