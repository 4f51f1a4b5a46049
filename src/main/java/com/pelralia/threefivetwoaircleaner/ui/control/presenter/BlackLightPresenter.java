/*
 * Drives the backlight setting screen for one device. loadSetting looks up the device, watches one
 * of its properties and shows the setting immediately; it shows the setting again once the MCU
 * version arrives over HTTP. The shared DetectorSetting is rebuilt from the device and the latest
 * MCU version each time, and isEnabled reads from it. setLevel sends the new mode over wifi, shows
 * it at once and schedules a read-back query two seconds later.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.DetectorSettingContract;
import com.pelralia.threefivetwoaircleaner.ui.control.data.DetectorSetting;
import com.pelralia.threefivetwoaircleaner.ui.device.ShareDevicesListActivity;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BlackLightPresenter extends DetectorSettingContract.Presenter {

    private DetectorSettingContract.View2 view;
    /**
     * Empty until a successful version reply arrives, so the first showSetting uses the setting
     * built without server data.
     */
    private GetMcuVersionResult mcuVersion = new GetMcuVersionResult();
    private final DetectorSetting setting;
    private Device device;
    private Observable.OnPropertyChangedCallback propertyCallback;
    public BlackLightPresenter(DetectorSettingContract.View2 view) {
        this.view = view;
        setting = new DetectorSetting();
    }

    /**
     * Also tells the view the device is missing when it is null, so callers can just return.
     */
    private boolean isDeviceMissing() {
        if (device == null) {
            view.showDeviceMissing();
            return true;
        }
        return false;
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
    public void refresh() {
        //查询主控版本
        sendMcuQuery();
    }

    @Override
    public boolean isEnabled() {
        // Reflects the last time the setting was rebuilt, so before any rebuild it gives the
        // setting's initial state.
        return setting.isVersionUpdate();
    }

    @Override
    public void saveSetting(RxBaseActivity activity, long macAdress) {
        detach();
        device = DeviceCollection.getInstance().getDevice(macAdress);
        if (isDeviceMissing()) {
            return;
        }
        // Only property id 51 triggers a redraw. The work is posted to the main looper so view
        // calls run on the main thread.
        propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, final int propertyId) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // propertyId 为数据绑定生成的 BR 字段编号
                        switch (propertyId) {
                            case 51:
                                if (isDeviceMissing()) {
                                    return;
                                }
                                setting.update(device, true, mcuVersion);
                                view.showSetting(setting);
                                break;
                        }
                    }
                });
            }
        };
        if (null != device) {
            device.addOnPropertyChangedCallback(propertyCallback);
        }
        // The request is asynchronous: the two lines below show the setting right away with the
        // current MCU version, and onNext shows it again after a successful reply.
        fetchMcuVersion(activity);
        setting.update(device, true, mcuVersion);
        view.showSetting(setting);
    }

    public void fetchMcuVersion(final RxBaseActivity activity) {
        if (isDeviceMissing()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        params.put("sign", RsaSigner.signParamsEncoded(params));

        RetrofitClient.createService(activity, DeviceApi.class)
                .getMcuVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<GetMcuVersionResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetMcuVersionResult>() {
                    @Override
                    public void onNext(GetMcuVersionResult result) {
                        if (result == null || !result.isSuccess()) {
                            return;
                        }
                        if (isDeviceMissing()) return;
                        mcuVersion = result;
                        setting.update(device, true, mcuVersion);
                        view.showSetting(setting);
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
    public void setLevel(int level) {
        if (isDeviceMissing()) return;
        // The command goes out first, and the local setting and view change immediately, without
        // waiting for the device to confirm.
        sendBlackLightMode(level);
        setting.setBackLight(level);
        view.showSetting(setting);
        // Only level 1 is reported to analytics as open; every other level counts as closed.
        boolean isOpen = level == 1;
        AnalyticsTracker.trackBacklightSetting(isOpen);
    }

    private void sendBlackLightMode(int mode) {
        if (null == device) {
            return;
        }
        Bundle params = new Bundle();
        // The mode travels in a Bundle under "blackLightMode"; setNotify(true) then schedules a
        // query that reads the mode back from the device.
        params.putInt("blackLightMode", mode);
        SenderController.sendData(device, DeviceCommandBuilder.setBlackLightMode(device, params));
        setNotify(true);
    }

    @Override
    public void loadSetting(RxBaseActivity activity) {
        // Needs a loaded device whose isShare flag is set; otherwise a short toast reports that
        // sharing is not permitted.
        if (device != null && device.isShare()) {
            ShareDevicesListActivity.start(activity, device.getMacAddress());
        } else {
            Toast.makeText(activity, "您没有共享权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setNotify(boolean delayed) {
        if (delayed) {
            // The query is sent 2000 ms after the command. The no-argument Handler binds to the
            // calling thread's Looper, so this must run on a thread that has one, such as the main
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendBlackLightQuery();
                }
            }, 2000);
        } else {
            sendBlackLightQuery();
        }
    }

    @Override
    public void detach() {
        if (null != device && null != propertyCallback) {
            // Clearing the field keeps a second detach from trying to remove the same listener
            // again.
            device.removeOnPropertyChangedCallback(propertyCallback);
            propertyCallback = null;
        }
    }
}
