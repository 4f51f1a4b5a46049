/*
 * Full-screen page that shows a title and loads a URL in an X5WebView. Both values arrive as
 * intent extras set by start or startWithDeviceType. When a saved instance state is present, its
 * "title" and "url" entries take precedence over the extras. getPageName maps known titles, mostly
 * compared against string resources, to fixed page labels and returns null for any other title.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.widget.webUtils.X5WebView;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private String title;
    private String url;
    private X5WebView webView;

    /**
     * Finishes directly, so history inside the web view is never walked back.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }


    /**
     * The "title" and "url" keys are exactly what onCreate reads. No deviceType is added, so
     * getPageName reads -1 for it.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Applies the status bar padding to rl_main first and then makes the status bar
        // transparent.
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));
        StatusBarUtils.setLightStatusBar(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        webView = (X5WebView) findViewById(R.id.wv_content);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title", title);
            url = savedInstanceState.getString("url", url);
        }
        Log.i("WebViewActivity", "URL = " + url);
        // An empty title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // With no URL, a "链接不存在噢" (link does not exist) toast is shown and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            Toast.makeText(this, "链接不存在噢", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getPageName() {
        // Titles are checked in order and the first match returns.
        if (!TextUtils.isEmpty(title)) {
            if (title.equals(getString(R.string.service_device_filter))) {
                return "访问滤芯购买页面";
            }
            if (title.equals(getString(R.string.service_common_question))) {
                return "访问常见问题页面";
            }
            if (title.equals(getString(R.string.me_store))) {
                return "访问在线商城页面";
            }
            // A title equal to the manual resource only yields a label when getModelName returns a
            // non-empty name for the deviceType extra. Otherwise the checks below still run.
            if (title.equals(getString(R.string.detector_direction))) {
                int deviceType = getIntent().getIntExtra("deviceType", -1);
                String modelName = AnalyticsTracker.getModelName(deviceType);
                if (!TextUtils.isEmpty(modelName)) {
                    return "访问使用说明_" + modelName + "页面";
                }
            }
            if (title.equals(getString(R.string.policy))) {
                return "访问Acme用户协议页面";
            }
            // This title is compared against a literal string rather than a resource, so it
            // matches only that exact text.
            if ("常见解决办法".equals(title)) {
                return "访问常见解决办法页面";
            }
        }
        return null;
    }

    /**
     * Same as start, plus a deviceType extra that getPageName uses to name the manual page.
     */
    public static void startWithDeviceType(Context context, String title, String url, int deviceType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);
    }
}
