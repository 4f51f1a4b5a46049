/*
 * Handles taps in the box fragment's device option dialog. Delete marks the selected box deleted
 * and removes it from the list. Transfer only closes the dialog.
 */
package com.pelralia.threefivetwoaircleaner.fragment;

import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.dao.DeviceDao;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;

class BoxClickListener implements View.OnClickListener {
	final BoxMainFragment fragment;
	
	BoxClickListener(BoxMainFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setting_deletedevice:
			Device delDevice = fragment.boxList.get(fragment.selectedPosition);
			// The row is swapped for the manager's instance with the same MAC address, and that
			// instance goes to the DAO and the adapter.
			Device del = DeviceManager.getInstance().findDevice(delDevice.getMacAddress());
			DeviceDao dao = new DeviceDao();
			dao.markDeviceDeleted(del);
			fragment.boxAdapter.removeDevice(del);
			fragment.refreshDevices();
			fragment.dismissOptionDialog();
			break;
		case R.id.setting_devicetransfer:
			fragment.dismissOptionDialog();
			break;
		}
	}
}
