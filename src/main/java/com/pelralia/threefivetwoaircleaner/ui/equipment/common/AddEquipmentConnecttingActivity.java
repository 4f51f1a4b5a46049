/*
 * Shows the connecting screen: it inflates the layout, binds views with ButterKnife, reads the
 * equipmentId extra and closes itself when the back button is pressed.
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

public class AddEquipmentConnecttingActivity extends BaseActivity {

    private int equipmentId;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equipment_connectting);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // When the extra is missing, equipmentId becomes 0.
        equipmentId = getIntent().getIntExtra("equipmentId", 0);
        initViews();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();  //结束此界面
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
