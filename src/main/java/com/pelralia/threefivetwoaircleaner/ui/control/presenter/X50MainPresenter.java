/*
 * Drives a device control screen: it looks up a Device by id, listens for its property changes and
 * pushes refreshed running state, settings, sharing and link flags to a SevenDaysPmContract view on
 * the main thread. Control methods send command bytes through SenderController and then schedule a
 * 3-second refresh through handler message 1. bindView starts a 5-second loop on message 20481 that
 * re-requests device info until stopPolling clears the polling flag. Separate HTTP calls, each
 * signed with RsaSigner, fetch the MCU version, outdoor PM2.5, filter categories and filter life,
 * and hand the results to the view. loadDevice must run first, since every other method depends on
 * the device field it sets, and detach removes the property callback it registers.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.model.FilterCategory;
import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFilterCategoryListResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetPresentOutsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.SevenDaysPmResult;
import com.pelralia.threefivetwoaircleaner.network.wifi.command.CommandCodes;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerSetting;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.SevenDaysPmContract;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter.SevenDaysPmPresenter;
import com.pelralia.threefivetwoaircleaner.util.DeviceTypeChecker;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import com.google.gson.Gson;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shares device, view, setting, runningState and the pending flags between the main-looper
 * property callback, the handler messages and the HTTP callbacks; all of these end up on the main
 * thread, so the fields are never guarded.
 */
public class X50MainPresenter extends SevenDaysPmContract.Presenter {

    /**
     * Set only by loadDevice; while it is null, isDeviceAbsent makes most methods return early and
     * reports the missing device.
     */
    private Device device;
    private SevenDaysPmContract.View2 view;
    private AirCleanerSetting setting;
    private AirCleanerRunningState runningState;
    /**
     * Set by setSpeed and cleared by the next watched property change, so the first state refresh
     * after a speed command tells showState that speed changed.
     */
    private boolean speedPending;
    private boolean modePending;
    /**
     * Kept so that detach can unregister exactly the callback loadDevice added.
     */
    private Observable.OnPropertyChangedCallback propertyCallback;

    /**
     * Starts as an empty result and is replaced only by a successful response in loadMcuVersion;
     * setting.update reads it on every settings refresh.
     */
    private GetMcuVersionResult mcuVersion;
    /**
     * Checked on each poll tick; a tick reschedules itself only while this is true.
     */
    private boolean polling;

    /**
     * setting is not created here; loadDevice creates it lazily and keeps the same instance across
     * later calls.
     */
    public X50MainPresenter(SevenDaysPmContract.View2 view) {
        this.mcuVersion = new GetMcuVersionResult();
        this.polling = false;     //是否轮询查询设备状态
        this.view = view;
        runningState = new AirCleanerRunningState();
        speedPending = false;
        modePending = false;
    }

