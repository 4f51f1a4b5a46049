/*
 * Shows a screen whose back arrow finishes it, and reads an int extra named equipmentId when it is
 * created. onCreate inflates the layout, binds views, stores the extra and then calls init. The
 * layout must be set before binding so that the lookups find their views.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;

public class AddEquipmentSetNameActivity extends BaseActivity {

    private int equipmentId;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equipment_set_name);
        ButterKnife.bind(this);
        // If the launching intent lacks the extra, equipmentId becomes 0.
        equipmentId = getIntent().getIntExtra("equipmentId",0);
        init();
    }

    private void init() {
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public String getPageName() {
        return "访问设备设置页面";
    }
}
