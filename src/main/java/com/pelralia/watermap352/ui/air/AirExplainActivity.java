/*
 * Plain information screen: its only behaviour is laying out under a transparent, light status bar
 * and closing on the back icon. initListener uses backButton, which is assigned in initData, so it
 * depends on initData having run first.
 */
package com.pelralia.watermap352.ui.air;

import android.os.Bundle;
import android.widget.ImageView;

import com.pelralia.watermap352.R;
import com.pelralia.watermap352.base.BaseActivity;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;

public class AirExplainActivity extends BaseActivity {

    private ImageView backButton;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_air_explain;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);

        // ll_main keeps padding for the status bar, which is now transparent.
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
    }

    @Override
    protected void initListener() {
        // The back icon goes through onBackPressed, so it behaves the same as the system back key.
        backButton.setOnClickListener(v -> onBackPressed());
    }
}
