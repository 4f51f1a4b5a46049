/*
 * Lists the accounts a device is shared with and lets the user remove one or add another. The
 * device comes as a long MAC in the "mac" extra. cancelShare is called with that MAC on creation,
 * on pull-to-refresh and when AddShareDeviceActivity returns a refresh result; the presenter's
 * replies arrive through showSharedDevices, onShareToggled and onShareStatusChanged. Removing an
 * account goes through a confirmation dialog and then shareDevice. onShareStatusChanged drops that
 * row and broadcasts devicelistchanged, which DeviceFragment listens for.
 */
package com.pelralia.threefivetwoaircleaner.ui.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.adapter.ShareDevicesAdapter;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.ShareDevicesContract;
import com.pelralia.threefivetwoaircleaner.ui.device.data.ShareDevicesItem;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.widget.CommonDialog;
import com.pelralia.threefivetwoaircleaner.widget.EmptySupportRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareDevicesActivity extends BaseActivity implements View.OnClickListener, ShareDevicesContract.ShareDevicesView {
    private LinearLayout emptyView;
    /**
     * The device's MAC as a long; read from the "mac" extra and written under the same key in
     * onSaveInstanceState.
     */
    private long deviceMac;
    private ShareDevicesAdapter adapter;
    private ShareDevicesContract.ShareDevicesCallback presenter;
    private SwipeRefreshLayout refreshLayout;
    private WeakReference<AlertDialog> dialogRef;

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void onShareToggled(boolean share) {
        // The presenter's flag drives the pull spinner directly: true shows it, false hides it.
        refreshLayout.setRefreshing(share);
    }

    @Override
    public void onShareStatusChanged(int position) {
        // Removes the row locally instead of reloading the list, then sends devicelistchanged
        // through the application-context LocalBroadcastManager; DeviceFragment's receiver calls
        // setEditMode on that action.
        adapter.removeItem(position);
        LocalBroadcastManager.getInstance(this.getApplicationContext())
                .sendBroadcast(new Intent("com.pelralia.air352.devicelistchanged"));
    }

    @Override
    public void showSharedDevices(List<ShareDevicesItem> shareDevicesItems) {
        adapter.setItems(shareDevicesItems);
        // The adapter is given the list first in every case; a null or empty list then shows
        // ll_empty, anything else hides it.
        if (shareDevicesItems == null || shareDevicesItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 33 with RESULT_OK, and data that
        // AddShareDeviceActivity.isRefreshResult accepts, leads to another cancelShare call.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            if (AddShareDeviceActivity.isRefreshResult(data)) {
                presenter.cancelShare(this, deviceMac);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_add) {
            AddShareDeviceActivity.start(this, deviceMac);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_devices);
        emptyView = findViewById(R.id.ll_empty);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        // Falls back to 4 when the extra is missing.
        deviceMac = getIntent().getLongExtra("mac", 4);
        if (savedInstanceState != null) {
            if (!StringUtils.isEmpty(savedInstanceState.getString("mac"))) {
                deviceMac = savedInstanceState.getLong("mac");
            }
        }
        presenter = ShareDevicesContract.create(this);
        adapter = new ShareDevicesAdapter(this);
        adapter.setOnDeleteListener(new ShareDevicesAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position, String account, String nickname) {
                // Each removal asks for confirmation naming the nickname; only OK calls
                // shareDevice with the row position, the device MAC and the account.
                CommonDialog dialog = new CommonDialog(ShareDevicesActivity.this);
                dialog.setDialogName("确定删除" + nickname + "的使用权限？");
                dialog.setOnClickOkListener(new CommonDialog.OnOkClickListener() {
                    @Override
                    public void onOkClicked() {
                        presenter.shareDevice(ShareDevicesActivity.this, position, deviceMac, account);
                    }
                });
                dialog.show();
            }
        });
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the same cancelShare call made at the end of onCreate.
                presenter.cancelShare(ShareDevicesActivity.this, deviceMac);
            }
        });
        EmptySupportRecyclerView recyclerView = findViewById(R.id.rv_shares);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(findViewById(R.id.ll_empty));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        // Made last in onCreate, after the adapter, listeners and empty view are set up, so a
        // quick reply finds them ready.
        presenter.cancelShare(this, deviceMac);
    }

    @Override
    protected void onDestroy() {
        if (dialogRef != null) {
            AlertDialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("mac", deviceMac);
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses this activity when it is already on top instead of stacking
     * a second copy; the MAC travels in the "mac" extra that onCreate reads.
     */
    public static void start(Context context, long mac) {
        Intent intent = new Intent(context, ShareDevicesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "访问设备分享列表页面";
    }
}
