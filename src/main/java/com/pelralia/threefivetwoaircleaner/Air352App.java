/*
 * Starts the app's services in the main process only: it keeps a static instance and initialises
 * TCAgent, MobSDK, the GreenDao database, stored preferences, the X5 web engine, network
 * monitoring, the UDP and TCP managers, Bugly crash reporting and screenshot watching. Push
 * registration runs in every process. Lifecycle callbacks switch the screenshot observer on while
 * one of the listed activities is started. The static accessors read the saved instance, so they
 * depend on onCreate having run in the main process and on exit not having cleared it.
 */
package com.pelralia.threefivetwoaircleaner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.pelralia.threefivetwoaircleaner.codec.DeviceUploadController;
import com.pelralia.threefivetwoaircleaner.network.monitor.NetworkMonitor;
import com.pelralia.threefivetwoaircleaner.util.ActivityTypeChecker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.ScreenshotHandler;
import com.pelralia.threefivetwoaircleaner.util.ScreenshotObserver;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.tcp.TcpManager;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.udp.UdpManager;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;
import com.pelralia.threefivetwoaircleaner.ui.equipment.g30.G30Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.m25.M25Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.x50.X50Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.x83.X83Activity;
import com.pelralia.watermap352.ui.air.AirMainActivity;
import com.pelralia.watermap352.ui.air.AirMapActivity;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tendcloud.tenddata.TCAgent;

public class Air352App extends Application {

    /**
     * Classes checked with isInstanceOfAny on each activity start and stop to decide whether
     * screenshot listening is switched.
     */
    public static final Class[] monitoredActivities = {
            AirMainActivity.class,
            AirMapActivity.class,
            X50Activity.class,
            G30Activity.class,
            X83Activity.class,
            M25Activity.class

    };

    /**
     * Set in onCreate only in the main process and set to null in exit; the static setters and
     * isActive dereference it, so they throw NullPointerException in another process or after
     * exit, and getContext returns null there.
     */
    private static Air352App instance;
    private boolean active = false;
    ScreenshotObserver screenshotObserver;
    private boolean exiting;

    public static void setExiting(boolean exit) {
        instance.exiting = exit;
    }

    public static Context getContext() {
        return instance;
    }

    public static Air352App getInstance() {
        return instance;
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private int startedMonitored = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (ActivityTypeChecker.isInstanceOfAny(activity, monitoredActivities)
                        && startedMonitored++ == 0) {
                    screenshotObserver.startListen();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (ActivityTypeChecker.isInstanceOfAny(activity, monitoredActivities)
                        && --startedMonitored == 0) {
                    screenshotObserver.stopListen();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initBugly() {
        Context applicationContext = getApplicationContext();
        // 获取当前包名
        String packageName = applicationContext.getPackageName();
        // 获取当前进程名
        String processName = DeviceUtils.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(applicationContext);
        // Uploads are marked for this process when the process name is unknown or equals the
        // package name, as it does in the main process.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        String appId = "YOUR_BUGLY_APP_ID";
        CrashReport.initCrashReport(getApplicationContext(), appId, false, strategy);
        Logger.log("Air352App", "initBugly: " + appId);
    }

    private void initScreenshotListener() {
        screenshotObserver = ScreenshotObserver.newInstance(this);
        // Each screenshot path is logged and handed to ScreenshotHandler with the application as
        // context.
        screenshotObserver.setListener((path) -> {
            Log.e("Air352App", "onShot: " + path);
            ScreenshotHandler.handle(this, path);
        });
    }

    private void initTCAgent() {
        TCAgent.LOG_ON = true;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
    }

    public static boolean isActive() {
        return instance.active;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, which runs before onCreate, so classes in
        // secondary dex files can load before any initialiser below runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The database, sockets and SDKs start only in the main process; other processes of the
        // app skip them.
        if (DeviceUtils.isMainProcess(this)) {
            instance = this;
            initTCAgent();
            MobSDK.init(this);
            GreenDaoManager.getInstance().init(this);
            SpStore.get().retrieve();

            // A failure starting the X5 web engine is printed and does not stop the rest of
            // startup.
            try {
                QbSdk.initX5Environment(getApplicationContext(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            NetworkMonitor.getInstance().init(this);
            UdpManager.getInstance().initManager(this);
            TcpManager.getInstance().initManager(this);
            initBugly();
            initScreenshotListener();
            registerActivityCallbacks();
        }
        // Runs outside the main-process check, so every process registers for push.
        initPush(this);
    }

    /**
     * Flags the app as exiting and inactive, stops the TCP and UDP managers and the network
     * monitor, releases uploads, the device collection and the database, then clears the instance.
     * The process is killed 300 ms later through a Handler bound to the calling thread's looper,
     * so this must be called on a thread with a looper, such as the main thread.
     */
    public static void exit() {
        instance.exiting = true;
        instance.active = false;
        TcpManager.getInstance().finish();
        UdpManager.getInstance().finish();
        NetworkMonitor.getInstance().destroy();
        DeviceUploadController.getInstance().release();
        DeviceCollection.getInstance().finishInstance();
        GreenDaoManager.getInstance().release();
        Air352App.instance = null;
        new Handler().postDelayed(() ->
                android.os.Process.killProcess(android.os.Process.myPid()), 300);
    }

    public static void setActive(boolean active) {
        instance.active = active;
    }

    private void initPush(Context context) {

        PushServiceFactory.init(context);

        // The registration outcome is only logged, with the error code and message on failure.
        PushServiceFactory.getCloudPushService().register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("Air352App", "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("Air352App", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

}
