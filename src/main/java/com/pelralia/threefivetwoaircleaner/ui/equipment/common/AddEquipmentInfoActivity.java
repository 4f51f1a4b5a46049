/*
 * Shows an info step for adding equipment that carries an equipmentId. start puts the id into the
 * intent, onCreate reads it back, and the next button hands it to AddEquipmentWifiActivity.launch,
 * while back closes the screen.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;

public class AddEquipmentInfoActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.btn_next)
    TextView btnNext;
    private int equipmentId;

    public static void start(Activity activity, int equipmentId) {
        Intent intent = new Intent(activity, AddEquipmentInfoActivity.class);
        // The key must match the getIntExtra key in onCreate, or the id is lost and reads back as
        // 0.
        intent.putExtra("equipmentId", equipmentId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equipment_info);
        ButterKnife.bind(this);
        // Without the extra, equipmentId becomes 0, and that 0 is what gets passed on when next is
        // pressed.
        equipmentId = getIntent().getIntExtra("equipmentId", 0);
        initViews();
    }

    @OnClick({R.id.iv_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // This screen does not call finish here, so it remains beneath the Wi-Fi step.
                AddEquipmentWifiActivity.launch(this,equipmentId);
                break;
            case R.id.iv_back:
                finish();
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
