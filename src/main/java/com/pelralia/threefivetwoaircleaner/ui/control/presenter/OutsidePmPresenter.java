/*
 * Shows a stored device and its readings on a DeviceLocationContract view and keeps the shown status
 * current. When a city is saved, it also asks the server for outdoor PM2.5 and sends a command to
 * the device. loadLocation must run first. It looks the device up in DeviceCollection, pushes the
 * first display and registers a property callback that re-renders on the main thread. detach
 * removes that callback again. saveLocation depends on the device field set by loadLocation. It
 * sends a signed request whose result goes to showRegion, then sends the command chosen by
 * buildControlCommand over TCP.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.os.Handler;
import android.os.Looper;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.pm25.Pm25Api;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetPresentOutsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.DeviceLocationContract;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class OutsidePmPresenter extends DeviceLocationContract.Presenter {

    private Device device;
    private Observable.OnPropertyChangedCallback pmCallback;
    private DeviceLocationContract.View2 view;

    public OutsidePmPresenter(DeviceLocationContract.View2 view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // Both fields must be set for removal to happen. Clearing pmCallback makes a second
        // detach call do nothing, while the device reference is kept.
        if (device != null && pmCallback != null) {
            device.removeOnPropertyChangedCallback(pmCallback);
            pmCallback = null;
        }
    }

    @Override
    public void loadLocation(long deviceId) {
        detach();
        // A null lookup leaves the view untouched and registers no callback, so a later detach
        // does nothing.
        device = DeviceCollection.getInstance().getDevice(deviceId);
        if (device != null) {
            view.showDevice(device);
            view.showStatus(device.getPm());
            pmCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int propertyId) {
                    // The view update is posted to the main looper because the change may be
                    // raised on another thread; a new Handler is built for every change.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Only property id 63 causes a re-render and all other ids are
                            // ignored; device is read when the Runnable runs, so the value shown
                            // is the one current at that moment.
                            if (propertyId == 63) {
                                view.showStatus(device.getPm());
                            }
                        }
                    });
                }
            };
            // The callback stays registered on the device, holding a reference to view, until
            // detach is called.
            device.addOnPropertyChangedCallback(pmCallback);
        }
    }

    @Override
    public void saveLocation(final RxBaseActivity activity, String city, double lng, double lat){
        // A null or empty city skips both the PM2.5 request and the device command.
        if(city != null && city.length() > 0){
            // Only one trailing 市 is stripped, so for example "X市" is sent as "X"; a name without
            // it is sent unchanged.
            if('市' == city.charAt(city.length() - 1)){
                city = city.substring(0, city.length() - 1);
            }
            Map map = new HashMap<>();
            map.put("token", SpStore.get().getToken());
            map.put("city", city);
            // The coordinates come from the lng and lat arguments; concatenating with an empty
            // string turns each double into its decimal text.
            map.put("lon", lng + "");
            map.put("lat", lat + "");
            // The signature is computed over token, city, lon and lat before the sign entry is
            // added, so it never covers itself.
            String sign = RsaSigner.signParams(map);
            map.put("sign", sign);
            // The subscription is bound to the activity's DESTROY event, so results arriving after
            // destruction do not reach the view.
            RetrofitClient.createService(activity, Pm25Api.class)
                    .getPresentOutsidePm25(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new DisposableObserver<GetPresentOutsidePm25Result>() {
                        @Override
                        public void onNext(GetPresentOutsidePm25Result result) {
                            GetPresentOutsidePm25Result.Data data = result.getData();
                            // A reply without data leaves the region display unchanged.
                            if(data != null){
                                view.showRegion(data.getPm25());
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

            // The command is sent as soon as the request is started, without waiting for its
            // reply.
            if (device != null) {
                byte[] cmd = buildControlCommand();
                SenderController.sendTcpData(device, cmd);
            }
        }
    }

    @Override
    public void refresh() {
    }

    /**
     * Picks the command from company code and device type. For codes 0xF1 and 0xF5, compared as
     * the signed byte values -15 and -11, a type-1 device gets a box query and any other type gets
     * null. For all other codes, type 1 gets controlBoxCommand and the rest get a control command
     * with both bytes 0x11.
     */
    private byte[] buildControlCommand(){
        //厂商编码为0xF1或0xF5时，仅盒子类型设备发送查询命令
        if(device.getCompanyCode() == (byte)(0xF1 & 0xFF) || device.getCompanyCode() == (byte)(0xF5 & 0xFF)){
            if(device.getDeviceType() == 1){
                return DeviceCommandBuilder.queryBoxMessages(device);
            }
            else {
                return null;
            }
        }
        else {
            if(device.getDeviceType() != 1){
                return DeviceCommandBuilder.controlDeviceCommand(device, (byte)0x11, (byte)0x11);
            }
            else {
                return DeviceCommandBuilder.controlBoxCommand(device);
            }
        }
    }
}
