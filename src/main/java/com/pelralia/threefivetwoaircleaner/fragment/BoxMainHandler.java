/*
 * Turns numbered messages into changes on the box fragment. List updates fill or refresh the
 * adapter with the manager's type-one devices. Several cases end a pull-to-refresh by resetting
 * the header and clearing editMode. Others show toasts, mark a device disconnected, or switch on
 * debug mode.
 */
package com.pelralia.threefivetwoaircleaner.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.activity.MainActivity;
import com.pelralia.threefivetwoaircleaner.adapter.BoxDeviceAdapter;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;

import java.util.List;

class BoxMainHandler extends Handler{
	final BoxMainFragment fragment;
	
	BoxMainHandler(BoxMainFragment fragment){
		this.fragment = fragment;
	}
	@Override
	   public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case 12290://device list updated
	        	List<Device> list = DeviceManager.getInstance().getTypeOneDevices();
        		// A null or empty list leaves the adapter untouched, but the header is still reset
        		// below.
        		if(list!=null && list.size()>0){
	        		// The adapter is created on the first non-empty update and reused after that,
	        		// so setAdapter runs only once.
	        		if(fragment.boxAdapter==null){
	        			fragment.boxAdapter = new BoxDeviceAdapter(list, fragment, fragment.handler);
	        			fragment.boxListView.setAdapter(fragment.boxAdapter);
	        		}else{
	        			fragment.boxAdapter.setDevices(list);
	        		}
	        	}
	        	fragment.boxListView.resetHeader();
	        	fragment.editMode = false;
	        	break;
	        case 4369://refresh timed out
	        	fragment.boxListView.resetHeader();
	        	fragment.editMode = false;
	        	break;
	        case 0:
	        	String communicationError = fragment.getResources().getString(R.string.communication_error);
	        	Toast.makeText(fragment.getActivity(), communicationError, Toast.LENGTH_LONG).show();
	        	break;
	        case 4096:
	        	// msg.obj is cast to Device; a null payload does nothing.
	        	Device dv = (Device) msg.obj;
	        	if(dv!=null){
	        		if(dv.isConnected()){
	        			dv.setConnected(false);
	        		}	
	        	}
	        	break;
	        case 21845://debug
				// Debug mode is switched on before the manager reloads devices and the fragment
				// rebuilds its list and sends its stop message.
				MyApplication.getInstance().setDebugMode(true);
	        	DeviceManager.getInstance().loadDevices();
	        	fragment.loadDeviceList();
	        	fragment.sendStopMessage();
	        	break;
	        case 12294:
	        	fragment.boxListView.resetHeader();
	        	fragment.editMode = false;
		    	Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.getcatlocate), Toast.LENGTH_LONG).show();
		    	break;
		    case 12293:
		    	// Any exception from the cast or the toast is caught and dropped, so this case
		    	// cannot throw out of handleMessage.
		    	try {
		    		Toast.makeText((MainActivity)fragment.getActivity(), MyApplication.getInstance().getResources().getString(R.string.free_link_number_unenough), Toast.LENGTH_SHORT).show();
		    	} catch (Exception e) {
		    	}
			    break;
	        default:
	        	break;
	        }
	    }
}
