/*
 * Opens the address from the INTENT_URL extra in a WebView, with a plain WebViewClient, zoom
 * controls, JavaScript, wide-viewport overview scaling and the app cache off. It also attaches a
 * ZaiXianZiXunWebChromeClient that holds this activity and the progress bar field. The back
 * control finishes the screen.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelralia.threefivetwoaircleaner.R;

public class ZaiXianZiXunActivity extends BaseActivity {
	
	private WebView webView;
	private String url;
    ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903047);
		url = this.getIntent().getStringExtra("INTENT_URL");
		webView = (WebView) findViewById(R.id.web);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// The page load is requested before the WebViewClient and the settings below are applied.
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient());
		WebSettings webSetting = webView.getSettings();
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setJavaScriptEnabled(true);
		//这两个方法联合使用,能使显示比例正常  
		webSetting.setUseWideViewPort(true);  
		webSetting.setLoadWithOverviewMode(true);  
		webSetting.setAppCacheEnabled(false);
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebChromeClient(new ZaiXianZiXunWebChromeClient(this));

	}
	
	public void goBack(View view) {
		this.finish();
	}
	
	
}
