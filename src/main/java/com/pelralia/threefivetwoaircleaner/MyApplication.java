/*
 * Application subclass that, when created, initialises the app manager with the application
 * context, attaches the startup hook and only then publishes itself as the instance getInstance
 * returns. It also keeps debug, notification, device-sync and image-upload flags in memory, so
 * they reset when the process restarts.
 */
package com.pelralia.threefivetwoaircleaner;

import com.pelralia.droid.app.BuguApplication;

public class MyApplication extends BuguApplication{
	
	private boolean debugMode = false;
	private boolean notifyEnabled = true;
	private boolean deviceSyncRunning = false;
	private boolean imageUploadRunning = false;
	
	private static MyApplication instance;
	
	public static MyApplication getInstance() {
		return instance;
	}
	
	public void setNotifyEnabled(boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}
	
	public void setDeviceSyncRunning(boolean deviceSyncRunning) {
		this.deviceSyncRunning = deviceSyncRunning;
	}
	
	public void setImageUploadRunning(boolean imageUploadRunning) {
		this.imageUploadRunning = imageUploadRunning;
	}
	
	public boolean isNotifyEnabled() {
		return notifyEnabled;
	}
	
	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
	
	public boolean isDeviceSyncRunning() {
		return deviceSyncRunning;
	}
	
	public boolean isImageUploadRunning() {
		return imageUploadRunning;
	}
	
	public boolean isDebugMode() {
		return debugMode;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppManager.getInstance().init(getApplicationContext());
		thirdparty.app.startup.AppStartup.attach(this);
		// getInstance returns null until this assignment has run.
		instance = this;
	}

}
