/*
 * Shows the about screen and routes taps on its rows: back closes the screen, the WeChat row opens
 * a dialog fragment, the Weibo row tries to open a profile page in the Weibo app, and the website
 * row opens a web view page. Views and the click handler are wired by ButterKnife in onCreate, so
 * the annotated fields can only be used after that bind call.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.UrlConfig;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.widget.dialog.WechatDetailFragment;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.fl_wechat)
    FrameLayout flWechat;
    @BindView(R.id.fl_weibo)
    FrameLayout flWeibo;
    @BindView(R.id.rl_url)
    FrameLayout rlUrl;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * The fragment manager tag is the fragment's simple class name, so every show uses the same
     * tag.
     */
    private void showWechatDetail() {
        WechatDetailFragment fragment = WechatDetailFragment.newInstance();
        fragment.show(getSupportFragmentManager(), WechatDetailFragment.class.getSimpleName());
    }

    /**
     * Starts an explicit Weibo app activity with the uid as an extra. If starting it throws, for
     * example ActivityNotFoundException when that app is not installed, the second argument is
     * parsed as a URL and opened with a plain view intent instead.
     */
    public void openWeibo(String uid, String string) {
        try {
            Intent intent = new Intent();
            ComponentName component = new ComponentName("com.sina.weibo", "com.sina.weibo.page.ProfileInfoActivity");
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(component);
            intent.putExtra("uid", uid);
            startActivityForResult(intent, 0);
        } catch (Exception ex) {
            Uri uri = Uri.parse(string);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView, because ButterKnife looks up the annotated views in
        // the layout just set.
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * One handler serves all four clickable views and branches on the view id.
     */
    @OnClick({R.id.iv_back, R.id.fl_wechat, R.id.fl_weibo, R.id.rl_url})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.fl_wechat:
                showWechatDetail();
                break;
            case R.id.fl_weibo:
                String weiboUid = "YOUR_WEIBO_UID";
                String discoverUrl = "https://weibo.com/example?refer_flag=1001030201_";
                openWeibo(weiboUid, discoverUrl);
                break;
            case R.id.rl_url:
                // The page title is a fixed string, and the address comes from UrlConfig for this
                // context.
                WebViewActivity.start(this, "示例企业", UrlConfig.getInstance(this).getWebsiteUrl());
                break;
        }
    }
}
