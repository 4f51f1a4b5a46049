/*
 * Shows the seven weekday labels in a RecyclerView laid out by vlayout. onCreate inflates the
 * layout and binds views with ButterKnife. setupRecyclerView then installs the
 * VirtualLayoutManager, and only afterwards calls setupAdapter, because the DelegateAdapter is
 * built from that manager. initListener must run last, since the adapter field stays null until
 * setupAdapter has created it.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter.CustomTimeAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CustomTimeActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
@BindView(R.id.tv_title)
    TextView tvTitle;
@BindView(R.id.toolbar)
    FrameLayout toolbar;
@BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    DelegateAdapter delegateAdapter;
    VirtualLayoutManager layoutManager;
    /**
     * Child adapters are handed to the DelegateAdapter in list order; only the single
     * CustomTimeAdapter is added here.
     */
    List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    private CustomTimeAdapter adapter;
    /**
     * Filled on every call to setupAdapter, so running that method twice would list every weekday
     * twice.
     */
    private List<String> weekDays=new ArrayList<>();

    @Override
    public String getPageName() {
        return "自定义时间页面";
    }

    private void setupAdapter() {

        weekDays.add("周一");
        weekDays.add("周二");
        weekDays.add("周三");
        weekDays.add("周四");
        weekDays.add("周五");
        weekDays.add("周六");
        weekDays.add("周日");
        BaseLayoutHelper helper = new LinearLayoutHelper();
        helper.setItemCount(5);
        adapter = new CustomTimeAdapter(this,weekDays,helper);
        adapters.add(adapter);
        // Needs layoutManager to be assigned already, which is why setupRecyclerView creates it
        // before calling this method.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }
    private void setupRecyclerView() {
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Caps the shared pool at ten recycled views for view type 0.
        viewPool.setMaxRecycledViews(0, 10);
        setupAdapter();
    }

    private void initListener() {
            adapter.setOnItemClickListener(new CustomTimeAdapter.OnItemClickListener2() {});
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_time);
        ButterKnife.bind(this);
        setupRecyclerView();
        initListener();
    }
}
