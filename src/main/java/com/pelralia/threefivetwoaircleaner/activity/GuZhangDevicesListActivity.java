/*
 * Lists the devices held by the DeviceManager singleton through a DeviceStatusAdapter, building a
 * new adapter on every resume so the list follows the current device set. Item taps go to a
 * FaultDeviceItemClickListener.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.adapter.DeviceStatusAdapter;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;

import java.util.List;

public class GuZhangDevicesListActivity extends BaseActivity {
	private ListView listView;
	 List<Device> devices;
	private DeviceStatusAdapter adapter;
	private void initListView()
	{
		listView=(ListView) findViewById(R.id.device_mess_list);
		// The click listener receives this activity.
		listView.setOnItemClickListener(new FaultDeviceItemClickListener(this));
	}
	public void goBack(View view) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903091);
		initListView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		devices = DeviceManager.getInstance().getDevices();
		// A null or empty device list leaves the list view's current adapter in place.
		if(devices!=null&&devices.size()>0){
			// A new adapter is built on each resume from the list the manager returns at that
			// moment.
			adapter=new DeviceStatusAdapter(devices, this);
		    listView.setAdapter(adapter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
