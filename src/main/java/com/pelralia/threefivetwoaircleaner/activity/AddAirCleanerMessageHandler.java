package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;

import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;

class AddAirCleanerMessageHandler extends Handler {

    final AddAirCleanerActivity activity;
    
    AddAirCleanerMessageHandler(AddAirCleanerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Devices are reloaded into DeviceManager before the list is refreshed, so the list shows
        // the fresh data.
        case 0x5555:
            //显示空气净化器列表
            MyApplication.getInstance().setDebugMode(true);
            DeviceManager.getInstance().loadDevices();
            activity.refreshDeviceList();
            break;
        case 0x8888:
        	// Binding happens only while bindCount is 0, 1 or 2, but bindCount increments every time.
        	// Starting from 0, the fourth and later 0x8888 messages do nothing.
        	if(activity.bindCount < 3 ){
        		activity.bindSelectedDevice();
        	}
            activity.bindCount ++;
        	break;    
        // Ends the refresh lock that onRefresh set three seconds earlier.
        case 13107:
            activity.deviceListView.onRefreshComplete();
            activity.isRefreshing = false;
            break;
        }
    }
}
