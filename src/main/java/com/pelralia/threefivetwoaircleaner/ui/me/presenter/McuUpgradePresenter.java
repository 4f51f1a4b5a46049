/*
 * Walks the reachable devices one at a time to find one whose MCU firmware can be upgraded, and
 * shows the progress view when it finds one. loadData queues every online or locally connected
 * device. queryNextDevice then takes the head of the queue, attaches a DevicePropertyCallback and
 * sends a Wi-Fi MCU query. When the device reports property 19 or 22, McuCallbackRunnable detaches
 * the callback and calls requestMcuVersion. Its HTTP result either ends the walk by showing
 * progress or moves on to the next queued device, so only one device is in flight at a time.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.presenter;

import android.util.Log;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.VersionUtil;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.DataContract;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class McuUpgradePresenter implements DataContract.DataPresenter {

    /**
     * Package-private because McuCallbackRunnable reads it to detach the listener; each
     * registerPropertyCallback replaces it, so it holds only the callback of the device being
     * queried now.
     */
    Observable.OnPropertyChangedCallback propertyCallback;
    private DataContract.DataView view;
    /**
     * Last device a callback was attached to; onDestroy detaches from this one only, so earlier
     * devices depend on McuCallbackRunnable having already detached them.
     */
    private Device device;
    /**
     * Devices still to query, taken from the front, so they are checked in DeviceCollection order.
     */
    private LinkedList<Device> pendingDevices = new LinkedList<>();

    public McuUpgradePresenter(DataContract.DataView view){
        this.view = view;
    }

   // 发送MCU版本查询请求
    private void queryMcuVersion(Device device){
        if (device != null) {
            SenderController.sendData(device, CleanerWifiCommandBuilder.buildQueryDeviceMCUMessagesCommand(device));
        }
    }

    @Override
    public void onDestroy() {
        if (device != null){
            device.removeOnPropertyChangedCallback(propertyCallback);
        }
        propertyCallback = null;
    }

    private void queryNextDevice(RxBaseActivity activity) {
        // An empty queue ends the walk without telling the view; the progress view is only shown
        // from requestMcuVersion.
        if (!pendingDevices.isEmpty()) {
            Device nextDevice = pendingDevices.remove(0);
            // The listener is attached before the query is sent, so a property change raised by
            // the reply cannot arrive while no listener is in place.
            registerPropertyCallback(activity, nextDevice);
            queryMcuVersion(nextDevice);
        }
    }

    @Override
    public void loadData(RxBaseActivity activity) {
        List<Device> controllableList = DeviceCollection.getInstance().getDeviceLists();
        // Cleared first so a repeated loadData restarts the walk instead of appending the same
        // devices a second time.
        pendingDevices.clear();
        for (int i = 0; i < controllableList.size(); i++) {
            // This local shadows the device field, which is only set in registerPropertyCallback.
            Device device = controllableList.get(i);
            if (device.isOnline() || device.isLocalConnect()) {
                pendingDevices.add(device);
            }
        }
        queryNextDevice(activity);
    }


    // 注册设备信息更新回调
    private void registerPropertyCallback(RxBaseActivity activity, Device device){
        if (device == null){
            return;
        }
        propertyCallback = new DevicePropertyCallback(this, device, activity) ;
        device.addOnPropertyChangedCallback(propertyCallback);
        this.device = device;

    }
    private boolean isPurifierType(Device device){
        return device.getDeviceType() == 3 || device.getDeviceType() == 4;
    }

    // 请求MCU最新版本
    public void requestMcuVersion(RxBaseActivity activity, final Device device){
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        String hexAddress = NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device
                .getMacAddress()));
        params.put("macAddress", hexAddress);
        // The signature covers token and macAddress only, because it is computed before sign
        // itself is put into the map.
        String sign = RsaSigner.signParamsEncoded(params);
        params.put("sign", sign);
        RetrofitClient.createService(activity, DeviceApi.class)
                .getMcuVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetMcuVersionResult>() {
            @Override
            public void onNext(GetMcuVersionResult response) {
                Log.e("CMD_QUERY_MCU", "onNext: " + device.getDeviceName());
                if (response != null && response.isSuccess()) {
                    // For device types 3 and 4 the check also uses the version from the server
                    // response; other types compare only the two versions stored on the device.
                    if (isPurifierType(device)) {
                        if (isMcuUpToDate(device, response)) {
                            // A positive check ends the walk here: queryNextDevice is not called,
                            // so any later devices stay queued.
                            view.setProgressVisible(true);
                        } else {
                            queryNextDevice(activity);
                        }
                    } else {
                        if (isMcuUpToDate(device)) {
                            view.setProgressVisible(true);
                        } else {
                            queryNextDevice(activity);
                        }
                    }
                } else {
                    queryNextDevice(activity);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("CMD_QUERY_MCU", "onError: " + device.getDeviceName());
                // A failed request only skips this device and carries on with the next one.
                queryNextDevice(activity);
            }

            @Override
            public void onComplete() {

            }
        });

    }
    private boolean isMcuUpToDate(Device device){
        // Returns the result of VersionUtil.isUpdateAvailable for the current and new MCU versions
        // held on the device.
        return VersionUtil.isUpdateAvailable(device.getCurrentMcuVersion(), device.getNewMcuVersion());
    }
    private boolean isMcuUpToDate(Device device, GetMcuVersionResult response){
        return VersionUtil.isVersionUpdatable(device.getCurrentMcuVersion(),
                device.getNewMcuVersion(), response.getNewMcuVersion());
    }



}
