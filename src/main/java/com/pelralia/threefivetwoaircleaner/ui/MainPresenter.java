/*
 * Drives the main screen. It reads the location through AMap and loads air info for it once, sends
 * power commands and watches the device for a reply, and checks device filters one device after
 * another. A watched device is held in device and deviceCallback; loadDevice arms resetTask as a
 * timeout, and either resetTask or PropertyChangedTask clears them. Filter checks take devices
 * from pendingDevices and run FilterCheckTask, FilterCategoryObserver and FiltersObserver in turn,
 * and FiltersObserver calls checkNextFilter to continue. HTTP calls share one OkHttpClient and
 * report back on its threads.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.databinding.Observable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.presenter.PushShareHandler;
import com.pelralia.threefivetwoaircleaner.util.AirQualityUtil;
import com.pelralia.threefivetwoaircleaner.util.CityHomeUtils;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;
import com.pelralia.threefivetwoaircleaner.util.UrlConfig;
import com.pelralia.watermap352.ui.air.data.DeviceOperationData;
import com.pelralia.watermap352.ui.air.model.AirInfoModel;
import com.pelralia.watermap352.ui.air.model.DeviceOperationListModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class MainPresenter extends PushShareHandler implements MainContract.Presenter {

    MainContract.View2 view;
    OkHttpClient httpClient = new OkHttpClient();
    /**
     * Device awaiting a reply after loadDevice. resetTask clears it, and so does property 28 in
     * PropertyChangedTask.
     */
    Device device;
    Observable.OnPropertyChangedCallback deviceCallback;
    /**
     * Bound to the looper of the thread that constructs the presenter; resetTask is posted to it
     * and cancelled on it.
     */
    Handler handler = new Handler();
    /**
     * Timeout action: it hides loading, resets the device view and stops watching the device.
     * PropertyChangedTask cancels it when property 28 arrives first.
     */
    Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            view.hideLoading();
            view.resetDeviceView();
            if (device != null) {
                device.removeOnPropertyChangedCallback(deviceCallback);
            }
            deviceCallback = null;
            device = null;
        }
    };
    /**
     * Devices still to be filter-checked; the queue is non-empty while a checkAllFilters run is in
     * progress.
     */
    private LinkedList<Device> pendingDevices = new LinkedList<>();

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    /**
     * Set once a location fix starts an air-info request, so later fixes do not repeat it. Each
     * failed request clears it, so the next fix retries.
     */
    private boolean airRequested;

    public MainPresenter(MainContract.View2 view) {
        this.view = view;
    }

    /**
     * Waits one second on the current thread's looper, then sends a detector-mode command with
     * byte 6 to the device.
     */
    void sendDetectorMode(final Device device) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final byte[] command = DeviceCommandBuilder.demandDetectorMode(device, (byte)6);
                SenderController.sendData(device, command);
            }
        }, 1000);
    }

    @Override
    public void openManual(final RxBaseActivity activity) {
        Request.Builder builder = new Request.Builder();
        builder.url(RunSetting.url("http://203.0.113.10/setting/dict/list.html"));
        builder.get();
        Request request = builder.build();
        Call call = httpClient.newCall(request);
        // Callbacks run on an OkHttp thread. Failures, non-success responses and parse errors all
        // end without opening anything.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        Logger.log("MainPresenter", "onResponse: " + result);
                        DeviceOperationListModel model = new Gson().fromJson(result, DeviceOperationListModel.class);
                        if (model == null || model.data == null) {
                            return;
                        }
                        // Opens the url of the first entry whose name equals the fixed manual
                        // title, then stops.
                        for (DeviceOperationData data : model.data) {
                            if (TextUtils.equals("X50S说明书", data.name)) {
                                UrlConfig.with(activity).open(data.url);
                                break;
                            }
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Takes the head of the queue. Type-1 devices are skipped by recursing straight to the next
     * device; other devices get a delayed filter check whose FiltersObserver calls back here. An
     * empty queue ends the run.
     */
    void checkNextFilter(RxBaseActivity activity) {
        if (!pendingDevices.isEmpty()) {
            Device device = pendingDevices.remove(0);
            Logger.log("MainPresenter", "checkFilters: " + device.getDeviceName());
            if (device.getDeviceType() != 1) {
                scheduleFilterCheck(activity, device);
            } else {
                checkNextFilter(activity);
            }
        }
    }

    String getFilterTip(int filterLife) {
        Logger.log("MainPresenter", "getFilterTime: " + filterLife);
        // Multiplies filter life by three and compares the result against fixed thresholds,
        // highest first. Example: filterLife 4000 gives 12000, which is below 13800 but at least
        // 11500, so the second tip is returned. Any filterLife below 1534 gives less than 4600, so
        // the result is empty.
        BigDecimal filterRemainPercent = new BigDecimal(filterLife).multiply(new BigDecimal(3));
        if (filterRemainPercent.longValue() >= 13800) {
            return "滤芯使用已超 1.5 年，请适时更换";
        } else if (filterRemainPercent.longValue() >= 11500) {
            return "滤芯使用已达 1.25 年，请注意";
        } else if (filterRemainPercent.longValue() >= 9200) {
            return "滤芯使用已达 1 年+";
        } else if (filterRemainPercent.longValue() >= 4600) {
            return "滤芯使用已达 0.5 年+";
        }
        return "";
    }

    /**
     * Reports a missing device to the view through onNoDevice and returns true so the caller can
     * stop.
     */
    boolean handleNullDevice(Device device) {
        if (device == null) {
            view.onNoDevice();
            return true;
        }
        return false;
    }

    public void scheduleFilterCheck(RxBaseActivity activity, Device device) {
        Logger.log("MainPresenter", "checkFilters: ");
        // With no activity nothing is scheduled, which also ends a checkAllFilters run because
        // checkNextFilter is not called again.
        if (activity == null) {
            return;
        }
        // The task runs after 500 ms on the looper of the calling thread.
        new Handler().postDelayed(new FilterCheckTask(this, activity, device), 500);
    }

    @Override
    public void startLocation(Context context) {
        // The option and client are built once and reused. stopLocation clears both, so the next
        // call rebuilds them.
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //高精确
            locationOption.setInterval(2000);
            locationOption.setNeedAddress(true);
        }
        if (locationClient == null) {
            locationClient = new AMapLocationClient(Air352App.getContext().getApplicationContext());
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Only fixes with error code 0 and a non-empty city are used.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        if (TextUtils.isEmpty(aMapLocation.getCity())) {
                            return;
                        }
                        SpStore.get().setPresentLocation(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                        String district = aMapLocation.getDistrict();
                        // Removes the city name from the district when the district contains it,
                        // so the stored district holds only the remainder.
                        if (aMapLocation.getDistrict().contains(aMapLocation.getCity())) {
                            district = aMapLocation.getDistrict().replace(aMapLocation.getCity(), "");
                        }
                        SpStore.get().setPresentAddress(aMapLocation.getProvince(), aMapLocation.getCity(), district);
                        if (!airRequested) {
                            airRequested = true;
                            view.showAddress();
                            String city = aMapLocation.getCity();
                            // Air info is requested by district instead of city when CityHomeUtils
                            // lists the district.
                            if (CityHomeUtils.isInCityList(aMapLocation.getDistrict())) {
                                city = aMapLocation.getDistrict();
                            }
                            loadAirInfoByLocation(city, "" + aMapLocation.getLatitude(), "" + aMapLocation.getLongitude());
                        }
                    }
                }
            });
            locationClient.setLocationOption(locationOption);
        }
        locationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        locationOption = null;
    }

    @Override
    public void loadAirInfoByLocation(String cityName, String latitude, String longitude) {
        // The city name is URL-encoded; latitude and longitude are appended as given.
        String locationUrl = RunSetting.url("http://203.0.113.10/air/firstPage.html")+"?city_name=" + AirQualityUtil.urlEncode(cityName) + "&latitude=" + latitude + "&longitude=" + longitude;
        fetchAirInfo(locationUrl);
    }

    private void fetchAirInfo(String reqInfo) {
        Request.Builder builder = new Request.Builder();
        builder.url(reqInfo);
        builder.get();
        Request request = builder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Every failure path hides loading and clears airRequested, so the next location
                // fix retries.
                view.hideLoading();
                airRequested = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        AirInfoModel model = new Gson().fromJson(result, AirInfoModel.class);
                        // A response that lacks data or local_air is handled as a failure.
                        if (model == null || model.data == null || model.data.local_air == null) {
                            airRequested = false;
                            view.hideLoading();
                            return;
                        }
                        view.showAirInfo(model);
                        view.hideLoading();
                    } catch (JsonSyntaxException | IOException e) {
                        view.hideLoading();
                        airRequested = false;
                    }
                } else {
                    response.close();
                    view.hideLoading();
                    airRequested = false;
                }
            }
        });
    }

    @Override
    public void setDevicePower(final Device device, final boolean isOn) {
        if (handleNullDevice(device)) {
            return;
        }

        // Starts watching the device for its reply before the command is sent.
        loadDevice(device);

        byte deviceType = device.getDeviceType();
        // Types 3 and 4 get a control command with code 0x5e and value 0 for on or 0x11 for off.
        // Types 1 and 2 get an onOff bundle with 0 for on and 1 for off. Other types get no
        // command but are still watched.
        if (deviceType == 3 || deviceType == 4) {
            SenderController.sendData(device, DeviceCommandBuilder.controlDeviceCommand(device, (byte) 0x5e, isOn ? (byte) 0 : (byte) 0x11));
        } else if (deviceType == 1 || deviceType == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("onOff", isOn ? 0 : 1);
            byte[] cmd = DeviceCommandBuilder.controlACOnOff(device, bundle);
            SenderController.sendData(device, cmd);
        }
    }

    public void loadDevice(Device device) {
        Logger.log("MainPresenter", "loadDevice: ");
        if (handleNullDevice(device)) {
            return;
        }
        this.device = device;
        // reset the device view if no property change arrives in time
        if (device.getDeviceType() == 2) {
            // Type 2 devices get 10 s; all other types get 3 s.
            handler.postDelayed(resetTask, 10000);
        } else {
            handler.postDelayed(resetTask, 3000);
        }
        // Each call replaces deviceCallback; the new callback hands changes to PropertyChangedTask
        // on the main looper.
        deviceCallback = new DeviceCallback(this, device);
        if (device != null) {
            device.addOnPropertyChangedCallback(deviceCallback);
        }
    }

    @Override
    public void checkAllFilters(RxBaseActivity activity, List<Device> devices) {
        Logger.log("MainPresenter", "checkAllFilters: ");
        // A non-empty queue means a run is in progress, so the call is ignored. The last device is
        // removed before its check starts, so a new run may begin while that check is still going.
        if (!pendingDevices.isEmpty()) {
            return;
        }
        pendingDevices.addAll(devices);
        checkNextFilter(activity);
    }

    @Override
    public void checkDeviceFilter(RxBaseActivity activity, Device device) {
        // Checks one device directly without the queue, but its FiltersObserver still calls
        // checkNextFilter afterwards.
        scheduleFilterCheck(activity, device);
    }

}
