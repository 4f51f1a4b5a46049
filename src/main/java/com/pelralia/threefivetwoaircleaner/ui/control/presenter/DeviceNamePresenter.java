/*
 * Shows and edits the name of one device. loadName looks the device up and displays its name.
 * saveName requires a loaded device, a non-empty name and a synchronized device, then sends an
 * edit request that repeats the device's other stored settings next to the new name. When a
 * response arrives, the cached Device takes the new name and the view gets the result; errors go
 * through ErrorHandler.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.EditDeviceRequest;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.DeviceNameContract;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import io.reactivex.observers.DisposableObserver;

public class DeviceNamePresenter extends DeviceNameContract.Presenter {

    private DeviceNameContract.View2 view;
    /**
     * Set by loadName. While it is null, saveName only shows the empty state.
     */
    private Device device;

    public DeviceNamePresenter(DeviceNameContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadName(long deviceId) {
        device = DeviceCollection.getInstance().getDevice(deviceId);
        if (checkDevice()) {
            return;
        }

        view.showName(device.getDeviceName());
    }

    @Override
    public void saveName(final RxBaseActivity activity, final String name) {
        if (checkDevice()) return;

        // Names that StringUtils.isEmpty rejects are ignored without any view update.
        if (StringUtils.isEmpty(name)) {
            return;
        }

        // An unsynchronized device gets a short toast asking to try later, and no request is sent.
        if (!device.getSynchroned()) {
            Toast.makeText(activity, "同步失败，请稍后修改", Toast.LENGTH_SHORT).show();
            return;
        }

        view.showLoading();

        // Every field except deviceName is read from the stored device, so label, PM limit,
        // address and location are sent unchanged. authCode is sent in string form, and sign()
        // comes after all fields so it covers them.
        Map<String, Object> map = new EditDeviceRequest()
                .token(SpStore.get().getToken())
                .macAddress(NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())))
                .authCode(device.getAuthCode() + "")
                .deviceName(name)
                .label(device.getLabel())
                .pmLimit(device.getPmLimitValue(), device.getPmLimitActivated())
                .address(device.getProvince(), device.getCity(), device.getDistrict())
                .locate(device.getLng(), device.getLat())
                .sign().map();

        RetrofitClient.createService(activity, DeviceApi.class).editDevice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onNext(HttpResult result) {
                        view.hideLoading();

                        // device is checked again because this callback runs later and loadName
                        // may have replaced the field meanwhile.
                        if (device != null) {
                            device.setDeviceName(name);
                        }

                        // The view receives the new name with true whenever onNext runs.
                        view.showResult(name, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view gets a null name with false, and then ErrorHandler
                        // reports the error.
                        view.hideLoading();

                        view.showResult(null, false);
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the empty state and returns true when no device is loaded, letting both callers stop
     * early.
     */
    private boolean checkDevice() {
        if (device == null) {
            view.showEmpty();
            return true;
        }

        return false;
    }
}
