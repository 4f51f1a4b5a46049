/*
 * Handles messages for the box setting screen: 12289 opens the confirm dialog, and 12290 reloads
 * the device by its MAC and shows the device title. Other codes are ignored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;

import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;

class BoxSetHandler extends Handler {

	final BoxSetActivity activity;

	BoxSetHandler(BoxSetActivity boxSetActivity) {
		this.activity= boxSetActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 12289:
			activity.showConfirmDialog();
			break;
		case 12290:
			activity.device= DeviceManager.getInstance().findDevice(activity.device.getMac());
			// A leading space is put before the title when it is displayed.
			String titleValue = " "+activity.device.getTitle();
			activity.titleView.setText(titleValue);
			break;
		default:
			break;
		}
	}
}
