/*
 * Shows a web page in a WebView under a title bar, with both taken from the launching intent:
 * INTENT_URL is the page to load and mallTag picks the title. JavaScript, zoom and a wide viewport
 * are enabled, and MallWebViewClient and MallChromeClient receive the WebView's callbacks with
 * this activity in hand.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;

/*
 * 商城的 Activity
 */
public class MallActivity extends BaseActivity {
    
	private String url;
	private TextView titleText;
	private WebView webView;
	ProgressBar progressBar;
	/**
	 * The default of -1 is replaced in onCreate by the intent extra, which itself falls back to 0.
	 */
	private int mallTag = -1;
    
	public void goBack(View view) {
    	this.finish();
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        
        url = getIntent().getStringExtra("INTENT_URL");
        mallTag = getIntent().getIntExtra("mallTag", 0);
        titleText = (TextView) findViewById(R.id.top_bar_title_text);
		
		// Tags 1, 2 and 3 choose mall_text, stock_available or stock_unavailable. Any other value,
		// including 0 when the extra is missing, keeps the title from the layout.
		switch (mallTag) {
		case 1:
			titleText.setText(getResources().getString(R.string.mall_text));
			break;
		case 2:
			titleText.setText(getResources().getString(R.string.stock_available));
			break;
		case 3:
			titleText.setText(getResources().getString(R.string.stock_unavailable));

			break;
		default:
			break;
		}
		
        webView = (WebView) findViewById(R.id.mall_webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
       
        webView.loadUrl(url);
		WebSettings settings = webView.getSettings();
	
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// The app cache is off, and LOAD_DEFAULT keeps the normal HTTP cache rules.
		settings.setAppCacheEnabled(false);
		settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// These calls exist only from API 21. Third-party cookies and whole-document
		// drawing are enabled only there, and mixed content is blocked there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			WebView.enableSlowWholeDocumentDraw();
		}
		
		webView.setWebViewClient(new MallWebViewClient(this));
		//配置WebChrome
		webView.setWebChromeClient(new MallChromeClient(this));
    }

}
