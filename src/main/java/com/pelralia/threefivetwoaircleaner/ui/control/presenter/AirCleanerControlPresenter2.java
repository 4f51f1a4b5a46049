/*
 * Drives the air cleaner control screen. It holds one Device looked up in DeviceCollection, turns
 * that device's property changes and a 5-second read loop into view updates, and sends speed,
 * mode, onOff and lightControl commands through SenderController. loadDevice must be first, because
 * it loads the device, creates the setting object and registers the property callback that the
 * other methods rely on. refresh then draws the current state, loads the MCU version over HTTP and
 * starts polling; stopPolling ends it and detach removes the callback. Each control command
 * schedules a delayed redraw and sets pending flags, so only the changed speed or mode part is
 * redrawn.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.os.Bundle;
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
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFilterCategoryListResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetPresentOutsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.network.http.pm25.Pm25Api;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.AirCleanerContract;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerSetting;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class AirCleanerControlPresenter2 extends AirCleanerContract.Presenter {
    private AirCleanerContract.View2 view;

    private Device device;
    private AirCleanerSetting setting;
    private AirCleanerRunningState runningState;

    /**
     * Set by setSpeed and setMode and read only by the property callback. The next running-state
     * change uses them to redraw just speed, just mode or both, and clears them. The delayed
     * message 1 leaves them untouched.
     */
    private boolean speedPending;
    private boolean modePending;

    /**
     * Starts as an empty result so that setting.update always gets a non-null value before the
     * HTTP answer arrives. It is replaced only by a result whose isSuccess is true.
     */
    private GetMcuVersionResult mcuVersion = new GetMcuVersionResult();

    private Observable.OnPropertyChangedCallback propertyCallback;

    public AirCleanerControlPresenter2(AirCleanerContract.View2 view) {
        this.view = view;
        runningState = new AirCleanerRunningState();
        speedPending = false;
        modePending = false;
    }

    /**
     * Gates the read loop: the poll message sends a read and reschedules itself only while this is
     * true.
     */
    private boolean polling = false;
    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * builds the presenter, so that thread must have a Looper. Message 1 is the delayed redraw
     * after a command; 0x5001 is the poll tick.
     */
    Handler pollHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent 3000 ms after a control command. An obj of "speed" or "mode" limits the
                // redraw to that part. A null obj, as sent by setPower and setLight, redraws
                // both parts.
                case 1:
                    runningState.update(device);
                    if (msg.obj != null && msg.obj instanceof String) {
                        String fun = (String) msg.obj;
                        if ("speed".equals(fun)) {
                            view.showState(runningState, true, false);
                        } else if ("mode".equals(fun)) {
                            view.showState(runningState, false, true);
                        }
                    } else {
                        view.showState(runningState, true, true);
                    }
                    break;
                case 0x5001:
                    // Removes any tick already queued before scheduling the next one, so only one
                    // tick is ever pending. Without this, calling refresh while the loop runs
                    // would double the read rate.
                    pollHandler.removeMessages(0x5001);
                    if (polling) {
                        // The next tick is queued before the read is sent. The loop keeps running
                        // even when requestDeviceState returns early because there is no device.
                        pollHandler.sendEmptyMessageDelayed(0x5001, 5000L);

                        requestDeviceState();
                    }
                    break;
            }
        }
    };

    /**
     * Sends a read-state command. It does nothing when loadDevice found no device.
     */
    private void requestDeviceState() {
        Device device = getDevice();
        if (device == null) {
            return;
        }
        SenderController.sendData(device, DeviceCommandBuilder.buildReadDeviceStateCommand(device));
    }

    private void queryMcuMessages() {
        Device device = getDevice();
        if (device != null) {
            SenderController.sendData(device, CleanerWifiCommandBuilder.buildQueryDeviceMCUMessagesCommand(device));
        }
    }

    /**
     * Joins city and district with no separator, skipping empty parts: "A" and "B" give "AB", and
     * an empty city gives just "B". Returns null without a device and "" when both parts are
     * empty.
     */
    public String getLocationText() {
        StringBuilder sb = new StringBuilder();
        Device device = getDevice();
        if (device == null) {
            return null;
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

    /**
     * 获取mcu版本号
     */
    public void loadMcuVersion(final RxBaseActivity context) {
        // Reads device directly, so loadDevice must have found a device first; refresh only calls
        // this after checking that one exists.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", SpStore.get().getToken());
        // Turns the stored MAC string into bytes and back into hex, so the server gets the form
        // that macBytesToHex produces.
        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));

        // The signature is computed over the map before the sign entry is added, so it covers
        // token and macAddress only.
        params.put("sign", RsaSigner.signParamsEncoded(params));

        DeviceApi service = RetrofitClient.createService(context, DeviceApi.class);
        // The request runs off the main thread and delivers results on the main thread. Binding
        // until DESTROY drops results that arrive after the activity is destroyed.
        service.getMcuVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetMcuVersionResult>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(context, e);
                    }

                    @Override
                    public void onNext(GetMcuVersionResult getMcuVersionResult) {
                        // The device can be missing by the time the answer arrives; in that case
                        // the view is told the device is missing and the result is discarded.
                        if (handleMissingDevice()) {
                            return;
                        }
                        if (getMcuVersionResult != null && getMcuVersionResult.isSuccess()) {
                            mcuVersion = getMcuVersionResult;
                            // setting is created in loadDevice, which is another reason loadDevice
                            // must come before refresh.
                            setting.update(device, mcuVersion);
                            view.setVersionUpdateAvailable(setting.isVersionUpdate());
                        }
                    }
                });
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void loadDevice(long id) {
        // A missing id leaves device null. Later calls then either return early or report the
        // missing device through handleMissingDevice.
        detach();
        device = DeviceCollection.getInstance().getDevice(id);
        // Created only once and kept across calls, so it survives when loadDevice runs again.
        if (setting == null) {
            setting = new AirCleanerSetting();
        }
        if (handleMissingDevice()) {
            return;
        }

        Log.i("设备信息", "devece = " + device.toString());

        // Kept in a field so that detach can unregister exactly this callback.
        propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, final int propertyId) {
                // The property change can happen on any thread, so the work is posted to the main
                // looper before it touches the view.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (handleMissingDevice()) {
                            return;
                        }
                        // propertyId values are generated data-binding ids of Device properties
                        switch (propertyId) {
                            // Any of these property ids rebuilds runningState from the device, and
                            // the pending flags then choose which part to redraw.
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
                                runningState.update(device);
                                // Example: setSpeed followed by setMode before any change arrives
                                // leaves both flags true, so this change redraws both parts and
                                // clears both flags. With no command pending, both parts are
                                // redrawn.
                                if (speedPending && modePending) {
                                    view.showState(runningState, true, true);
                                    speedPending = false;
                                    modePending = false;
                                } else if (speedPending) {
                                    speedPending = false;
                                    view.showState(runningState, true, false);
                                } else if (modePending) {
                                    modePending = false;
                                    view.showState(runningState, false, true);
                                } else {
                                    view.showState(runningState, true, true);
                                }
                                break;
                            // Ids 19 and 22 are handled the same way: recompute the setting from
                            // the device and the last MCU version, then update the update notice.
                            case 19:
                                setting.update(device, mcuVersion);
                                view.setVersionUpdateAvailable(setting.isVersionUpdate());
                                break;
                            // Both ids redraw the linkage icon from device.isLink().
                            case 34:
                            case 36:
                                view.setLinked(device.isLink());
                                break;
                            case 30:
                                view.setShared(device.isShared());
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

        // Registered only after the device is known to exist; detach removes it again.
        device.addOnPropertyChangedCallback(propertyCallback);
        view.showLocation(getLocationText());
    }

    @Override
    public void refresh(final RxBaseActivity activity) {
        // Returns with no effect when loadDevice found no device, so nothing is drawn and polling
        // does not start.
        Device device = getDevice();
        if (device == null) {
            return;
        }

        runningState.update(device);
        view.setLinked(getDevice().isLink());
        view.setShared(getDevice().isShared());

        // An empty device name falls back to the string resource X83.
        String deviceName = getDevice().getDeviceName();
        if (StringUtils.isEmpty(deviceName)) {
            view.setDeviceName(activity.getString(R.string.X83));
        } else {
            view.setDeviceName(deviceName);
        }

        // The first draw passes false for both the speed and the mode flags.
        view.showState(runningState, false, false);

        loadMcuVersion(activity);

        queryMcuMessages();

        // Setting the flag before sending the tick makes the first tick send a read at once and
        // queue the next one 5 s later.
        polling = true;
        pollHandler.sendEmptyMessage(0x5001);
    }

    @Override
    public void stopPolling(RxBaseActivity activity) {
        // With the flag cleared the loop ends, and a poll tick still queued is dropped.
        polling = false;
        pollHandler.removeMessages(0x5001);
    }

    @Override
    public void loadLocation(RxBaseActivity activity, int locationType) {
        if (getDevice() == null) {
            return;
        }
        // Type 1 uses the device's own city and coordinates; type 2 uses the location stored in
        // SpStore. Any other value does nothing.
        switch (locationType) {
            case 1:
                String name = getLocationText();
                view.showLocation(name);
                loadPresentPm25(activity, getDevice().getCity(), getDevice().getLng(), getDevice().getLat());
                break;
            case 2:
                name = SpStore.get().getPresentCity() + SpStore.get().getPresentDistrict();
                view.showLocation(name);
                loadPresentPm25(activity, SpStore.get().getPresentCity(), SpStore.get().getPresentLongitude(), SpStore.get().getPresentLatitude());
                break;
        }
    }

    /**
     * Shared guard: when there is no device it tells the view the device is missing and tells
     * the caller to stop.
     */
    private boolean handleMissingDevice() {
        if (device == null) {
            view.showDeviceMissing();
            return true;
        }
        return false;
    }

    @Override
    public void setPower(boolean on) {
        if (getDevice() == null) {
            return;
        }
        Bundle params = new Bundle();
        // The value is inverted: on true sends onOff 0 and on false sends 1.
        params.putInt("onOff", on ? 0 : 1);
        Device device = getDevice();
        SenderController.sendData(device, DeviceCommandBuilder.controlACOnOff(device, params));
        // Dropping the earlier redraw means only the latest command's redraw fires. For example,
        // setSpeed and then setMode within 3 s leave only the "mode" message queued.
        pollHandler.removeMessages(1);
        pollHandler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void setMode(int mode) {
        if (getDevice() == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putInt("modeType", mode);
        Device device = getDevice();
        SenderController.sendData(device, DeviceCommandBuilder.controlACMode(device, params));
        // Set after the command is sent, so the next running-state change redraws only the mode
        // part unless speed is also pending.
        modePending = true;
        pollHandler.removeMessages(1);
        // Message.obtain stores "mode" as obj, which handleMessage uses to limit the redraw.
        Message msg = Message.obtain(pollHandler, 1, "mode");
        pollHandler.sendMessageDelayed(msg, 3000);
    }

    @Override
    public void setSpeed(int windSpeed) {
        if (getDevice() == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putInt("windSpeed", windSpeed);
        Device device = getDevice();
        SenderController.sendData(device, DeviceCommandBuilder.controlACWindGear(device, params));
        // Works like setMode, but marks speed as pending and tags the delayed redraw with "speed".
        speedPending = true;
        pollHandler.removeMessages(1);
        Message msg = Message.obtain(pollHandler, 1, "speed");
        pollHandler.sendMessageDelayed(msg, 3000);
    }

    @Override
    public void setLight(boolean on) {
        if (getDevice() == null) {
            return;
        }
        Bundle params = new Bundle();
        // on true sends lightControl 0 and false sends 1. The delayed redraw carries no tag, so
        // both parts are redrawn.
        params.putInt("lightControl", on ? 0 : 1);
        pollHandler.removeMessages(1);
        Device device = getDevice();
        SenderController.sendData(device, DeviceCommandBuilder.controlACLight(device, params));
        pollHandler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * 获取当前所在城市的PM2.5
     */
    public void loadPresentPm25(final RxBaseActivity context, String city, double longitude, double latitude) {
        // A null or empty city sends no request and leaves the view unchanged.
        if (city == null || city.length() <= 0) {
            return;
        }

        // Strips a single trailing '市', so "上海市" is sent as "上海"; a city without it is sent
        // unchanged.
        if ('市' == city.charAt(city.length() - 1)) {
            city = city.substring(0, city.length() - 1);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", SpStore.get().getToken());
        params.put("city", city);
        // The coordinates are sent as the default string form of the doubles.
        params.put("lon", "" + longitude);
        params.put("lat", "" + latitude);
        // As in loadMcuVersion, the signature covers every entry added before it.
        params.put("sign", RsaSigner.signParams(params));

        Pm25Api service = RetrofitClient.createService(context, Pm25Api.class);
        service.getPresentOutsidePm25(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetPresentOutsidePm25Result>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(context, e);
                    }

                    @Override
                    public void onNext(GetPresentOutsidePm25Result getPresentOutsidePm25Result) {
                        // A response with no data shows nothing; the reading goes to
                        // view.showOutdoorPm25.
                        GetPresentOutsidePm25Result.Data data = getPresentOutsidePm25Result.getData();
                        if (data != null) {
                            view.showOutdoorPm25(data.getPm25());
                        }
                    }
                });
    }

    @Override
    public void loadFilterStatus(final RxBaseActivity activity) {

        // Waits 500 ms on the calling thread's looper, then chains two requests: the filter
        // category list first, then this device's filters. Each filter is matched to its category
        // by brand.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                // The category list request carries only a signature over the otherwise empty map.
                params.put("sign", RsaSigner.signParamsEncoded(params));

                FilterApi service = RetrofitClient.createService(activity, FilterApi.class);
                service.listFilterCategory(params)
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
                                //更新滤芯种类列表
                                FilterCategoryManager.getInstance().update(result.getList());
                                // The category list is updated even when there is no device; only
                                // the per-device filter request is skipped.
                                if (getDevice() == null) {
                                    return;
                                }

                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("token", SpStore.get().getToken());
                                params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(getDevice().getMacAddress())));
                                params.put("sign", RsaSigner.signParamsEncoded(params));

                                FilterApi service = RetrofitClient.createService(activity, FilterApi.class);
                                service.getFilters(params)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new DisposableObserver<GetFiltersResult>() {
                                            @Override
                                            public void onComplete() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(GetFiltersResult getFiltersResult) {
                                                List<Filter> filters = getFiltersResult.getList();
                                                if (filters != null) {
                                                    StringBuilder nearExpireNames = new StringBuilder();
                                                    StringBuilder expiredNames = new StringBuilder();
                                                    int nearExpireCount = 0;
                                                    int expiredCount = 0;
                                                    for (Filter f : filters) {
                                                        // Filters whose brand has no known category are
                                                        // skipped and counted in neither list.
                                                        FilterCategory category = FilterCategoryManager.getInstance().getCategoryByBrand(f.getBrand());
                                                        if (category != null) {
                                                            int totalLife = category.getLifeTimeTotal();
                                                            // rate is (totalLife - filterLife) / totalLife. With
                                                            // totalLife 1000, filterLife 960 gives 0.04, which
                                                            // counts as near expiry; 1000 or more gives 0 or
                                                            // less, which counts as expired; 900 gives 0.1 and
                                                            // is ignored.
                                                            float rate = (totalLife - f.getFilterLife()) * 1.0f / totalLife;
                                                            if (rate <= 0.05f) {
                                                                if (rate <= 0f) {
                                                                    expiredCount++;
                                                                    // A full-width comma goes before every name after
                                                                    // the first, so names come out as "A，B".
                                                                    if (expiredCount > 1) {
                                                                        expiredNames.append("，");
                                                                    }
                                                                    expiredNames.append(category.getName());
                                                                } else {
                                                                    nearExpireCount++;
                                                                    if (nearExpireCount > 1) {
                                                                        nearExpireNames.append("，");
                                                                    }
                                                                    nearExpireNames.append(category.getName());
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The view is notified only when at least one filter
                                                    // falls into either list.
                                                    if (nearExpireCount > 0 || expiredCount > 0) {
                                                        view.showFilterExpiry(nearExpireNames, expiredNames);
                                                    }
                                                }
                                            }
                                        });
                            }
                        });
            }
        }, 500);

    }

    @Override
    public void detach() {
        // Unregisters only the callback stored by loadDevice and clears the field, so a second call
        // does nothing. Polling is not stopped here; that is done by stopPolling.
        if (device != null && propertyCallback != null) {
            device.removeOnPropertyChangedCallback(propertyCallback);
            propertyCallback = null;
        }
    }
}
