/*
 * Explains why adding a device failed and offers a link to common fixes. The stored add tag picks
 * between add-stage and search-stage wording. AddDeviceConnectActivity sets that tag to false when
 * a search starts, which selects the search-stage texts.
 */
package com.pelralia.threefivetwoaircleaner.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.UrlConfig;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;

public class AddDeviceFailedActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvReasonTip;
    private TextView tvSearchFailedPro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_failed);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));
        StatusBarUtils.setLightStatusBar(this);
        tvReasonTip = findViewById(R.id.tv_reason_tip);
        tvSearchFailedPro = findViewById(R.id.tv_search_failed_pro);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_resolve).setOnClickListener(this);
        // The tag is read separately for each of the three texts, so all three agree only while
        // the tag does not change during onCreate. True picks the add texts; false picks the
        // search reason and the connect title.
        tvReasonTip.setText(SpStore.get().isAddTag() ? R.string.add_device_reason_add_tip : R.string.add_device_reason_search_tip);
        tvSearchFailedPro.setText(SpStore.get().isAddTag() ? R.string.add_device_failed_reason_add : R.string.add_device_failed_reason_search);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(SpStore.get().isAddTag() ? R.string.add_device_failed_add : R.string.add_device_failed_connect);
    }

    @Override
    public String getPageName() {
        return "访问配网失败页面";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_resolve:
                // Opens the common-fixes page in WebViewActivity, using the URL that UrlConfig
                // supplies for this context.
                WebViewActivity.start(this,"常见解决办法", UrlConfig.getInstance(this).getResolveUrl());
                break;
        }
    }
}
