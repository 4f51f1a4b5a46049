package com.pelralia.droid.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.pelralia.droid.R;

import java.io.File;

/**
 * An helper service to download a file via server.
 * 
 * <p>
 * If the android device has external storage,the service will download the file to /mnt/sdcard/[downloadDir]/[fileName] of your device.
 * <br />The directory [downloadDir] and file [fileName] of your device will be filled automatically.
 * <p>
 *  If you want to automatically install the apk after download finished,you can override the method <code>getAutoInstall</code>,returning true.
 * <p>
 * The Toast will appear when the download is finished,you can use your app-level custom toast by setting a BuguApplication subclass as your android:name in AndroidManifest.xml.
 * 
 */
public abstract class DownloadFileService extends Service{
	
	/**
	 * whether to auto open the apk when download finished.default false.
	 */
	private boolean autoInstall;
	
	/**
	 * directory to save the downloaded file.
	 */
	String downloadDir;
	
	/**
	 * url to download a file.
	 */
	String downloadUrl;
	
	/**
	 * fileName of your downloaded file.
	 */
	String fileName;
	
	/**
	 * res id of small icon.
	 */
	int iconResId;
	
	Notification notification;
	
	NotificationManager notificationManager;
	
	RemoteViews remoteViews;
	
	int progress = 0;
	
	Handler handler = new DownloadHandler(this);
	
	/**
	 * Get whether you want to automatically install apk after download finished.<br />
	 * Override this method to decide whether the apk should install automatically after download finished.
	 * @return whether you want to install the apk after download finished.default false.
	 */
	public boolean getAutoInstall(){
		return autoInstall;
	}
	
	public void setAutoInstall(boolean autoInstall){
		this.autoInstall = autoInstall;
	}
	
	/**
	 * Set where to save the downloaded apk.<br />
	 * The path is based on root path of SDCard.<br />
	 * For a simple example: If you call setDownloadDir("myapp"), the apk will be saved in /mnt/sdcard/myapp/xxx.apk of your device.
	 * @param downloadDir 
	 */
	public void setDownloadDir(String downloadDir){
		this.downloadDir = downloadDir;
	}
	
	/**
	 * Set the download url.
	 * @param downloadUrl 
	 */
	public void setDownloadUrl(String downloadUrl){
		this.downloadUrl = downloadUrl;
	}
	
	/**
	 * Install downloaded apk automatically when the download is finish.
	 * @param file
	 * @param context 
	 */
	final void installApk(File file,Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		remoteViews = new RemoteViews(getPackageName(), R.layout.bugu_download);
		
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = getResources().getString(R.string.bugu_download_ticker);
		notification.when = System.currentTimeMillis();
		notification.contentView = remoteViews;
		
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(1415926, notification);
		
		handler.sendEmptyMessage(1);
		
		Runnable r = new DownloadRunnable(this);
		new Thread(r).start();
		return Service.START_STICKY;
	}
	
}
