/*
 * Drives one air-cleaner control screen: it loads a device by MAC, listens to its data-binding
 * property changes, sends control commands through the Wi-Fi sender, and fetches MCU version,
 * outdoor PM2.5 and filter status over signed HTTP requests. loadDevice must run first, because it
 * loads the device and registers the property callback that every later redraw depends on, and
 * detach removes that callback. Commands set pending flags and post a delayed handler message, and
 * the pending flags decide which parts of the state view the next redraw marks. refresh starts a
 * 5-second device-info poll on the main handler, and stopPolling ends it.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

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
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFilterCategoryListResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetPresentOutsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.pm25.Pm25Api;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.AirCleanerStatusContract;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.data.G30Setting;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;

import com.google.gson.Gson;
import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class G30MainPresenter extends AirCleanerStatusContract.Presenter {

    /**
     * Starts as an empty result and is replaced only by a successful MCU-version reply; the
     * version-update notice is always recomputed from the latest stored value.
     */
    private GetMcuVersionResult mcuVersion = new GetMcuVersionResult();

    private AirCleanerStatusContract.View2 view;

    /**
     * True from refresh until stopPolling; the poll loop reschedules itself only while this is set.
     */
    private boolean polling = false;
    private Device device;
    private Observable.OnPropertyChangedCallback propertyCallback;
    private AirCleanerRunningState runningState;
    /**
     * One-shot 1.5 s check armed by schedulePtcCheck; it is cancelled when a new check starts or
     * when the device reports a nonzero ptc value.
     */
    private Disposable ptcTimer;
    
    /**
     * The pending flags mark a ptc or mode command as sent but not yet reflected; the next
     * property-driven redraw consumes them to choose showState's two booleans.
     */
    private boolean ptcPending;
    private boolean modePending;
    /**
     * Created lazily in loadDevice and kept across calls, so loadDevice must have run before the
     * MCU-version reply or property ids 19 and 22 use it.
     */
    private G30Setting setting;
    
    public G30MainPresenter(AirCleanerStatusContract.View2 view) {
        this.view = view;
        this.runningState = new AirCleanerRunningState();
        ptcPending = false;
        modePending = false;
    }
    
    /**
     * A check is armed only when the device currently reports ptc 0 and the target is nonzero;
     * after 1.5 s it toasts if ptc is still 0. A target of 0 only cancels an earlier check.
     * Example: setPtc(1) while ptc is 0 toasts after 1500 ms unless a property update with nonzero
     * ptc cancels it first.
     */
    private void schedulePtcCheck(int targetState) {
        cancelPtcTimer();
        if (device != null && device.getPtc() == 0 && targetState != 0) {
            ptcTimer = io.reactivex.Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> {
                        if (device != null && device.getPtc() == 0) {
                            ToastUtils.showToast(R.string.ptc_disabled);
                        }
                    });
        }
    }
    
    private void queryDeviceInfo() {
        Log.i("obtainDeviceInfo", "查询设备信息");
        if (device != null) {
            // Sends command code 0x11 with parameter 0x11; this runs on every poll tick, and the
            // device's reply arrives later through the property callback.
            byte[] data = DeviceCommandBuilder.controlDeviceCommand(device, (byte) 0x11, (byte) 0x11);
            SenderController.sendData(device, data);
        }
    }

    private void queryMcuMessages() {
        // Reads the field once into a local so the null check and the command builder see the same
        // device.
        Device d = device;
        if (d == null) {
            return;
        }
        byte[] data = CleanerWifiCommandBuilder.buildQueryDeviceMCUMessagesCommand(d);
        SenderController.sendData(device, data);
    }

    private void cancelPtcTimer() {
        // Disposing only a live timer keeps repeated cancels harmless, including before any timer
        // was created.
        if (ptcTimer != null && !ptcTimer.isDisposed()) {
            ptcTimer.dispose();
        }
    }

    public String getCityDistrict() {
        // Joins city and district with no separator and skips empty parts; with no device it
        // returns "". Example: city "A" and empty district give "A".
        StringBuilder sb = new StringBuilder();
        if (device == null) {
            return "";
        }
        String city = device.getCity();
        if (!StringUtils.isEmpty(city)) {
            sb.append(city);
        }
        String district = device.getDistrict();
        if (!StringUtils.isEmpty(district)) {
            sb.append(district);
        }
        return sb.toString();
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void loadDevice(long mac) {
        detach();
        // The lookup may return null; then isDeviceMissing reports the missing device and no
        // callback is registered.
        device = DeviceCollection.getInstance().getDevice(mac);
        if (setting == null) {
            setting = new G30Setting();
        }
        if (isDeviceMissing()) {
            return;
        }
        // The callback may fire off the main thread, so the work is posted to the main looper and
        // the device is checked again there before the view is touched.
        propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDeviceMissing()) {
                            return;
                        }
                        // data-binding ids of the device's bindable properties
                        switch (propertyId) {
                            case 10:
                                // The running state is rebuilt from the device before the view is
                                // drawn, so showState always gets current values.
                                runningState.updateG30(device);
                                // Pending flags choose the view flags: a pending ptc alone gives
                                // (true, false), a pending mode alone gives (false, true), and
                                // both or neither give (true, true). Consumed flags are cleared,
                                // so the following update marks both again.
                                if (ptcPending && modePending) {
                                    view.showState(runningState, true, true);
                                    modePending = false;
                                    ptcPending = false;
                                } else if (ptcPending) {
                                    ptcPending = false;
                                    view.showState(runningState, true, false);
                                } else if (modePending) {
                                    modePending = false;
                                    view.showState(runningState, false, true);
                                } else {
                                    view.showState(runningState, true, true);
                                }
                                // A nonzero ptc value means the armed check could no longer toast,
                                // so it is cancelled here.
                                if (device.getPtc() != 0) {
                                    cancelPtcTimer();
                                }
                                break;
                            case 12:
                            case 15:
                            case 17:
                            case 23:
                            case 26:
                            case 27:
                            case 28:
                            case 33:
                            case 41:
                            case 46:
                            case 59:
                            case 60:
                            case 63:
                                // These ids get exactly the same redraw and ptc-timer handling as
                                // id 10.
                                runningState.updateG30(device);
                                if (ptcPending && modePending) {
                                    view.showState(runningState, true, true);
                                    modePending = false;
                                    ptcPending = false;
                                } else if (ptcPending) {
                                    ptcPending = false;
                                    view.showState(runningState, true, false);
                                } else if (modePending) {
                                    modePending = false;
                                    view.showState(runningState, false, true);
                                } else {
                                    view.showState(runningState, true, true);
                                }
                                if (device.getPtc() != 0) {
                                    cancelPtcTimer();
                                }
                                break;
                            case 19:
                                // Ids 19 and 22 recompute the setting from the device and the last
                                // stored MCU version, then refresh the update notice and offline
                                // views.
                                setting.update(device, mcuVersion);
                                view.setVersionUpdateAvailable(setting.isVersionUpdate());
                                view.showOffline();
                                break;
                            case 30:
                                // Id 30 only refreshes the share view from the device's shared
                                // flag.
                                view.setShared(device.isShared());
                                break;
                            case 22:
                                setting.update(device, mcuVersion);
                                view.setVersionUpdateAvailable(setting.isVersionUpdate());
                                view.showOffline();
                                break;
                        }
                    }
                });
            }
        };
        if (device != null) {
            device.addOnPropertyChangedCallback(propertyCallback);
        }
        view.showLocation(getCityDistrict());
    }

    @Override
    public void refresh(RxBaseActivity activity) {
        // Does nothing until loadDevice has loaded a device.
        if (device == null) {
            return;
        }
        runningState.update(device);
        view.setShared(device.isShared());
        String deviceName = device.getDeviceName();
        if (StringUtils.isEmpty(deviceName)) {
            // An empty device name falls back to the G30 string resource.
            view.setDeviceName(activity.getString(R.string.G30));
        } else {
            view.setDeviceName(deviceName);
        }
        // The initial redraw passes (false, false), unlike every update path, which always marks
        // at least one part.
        view.showState(runningState, false, false);
        // Then requests the MCU version, queries MCU messages and starts polling by posting a tick
        // immediately.
        fetchMcuVersion(activity);
        queryMcuMessages();
        polling = true;
        handler.sendEmptyMessage(POLL_NOW);
    }

    private final int MSG_REDRAW_STATE = 1;
    private final int POLL_NOW = 20481;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * this presenter.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Delayed fallback redraw 3 s after a command. A "speed" tag gives (true, false)
                // and "mode" gives (false, true); any other string, such as "ptc", redraws
                // nothing; a message without an object redraws both. Pending flags are left
                // unchanged here.
                case MSG_REDRAW_STATE:
                    if (isDeviceMissing()) {
                        return;
                    }
                    runningState.update(device);
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof String) {
                        String s = (String) obj;
                        if ("speed".equals(s)) {
                            view.showState(runningState, true, false);
                        } else if ("mode".equals(s)) {
                            view.showState(runningState, false, true);
                        }
                    } else {
                        view.showState(runningState, true, true);
                    }
                    break;
                case POLL_NOW:
                    // Dropping queued ticks before rescheduling keeps at most one pending tick, so
                    // calling refresh twice does not double the poll rate.
                    handler.removeMessages(POLL_NOW);
                    if (polling) {
                        // The next tick is queued before the query is sent, so the 5000 ms spacing
                        // holds whatever the send does.
                        handler.sendEmptyMessageDelayed(POLL_NOW, 5000);
                        queryDeviceInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //获取单片机版本信息
    public void fetchMcuVersion(RxBaseActivity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SpStore.get().getToken());
        String mac = NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress()));
        map.put("macAddress", mac);
        String sign = RsaSigner.signParamsEncoded(map);
        map.put("sign", sign);
        DeviceApi api = RetrofitClient.createService(activity, DeviceApi.class);
        api.getMcuVersion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetMcuVersionResult>() {
                    @Override
                    public void onNext(GetMcuVersionResult v) {
                        // The device may have gone missing while the request was in flight; the
                        // reply is then dropped.
                        if (isDeviceMissing()) {
                            return;
                        }
                        if (v == null) {
                            return;
                        }
                        if (v.isSuccess()) {
                            mcuVersion = v;
                            setting.update(device, mcuVersion);
                            view.setVersionUpdateAvailable(setting.isVersionUpdate());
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

    @Override
    public void detach() {
        // Unregisters the property callback, after which device changes no longer redraw the view;
        // clearing the field makes a second call do nothing.
        if (device != null && propertyCallback != null) {
            device.removeOnPropertyChangedCallback(propertyCallback);
            propertyCallback = null;
        }
    }

    @Override
    public void stopPolling(RxBaseActivity activity) {
        // Clearing the flag stops the loop, and a tick still queued is dropped.
        polling = false;
        handler.removeMessages(POLL_NOW);
    }

    @Override
    public void loadLocation(RxBaseActivity activity, int locationType) {
        if (device == null) {
            return;
        }
        // Position 1 shows the device's own location and queries PM2.5 for it; position 2 uses the
        // present location stored in SpStore; any other value does nothing.
        switch (locationType) {
            case 1:
                String deviceCityDistrict = getCityDistrict();
                view.showLocation(deviceCityDistrict);
                fetchOutsidePm25(activity, device.getCity(), device.getLng(), device.getLat());
                break;
            case 2:
                String city = SpStore.get().getPresentCity();
                String district = SpStore.get().getPresentDistrict();
                String outdoorCityDistrict = city + district;
                view.showLocation(outdoorCityDistrict);
                fetchOutsidePm25(activity, SpStore.get().getPresentCity(), SpStore.get().getPresentLongitude(), SpStore.get().getPresentLatitude());
                break;
            default:
                break;
        }
    }

    public void setPtc(int state) {
        if (isDeviceMissing()) {
            return;
        }
        // The check is armed before the command is sent, so it compares against the ptc value the
        // device reports before the change.
        schedulePtcCheck(state);
        byte[] data = DeviceCommandBuilder.controlDeviceCommand(device, (byte) 0x53, (byte) state);
        SenderController.sendData(device, data);
        // Marks ptc as pending for the next property redraw, then posts a "ptc" fallback message
        // that redraws nothing on its own.
        ptcPending = true;
        Message m = Message.obtain(handler, MSG_REDRAW_STATE, "ptc");
        handler.sendMessageDelayed(m, 3000);
    }

    @Override
    public void setPower(boolean on) {
        if (isDeviceMissing()) {
            return;
        }
        // The parameter is 0x00 when on is true and 0x11 otherwise; the untagged fallback
        // message redraws both parts after 3 s.
        byte on_off = on ? (byte) 0x00 : (byte) 0x11;
        byte[] data = DeviceCommandBuilder.controlDeviceCommand(device, (byte) 0x5E, on_off);
        SenderController.sendData(device, data);
        handler.sendEmptyMessageDelayed(MSG_REDRAW_STATE, 3000);
    }

    private boolean isDeviceMissing() {
        if (device == null) {
            // Every guarded command and callback therefore also tells the view the device is
            // missing.
            view.showDeviceMissing();
            return true;
        }
        return false;
    }

    @Override
    public void setMode(int mode) {
        if (isDeviceMissing()) {
            return;
        }
        // Sends code 0x51 with the mode as a single byte, so only the low 8 bits of mode are sent.
        byte[] data = DeviceCommandBuilder.controlDeviceCommand(device, (byte) 0x51, (byte) mode);
        SenderController.sendData(device, data);
        // The mode flag and the "mode" fallback message make both the property redraw and the 3 s
        // redraw mark only the mode part.
        modePending = true;
        Message m = Message.obtain(handler, MSG_REDRAW_STATE, "mode");
        handler.sendMessageDelayed(m, 3000);
    }

    @Override
    public void setSpeed(int speed) {
        if (isDeviceMissing()) {
            return;
        }
        // Speed goes through a different builder as an int and sets no pending flag and no
        // fallback message, so it appears only through the property callback.
        byte[] data = DeviceCommandBuilder.controlNewFanDeviceCommand(device, (byte) 0x58, speed);
        SenderController.sendData(device, data);
    }

    @Override
    public void setLight(boolean on) {
        if (isDeviceMissing()) {
            return;
        }
        // Same 0x00/0x11 encoding as setPower under code 0x56, with the same untagged 3 s fallback
        // redraw.
        byte params = on ? (byte) 0x00 : (byte) 0x11;
        byte[] data = DeviceCommandBuilder.controlDeviceCommand(device, (byte) 0x56, params);
        SenderController.sendData(device, data);
        handler.sendEmptyMessageDelayed(MSG_REDRAW_STATE, 3000);
    }

    //查询室外pm2.5
    public void fetchOutsidePm25(RxBaseActivity activity, String city, double lon, double lat) {
        // A null or empty city returns before any request is made.
        if (city == null || city.length() <= 0) {
            return;
        }
        //最后一个汉字 可能是 市
        if ('\u5E02' == city.charAt(city.length() - 1)) {
            // Example: a five-character name ending in that character is sent as its first four
            // characters.
            city = city.substring(0, city.length() - 1);
        }
        Map map = new HashMap<>();
        map.put("token", SpStore.get().getToken());
        map.put("city", city);
        // Coordinates are sent as decimal strings built by concatenation, e.g. 120.5 becomes
        // "120.5".
        map.put("lon", lon + "");
        map.put("lat", lat + "");
        // This request is signed with signParams, unlike the other requests here, which use
        // signParamsEncoded.
        String sign = RsaSigner.signParams(map);
        map.put("sign", sign);
        Pm25Api api = RetrofitClient.createService(activity, Pm25Api.class);
        api.getPresentOutsidePm25(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetPresentOutsidePm25Result>() {
                    @Override
                    public void onNext(GetPresentOutsidePm25Result result) {
                        GetPresentOutsidePm25Result.Data data = result.getData();
                        // A reply without data leaves the current PM2.5 display unchanged.
                        if (data != null) {
                            view.showOutdoorPm25(data.getPm25());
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

    @Override
    public void loadFilterStatus(RxBaseActivity activity) {
        if (activity == null) {
            return;
        }
        // After a 500 ms delay, loads the filter categories, then this device's filters, and
        // reports the categories whose filters are low or used up. The second request starts only
        // after the first reply arrives, and errors in either request are ignored without any view
        // update.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                // The category request carries only its signature, computed over an empty map.
                String sign = RsaSigner.signParamsEncoded(map);
                map.put("sign", sign);
                FilterApi api = RetrofitClient.createService(activity, FilterApi.class);
                api.listFilterCategory(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DisposableObserver<GetFilterCategoryListResult>() {

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(GetFilterCategoryListResult result) {
                                FilterCategoryManager manager = FilterCategoryManager.getInstance();
                                // The category cache is updated before the device check, so
                                // categories are stored even when no device is loaded.
                                manager.update(result.getList());
                                if (device == null) {
                                    return;
                                }
                                Map<String, Object> map = new HashMap<>();
                                map.put("token", SpStore.get().getToken());
                                // Uses the same token, hex MAC and signature layout as the other
                                // device requests.
                                String mac = NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress()));
                                map.put("macAddress", mac);
                                String sign2 = RsaSigner.signParamsEncoded(map);
                                map.put("sign", sign2);
                                FilterApi api2 = RetrofitClient.createService(activity, FilterApi.class);
                                api2.getFilters(map)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new DisposableObserver<GetFiltersResult>() {
                                            @Override
                                            public void onNext(GetFiltersResult result) {
                                                List<Filter> list = result.getList();
                                                if (list != null) {
                                                    StringBuilder nearExpireNames = new StringBuilder();
                                                    StringBuilder expiredNames = new StringBuilder();
                                                    // Null filters and filters whose brand matches no
                                                    // cached category are skipped. A percent of 0 or
                                                    // less goes to the second list; a percent from just
                                                    // above 0 to 5 goes to the first. Example: names X,
                                                    // Y, Z at 0, 3 and 40 give first "Y" and second "X",
                                                    // and Z is left out.
                                                    for (Filter filter : list) {
                                                        if (filter == null) {
                                                            continue;
                                                        }
                                                        String brand = filter.getBrand();
                                                        FilterCategory fc = FilterCategoryManager.getInstance().getCategoryByBrand(brand);
                                                        if (fc != null) {
                                                            Logger.log("G30MainPresenter", "onNext: " + filter.getPercent() + "->" + new Gson().toJson(fc));
                                                            if (filter.getPercent() <= 0) {
                                                                // Names are comma-separated, with the comma written
                                                                // only before the second and later entries.
                                                                if (expiredNames.length() > 0) {
                                                                    expiredNames.append(",");
                                                                }
                                                                expiredNames.append(fc.getName());
                                                                continue;
                                                            }
                                                            if (filter.getPercent() <= 5) {
                                                                if (nearExpireNames.length() > 0) {
                                                                    nearExpireNames.append(",");
                                                                }
                                                                nearExpireNames.append(fc.getName());
                                                            }
                                                        }
                                                    }
                                                    // The view is called only when at least one list is
                                                    // non-empty, so healthy filters produce no message.
                                                    if (nearExpireNames.length() > 0 || expiredNames.length() > 0) {
                                                        view.showFilterExpiry(nearExpireNames, expiredNames);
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
                        });
            }
        }, 500);
    }
}
