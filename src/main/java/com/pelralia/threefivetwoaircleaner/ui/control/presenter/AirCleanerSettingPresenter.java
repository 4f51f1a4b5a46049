/*
 * Drives an air cleaner settings screen for one device looked up by MAC. loadDevice must run
 * first: it sets device and setting, subscribes to the device's data-binding property changes and
 * mirrors them into an AirCleanerSetting that is pushed to the view. User actions become byte
 * commands sent through SenderController. Server calls signed with RsaSigner load the MCU version,
 * filters, linkage devices and sync status, and delete the device. While device is null most
 * methods return early or show the empty view, and detach detaches the listener and drops queued
 * handler tasks.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.model.FilterCategory;
import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.ObjectUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetLinkageDevicesResult;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.FiltersSynchResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFilterCategoryListResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;
import com.pelralia.threefivetwoaircleaner.network.wifi.command.CommandCodes;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.store.db.DevicePmHolder;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.AirCleanerSettingContract;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerSetting;
import com.pelralia.threefivetwoaircleaner.ui.device.ShareDevicesActivity;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceTypeChecker;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class AirCleanerSettingPresenter extends AirCleanerSettingContract.Presenter {

    /**
     * Assigned only in loadDevice from DeviceCollection; null means the device is unknown or
     * gone, so most entry points test it first.
     */
    private Device device;
    /**
     * Created in loadDevice before the device check, so any path that gets past a device null
     * check can use it.
     */
    private AirCleanerSetting setting;
    private AirCleanerSettingContract.View2 view;
    /**
     * Runs the detector reset loop on the constructing thread's looper; detach clears everything
     * queued on it.
     */
    private Handler handler = new Handler();
    /**
     * Created once and reused, so the same Runnable instance can be cancelled by removeCallbacks
     * when property 35 arrives.
     */
    private DetectorModeTask detectorTask;
    /**
     * Starts as an empty result so setting.update has an argument before the server answers; it is
     * replaced only by a successful fetch.
     */
    private GetMcuVersionResult mcuVersion = new GetMcuVersionResult();
    /**
     * Stops loadLinkageDevices from starting a second linkage request while one is outstanding;
     * both request callbacks clear it.
     */
    private boolean loading = false;
    /**
     * Holds the pending PTC verification timer so that a new request or a confirming property
     * change can cancel it.
     */
    private Disposable timerDisposable;
    /**
     * Kept so detach can unregister exactly the listener added in loadDevice.
     */
    private Observable.OnPropertyChangedCallback propertyCallback;

    public AirCleanerSettingPresenter(AirCleanerSettingContract.View2 view) {
        this.view = view;
    }

    private void sendBlackLightQuery() {
        // Reads the field into a local once, so the null check and the send both use the same
        // reference.
        Device device = this.device;
        if (device != null) {
            byte[] blacklight = DeviceCommandBuilder.queryBlackLightMode(device);
            SenderController.sendData(device, blacklight);
        }
    }

    private void disposeTimer() {
        // Does nothing when no timer was ever started, or when it has already fired or been
        // disposed.
        if (null != timerDisposable && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * 设备丢失返回
     */
    private boolean checkDeviceMissing() {
        // Has a side effect: it switches the view to its empty state, and callers return at once
        // when it yields true.
        if (null == device) {
            view.showEmpty();
            return true;
        }
        return false;
    }

    /**
     * 查询MCU信息
     */
    private void queryMcuMessages() {
        // Silently does nothing without a device; the MCU reply comes back later through the
        // property callbacks, not as a return value.
        Device deviceTemp = this.device;
        if (deviceTemp == null) {
            return;
        }

        byte[] data = CleanerWifiCommandBuilder.buildQueryDeviceMCUMessagesCommand(deviceTemp);
        SenderController.sendData(deviceTemp, data);

    }

    @Override
    public void loadDevice(final RxBaseActivity activity, long mac) {

        // This initialises the screen: it looks the device up, listens to it and does the first
        // render. An unknown MAC leaves device null, so the view goes empty and no listener is
        // added.
        device = DeviceCollection.getInstance().getDevice(mac);
        // An existing setting is reused, so values such as the filter list survive a repeated
        // call.
        if (null == setting) {
            setting = new AirCleanerSetting();
        }

        if (checkDeviceMissing()) {
            return;
        }

        propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable observable, final int propertyId) {

                // Property callbacks can fire on any thread, so the work is posted to the main
                // looper before the view is touched.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {

                        // Checked again when the posted task runs, because a later loadDevice
                        // call may have cleared device in the meantime.
                        if (checkDeviceMissing()) {
                            return;
                        }

                        Logger.log("AirCleanerSettingPresen", "run: " + propertyId);
                        // 数据绑定属性ID
                        switch (propertyId) {

                            // Each of these property IDs triggers a full rebuild of setting from
                            // device and mcuVersion. Once the device reports a non-zero PTC, the
                            // pending check from schedulePtcCheck is cancelled because the device
                            // has confirmed the change.
                            case 15:
                            case 19:
                            case 22:
                            case 23:
                            case 27:
                            case 34:
                            case 60:
                                setting.update(device, mcuVersion);
                                view.showSaved(setting);
                                if (device.getPtc() != 0) {
                                    disposeTimer();
                                }
                                break;

                            case 35:
                                // Property 35 re-renders the device and ends the detector reset
                                // loop that reset started.
                                view.showDevice(device);
                                handler.removeCallbacks(detectorTask);
                                break;

                            case 25:
                                // Property 25 copies only the detector flag and uses showSetting
                                // rather than a full update and showSaved.
                                setting.setDetectorModeOpen(device.isDetectorModeOpen());
                                Logger.log("AirCleanerSettingPresen", "AirCleaner50DataParser refreshSettingDisplays: " + setting.isDetectorModeOpen());
                                view.showSetting(setting);
                                break;

                            default:
                                break;
                        }
                    }
                });

            }
        };

        // The listener is registered before the MCU fetch, so changes that arrive during the
        // request are not missed. The first render uses the current mcuVersion, and a successful
        // fetch renders again.
        device.addOnPropertyChangedCallback(propertyCallback);
        fetchMcuVersion(activity);
        setting.update(device, mcuVersion);
        view.showSaved(setting);
    }

    @Override
    public void openShare(RxBaseActivity activity) {

        if (checkDeviceMissing()) {
            return;
        }

        // Opens the share screen only when the device reports isShare; otherwise it shows a toast.
        if (device.isShare()) {
            ShareDevicesActivity.start(activity, device.getMacAddress());
        } else {
            ToastUtils.showToast("您没有共享权限");
        }
    }

    @Override
    public Device getDevice() {
        return device;
    }


    @Override
    public void reset() {
        // Only G45 devices take part. The method sends detector mode value 5 and then posts
        // DetectorModeTask after 4 * 1000 = 4000 ms. The task calls reset again, so the command
        // repeats every 4 s until property 35 or detach removes it.
        if (!DeviceTypeChecker.isG45Device(device)) {
            return;
        }

        Device deviceTemp = this.device;
        byte[] detectorResetCommand =
                DeviceCommandBuilder.demandDetectorMode(deviceTemp, (byte) 5);
        SenderController.sendData(deviceTemp, detectorResetCommand);

        if (ObjectUtils.isNull(detectorTask)) {
            detectorTask = new DetectorModeTask();
        }
        handler.postDelayed(detectorTask, 4 * 1000);
    }

    @Override
    public void release() {
        // Sends detector mode value 3 once, with no device-type filter and no rescheduling.
        Device deviceTemp = this.device;
        byte[] detectorReleaseCommand =
                DeviceCommandBuilder.demandDetectorMode(deviceTemp, (byte) 3);
        SenderController.sendData(deviceTemp, detectorReleaseCommand);
    }

    /**
     * Each run calls reset, which posts this same instance again, and that forms the repeating
     * loop.
     */
    private class DetectorModeTask implements Runnable {

        @Override
        public void run() {
            reset();
        }
    }

    public void syncDevice() {
        // Sends over TCP, unlike the other commands. checkFilterSync calls it when the server
        // reports that the device is not synchronised.
        final Device deviceTemp = this.device;
        if (deviceTemp == null) {
            return;
        }

        SenderController.sendTcpData(deviceTemp, CleanerWifiCommandBuilder.buildSynched(deviceTemp));
    }

    public void fetchMcuVersion(final RxBaseActivity activity) {

        // The device must be non-null here; loadDevice calls this only after its device check.
        // The MAC long is converted to bytes and then to hex for the request.
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        // The sign is computed over the map that already holds token and macAddress, so it has to
        // be added last.
        params.put("sign", RsaSigner.signParamsEncoded(params));

        // The request runs on a background scheduler and is delivered on the main thread. It is
        // disposed when the activity is destroyed, so callbacks never reach a dead screen.
        RetrofitClient.createService(activity, DeviceApi.class)
                .getMcuVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetMcuVersionResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure mcuVersion keeps its previous value and the screen is not
                        // re-rendered.
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(GetMcuVersionResult result) {
                        if (checkDeviceMissing()) {
                            return;
                        }

                        // Only a successful result replaces mcuVersion and refreshes the displayed
                        // setting.
                        if (null != result && result.isSuccess()) {
                            mcuVersion = result;
                            setting.update(device, mcuVersion);
                            view.showSaved(setting);
                        }
                    }
                });
    }

    @Override
    public void setLock(boolean isOn) {
        if (device == null) {
            return;
        }

        // The lock state is stored in setting before the device answers.
        setting.setLock(isOn);
        byte[] commandValue;
        // For company codes -15 and -11 the lock goes as a bundle to controlACChildLock. Other
        // devices use command 85 with value 0 when the lock is switched on and 17 when it is off.
        if (device.getCompanyCode() == -15 ||
                device.getCompanyCode() == -11) {
            Bundle bundle = new Bundle();
            bundle.putInt("childLock", (isOn ? 1 : 0));
            commandValue = DeviceCommandBuilder.controlACChildLock(device, bundle);
        } else {
            commandValue = DeviceCommandBuilder.controlDeviceCommand(device, (byte) 85, isOn ? (byte) 0 : (byte) 17);
        }
        SenderController.sendData(device, commandValue);
        AnalyticsTracker.trackChildLock(device.getDeviceType(), isOn);
    }

    @Override
    public AirCleanerSetting getSetting() {
        return setting;
    }

    /**
     * 设置背光模式，并延时查询当前背光
     */
    private void setBlackLightMode(int level) {
        if (null == device) {
            return;
        }

        Bundle bundle = new Bundle();
        // After sending, queryBlackLightMode(true) reads the level back 2 s later, so the display
        // follows what the device actually applied.
        bundle.putInt("blackLightMode", level);

        byte[] commandValue = DeviceCommandBuilder.setBlackLightMode(device, bundle);
        SenderController.sendData(device, commandValue);

        queryBlackLightMode(true);
    }

    @Override
    public void queryMcu() {
        // Only triggers an MCU query; no setting is written here, and the answer arrives through
        // the property callbacks.
        queryMcuMessages();
    }

    @Override
    public void setTiming(int position) {
        if (device == null) {
            return;
        }
        // For non-AC devices position is used as an index into timerCodes, so it must be a valid index
        // of that table.
        setting.setTime(position);
        byte[] commandValue;
        if (device.getCompanyCode() == -15 ||
                device.getCompanyCode() == -11) {
            Bundle bundle = new Bundle();
            bundle.putInt("timing", position);
            commandValue = DeviceCommandBuilder.controlACTiming(device, bundle);
        } else {
            // One byte is looked up from the table and sent as the value of command 84.
            commandValue = new byte[]{CommandCodes.timerCodes[position]};
            commandValue = DeviceCommandBuilder.controlDeviceCommand(device, (byte) 84, commandValue[0]);

        }
        SenderController.sendData(device, commandValue);
        // Rendered at once, without waiting for the device to confirm.
        view.showSaved(setting);

    }

    @Override
    public void loadFilterStatus(final RxBaseActivity activity) {

        // Runs in two stages: the filter category list is loaded first, then the device's filters.
        // Every outcome ends with view.hideLoading.
        view.showLoading();

        Map<String, Object> params = new HashMap<>();
        // The map is empty when it is signed, so the request carries only the sign.
        params.put("sign", RsaSigner.signParamsEncoded(params));

        RetrofitClient.createService(activity, FilterApi.class)
                .listFilterCategory(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetFilterCategoryListResult>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(GetFilterCategoryListResult result) {
                        // Categories are stored before the filter request, so getCategoryByBrand
                        // below can find them.
                        FilterCategoryManager.getInstance().update(result.getList());

                        // Without a device the chain stops here and only closes the loading state.
                        if (device == null) {
                            view.hideLoading();
                            return;
                        }

                        Map<String, Object> params = new HashMap<>();
                        params.put("token", SpStore.get().getToken());
                        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
                        params.put("sign", RsaSigner.signParamsEncoded(params));

                        RetrofitClient.createService(activity, FilterApi.class)
                                .getFilters(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new DisposableObserver<GetFiltersResult>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        view.hideLoading();
                                        ErrorHandler.handle(activity, e);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onNext(GetFiltersResult result) {
                                        view.hideLoading();

                                        if (checkDeviceMissing()) {
                                            return;
                                        }

                                        // The list held by setting is refilled in place; a null
                                        // server list leaves it empty.
                                        List<Filter> filters = setting.getFilterList();

                                        List<Filter> temp = result.getList();
                                        filters.clear();
                                        if (null != temp) {
                                            filters.addAll(temp);
                                        }

                                        // Type 3 raises a notice when the first filter's percent
                                        // is 5 or less: 5 gives a notice, 6 does not. Type 2
                                        // checks each filter with a known category: with a total
                                        // of 1000 and a filter life of 960, 40 / 1000 = 0.04 gives
                                        // a notice, while 900 gives 0.1 and no notice. Other types
                                        // never give one.
                                        boolean notice = false;
                                        if (device.getDeviceType() == 3) {
                                            if (!filters.isEmpty()) {
                                                Filter filter = filters.get(0);
                                                notice = filter.getPercent() <= 5;
                                            }
                                        } else if (device.getDeviceType() == 2) {
                                            for (Filter filter : filters) {
                                                FilterCategory category = FilterCategoryManager.getInstance()
                                                        .getCategoryByBrand(filter.getBrand());
                                                if (null != category) {
                                                    int lifeTimeTotal = category.getLifeTimeTotal();
                                                    // The int difference is promoted to float before
                                                    // dividing, so a zero total gives an infinite or NaN
                                                    // value rather than an exception.
                                                    notice = (lifeTimeTotal - filter.getFilterLife()) * 1.0F / lifeTimeTotal <= 0.05F;
                                                    if (notice) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        setting.setFilterNotice(notice);
                                        view.showSaved(setting);
                                    }
                                });
                    }
                });
    }

    @Override
    public void loadLinkageDevices(final RxBaseActivity activity) {

        // A call made while a request is outstanding returns at once. The flag is set before the
        // request starts and is cleared in onNext and onError.
        if (loading) {
            return;
        }
        loading = true;

        if (device == null) {
            return;
        }

        view.showLoading();

        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        params.put("sign", RsaSigner.signParamsEncoded(params));

        RetrofitClient.createService(activity, DeviceApi.class)
                .getLinkList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetLinkageDevicesResult>() {
                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        view.hideLoading();
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(GetLinkageDevicesResult result) {
                        loading = false;

                        // Linkage devices are shown only on success, but the loading state ends
                        // either way.
                        if (result.isSuccess()) {
                            view.showLinkageDevices(result.getData());
                        }
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void checkFilterSync(final RxBaseActivity activity, long mac) {

        // Uses the mac argument rather than the device field and sends no token.
        Map<String, Object> params = new HashMap<>();
        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(mac)));
        params.put("sign", RsaSigner.signParamsEncoded(params));

        RetrofitClient.createService(activity, FilterApi.class)
                .checkMacAddress(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<FiltersSynchResult>() {
                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(FiltersSynchResult result) {

                        if (result.isSuccess()) {

                            // When the server reports no synchronisation, a sync command is sent,
                            // which does nothing if device is null. The view gets the flag in both
                            // cases.
                            if (!result.isSynchro()) {
                                syncDevice();
                            }

                            view.showNotice(result.isSynchro());
                        }
                    }
                });
    }

    /**
     * Calls the server's deleteDevice for the device argument and tears down local state when that
     * succeeds.
     */
    @Override
    public void deleteDevice(final RxBaseActivity activity, final Device device) {
        view.showLoading();

        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        params.put("sign", RsaSigner.signParamsEncoded(params));

        RetrofitClient.createService(activity, DeviceApi.class)
                .deleteDevice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(HttpResult result) {
                        view.hideLoading();
                        // Only devices with an empty share source also get the delete command sent
                        // to the hardware itself.
                        if (TextUtils.isEmpty(device.getShareSource())) {
                            deleteDeviceCommand(device);
                        }
                        // Removed from the in-memory collection before the empty view is shown.
                        DeviceCollection.getInstance().removeDevice(device);
                        // PM records are cleared on a background scheduler; the empty string only
                        // gives the Observable a value to emit, and the subscriber ignores it.
                        io.reactivex.Observable.create(emitter -> emitter.onNext(removeDevicePm(device.getMacAddress())))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(s -> {

                                });
                        view.showEmpty();
                    }
                });
    }

    /**
     * 延时检查PTC是否已开启
     */
    private void schedulePtcCheck(final Context context, int value) {
        // Cancels any earlier check first, so at most one verification is pending at a time.
        disposeTimer();

        // A check is started only when the device currently reports PTC 0 and a non-zero value is
        // requested. After 3500 ms, a PTC still at 0 means the device never confirmed, so the
        // display is rebuilt from device state and a toast is shown.
        if (null != device && device.getPtc() == 0
                && value != 0) {

            timerDisposable =
                    io.reactivex.Observable.timer(3500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            aLong -> {
                                if (null != device && device.getPtc() == 0) {
                                    //效验失败，将界面重置成关闭状态
                                    setting.update(device, mcuVersion);
                                    view.showSaved(setting);
                                    Toast.makeText(context,
                                            context.getResources().getString(R.string.ptc_disabled),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }, throwable -> throwable.printStackTrace());

        }
    }

    /**
     * 得到设备的背光
     */
    public void queryBlackLightMode(boolean isInDelay) {
        // With isInDelay the query is sent 2 * 1000 = 2000 ms later through a new Handler, so
        // detach's handler.removeCallbacksAndMessages does not cancel it.
        if (isInDelay) {

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    sendBlackLightQuery();
                }
            }, 2 * 1000);
        } else {
            sendBlackLightQuery();
        }
    }

    @Override
    public void setPtc(Context context, int value) {

        if (checkDeviceMissing()) {
            return;
        }

        Logger.log("AirCleanerSettingPresen", "setPtc: " + value);
        // The verification timer is armed before the command goes out, so a fast confirming
        // property change can still cancel it.
        schedulePtcCheck(context, value);

        Device deviceTemp = this.device;
        // Sends command 83 with value narrowed to a single byte.
        byte[] ptcCommand = DeviceCommandBuilder.controlDeviceCommand(deviceTemp, (byte) 83, (byte) value);
        SenderController.sendData(deviceTemp, ptcCommand);
    }

    @Override
    public void setBacklight(int level) {
        if (checkDeviceMissing()) {
            return;
        }

        // Sends the backlight command, queues a read-back and updates setting before any reply.
        // Analytics gets true only for level 1.
        setBlackLightMode(level);
        setting.setBackLight(level);
        view.showSaved(setting);
        AnalyticsTracker.trackBacklightSetting(level == 1);
    }

    private void deleteDeviceCommand(Device device) {
        // Builds and sends a device-level delete command; deleteDevice calls it only for devices
        // that have no share source.
        byte[] data = CleanerWifiCommandBuilder.buildDeviceDelete(device);
        SenderController.sendData(device, data);

    }

    private String removeDevicePm(long macAddress) {
        // The returned empty string exists only so the call can be emitted by an Observable.
        DevicePmHolder.getsInstance().removeDevicePmList(macAddress);
        return "";
    }

    @Override
    public void detach() {
        // The listener is removed only when both the device and the callback exist, and the field
        // is cleared so the listener is not removed twice.
        if (device != null && null != propertyCallback) {
            device.removeOnPropertyChangedCallback(propertyCallback);
            propertyCallback = null;
        }
        // Drops every task queued on this handler, including the detector reset loop. Network
        // requests end separately through each activity's lifecycle binding.
        handler.removeCallbacksAndMessages(null);
        disposeTimer();
    }

}
