/*
 * Handles add-device screen clicks: the timeout button and the tutorial cancel layout both make
 * AddDeviceActivity dismiss its timeout dialog, and any other view id is ignored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;

public class AddDeviceClickListener implements View.OnClickListener {

	final AddDeviceActivity activity;

	public AddDeviceClickListener(AddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timeout_btn:
		case R.id.dialog_tutorial_cancel_layout:
			activity.dismissTimeoutDialog();
			break;
		}
	}

}
