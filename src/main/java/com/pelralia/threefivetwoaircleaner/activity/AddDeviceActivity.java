/*
 * Runs the Wi-Fi provisioning screen on top of SmartConfig2Activity: the user confirms the shown
 * SSID and a password, and the inherited startConfig broadcasts them while a Baidu location client
 * runs alongside. showConfiguring starts an attempt and sends 4097 to NetworkService; cancelConfig
 * and handleConfigTimeout end it with 8201. A failed config result restarts the broadcast while
 * isConfiguring stays true, so retries go on until cancel or timeout. The service is bound in
 * onResume and unbound in onStop, and passwords are remembered per SSID in PreferenceStore.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.pelralia.threefivetwoaircleaner.service.NetworkService;
import com.velmevan.easy.joine.lib.ConfigResult;
import com.velmevan.easy.joine.lib.SmartConfig2Activity;
import com.velmevan.easy.joine.lib.WifiHelper;

public class AddDeviceActivity  extends SmartConfig2Activity implements View.OnClickListener {
	
	
	private RelativeLayout idleLayout;
	
	private RelativeLayout runningLayout;
	
	TextView statusText;

	private ImageView cancelImage;
	
	private ImageView backImage;
	
	private ImageView loadingImage;
	
	/**
	 * True from showConfiguring until cancel or timeout; it decides whether back presses cancel
	 * and whether failed results retry.
	 */
	private boolean isConfiguring;
	
    /**
     * Wall-clock start of the current broadcast, used only for the elapsed time in the success
     * log.
     */
    private long startTime;
	
	private RelativeLayout dialogCloseLayout;
	
	private Dialog timeoutDialog;
	
	/**
	 * Reset to 0 each time configuring starts. handleConfigTimeout finishes the screen when it is
	 * above zero instead of showing the timeout dialog.
	 */
	int retryCount = 0;
	
	com.baidu.location.LocationClient locationClient  = null;
	
	private com.baidu.location.BDLocationListener locationListener = new AddDeviceLocationListener(this);
	

	/**
	 * The client must exist before setupLocationOptions calls setLocOption on it, and start comes
	 * last so the options are already applied.
	 */
	private void startLocation() {
		locationClient  =  new com.baidu.location.LocationClient(getApplicationContext()); 
		locationClient.registerLocationListener(locationListener);
		setupLocationOptions();
		locationClient.start();
	}

	private void initViews(){
		
		idleLayout = (RelativeLayout) this.findViewById(R.id.add_device_idle_layout);
		runningLayout = (RelativeLayout) this.findViewById(R.id.add_device_running_layout);
		statusText = (TextView) this.findViewById(R.id.add_device_confirm_text);
		cancelImage = (ImageView) this.findViewById(R.id.add_device_confirm_cancel_image);
		backImage = (ImageView) this.findViewById(R.id.add_device_left_back_image);
		
		loadingImage = (ImageView) this.findViewById(R.id.add_device_confirm_loading);
		// Set as the background first, because the cast below reads it back as an
		// AnimationDrawable.
		loadingImage.setBackgroundResource(R.drawable.loading_animation);
		
		AnimationDrawable animDrawable = (AnimationDrawable) loadingImage.getBackground();
		animDrawable.start();
		
		// These four fields are inherited, and they must be set before setListeners and
		// startConfig use them.
		ssidView = (TextView) this.findViewById(R.id.add_device_wifi_name);
		passwordEdit = (EditText) findViewById(R.id.add_device_wifi_password_edit);
		optionCheckBox = (CheckBox) findViewById(R.id.add_device_wifi_password_check_box);
		configButton = (Button) findViewById(R.id.add_device_confirm_button);
		
	}
	
	private void initData() {
		
	}
	
	private void setListeners() {
		configButton.setOnClickListener(this);
		cancelImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		optionCheckBox.setOnCheckedChangeListener(new AddDevicePasswordToggleListener(this));
	}
	
	/**
	 * Saves the SSID/password pair only when both are non-empty, then starts a broadcast unless
	 * one is already running.
	 */
	private void startConfig(){
		String ssid = ssidView.getText().toString();
		String password = passwordEdit.getText().toString();		
		if(ssid!=null && !"".equals(ssid) && password!=null && !"".equals(password)){
			PreferenceStore ps = new PreferenceStore(this);
            ps.saveString(ssid, password);
    	}
		if(!running){
			// Quotes are stripped because the SSID may come wrapped in them; for example,
			// "HomeNet" with quotes becomes HomeNet.
			String _ssid = getSsid().replace("\"", "");
			WifiHelper wifiHelper = new WifiHelper(this);
			WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
			if(!wifiHelper.getWifiManager().isWifiEnabled() || _ssid.length()==0 || "0x".equals(_ssid) || "<none>".equals(wifiInfo.getBSSID())){
	    		onWifiUnavailable();
	    	}else{
	    		startTime = System.currentTimeMillis(); 
	            startConfig(_ssid, password);
	            // running is set after startConfig, so a second call while the broadcast is live
	            // does nothing; onConfigResult clears it.
	            running = true;
	    	}
    	}
	}
	
	/**
	 * Needs serviceMessenger already set: a null one throws, since only RemoteException is caught.
	 */
	final void showConfiguring(){
		idleLayout.setVisibility(View.INVISIBLE);
		runningLayout.setVisibility(View.VISIBLE);
		isConfiguring = true;
		
		startConfig();
		
		try {
			serviceMessenger.send(Message.obtain(null, 4097));
			retryCount = 0;
        } catch (RemoteException e) {
            Log.e("AddDeviceActivity", e.getMessage(), e);
        }
		
	}
	
	/**
	 * Restores the idle layout and tells the service to stop with 8201 before leaving the screen.
	 */
	final void cancelConfig(){
		idleLayout.setVisibility(View.VISIBLE);
		runningLayout.setVisibility(View.GONE);
		isConfiguring = false;
		
		try {
			serviceMessenger.send(Message.obtain(null, 8201));
        } catch (RemoteException e) {
            Log.e("AddDeviceActivity", e.getMessage(), e);
        }
		
		finish();
	}
	
	
    /**
     * Same teardown as cancelConfig, but when retryCount is 0 it shows the failure dialog instead
     * of finishing.
     */
    final void handleConfigTimeout(){
    	
    	 idleLayout.setVisibility(View.VISIBLE);
 		 runningLayout.setVisibility(View.GONE);
 		 isConfiguring = false;
    	
    	try {
			serviceMessenger.send(Message.obtain(null, 8201));
        } catch (RemoteException e) {
            Log.e("AddDeviceActivity", e.getMessage(), e);
        }
    	
    	
    	if(retryCount > 0){
    		finish();
    	}else{
    		showTimeoutDialog();
    	}
    	
    }
	
	Messenger serviceMessenger;
	
	private final Handler handler = new AddDeviceMessageHandler(this);
    
    final Messenger replyMessenger = new Messenger(handler);
    
	private final ServiceConnection connection = new AddDeviceServiceConnection(this);
	
	
	
	  private void bindNetworkService(){
    	 Intent serviceIntent = new Intent(this, NetworkService.class);
         bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }
    
    private void unbindNetworkService(){
    	if(serviceMessenger != null){
    		try {
				Message msg = Message.obtain(null, 2);
				msg.replyTo = replyMessenger;
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
			}
    	
    	}
    	// Unbinds even when serviceMessenger is null; when it is set, message 2 with
    	// replyMessenger goes out first.
    	unbindService(connection); 
    }
	
	private void setupLocationOptions(){  
	     	  
	    	// Requests high-accuracy fixes in bd09ll coordinates every 1000 ms, with GPS, address,
	    	// location description and POI list.
	    	com.baidu.location.LocationClientOption  option  =  new com.baidu.location.LocationClientOption();  	    	  
	    	option.setLocationMode(com.baidu.location.LocationClientOption.LocationMode.Hight_Accuracy);
	    	option.setCoorType("bd09ll");  	    	 
	    	option.setScanSpan(1000);  	    	
	    	option.setIsNeedAddress(true);
	    	option.setOpenGps(true);
	    	option.setLocationNotify(true);
	    	option.setIsNeedLocationDescribe(true);
	    	option.setIsNeedLocationPoiList(true);
	    	option.setIgnoreKillProcess(false);
	    	option.SetIgnoreCacheException(false);
	    	option.setEnableSimulateGps(false);
	    	  
	    	locationClient.setLocOption(option);
	    }
	
	final void dismissTimeoutDialog(){
		try {
			if(timeoutDialog != null && timeoutDialog.isShowing()){
				timeoutDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}
	
	@Override
	protected void onWifiUnavailable() {
		configButton.setText(getResources().getString(R.string.confirm_start_invlid));
	    configButton.setClickable(false);
	}

	@Override
	protected void onSetupViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_device);
		
		initViews();
		startLocation();
		initData();
		setListeners();
	}

	@Override
	protected void onConfigResult(ConfigResult result) {
		running = false;
		long time = System.currentTimeMillis() - startTime;
		// Code 0 means success and is only logged. Any other code restarts startConfig while
		// isConfiguring is still true, so retries continue until cancel or the 45 s timeout.
		if(result.code==0){
			Log.d("AddDeviceActivity", "EasyJoine config succuss! MAC:" + result.mac + ","+ "use time：" + time + "ip:" + result.password);
		}else{
			
			Log.d("AddDeviceActivity", "EasyJoine config timeout!");
			if(isConfiguring){
				startConfig();
			}
			
		}
	}
	
	public void showTimeoutDialog(){
		try{
		 timeoutDialog = new Dialog(this);
		 timeoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
         View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_config_failed, null);
         timeoutDialog.setContentView(dialogView); 
         
         Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
         
         Window dialogWindow = timeoutDialog.getWindow();
         WindowManager.LayoutParams lp = dialogWindow.getAttributes();
         lp.width = (int)(d.getWidth() * 0.85); //宽度为屏幕的85%
         // Uses 85% of the width and 65% of the height; for example, 1080x1920 gives 918x1248
         // pixels.
         lp.height = (int)(d.getHeight() * 0.65);
         dialogWindow.setAttributes(lp);
         dialogWindow.setGravity(Gravity.CENTER);
         dialogWindow.setAttributes(lp);
         
         
         timeoutDialog.show();
         
         dialogCloseLayout = (RelativeLayout) dialogView.findViewById(R.id.dialog_tutorial_cancel_layout);
         dialogCloseLayout.setOnClickListener(new AddDeviceClickListener(this));
         
		}catch(Exception e){
			
		}
	}

	
	@Override  
    public void onBackPressed() {  
		
		// Removing any queued 8738 before sending one keeps repeated back presses from queuing
		// several cancels.
		if(isConfiguring){
			handler.removeMessages(8738);	
			handler.sendEmptyMessage(8738);	
		}else{
			super.onBackPressed();
		}
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_device_left_back_image:
			
			onBackPressed();
			
			break;
		case R.id.add_device_confirm_button:
			
			// start configuring and schedule the timeout after 45 seconds
			handler.sendEmptyMessage(4369);
			handler.sendEmptyMessageDelayed(13107, 45000L);  
		
			break;
		case R.id.add_device_confirm_cancel_image:
			
			// The cancel image acts only during configuring, in the same way as the back key.
			if(isConfiguring){
				handler.removeMessages(8738);	
				handler.sendEmptyMessage(8738);	
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// locationClient is null only if startLocation never ran.
		if(locationClient  != null){  
			locationClient.stop();  
	    }
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		bindNetworkService();
		String ssid = ssidView.getText().toString();
		// Fills in the password saved for the SSID currently shown.
		if(ssid!=null && !"".equals(ssid)){
			PreferenceStore ps = new PreferenceStore(this);
			String pass = ps.getString2(ssid);
	        
            if(ssid != null && !"".equals(ssid)){
     
        		passwordEdit.setText(pass);
        	}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindNetworkService(); 
	}
	
	
}
