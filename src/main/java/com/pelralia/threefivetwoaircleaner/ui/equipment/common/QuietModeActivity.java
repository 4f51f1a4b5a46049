/*
 * Quiet mode: one QuietModeAdapter row per device of the account (DeviceCollection), in one
 * RecyclerView with vlayout's DelegateAdapter, on the layout LinkageActivity uses. A row's PM2.5
 * threshold area opens its bottom sheet through this activity's support FragmentManager.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter.QuietModeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one quiet-mode row per device of the account; the rows are built once in onCreate and
 * never refilled.
 */
public class QuietModeActivity extends BaseActivity {
    //静音模式的设备
    private List<String> quietEquipments = new ArrayList<>();

    @Override
    public String getPageName() {
        return "静音模式";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the linkage settings layout, which supplies the back icon, recycler and
        // empty-state views looked up below.
        setContentView(R.layout.activity_linkage_setting);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        // Names are copied in DeviceCollection's order, so two devices with the same name give two
        // rows.
        for (Device device : DeviceCollection.getInstance().getDeviceLists()) {
            quietEquipments.add(device.getDeviceName());
        }
        // The empty-state layout shows only when the account has no devices; its visibility is set
        // once here because the list is never refilled.
        findViewById(R.id.quiet_linkage_equipment_layout).setVisibility(quietEquipments.isEmpty() ? View.VISIBLE : View.GONE);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        // One sub-adapter with a LinearLayoutHelper lays the rows out as a plain vertical list.
        delegateAdapter.setAdapters(Collections.<DelegateAdapter.Adapter>singletonList(
                new QuietModeAdapter(this, quietEquipments, new LinearLayoutHelper())));
        recyclerView.setAdapter(delegateAdapter);
    }
}
