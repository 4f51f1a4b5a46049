/*
 * Lists devices in two sections, linked and not linked, in one RecyclerView using vlayout's
 * DelegateAdapter. onCreate binds views and then calls setupRecycler, which creates the
 * VirtualLayoutManager before calling setupAdapters. That order matters, because the
 * DelegateAdapter is built from that manager. setupAdapters fills the title and device lists and
 * builds one adapter per section block. When no linked device exists, it shows
 * quietLinkageEquipmentLayout instead of attaching any adapter.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter.LinkageEquipmentAdapter;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter.LinkageEquipmentTitleAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * M25联动设备
 */

public class LinkageActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.quiet_linkage_equipment_layout)
    LinearLayout quietLinkageEquipmentLayout;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    /**
     * Sub-adapters in display order. DelegateAdapter lays them out one after another, so list
     * position decides which section appears first.
     */
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    //已关联M25的设备
    private List<String> linkedEquipments = new ArrayList<>();
    // 未关联M25的设备
    private List<String> unlinkedEquipments = new ArrayList<>();
    //已关联M25的设备标题
    private List<String> linkedTitles = new ArrayList<>();
    private List<String> unlinkedTitles = new ArrayList<>();


    @Override
    public String getPageName() {
        return "联动设置";
    }

    private void setupAdapters() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // The helper is configured for one item and shared by all four adapters.
        linearLayoutHelper.setItemCount(1);

        linkedTitles.add("已关联M25的设备");
        unlinkedTitles.add("未关联M25的设备");

        linkedEquipments.add("X50");
        unlinkedEquipments.add("X50");
        unlinkedEquipments.add("X50");
        unlinkedEquipments.add("X50");
        unlinkedEquipments.add("X50");
        unlinkedEquipments.add("X50");
        unlinkedEquipments.add("X50");

        LinkageEquipmentAdapter linkEquipmentAdapter = new LinkageEquipmentAdapter(this, linkedEquipments, linearLayoutHelper);
        LinkageEquipmentAdapter unlinkEquipmentAdapter = new LinkageEquipmentAdapter(this, unlinkedEquipments, linearLayoutHelper);
        LinkageEquipmentTitleAdapter unlinkTitleAdapter = new LinkageEquipmentTitleAdapter(this, unlinkedTitles, linearLayoutHelper);
        LinkageEquipmentTitleAdapter linkedTitleAdapter = new LinkageEquipmentTitleAdapter(this, linkedTitles, linearLayoutHelper);

        // The section list is only attached when there is at least one linked device. Otherwise
        // the recycler stays without an adapter and the placeholder layout is shown.
        if (linkedEquipments.size() > 0) {
            quietLinkageEquipmentLayout.setVisibility(View.GONE);
            adapters.add(linkedTitleAdapter);
            adapters.add(linkEquipmentAdapter);
            adapters.add(unlinkTitleAdapter);
            adapters.add(unlinkEquipmentAdapter);
            // Uses the layoutManager created in setupRecycler. Calling setupAdapters before that
            // assignment would pass null here.
            delegateAdapter = new DelegateAdapter(layoutManager, false);
            delegateAdapter.setAdapters(adapters);
            recyclerView.setAdapter(delegateAdapter);
        } else {
            quietLinkageEquipmentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupRecycler() {
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Caps the shared pool at 10 recycled views for view type 0. Other view types keep the
        // pool's default limit.
        viewPool.setMaxRecycledViews(0, 10);
        //设置adapter
        setupAdapters();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_setting);
        ButterKnife.bind(this);

        // Must run after ButterKnife.bind, since setupRecycler and setupAdapters use recyclerView
        // and quietLinkageEquipmentLayout.
        setupRecycler();
    }


}
