/*
 * Builds the device-list screen's data and carries out device deletion and firmware checks for one
 * DeviceListView. setEditMode fetches the user's devices from the cloud, merges them into the
 * DeviceCollection singleton, asks every type-3 device for detector mode, and shows the list
 * grouped by type. finishRefresh then unlocks the next refresh and schedules a timed round of UDP
 * info and update queries. The two delete paths call the cloud delete API and, on success, tell
 * owned devices to forget the user, drop them from DeviceCollection and clear their stored PM
 * records. The boolean flags keep refreshes and query rounds from overlapping.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.DeviceUploadController;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetDevicesResult;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.udp.UdpSender;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.store.db.DevicePmHolder;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.DeviceListContract;
import com.pelralia.threefivetwoaircleaner.ui.device.data.DeviceListItem;
import com.pelralia.threefivetwoaircleaner.util.AppFlags;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.trello.rxlifecycle3.android.ActivityEvent;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DevicePresenter extends DeviceListContract.DeviceListPresenter {

    /**
     * Screen that receives loading-state changes and results; set once in the constructor and
     * called from main-thread callbacks.
     */
    private DeviceListContract.DeviceListView view;

    /**
     * True until the first successful list fetch, so DevicePmHolder.getMacsPm runs only once per
     * presenter.
     */
    private boolean firstLoad = true;
    /**
     * Set when setEditMode starts a fetch and cleared only inside finishRefresh, so calls made
     * while a fetch or its 5-second edit delay is pending are ignored.
     */
    private boolean isRefreshing = false;
    /**
     * Set when a round of firmware queries is scheduled; a timer clears it 5 minutes later, so at
     * most one round starts in any 5-minute window.
     */
    private boolean wifiQueryRunning = false;

    public DevicePresenter(DeviceListContract.DeviceListView view) {
        this.view = view;
    }

    /**
     * Sends an update-version command over UDP to port 11530, but only for a device of type 3,
     * company code -14, whose current version is exactly "1.23"; any other device, or null, is
     * only logged.
     */
    private void tryToUpdateWifi(Device device) {
        Log.i("DevicePresenter", "tryToUpdateWifi = " + ((device == null) ? "null" : device.toString()));
        if (device != null) {
            if (device.getDeviceType() == 3) {
                if (device.getCompanyCode() == -14) {
                    if (("1.23").equals(device.getCurrentVersion())) {// 判断版本是否需要升级
                        // The download URL placed on the device depends on AppFlags.enabled, and
                        // it must be set before the command is built from the device.
                        if (AppFlags.enabled) {
                            device.setUrl("http://downloads.example/firmware/X50_1.26_20171114.bin");
                        } else {
                            device.setUrl("http://downloads.example/firmware/X50_TEST_1.27_20171103.bin");
                        }
                        byte[] checkUpdate = CleanerWifiCommandBuilder.buildQueryDeviceUpdateVersionCommand(device);
                        UdpSender.getInstance().send(device.getIp(), 11530, checkUpdate);
                    }
                }
            }
        }
    }

    /**
     * Builds a delete command for the device and hands it to SenderController, which sends it to
     * that device.
     */
    private void deleteDevice(Device device) {
        byte[] buf = CleanerWifiCommandBuilder.buildDeviceDelete(device);
        SenderController.sendData(device, buf);
    }

    /**
     * Schedules one round of firmware queries over the devices known 30 seconds from now; later
     * calls return at once while wifiQueryRunning is true. The timers run on RxJava's computation
     * scheduler, not the main thread.
     */
    private void queryWifiMcuVersion() {
        Log.i("DevicePresenter", "queryWifiMcuVersion =" + wifiQueryRunning);
        if (wifiQueryRunning) {
            return;
        }
        wifiQueryRunning = true;
        try {
            Observable.timer(30, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            // The array is read when the 30-second timer fires, so devices added
                            // or removed since the call are taken into account.
                            Device[] array = DeviceCollection.getInstance().getDevicesArray();
                            for (int i = 0; i < array.length; i++) {
                                final Device device = array[i];
                                if (device != null
                                        && device.getDeviceType() == 3
                                        && device.getCompanyCode() == -14) {
                                    // Info queries are spaced 500 ms apart by array index, so the
                                    // device at index 2 is queried 1 second after the round
                                    // begins.
                                    Observable.timer(i * 500, TimeUnit.MILLISECONDS)
                                            .subscribe(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) {
                                                    checkWifiMcuUpdate(device);
                                                }
                                            });
                                    int time = 10;
                                    // The update check waits i + 10 seconds, so the device at
                                    // index 2 gets it 12 seconds after the round begins, after its
                                    // info query.
                                    Observable.timer(i + time, TimeUnit.SECONDS)
                                            .subscribe(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) {
                                                    tryToUpdateWifi(device);
                                                }
                                            });
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so the flag is always cleared 5 minutes later, even if scheduling
            // the round threw.
            Observable.timer(5, TimeUnit.MINUTES)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            wifiQueryRunning = false;
                        }
                    });
        }
    }

    /**
     * Sends an info-query command over UDP to port 11530 for a device of type 3 with company code
     * -14; null or other devices are only logged.
     */
    private void checkWifiMcuUpdate(Device device) {
        Log.i("DevicePresenter", "checkWifiMcuUpdate = " + ((device == null) ? "null" : device.toString()));
        if (device != null) {
            if (device.getDeviceType() == 3
                    && device.getCompanyCode() == -14) {
                byte[] checkInfo = CleanerWifiCommandBuilder.buildQueryDeviceInfoCommand(device);
                UdpSender.getInstance().send(device.getIp(), 11530, checkInfo);
            }
        }
    }

    /**
     * Fetches the device list from the cloud and shows it. isEdit true marks a pull-to-refresh:
     * every fetched device has its state cleared, and loading stays hidden until 5 seconds after
     * the result.
     */
    @Override
    public void setEditMode(final RxBaseActivity context, final boolean isEdit) {
        if(isRefreshing){
            return;
        }
        isRefreshing = true;
        if(isEdit){
            view.showLoading();
        }
        Map<String, Object> request = new HashMap<>();
        request.put("token", SpStore.get().getToken());
        // The sign is worked out over the map while it holds only the token, so the sign entry
        // itself is not signed.
        request.put("sign", RsaSigner.signParamsEncoded(request));
        RetrofitClient.createService(context, DeviceApi.class)
                .getDeviceList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetDevicesResult>() {

                    @Override
                    public void onNext(GetDevicesResult getDevicesResult) {
                        List<Device> temp = new ArrayList<>();
                        Device item;
                        for (GetDevicesResult.DataItem di : getDevicesResult.getData()) {
                            Logger.log("DevicePresenter", "onNext: " + new Gson().toJson(di));
                            // Each item is stamped with the stored phone number before being
                            // turned into a Device; items that convert to null are dropped.
                            di.setUsername(SpStore.get().getPhone());
                            item = di.toDevice();
                            if (item != null) {
                                //刷新时设备离线
                                if (isEdit) {
                                    item.clearState();
                                }
                                temp.add(item);
                            }
                        }
                        // The cloud list is merged into the shared collection first, so the view
                        // and the detector requests below read the merged list, not just the
                        // fetched items.
                        DeviceCollection.getInstance().updateFromCloud(temp);

                        List<Device> list = DeviceCollection.getInstance().getDeviceLists();
                        if(list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                Device device = list.get(i);
                                // Every type-3 device in the merged list is asked for detector
                                // mode with argument 0x03.
                                if(device != null && device.getDeviceType() == 3) {
                                    sendDetectorMode(device);
                                    Logger.log("DevicePresenter", "onNext: handleMessage 666");
                                }
                            }
                        }

                        if(firstLoad){
                            DevicePmHolder.getsInstance().getMacsPm();
                            firstLoad = false;
                        }
                        view.showDeviceItems(groupDevices(DeviceCollection.getInstance().getDeviceLists()), isEdit);
                        finishRefresh(isEdit);
                    }


                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(context, e);
                        // On failure the view still gets the devices already held in
                        // DeviceCollection, and finishRefresh still runs so isRefreshing is
                        // released.
                        view.showDeviceItems(groupDevices(DeviceCollection.getInstance().getDeviceLists()), isEdit);
                        finishRefresh(isEdit);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a detector-mode command with argument 0x03 for the device and sends it through
     * SenderController.
     */
    public void sendDetectorMode(Device device) {
        byte[] buf = DeviceCommandBuilder.demandDetectorMode(device, (byte) 0x03);
        SenderController.sendData(device, buf);
    }

    /**
     * Always starts a firmware query round, which is skipped if one ran in the last 5 minutes.
     * Then it releases isRefreshing: 5 seconds later for a refresh, or at once otherwise.
     */
    private void finishRefresh(boolean isEdit) {
        queryWifiMcuVersion();
        if (isEdit) {
            // The delayed callback is moved to the main thread because it touches the view; the
            // error branch also releases the flag so the refresh lock cannot stay stuck.
            Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result) -> {
                        view.hideLoading();
                        isRefreshing = false;
                    }, (error) -> {
                        view.hideLoading();
                        isRefreshing = false;
                    });
        } else {
            // Only the non-refresh path asks DeviceUploadController to check for devices to
            // upload.
            view.hideLoading();
            isRefreshing = false;
            DeviceUploadController.getInstance().checkDevicesToUpload();
        }

    }

    /**
     * Deletes a device through the cloud API and, on success, removes it locally and tells the
     * view which parent and position lost a device. On error the local collection is left
     * untouched.
     */
    @Override
    public void deleteDevice(final RxBaseActivity context, final int groupPosition, final int childPosition, final Device device) {

        view.showLoading();
        Map<String, Object> request = new HashMap<>();
        request.put("token", SpStore.get().getToken());
        // The long MAC address is turned into bytes and then into the hex string the API expects.
        request.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        request.put("sign", RsaSigner.signParamsEncoded(request));
        RetrofitClient.createService(context, DeviceApi.class)
                .deleteDevice(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {

                    @Override
                    public void onNext(HttpResult httpResult) {
                        view.hideLoading();
                        // Only devices without a share source get the local delete command; shared
                        // devices are just removed from the account.
                        if (TextUtils.isEmpty(device.getShareSource())) {
                            deleteDevice(device);
                        }
                        DeviceCollection.getInstance().removeDevice(device);
                        // PM records are cleared on the io scheduler to keep the removal off the
                        // main thread; the emitted empty string is ignored.
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) {
                                e.onNext(removeDevicePm(device.getMacAddress()));
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) {

                                    }
                                });
                        view.onDeviceRemoved(groupPosition, childPosition);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(context, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the same cloud delete request as deleteDevice for the device at index parent in
     * dataList, then on success removes it locally and asks the view to redraw that adapter's
     * data.
     */
    @Override
    public void loadDevices(final RxBaseActivity context, final DelegateAdapter.Adapter adapter, final List<Device> dataList, final int parent) {
        view.showLoading();
        // parent is used as an index into dataList, so it must lie within the list's range.
        final Device device = dataList.get(parent);
        Map<String, Object> request = new HashMap<>();
        request.put("token", SpStore.get().getToken());
        request.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        request.put("sign", RsaSigner.signParamsEncoded(request));
        RetrofitClient.createService(context, DeviceApi.class)
                .deleteDevice(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {

                    @Override
                    public void onNext(HttpResult value) {
                        view.hideLoading();
                        if (TextUtils.isEmpty(device.getShareSource())) {
                            deleteDevice(device);
                        }
                        DeviceCollection.getInstance().removeDevice(device);
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) {
                                e.onNext(removeDevicePm(device.getMacAddress()));
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) {

                                    }
                                });
                        view.showDevices(adapter, dataList, parent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(context, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resets the state of every device currently in DeviceCollection; every element of the array
     * is expected to be non-null.
     */
    @Override
    public void onRefresh() {
        Device devices[] = DeviceCollection.getInstance().getDevicesArray();
        for (Device device : devices) {
            device.resetState();
        }
    }

    /**
     * Clears stored PM data for the given MAC and returns an empty string, because RxJava 2
     * emitters reject null values and the Observable above needs something to emit.
     */
    private String removeDevicePm(long register) {
        DevicePmHolder.getsInstance().removeDevicePmList(register);
        return "";
    }

    /**
     * Sorts devices into one bucket for each type 1 to 4 and drops any other type. Empty buckets
     * are left out, and the rest appear in the order 1, 2, 4, 3. For example, types [3, 1, 3] give
     * [group 1 with one device, group 3 with two].
     */
    private List<DeviceListItem> groupDevices(List<Device> list) {
        List<DeviceListItem> result = new ArrayList<>();
        DeviceListItem detectorGroup = new DeviceListItem(DeviceListItem.TYPE_DETECTOR);
        DeviceListItem cleanerGroup = new DeviceListItem(DeviceListItem.TYPE_CLEANER);
        DeviceListItem x50CleanerGroup = new DeviceListItem(DeviceListItem.TYPE_X50_CLEANER);
        DeviceListItem windTurbineGroup = new DeviceListItem(DeviceListItem.TYPE_WIND_TURBINE);
        Device device;
        for (int i = 0; i < list.size(); i++) {
            device = list.get(i);
            switch (device.getDeviceType()) {
                case 1:
                    detectorGroup.addDevice(device);
                    break;
                case 2:
                    cleanerGroup.addDevice(device);
                    break;
                case 3:
                    x50CleanerGroup.addDevice(device);
                    break;
                case 4:
                    windTurbineGroup.addDevice(device);
                    break;
                default:
                    break;
            }
        }
        if (!detectorGroup.isEmpty()) {
            result.add(detectorGroup);
        }
        if (!cleanerGroup.isEmpty()) {
            result.add(cleanerGroup);
        }
        if (!windTurbineGroup.isEmpty()) {
            result.add(windTurbineGroup);
        }
        if (!x50CleanerGroup.isEmpty()) {
            result.add(x50CleanerGroup);
        }
        return result;
	}
}
