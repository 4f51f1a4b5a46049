/*
 * Checks whether a newer build of a package exists and, if so, shows an upgrade dialog from the
 * service itself. onStartCommand reads the intent extras, resolves the download service class and
 * the installed versionCode, then hands the URL to VersionCheckTask. That task fills the remote
 * version fields and calls back into showUpdateDialog. The dialog's buttons use
 * UpgradeClickListener and CancelClickListener, which read this service's fields.
 */
package com.pelralia.droid.net;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.pelralia.droid.R;

/**
 * An helper service to check the newest version of the client from service server.
 * 
 * @see VersionCheckTask
 * @see UpgradeClickListener
 * @see CancelClickListener
 * @see DownloadFileService
 */
public class VersionCheckService extends Service{
	
	private int themeResId;
	
	boolean showNoUpdateToast;
	
	String remoteVersionName;
	
	int remoteVersionCode;
	
	int localVersionCode;
	
	Class downloadClass;
	
	@SuppressLint("NewApi")
	final void showUpdateDialog(){
		AlertDialog.Builder dialog;
		// The themed Builder constructor exists only from Honeycomb on, and theme 0 means no theme
		// was passed.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && themeResId != 0){
			dialog = new AlertDialog.Builder(getApplicationContext(), themeResId);
		}else{
			dialog = new AlertDialog.Builder(getApplicationContext());
		}
		dialog.setMessage(getResources().getString(R.string.bugu_version_found_new));
		dialog.setPositiveButton(getResources().getString(R.string.bugu_version_upgrade_now), new UpgradeClickListener(this));
		dialog.setNegativeButton(getResources().getString(R.string.bugu_version_next_time), new CancelClickListener(this));
		Dialog dlg = dialog.create();
		Window window = dlg .getWindow();
		// A service has no activity window, so the dialog needs the system alert window type to be
		// shown at all.
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dlg .show();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String dClass = intent.getStringExtra("download");
		try{
			// A missing class is only logged; downloadClass stays null and the check is skipped.
			downloadClass = Class.forName(dClass);
		}catch(ClassNotFoundException ex){
			Log.e("VersionCheckService", ex.getMessage(), ex);
		}
		if(downloadClass != null){
			String packageName = intent.getStringExtra("package");
			String urlString = intent.getStringExtra("urlString");
			showNoUpdateToast = intent.getBooleanExtra("notification", false);
			themeResId = intent.getIntExtra("theme", 0);

			PackageInfo info = null;
			try{
				info = getPackageManager().getPackageInfo(packageName, 0);
			}catch(PackageManager.NameNotFoundException ex){
				Log.e("VersionCheckService", ex.getMessage(), ex);
			}
			// If the package is not installed, nothing is fetched.
			if(info != null){
				localVersionCode = info.versionCode;
				VersionCheckTask task = new VersionCheckTask(this);
				task.execute(new String[]{urlString});
			}
		}
		return Service.START_NOT_STICKY;
	}
	
}
