/*
 * Drives an air cleaner control screen. It loads a device, mirrors its observable properties into
 * AirCleanerRunningState and AirCleanerSetting, and sends commands through SenderController.
 * loadDevice must run first, since it sets the device field and registers the property callback.
 * refresh then renders the current state, fetches the MCU version and starts a 5-second polling
 * loop, which stopPolling ends. The mode and speed setters set a pending flag and schedule a
 * 3-second fallback render, so the view learns which control changed whether the device reports
 * first or the timer fires.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.model.FilterCategory;
import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.network.http.pm25.Pm25Api;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFilterCategoryListResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetPresentOutsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.wifi.command.CommandCodes;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerSetting;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.AirCleanerControlContract;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class AirCleanerPresenter extends AirCleanerControlContract.Presenter {

    private AirCleanerControlContract.View2 view;
    private Device device;
    private Observable.OnPropertyChangedCallback callback;
    private AirCleanerRunningState runningState;
    private AirCleanerSetting setting;

    /**
     * Starts as an empty result so that setting.update always gets a non-null value; only a
     * successful server reply replaces it.
     */
    private GetMcuVersionResult mcuVersion = new GetMcuVersionResult();
    /**
     * True between refresh and stopPolling; the polling message reads it to decide whether to
     * queue the next tick.
     */
    private boolean polling = false;
    /**
     * Set by setSpeed and setMode, and cleared only in the property callback when a state property
     * arrives; it tells showState which control to flag.
     */
    private boolean speedPending;
    private boolean modePending;

    public AirCleanerPresenter(AirCleanerControlContract.View2 view){
        this.view = view;
        runningState = new AirCleanerRunningState();
        speedPending = false;
        modePending = false;
    }

    /**
     * Every command method calls this guard. With no device, the view is told the device is
     * missing and the caller returns without sending anything.
     */
    private boolean isDeviceMissing(){
        if(device == null){
            view.showDeviceMissing();
            return true;
        }
        return false;
    }

    /**
     * Built without a looper argument, so it uses the looper of the thread that constructs the
     * presenter. Message 1 is the delayed re-render after a command, and message 20481 is the
     * polling tick.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // This is the fallback re-render 3 seconds after a command. An obj of "speed" or
                // "mode" flags only that control, while no obj (sent by power and light) flags
                // both.
                case 1:
                    if(isDeviceMissing()){
                        return;
                    }
                    runningState.update(device);
                    Object obj = msg.obj;
                    if(obj != null && obj instanceof String){
                        String type = (String)obj;
                        if("speed".equals(type)){
                            view.showState(runningState, true, false);
                        } else if ("mode".equals(type)){
                            view.showState(runningState, false, true);
                        }
                    } else {
                        view.showState(runningState, true, true);
                    }
                    break;
                //轮询消息
                case 20481:
                    // Dropping queued ticks first keeps a single chain alive even if 20481 was
                    // posted again, for example when refresh runs twice.
                    handler.removeMessages(20481);
                    if(polling){
                        // The next tick is queued before sending, so the loop repeats every 5000
                        // ms until polling is false. The first tick posted by refresh sends at
                        // once.
                        handler.sendEmptyMessageDelayed(20481, 5*1000);
                        sendDefaultControl();
                    }
                    break;
            }
        }
    };

    //轮询时每5秒发送一次默认控制命令
    private void sendDefaultControl(){
        if(device != null){
            // The same control bytes as the non-box branch of the outdoor PM presenter, but sent
            // with sendData.
            SenderController.sendData(device, DeviceCommandBuilder.controlDeviceCommand(device, (byte)0x11, (byte)0x11));
        }
    }

    private void queryMcuMessages(){
        if(device == null){
            return;
        }
        SenderController.sendData(device, CleanerWifiCommandBuilder.buildQueryDeviceMCUMessagesCommand(device));
    }

    @Override
    public void getState(){
        if(device == null){
            return;
        }
        // Returns silently with no device and never updates the view itself; any reply reaches the
        // screen only through property changes.
        byte[] data = DeviceCommandBuilder.demandDetectorMode(device, (byte) 3);
        SenderController.sendData(device, data);
    }

    //获取定位城市
    public String getLocationText(){

        // Joins city and district with no separator and skips empty parts. For example, city "A"
        // with an empty district gives "A"; with no device the result is "".
        StringBuilder sb = new StringBuilder();

        if(device == null){
            return "";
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


    @Override
    public Device getDevice(){
        return device;
    }

    @Override
    public void loadDevice(long deviceId) {
        detach();
        // Loads the device and attaches the observer that feeds the view. Each call replaces
        // device and callback with fresh values.
        device = DeviceCollection.getInstance().getDevice(deviceId);
        if(setting == null){
            setting = new AirCleanerSetting();
        }
        // setting is created before this check, so it already exists when later callbacks and
        // fetchMcuVersion use it.
        if(isDeviceMissing()){
            return;
        }
        callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, final int propertyId) {
                // Posted to the main looper because property changes may come from another thread;
                // the device is checked again when the Runnable runs.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(isDeviceMissing()){
                            return;
                        }
                        // The ids in the first group re-render the running state. 30 drives the
                        // share icon, 34 and 36 the linkage icon, and 19 and 22 the update
                        // notice; any other id is ignored.
                        switch (propertyId){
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
                            case 63:
                                runningState.update(device);
                                // The pending flags choose which controls showState flags and are
                                // cleared once used. For example, after setSpeed alone, the next
                                // state property gives showState(state, true, false) and later
                                // ones give (false, false).
                                if(speedPending && modePending){
                                    view.showState(runningState, true, true);
                                    modePending = false;
                                    speedPending = false;
                                } else if (speedPending){
                                    speedPending = false;
                                    view.showState(runningState, true, false);
                                } else if (modePending){
                                    modePending = false;
                                    view.showState(runningState, false, true);
                                } else {
                                    view.showState(runningState, false, false);
                                }
                                break;
                            case 30:
                                view.setShared(device.isShared());
                                break;
                            case 34:
                            case 36:
                                view.setLinked(device.isLink());
                                break;
                            case 19:
                            case 22:
                                // Uses mcuVersion, which stays the empty default until
                                // fetchMcuVersion succeeds.
                                setting.update(device, mcuVersion);
                                view.setVersionUpdateAvailable(setting.isVersionUpdate());
                                break;
                            default:
                                break;
                        }

                    }
                });
            }
        };
        if(device != null){
            device.addOnPropertyChangedCallback(callback);
        }

        // The location row starts with the device's location text from getLocationText.
        view.showLocation(getLocationText());
    }

    @Override
    public void refresh(RxBaseActivity activity) {
        // Needs the device set by loadDevice; without it nothing is shown and polling does not
        // start.
        if(device == null){
            return;
        }

        runningState.update(device);
        view.setLinked(device.isLink());
        view.setShared(device.isShared());
        String name = device.getDeviceName();
        // With no device name, the string resource X50 is shown through setDeviceName instead.
        if(StringUtils.isEmpty(name)){
            view.setDeviceName(activity.getString(R.string.X50));
        } else {
            view.setDeviceName(name);
        }
        view.showState(runningState, false, false);
        // fetchMcuVersion reads device without a check of its own, so the guard above is what
        // makes this call valid.
        fetchMcuVersion(activity);

        // The MCU query is sent once. polling is set before the first tick is posted, so that tick
        // queues the next one.
        queryMcuMessages();
        polling = true;
        handler.sendEmptyMessage(20481);
    }

    @Override
    public void stopPolling(RxBaseActivity activity) {
        // Clearing the flag ends the loop: the next 20481 tick drops any queued ticks and posts no
        // new one.
        polling = false;
        handler.removeMessages(20481);
    }

    /**
     * Reads device.getMacAddress with no guard, so the device must already be loaded. The long MAC
     * is converted to bytes and then hex text, and the signature is computed over token and
     * macAddress before it is added.
     */
    public void fetchMcuVersion(final RxBaseActivity activity){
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
                        if(isDeviceMissing()){
                            return;
                        }
                        // Only a successful reply replaces mcuVersion and refreshes the update
                        // notice; network errors go to ErrorHandler and keep the previous value.
                        if(result != null && result.isSuccess()){
                            mcuVersion = result;
                            setting.update(device, mcuVersion);
                            view.setVersionUpdateAvailable(setting.isVersionUpdate());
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

    @Override
    //通过order值来区分是哪一个的模式切换，1：切换为定位城市，2：切换为实时城市
    public void loadLocation(RxBaseActivity activity, int locationType){
        if(device == null){
            return;
        }
        String location;
        switch (locationType) {
            case 1://切换到定位城市
                location = getLocationText();
                view.showLocation(location);
                fetchOutsidePm25(activity, device.getCity(), device.getLng(), device.getLat());
                break;
            case 2://切换到实时城市
                // City and district are joined with no separator, matching getLocationText.
                location = SpStore.get().getPresentCity() + SpStore.get().getPresentDistrict();
                view.showLocation(location);
                // An empty present city makes fetchOutsidePm25 skip the request, so only the name
                // changes.
                fetchOutsidePm25(activity, SpStore.get().getPresentCity(), SpStore.get().getPresentLongitude(), SpStore.get().getPresentLatitude());
                break;
        }
    }

    @Override
    public void setPower(boolean on) {
        if(isDeviceMissing()){
            return;
        }
        // true sends 0x00 and false sends 0x11 under code 0x5E. Message 1 then re-renders after 3
        // s with both controls flagged, whether or not the device has answered.
        byte[] cmd = DeviceCommandBuilder.controlDeviceCommand(device, (byte)0x5E, on ? (byte)0x00 : (byte)0x11);
        SenderController.sendData(device, cmd);
        // Dropping a pending message 1 first means a quick series of commands gives one re-render,
        // 3 s after the last one.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void setMode(int position){
        if(isDeviceMissing()){
            return;
        }
        byte idx;
        // position indexes modeCodes directly, so an out-of-range position throws before
        // anything is sent.
        idx = CommandCodes.modeCodes[position];
        byte[] cmd = DeviceCommandBuilder.controlDeviceCommand(device, (byte)0x51, idx);
        SenderController.sendData(device, cmd);

        modePending = true;
        // This also drops a queued "speed" message. For example, setSpeed then setMode within 3 s
        // leaves only the "mode" fallback, while speedPending stays set for the next property
        // update.
        handler.removeMessages(1);
        Message msg = Message.obtain(handler, 1, "mode");
        handler.sendMessageDelayed(msg, 3 * 1000);
    }

    @Override
    public void setSpeed(int position) {
        if(isDeviceMissing()){
            return;
        }
        byte idx;
        // position indexes speedCodes directly, so an out-of-range position throws before
        // anything is sent.
        idx = CommandCodes.speedCodes[position];
        byte[] cmd = DeviceCommandBuilder.controlDeviceCommand(device, (byte)0x52, idx);
        SenderController.sendData(device, cmd);

        // speedPending lets the first device report flag the speed control, and the delayed
        // "speed" message flags it again after 3 s in any case.
        speedPending = true;
        handler.removeMessages(1);
        Message msg = Message.obtain(handler, 1, "speed");
        handler.sendMessageDelayed(msg, 3 * 1000);
    }

    @Override
    public void setLight(boolean on) {
        if(isDeviceMissing()){
            return;
        }
        // true sends 0x00 and false sends 0x11 under code 0x56, followed by the same 3-second
        // fallback render as setPower.
        byte[] cmd = DeviceCommandBuilder.controlDeviceCommand(device, (byte)0x56, on ? (byte)0x00 : (byte)0x11);
        SenderController.sendData(device, cmd);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    //获取户外PM2.5结果
    public void fetchOutsidePm25(final RxBaseActivity activity, String cityName, double lon, double lat){
        // Strips one trailing 市 as saveLocation does elsewhere, but sends the given lon and lat
        // and reports through showOutdoorPm25; a null or empty name sends nothing.
        if(cityName != null && cityName.length() > 0){
            if('市' == cityName.charAt(cityName.length() - 1)){
                cityName = cityName.substring(0, cityName.length() - 1);
            }
            Map params = new HashMap<>();
            params.put("token", SpStore.get().getToken());
            params.put("city", cityName);
            // Each double is sent as Java's decimal text, so 121.5 becomes "121.5".
            params.put("lon",  lon + "");
            params.put("lat", lat + "");
            String sign = RsaSigner.signParams(params);
            params.put("sign", sign);
            RetrofitClient.createService(activity, Pm25Api.class)
                    .getPresentOutsidePm25(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.<GetPresentOutsidePm25Result>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new DisposableObserver<GetPresentOutsidePm25Result>() {
                        @Override
                        public void onNext(GetPresentOutsidePm25Result result) {
                            GetPresentOutsidePm25Result.Data data = result.getData();
                            // A reply without data leaves the displayed result unchanged.
                            if(data != null){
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
    }

    //检查滤网状态
    @Override
    public void loadFilterStatus(final RxBaseActivity activity){
        // The work starts 500 ms later on the calling thread's looper. The category list is
        // fetched first so that getCategoryByBrand can resolve names for the filters fetched
        // inside its onNext.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                // The signature is computed while the map is still empty, so the category request
                // carries only the sign entry and no token.
                params.put("sign", RsaSigner.signParamsEncoded(params));
                RetrofitClient.createService(activity, FilterApi.class)
                        .listFilterCategory(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(activity.<GetFilterCategoryListResult>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DisposableObserver<GetFilterCategoryListResult>() {
                            @Override
                            public void onNext(GetFilterCategoryListResult result) {
                                // The manager is updated before the device check, so categories
                                // are stored even when no device is loaded.
                                FilterCategoryManager.getInstance().update(result.getList());
                                if (device == null) {
                                    return ;
                                }
                                // This map shadows the outer one and is signed over token and
                                // macAddress before sign is added.
                                Map<String, Object> params = new HashMap<>();
                                params.put("token", SpStore.get().getToken());
                                params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
                                params.put("sign", RsaSigner.signParamsEncoded(params));
                                RetrofitClient.createService(activity, FilterApi.class)
                                        .getFilters(params)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(activity.<GetFiltersResult>bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new DisposableObserver<GetFiltersResult>() {
                                            @Override
                                            public void onNext(GetFiltersResult result) {
                                                List<Filter> filters = result.getList();
                                                if (filters != null) {
                                                    //只检查第一个滤网
                                                    Iterator<Filter> iterator = filters.iterator();
                                                    if (iterator.hasNext()) {
                                                        Filter item = iterator.next();
                                                        // A first filter at 5 percent or less is reported,
                                                        // but only if its brand has a category. The flag is
                                                        // true only at exactly 0, so 3 gives false, 0 gives
                                                        // true and 6 shows nothing.
                                                        if (item.getPercent() <= 5) {
                                                            FilterCategory fc = FilterCategoryManager.getInstance().getCategoryByBrand(item.getBrand());
                                                            if (fc != null) {
                                                                view.showFilterExpiry(fc.getName(), item.getPercent() == 0);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Errors from either filter request are dropped with
                                            // no view update and no ErrorHandler call.
                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            }
                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }, 500);
    }

    /**
     * Removes the property callback registered by loadDevice, so the device stops feeding the view.
     */
    @Override
    public void detach() {
        if(device != null && callback != null){
            device.removeOnPropertyChangedCallback(callback);
            callback = null;
        }
    }
}
