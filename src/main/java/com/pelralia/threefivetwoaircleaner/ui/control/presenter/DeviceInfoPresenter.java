/*
 * Drives the detector info screen. loadDevice looks up the Device by MAC and shows its location.
 * start then fills the view from that device, registers a property-change callback, begins a
 * periodic box query and asks the server for the MCU version. The device, setting, runningState
 * and mcuVersion fields are shared between start, the posted callback work and the network
 * subscribers, so loadDevice must run before start; otherwise every entry point just reports the
 * device as missing. stopPolling ends the timer and detach removes the callback, and neither one
 * does the other's job.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetPresentOutsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.pm25.Pm25Api;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.DetectorRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.data.DetectorSetting;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 检测仪任务
 * MVP模式的Presenter
 */
public class DeviceInfoPresenter extends DeviceInfoContract.Presenter {

    /**
     * Receives every UI update. isDeviceMissing also reports through it, so it is dereferenced
     * from the first call on.
     */
    private DeviceInfoContract.DetectorView view;

    //定时发查询指令
    private Disposable timerDisposable;

    /**
     * Recomputed from device plus mcuVersion when a version-related property changes or the server
     * replies; only its isVersionUpdate flag is read here.
     */
    private DetectorSetting setting;

    /**
     * One reused object, refreshed from device and handed to showRunningState on start and
     * whenever property 63 changes.
     */
    private DetectorRunningState runningState;

    /**
     * Null until loadDevice runs, and null again if that lookup gives null; public entry points
     * check it before use.
     */
    private Device device;

    /**
     * Starts as an empty result so setting.update always receives a non-null value before the
     * server answers; it is replaced only by a successful reply.
     */
    private GetMcuVersionResult mcuVersion;

    /**
     * Kept so detach can unregister the exact instance that start added.
     */
    private Observable.OnPropertyChangedCallback propertyCallback;

    /**
     * Builds the helper objects eagerly but performs no lookup; device stays null until
     * loadDevice.
     */
    public DeviceInfoPresenter(DeviceInfoContract.DetectorView view) {
        this.view = view;
        setting = new DetectorSetting();
        runningState = new DetectorRunningState();
        mcuVersion = new GetMcuVersionResult();
    }

