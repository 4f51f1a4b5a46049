/*
 * Shows the user's devices in a swipe-to-refresh expandable list and opens the matching control
 * screen when a device is tapped. The presenter built in onCreate does the work: onCreateView,
 * onResume, pull-to-refresh and three local broadcasts all call setEditMode on it. The presenter
 * answers through showDeviceItems, onDeviceRemoved and the loading callbacks. needExpand is
 * set each time the view is built or resumed, so the next non-empty list arrives with every group
 * expanded. Deleting closes the swiped row first and only then passes the request to the
 * presenter.
 */
package com.pelralia.threefivetwoaircleaner.ui.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.cleaner.X83MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.detector.M25MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.g30fan.G30MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner.X50MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.adapter.DeviceListAdapter;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.DeviceListContract;
import com.pelralia.threefivetwoaircleaner.ui.device.data.DeviceListItem;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.widget.listview.DividerExpandableListAdapter;
import com.pelralia.threefivetwoaircleaner.widget.listview.SwipeExpandableListView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class DeviceFragment extends Fragment implements DeviceListContract.DeviceListView,
        View.OnClickListener {
    /**
     * Created in onCreate, before the receiver is registered and before onCreateView runs, so the
     * listeners and callbacks below always find it set.
     */
    private DeviceListContract.DeviceListPresenter presenter;
    private DeviceListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private SwipeExpandableListView listView;
    /**
     * Set true on each view creation and resume; showDeviceItems clears it after expanding the
     * groups once, so later deliveries keep whatever groups the user has collapsed.
     */
    private boolean needExpand;
    /**
     * The pending five-second refresh; a new delivery replaces it and onDestroy ends it.
     */
    private Disposable refreshTimer;

    /**
     * Any of the three actions registered in registerDeviceListReceiver repeats the same
     * setEditMode(false) call a pull-to-refresh makes, e.g. when ShareDevicesActivity sends
     * devicelistchanged after removing a share.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.setEditMode((RxBaseActivity) getActivity(), false);
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy, so the receiver lives as long as the
     * fragment, not just its view.
     */
    private void registerDeviceListReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelralia.air352.devicelistchanged");
        filter.addAction("com.pelralia.air352.main.devices");
        filter.addAction("com.pelralia.air352.main.device.delete");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    private void unregisterDeviceListReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        listView = view.findViewById(R.id.lv_devices);
        adapter = new DeviceListAdapter();
        // The device adapter is wrapped, so listView.getExpandableListAdapter() in showDeviceItems
        // returns the divider wrapper and counts its groups.
        listView.setAdapter(new DividerExpandableListAdapter(adapter));
        // The list shows ll_empty while its adapter has no groups.
        listView.setEmptyView(view.findViewById(R.id.ll_empty));
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once instead of waiting for showDeviceItems; the
                // request itself goes through setEditMode.
                refreshLayout.setRefreshing(false);
                presenter.setEditMode((RxBaseActivity) getActivity(), false);
            }
        });
        adapter.setOnItemClickListener(new DeviceListAdapter.OnItemClickListener2() {
            @Override
            public void onShareClick(Device device) {
                // Only devices flagged as shared open the share list; others get a short toast
                // saying the user has no sharing permission.
                if (device.isShare()) {
                    ShareDevicesListActivity.start(getContext(), device.getMacAddress());
                } else {
                    Toast.makeText(getContext(), "您没有共享权限", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemClick(Device device) {
                // Stores the tapped device's MAC, turned from its long form into bytes and then
                // hex text, as the display MAC; onResume sets it back to empty.
                SpStore.get().setDisplayMac(NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
                // Type 1 opens M25MainActivity, 2 X83MainActivity, 3 X50MainActivity and 4
                // G30MainActivity; any other type opens nothing, though the display MAC has
                // already been stored.
                byte deviceType = device.getDeviceType();
                if (deviceType == 2) {
                    X83MainActivity.start(getActivity(), device.getMacAddress());
                } else if (deviceType == 1) {
                    M25MainActivity.start(getActivity(), device.getMacAddress());
                } else if (deviceType == 3) {
                    X50MainActivity.start(getActivity(), device.getMacAddress());
                } else if (deviceType == 4) {
                    G30MainActivity.start(getActivity(), device.getMacAddress());
                }
            }

            @Override
            public void onDeleteClick(int groupPosition, int childPosition, Device device) {
                // The swiped row is closed first and the delete is posted 100 ms later on the same
                // thread, so the row is closed before the presenter acts on its group and child
                // position.
                listView.closeActiveItem();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.deleteDevice((RxBaseActivity) getActivity(), groupPosition, childPosition, device);
                    }
                }, 100); // 延迟100 ms
            }
        });
        view.findViewById(R.id.tv_add).setOnClickListener(this);
        view.findViewById(R.id.iv_add).setOnClickListener(this);
        needExpand = true;
        // Local device data is loaded before the presenter is first asked, and this is the only
        // setEditMode call in the class that passes true.
        DeviceCollection.getInstance().loadFromSql();
        presenter.setEditMode((RxBaseActivity) getActivity(), true);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = DeviceListContract.create(this);
        registerDeviceListReceiver();
    }

    @Override
    public void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.dispose();
        }
        unregisterDeviceListReceiver();
        super.onDestroy();
    }

    /**
     * Starts true so the first onHiddenChanged only clears it; every later show or hide reports
     * the tab as visible when hidden is false.
     */
    private boolean skipHiddenChange = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!skipHiddenChange)
            AnalyticsTracker.trackDeviceTabPage(!hidden);
        skipHiddenChange = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("DeviceFragment", "onPause() called");
        // onPause reports the tab as hidden and onResume reports it as shown, in addition to the
        // reports from onHiddenChanged.
        AnalyticsTracker.trackDeviceTabPage(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        needExpand = true;
        // Undoes the display MAC stored by onItemClick once the user is back on the list.
        SpStore.get().setDisplayMac("");
        presenter.setEditMode((RxBaseActivity) getActivity(), false);
        Logger.log("DeviceFragment", "onResume() called");
        AnalyticsTracker.trackDeviceTabPage(true);
    }

    /**
     * Left empty; this screen is fed only through showDeviceItems.
     */
    @Override
    public void showDevices(DelegateAdapter.Adapter adapter, List<Device> deviceList, int cloudCount) {

    }

    @Override
    public void showDeviceItems(List<DeviceListItem> deviceListItems, boolean connected) {
        // Stops a running pull spinner on every delivery, even when the list is null.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A null list keeps the adapter's current items; an empty list replaces them but skips
        // expansion, so needExpand stays set for the next non-empty list.
        if (deviceListItems != null) {
            adapter.setItems(deviceListItems);
            if (needExpand && deviceListItems.size() > 0) {
                needExpand = false;
                ExpandableListAdapter expandableListAdapter = listView.getExpandableListAdapter();
                // Expands every group of the wrapper, e.g. groups 0 and 1 when there are two, then
                // closes any row left swiped open.
                for (int i = 0; i < expandableListAdapter.getGroupCount(); i++)
                    listView.expandGroup(i);
                listView.closeActiveItem();
            }
        }
        // When connected, calls presenter.onRefresh five seconds later on the main thread and
        // redraws the list; if that leads back here with connected still true, the cycle repeats.
        // A refresh still pending is dropped first, so only one cycle runs.
        if (connected) {
            if (refreshTimer != null) {
                refreshTimer.dispose();
            }
            refreshTimer = Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        presenter.onRefresh();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    });
        }
    }

    @Override
    public void onDeviceRemoved(int groupPosition, int childPosition) {
        // Removes only the row at the given group and child index from the adapter, without
        // reloading the list.
        adapter.removeChild(groupPosition, childPosition);
    }

    @Override
    public void showLoading() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.dismissProgress();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the add icon and the add text open AddDeviceBottomActivity; clicks from any other
        // view are ignored.
        if (id != R.id.iv_add && id != R.id.tv_add) {
            return;
        }
        startActivity(new Intent(getContext(), AddDeviceBottomActivity.class));
    }
}
