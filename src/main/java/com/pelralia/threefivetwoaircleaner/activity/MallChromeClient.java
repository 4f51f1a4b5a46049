/*
 * Mirrors WebView load progress, from 0 to 100, onto MallActivity's progress bar and hides the bar
 * once a page reports 100. Nothing in this class shows the bar again.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 商城入口的ChromeClient实现
 *
 */
class MallChromeClient extends WebChromeClient {

	final MallActivity activity;
	
	MallChromeClient(MallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		activity.progressBar.setProgress(newProgress);
		activity.progressBar.postInvalidate();
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
	
}
