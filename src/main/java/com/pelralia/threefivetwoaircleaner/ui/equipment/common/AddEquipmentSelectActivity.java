/*
 * Shows a picker screen with five selectable rows and a back arrow, all routed through one click
 * handler. onCreate inflates the layout before calling ButterKnife.bind, so the annotated fields
 * stay null until bind returns. A tapped row starts AddEquipmentInfoActivity with a fixed number
 * from 1 to 5 tied to that row, and this screen stays on the back stack. The back arrow just
 * finishes the screen.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;

public class AddEquipmentSelectActivity extends BaseActivity {

    @BindView(R.id.top_status_view)
    View topStatusView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.add_equipment_select_x83)
    LinearLayout addEquipmentSelectX83;
    @BindView(R.id.add_equipment_select_x50)
    LinearLayout addEquipmentSelectX50;
    @BindView(R.id.add_equipment_select_m25)
    LinearLayout addEquipmentSelectM25;
    @BindView(R.id.add_equipment_select_rf360)
    LinearLayout addEquipmentSelectRf360;
    @BindView(R.id.add_equipment_select_g30)
    LinearLayout addEquipmentSelectG30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equipment_select);
        // Binding must come after setContentView because the lookups search the inflated layout,
        // and a missing view fails right here.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.add_equipment_select_x83, R.id.add_equipment_select_x50, R.id.add_equipment_select_m25, R.id.add_equipment_select_rf360, R.id.add_equipment_select_g30})
    public void onViewClicked(View view) {
        // Only the six ids listed in @OnClick reach this method, and an id with no case does
        // nothing. For example, tapping the rf360 row passes 4.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.add_equipment_select_x83:
                AddEquipmentInfoActivity.start(this, 1);
                break;
            case R.id.add_equipment_select_x50:
                AddEquipmentInfoActivity.start(this, 2);
                break;
            case R.id.add_equipment_select_m25:
                AddEquipmentInfoActivity.start(this, 3);
                break;
            case R.id.add_equipment_select_rf360:
                AddEquipmentInfoActivity.start(this,4);
                break;
            case R.id.add_equipment_select_g30:
                AddEquipmentInfoActivity.start(this,5);
                break;
        }

    }

    @Override
    public String getPageName() {
        return "添加设备";
    }
}
