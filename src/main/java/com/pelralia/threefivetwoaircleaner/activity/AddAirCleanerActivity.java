/*
 * Lets the user attach an air-cleaner device to a box device whose MAC arrives in the
 * "boxDeviceMac" intent extra. On resume it binds NetworkService, fills the pull-to-refresh list
 * from DeviceManager's type-two devices, and starts a DataSyncTask thread that is handed the
 * shared handler. On stop it sends message 2 and unbinds. Binding a chosen row stores the box MAC
 * on that device through DeviceDao, then sends link request 4185 over serviceMessenger, with
 * replyMessenger set to receive answers. The tutorial, tip and confirm dialogs are built in code
 * and closed through helper methods.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelralia.droid.ui.PullableListView;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.adapter.DeviceSelectAdapter;
import com.pelralia.threefivetwoaircleaner.dao.DeviceDao;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.engine.DataSyncTask;
import com.pelralia.threefivetwoaircleaner.service.NetworkService;

import java.util.ArrayList;
import java.util.List;

public class AddAirCleanerActivity extends BaseActivity implements View.OnClickListener {
	
	
	PullableListView deviceListView;
	private Dialog tipDialog;
	private Dialog addDeviceDialog;
	private Dialog confirmDialog;
	private RelativeLayout option1Layout;
	private RelativeLayout option2Layout;
	private RelativeLayout backLayout;
	private RelativeLayout closeLayout;
	
	
	private DeviceSelectAdapter deviceAdapter;
	
	/**
	 * Index into devices of the chosen row; -1 means none is chosen, and bindSelectedDevice needs
	 * a valid index first.
	 */
	int selectedPosition = -1;
	/**
	 * Reassigned from DeviceManager in onResume and refreshDeviceList; bindSelectedDevice indexes
	 * into it.
	 */
	List<Device> devices = new ArrayList<Device>();
	
	private Device currentDevice;
	
	/**
	 * When true, the back key ends the list refresh instead of leaving the screen.
	 */
	boolean isRefreshing;
	
	/**
	 * MAC of the box device from the launching intent; when it is null or empty, an empty string
	 * is passed on in its place.
	 */
	String boxDeviceMac;
	
	int bindCount;
	
	public void goBack(View view){
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}
	
	/**
	 * Looks up the box by boxMac and, only if it is found and serviceMessenger is set, sends
	 * message 4185 whose Bundle holds the box's own MAC and linkValue. For linkValue 1 it also
	 * posts 34952 to handler 2000 ms later. A failed send is dropped silently. With no service
	 * connection, nothing is sent and no toast appears.
	 */
	final void sendLinkRequest(int linkValue,String boxMac,String macCode){
		
		Device boxDevice = DeviceManager.getInstance().findDevice(boxMac);
		// An unknown box shows a toast and returns before any message is built.
		if(boxDevice == null){
			
			Toast.makeText(this,getResources().getString(R.string.not_find_box_device), Toast.LENGTH_SHORT).show();
			
			return;
		}
		if(serviceMessenger != null){
			Bundle data = new Bundle();
			data.putString("mac", boxDevice.getMacAddress());
			data.putInt("linkValue", linkValue);
			Message msg = Message.obtain(null, 4185, data);
			msg.replyTo = replyMessenger;
			try {
				serviceMessenger.send(msg);
				if(linkValue == 1){
					handler.sendEmptyMessageDelayed(34952, 2000);
				}
			} catch (RemoteException e) {
			}
		}
	}
	
	/**
	 * The box MAC is read before the list is wired, and currentDevice is looked up only for a
	 * non-empty MAC.
	 */
	private void initViews(){
		
		final Intent intent = getIntent();
		if(intent != null){
			boxDeviceMac = intent.getStringExtra("boxDeviceMac");
			if(boxDeviceMac != null && !"".equals(boxDeviceMac)){
				
				currentDevice = DeviceManager.getInstance().findDevice(boxDeviceMac);
				
			}
		}
		
		
		deviceListView = (PullableListView) this.findViewById(R.id.setting_layout_deviceList);
		deviceListView.setOnPullListener(new AddAirCleanerUploadCallback(this));
        deviceListView.removeFooter();
        
        deviceListView.setOnItemClickListener(new AddAirCleanerItemClickListener(this));

	}
	
	
	
    @Override  
    protected void onCreate(Bundle savedInstanceState){  
          
        super.onCreate(savedInstanceState);  
          
        setContentView(R.layout.activity_adddevices_list);  
          
        initViews();  
        
        // The tutorial dialog opens on every creation, before onResume fills the list.
        showAddDeviceDialog();
    } 
    
    @Override  
    protected void onDestroy() {  
        super.onDestroy();  
    }
    
    @Override  
    public boolean onKeyDown(int keyCode,KeyEvent event) {  
        boolean ret=false;  
        switch(keyCode){  
        case KeyEvent.KEYCODE_BACK:  
            // Back during a refresh only ends the refresh; a second back press then leaves.
            if(isRefreshing){
            	deviceListView.onRefreshComplete();
            	isRefreshing = false;
            }else{
            	onBackPressed();
            }
            // Returning true marks the back key as handled in both branches.
            ret = true;  
            break;  
        default:  
            ret=super.onKeyDown(keyCode,event);                 
        }     
        return ret;  
    } 
    
    /**
     * Shared by replyMessenger, by each DataSyncTask and by the delayed 34952 post, so all of them
     * are handled on the main thread.
     */
    final AddAirCleanerMessageHandler handler = new AddAirCleanerMessageHandler(this);
    
    final Messenger replyMessenger = new Messenger(handler);
    
    /**
     * Starts null; every send in this class checks it first, so nothing goes out before it is set.
     */
    Messenger serviceMessenger;
    
    private final ServiceConnection connection = new AddAirCleanerServiceConnection(this);
    
    /**
     * Holds bindService's result, so onStop unbinds only a binding that was made, and only once.
     */
    private boolean serviceBound;
    
    
        @Override  
        protected void onResume() {  
            super.onResume();      
            // Binding here and unbinding in onStop pairs each visible period with one binding.
            bindNetworkService();
            
    		
            devices = DeviceManager.getInstance().getTypeTwoDevices();
    		
    		// With no type-two devices, any earlier adapter stays on the list.
    		if(devices != null && devices.size() > 0){
    			String tempMac = (boxDeviceMac != null && !"".equals(boxDeviceMac) ) ? boxDeviceMac : "";
    	          
    			deviceAdapter = new DeviceSelectAdapter(devices,this,tempMac);
    			deviceListView.setAdapter(deviceAdapter);
    			
    		}
            
            // Each resume starts a new search thread.
            startDeviceSearch();
        }  
        
        @Override  
        protected void onStop() {    
            unbindNetworkService();
            super.onStop();  
        } 
        
        private void bindNetworkService(){
        	 Intent serviceIntent = new Intent(AddAirCleanerActivity.this, NetworkService.class);
             serviceBound = bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        }
        
        /**
         * Message 2 is sent only once serviceMessenger is set. It carries replyMessenger and is sent
         * before the unbind, while the binding still exists.
         */
        private void unbindNetworkService(){
        	if(serviceMessenger != null){
        		try {
					Message msg = Message.obtain(null, 2);
					msg.replyTo = replyMessenger;
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
				}
        	}
        	if(serviceBound){
        		unbindService(connection); 
        		serviceBound = false;
        	}
        }
        
        
        
        /**
         * Builds a new untitled dialog on each call and overwrites tipDialog, so dismissTipDialog
         * reaches only the latest one. Each row gets its own AddAirCleanerActionListener.
         */
        public void showTipDialog(){
    		tipDialog = new Dialog(this);
            tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
            View itemView = LayoutInflater.from(this).inflate(R.layout.dialog_tip, null);
            tipDialog.setContentView(itemView); 
            
            Window dialogWindow = tipDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
            
            
            tipDialog.show();
            
            option1Layout = (RelativeLayout) itemView.findViewById(R.id.widget_dialog_option_tip_oprpresent_layout);
            option1Layout.setOnClickListener(new AddAirCleanerActionListener(this)); 

            backLayout = (RelativeLayout) itemView.findViewById(R.id.widget_dialog_option_back_layout);
            backLayout.setOnClickListener(new AddAirCleanerActionListener(this));
    	}
        
        /**
         * Same pattern as showTipDialog, but with AddAirCleanerButtonListener. backLayout is
         * reassigned to whichever dialog was shown last.
         */
        public void showConfirmDialog(){
    		confirmDialog = new Dialog(this);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
            View itemView = LayoutInflater.from(this).inflate(R.layout.dialog_warning_edit_confirm, null);
            confirmDialog.setContentView(itemView); 
            
            Window dialogWindow = confirmDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
            
            
            confirmDialog.show();
            
            option2Layout = (RelativeLayout) itemView.findViewById(R.id.widget_dialog_option_confirm_layout);
            option2Layout.setOnClickListener(new AddAirCleanerButtonListener(this)); 

            backLayout = (RelativeLayout) itemView.findViewById(R.id.widget_dialog_option_back_layout);
            backLayout.setOnClickListener(new AddAirCleanerButtonListener(this));
    	}
        
        /**
         * Sizes the tutorial dialog to 85% of the screen width and 33% of its height; for example,
         * 1080x1920 gives 918x633 pixels. Any exception while building it is swallowed, so the
         * screen still opens without it.
         */
        public void showAddDeviceDialog(){
        	try{
             addDeviceDialog = new Dialog(this);
             addDeviceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
             View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tutorial, null);
             addDeviceDialog.setContentView(dialogView); 
             
             Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
             
             Window dialogWindow = addDeviceDialog.getWindow();
             WindowManager.LayoutParams lp = dialogWindow.getAttributes();
             lp.width = (int)(d.getWidth() * 0.85); //宽度为屏幕的85%
             lp.height = (int)(d.getHeight() * 0.33);
             dialogWindow.setAttributes(lp);
             dialogWindow.setGravity(Gravity.CENTER);
             dialogWindow.setAttributes(lp);
             
             
             addDeviceDialog.show();
             
             closeLayout = (RelativeLayout) dialogView.findViewById(R.id.dialog_tutorial_cancel_layout);
             closeLayout.setOnClickListener(new AddAirCleanerBackListener(this));
        	}catch(Exception e){
        		
        	}
    	}
    final void startDeviceSearch(){
    	
    	// Runs DataSyncTask with argument 5 on a plain new thread, handing it the shared handler.
    	DataSyncTask syncTask = new DataSyncTask(this, handler, 5);
		new Thread(syncTask).start();
		
    }
    
    /**
     * Rebuilds the adapter as onResume does, and keeps the old one when DeviceManager returns no
     * type-two devices.
     */
    final void refreshDeviceList(){
		
		devices = DeviceManager.getInstance().getTypeTwoDevices();
		
		if(devices != null && devices.size() > 0){
			
			String tempMac = (boxDeviceMac != null && !"".equals(boxDeviceMac) ) ? boxDeviceMac : "";
            deviceAdapter = new DeviceSelectAdapter(devices,this,tempMac);
            deviceListView.setAdapter(deviceAdapter);
		}
		
	}
	final void dismissAddDeviceDialog(){
		try {
			if(addDeviceDialog != null && addDeviceDialog.isShowing()){
				addDeviceDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Needs selectedPosition to index into devices, and needs the chosen MAC to be known to
	 * DeviceManager; otherwise get or setRefMacAddress throws. The device is saved with the box
	 * MAC, or an empty string, before link request 1 goes out, so the stored reference is written
	 * even if the send fails.
	 */
	final void bindSelectedDevice(){
		Device selectedDevice = devices.get(selectedPosition);
		String tempMac = selectedDevice.getMacAddress();

		Device dbDevice = DeviceManager.getInstance().findDevice(tempMac);
		
		dbDevice.setRefMacAddress(!TextUtils.isEmpty(boxDeviceMac) ? boxDeviceMac : "" );

		(new DeviceDao()).updateDevice(dbDevice,false);
		
		sendLinkRequest(1, !TextUtils.isEmpty(boxDeviceMac) ? boxDeviceMac : "", !TextUtils.isEmpty(dbDevice.getMacAddress()) ? dbDevice.getMacAddress() : "");
		
	}
    
    /**
     * Does nothing when the dialog was never built or is already hidden; dismissConfirmDialog
     * works the same way.
     */
    final void dismissTipDialog(){
		
    	if(tipDialog != null && tipDialog.isShowing()){
    		
    		tipDialog.dismiss();
    		
    	}
	}
    
    final void dismissConfirmDialog(){
		
    	if(confirmDialog != null && confirmDialog.isShowing()){
    		
    		confirmDialog.dismiss();
    		
    	}
	}
}
