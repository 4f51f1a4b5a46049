/*
 * Runs the MCU firmware upgrade screen. bindDevice looks up the device and registers a property
 * callback, and startBinding fetches the server's version record into mcuVersion. retry sends the
 * confirm command and starts a countdown whose ticks reach the handler. During the countdown,
 * ticks re-query the device every 10 counts and resend the confirm command above 88. A
 * version-property change where the current and new versions match ends the upgrade. The upgrading
 * flag, the countdown and mcuVersion are shared by the handler, the property callback and the
 * network reply.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.databinding.Observable;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.CleanerWifiCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.VersionUtil;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.DeviceBindContract;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.CountDownTask;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class McuUpgradePresenterImpl extends DeviceBindContract.Presenter {

    private DeviceBindContract.View2 view;
    /**
     * Null until bindDevice runs, and stays null if that lookup gives null.
     */
    private Device device;

    /**
     * Replaced on every bindDevice call; detach removes only the latest one.
     */
    private Observable.OnPropertyChangedCallback propertyCallback;
    //倒计时
    private CountDownTask countdown;
    //服务器返回的版本信息
    private GetMcuVersionResult mcuVersion = new GetMcuVersionResult();

    /**
     * Created with no explicit looper, so it delivers on the looper of the thread that constructed
     * the presenter.
     */
    private Handler handler;
    //为true时不再处理设备版本变化
    private boolean upgrading = false;

    public McuUpgradePresenterImpl(DeviceBindContract.View2 view) {
        this.view = view;
        countdown = new CountDownTask();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Code 1 is ignored, code 2 carries an int count in obj, and code 3 sets upgrading
                // and evaluates the final version state.
                switch (msg.what) {
                    case 1:
                        break;
                    case 2:
                        // obj must be a boxed Integer, or the cast throws.
                        int sec = (int) msg.obj;
                        //计数为10的倍数时查询mcu信息
                        if (sec % 10 == 0) {
                            // For example, counts 10, 20 and 30 each send a query, while 15 does
                            // not.
                            sendMcuQuery();
                        }
                        //计数超过88时发送确认升级指令
                        if (sec > 60 + 28) {
                            // Sent on every tick past the threshold; for example, 89 sends it and
                            // 88 does not.
                            confirmUpgrade();
                        }
                        break;
                    case 3:
                        // Setting the flag first makes later version callbacks return early, so
                        // only this path reports the final state.
                        upgrading = true;
                        updateVersionState();
                        break;
                }
            }
        };
    }

    private void sendMcuQuery() {
        if (device != null) {
            SenderController.sendData(device, CleanerWifiCommandBuilder.buildQueryDeviceMCUMessagesCommand(device));
        }
    }

    /**
     * Device type 1 reports through showPassword; other types use showBindResult with the server's
     * newest version as the third argument.
     */
    private void showVersionInfo(String currentVer, String newVer, DeviceBindContract.View2 view) {
        if (device == null) {
            return;
        }
        if (device.getDeviceType() == 1) {
            view.showPassword(currentVer, newVer);
        } else {
            view.showBindResult(currentVer, newVer, mcuVersion.getNewMcuVersion());
        }
    }

    private boolean isDeviceMissing() {
        if (device == null) {
            view.showLoading();
            return true;
        } else {
            return false;
        }
    }


    //发送确认升级指令
    private void confirmUpgrade() {

        if (device != null) {
            SenderController.sendData(device, CleanerWifiCommandBuilder.confirmMcuUpdate(device));
        }
    }

    /**
     * Type 1 devices need a newest firmware version from the server before upgrading, while other
     * types go ahead even if it is empty. Starting clears upgrading so version changes are watched
     * again, then starts the countdown with 90, shows step 2 and sends the first confirm command.
     */
    @Override
    public void retry() {
        if (isDeviceMissing()) {
            return;
        }
        if (device.getDeviceType() == 1 && TextUtils.isEmpty(mcuVersion.getNewMcuVersion())) {
            view.error("服务器没有放置最新固件");
        } else {
            AnalyticsTracker.getModelName(device.getDeviceType());
            upgrading = false;
            countdown.start(handler, 90);
            view.showProgress(false);
            view.showStep(2);
            confirmUpgrade();
        }
    }

    @Override
    public void release() {
        // Only resets the countdown; the property callback stays registered until detach.
        countdown.reset();
    }

    /**
     * Shows step 1 with progress if the device still reports an available update, otherwise step 0
     * without progress. For type 1, any mismatch between current and new raises the retry-later
     * error. For other types, the error appears only when they differ and current equals the
     * server's recorded current version. It ends by tracking the result and showing done either
     * way.
     */
    public void updateVersionState() {
        if (device == null) {
            return;
        }
        String currentVersion = device.getCurrentMcuVersion();
        String newVersion = device.getNewMcuVersion();
        boolean updatable = VersionUtil.isUpdateAvailable(currentVersion, newVersion);
        int step = updatable ? 1 : 0;
        view.showStep(step);
        view.showProgress(updatable);
        boolean success = true;
        if (device.getDeviceType() == 1) {
            if (!TextUtils.equals(currentVersion, newVersion)) {
                success = false;
                view.error("请稍后刷新重试");
            }
        } else {
            if (TextUtils.equals(currentVersion, newVersion) || !TextUtils.equals(currentVersion, mcuVersion.getMcuVersoion())) {
            } else {
                success = false;
                view.error("请稍后刷新重试");
            }
        }

        AnalyticsTracker.trackOtaUpgradeResult(device.getDeviceType(), success);
        view.showDone();
    }


    //刷新版本显示
    public void refreshVersionDisplay() {
        if (device == null) {
            return;
        }
        String currentVersion = device.getCurrentMcuVersion();
        String newVersion = device.getNewMcuVersion();

        // notifyVersionState pushes a first display. When both device versions are non-empty,
        // step, progress and versions are then recomputed and shown again.
        notifyVersionState(currentVersion, newVersion, view);
        if (!TextUtils.isEmpty(currentVersion) && !TextUtils.isEmpty(newVersion)) {
            // Type 1 judges availability only from the server record, type 2 from the device's
            // current and new versions, and other types through isVersionUpdatable, which also
            // takes the server's newest version.
            if (device.getDeviceType() == 1) {
                boolean updatable = VersionUtil.isUpdateAvailable(mcuVersion.getMcuVersoion(), mcuVersion.getNewMcuVersion());
                int step = updatable ? 1 : 0;
                view.showStep(step);
                view.showProgress(updatable);
                view.showPassword(mcuVersion.getMcuVersoion(), mcuVersion.getNewMcuVersion());
            } else {
                int step;
                boolean updatable;
                if (device.getDeviceType() == 2) {
                    updatable = VersionUtil.isUpdateAvailable(device.getCurrentMcuVersion(), device.getNewMcuVersion());
                    step = updatable ? 1 : 0;
                } else {
                    updatable = mcuVersion != null && VersionUtil.isVersionUpdatable(device.getCurrentMcuVersion(), device.getNewMcuVersion(), mcuVersion.getNewMcuVersion());
                    step = updatable ? 1 : 0;
                }
                view.showStep(step);
                view.showProgress(updatable);
                view.showBindResult(currentVersion, newVersion, mcuVersion.getNewMcuVersion());
            }
        }
    }

    //更新版本号
    private void notifyVersionState(String currentVersion, String newVersion, DeviceBindContract.View2 view) {
        if (device == null) {
            return;
        }
        // For type 1, the second showPassword argument is an empty string whenever
        // isUpdateAvailable returns false.
        if (device.getDeviceType() == 1) {
            boolean updatable = VersionUtil.isUpdateAvailable(mcuVersion.getMcuVersoion(), mcuVersion.getNewMcuVersion());
            int step = updatable ? 1 : 0;
            view.showStep(step);
            view.showProgress(updatable);
            view.showPassword(mcuVersion.getMcuVersoion(), updatable ? mcuVersion.getNewMcuVersion() : "");
        } else {
            view.showBindResult(currentVersion, newVersion, mcuVersion.getNewMcuVersion());
        }
    }


    /**
     * Does not touch the countdown or the upgrading flag; it only sends an MCU info query.
     */
    @Override
    public void cancel() {
        //查询设备mcu信息
        sendMcuQuery();
    }

    @Override
    public void bindDevice(long macAddress) {
        // If the lookup gives null, the callback is still built but never registered.
        device = DeviceCollection.getInstance().getDevice(macAddress);

        propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, final int propertyId) {
                // Posted to the main looper so all view and countdown work happens there, whatever
                // thread notified.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDeviceMissing()) {
                            return;
                        }
                        // These five ids count as version changes; all others are ignored.
                        switch (propertyId) {
                            case 15:
                            case 22:
                            case 60:
                            case 19:
                            case 20:
                                // After completion or the final tick, version changes are ignored
                                // until retry clears the flag.
                                if (upgrading) {
                                    return;
                                }
                                // While counting, a version match ends the upgrade; after the
                                // countdown has finished, changes only refresh the display.
                                if (!countdown.isFinished()) {
                                    String currentVersion = device.getCurrentMcuVersion();
                                    String newVersion = device.getNewMcuVersion();

                                    //版本号相等表示升级完成
                                    if (currentVersion == null || newVersion == null || currentVersion.equals(newVersion)) {
                                        // A null current or new version also counts as finished.
                                        // Elapsed time is reported as 90 minus the remaining
                                        // seconds; for example, 45 remaining gives 45.
                                        AnalyticsTracker.trackOtaUpgradeTime(device.getDeviceType(), 90 - countdown.getRemainingSeconds());
                                        countdown.reset();
                                        // Set before step 3 is shown, so further version callbacks
                                        // return early.
                                        upgrading = true;
                                        view.showStep(3);
                                        view.showProgress(false);
                                        showVersionInfo(currentVersion, newVersion, view);
                                    }
                                } else {
                                    refreshVersionDisplay();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };

        if (device != null) {
            device.addOnPropertyChangedCallback(propertyCallback);
        }
    }

    /**
     * Sends the same signed version request as the info screen. A successful reply replaces
     * mcuVersion, shows the server's version and remark, then refreshes the display.
     */
    @Override
    public void startBinding(final RxBaseActivity activity) {
        if (isDeviceMissing()) {
            return;
        }
        //获取版本号
        Map<String, Object> param = new HashMap<>();
        param.put("token", SpStore.get().getToken());

        param.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
        // Computed before sign is added, so it covers only token and macAddress.
        String sign = RsaSigner.signParamsEncoded(param);
        param.put("sign", sign);

        RetrofitClient.createService(activity, DeviceApi.class)
                .getMcuVersion(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetMcuVersionResult>() {
                    @Override
                    public void onNext(GetMcuVersionResult getMcuVersionResult) {
                        // Null or unsuccessful replies leave the previous mcuVersion and the view
                        // unchanged.
                        if (getMcuVersionResult != null && getMcuVersionResult.isSuccess()) {
                            mcuVersion = getMcuVersionResult;
                            view.showWifi(mcuVersion.getMcuVersoion(), mcuVersion.getMcuRemark());
                            refreshVersionDisplay();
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


    /**
     * Removes only the callback from the latest bindDevice and leaves the countdown alone; release
     * resets that.
     */
    @Override
    public void detach() {
        if (null != device && null != propertyCallback) {
            device.removeOnPropertyChangedCallback(propertyCallback);
            propertyCallback = null;
        }
    }
}
