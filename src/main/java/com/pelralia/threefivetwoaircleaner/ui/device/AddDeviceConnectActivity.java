/*
 * Runs the device network-setup screen: the user confirms the current Wi-Fi and password, and the
 * activity passes them to a presenter created in onCreate. The presenter calls back through the
 * ConnectView methods to report progress, results and the found device. Two panels swap
 * visibility: llWifiConfigure holds the form and rlSearch shows the search progress, and every
 * result or stop brings the form back. Each lifecycle override pushes the matching ActivityEvent
 * into lifecycleSubject, and acceptResults keeps a second configuration from starting while one is
 * running.
 */
package com.pelralia.threefivetwoaircleaner.ui.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.AddDeviceConnectContract;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.FrameAnimationFactory;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.device.data.AddDevice;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.AddEquipmentFailActivity;
import com.pelralia.threefivetwoaircleaner.widget.FrameAnimator;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.velmevan.easy.joine.lib.ConfigResult;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.schedulers.Schedulers;

public class AddDeviceConnectActivity extends FixedSmartConfig2Activity implements LifecycleProvider<ActivityEvent>, View.OnClickListener, AddDeviceConnectContract.ConnectView, ViewTreeObserver.OnGlobalLayoutListener {
    private ProgressBar progressBar;
    private AddDeviceConnectContract.ConnectPresenter presenter;
    /**
     * Stays null until initViews assigns it, so startHiflyingConfig and presenter.init only see a
     * real object once initViews has run.
     */
    private MulticastSmartLinker smartLink = null;
    /**
     * Created in the constructor so that it exists before any lifecycle callback pushes an event
     * into it.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject;
    private String configTip;
    private FrameAnimator rippleView;
    private ImageView ivBack;
    private ImageView ivSearchBack;
    private ImageView ivRipple;
    private LinearLayout llWifiConfigure;
    private RelativeLayout rlSearch;
    private TextView tvDeviceDes;
    private TextView tvCurrentWifi;
    private AddDevice addDevice;

    /**
     * The AddDevice is stored under the "addDevice" key, which initViews reads back. With
     * FLAG_ACTIVITY_SINGLE_TOP, an instance already on top is reused instead of a second one being
     * stacked.
     */
    public static void start(Context context, AddDevice addDevice){
        Intent jump = new Intent(context,AddDeviceConnectActivity.class);
        jump.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        jump.putExtra("addDevice",addDevice);
        context.startActivity(jump);
    }

