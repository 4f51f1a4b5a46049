/*
 * Lists every stored device and checks them one at a time for newer MCU firmware. For each queued
 * device it registers a DevicePropertyCallback, sends a query command over the device link, and
 * waits for the device to report back. It then asks the server for the version, stores a status
 * per MAC in updateResults and moves on to the next device. When the queue is empty, the header
 * and rows are redrawn from those statuses. Tapping upgrade on a row sends a confirm command and
 * starts an UpdateWatchCallback with a 90-second QueryCountdownTimer that re-queries until the
 * versions match or time runs out. On finish, the caller gets whether any device had a non-zero
 * status.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.ui.control.VersionUtil;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.adapter.HardwareUpdateAdapter;
import com.pelralia.threefivetwoaircleaner.widget.CommonDialog;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 检查更新页面
 */
public class CheckHardwareUpdateActivity extends BaseActivity {

    private static final String TAG = "CheckHardwareUpdateActi";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.ll_latest)
    LinearLayout llLatest;
    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;
    @BindView(R.id.ll_new_version)
    LinearLayout llNewVersion;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_version) TextView tvVersion;


    /**
     * Built over the same updateStates list, so changing an entry in place and notifying is enough
     * to redraw a row.
     */
    private HardwareUpdateAdapter updateAdapter;
    /**
     * Holds only updateAdapter, at index 0; refreshUpdateViews relies on that position.
     */
    List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    private List<UpdateState> updateStates = new ArrayList<>();
    /**
     * Keyed by MAC as a long. A device that was never queried has no entry, and its row keeps
     * status 0.
     */
    private Map<Long, Integer> updateResults = new HashMap<>();//查询结果，0表示没有新版本，1或3表示有新版本，2表示已开始升级
    VirtualLayoutManager layoutManager;
    DelegateAdapter delegateAdapter;
    /**
     * Holds the most recently registered DevicePropertyCallback. watchDeviceProperty overwrites it
     * on each call, and PropertyChangeDispatcher removes whichever instance is held here.
     */
    Observable.OnPropertyChangedCallback mcuCallback;
    /**
     * Filled once in loadDevicesAndCheck and drained from the head by checkNextDevice.
     */
    private LinkedList<Device> pendingDevices = new LinkedList<>();//等待检查MCU新版本的设备队列
    private List<UpdateWatchCallback> activeWatchers = new ArrayList<>();

    /**
     * 根据查询结果，刷新界面
     */
    private void refreshUpdateViews() {
        // Any non-zero status counts, so a device mid-upgrade (2) still shows the new-version
        // header; for example {A:0, B:2} gives hasNewVersion true.
        boolean hasNewVersion = false;
        for (Integer result : updateResults.values()) {
            if (result != 0) {
                hasNewVersion = true;
                break;
            }
        }
        if (hasNewVersion) {
            //头部显示有新版本
            llCheck.setVisibility(View.GONE);
            llNewVersion.setVisibility(View.VISIBLE);
            llLatest.setVisibility(View.GONE);
        } else {
            //头部显示已经是最新版本
            llCheck.setVisibility(View.GONE);
            llNewVersion.setVisibility(View.GONE);
            llLatest.setVisibility(View.VISIBLE);
        }

        // Copies results into the row models by MAC; rows whose MAC has no entry keep their
        // previous status.
        for (int i = 0; i < updateStates.size(); i++) {
            UpdateState updateState = updateStates.get(i);
            if (updateResults.containsKey(updateState.macAddress)) {
                updateState.updateStatus = updateResults.get(updateState.macAddress);
            }
        }

        recyclerView.setVisibility(View.VISIBLE);
        adapters.get(0).notifyDataSetChanged();
    }

    /**
     * 删除最上面的设备，并查询MCU版本信息
     */
    private void checkNextDevice() {
        Logger.log(TAG, "checkMcuUpdate: " + pendingDevices.size());
        if (!pendingDevices.isEmpty()) {
            // Devices are handled strictly one after another: the next one is taken only when
            // requestMcuVersion's callback calls back in here.
            Device pendingDevice = pendingDevices.remove(0);
            // The watcher is registered before the query is sent so a fast reply is not missed;
            // showToast false makes a found update record as 1 rather than 3.
            watchDeviceProperty(pendingDevice, false);
            queryMcuMessages(pendingDevice);
        } else {
            //确定所有数据都拿到了就刷新界面
            refreshUpdateViews();
        }
    }

    /**
     * 初始化列表控件
     */
    private void initRecyclerView() {
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 10 recycled views for view type 0.
        viewPool.setMaxRecycledViews(0, 10);

        BaseLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setItemCount(5);
        updateAdapter = new HardwareUpdateAdapter(this, updateStates, linearLayoutHelper);
        updateAdapter.setListener(new HardwareUpdateAdapter.UpdateClickListener() {
            @Override
            public void onUpdateClick(Device device) {
                showUpgradeDialog(device);
            }
        });

        adapters.add(updateAdapter);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * 加载设备，并开始查询MCU版本信息
     */
    private void loadDevicesAndCheck() {
        // Every stored device gets a row at status 0, but only online or locally connected devices
        // are queued. The list is appended to without clearing, and this runs once from onCreate.
        List<Device> deviceLists = DeviceCollection.getInstance().getDeviceLists();
        pendingDevices.clear();
        for (int i = 0; i < deviceLists.size(); i++) {
            Device device = deviceLists.get(i);
            UpdateState updateState = new UpdateState();
            updateState.macAddress = device.getMacAddress();
            updateState.updateStatus = 0;
            updateStates.add(updateState);

            //只查询MCU处于在线状态的或者局域网连接的设备
            if (device.isOnline() || device.isLocalConnect()) {
                //检查MCU更新
                pendingDevices.add(device);
            }
        }
        // With nothing queued, this goes straight to refreshUpdateViews, and the header shows the
        // latest-version layout.
        checkNextDevice();
    }

    private boolean finishIfDeviceNull(Device device) {
        if (device == null) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Device types 3 and 4 take the path in requestMcuVersion that also compares against the
     * server's result.
     */
    private boolean isWifiMcuDevice(Device device) {
        return (device.getDeviceType() == 3 || device.getDeviceType() == 4);
    }

    private void sendUpdateConfirm(Device device) {
        if (device != null) {
            //发送数据
            byte[] data = CleanerWifiCommandBuilder.confirmMcuUpdate(device);
            SenderController.sendData(device, data);
        }
    }

    /**
     * The reply is not returned here; it arrives later as property changes on the Device, which
     * DevicePropertyCallback observes.
     */
    private void queryMcuMessages(Device device) {
        if (device == null) {
            return;
        }
        byte[] data = CleanerWifiCommandBuilder.buildQueryDeviceMCUMessagesCommand(device);
        SenderController.sendData(device, data);
    }

    /**
     * Only the OK path starts the upgrade, marks the MAC as 2 and redraws; the dialog is dismissed
     * only there.
     */
    private void showUpgradeDialog(final Device device) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setDialogTitle(getString(R.string.mcu_update_title));
        dialog.setDialogName("确定要升级" + device.getDeviceName());
        dialog.show();
        dialog.setOnClickOkListener(new CommonDialog.OnOkClickListener() {
            @Override
            public void onOkClicked() {
                startUpgrade(device);
                updateResults.put(device.getMacAddress(), 2);
                refreshUpdateViews();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_hardware_update);
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        // The list must exist before loadDevicesAndCheck, because refreshUpdateViews can run
        // synchronously when no device is queued.
        initRecyclerView();
        loadDevicesAndCheck();
    }

    @Override
    public void finish() {
        // Same rule as refreshUpdateViews: any non-zero status, including 2 for an upgrade in
        // progress, reports true in the "update" extra.
        boolean hasNew = false;
        for (Integer status : updateResults.values()) {
            if (status != 0) {
                hasNew = true;
                break;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("update", hasNew);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        for (UpdateWatchCallback watcher : activeWatchers) {
            watcher.device.removeOnPropertyChangedCallback(watcher);
            watcher.timer.setFinished(true);
            watcher.timer.cancel();
        }
        activeWatchers.clear();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "检查硬件更新页面";
    }

    @OnClick({R.id.iv_back, R.id.ll_check, R.id.ll_latest, R.id.ll_new_version})
    public void onViewClicked(View view) {
        // Only the back button acts; taps on the three header layouts are received and ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Row model for the list: the device MAC as a long and a status using the same codes as
     * updateResults.
     */
    public class UpdateState {
        public long macAddress;
        public int updateStatus;
    }

    /**
     * Used for devices that are not types 3 or 4; compares only the device's own current and new
     * version fields.
     */
    private boolean hasNewMcuVersion(Device device) {
        return VersionUtil.isUpdateAvailable(device.getCurrentMcuVersion(), device.getNewMcuVersion());
    }

    /**
     * showToast is carried through to requestMcuVersion, where true turns a found update into
     * status 3 and shows a toast.
     */
    private void watchDeviceProperty(Device device, boolean showToast) {
        if (device == null) {
            return;
        }
        mcuCallback = new DevicePropertyCallback(this, device, showToast);
        device.addOnPropertyChangedCallback(mcuCallback);
    }

    /**
     * Drives an upgrade in progress: it re-sends the query every ten seconds and re-runs the full
     * check when time runs out. paused is set true by startWatching and marks the upgrade as
     * running; UpdateWatchCallback acts only while paused is true and finished is false.
     */
    private class QueryCountdownTimer extends CountDownTimer {

        private Device device;
        private int remainingSeconds;
        private boolean finished;
        private boolean paused;

        /**
         * @param millisInFuture    倒计时总时间（如60S，120s等）
         * @param countDownInterval 回调接口时间间隔(一般为1秒)
         */
        public QueryCountdownTimer(long millisInFuture, long countDownInterval, Device device) {
            super(millisInFuture, countDownInterval);
            // Whole seconds, for example 90000 ms gives 90.
            remainingSeconds = (int) (millisInFuture / 1000);
            this.device = device;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public boolean isFinished() {
            return finished;
        }

        public boolean isPaused() {
            return paused;
        }

        @Override
        public void onFinish() {
            // Marking finished makes UpdateWatchCallback ignore later changes; the device is then
            // checked again with showToast true.
            finished = true;
            paused = false;
            watchDeviceProperty(device, true);
            queryMcuMessages(device);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 79999 ms gives 79; a query goes out on ticks whose
            // second count is a multiple of ten, such as 80 or 70.
            remainingSeconds = (int) (millisUntilFinished / 1000);
            if (millisUntilFinished > 0) {
                if (remainingSeconds % 10 == 0) {
                    //连续查询
                    queryMcuMessages(device);
                }
            }
        }

        public int getRemainingSeconds() {
            return remainingSeconds;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }
    }

    public void startUpgrade(Device device) {
        if (device == null) {
            return;
        }

        //设备类型为1且服务器没有新固件时终止更新
        if (device.getDeviceType() == 1 && TextUtils.isEmpty(device.getNewMcuVersion())) {
            ToastUtils.showToast("服务器没有放置最新固件");
            return;
        }

        AnalyticsTracker.getModelName(device.getDeviceType());

        // The watcher and timer start before the confirm command goes out, so progress changes
        // caused by it are observed.
        UpdateWatchCallback updateWatchCallback = new UpdateWatchCallback(device);
        updateWatchCallback.startWatching();//一直监听是否升级成功
        sendUpdateConfirm(device);
    }

    /**
     * Watches one device during an upgrade. The upgrade counts as done when the current and new
     * MCU versions are equal or either is null.
     */
    private class UpdateWatchCallback extends Observable.OnPropertyChangedCallback {

        private QueryCountdownTimer timer;
        private Device device;

        public UpdateWatchCallback(Device device) {
            this.device = device;
            timer = new QueryCountdownTimer(90000, 1000, device);
        }

        @Override
        public void onPropertyChanged(final Observable sender, final int propertyId) {
            // Work is posted to the main thread so the timer state, activity state and views are
            // only touched there; the lifecycle is checked again once the post runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || CheckHardwareUpdateActivity.this.isDestroyed()) {
                        return;
                    }
                    if (finishIfDeviceNull(device)) {
                        return;
                    }
                    //只处理这几个属性的变化
                    if (propertyId == 15
                            || propertyId == 22
                            || propertyId == 60
                            || propertyId == 19
                            || propertyId == 20) {
                        if (!timer.isPaused()) {
                            //如果没有在更新状态中则直接无视
                            return;
                        }
                        if (timer.isFinished()) {
                            //如果已经升级完成则直接无视
                            return;
                        }
                        String currentMcuVersion = device.getCurrentMcuVersion();
                        String newMcuVersion = device.getNewMcuVersion();
                        // For example, current "1.2" and new "1.2" ends the watch; any null
                        // version also ends it.
                        if (currentMcuVersion == null || newMcuVersion == null
                                || currentMcuVersion.equals(newMcuVersion)) {
                            //统计升级时长
                            AnalyticsTracker.trackOtaUpgradeTime(device.getDeviceType(), 90 - timer.getRemainingSeconds());

                            // Removes this watcher and cancels the timer, so onFinish does not
                            // also run. Then the check is re-run with showToast true so its
                            // callback turns a remaining update into status 3.
                            device.removeOnPropertyChangedCallback(UpdateWatchCallback.this);
                            timer.setFinished(true);
                            timer.setPaused(false);
                            timer.cancel();
                            watchDeviceProperty(device, true);
                            queryMcuMessages(device);
                        }
                    }
                }
            });
        }

        /**
         * Both the timer start and the paused flag are set before any posted property change can
         * run on the main thread.
         */
        public void startWatching() {
            device.addOnPropertyChangedCallback(this);
            activeWatchers.add(this);
            timer.start();
            timer.setPaused(true);
        }

    }

    /**
     * For types 3 and 4 the server result's new version is passed in alongside the device's own
     * two fields.
     */
    private boolean isUpgradeNeeded(Device device, GetMcuVersionResult result) {
        return VersionUtil.isVersionUpdatable(
                device.getCurrentMcuVersion(),
                device.getNewMcuVersion(),
                result.getNewMcuVersion());
    }

    /**
     * Builds a signed request and runs it on a background scheduler, observes on the main thread,
     * and is disposed on DESTROY. Every delivered outcome calls checkNextDevice, so the queue only
     * advances through here.
     */
    public void requestMcuVersion(final Device device, final boolean showToast) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        String mac = NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress()));
        params.put("macAddress", mac);
        // The signature is computed before "sign" is added, so it covers only token and
        // macAddress.
        String sign = RsaSigner.signParamsEncoded(params);
        params.put("sign", sign);

        RetrofitClient.createService(CheckHardwareUpdateActivity.this, DeviceApi.class)
                .getMcuVersion(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(CheckHardwareUpdateActivity.this.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetMcuVersionResult>() {
                    @Override
                    public void onNext(GetMcuVersionResult getMcuVersionResult) {
                        // A null or unsuccessful result stores nothing for this MAC, so its row
                        // keeps its earlier status; a thrown error stores 0 instead.
                        if (getMcuVersionResult == null || !getMcuVersionResult.isSuccess()) {
                            //没数据或者出错了
                            checkNextDevice();
                            return;
                        }

                        //有数据
                        int result = 0;
                        if (isWifiMcuDevice(device)) {
                            if (isUpgradeNeeded(device, getMcuVersionResult)) {
                                // 3 marks an update still pending after an upgrade attempt; 1
                                // marks one found on the first pass.
                                result = showToast ? 3 : 1;
                                if (showToast) {
                                    ToastUtils.showToastWithIcon("请稍后刷新重试", R.mipmap.toast_failed_icon);
                                }
                            }
                        } else {
                            if (hasNewMcuVersion(device)) {
                                result = showToast ? 3 : 1;
                                if (showToast) {
                                    ToastUtils.showToastWithIcon("请稍后刷新重试", R.mipmap.toast_failed_icon);
                                }
                            }
                        }
                        updateResults.put(device.getMacAddress(), result);
                        checkNextDevice();
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateResults.put(device.getMacAddress(), 0);
                        checkNextDevice();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
