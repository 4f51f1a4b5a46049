/*
 * Lists the devices the presenter loads for mac and lets the user link or unlink each one through
 * a LinkageDeviceListContract presenter. showDevices splits the devices by isLink into a linked
 * section and an unlinked section. Each section is a title adapter plus a content adapter inside
 * one vlayout DelegateAdapter. A tap asks the presenter to flip a device's link state; the
 * presenter then drives a non-cancelable countdown dialog through showCount and showPosition.
 * showAdd or showMenu closes the dialog and syncs the list again. Pull-to-refresh also calls sync,
 * and hideLoading toggles the empty view.
 */
package com.pelralia.threefivetwoaircleaner.ui.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.model.LinkageDevice;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.adapter.LinkageSelectedContentAdapter;
import com.pelralia.threefivetwoaircleaner.ui.control.adapter.LinkageSelectedTitleAdapter;
import com.pelralia.threefivetwoaircleaner.ui.control.adapter.LinkageUnselectedContentAdapter;
import com.pelralia.threefivetwoaircleaner.ui.control.adapter.LinkageUnselectedTitleAdapter;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.LinkageDeviceListContract;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SetLinkageActivity extends BaseActivity implements LinkageDeviceListContract.View2 {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    VirtualLayoutManager layoutManager;
    DelegateAdapter delegateAdapter;
    /**
     * Fixed order: linked title, linked content, unlinked title, unlinked content.
     * updateDeviceList notifies these adapters by index 0 to 3, so reordering them breaks the
     * refresh.
     */
    List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * These four lists are handed to the adapters as data. updateDeviceList clears and refills
     * them in place rather than replacing them.
     */
    private List<String> selectedTitles = new ArrayList<>();
    private List<LinkageDevice> selectedDevices = new ArrayList<>();
    private List<LinkageDevice> unselectedDevices = new ArrayList<>();
    private List<String> unselectedTitles = new ArrayList<>();

    /**
     * Countdown dialog for a link change in progress. It is non-cancelable, so only showAdd or
     * showMenu dismisses it.
     */
    private ProgressDialog progressDialog;

    private long mac;
    private LinkageDeviceListContract.Presenter presenter;

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        swipeRefresh.setColorSchemeResources(R.color.blue);
    }

    private void initRecyclerView() {
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Pool sizes are 1 for each title type (0 and 2) and 5 for each content type (1 and 3).
        // The type numbers 0 to 3 match the last argument given to each adapter below.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 5);
        viewPool.setMaxRecycledViews(2, 1);
        viewPool.setMaxRecycledViews(3, 5);

        LinearLayoutHelper selectedTitleHelper = new LinearLayoutHelper();
        selectedTitleHelper.setItemCount(1);
        LinearLayoutHelper selectedContentHelper = new LinearLayoutHelper();
        selectedContentHelper.setItemCount(1);
        LinearLayoutHelper unselectedTitleHelper = new LinearLayoutHelper();
        unselectedTitleHelper.setItemCount(1);
        LinearLayoutHelper unselectedContentHelper = new LinearLayoutHelper();
        unselectedContentHelper.setItemCount(1);

        LinkageSelectedTitleAdapter selectedTitleAdapter = new LinkageSelectedTitleAdapter(this, selectedTitles, selectedTitleHelper, 0);
        LinkageSelectedContentAdapter selectedContentAdapter = new LinkageSelectedContentAdapter(this, selectedDevices, true, selectedContentHelper, 1);
        LinkageUnselectedTitleAdapter unselectedTitleAdapter = new LinkageUnselectedTitleAdapter(this, unselectedTitles, unselectedTitleHelper, 2);
        LinkageUnselectedContentAdapter unselectedContentAdapter = new LinkageUnselectedContentAdapter(this, unselectedDevices, false, unselectedContentHelper, 3);

        // A tap sends the opposite of the device's section: a linked device goes with false, an
        // unlinked one with true.
        selectedContentAdapter.setListener(new LinkageSelectedContentAdapter.OnItemClickListener2() {
            @Override
            public void onDeviceClick(LinkageDevice device) {
                presenter.updateDevice(SetLinkageActivity.this, device, false);
            }
        });

        unselectedContentAdapter.setListener(new LinkageUnselectedContentAdapter.OnItemClickListener2() {
            @Override
            public void onDeviceClick(LinkageDevice device) {
                presenter.updateDevice(SetLinkageActivity.this, device, true);
            }
        });

        adapters.add(selectedTitleAdapter);
        adapters.add(selectedContentAdapter);
        adapters.add(unselectedTitleAdapter);
        adapters.add(unselectedContentAdapter);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void initListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads through the same sync call used after a link change
                // finishes.
                presenter.sync(SetLinkageActivity.this);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void updateDeviceList(List<LinkageDevice> devices) {
        // A null or empty result returns early and keeps the previous lists on screen instead of
        // clearing them.
        if (devices == null || devices.isEmpty()) {
            return;
        }
        selectedTitles.clear();
        unselectedTitles.clear();
        selectedDevices.clear();
        unselectedDevices.clear();
        for (int i = 0; i < devices.size(); i++) {
            LinkageDevice device = devices.get(i);
            if (device.isLink()) {
                selectedDevices.add(device);
            } else {
                unselectedDevices.add(device);
            }
        }
        // A title is added only for a non-empty section, so an empty section has no header.
        // Example: three devices with one linked give one linked and two unlinked entries, plus
        // both titles.
        if (!selectedDevices.isEmpty()) {
            selectedTitles.add("已关联M25的设备");
        }
        if (!unselectedDevices.isEmpty()) {
            unselectedTitles.add("未关联G30的设备");
        }
        // All four adapters are notified, since any section may have grown, shrunk or vanished.
        adapters.get(0).notifyDataSetChanged();
        adapters.get(1).notifyDataSetChanged();
        adapters.get(2).notifyDataSetChanged();
        adapters.get(3).notifyDataSetChanged();
        Logger.log("SetLinkageActivity", "updateDeviceList: " + delegateAdapter.getItemCount());
    }

    @Override
    public void showDevices(List<LinkageDevice> devices) {
        if (devices == null || devices.isEmpty()) {
            return;
        }
        updateDeviceList(devices);
        // Analytics is tracked only when a non-empty list arrives.
        AnalyticsTracker.trackLinkageSetting();
    }

    @Override
    public void showLoading() {
        showLoadingDialog(true);
    }

    @Override
    public void showEmpty() {
        onBackPressed();
    }

    @Override
    public void hideLoading() {
        // The empty view appears only when both sections are empty, and then the base class's
        // progress is dismissed.
        if (selectedDevices.isEmpty() && unselectedDevices.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        dismissProgress();
    }

    @Override
    public void showCount(int count) {
        // Shows the remaining count in the default locale. Only showCount calls show();
        // showPosition just updates the message, so showCount must come first.
        progressDialog.setMessage(String.format(Locale.getDefault(), "联动进行中，剩余%ds", count));
        progressDialog.show();
    }

    @Override
    public void showPosition(int position) {
        progressDialog.setMessage(String.format(Locale.getDefault(), "联动进行中，剩余%ds", position));
    }

    @Override
    public void showAdd() {
        // showAdd and showMenu do the same thing: close the countdown and sync so the list
        // reflects the new link state.
        progressDialog.dismiss();
        presenter.sync(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the views are bound. ButterKnife.bind must follow
        // setContentView, and initProgressDialog needs the bound swipeRefresh.
        presenter = LinkageDeviceListContract.create(this);
        setContentView(R.layout.activity_set_linkage);
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        mac = getIntent().getLongExtra("mac", 4L);
        if (savedInstanceState != null && !StringUtils.isEmpty(savedInstanceState.getString("mac"))) {
            mac = savedInstanceState.getLong("mac");
        }
        initProgressDialog();
        initRecyclerView();
        initListener();
        // Views, adapters and listeners are all set up before these presenter calls, because its
        // callbacks touch the adapters and the dialog.
        presenter.loadDevices(mac);
        presenter.refresh(this);
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("mac", mac);
    }

    /**
     * The "mac" key must match the one onCreate reads.
     */
    public static void start(Context context, long mac) {
        Intent intent = new Intent(context, SetLinkageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "访问联动设备页面";
    }

    @Override
    public void showMenu() {
        progressDialog.dismiss();
        presenter.sync(this);
    }
}
