/*
 * Shows the installed version name of the app and starts an update check. On creation it reads the
 * package info, fills the version text, and wires the check button to AboutOnClickListener. It
 * then starts VersionCheckService with the extras that service reads.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.pelralia.droid.net.VersionCheckService;
import com.pelralia.threefivetwoaircleaner.R;

public class AboutActivity extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener{
	
	private TextView versionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		showVersion();
		startUpdateCheck();
	}
	
	/**
	 * If the package info cannot be read, the version text stays as laid out, but the check button
	 * is still wired.
	 */
	private void showVersion(){
		PackageManager pm = getPackageManager();
        PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		String versionName = null;
		if(pi != null){
			versionView = (TextView)findViewById(R.id.about_version);
			versionName = pi.versionName;
			String versionText = getResources().getString(R.string.activity_about_version);
			versionText += "  " + versionName;
			versionView.setText(versionText);
		}
		
        Button checkButton = (Button)findViewById(R.id.about_check_version);
        checkButton.setOnClickListener(new AboutOnClickListener(this));
	}
	
	/**
	 * Runs on every onCreate. The extras give the download service class name, this package name,
	 * the URL to query and a request for a notification.
	 */
	private void startUpdateCheck(){
		Intent intent = new Intent(this, VersionCheckService.class);
		intent.putExtra("download", "com.pelralia.threefivetwoaircleaner.service.MyDownloadApkService");
		intent.putExtra("package", "com.pelralia.threefivetwoaircleaner");
		intent.putExtra("urlString", "https://updates.example/files/air-version.json");
		intent.putExtra("notification", true);
		startService(intent);
	}
	
	public void goBack(View v){
		finish();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
