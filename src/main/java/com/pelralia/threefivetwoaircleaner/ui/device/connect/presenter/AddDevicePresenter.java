/*
 * Drives the add-device flow. onWifiSelected checks the phone's Wi-Fi, starts a 90-second
 * countdown and registers a listener on the bound smartLink object. A partial result from that
 * listener or from onConnectResult calls startFindDevice, which saves the credentials and starts a
 * LAN UDP search for the reported MAC. Completion arrives as a NewDeviceAddedEvent on the RxBus,
 * subscribed in the constructor; it stops the timer and the search, fills in device defaults and
 * hands the device to DeviceCollection. state (0 idle, 1 configuring, 2 finding) decides which
 * callbacks act, and configState decides whether an event may still complete the flow.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter;

import android.app.AlertDialog;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.event.model.NewDeviceAddedEvent;
import com.pelralia.threefivetwoaircleaner.codec.DeviceUploadController;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.monitor.NetworkMonitor;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.RxBus;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.Wifi;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.TcpWorkServerController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.UdpFindDeviceController;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;
import com.pelralia.threefivetwoaircleaner.store.db.WifiDao;
import com.pelralia.threefivetwoaircleaner.ui.device.AddDeviceConnectActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.AddDeviceConnectContract;
import com.pelralia.threefivetwoaircleaner.ui.device.data.AddDevice;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.velmevan.easy.joine.lib.WifiHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class AddDevicePresenter extends AddDeviceConnectContract.ConnectPresenter implements PlaceholderHolder.Callback{
    private AddDeviceConnectActivity activity;
    private AddDeviceConnectContract.ConnectView view;

    private AddDevice addDevice;
    //wifi连接数据
    private MulticastSmartLinker smartLink;
    private PlaceholderHolder listener;

    /**
     * Last accepted device-added event; stopSearch and saveDevice read its add type.
     */
    private NewDeviceAddedEvent deviceEvent;
    private String ssid;
    private String password;
    /**
     * MAC string from onConnectResult; stopSearch uses it to stop the UDP search.
     */
    private String mac;

    //1: 配网中, 0: 非配网状态
    private int configState = 1;
    /**
     * Last MAC reported by the smartLink listener, used to ignore repeated reports of the same
     * device.
     */
    private String lastMac;

    /**
     * Subscription to added-device events made in the constructor and disposed in onStart.
     */
    private final Disposable subscription;

    //0: 空闲, 1: 配置中, 2: 查找设备
    private int state;
    /**
     * True while the countdown runs; startCountdown does nothing while it is set.
     */
    private boolean searching;
    /**
     * Seconds left in the attempt, starting at 90; it drives the progress percentage.
     */
    private int countdown;
    /**
     * Created on the constructing thread's looper, which runs timerTask once per second.
     */
    private Handler handler;

    private Runnable timerTask;

    public AddDevicePresenter(AddDeviceConnectActivity activity, AddDeviceConnectContract.ConnectView view) {
        this.activity = activity;
        this.view = view;
        // Events are observed on the main thread, so the callback can touch the view directly.
        subscription = RxBus.getDefault().toObservable(NewDeviceAddedEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewDeviceAddedEvent>() {
                    @Override
                    public void accept(final NewDeviceAddedEvent event) throws Exception {
                        // Events are ignored unless a configuration or a device search is running.
                        if (state != 2 && state != 1) {
                            return;
                        }
                        deviceEvent = event;
                        final Device device = deviceEvent.getAddedDevice();
                        //判断是否是当前添加的dev设备类型
                        if (device == null || SpStore.get().getAddDeviceType() != device.getDeviceType()) {
                            return;
                        }
                        //当前为配网状态
                          if (configState == 1) {
                           // For a device found on the LAN, the stored long MAC is turned back
                           // into a hex string to subscribe to that device's reset event.
                           if (event.getAddType() == NewDeviceAddedEvent.AddType.LOCAL_FOUND) {
                                String mac = NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress()));
                               subscribeReset(mac);
                         }
                        // Elapsed time is reported as 90 minus the remaining countdown, e.g. 62
                        // seconds left records 28.
                        Logger.log("AddDevicePresenter", "设备信息 设备配网成功 " + ((event.getAddType() == NewDeviceAddedEvent.AddType.LOCAL_FOUND) ? " 23 " : " 43 ") + device.toString());
                        //添加统计事件
                        AnalyticsTracker.trackNetworkConfig(SpStore.getInstance().getAddDeviceType(), 90 - countdown);
                        //设置为非配网状态
                        configState = 0;
                        //清除集合
                             DeviceCollection.getInstance().getAddMacLists().clear();
                             // Resetting the saved add type to 0, together with configState 0,
                             // makes later events fail the checks above, so one add completes only
                             // once.
                             SpStore.get().setAddDeviceType(0);
                          //停止倒计时
                          stopCountdown();

                            //停止配网
                          stopSearch();
                          // The view gets success and 100 percent before saveDevice fills in
                          // defaults and stores the device.
                          view.onConfigSucceeded();
                          view.showProgressBar(100);
                          saveDevice(device);
                       }
                    }
                });

        handler = new Handler();
        state = 0;
        searching = false;
        countdown = 0;
        timerTask = new Runnable() {
            @Override
            public void run() {
                // Locks the same monitor as startCountdown and stopCountdown, so a tick never sees
                // a half-reset countdown.
                synchronized (AddDevicePresenter.this) {
                    if (searching && countdown > 0) {
                        --countdown;
                        // At zero the search is stopped, the view gets a failure and the saved MAC
                        // is cleared.
                        if (countdown <= 0) {
                            stopCountdown();
                            stopSearch();
                               view.onConnectResult(false, null);
                               SpStore.get().setMac("");
                       } else {
                            // Progress is the elapsed share of 90 seconds, e.g. 45 left gives (1 -
                            // 0.5) * 100 = 50.
                            view.showProgressBar((int)((1.0f - countdown * 1.0f / 90.0f) * 100));
                            // Reschedules itself one second later; stopCountdown removes the
                            // pending run.
                            handler.postDelayed(this, 1000);
                        }
                    }
                }
            }
        };
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        synchronized (this) {
            // Ignored while already searching, so repeated selections never post the timer twice.
            if (!searching) {
                searching = true;
                state = 1;
                countdown = 90;
                // The first tick runs right away and drops countdown to 89.
                handler.post(timerTask);
            }
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        synchronized (this) {
            searching = false;
            state = 0;
            countdown = 0;
            // Removing the pending callback keeps a stopped timer from ticking again.
            handler.removeCallbacks(timerTask);
        }
    }

    private void stopSearch() {
        Log.i("AddDevicePresenter", "stopSearch 清除mac列表");
        // Clears the MACs collected during this attempt and leaves the configuring state.
        DeviceCollection.getInstance().getAddMacLists().clear();
        configState = 0;
        if (smartLink.isSmartLinking()) {
            smartLink.stop();
        }
        // Without a listener, the UDP search for the stored mac is stopped when no event has
        // arrived or the event was a LAN find.
        String findMac = TextUtils.isEmpty(mac) ? lastMac : mac;
        if (listener != null){
             listener.release();
         }else if(deviceEvent ==null){
            UdpFindDeviceController.getInstance().stopFindDevice(NetworkUtils.macStringToLong(findMac));
       }else if(deviceEvent.getAddType() == NewDeviceAddedEvent.AddType.LOCAL_FOUND){
            UdpFindDeviceController.getInstance().stopFindDevice(NetworkUtils.macStringToLong(findMac));
        }
        mac = null;
        lastMac = null;
    }

    private void startFindDevice(final String mac, String ip) {
        // Credentials are saved on every partial success, before the Wi-Fi check.
        saveWifi();
        configState = 1;
        //检查手机是否连接网络
        if (!NetworkMonitor.getInstance().isWifiConnected()) {
            //手机未连接wifi
              stopCountdown();
            state = 0;
            view.onConnectResult(false, null);
              return;
         }
        // The view is told the search started only on the first entry into state 2; later reports
        // just start another UDP search.
        if(state != 2){
            view.onFindDeviceStarted();
       }
        state = 2;
        // Fixed search values passed, with 300, to the UDP controller below.
        int reqCount = 3;
        int expire = 30;
        long macLong = NetworkUtils.macStringToLong(mac);

        // Any cached device with this MAC is marked as not locally connected before the new search
        // starts.
        Device deviceCache = DeviceCollection.getInstance().getDevice(macLong);
        if (deviceCache != null) {
            deviceCache.setLocalConnect(false);
        }
        //局域网UDP寻找设备
        UdpFindDeviceController.getInstance().startFindDevice(macLong, SpStore.getInstance().getAddDeviceType(), 300, reqCount, expire);
        // While searching, also listen for a reset of this device.
        subscribeReset(mac);
    }

    //订阅设备重置事件, 500ms后再订阅一次
    private void subscribeReset(String params) {
        // Subscribes now and again from a one-shot 500 ms timer.
        TcpWorkServerController.getInstance().subscribeDeviceResetEvent(params, true);
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> TcpWorkServerController.getInstance().subscribeDeviceResetEvent(params, true));
    }

    @Override
    public void onSsidChanged(String ssid) {
        // unique() expects at most one row per SSID, which saveWifi keeps by updating instead of
        // inserting again.
        Wifi wifi = GreenDaoManager.getInstance().getWifiDao().queryBuilder()
                .where(WifiDao.Properties.Ssid.eq(ssid))
                .build()
                .unique();
        // With no saved entry, the password field is left as it is.
        if (wifi != null) {
            view.showWifiPassword(wifi.getPwd());
        }
    }

    @Override
    public void bindSmartLink(AddDevice addDevice, MulticastSmartLinker smartLink) {
        this.addDevice = addDevice;
        this.smartLink = smartLink;
    }

    @Override
    public void onWifiSelected(String ssid, String password) {
        // Each selection starts with an empty MAC list.
        DeviceCollection.getInstance().getAddMacLists().clear();
        if (!NetworkMonitor.getInstance().isWifiConnected()) {
            new AlertDialog.Builder(activity).setMessage("请先配置网络环境!").setPositiveButton("确定", null).show();
            return;
        }
        // Configuration starts only when not searching and idle; otherwise only the listener below
        // is set again.
        if (!searching) {
            if (state == 0) {
                WifiHelper wifiFast = new WifiHelper(activity);
                WifiInfo connectedWifi = wifiFast.getConnectionInfo();
                // Rejects a disabled Wi-Fi radio, an empty or placeholder SSID, and a connection
                // without a real BSSID.
                if (!wifiFast.getWifiManager().isWifiEnabled() || ssid == null || ssid.length() == 0 || "0x".equals(ssid) || "<none>".equals(connectedWifi.getBSSID())) {
                    view.onConnectResult(false, "wifi have not connected, please check the network!");
                    return;
                }
                // The countdown starts first, so state is 1 before any partial result can arrive.
                startCountdown();
                configState = 1;
                Logger.log("AddDevicePresenter", "开始配置");
                this.ssid = ssid;
                this.password = password;
                view.onWifiSelected(ssid, password);
                SpStore.getInstance().setSsid(ssid);
                // Subscribes to SSID events for this network; onStopped and onStart unsubscribe.
                subscribeSsid(ssid, true);
            }
        }
        // The listener is set on every call and needs smartLink bound through bindSmartLink.
        smartLink.setOnSmartLinkListener(new OnSmartLinkListener() {
            @Override
            public void onLinked(SmartLinkedModule result) {
                if(result != null){
                    Logger.log("AddDevicePresenter", "汉风配置部分成功" + result.toString()  );
                   SpStore.get().setAddTag(true);
                    // Repeated reports of the same MAC return early, so each device starts only
                    // one search.
                    if(TextUtils.equals(lastMac, result.getMac())){
                        return;
                    }
                    lastMac = result.getMac();
                    //添加到集合
                    DeviceCollection.getInstance().addMacList(lastMac);
                    //寻找设备
                    startFindDevice(lastMac, result.getIp());
               }
            }

            @Override
            public void onTimeOut() {
                Logger.log("AddDevicePresenter", "汉枫配置超时");
            }
            @Override
            public void onCompleted() {
                Logger.log("AddDevicePresenter", "汉枫配网结束");
            }
        });
    }

    /**
     * Inserts or updates the row for the current ssid; failures are only printed, so they never
     * interrupt the search.
     */
    private void saveWifi() {
        try {
            Wifi tmp = GreenDaoManager.getInstance().getWifiDao().queryBuilder()
                    .where(WifiDao.Properties.Ssid.eq(ssid))
                    .build()
                    .unique();
            if (tmp != null) {
                GreenDaoManager.getInstance().getWifiDao().update(new Wifi(ssid, password));
            } else {
                GreenDaoManager.getInstance().getWifiDao().insert(new Wifi(ssid, password));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectResult(boolean isSuccess, String mac, String ip) {
        // Results that arrive while idle, e.g. after a stop or a timeout, are dropped.
        if (state == 0) {
            return;
        }
        if (isSuccess) {
            // Only a non-empty MAC is kept and added to the MAC list.
            if (!TextUtils.isEmpty(mac)) {
                this.mac = mac;
                SpStore.get().setAddTag(true);
                DeviceCollection.getInstance().addMacList(this.mac);
                Logger.log("AddDevicePresenter", "利尔达配置部分成功 mac = " + mac + " ip = " + ip);
                startFindDevice(mac, null);
            }
        } else {
            Logger.log("AddDevicePresenter", "利尔达配置失败");
        }
    }

    //补全设备信息并加入设备集合
    private void saveDevice(Device device){
        if (device == null) {
            view.onConnectResult(false, "设备为空");
            return;
        }
        view.onPrepareDevice();
        // The name comes from the type chosen for this add. Types 1 and 2 get a default label, and
        // type 1 also gets a PM limit of 35 and its firmware name.
        device.setDeviceName(addDevice.getDeviceType().getName());
        if (device.getDeviceType() == 1) {
            device.setLabel("主卧");
            device.setPmLimitActivated(true);
            device.setPmLimitValue("35");
            device.setFirmwareName("PM2.5检测仪");
        } else if(device.getDeviceType() == 2){
            device.setLabel("主卧");
        }
        // Location fields come from the last stored position, and the token field is set to the
        // user's phone.
        device.setLng(SpStore.get().getPresentLongitude());
        device.setLat(SpStore.get().getPresentLatitude());
        device.setProvince(SpStore.get().getPresentProvince());
        device.setCity(SpStore.get().getPresentCity());
        device.setDistrict(SpStore.get().getPresentDistrict());
        device.setShare(true);
        device.setShared(false);
        device.setLink(false);
        device.setToken(SpStore.get().getPhone());
        // Stored under the event's add type, after which the upload controller is asked to check
        // for devices to upload.
        DeviceCollection.getInstance().addNewDevice(deviceEvent.getAddType(), device);
        //checkDeviceToUpload
        DeviceUploadController.getInstance().checkDevicesToUpload();
        view.onDeviceFound(device.getMacAddress());
    }

    @Override
    public void onStopped(boolean abort) {
        // state is read before stopCountdown resets it to 0. A stop while configuring (state 1) is
        // reported as failed; a stop while finding (state 2) is not.
        int orgState = state;
        stopCountdown();
        // An aborted stop only halts the timer and leaves the search and the SSID subscription
        // running.
        if (abort) {
            return;
        }
        boolean failed = (orgState == 1);
        stopSearch();
        view.onStopped(failed);
        subscribeSsid(ssid, false);
        SpStore.getInstance().setSsid(null);
    }

    //订阅SSID事件, 500ms后若状态未变再订阅一次
    private void subscribeSsid(String ssid, boolean isSub) {
        TcpWorkServerController.getInstance().subscribeSSIDEvent(ssid, isSub);
        Observable.timer(500L, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            // The repeat is skipped if searching changed within the 500 ms, e.g. a stop right
            // after starting does not subscribe again.
            if (isSub == searching) {
                TcpWorkServerController.getInstance().subscribeSSIDEvent(ssid, isSub);
            }
        });
    }

    @Override
    public void onStart() {
        // Disposing the added-device subscription means no later event can complete the flow; the
        // search and SSID subscription are then stopped, and errors are only printed.
        if (!subscription.isDisposed()) {
            subscription.dispose();
        }
        try {
            stopSearch();
            subscribeSsid(ssid, false);
            SpStore.getInstance().setSsid(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
