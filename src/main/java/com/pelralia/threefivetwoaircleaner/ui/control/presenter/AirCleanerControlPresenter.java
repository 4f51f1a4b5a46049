/*
 * Drives the air-cleaner control screen. It binds to one Device from DeviceCollection, mirrors
 * that device's observable properties into an AirCleanerRunningState and an AirCleanerSetting, and
 * pushes them to the view. Control methods send Wi-Fi commands through SenderController and
 * schedule a delayed redraw on the shared handler; the pending flags decide which part of the
 * running state the next update marks. onResume starts a loop that asks the device for its state
 * every 5 s until onPause clears refreshing. bindDevice must run before the other calls, and detach
 * detaches the property callback.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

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
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFilterCategoryListResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetPresentOutsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.SevenDaysPmResult;
import com.pelralia.threefivetwoaircleaner.network.http.pm25.Pm25Api;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.PmHistoryContract;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerSetting;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter.SevenDaysPmPresenter;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirCleanerControlPresenter extends PmHistoryContract.Presenter {

    /**
     * Receives every display update, and is told through onDeviceMissing when the bound device
     * cannot be found.
     */
    private PmHistoryContract.View2 view;
    /**
     * Created in bindDevice. It combines the device with mcuVersion to decide whether the view
     * shows a version update.
     */
    private AirCleanerSetting setting;
    private AirCleanerRunningState runningState;
    private Device device;
    private Observable.OnPropertyChangedCallback propertyCallback;
    /**
     * Starts as an empty result so setting.update never gets null before loadMcuVersion succeeds.
     * Only a successful response replaces it.
     */
    private GetMcuVersionResult mcuVersion = new GetMcuVersionResult();

    /**
     * Gates the polling loop, because a MSG_POLL_STATE message reschedules itself only while this
     * is true.
     */
    private boolean refreshing = false;
    /**
     * speedPending and modePending are set by setWindSpeed and setMode. The next running-state
     * property change clears them and picks which flag pair goes to showRunningState.
     */
    private boolean speedPending;
    private boolean modePending;

    public AirCleanerControlPresenter(PmHistoryContract.View2 view){
        this.view = view;
        runningState = new AirCleanerRunningState();
        speedPending = false;
        modePending = false;
    }

    /**
     * Does nothing until a device is bound.
     */
    private void queryMcuMessages(){
        if(device!=null){
            SenderController.sendData(device, CleanerWifiCommandBuilder.buildQueryDeviceMCUMessagesCommand(device));
        }
    }

    /**
     * The view is first filled from the cached device values so the screen is complete before any
     * reply arrives. Requests and polling start after that. An empty device name falls back to the
     * R.string.X83 text.
     */
    public void onResume(RxBaseActivity listener){
        if(device==null){
            return;
        }
        runningState.update(device);
        view.setLinked(device.isLink());
        view.setShared(device.isShared());
        String name = device.getDeviceName();
        if(StringUtils.isEmpty(name)){
            view.showName(listener.getString(R.string.X83));
        }else{
            view.showName(name);
        }
        // Both flags are false here, unlike the redraws that follow a property change.
        view.showState(runningState, false, false);
        loadMcuVersion(listener);
        queryMcuMessages();
        // refreshing must be true before the first MSG_POLL_STATE is handled. Otherwise the handler
        // would not reschedule, and the device would be polled only once.
        refreshing = true;
        handler.sendEmptyMessage(MSG_POLL_STATE);
    }

    public void onPause(RxBaseActivity listener){
        // Clearing refreshing is what ends the loop, and queued polls are dropped here so none
        // of them run while paused.
        refreshing = false;
        handler.removeMessages(MSG_POLL_STATE);
    }

    /**
     * Joins city and district with no separator and skips empty parts. For example, city "A" and
     * district "B" give "AB", both empty give "", and an unbound device gives null.
     */
    public String getLocationText(){
        StringBuilder sb = new StringBuilder();
        if(device==null){
            return null;
        }
        String city = device.getCity();
        if(!StringUtils.isEmpty(city)){
            sb.append(city);
        }
        String district = device.getDistrict();
        if(!StringUtils.isEmpty(district)){
            sb.append(district);
        }
        return sb.toString();
    }

    /**
     * Sent by the MSG_POLL_STATE loop every 5 s while resumed.
     */
    private void requestDeviceState(){
        if(device==null){
            return;
        }
        SenderController.sendData(device, DeviceCommandBuilder.buildReadDeviceStateCommand(device));
    }

    /**
     * If the lookup finds no device, the view gets onDeviceMissing and no callback is registered.
     * setting is created before that check so it exists for every later setting.update call.
     */
    public void bindDevice(long deviceId){
        detach();
        device = DeviceCollection.getInstance().getDevice(deviceId);
        if(setting==null){
            setting = new AirCleanerSetting();
        }
        if(isDeviceMissing()){
            return;
        }
        Log.i("设备信息","devece = "+device.toString());
        // Reacts only to the listed property ids. Any other change is ignored.
        propertyCallback = new Observable.OnPropertyChangedCallback(){
            @Override
            public void onPropertyChanged(Observable observable, final int propertyId) {
                // Posting to the main looper keeps view updates on the main thread whatever thread
                // raised the change. The device is checked again when the runnable runs.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(isDeviceMissing()){
                            return;
                        }
                        // data-binding property ids of Device
                        switch (propertyId){
                            case 12:
                            case 15:
                            case 17:
                            case 23:
                            case 26:
                            case 27:
                            case 28:
                            case 59:
                            case 60:
                            case 63:
                                // Priority of the flags: both pending gives (true, true) and
                                // clears both; only speed gives (true, false); only mode gives
                                // (false, true); neither pending gives (true, true).
                                runningState.update(device);
                                if(speedPending && modePending){
                                    view.showState(runningState, true, true);
                                    modePending = false;
                                    speedPending = false;
                                }else{
                                    if(speedPending){
                                        speedPending = false;
                                        view.showState(runningState, true, false);
                                    }else{
                                        if(modePending){
                                            modePending = false;
                                            view.showState(runningState, false, true);
                                        }else{
                                            view.showState(runningState, true, true);
                                        }
                                    }
                                }
                                break;
                            // Only the share indicator is redrawn; the running state is left as it
                            // was.
                            case 30:
                                view.setShared(device.isShared());
                                break;
                            case 34:
                            case 36:
                                view.setLinked(device.isLink());
                                break;
                            // Ids 19 and 22 both recompute the setting with the last known
                            // mcuVersion.
                            case 19:
                                setting.update(device, mcuVersion);
                                view.setVersionUpdateAvailable(setting.isVersionUpdate());
                                break;
                            case 22:
                                setting.update(device, mcuVersion);
                                view.setVersionUpdateAvailable(setting.isVersionUpdate());
                                break;
                        }
                    }
                });
            }
        };
        // The registration stays in place until detach removes it.
        device.addOnPropertyChangedCallback(propertyCallback);
        view.showLocation(getLocationText());
    }

    /**
     * Type 1 uses the device's stored city and coordinates, and type 2 uses the present location
     * saved in SpStore; any other value does nothing. Outside PM2.5 is then loaded for the same
     * place.
     */
    public void loadLocation(RxBaseActivity listener, int locationType){
        if(device==null){
            return;
        }
        switch (locationType){
            case 1:
                String loc = getLocationText();
                view.showLocation(loc);
                loadOutsidePm25(listener, device.getCity(), device.getLng(), device.getLat());
                break;
            case 2:
                String presentLoc = SpStore.get().getPresentCity() + SpStore.get().getPresentDistrict();
                view.showLocation(presentLoc);
                loadOutsidePm25(listener, SpStore.get().getPresentCity(), SpStore.get().getPresentLongitude(), SpStore.get().getPresentLatitude());
                break;
        }
    }

    /**
     * true is sent as onOff 0 and false as 1. Any queued redraw is dropped before a new one is
     * scheduled 3 s later, so a burst of commands yields one redraw after the last. With no obj
     * attached, that redraw passes (true, true).
     */
    public void setPower(boolean power) {
        if(device==null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("onOff", power ? 0 : 1);
        SenderController.sendData(device, DeviceCommandBuilder.controlACOnOff(device, bundle));
        handler.removeMessages(MSG_REDRAW_STATE);
        handler.sendEmptyMessageDelayed(MSG_REDRAW_STATE, 3000);
    }

    /**
     * Besides returning true, this notifies the view, so callers only need to return.
     */
    private boolean isDeviceMissing() {
        if(device ==null) {
            view.showDeviceMissing();
            return true;
        }
        return false;
    }

    /**
     * The delayed "speed" message redraws even if no property change arrives. It also replaces a
     * queued mode redraw, so after a quick mode-then-speed sequence only the speed redraw fires.
     */
    public void setWindSpeed(int windSpeed){
        if(device==null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("windSpeed", windSpeed);
        SenderController.sendData(device, DeviceCommandBuilder.controlACWindGear(device, bundle));
        speedPending = true;
        handler.removeMessages(MSG_REDRAW_STATE);
        Message msg = Message.obtain(handler, MSG_REDRAW_STATE, "speed");
        handler.sendMessageDelayed(msg, 3000);
    }

    /**
     * Same pattern as setWindSpeed, tagged "mode" so the handler passes (false, true).
     */
    public void setMode(int mode){
        if(device==null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("modeType", mode);
        SenderController.sendData(device, DeviceCommandBuilder.controlACMode(device, bundle));
        modePending = true;
        handler.removeMessages(MSG_REDRAW_STATE);
        Message msg = Message.obtain(handler, MSG_REDRAW_STATE, "mode");
        handler.sendMessageDelayed(msg, 3000);
    }

    /**
     * The sign is computed over token and the hex MAC and then added, so it is not part of its own
     * input. device is read directly, so a device must be bound first.
     */
    public void loadMcuVersion(final RxBaseActivity listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        String sign =RsaSigner.signParamsEncoded(params);
        params.put("sign", sign);


        RetrofitClient.createService(listener, DeviceApi.class)
                .getMcuVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(listener.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetMcuVersionResult>() {
                    @Override
                    public void onNext(GetMcuVersionResult getMcuVersionResult) {
                        if(isDeviceMissing()) {
                            return;
                        }

                        // A null or unsuccessful result keeps the previous mcuVersion and leaves
                        // the view as it is.
                        if(getMcuVersionResult!=null && getMcuVersionResult.isSuccess()){
                            mcuVersion = getMcuVersionResult;
                            setting.update(device,mcuVersion);
                            view.setVersionUpdateAvailable(setting.isVersionUpdate());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(listener, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * true is sent as lightControl 0 and false as 1. The same 3-second redraw follows, with no
     * obj, so the handler passes (true, true).
     */
    public void setLight(boolean on){
        if(device==null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("lightControl", on ? 0 : 1);
        handler.removeMessages(MSG_REDRAW_STATE);
        SenderController.sendData(device, DeviceCommandBuilder.controlACLight(device, bundle));
        handler.sendEmptyMessageDelayed(MSG_REDRAW_STATE, 3000);
    }

    /**
     * A null or empty city sends nothing. One trailing 市 is removed, so "北京市" becomes "北京".
     * Coordinates are sent as Java decimal strings and signed with signStringMap, because every
     * value is a String.
     */
    public void loadOutsidePm25(final RxBaseActivity listener, String city, double lon, double lat){
        if(city==null || city.length() <=0){
            return;
        }
        if('市' == city.charAt(city.length()-1)){
            city = city.substring(0,city.length() - 1);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("city", city);
        params.put("lon", ""+lon);
        params.put("lat", ""+lat);
        String sign =RsaSigner.signParams(params);
        params.put("sign", sign);

        RetrofitClient.createService(listener, Pm25Api.class)
                .getPresentOutsidePm25(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(listener.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetPresentOutsidePm25Result>() {
                    @Override
                    public void onNext(GetPresentOutsidePm25Result getPresentOutsidePm25Result) {
                        // Only the PM2.5 value is used. Null data leaves the view unchanged.
                        GetPresentOutsidePm25Result.Data data = getPresentOutsidePm25Result.getData();
                        if(data!=null){
                            view.showValue(data.getPm25());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(listener, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs two chained requests after 500 ms. The category list comes first and is stored in
     * FilterCategoryManager, because each filter is then matched to a category by brand. Errors
     * from both requests are dropped. new Handler() binds to the calling thread's looper, so the
     * caller needs one.
     */
    public void loadFilterStatus(final RxBaseActivity listener){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                String sign =RsaSigner.signParamsEncoded(params);
                params.put("sign", sign);
                RetrofitClient.createService(listener, FilterApi.class)
                        .listFilterCategory(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(listener.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DisposableObserver<GetFilterCategoryListResult>() {
                            @Override
                            public void onNext(GetFilterCategoryListResult result) {
                                // Categories are stored even when no device is bound; only the
                                // filter query is skipped then.
                                FilterCategoryManager.getInstance().update(result.getList());
                                if(device == null){
                                    return;
                                }
                                Map<String, Object> params = new HashMap<>();
                                params.put("token",SpStore.get().getToken());
                                params.put("macAddress",NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
                                String sign =RsaSigner.signParamsEncoded(params);
                                params.put("sign", sign);
                                RetrofitClient.createService(listener, FilterApi.class)
                                        .getFilters(params)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(listener.bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new DisposableObserver<GetFiltersResult>() {
                                            @Override
                                            public void onNext(GetFiltersResult result) {
                                                List<Filter> list = result.getList();
                                                if(list!=null){
                                                    StringBuilder soonExpireName = new StringBuilder();
                                                    StringBuilder expiredName = new StringBuilder();
                                                    int soonExpireNum = 0;
                                                    int expiredNum = 0;
                                                    for(Filter f : list){
                                                        // A filter whose brand has no known category is left
                                                        // out of both counts.
                                                        FilterCategory category = FilterCategoryManager.getInstance().getCategoryByBrand(f.getBrand());
                                                        if(category==null){
                                                            continue;
                                                        }
                                                        int total = category.getLifeTimeTotal();
                                                        // Gives the share of the category lifetime left.
                                                        // With total 1000: filterLife 1000 gives 0 and
                                                        // counts as expired, 960 gives 0.04 and counts as
                                                        // soon-expiring, 940 gives 0.06 and is ignored, and
                                                        // values above 1000 go negative and count as
                                                        // expired.
                                                        float ratio = (total - f.getFilterLife())*1.0f/total;
                                                        if(ratio<=0.05f){
                                                            if(ratio<=0){
                                                                expiredNum++;
                                                                // A full-width comma goes before every name except
                                                                // the first, giving "A，B".
                                                                if(expiredNum>1){
                                                                    expiredName.append("，");
                                                                }
                                                                expiredName.append(category.getName());
                                                            }else{
                                                                soonExpireNum++;
                                                                if(soonExpireNum>1){
                                                                    soonExpireName.append("，");
                                                                }
                                                                soonExpireName.append(category.getName());
                                                            }
                                                        }
                                                    }
                                                    // The warning is shown only if at least one filter
                                                    // qualifies; one of the two builders may still be
                                                    // empty.
                                                    if(soonExpireNum>0||expiredNum>0){
                                                        view.showFilterExpiry(soonExpireName, expiredName);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }, 500);
    }

    /**
     * Delegates to the shared SevenDaysPmPresenter and forwards the result to the view. All
     * arguments come from the caller; the bound device is not used.
     */
    public void loadSevenDaysPm(RxBaseActivity listener, String city, long macAddress, double lon, double lat){
        SevenDaysPmPresenter.getInstance().loadSevenDaysPm(listener, new SevenDaysPmPresenter.Listener() {
            @Override
            public void onResult(SevenDaysPmResult result) {
                view.showResult(result);
            }
        }, city,macAddress,lon,lat);
    }

    // refreshes the UI from the device state some time after a control command
    private static final int MSG_REDRAW_STATE = 1;

    // polls the device state every 5 s while resumed
    private static final int MSG_POLL_STATE = 20481;

    /**
     * With no explicit Looper, this handler runs on the looper of the thread that builds the
     * presenter. All delayed redraws and polls run there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_REDRAW_STATE:
                    // Rereads the device before redrawing. obj "speed" or "mode" picks the
                    // matching flag pair, another string shows nothing, and a null obj (from
                    // setPower or setLight) passes (true, true).
                    runningState.update(device);
                    if(msg.obj!=null && msg.obj instanceof String){
                        String type = (String)msg.obj;
                        if("speed".equals(type)){
                            view.showState(runningState, true, false);
                        }else if("mode".equals(type)){
                            view.showState(runningState, false, true);
                        }
                    }else{
                        view.showState(runningState, true, true);
                    }
                    break;
                case MSG_POLL_STATE:
                    // Drops queued copies before rescheduling, so a second onResume cannot start a
                    // parallel loop. The state request goes out after the next poll is scheduled.
                    handler.removeMessages(MSG_POLL_STATE);
                    if(refreshing){
                        handler.sendEmptyMessageDelayed(MSG_POLL_STATE, 5000);
                        requestDeviceState();
                    }
                    break;
            }
        }
    };

    /**
     * Detaches the callback so device changes stop reaching this view. A second call does nothing,
     * since propertyCallback is then null.
     */
    @Override
    public void detach() {
        if(device!=null && propertyCallback !=null){
            device.removeOnPropertyChangedCallback(propertyCallback);
            propertyCallback = null;
        }
    }
}
