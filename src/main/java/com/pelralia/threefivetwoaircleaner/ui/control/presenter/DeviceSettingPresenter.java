/*
 * Drives the device settings screen. loadDevice binds the presenter to a device, registers a
 * data-binding callback that rebuilds G30Setting when certain properties change, and starts the
 * MCU version request. loadSetting fetches filter categories and then this device's filters to
 * fill the same setting object. setPtc sends a control command and may schedule a delayed
 * warning while ptc is 0. detach must be called to unregister the callback that loadDevice
 * added.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFilterCategoryListResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.G30Setting;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.G30SettingContract;
import com.pelralia.threefivetwoaircleaner.ui.device.ShareDevicesListActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class DeviceSettingPresenter extends G30SettingContract.Presenter {

    private Device device;
    private G30Setting setting;
    private G30SettingContract.View2 view;
    /**
     * Holds the pending ptc warning from schedulePtcWarning, so that a new level or a nonzero ptc
     * can cancel it.
     */
    private Disposable timerSubscription;

    /**
     * Kept so that detach can remove exactly the callback loadDevice registered on device.
     */
    private Observable.OnPropertyChangedCallback propertyCallback;

    /**
     * Starts as an empty result, so setting.update has a non-null value before the server answers.
     */
    private GetMcuVersionResult mcuVersion = new GetMcuVersionResult();

    /**
     * Returns null until loadDevice has looked up a device.
     */
    @Override
    public Device getDevice(){return device;};
    public DeviceSettingPresenter(G30SettingContract.View2 view) {
        this.view = view;
    }

    /**
     * Safe to call repeatedly, since an already disposed or absent subscription is skipped.
     */
    private void cancelTimer(){
        if(timerSubscription != null && !timerSubscription.isDisposed()){
            timerSubscription.dispose();
        }
    }

    private boolean hasNoDevice(){
        if(device == null){
            view.showEmpty();
            return true;
        }
        return false;
    }

    /**
     * Asks the device itself over Wi-Fi for its MCU messages. The answer is expected to arrive as
     * property changes handled by propertyCallback.
     */
    private void queryMcuMessages() {
        if(device == null) {
            return;
        }
        SenderController.sendData(device, CleanerWifiCommandBuilder.buildQueryDeviceMCUMessagesCommand(device));
    }

    @Override
    public void refresh() {
        queryMcuMessages();
    }

    /**
     * Reads device without a null check, so device must already be set. loadDevice only calls
     * this after hasNoDevice has passed.
     */
    public void loadMcuVersion(RxBaseActivity activity) {
        Map<String, Object> reqData = new HashMap<>();
        reqData.put("token", SpStore.get().getToken());
        reqData.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        String sign = RsaSigner.signParamsEncoded(reqData);
        reqData.put("sign", sign);

        RetrofitClient.createService(activity, DeviceApi.class)
                .getMcuVersion(reqData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetMcuVersionResult>() {
                    @Override
                    public void onNext(GetMcuVersionResult data) {
                        // The device is checked again because detach or a failed lookup may have
                        // changed things while the request was in flight.
                        if(hasNoDevice()){
                            return;
                        }
                        if(data != null && data.isSuccess()){
                            // A successful result replaces mcuVersion, so later property-driven
                            // updates also use it.
                            mcuVersion = data;
                            setting.update(device,mcuVersion);
                            view.showSetting(setting);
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

    /**
     * Any earlier pending warning is dropped first. A new one is scheduled only when ptc is 0 and
     * the level is nonzero, so setting level 0 just cancels.
     */
    private void schedulePtcWarning(Context context, int level) {
        cancelTimer();
        if(device != null && device.getPtc() == 0 && level != 0){
            timerSubscription = io.reactivex.Observable.timer(3500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // ptc is checked again when the callback fires, since a property change
                        // may have made it nonzero in the meantime.
                        if(device != null && device.getPtc() == 0){
                            Toast.makeText(context, context.getResources().getString(R.string.ptc_disabled) , Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Binds the screen to device dm. It creates the setting once, registers the property callback,
     * requests the MCU version and shows a first setting built from the current mcuVersion.
     */
    @Override
    public void loadDevice(RxBaseActivity activity,long dm){
        detach();
        device = DeviceCollection.getInstance().getDevice(dm);
        if(setting == null){
            setting = new G30Setting();
        }
        if(hasNoDevice()){
            return;
        }
        propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The callback may fire on any thread, so the work is posted to the main looper
                // before the view is touched.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(hasNoDevice()){
                            return;
                        }
                        // data-binding property ids that change the settings view
                        switch(propertyId){
                            // Only these property ids rebuild and show the setting, and all other
                            // ids are ignored.
                            case 15:
                            case 19:
                            case 27:
                            case 46:
                            case 22:
                            case 23:
                            case 59:
                            case 60:
                                setting.update(device, mcuVersion);
                                view.showSetting(setting);
                                // Once ptc reports nonzero, a pending ptc warning is no longer
                                // needed.
                                if(device.getPtc() != 0){
                                    cancelTimer();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        // The callback stays registered until detach. A second loadDevice call first removes the
        // earlier callback through detach before registering a new one.
        device.addOnPropertyChangedCallback(propertyCallback);

        loadMcuVersion(activity);
        // Runs before the MCU version reply, so the view first shows the default mcuVersion and
        // refreshes when onNext arrives.
        setting.update(device, mcuVersion);
        view.showSetting(setting);
    }

    @Override
    public void openShare(RxBaseActivity activity){
        if(hasNoDevice()){
            return;
        }
        // Only a device flagged as shareable opens the share list, and otherwise a toast is shown.
        if(device.isShare()){
            ShareDevicesListActivity.start(activity, device.getMacAddress());
        }else{
            Toast.makeText(activity, "您没有共享权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scheduling comes before sending, so the check reads ptc as it was when the level was
     * requested.
     */
    @Override
    public void setPtc(Context context, int level) {
        if(hasNoDevice()){
            return;
        }
        schedulePtcWarning(context, level);
        // The level is narrowed to a byte, so only its low 8 bits reach the command.
        SenderController.sendData(device,
                DeviceCommandBuilder.controlDeviceCommand(device,
                        (byte) 83, (byte)level));
    }


    @Override
    public G30Setting getSetting(){
        return setting;
    }

    /**
     * Two chained requests: the category list is signed with no other parameters, and only after
     * it succeeds are the device's filters requested. Either failure closes the loading view and
     * passes the error to ErrorHandler.
     */
    @Override
    public void loadSetting(RxBaseActivity activity){
        view.showLoading();
        Map<String, Object> reqData = new HashMap<>();

        // The signature covers an empty parameter map, because this request sends no token or MAC.
        String sign = RsaSigner.signParamsEncoded(reqData);
        reqData.put("sign", sign);

        RetrofitClient.createService(activity, FilterApi.class)
                .listFilterCategory(reqData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetFilterCategoryListResult>() {
                    @Override
                    public void onNext(GetFilterCategoryListResult data) {
                        // Categories are stored even when no device is bound, since the device
                        // check comes after.
                        FilterCategoryManager.getInstance().update(data.getList());

                        // Without a device the filter request is skipped, and only the loading
                        // indicator is closed.
                        if(device == null){
                            view.hideLoading();
                            return;
                        }
                        Map<String, Object> reqData = new HashMap<>();
                        reqData.put("token", SpStore.get().getToken());
                        reqData.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
                        String sign = RsaSigner.signParamsEncoded(reqData);
                        reqData.put("sign", sign);

                        RetrofitClient.createService(activity, FilterApi.class)
                                .getFilters(reqData)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new DisposableObserver<GetFiltersResult>() {
                                    @Override
                                    public void onNext(GetFiltersResult data) {
                                        view.hideLoading();
                                        if(hasNoDevice()){
                                            return;
                                        }

                                        // The setting's own list is cleared and refilled in place,
                                        // so a null server list leaves it empty.
                                        List<Filter> filterList = setting.getFilterList();
                                        List<Filter> filters = data.getList();
                                        filterList.clear();
                                        if(filters != null){
                                            filterList.addAll(filters);
                                        }
                                        boolean filterNotice = false;
                                        // Only device type 4 can raise the notice: it is set if
                                        // any filter is at 5 percent or less. Example: percents 40
                                        // and 3 set it, and 40 and 6 do not.
                                        if(device.getDeviceType() == 4){
                                            for(Filter f : filterList){
                                                if(f != null && f.getPercent() <= 5){
                                                    filterNotice = true;
                                                }
                                            }
                                        }
                                        setting.setFilterNotice(filterNotice);
                                        view.showSetting(setting);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        view.hideLoading();
                                        ErrorHandler.handle(activity, e);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unregisters the callback added by loadDevice. A pending ptc warning is not cancelled here.
     */
    @Override
    public void detach(){
        if(device != null && propertyCallback != null){
            device.removeOnPropertyChangedCallback(propertyCallback);
            propertyCallback = null;
        }
    }
}
