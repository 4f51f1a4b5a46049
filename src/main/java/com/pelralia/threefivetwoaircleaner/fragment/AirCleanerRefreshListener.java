package com.pelralia.threefivetwoaircleaner.fragment;

import android.os.Message;
import android.os.RemoteException;

import com.pelralia.threefivetwoaircleaner.widget.PullListener;

class AirCleanerRefreshListener implements PullListener {
	final AirCleanerMainFragment fragment;
	
	AirCleanerRefreshListener(AirCleanerMainFragment fragment){
		this.fragment =fragment;
	}
	@Override
	public void onRefresh() {
		// editMode stays true until a 12290 or 4369 message clears it.
		fragment.editMode = true;
		// ends the refresh if nothing arrives within 5 s
		fragment.handler.sendEmptyMessageDelayed(4369, 5000);
		if (fragment.serviceMessenger == null) {
			return;
		}
		try {
			// If this send fails or the service is not connected, startDeviceSearch is
			// skipped and the 5 s timeout ends the refresh.
			fragment.serviceMessenger.send(Message.obtain(null, 8195, false));
			fragment.startDeviceSearch();
		} catch (RemoteException e) {
		}
	}
	@Override
	public void onLoadMore() {
	}
}