    /**
     * The password goes in before the SSID in the call to smartLink. Any exception is printed and
     * swallowed, so a failure here does not stop the configuration that doConnect started just
     * before.
     */
    private void startHiflyingConfig(String ssid, String pwd) {
        try {
            Log.i("AddDevicePresenter", "汉枫开始配网");
            smartLink.start(this, pwd, ssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AddDeviceConnectActivity(){
        lifecycleSubject = BehaviorSubject.create();
    }

    @Override
    public Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on initViews having set addDevice, smartLink and ivRipple by the time
        // super.onCreate returns, because they are assigned nowhere else; otherwise the presenter
        // and the animation receive null.
        presenter = AddDeviceConnectContract.create(this,this);
        presenter.bindSmartLink(addDevice,smartLink);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // The ripple animation is built once here, after the views exist, and onWifiSelected
        // resumes it each time a search starts.
        rippleView = FrameAnimationFactory.createFrameAnimation(this,ivRipple,R.array.ripple,50,true);
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        // Resets the stored add-device type and SSID and empties the shared MAC list, so the next
        // setup session does not inherit this one's state.
        SpStore.get().setAddDeviceType(0);
        SpStore.get().setSsid(null);
        DeviceCollection.getInstance().getAddMacLists().clear();
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
        presenter.onStart();
    }

    @Override
    @CallSuper
    public void onPause() {
        // Both page visits are closed whichever panel was showing. onResume reopens only the
        // password page, and onWifiSelected opens the configuration page.
        AnalyticsTracker.trackPageVisit(false,"访问输入wifi密码页面");
        AnalyticsTracker.trackPageVisit(false,"访问设备配网页面");
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onWifiUnavailable() {
        Toast.makeText(this,"wifi have not connected, please check the network!",Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackPageVisit(true,"访问输入wifi密码页面");
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        // The SSID is read again on every resume, so returning from the system Wi-Fi settings
        // updates the presenter. Double quotes are stripped and whitespace trimmed: "\"Home\""
        // becomes Home.
        String _ssid = getSsid().replace("\"", "").trim();
        presenter.onSsidChanged(_ssid);
    }

    @Override
    public void showWifiPassword(String password) {
        passwordInput.setText(password);
        // Moves the cursor to the end of the filled-in password, so typing continues after it.
        passwordInput.setSelection(password.length());
    }

    @Override
    public void onWifiSelected(String ssid, String password) {
        llWifiConfigure.setVisibility(View.GONE);
        rlSearch.setVisibility(View.VISIBLE);
        // A false add tag makes AddDeviceFailedActivity show its search-stage wording instead of
        // the add-stage texts.
        SpStore.getInstance().setAddTag(false);
        rippleView.resume();
        // Clears any progress left over from an earlier attempt before the new search panel shows.
        progressBar.setProgress(0);
        AnalyticsTracker.trackPageVisit(true,"访问设备配网页面");
        // Both doConnect and the smartLink path are started together, and only once. The flag is
        // cleared again in onConfigResult and in onStopped(true).
        if (!acceptResults) {
            doConnect(ssid, password);
            Log.e("设备添加","正在配置...");
            startHiflyingConfig(ssid, password);
            acceptResults = true;
        }
    }

    /**
     * acceptResults is cleared first, so a new attempt can start whatever the outcome. An errcode
     * of 0 is success: smart config stops and the mac and ip go to the presenter. Any other
     * errcode reports failure with null mac and ip.
     */
    @Override
    protected void onConfigResult(ConfigResult result) {
        acceptResults = false;
        if (result.code == 0) {
            String msg = "configure success ,mac address:" + result.mac;
            Logger.log("AddDeviceActivity", "利尔达配置成功 " + msg);
            stopSmartConfig();
            presenter.onConnectResult(true, result.mac,null);
        } else {
            presenter.onConnectResult(false, null,null);
            Logger.log("AddDeviceActivity", "onConfigResult 利尔达配置失败");
        }
    }

    @Override
    public void onConfigSucceeded() {

    }

    @Override
    public void onConnectResult(boolean succeeded, String reason) {
        // Only a success stops smart config and cancels the timeout; a failure leaves them
        // running.
        if (succeeded){
            stopSmartConfig();
            cancelTimeout();
        } else {
            AnalyticsTracker.trackNetworkConfigFailure(addDevice.getDeviceType().getPointType());
            AddEquipmentFailActivity.start(this);
        }
        // A null or empty reason shows no toast.
        if (!StringUtils.isEmpty(reason)){
            Toast.makeText(this,reason,Toast.LENGTH_SHORT).show();
        }
        // Brings the password form back and hides the search panel.
        llWifiConfigure.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
    }

    @Override
    public void onDeviceFound(final long deviceId) {
        Log.i("AddDeviceActivity", "开始检查同步");
        // check the device list sync after 30 s, open the next page after 1 s
        Observable.timer(30000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> DeviceCollection.getInstance().checkDevicesSynchronized());
        // new Handler() with no argument binds to the calling thread's Looper, so onDeviceFound
        // must run on a thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AddDeviceBottomActivity.launch(AddDeviceConnectActivity.this, true, deviceId);
                AddDeviceConnectActivity.this.finish();
            }
        }, 1000L);
    }

    @Override
    public void onFindDeviceStarted() {
        // Posted to the UI thread so the presenter may call onFindDeviceStarted from a background
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvDeviceDes.setText("添加设备中，请等待...");
            }
        });
    }

    /**
     * Unlike onFindDeviceStarted, this sets the progress directly, so callers must already be on
     * the main thread.
     */
    @Override
    public void showProgressBar(int progress) {
        Logger.log("AddDeviceActivity", "showProgressBar: "+progress);
        this.progressBar.setProgress(progress);
    }

    @Override
    public void onStopped(boolean byUser) {
        // A user stop tears down the running smart config and its timeout, clears the guard, then
        // starts smart config again so the next attempt begins from a fresh state. Either way the
        // form panel returns.
        if (byUser){
            stopSmartConfig();
            cancelTimeout();
            acceptResults = false;
            startSmartConfig();
        }
        llWifiConfigure.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
    }

    @Override
    public void onPrepareDevice() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_device_core);
        StatusBarUtils2.setTranslucentStatus(this,findViewById(R.id.rl_main));
        StatusBarUtils.setLightStatusBar(this);
        LinearLayout llWifiDes = findViewById(R.id.ll_wifi_des);
        tvCurrentWifi = findViewById(R.id.tv_connect_wifi);
        actionButton = (Button) findViewById(R.id.connect);
        ssidView = (TextView) findViewById(R.id.ssid);
        passwordInput = (EditText) findViewById(R.id.pwd);
        CheckBox cbShowPwd = (CheckBox) findViewById(R.id.showPwd);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivSearchBack = (ImageView) findViewById(R.id.iv_search_back);
        ivRipple = (ImageView) findViewById(R.id.tv_ripple);
        llWifiConfigure = findViewById(R.id.rll_wifi_configure);
        rlSearch = findViewById(R.id.rl_search);
        progressBar = findViewById(R.id.progressbar);
        tvDeviceDes = findViewById(R.id.tv_device_des);
        ivSearchBack.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        llWifiConfigure.getViewTreeObserver().addOnGlobalLayoutListener(this);
        smartLink = MulticastSmartLinker.getInstance();
        addDevice = getIntent().getParcelableExtra("addDevice");
        // Maps the device type value to the stored add type and the analytics tip: 1→1, 2→2, 3→4,
        // 4→2 with the same X83 tip as 2, and 5→3. Any other value leaves the stored type
        // unchanged and configTip null, and that null is what onClick later passes to trackEvent.
        switch (addDevice.getDeviceType().getValue()){
            case 1:
                SpStore.get().setAddDeviceType(1);
                configTip = "发起添加M25配网";
                break;
            case 2:
                SpStore.get().setAddDeviceType(2);
                configTip = "发起添加X83配网";
                break;
            case 3:
                SpStore.get().setAddDeviceType(4);
                configTip = "发起添加G30配网";
                break;
            case 4:
                SpStore.get().setAddDeviceType(2);
                configTip = "发起添加X83配网";
                break;
            case 5:
                SpStore.get().setAddDeviceType(3);
                configTip = "发起添加X50配网";
                break;
        }
        TextView tvDeviceName = findViewById(R.id.tv_device);
        ImageView ivLogo = findViewById(R.id.iv_device);
        tvDeviceName.setText(addDevice.getTypeName());
        ivLogo.setImageResource(addDevice.getTypeLogo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back arrow on the form stops with true and closes the screen. The back arrow on
            // the search panel stops with false and keeps the screen open.
            case R.id.iv_back:
                presenter.onStopped(true);
                finish();
                break;
            case R.id.iv_search_back:
                presenter.onStopped(false);
                break;
            case R.id.connect:
                // Uses the same quote stripping as onResume. The password is trimmed too, so
                // leading or trailing spaces are never sent.
                String ssid = getSsid().replace("\"", "").trim();
                tvCurrentWifi.setText("当前WIFI："+ssid);
                String pwd = passwordInput.getText().toString().trim();
                presenter.onWifiSelected(ssid,pwd);
                AnalyticsTracker.trackEvent(configTip);
                break;
        }
    }

    /**
     * super.onBackPressed is never called, so Back only closes the screen from the form panel.
     * From the search panel it only stops the configuration with false.
     */
    @Override
    public void onBackPressed() {
        if (llWifiConfigure.getVisibility() == View.VISIBLE){
            presenter.onStopped(true);
            finish();
        }
        if (rlSearch.getVisibility() == View.VISIBLE){
            presenter.onStopped(false);
        }
    }

    @Override
    public void onGlobalLayout() {

    }
}
