/*
 * Reads a device id from its launching intent and lets the user go back or press a connect button
 * that opens AddEquipmentConnecttingActivity. Callers use launch, which puts the id under the same
 * "equipmentId" key that onCreate reads, so the two must keep that key in step.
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

public class AddEquipmentWifiActivity extends BaseActivity {

    private int equipmentId;

    /**
     * Starts the screen from the given activity with a plain startActivity, so no result comes
     * back to the caller.
     */
    public static void launch(Activity activity, int equipmentId) {
        Intent intent = new Intent(activity, AddEquipmentWifiActivity.class);
        intent.putExtra("equipmentId", equipmentId);
        activity.startActivity(intent);
    }

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.btn_connect)
    TextView btnConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equipment_wifi);
        ButterKnife.bind(this);
        // If the extra is missing, the default of 0 is used.
        equipmentId = getIntent().getIntExtra("equipmentId",0);
        init();
    }

    private void init() {
    }

    @OnClick({R.id.iv_back, R.id.btn_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_connect:
                // This intent carries no extras, so equipmentId is not passed on to the next
                // screen.
                Intent intent = new Intent(AddEquipmentWifiActivity.this,AddEquipmentConnecttingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public String getPageName() {
        return "访问设备设置页面";
    }
}
