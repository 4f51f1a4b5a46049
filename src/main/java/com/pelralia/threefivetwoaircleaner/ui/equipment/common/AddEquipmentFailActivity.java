/*
 * Shows a screen with a back button that closes it and a next button that opens
 * AddDeviceChooseActivity. start opens it from any Activity without extras. onCreate binds the
 * views and then adjusts the status bar.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.AddDeviceChooseActivity;

public class AddEquipmentFailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddEquipmentFailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equipment_fail);
        // Binding must follow setContentView, since the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        // ll_main is looked up in the layout just inflated, so this call must stay after
        // setContentView.
        StatusBarUtils2.setTranslucentStatus(this,findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        initViews();
    }

    @OnClick({R.id.iv_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                Intent intent = new Intent(this, AddDeviceChooseActivity.class);
                // With SINGLE_TOP, an AddDeviceChooseActivity already at the top of the task is
                // reused and receives onNewIntent instead of a second copy being created. This
                // screen is not finished here, so it stays on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                break;
            case R.id.iv_back:
                finish(); //销毁此界面
                break;
        }
    }

    private void initViews() {
    }


    @Override
    public String getPageName() {
        return "访问设备设置页面";
    }

}