    /**
     * Called on every poll tick; sends one control command with both bytes 0x11 and does nothing
     * if no device is loaded.
     */
    private void requestDeviceInfo() {         //获取设备信息
        Logger.d("X50MainPresenter", "obtainDeviceInfo: ");
        if (device != null) {
            SenderController.sendData(device, DeviceCommandBuilder.controlDeviceCommand(device, (byte) 0x11, (byte) 0x11));
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter. Message
     * 1 is the delayed refresh after a command, and 20481 is the poll tick.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // obj is "speed" or "mode" when the message comes from setSpeed or setMode;
                // setPower and setLight send empty messages, so obj is null and both
                // flags are passed as true.
                case 1:
                    if (isDeviceAbsent()) {
                        return;
                    }
                    runningState.update(device);
                    if(msg.obj!=null&&msg.obj instanceof String){
                        String action=(String)msg.obj;
                        if("speed".equals(action)){
                            view.showState(runningState,true,false);
                        } else if("mode".equals(action)){
                            view.showState(runningState,false, true);
                        }
                    } else {
                        view.showState(runningState, true,true);
                    }
                    break;
                case 20481:
                    // 每5秒轮询一次设备状态
                    handler.removeMessages(20481);
                    // Once polling is false nothing is rescheduled, so the loop ends at this tick.
                    if(polling){
                        handler.sendEmptyMessageDelayed(20481,5000);
                        requestDeviceInfo();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Sent once per bindView; skipped when no device is loaded.
     */
    private void queryMcuMessages(){
        if(device==null){
            return;
        }
        SenderController.sendData(device, CleanerWifiCommandBuilder.buildQueryDeviceMCUMessagesCommand(device));
    }

    /**
     * Sends the detector-mode demand with argument 0x03; scheduleDetectorMode sends the same
     * demand with 0x06.
     */
    public void sendDetectorModeCommand(){
        if(device==null){
            return;
        }
        SenderController.sendData(device, DeviceCommandBuilder.demandDetectorMode(device, (byte) 0x03));
    }

    public void stopPolling(RxBaseActivity activity){
        // Clearing the flag is enough to stop the loop, because any tick still queued reaches the
        // polling check and does not reschedule.
        polling=false;
        handler.removeMessages(20481);
    }

    /**
     * Joins city and district with no separator, skipping either one if empty; for example "杭州市"
     * and "西湖区" give "杭州市西湖区". Returns "" when no device is loaded.
     */
    public String getLocationText(){
        StringBuilder sb = new StringBuilder();

        if (null == device) {
            return "";
        }
        String city = device.getCity();
        if (!StringUtils.isEmpty(city)) {
            sb.append(city);
        }
        String dis = device.getDistrict();
        if (!StringUtils.isEmpty(dis)) {
            sb.append(dis);
        }
        return sb.toString();
    }

    /**
     * 判断设备是否已经被删除
     * @return true 已删除
     */
    private boolean isDeviceAbsent(){
        // Besides reporting absence, this tells the view the device is missing, so every guarded
        // call that finds no device also reports it.
        if(device==null){
            view.showDeviceMissing();
            return true;
        }
        return false;
    }

    /**
     * Expects loadDevice to have run; it pushes the initial link, shared and running state without
     * change flags, then loads the MCU version, queries MCU messages and starts polling.
     */
    public void bindView(RxBaseActivity activity){
        if(device==null)
            return;
        runningState.update(device);
        view.setLinked(device.isLink());
        view.setShared(device.isShared());
        String deviceName = device.getDeviceName();
        if (StringUtils.isEmpty(deviceName)) {
            // Falls back to the R.string.X50 resource when the device has no name; the chosen name
            // is handed to view.setDeviceName.
            deviceName = activity.getString(R.string.X50);
        }
        view.setDeviceName(deviceName);
        view.showState(runningState,false,false);
        loadMcuVersion(activity);
        queryMcuMessages();
        // The flag is set before the first tick so that the handler reschedules it.
        polling=true;
        handler.sendEmptyMessage(20481);
    }

    /**
     * Re-reads the device from DeviceCollection on every call; if no device is found, the method
     * stops after reporting the missing device and no callback is registered.
     */
    public void loadDevice(long deviceId) {
        Logger.d("X50MainPresenter", "loadDevice: ");
        detach();
        device = DeviceCollection.getInstance().getDevice(deviceId);

        if(setting==null){
            setting = new AirCleanerSetting();
        }

        if (isDeviceAbsent()) {
            return;
        }

        // The callback may fire on any thread, so each change is posted to the main looper, and
        // the device is checked again when the runnable runs.
        propertyCallback = new Observable.OnPropertyChangedCallback() {

            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("X50MainPresenter", "onPropertyChanged run: ");
                        if(isDeviceAbsent()){
                            return;
                        }
                        // Property ids are grouped: the first group refreshes running state and
                        // consumes the pending flags, 19 and 22 refresh settings and the update notice, 31
                        // shows a warning, 30 the shared flag, and 34 and 36 the link flag.
                        switch (propertyId) {
                            case 12:
                            case 15:
                            case 17:
                            case 23:
                            case 25:
                            case 26:
                            case 27:
                            case 28:
                            case 59:
                            case 60:
                            case 63: {
                                runningState.update(device);
                                // Both flags are set when speed and mode were both changed before
                                // any property change arrived; they are cleared here, so only the
                                // first refresh after the commands is flagged.
                                if (speedPending && modePending) {
                                    view.showState(runningState, true,true);
                                    modePending = false;
                                    speedPending = false;
                                } else if (speedPending) {
                                    speedPending = false;
                                    view.showState(runningState, true,false);
                                } else if (modePending) {
                                    modePending = false;
                                    view.showState(runningState, false,true);
                                } else {
                                    view.showState(runningState,false,false);
                                }
                                break;
                            }

                            case 19:
                            case 22: {
                                setting.update(device, mcuVersion);
                                view.setVersionUpdateAvailable(setting.isVersionUpdate());
                                break;
                            }
                            case 31: {
                                view.showWarning();
                                break;
                            }
                            case 30:{
                                view.setShared(device.isShared());
                                break;
                            }
                            case 34:
                            case 36:{
                                view.setLinked(device.isLink());
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
            }
        };
        // The isDeviceAbsent check above has already returned when device is null, so registration
        // always happens at this point.
        if(device!=null){
            device.addOnPropertyChangedCallback(propertyCallback);
        }
        view.showLocation(getLocationText());
        // When DeviceTypeChecker requires it, the detector-mode demand is sent one second later
        // through the handler.
        if(DeviceTypeChecker.needsDetectorQuery(device)){
            scheduleDetectorMode(device);
        }

    }

    /**
     * Uses the device passed in rather than the field, so the delayed send still targets that
     * device even if the field changes within the 1000 ms.
     */
    private void scheduleDetectorMode(Device device){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SenderController.sendData(device, DeviceCommandBuilder.demandDetectorMode(device, (byte) 0x06));
            }
        },1000);
    }

    public void setPower(boolean on) {
        if (isDeviceAbsent()) {
            return;
        }
        // on sends 0x00 and off sends 0x11 as the value byte for command 0x5E.
        SenderController.sendData(device, DeviceCommandBuilder.controlDeviceCommand(device, (byte) 0x5E, (byte) (on ? 0x00 : 0x11)));
        // Dropping any queued refresh means rapid taps produce one refresh, 3 seconds after the
        // last command.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1,3000);
    }

    /**
     * type 1 shows and queries the device's own location, type 2 uses the present location stored
     * in SpStore, and any other type does nothing.
     */
    public void loadLocation(RxBaseActivity activity, int type) {
        if (null == device) {
            return;
        }
        if (type == 1) {
            String cityName = getLocationText();
            view.showLocation(cityName);
            loadOutsidePm25(activity, device.getCity(), device.getLng(),  device.getLat());

        } else if (type == 2) {
            String cityName = SpStore.get().getPresentCity() + SpStore.get().getPresentDistrict();
            view.showLocation(cityName);
            loadOutsidePm25(activity, SpStore.get().getPresentCity(), SpStore.get().getPresentLongitude(),  SpStore.get().getPresentLatitude());
        }
    }

    public void setSpeed(int level){
        if (isDeviceAbsent()) {
            return;
        }
        // level indexes CommandCodes.speedCodes and must be a valid index; it is evaluated before
        // sendData, so a bad level throws without sending anything.
        SenderController.sendData(device, DeviceCommandBuilder.controlDeviceCommand(device, (byte) 0x52, CommandCodes.speedCodes[level]));
        speedPending = true;
        // Also cancels a pending "mode" refresh, so the delayed message carries only the latest
        // action; modePending stays set until a property change clears it.
        handler.removeMessages(1);
        Message message = Message.obtain(handler,1,"speed");
        handler.sendMessageDelayed(message,3000);
    }

    public void setMode(int mode){
        if (isDeviceAbsent()) {
            return;
        }
        // mode indexes CommandCodes.modeCodes under the same rule as setSpeed's level.
        SenderController.sendData(device, DeviceCommandBuilder.controlDeviceCommand(device, (byte) 0x51, CommandCodes.modeCodes[mode]));
        modePending = true;
        handler.removeMessages(1);
        Message message = Message.obtain(handler,1,"mode");
        handler.sendMessageDelayed(message,3000);
    }

    /**
     * 获取MCU版本信息
     */
    public void loadMcuVersion(RxBaseActivity activity) {
        // Uses device without a null check, so it relies on bindView having confirmed a device.
        // The MAC is stored as a long and converted to bytes and then hex; sign is computed after
        // token and macAddress are put, so it covers exactly those two.
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        params.put("sign", RsaSigner.signParamsEncoded(params));
        RetrofitClient.createService(activity, com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi.class)
                .getMcuVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetMcuVersionResult>() {
                    @Override
                    public void onNext(GetMcuVersionResult getMcuVersionResult) {
                        // A response that arrives after the device is gone, or one that is null or
                        // unsuccessful, leaves the previous mcuVersion and update notice unchanged.
                        if (isDeviceAbsent()) {
                            return;
                        }
                        if (getMcuVersionResult == null || !getMcuVersionResult.isSuccess()) {
                            return;
                        }
                        mcuVersion = getMcuVersionResult;
                        setting.update(device, mcuVersion);
                        view.setVersionUpdateAvailable(setting.isVersionUpdate());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures go to ErrorHandler with the activity; the subscription is tied
                        // to the activity's DESTROY event, like the other requests here.
                        ErrorHandler.handle(activity, t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setLight(boolean on){
        if(isDeviceAbsent()){
            return;
        }
        // Follows setPower's pattern with command 0x56: true sends 0x00, false sends 0x11, and one
        // refresh is scheduled 3 seconds later.
        SenderController.sendData(device, DeviceCommandBuilder.controlDeviceCommand(device, (byte) 0x56, (byte) (on ? 0x00 : 0x11)));
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1,3000);
    }

    public void loadOutsidePm25(RxBaseActivity activity, String city, double lng, double lat) {
        // Nothing is requested when city is null or empty, so the view keeps its last PM2.5 value.
        if (city != null && city.length() > 0) {
            // A trailing 市 is removed before the request, so "北京市" is sent as "北京".
            if ('市' == city.charAt(city.length() - 1)) {
                city = city.substring(0, city.length() - 1);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("token", SpStore.get().getToken());
            params.put("city", city);
            // Coordinates go in as decimal strings, for example 120.15 becomes "120.15".
            params.put("lon", lng + "");
            params.put("lat", lat + "");
            // This map holds strings, so it is signed with signParams rather than the
            // signParamsEncoded used for the Object maps.
            params.put("sign", RsaSigner.signParams(params));
            RetrofitClient.createService(activity, com.pelralia.threefivetwoaircleaner.network.http.pm25.Pm25Api.class)
                    .getPresentOutsidePm25(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new DisposableObserver<GetPresentOutsidePm25Result>() {
                        @Override
                        public void onNext(GetPresentOutsidePm25Result value) {
                            // Only the data's PM2.5 value is shown; a response without data leaves
                            // the view unchanged.
                            GetPresentOutsidePm25Result.Data data = value.getData();
                            if (data != null) {
                                view.showValue(data.getPm25());
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            ErrorHandler.handle(activity, t);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }


    }

    /**
     * After 500 ms it fetches filter categories, then this device's filters; categories come first
     * so the brand lookups in the second response use the fresh list.
     */
    public void loadFilterStatus(RxBaseActivity activity) {
        Logger.d("X50MainPresenter", "checkFilters: ");
        // This new Handler binds to the calling thread's looper, so the delayed request starts on
        // that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                // The category request carries only a sign computed over an empty map.
                params.put("sign", RsaSigner.signParamsEncoded(params));
                RetrofitClient.createService(activity, com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi.class)
                        .listFilterCategory(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DisposableObserver<GetFilterCategoryListResult>() {
                            @Override
                            public void onNext(GetFilterCategoryListResult result) {
                                // Categories are stored even when no device is loaded; only the
                                // filter request depends on the device.
                                FilterCategoryManager.getInstance().update(result.getList());
                                if (device == null) {
                                    return;
                                }
                                Map<String, Object> params = new HashMap<>();
                                params.put("token", SpStore.get().getToken());
                                params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
                                params.put("sign", RsaSigner.signParamsEncoded(params));
                                RetrofitClient.createService(activity, com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi.class)
                                        .getFilters(params)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new DisposableObserver<GetFiltersResult>() {
                                            @Override
                                            public void onNext(GetFiltersResult getFiltersResult) {
                                                Logger.d("X50MainPresenter", "onNext: " + new Gson().toJson(getFiltersResult));
                                                List<Filter> list = getFiltersResult.getList();
                                                if (list != null) {
                                                    // For device type 3 with filter type 2, only the
                                                    // first filter is used: a showFilterWarning of -1
                                                    // triggers the detector-mode demand, and any other
                                                    // value is passed to showX50sFilterWarning with
                                                    // that filter's life.
                                                    if (device.getDeviceType() == 3 && device.getFilterType() == 2) {
                                                        // 只处理第一个滤网
                                                        for (Filter filter : list) {
                                                            if (device.getShowFilterWarning() == -1) {
                                                                scheduleDetectorMode(device);
                                                            } else {
                                                                view.showX50sFilterWarning(filter.getFilterLife(), device.getShowFilterWarning());
                                                            }
                                                            break;
                                                        }
                                                    } else {
                                                        // Filters are walked in order; each one is shown
                                                        // with showFilterPercent until one at or below 5
                                                        // percent has a known brand, which shows its
                                                        // category name and ends the walk. For example,
                                                        // percents 40 then 3 give showFilterPercent(40)
                                                        // and then showFilterExpiry(name, false).
                                                        for (Filter filter : list) {
                                                            if (filter.getPercent() <= 5) {
                                                                FilterCategory filterCategory = FilterCategoryManager.getInstance().getCategoryByBrand(filter.getBrand());
                                                                if (filterCategory != null) {
                                                                    // The second argument is true only when the filter
                                                                    // is at exactly 0 percent.
                                                                    view.showFilterExpiry(filterCategory.getName(), filter.getPercent() == 0);
                                                                    return;
                                                                }
                                                            }
                                                            view.showFilterPercent(filter.getPercent());
                                                        }
                                                    }
                                                } else {
                                                    // With no filter list, 101 is sent, a value above
                                                    // any percent in the range 0 to 100.
                                                    view.showFilterPercent(101);
                                                }
                                            }

                                            // Errors from both filter requests are dropped without
                                            // telling the view.
                                            @Override
                                            public void onError(Throwable t) {
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            }

                            @Override
                            public void onError(Throwable t) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        }, 500);
    }


    /**
     * Delegates to the SevenDaysPmPresenter singleton and forwards the loaded result to
     * view.showResult.
     */
    public void loadSevenDaysPm(RxBaseActivity activity, String city, long deviceId, double lng, double lat) {
        SevenDaysPmPresenter.getInstance().loadSevenDaysPm(activity, new SevenDaysPmPresenter.Listener() {
            @Override
            public void onResult(SevenDaysPmResult sevenDaysPmResult) {
                view.showResult(sevenDaysPmResult);
            }
        }, city, deviceId, lng, lat);
    }



    @Override
    public void detach() {
        // Nulling the callback makes a second detach a no-op; polling and queued handler messages
        // are stopped separately by stopPolling.
        if(device!=null&&propertyCallback!=null){
            device.removeOnPropertyChangedCallback(propertyCallback);
            propertyCallback=null;
        }
    }
}
