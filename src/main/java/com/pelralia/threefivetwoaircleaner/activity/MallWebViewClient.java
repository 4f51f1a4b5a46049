/*
 * WebView client for MallActivity whose only change to default behaviour is to cancel the load on
 * any SSL certificate error.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 商城入口的WebClient实现
 *
 */
class MallWebViewClient extends WebViewClient {
	
	final MallActivity activity;
	
	MallWebViewClient(MallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// 证书无效时取消访问
		handler.cancel();
	}

}
