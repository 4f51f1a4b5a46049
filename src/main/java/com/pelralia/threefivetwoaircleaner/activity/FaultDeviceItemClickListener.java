/*
 * Returns the tapped device to the activity that opened GuZhangDevicesListActivity. It sets a
 * RESULT_OK intent that carries the device name and MAC address, then finishes the screen.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelralia.threefivetwoaircleaner.domain.Device;

class FaultDeviceItemClickListener implements AdapterView.OnItemClickListener{
	
	final GuZhangDevicesListActivity activity;
	
	FaultDeviceItemClickListener(GuZhangDevicesListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(activity.devices.get(position)!=null){
			String deviceName = activity.devices.get(position).getName();
			String mac = activity.devices.get(position).getMacAddress();
			String name;
			// Rows whose MAC is null or empty are ignored: no result is set and the list stays
			// open.
			if(mac!=null && !"".equals(mac)){
				// A null or empty name is sent as an empty string, so the deviceName extra is
				// never null.
				if(deviceName!=null && !"".equals(deviceName)){
					name = deviceName;
				}else{
					name = "";
				}
				Intent intent = new Intent();
				intent.putExtra("deviceName", name);
				intent.putExtra("deviceMac", mac);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
	}

}
