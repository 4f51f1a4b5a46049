/*
 * Starts a pull-to-refresh for the box fragment: it sets editMode and schedules the timeout. If
 * the service is bound, it also sends 8195 with false and starts a device search.
 */
package com.pelralia.threefivetwoaircleaner.fragment;

import android.os.Message;
import android.os.RemoteException;

import com.pelralia.threefivetwoaircleaner.widget.PullListener;

class BoxRefreshListener implements PullListener {
	final BoxMainFragment fragment;
	
	BoxRefreshListener(BoxMainFragment fragment){
		this.fragment =fragment;
	}
	@Override
	public void onRefresh() {
		fragment.editMode = true;
		// ends the refresh if nothing arrives within 5 s
		fragment.handler.sendEmptyMessageDelayed(4369, 5000);
		try {
			// Returning here still leaves the timeout message queued, and that message ends the
			// refresh.
			if (fragment.serviceMessenger == null) return;
			fragment.serviceMessenger.send(Message.obtain(null, 8195, false));
			fragment.startDeviceSearch();
		} catch (RemoteException e) {
		}
	}
	@Override
	public void onLoadMore() {
		
	}
}
