/*
 * Shows the page whose URL arrives in the INTENT_URL extra, in a WebView with zoom controls,
 * JavaScript, a wide viewport and overview mode enabled and the app cache off. Navigation stays
 * inside this WebView through a plain WebViewClient. Progress events go to a
 * ShiYongZhiNanWebChromeClient built on this activity, which can reach the package-visible
 * progressBar field. goBack only finishes.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelralia.threefivetwoaircleaner.R;

public class ShiYongZhiNanActivity extends BaseActivity {

	ProgressBar progressBar;
	private String url;
	private WebView webView;

	public void goBack(View v){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		Intent intent = getIntent();
		// The extra is passed to loadUrl unchecked; a missing extra gives null.
		url = intent.getStringExtra("INTENT_URL");
		webView = (WebView) findViewById(R.id.webview);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		
		webView.loadUrl(url);
        // 设置webView属性
		WebSettings settings = webView.getSettings();
		// 设置可缩放
		settings.setSupportZoom(true);
		// 设置内置的缩放控件
		settings.setBuiltInZoomControls(true);
		// 设置可以将图片改变到适合WebView的大小
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAppCacheEnabled(false);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new WebViewClient());
		// 设置WebChromeClient
		webView.setWebChromeClient(new ShiYongZhiNanWebChromeClient(ShiYongZhiNanActivity.this));
	}
}
