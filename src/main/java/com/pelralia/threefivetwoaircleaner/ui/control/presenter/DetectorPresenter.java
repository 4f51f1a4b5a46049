/*
 * Drives a detector screen for one device. loadDevice looks the device up by MAC and shows its
 * location; syncState then renders the current state, listens for device property changes and
 * starts a six-second wifi poll. HTTP calls fetch the MCU version, which sets the update notice,
 * the outside PM2.5 for a chosen location, and PM2.5 rank counts that become the ratios drawn
 * beside the device reading. All callbacks share the device, running state, setting, MCU version
 * and ratios, and they run on the main thread. loadDevice must come first, because every other
 * call stops and reports the missing device while the device is null.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetPm25RankResult;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetPresentOutsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.network.http.pm25.Pm25Api;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.DetectorContract;
import com.pelralia.threefivetwoaircleaner.ui.control.data.DetectorRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.data.DetectorSetting;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DetectorPresenter extends DetectorContract.Presenter {

    private DetectorContract.View2 view;
    /**
     * Starts as an empty result so setting.update has something to read before the server replies;
     * only a successful reply replaces it.
     */
    private GetMcuVersionResult mcuVersion = new GetMcuVersionResult();
    private DetectorRunningState runningState;
    private final DetectorSetting setting;
    private Disposable deviceSubscription;
    /**
     * Six shares of the rank counts, in the order excellent, good, slightly, moderate, heavy,
     * serious; all zero until loadPm25Rank's reply is processed.
     */
    private float[] pmRatios;
    private Device device;
    /**
     * Kept so that detach removes the same listener instance that syncState registered.
     */
    private Observable.OnPropertyChangedCallback propertyCallback;

    public DetectorPresenter(DetectorContract.View2 view) {
        this.view = view;
        runningState = new DetectorRunningState();
        pmRatios = new float[6];
        setting = new DetectorSetting();
    }

    @Override
    public void detach() {
        // Removes only the property listener; the polling subscription is stopped by stopPolling,
        // not here.
        if (null != device && null != propertyCallback) {
            device.removeOnPropertyChangedCallback(propertyCallback);
            propertyCallback = null;
        }
    }

    /**
     * Acts as a guard with a side effect: a null device also tells the view the device is
     * missing, so callers can simply return.
     */
    private boolean isDeviceMissing() {
        if (device == null) {
            view.showDeviceMissing();
            return true;
        }
        return false;
    }

    /**
     * Joins city and district with no separator and skips either one when empty; e.g. city "A" and
     * district "B" give "AB", and a missing device gives "" after it is reported.
     */
    private String getLocationText() {
        StringBuilder stringBuilder = new StringBuilder();
        if (isDeviceMissing()) {
            return "";
        }
        String city = device.getCity();
        if (!StringUtils.isEmpty(city)) {
            stringBuilder.append(city);
        }
        String district = device.getDistrict();
        if (!StringUtils.isEmpty(district)) {
            stringBuilder.append(district);
        }
        return stringBuilder.toString();
    }

    /**
     * Like the two query helpers below, this does nothing without a device; replies come back
     * later as device property changes, not as return values.
     */
    private void sendBoxMessagesQuery() {
        if (null != device) {
            Log.i("sendCommand", "发送给查询指令");
            SenderController.sendData(device, DeviceCommandBuilder.queryBoxMessages(device));
        }
    }

    private void sendMcuQuery() {
        if (null != device) {
            SenderController.sendData(device, CleanerWifiCommandBuilder.buildQueryDeviceMCUMessagesCommand(device));
        }
    }

    private void sendBlackLightQuery() {
        if (null != device) {
            SenderController.sendData(device, DeviceCommandBuilder.queryBlackLightMode(device));
        }
    }


    @Override
    public void syncState(final RxBaseActivity activity) {
        // Relies on loadDevice having set the device; otherwise only the missing device is
        // reported.
        if (isDeviceMissing()) return;
        runningState.update(device);
        view.setLinked(device.isLink());
        view.setShared(device.isShared());

        String deviceName = device.getDeviceName();
        // Falls back to the M25 string resource when the device has no name.
        if (StringUtils.isEmpty(deviceName)) {
            view.setDeviceName(activity.getString(R.string.M25));
        } else {
            view.setDeviceName(deviceName);
        }
        view.showState(runningState);
        // Asks for backlight and MCU data once right away, before the periodic poll starts.
        queryDeviceStatus();
        // Each change re-renders only the view part tied to that property. The work is posted to
        // the main looper so view calls run on the main thread whichever thread fired the change.
        propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, final int propertyId) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDeviceMissing()) {
                            return;
                        }
                        // propertyId 为数据绑定生成的 BR 字段编号
                        switch (propertyId) {
                            // Either id recomputes the setting from the device and the last known
                            // MCU version, then refreshes the version-update notice.
                            case 19:
                            case 22:
                                setting.update(device, true, mcuVersion);
                                view.setVersionUpdateAvailable(setting.isVersionUpdate());
                                break;
                            case 30:
                                view.setShared(device.isShared());
                                break;
                            case 34:
                                view.setLinked(device.isLink());
                                break;
                            // Redraws the curve, comparing the current reading against the rank
                            // ratios, and refreshes the running-state display from the device.
                            case 63:
                                view.showCurve(device.getPm(), pmRatios);
                                runningState.update(device);
                                view.showState(runningState);
                                break;
                        }
                    }
                });
            }
        };
        device.addOnPropertyChangedCallback(propertyCallback);

        // First tick after 50 ms, then one every 6000 ms, each sending a box-messages query on the
        // main thread. It runs until stopPolling disposes it.
        deviceSubscription = io.reactivex.Observable.interval(50, 6000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        sendBoxMessagesQuery();
                    }
                });
        fetchMcuVersion(activity);
    }

    /**
     * 查询数据
     */
    public void queryDeviceStatus() {
        // Only queues the two commands; their results arrive through the property listener
        // registered in syncState.
        sendBlackLightQuery();
        sendMcuQuery();
    }

    @Override
    public void loadDevice(long mac) {
        detach();
        // A MAC missing from the in-memory collection leaves the device null, and every later call
        // then reports the device as missing.
        device = DeviceCollection.getInstance().getDevice(mac);
        if (isDeviceMissing()) {
            return;
        }
        view.showLocation(getLocationText());
    }

    public void fetchMcuVersion(final RxBaseActivity activity) {
        if (isDeviceMissing()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        // The MAC is held as a long and sent as a hex string built from its bytes.
        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        // The signature is added last, after the token and MAC are already in the map.
        params.put("sign", RsaSigner.signParamsEncoded(params));

        RetrofitClient.createService(activity, DeviceApi.class)
                .getMcuVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<GetMcuVersionResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetMcuVersionResult>() {
                    @Override
                    public void onNext(GetMcuVersionResult result) {
                        // A null or failed reply keeps the previous MCU version and leaves the
                        // version-update notice as it was.
                        if (result == null || !result.isSuccess()) {
                            return;
                        }
                        if (isDeviceMissing()) return;
                        mcuVersion = result;
                        setting.update(device, true, mcuVersion);
                        view.setVersionUpdateAvailable(setting.isVersionUpdate());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadLocation(final RxBaseActivity activity, int locationType) {
        if (isDeviceMissing()) return;

        // Type 1 uses the device's own city and coordinates; type 2 uses the stored present city,
        // district and coordinates; any other type does nothing.
        switch (locationType) {
            case 1://室外
                view.showLocation(getLocationText());
                fetchOutsidePm25(activity, device.getCity(), device.getLng(), device.getLat());
                break;

            case 2:
                String name = SpStore.get().getPresentCity() + SpStore.get().getPresentDistrict();
                view.showLocation(name);
                fetchOutsidePm25(activity, SpStore.get().getPresentCity(), SpStore.get().getPresentLongitude(), SpStore.get().getPresentLatitude());

                break;
        }
    }

    public void fetchOutsidePm25(final RxBaseActivity activity, String city, double lng, double lat) {
        // Without a city no request is sent and the shown value stays as it was.
        if (city == null || city.length() <= 0) return;

        // A trailing '市' is dropped, so "上海市" is sent as "上海".
        if ('市' == city.charAt(city.length() - 1)) {
            city = city.substring(0, city.length() - 1);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("city", city);
        params.put("lon", lng + "");
        params.put("lat", lat + "");
        // Signed with signParams, while the other requests in this class use signParamsEncoded.
        params.put("sign", RsaSigner.signParams(params));

        RetrofitClient.createService(activity, Pm25Api.class)
                .getPresentOutsidePm25(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<GetPresentOutsidePm25Result>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetPresentOutsidePm25Result>() {
                    @Override
                    public void onNext(GetPresentOutsidePm25Result result) {
                        // Only the PM2.5 value is shown; a reply with no data changes nothing.
                        GetPresentOutsidePm25Result.Data pm = result.getData();
                        if (null != pm)
                            view.showValue(pm.getPm25());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void stopPolling() {
        // Only stops the six-second poll that syncState started; a later syncState creates a new
        // one.
        if (deviceSubscription != null && !deviceSubscription.isDisposed()) {
            deviceSubscription.dispose();
        }
    }

    @Override
    public void loadPm25Rank(final RxBaseActivity activity) {
        if (isDeviceMissing()) return;

        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        // The signature covers only the token, because no other parameter is sent.
        params.put("sign", RsaSigner.signParamsEncoded(params));

        RetrofitClient.createService(activity, Pm25Api.class)
                .getPm25Rank(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<GetPm25RankResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetPm25RankResult>() {
                    @Override
                    public void onNext(GetPm25RankResult result) {
                        if (isDeviceMissing()) return;
                        if (null != result.getData()) {
                            GetPm25RankResult.Data data = result.getData();
                            // The six counts are copied and then divided by their sum; e.g. counts
                            // 3, 1, 0, 0, 0, 0 give a total of 4 and ratios 0.75, 0.25, 0, 0, 0,
                            // 0.
                            pmRatios[0] = data.getExcellentCount();
                            pmRatios[1] = data.getGoodCount();
                            pmRatios[2] = data.getSlightlyCount();
                            pmRatios[3] = data.getModerateCount();
                            pmRatios[4] = data.getHeavyCount();
                            pmRatios[5] = data.getSeriousCount();
                            float total = 0;
                            for (float count : pmRatios) {
                                total += count;
                            }
                            for (int i = 0; i < pmRatios.length; i++) {
                                pmRatios[i] = total > 0 ? pmRatios[i] / total : 0;
                            }
                            // Drawn right away with the device's current reading; later changes to
                            // property 63 redraw it with these same ratios.
                            view.showCurve(device.getPm(), pmRatios);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