    public void start(RxBaseActivity activity) {
        detach();
        // With no device, the view has already been told it is missing, and no timer or callback
        // is set up.
        if (isDeviceMissing()) {
            return;
        }

        //加载
        runningState.update(device);
        view.setLinked(device.isLink());
        view.setShared(device.isShared());
        String alias = device.getDeviceName();
        // A null or empty alias falls back to the string resource instead.
        if (StringUtils.isEmpty(alias)) {
            view.setDeviceName(activity.getString(R.string.M25));
        } else {
            view.setDeviceName(alias);
        }
        view.showRunningState(runningState);
        // Sends the black-light and MCU queries once; the timer below repeats only the box query.
        refreshStatus();

        // Each start builds and registers a fresh callback, and detach removes only the one held
        // in this field, so start and detach are meant to be paired.
        propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, final int propertyId) {
                // Property changes can arrive off the main thread, so the work is posted to the
                // main looper before any view call.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the runnable because loadDevice can replace or
                        // clear the device between the notification and the run.
                        if (isDeviceMissing()) {
                            return;
                        }
                        // Raw property ids select what to refresh; the group 4, 15, 37, 60 and any
                        // unlisted id do nothing.
                        switch (propertyId) {
                            case 34:
                                view.setLinked(device.isLink());
                                break;
                            case 30:
                                view.setShared(device.isShared());
                                break;
                            // Either id recomputes the setting against the latest server result,
                            // so a change on either side updates the update badge.
                            case 19:
                            case 22:
                                setting.update(device, true, mcuVersion);
                                view.setVersionUpdateAvailable(setting.isVersionUpdate());
                                break;
                            case 4:
                            case 15:
                            case 37:
                            case 60:
                                break;
                            case 63:
                                runningState.update(device);
                                view.showRunningState(runningState);
                                break;
                        }
                    }
                });
            }
        };

        // Registered after the direct view fill above, so the first render never depends on a
        // callback firing.
        device.addOnPropertyChangedCallback(propertyCallback);

        //定时发查询指令
        timerDisposable = io.reactivex.Observable.interval(50, 6000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Fires first after 50 ms and then every 6000 ms on the main thread until
                        // stopPolling disposes it; for example, by 12.05 s three queries have gone
                        // out, at 0.05, 6.05 and 12.05 s.
                        sendBoxQuery();
                    }
                });

        // Until this reply arrives, setting works from the empty mcuVersion created in the
        // constructor.
        fetchMcuVersion(activity);
    }


    /**
     * A second call does nothing because the disposable is already disposed; the property callback
     * is untouched.
     */
    public void stopPolling() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * Replaces any earlier device with the collection entry for this MAC. If the lookup gives
     * null, the view is told the device is missing and no location is shown.
     */
    public void loadDevice(long macAddress) {
        device = DeviceCollection.getInstance().getDevice(macAddress);
        if (isDeviceMissing()) {
            return;
        }
        view.showLocation(buildLocationText());
    }

    /**
     * Posts the token and hex MAC with a signature. The request runs on the scheduler given to
     * subscribeOn, the result comes back on the main thread, and the subscription ends when the
     * activity is destroyed.
     */
    public void fetchMcuVersion(final RxBaseActivity activity) {
        if (isDeviceMissing()) {
            return;
        }
        //获取版本号
        Map<String, Object> param = new HashMap<>();
        param.put("token", SpStore.get().getToken());

        param.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        // Computed before the sign entry is added, so the signature covers only token and
        // macAddress.
        String sign = RsaSigner.signParamsEncoded(param);
        param.put("sign", sign);

        RetrofitClient.createService(activity, DeviceApi.class)
                .getMcuVersion(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetMcuVersionResult>() {
                    @Override
                    public void onNext(GetMcuVersionResult getMcuVersionResult) {
                        // Null or unsuccessful replies are dropped without any view change,
                        // leaving the previous mcuVersion in place.
                        if (getMcuVersionResult != null && getMcuVersionResult.isSuccess()) {
                            // Checked again because the reply can arrive after loadDevice has
                            // cleared the device.
                            if (isDeviceMissing()) {
                                return;
                            }
                            mcuVersion = getMcuVersionResult;
                            setting.update(device, true, mcuVersion);
                            view.setVersionUpdateAvailable(setting.isVersionUpdate());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors go to the shared handler with the activity; no view state changes
                        // here.
                        ErrorHandler.handle(activity, throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Only unregisters the property callback; the polling timer is stopped separately by
     * stopPolling.
     */
    @Override
    public void detach() {
        if (null != device && null != propertyCallback) {
            device.removeOnPropertyChangedCallback(propertyCallback);
            propertyCallback = null;
        }
    }

    /**
     * Both sends skip silently when no device is loaded, without calling showDeviceMissing.
     */
    public void refreshStatus() {
        sendBlackLightQuery();
        sendMcuQuery();
    }

    public void onLocationUpdated(RxBaseActivity activity, String name, long mac, double longitude, double latitude) {

    }

    /**
     * Source 1 uses the device's own city and coordinates, and source 2 the present location saved
     * in SpStore; any other value does nothing.
     */
    public void refreshWeather(RxBaseActivity activity, int weatherSource) {
        if (isDeviceMissing()) {
            return;
        }

        switch (weatherSource) {
            case 1:
                view.showLocation(buildLocationText());
                fetchOutsidePm25(activity, device.getCity(), device.getLng(), device.getLat());
                break;

            case 2:
                // City and district are joined with no separator, matching buildLocationText.
                String weatherLocation = SpStore.get().getPresentCity() + SpStore.get().getPresentDistrict();
                view.showLocation(weatherLocation);
                fetchOutsidePm25(activity, SpStore.get().getPresentCity(), SpStore.get().getPresentLongitude(), SpStore.get().getPresentLatitude());
                break;
        }
    }

    public void fetchOutsidePm25(RxBaseActivity activity, String name, double lon, double lat) {
        // A null or empty name skips the request entirely.
        if (name == null || name.length() <= 0) {
            return;
        }
        // One trailing 市 is stripped, so a three-character name ending in it is sent as its first
        // two characters.
        if ('市' == name.charAt(name.length() - 1)) {
            name = name.substring(0, name.length() - 1);
        }
        Map param = new HashMap<>();
        param.put("token", SpStore.get().getToken());
        param.put("city", name);
        // Coordinates go out in Java's default double text form; for example, 120.5 becomes
        // "120.5".
        param.put("lon", lon + "");
        param.put("lat", lat + "");
        // Uses signParams rather than the encoded variant used for the version request, and is
        // computed before sign is added, so it covers token, city, lon and lat.
        param.put("sign", RsaSigner.signParams(param));

        RetrofitClient.createService(activity, Pm25Api.class)
                .getPresentOutsidePm25(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetPresentOutsidePm25Result>() {

                    @Override
                    public void onNext(GetPresentOutsidePm25Result getPresentOutsidePm25Result) {
                        GetPresentOutsidePm25Result.Data data = getPresentOutsidePm25Result.getData();
                        // Only a reply that carries a data block changes the shown value;
                        // otherwise the previous one stays.
                        if (data != null) {
                            view.showOutdoorPm25(data.getPm25());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ErrorHandler.handle(activity, throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * A null device is skipped here instead of going through isDeviceMissing, so timer-driven
     * sends never touch the view.
     */
    private void sendBlackLightQuery() {
        if (device != null) {
            SenderController.sendData(device, DeviceCommandBuilder.queryBlackLightMode(device));
        }
    }

    private void sendMcuQuery() {
        if (device != null) {
            SenderController.sendData(device, CleanerWifiCommandBuilder.buildQueryDeviceMCUMessagesCommand(device));
        }
    }

    private void sendBoxQuery() {
        if (device != null) {
            Log.i("sendCommand", "发送给查询指令");
            SenderController.sendData(device, DeviceCommandBuilder.queryBoxMessages(device));
        }
    }

    /**
     * Every negative check calls showDeviceMissing, so a path that checks more than once can show
     * it more than once.
     */
    private boolean isDeviceMissing() {
        if (device == null) {
            view.showDeviceMissing();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends only the non-empty parts, city then district. It returns an empty string after
     * showDeviceMissing when no device is loaded.
     */
    private String buildLocationText() {
        StringBuilder sBuilder = new StringBuilder();
        if (isDeviceMissing()) {
            return "";
        }

        String cityName = device.getCity();
        if (!StringUtils.isEmpty(cityName)) {
            sBuilder.append(cityName);
        }
        String districtName = device.getDistrict();
        if (!StringUtils.isEmpty(districtName)) {
            sBuilder.append(districtName);
        }
        return sBuilder.toString();
    }
}
