/*
 * Drives the home screen of the air-cleaner app: a drawer with account items, a weather and AQI
 * header, and a device list split into four model sections. onCreate binds the views, then
 * initPresenters builds the presenters, the RecyclerView with its VirtualLayoutManager and the
 * four section adapters, and starts the account, push, message and permission work. initListener
 * then wires pull-to-refresh, the scroll-driven header animation and the exit handler. Presenters
 * report back through the view callbacks below: showDeviceItems fills the four device lists the
 * adapters share, showAirInfo fills the header, and showScore and the message counts fill the
 * drawer. Local broadcasts, registered at start and removed in onDestroy, drive logout, restart
 * and list refreshes.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.account.api.AccountApi;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.monitor.ScreenMonitor;
import com.pelralia.threefivetwoaircleaner.util.AirQualityUtil;
import com.pelralia.threefivetwoaircleaner.util.CityHomeUtils;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.ExitManager;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.util.UrlConfig;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.XgRepairMsg;
import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;
import com.pelralia.threefivetwoaircleaner.network.http.account.model.GetUserInfoResult;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.receiver.AliPushReceiver;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.store.db.DevicePmHolder;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;
import com.pelralia.threefivetwoaircleaner.store.db.XgRepairMsgDao;
import com.pelralia.threefivetwoaircleaner.store.db.XgShareMsgDao;
import com.pelralia.threefivetwoaircleaner.ui.base.CommunicationActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.AddDeviceBottomActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.ShareDevicesListActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.DeviceListContract;
import com.pelralia.threefivetwoaircleaner.ui.device.data.DeviceListItem;
import com.pelralia.threefivetwoaircleaner.ui.equipment.g30.G30Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.m25.M25Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.x50.X50Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.x83.X83Activity;
import com.pelralia.threefivetwoaircleaner.ui.login.PasswordLoginActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.HelpAndFeedBackActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.RepairMessageActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.ScoreRulesActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.SettingActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.ShareMessageActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.TotalMessageActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.UserInfoActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.MeContract;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.MessageContract;
import com.pelralia.threefivetwoaircleaner.ui.me.data.Message;
import com.pelralia.threefivetwoaircleaner.widget.CommonDialog;
import com.pelralia.threefivetwoaircleaner.widget.RoundTextView;
import com.pelralia.watermap352.ui.air.AirMainActivity;
import com.pelralia.watermap352.ui.air.data.AirInitData;
import com.pelralia.watermap352.ui.air.model.AirInfoModel;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends CommunicationActivity
        implements EasyPermissions.PermissionCallbacks, MeContract.MeView, DeviceListContract.DeviceListView,
                MainContract.View2, MessageContract.MessageView {

    @BindView(R.id.ll_weather)
    FrameLayout llWeather;
    @BindView(R.id.rtv_aqi_quality_layout)
    LinearLayout rtvAqiQualityLayout;
    @BindView(R.id.rtv_aqi_quality)
    RoundTextView rtvAqiQuality;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_weather_detail)
    LinearLayout llWeatherDetail;
    @BindView(R.id.drawer_fl_message)
    FrameLayout drawerFlMessage;
    @BindView(R.id.drawer_fl_device)
    FrameLayout drawerFlDevice;
    @BindView(R.id.mine_device)
    TextView mineDevice;
    @BindView(R.id.mine_sign)
    RoundTextView mineSign;
    @BindView(R.id.main_rank)
    TextView mainRank;
    @BindView(R.id.main_score)
    TextView mainScore;
    @BindView(R.id.nav_view)
    LinearLayout navView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.drawer_fl_feedback)
    FrameLayout drawerFlFeedback;
    @BindView(R.id.drawer_fl_setting)
    FrameLayout drawerFlSetting;
    @BindView(R.id.tv_weather_symbol)
    TextView tvWeatherSymbol;
    @BindView(R.id.tv_wind)
    TextView tvWind;
    @BindView(R.id.tv_weather)
    TextView tvWeather;
    @BindView(R.id.tv_temperature_symbol)
    TextView tvTemperatureSymbol;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_aqi)
    TextView tvAqi;
    @BindView(R.id.home_view)
    RelativeLayout homeView;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.mine_nick)
    TextView mineNick;
    @BindView(R.id.mine_head)
    ImageView mineHead;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.mine_message_new)
    ImageView mineMessageNew;
    @BindView(R.id.mine_share_new)
    ImageView mineShareNew;
    @BindView(R.id.top_view)
    FrameLayout topView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.home_add_equipment_layout)
    RelativeLayout homeAddEquipmentLayout;
    @BindView(R.id.fl_top_layer)
    FrameLayout flTopLayer;

    /**
     * Presenter behind the drawer: user info, score, sign-in, portrait and unread message counts.
     * It is also used by the broadcast receiver, which checks it for null.
     */
    private MeContract.MePresenter userPresenter;
    /**
     * Presenter that loads and deletes list entries. setEditMode is called on it from many places
     * (start, refresh, resume, broadcasts, the delayed refreshRunnable) to reload the list.
     */
    private DeviceListContract.DeviceListPresenter deviceListPresenter;

    /**
     * True between onResume and onStop. The first onResume skips the extra reload because
     * initPresenters has already asked for one, and showDeviceItems re-posts refreshRunnable only
     * while it is true.
     */
    private boolean resumed;
    /**
     * Presenter for messages. Its loadMessages result arrives in showMessages, which then asks
     * userPresenter for a fresh unread count.
     */
    private MessageContract.MessagePresenter scorePresenter;
    private ExitManager exitManager;
    /**
     * Push client obtained in initPresenters. It is bound to the user's phone number at start and
     * unbound on the login-again broadcast.
     */
    private CloudPushService pushService;
    /**
     * Presenter for location, air info, manuals, device power and filter checks. Its location
     * updates start in onResume and stop in onStop and onDestroy.
     */
    private MainContract.Presenter devicePresenter;

    /**
     * Built in initRecyclerView and passed to the DelegateAdapter in initAdapters, so
     * initRecyclerView must run first or the DelegateAdapter receives null.
     */
    VirtualLayoutManager virtualLayoutManager;
    DelegateAdapter delegateAdapter;

    /**
     * One adapter per device model. Each shares its list object below, so clearing or filling that
     * list and then notifying the adapter is how the section updates.
     */
    private MainG30Adapter g30Adapter;
    private MainM25Adapter m25Adapter;
    private MainX50Adapter x50Adapter;
    private MainX83Adapter x83Adapter;

    /**
     * Sections in fixed order g30, m25, x50, x83. onPause and refreshAdapters reach them by index
     * 0 to 3, so that order must not change.
     */
    List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Filled only by showDeviceItems and shrunk by showDevices. The same instances are held by the
     * adapters, so they are cleared in place and never replaced.
     */
    private List<Device> g30Devices = new ArrayList<>();
    private List<Device> m25Devices = new ArrayList<>();
    private List<Device> x50Devices = new ArrayList<>();
    private List<Device> x83Devices = new ArrayList<>();
    /**
     * Header animation sizes in pixels. The defaults are overwritten in initListener from dip
     * values and again in updateAqiText whenever the AQI text changes width.
     */
    int addressMargin = 0;
    int aqiMargin = 0;
    int aqiTextWidthLarge = 0;
    int aqiTextWidthSmall = 0;
    int aqiTextSizeLarge = 48;
    int aqiTextSizeSmall = 24;
    /**
     * Set on each scroll as the negated sum of computeScrollY and a 200dp offset. Pull-to-refresh
     * is enabled only while it is exactly zero.
     */
    int scrollOffset =  0;
    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        // The signature is computed over a map that holds only the token, and is added after
        // signing, so the sign entry does not cover itself.
        Map<String, Object> rqMap = new HashMap<>();
        rqMap.put("token", SpStore.get().getToken());
        rqMap.put("sign", RsaSigner.signParamsEncoded(rqMap));
        AccountApi accountApi = RetrofitClient.createService(this, AccountApi.class);
        accountApi.getUserInfo(rqMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<GetUserInfoResult>bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetUserInfoResult>() {
                    @Override
                    public void onNext(GetUserInfoResult result) {
                        // Only a successful result is written to SpStore. Errors and completion
                        // are ignored, so a failed request leaves the stored user info unchanged.
                        if (result.isSuccess()) {
                            SpStore.get().storeByGetUserInfo(result);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initAdapters(){
        // Each model section gets its own LinearLayoutHelper with an item count of 5, and its
        // adapter is built over the matching device list.
        LinearLayoutHelper g30LayoutHelper = new LinearLayoutHelper();
        g30LayoutHelper.setItemCount(5);
        LinearLayoutHelper m25LayoutHelper = new LinearLayoutHelper();
        m25LayoutHelper.setItemCount(5);
        LinearLayoutHelper x50LayoutHelper = new LinearLayoutHelper();
        x50LayoutHelper.setItemCount(5);
        LinearLayoutHelper x83LayoutHelper = new LinearLayoutHelper();
        x83LayoutHelper.setItemCount(5);
        g30Adapter = new MainG30Adapter(this,g30Devices,g30LayoutHelper);
        m25Adapter = new MainM25Adapter(this,m25Devices,m25LayoutHelper);
        x50Adapter = new MainX50Adapter(this,x50Devices,x50LayoutHelper);
        x83Adapter = new MainX83Adapter(this,x83Devices,x83LayoutHelper);
        g30Adapter.setOnItemClickListener(new MainG30Adapter.ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes g30Devices directly, so the list must still match what the
                // adapter shows when the click arrives.
                Device device = g30Devices.get(position);
                // The long MAC is turned into bytes and then into hex text and stored as the
                // displayed device. onResume clears it back to an empty string when this screen
                // returns.
                SpStore.get().setDisplayMac(NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
                G30Activity.start(MainActivity.this,device.getMacAddress());
            }

            @Override
            public void onDeleteClick(int position, String macText) {
                // The dialog is shown before the OK listener is attached. A confirmed delete waits
                // 100 ms and then asks the list presenter to remove this position; showDevices
                // takes the same adapter, list and position triple.
                CommonDialog dialog = new CommonDialog(MainActivity.this);
                dialog.setDialogName(macText);
                dialog.show();
                dialog.setOnClickOkListener(new CommonDialog.OnOkClickListener() {
                    @Override
                    public void onOkClicked() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deviceListPresenter.loadDevices(MainActivity.this,g30Adapter,g30Devices,position);
                            }
                        },100);
                    }
                });
            }

            @Override
            public void onPowerClick(Device device, boolean checked) {
                // The power toggle goes straight to the device presenter with the tapped Device
                // and the new state. The list is not changed here.
                devicePresenter.setDevicePower(device,checked);
            }
        });
        m25Adapter.setOnItemClickListener(new MainM25Adapter.OnDeviceActionListener() {
            @Override
            public void onItemClick(int position) {
                // Same flow as the g30 section: store the hex display MAC, then open the m25
                // detail screen with the raw long MAC.
                Device device = m25Devices.get(position);
                SpStore.get().setDisplayMac(NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
                M25Activity.launch(MainActivity.this,device.getMacAddress());
            }

            @Override
            public void onDeleteClick(int position, String macText) {
                // Confirmed deletes go through the same 100 ms delayed loadDevices call, with the
                // m25 adapter and list.
                CommonDialog dialog = new CommonDialog(MainActivity.this);
                dialog.setDialogName(macText);
                dialog.show();
                dialog.setOnClickOkListener(new CommonDialog.OnOkClickListener() {
                    @Override
                    public void onOkClicked() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deviceListPresenter.loadDevices(MainActivity.this,m25Adapter,m25Devices,position);
                            }
                        },100);
                    }
                });
            }

            @Override
            public void onPowerClick(Device device, boolean checked) {
                devicePresenter.setDevicePower(device,checked);
            }
        });
        x50Adapter.setOnItemClickListener(new MainX50Adapter.OnDeviceActionListener() {
            @Override
            public void onItemClick(int position) {
                // Same flow as the g30 section: store the hex display MAC, then open the x50
                // detail screen.
                Device device = x50Devices.get(position);
                SpStore.get().setDisplayMac(NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
                X50Activity.launch(MainActivity.this,device.getMacAddress());
            }

            @Override
            public void onDeleteClick(int position, String macText) {
                // Confirmed deletes go through the same delayed presenter call, with the x50
                // adapter and list.
                CommonDialog dialog = new CommonDialog(MainActivity.this);
                dialog.setDialogName(macText);
                dialog.show();
                dialog.setOnClickOkListener(new CommonDialog.OnOkClickListener() {
                    @Override
                    public void onOkClicked() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deviceListPresenter.loadDevices(MainActivity.this,x50Adapter,x50Devices,position);
                            }
                        },100);
                    }
                });
            }

            @Override
            public void onPowerClick(Device device, boolean checked) {
                devicePresenter.setDevicePower(device,checked);
            }
        });
        x83Adapter.setOnItemClickListener(new MainX83Adapter.OnDeviceActionListener() {
            @Override
            public void onItemClick(int position) {
                // Same flow as the other sections. In addition, the tapped device is logged before
                // the x83 detail screen opens.
                Device device = x83Devices.get(position);
                Logger.info("MainActivity", "onItemClick: " + device.toString());
                SpStore.get().setDisplayMac(NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(device.getMacAddress())));
                X83Activity.start(MainActivity.this,device.getMacAddress());
            }

            @Override
            public void onDeleteClick(int position, String macText) {
                // Confirmed deletes go through the same delayed presenter call, with the x83
                // adapter and list.
                CommonDialog dialog = new CommonDialog(MainActivity.this);
                dialog.setDialogName(macText);
                dialog.show();
                dialog.setOnClickOkListener(new CommonDialog.OnOkClickListener() {
                    @Override
                    public void onOkClicked() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deviceListPresenter.loadDevices(MainActivity.this,x83Adapter,x83Devices,position);
                            }
                        },100);
                    }
                });
            }

            @Override
            public void onPowerClick(Device device, boolean checked) {
                devicePresenter.setDevicePower(device,checked);
            }
        });

        // The add order sets the section order on screen and the indexes that refreshAdapters and
        // onPause rely on.
        adapters.add(g30Adapter);
        adapters.add(m25Adapter);
        adapters.add(x50Adapter);
        adapters.add(x83Adapter);
        //绑定
        delegateAdapter = new DelegateAdapter(virtualLayoutManager,false);
        delegateAdapter.setAdapters(adapters);
        // After this, delegateAdapter.getItemCount is the sum of the four sections, which is what
        // updateEmptyView and the device count text read.
        recyclerView.setAdapter(delegateAdapter);

    }

    private void initRecyclerView(){
        //设备列表初始化
        virtualLayoutManager  = new VirtualLayoutManager(this);
        // computeScrollY later casts this layout manager to LinearLayoutManager, so it must remain
        // a subclass of it.
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Recycled views of view type 0 are kept up to 10 in the shared pool.
        viewPool.setMaxRecycledViews(0,10);
    }

    private void initPresenters() {
        // All presenters are created before the list is built, because the adapter listeners and
        // updateEmptyView call into them or into state they set up.
        devicePresenter = MainContract.newPresenter(this);
        userPresenter = MeContract.createPresenter(this);
        deviceListPresenter = DeviceListContract.create(this);
        scorePresenter = MessageContract.createPresenter(this);
        pushService = PushServiceFactory.getCloudPushService();
        //设备列表初始化
        initRecyclerView();
        initAdapters();
        // At this point every device list is empty, so this shows the add-equipment layout until
        // showDeviceItems fills a section.
        updateEmptyView();

        // exitManager must exist before initListener attaches its exit listener, which is why
        // onCreate calls initPresenters first.
        exitManager = new ExitManager(this);
        // Users without a password get a short toast pointing them to their profile. Nothing else
        // is blocked.
        if (!SpStore.get().isHasSetPassword()){
            Toast.makeText(this, "您的账号尚未设置密码，请前往我的资料进行设置", Toast.LENGTH_SHORT).show();
        }
        //初始化域名
        UrlConfig.getInstance(this).load(this);
        //获取说明书
        devicePresenter.openManual(this);
        //阿里push绑定账户
        bindPushAccount();
        //消息推送通知
        if (!StringUtils.isEmpty(SpStore.get().getPhone())){
            // Pending push notices are replayed only for a logged-in phone number, because the
            // queries filter by that number.
            showUnreadMessages();
        }

        loadUserInfo();
        requestPermissions();
        registerActionReceiver();
        loadDeviceCollection();
        // Edit mode true here asks for the first list load. The first onResume then skips its own
        // reload because resumed is still false.
        deviceListPresenter.setEditMode(this,true);
    }

    private void loadDeviceCollection() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loads the cached device collection from the database off the main thread.
                // showDeviceItems later reads DeviceCollection to decide whether to run the filter
                // checks.
                DeviceCollection.getInstance().loadFromSql();
            }
        }).start();
    }

    private void updateEmptyView(){
        // Visibility depends only on the total item count across the four sections: more than zero
        // shows the list, zero shows the add-equipment layout.
        if (delegateAdapter.getItemCount()>0){
            homeAddEquipmentLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.GONE);
        homeAddEquipmentLayout.setVisibility(View.VISIBLE);
    }
    /**
     * 上报push推送注册状况
     */
    private void reportPushStatus() {
        // Signed the same way as loadUserInfo. The response is ignored, so a failure is not
        // retried and is not reported.
        Map<String, Object> rqMap = new HashMap<>();
        rqMap.put("token", SpStore.get().getToken());
        rqMap.put("sign", RsaSigner.signParamsEncoded(rqMap));
        AccountApi accountApi = RetrofitClient.createService(this, AccountApi.class);
        accountApi.loginPush(rqMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(this.<HttpResult>bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onNext(HttpResult result) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void refreshScore(){
        // The messages result comes back through showMessages, which only triggers an unread count
        // refresh.
        scorePresenter.loadMessages(this);
    }

    private void bindPushAccount(){
        // The push account is the stored phone number. On a successful bind, the push status is
        // reported to the server once, and then the stored flag is cleared so later binds skip it.
        pushService.bindAccount(SpStore.get().getPhone(), new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("MainActivity", "onSuccess: "+response );
                if (SpStore.get().isPush()) {
                    reportPushStatus();
                    SpStore.get().setPush(false);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });
    }

    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        // These action strings must match the ones the sender uses and the switch in
        // actionReceiver. An action added here without a case there is silently ignored.
        filter.addAction("com.pelralia.air352.exit");
        filter.addAction("com.pelralia.air352.login.again");
        filter.addAction("com.pelralia.air352.main.devices");
        filter.addAction("com.pelralia.air352.devicelistchanged");
        filter.addAction("com.pelralia.air352.main.device.delete");
        filter.addAction("com.pelralia.air352.notification.received");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
    }
    /**
     * 读取设备列表
     */
    private void loadDevices() {
        // Runs on the worker thread that onResume starts. Location updates from the presenter lead
        // to the air info and device callbacks below.
        devicePresenter.startLocation(this);
    }

    private void stopDeviceUpdates(){
        devicePresenter.stopLocation();
    }
    /**
     * 展示消息推送
     */
    private void showUnreadMessages() {
        // Share notices still flagged NotToast for the current phone are shown as system
        // notifications. Each is flagged false and saved before its notification is posted, so it
        // is shown only once.
        AbstractDao<XgShareMsg, Long> dao = GreenDaoManager.getInstance().getXgShareMsgDao();
        if (dao != null) {
            QueryBuilder<XgShareMsg> builder = dao.queryBuilder()
                    .where(XgShareMsgDao.Properties.NotToast.eq(true))
                    .where(XgShareMsgDao.Properties.Username.eq(SpStore.get().getPhone()));
            List<XgShareMsg> list = builder.list();
            if (list == null || list.size() == 0) {
                //haven't share notification
            } else {
                for (XgShareMsg msg : list) {
                    msg.setNotToast(false);
                    dao.update(msg);
                    Intent intent = new Intent(getApplicationContext(), ShareMessageActivity.class);
                    AliPushReceiver.showNotification(getApplicationContext(), intent, msg.getContent());
                }
            }
        }

        // Repair notices follow the same rule. Their intent also carries the message id under the
        // key "id" for the repair screen.
        AbstractDao<XgRepairMsg, Long> repairDao = GreenDaoManager.getInstance().getXgRepairMsgDao();
        if (repairDao != null) {
            QueryBuilder<XgRepairMsg> builder = repairDao.queryBuilder()
                    .where(XgRepairMsgDao.Properties.NotToast.eq(true))
                    .where(XgRepairMsgDao.Properties.Username.eq(SpStore.get().getPhone()));
            List<XgRepairMsg> list = builder.list();
            if (list == null || list.size() == 0) {
                //haven't repair notification
            } else {
                for (XgRepairMsg msg : list) {
                    msg.setNotToast(false);
                    repairDao.update(msg);
                    Intent intent = new Intent(getApplicationContext(), RepairMessageActivity.class);
                    intent.putExtra("id", msg.getId());
                    AliPushReceiver.showNotification(getApplicationContext(), intent, msg.getContent());
                }
            }
        }
    }
    private void unregisterActionReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
    }
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string is first mapped to an index and the index is then dispatched.
            // Unknown actions keep -1 and fall through both switches with no effect.
            String action = intent.getAction();
            int actionIndex = -1;
            switch (action) {
                case "com.pelralia.air352.exit":
                    actionIndex = 0;
                    break;
                case "com.pelralia.air352.login.again":
                    actionIndex = 1;
                    break;
                case "com.pelralia.air352.main.devices":
                    actionIndex = 2;
                    break;
                case "com.pelralia.air352.main.device.delete":
                    actionIndex = 3;
                    break;
                case "com.pelralia.air352.devicelistchanged":
                    actionIndex = 4;
                    break;
                case "com.pelralia.air352.notification.received":
                    actionIndex = 5;
                    break;
            }
            switch (actionIndex) {
                case 0:
                    finish();
                    break;
                case 1:
                    // Login-again unbinds the push account and ignores the result, clears the
                    // stored session, marks the app as exiting and opens the login screen.
                    pushService.unbindAccount(new CommonCallback() {
                        @Override
                        public void onSuccess(String response) {

                        }

                        @Override
                        public void onFailed(String errorCode, String errorMessage) {

                        }
                    });
                    SpStore.get().exit();
                    Air352App.setExiting(true);
                    PasswordLoginActivity.startLoginAgain(context);
                    break;
                case 2:
                    // The activity restarts only when the stored add type is 0 and the broadcast
                    // carries isNew=true. Otherwise this action does nothing.
                    int addType = SpStore.get().getAddDeviceType();
                    if (addType == 0 &&
                            intent.getBooleanExtra("isNew", false)) {
                        restartSelf();
                    }
                    break;
                case 3:
                    Logger.info("MainActivity", "ACTION_MAIN_DEVICE_DELETE: ");
                    // Both the delete and list-changed broadcasts reload the list by turning edit
                    // mode off.
                    deviceListPresenter.setEditMode(MainActivity.this, false);
                    break;
                case 4:
                    Logger.info("MainActivity", "ACTION_DEVICE_LIST_CHANGED: ");
                    deviceListPresenter.setEditMode(MainActivity.this, false);
                    break;
                case 5:
                    // A received notification only refreshes the unread badge. The null check
                    // covers a broadcast that arrives before initPresenters has run.
                    if (userPresenter != null) {
                        userPresenter.loadMessageCount(MainActivity.this);
                    }
                    break;
            }
        }
    };

    /**
     * Main-thread handler used for the delayed list refresh and the delayed AQI text size. Its
     * pending refreshRunnable is removed in onStop and onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * Reloads the list 5 seconds after each delivery, while resumed. Because showDeviceItems
     * removes the previous post before posting again, at most one is pending.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            deviceListPresenter.setEditMode(MainActivity.this, false);
        }
    };

    private void initListener() {
        // 设置进度条效果与改变大小
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is hidden at once. The reload goes through edit mode, and air info
                // is refetched only when a located city is known, using the stored latitude and
                // longitude as strings.
                swipe.setRefreshing(false);
                deviceListPresenter.setEditMode(MainActivity.this,true);
                if(!TextUtils.isEmpty(CityHomeUtils.getLocationCity())) {
                    devicePresenter.loadAirInfoByLocation(CityHomeUtils.getLocationCity(), "" + SpStore.get().getPresentLatitude(), "" + SpStore.get().getPresentLongitude());
                }
            }
        });
        int screenWidth = DeviceUtils.getScreenWidth(this);

        // The address starts 72dp from the start edge. updateAqiText later moves it to 36dp plus
        // the width of the large AQI text.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(llAddress.getLayoutParams());
        layoutParams.setMarginStart(DeviceUtils.dipToPx(72));
        llAddress.setLayoutParams(layoutParams);

        addressMargin = DeviceUtils.dipToPx(72);
        aqiMargin = DeviceUtils.dipToPx(72);
        aqiTextSizeLarge = DeviceUtils.dipToPx(48);
        aqiTextSizeSmall = DeviceUtils.dipToPx(24);
        // Widths are measured on the AQI text present at setup. The small width adds 4dp of
        // padding. Both are measured again on each AQI update.
        aqiTextWidthLarge = measureTextBounds(aqiTextSizeLarge,tvAqi.getText().toString()).width();
        aqiTextWidthSmall = measureTextBounds(aqiTextSizeSmall,tvAqi.getText().toString()).width()+DeviceUtils.dipToPx(4);

        int topSpace = DeviceUtils.dipToPx(18);
        int aqiTopMargin = DeviceUtils.dipToPx(60);
        int addressLeftMargin = DeviceUtils.dipToPx(200);
        // Scroll distance in pixels that maps to a full animation step: percent equals
        // scrollOffset divided by this and is clamped to the range -1 to 1.
        int maxScrollY = DeviceUtils.dipToPx(100);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: computeScrollY of -150dp gives scrollOffset -(−150+200) = -50dp and
                // percent -0.5. computeScrollY of 0 gives -200dp, which clamps to -1. The
                // null-view fallback of -200dp gives exactly 0.
                scrollOffset = -(computeScrollY()+addressLeftMargin);
                float percent = 1.0f*scrollOffset/maxScrollY;
                Logger.info("MainActivity", "onScrolled: "+scrollOffset+"->"+percent);
                // The clamp keeps every value below between its two end states. Without it the
                // text size and translations would keep growing with the scroll.
                percent = Math.min(Math.max(percent,-1.0f),1.0f);
                //AQI缩放大小
                float currentAqiSize = aqiTextSizeLarge + (aqiTextSizeLarge - aqiTextSizeSmall) * percent;
                //AQI缩放时需要向左移动的距离
                float currentAqiScrollX = (screenWidth / 2 - (aqiTopMargin + aqiTextWidthSmall) / 2 - topSpace) * percent;
                // Size equals large + (large−small)×percent. With 48 and 24 dip values, percent -1
                // gives 24, -0.5 gives 36 and 0 gives 48. Only the exact large size is applied
                // after a 100 ms delay; every other size is applied at once.
                if(currentAqiSize == aqiTextSizeLarge){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvAqi.setTextSize(TypedValue.COMPLEX_UNIT_PX,currentAqiSize);
                        }
                    },100);
                }else{
                    tvAqi.setTextSize(TypedValue.COMPLEX_UNIT_PX,currentAqiSize);
                }
                Logger.info("MainActivity", "onScrolled: ->"+currentAqiSize);
                // The AQI text moves left by half the screen width, minus half of (60dp plus the
                // small text width), minus 18dp, all scaled by percent.
                tvAqi.setTranslationX(-currentAqiScrollX);
                //天气向下移动的距离
                float currentTopTranslationY = DeviceUtils.dipToPx(60) * percent;
                // The weather block moves by 60dp times percent, upward for negative percent.
                llWeather.setTranslationY(currentTopTranslationY);

                // The quality badge follows the AQI text. Its horizontal shift adds the small text
                // width and subtracts aqiMargin, so it ends next to the small AQI.
                float currentAqiQualityScrollX = ((0 + screenWidth / 2) - (aqiTopMargin + aqiTextWidthSmall) / 2 + aqiTextWidthSmall - aqiMargin) * percent;
                rtvAqiQualityLayout.setTranslationX(-currentAqiQualityScrollX);
                float currentAqiQualityScrollY = DeviceUtils.dipToPx(10) * percent;
                rtvAqiQualityLayout.setTranslationY(-currentAqiQualityScrollY);
                // The address width is measured on every scroll, because the address text can
                // change when showAddress runs.
                int addressWidth = tvAddress.getMeasuredWidth();
                //最后一个位置(将地址居中)
                int addressTop = screenWidth/2 - addressWidth/2;
                //起始位置
                float currentAddressTranslationX = (addressTop - addressMargin) * percent;
                tvAddress.setTranslationX(-currentAddressTranslationX);
                float currentAddressTranslationY = DeviceUtils.dipToPx(10) * percent;
                tvAddress.setTranslationY(-currentAddressTranslationY);
                int contentWidth = llWeatherDetail.getMeasuredWidth();
                float detailTranslationX = -(screenWidth/2.0f - contentWidth/2.0f - DeviceUtils.dipToPx(18))*percent;
                // Alpha is 1+5×percent, clamped to 0..1, so the weather detail is fully hidden by
                // percent -0.2 and fully shown at 0 or above.
                float detailAlpha = Math.min(Math.max(1+5*percent , 0.0f),1.0f);
                llWeatherDetail.setAlpha(detailAlpha);
                llWeatherDetail.setTranslationX(detailTranslationX);
                // Scale is 1+percent, clamped to 0.7..1. For example, percent -0.1 gives 0.9, and
                // -0.3 or below stays at 0.7.
                float scale = Math.min(1.0f,Math.max(0.7f,1.0f+1.0f*percent));
                llWeatherDetail.setScaleX(scale);
                llWeatherDetail.setScaleY(scale);
                // Pull-to-refresh works only when scrollOffset is exactly zero, such as when
                // computeScrollY returns its -200dp fallback.
                swipe.setEnabled(scrollOffset == 0);
            }
        });
        exitManager.setOnExitListener(new ExitManager.OnExitListener() {
            @Override
            public void onExit() {
                // On exit, the PM holder is shut down and the app's exit routine runs before this
                // activity finishes.
                DevicePmHolder.getsInstance().finish();
                Air352App.exit();
                finish();
            }
        });
    }

    public void requestPermissions() {
        // The six permissions are passed to EasyPermissions.hasPermissions. When that call returns
        // false, requestPermissions with the rationale text and request code 0 is called for the
        // same array.
        String[] neededPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
        };
        if (!EasyPermissions.hasPermissions(this, neededPermissions)) {
            EasyPermissions.requestPermissions(this, "为了您正常的使用,需要许可这些必要权限",
                    0, neededPermissions);
        }
    }
    /**
     * Estimates the scrolled distance as first visible position times that item's height minus its
     * top. This holds only if items share one height. When no view is found it returns -200dp,
     * which makes scrollOffset zero.
     */
    public int computeScrollY() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        int firstVisibleChildPosition = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(firstVisibleChildPosition);
        if(view == null){
            return -DeviceUtils.dipToPx(200);
        }
        return firstVisibleChildPosition * view.getHeight() - view.getTop();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE returns, the permission request runs again.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            requestPermissions();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen monitor is set up and the app flags are set before the layout is inflated and
        // bound.
        ScreenMonitor.getInstance().init();
        Air352App.setExiting(true);
        Air352App.setActive(true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_main_drawer);
        // The views must be bound before initPresenters and initListener, because both use
        // recyclerView, swipe and the header views right away.
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this);
        initPresenters();
        initListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clears the active flag only when the app instance exists. Then it drops the receiver,
        // the pending refresh and the location updates before the base teardown.
        if (Air352App.getInstance() != null)
            Air352App.setActive(false);
        unregisterActionReceiver();
        handler.removeCallbacks(refreshRunnable);
        stopDeviceUpdates();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open drawer first. Otherwise the key goes to exitManager, whose
            // return value decides whether the key is consumed.
            if(drawerLayout.isDrawerOpen(Gravity.START)){
                drawerLayout.closeDrawer(Gravity.START);
                return true;
            }
            return exitManager.handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // All four sections are renotified by index, in the order set in initAdapters.
        adapters.get(0).notifyDataSetChanged();
        adapters.get(1).notifyDataSetChanged();
        adapters.get(2).notifyDataSetChanged();
        adapters.get(3).notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission results are forwarded to EasyPermissions with this activity as the
        // callback, which reaches the onPermissionsGranted and onPermissionsDenied overrides below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the m25 section is renotified on resume. The full refresh arrives through the list
        // reload.
        m25Adapter.notifyDataSetChanged();
        // Skipped on the first resume, because initPresenters already asked for a load, and after
        // a stop, which cleared resumed (onRestart reloads then). Other resumes reload with edit
        // mode off.
        if(resumed) {
            deviceListPresenter.setEditMode(this, false);
        }
        userPresenter.loadUserInfo(this);
        userPresenter.loadScore(this);
        // Clears the display MAC that a device click set before opening a detail screen.
        SpStore.get().setDisplayMac("");
        refreshScore();
        // Location updates are started from a new thread each time the screen resumes. onStop
        // stops them, so they do not pile up across resumes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadDevices();
            }
        }).start();
        resumed = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        deviceListPresenter.setEditMode(this, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing resumed stops showDeviceItems from posting refreshRunnable while the screen is
        // stopped.
        resumed = false;
        stopDeviceUpdates();
        handler.removeCallbacks(refreshRunnable);
    }

    @OnClick({ R.id.drawer_fl_message,
            R.id.drawer_fl_device,
            R.id.drawer_fl_feedback,
            R.id.drawer_fl_setting,
            R.id.iv_top_add,
            R.id.iv_top_menu,
            R.id.ll_weather,
            R.id.ll_weather_detail,
            R.id.mine_head,
            R.id.mine_sign,
            R.id.main_rank,
            R.id.main_score,
            R.id.home_add_equipment_layout
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.drawer_fl_message://消息
                startActivity(new Intent(this, TotalMessageActivity.class));
                break;
            case R.id.drawer_fl_device://共享者列表
                Intent targetIntent = new Intent(this, ShareDevicesListActivity.class);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(targetIntent);
                break;
            case R.id.drawer_fl_feedback: //反馈
                startActivity(new Intent(this, HelpAndFeedBackActivity.class));
                break;
            case R.id.drawer_fl_setting: //设置
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.iv_top_add://添加设备
                startActivity(new Intent(this, AddDeviceBottomActivity.class));
                break;
            case R.id.iv_top_menu: {//更多
                drawerLayout.openDrawer(Gravity.START);
                break;
            }
            // Both the weather block and its detail open the air detail screen with the user's
            // phone number and request code 101.
            case R.id.ll_weather://跳转到详情页
            case R.id.ll_weather_detail://跳转到详情页
                AirMainActivity.launch(MainActivity.this,SpStore.get().getPhone(),false,false,101);
                break;
            // Score, profile and shared-devices screens use FLAG_ACTIVITY_SINGLE_TOP, so a
            // repeated tap does not stack a second copy on top of itself.
            case R.id.main_score://成绩
                Intent intent = new Intent(this, ScoreRulesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.mine_head://用户信息
                Intent intent1 = new Intent(this, UserInfoActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
                break;
            case R.id.mine_sign://签到
                // The sign-in outcome arrives later through setAttendance, which updates the
                // button.
                userPresenter.signIn(this);
                break;
            case R.id.home_add_equipment_layout://添加设备
                startActivity(new Intent(this,AddDeviceBottomActivity.class));
                break;
        }
    }

    /**
     * Returns the tight glyph bounds of the text at the given pixel size on a fresh Paint. The
     * width depends on the characters, so "150" is wider than "50".
     */
    private Rect measureTextBounds(float textSize, String text) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    public void restartSelf() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings the existing MainActivity to the front and finishes the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private SparseIntArray errTry = new SparseIntArray();
    @Override
    public void onDeviceRemoved(int groupPosition, int childPosition) {
    }

    @Override
    public void resetDeviceView() {
        Logger.info("MainActivity", "refreshDeviceList: findDeviceList");
        // A request to reset the device view is handled as a list reload with edit mode off.
        deviceListPresenter.setEditMode(MainActivity.this, false);
    }

    @Override
    public void showAddress() {
        // The address reads as city·district from the stored location values.
        tvAddress.setText(String.format("%s·%s", SpStore.get().getPresentCity(),
                SpStore.get().getPresentDistrict()));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs the granted request code and permissions.
        Log.d("MainActivity", "onPermissionsGranted:" + requestCode + ":" + perms.toString());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("MainActivity", "onPermissionsDenied:" + requestCode + ":" + perms.toString());
        // The denied list is passed to EasyPermissions.somePermissionPermanentlyDenied. When that
        // returns true, an AppSettingsDialog chain is built with the reminder title and message.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("友情提醒")
                    .setRationale("为了您正常的使用,需要许可这些必要权限，请在设置权限管理里面打开这些权限！")
                    .build()
                    .show();
        }
    }

    @Override
    public void showMessageCount(int messages) {
        // Any positive count shows the new-message dot. Zero hides it with INVISIBLE, so the
        // layout keeps its space.
        mineMessageNew.setVisibility(messages > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showPortrait(String src) {
        if (StringUtils.isEmpty(src) || StringUtils.isEmpty(src)) {
            return;
        }
        // Returns early on an empty src. Otherwise the request is built from src appended to the
        // upload path and targets mineHead.
        com.bumptech.glide.Glide.with(this)
                .load(RunSetting.url("https://files.example/UploadedFile/" + src))
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .placeholder(R.mipmap.ico_portrait_small)
                .error(R.mipmap.ico_portrait_small)
                .into(mineHead);
    }

    @Override
    public void setAttendance(boolean attendance) {
        // Once signed in, the button is disabled and shows the success text in white on a
        // transparent background. Otherwise it is enabled, with blue text on white.
        if (attendance) {
            mineSign.setEnabled(false);
            mineSign.setText(R.string.me_attendance_success);
            mineSign.setTextColor(ContextCompat.getColor(this, R.color.white));
            mineSign.setBackgroungColor(ContextCompat.getColor(this, R.color.transparent));
        } else {
            mineSign.setEnabled(true);
            mineSign.setText(R.string.me_attendance_click);
            mineSign.setTextColor(ContextCompat.getColor(this, R.color.default_blue));
            mineSign.setBackgroungColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    public void showNickName(String name) {
        // An empty or missing nickname is shown as the default unnamed label.
        if(!StringUtils.isEmpty(name)){
            mineNick.setText(name);
        }else{
            mineNick.setText("未命名");
        }
    }

    @Override
    public void showShareCount(int count) {
        // Uses the same rule as the message dot: a positive count shows it, zero hides it.
        mineShareNew.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
    }

    @Override
    public void showMessages(List<Message> list) {
        // Messages are not listed here. Their arrival only refreshes the unread count.
        userPresenter.loadMessageCount(this);
    }

    @Override
    public void showScore(int score, int rank) {
        mainScore.setText(""+score);
        // Ranks above 1000 are capped in the text: 1234 shows as "1000+", while 1000 shows as
        // "1000".
        mainRank.setText(rank>1000?"1000+":String.valueOf(rank));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    @Override
    public void onDeviceLost(Device device) {
        // A lost device is passed back to the device presenter for a filter check. The result can
        // come back through showFilterWarning.
        devicePresenter.checkDeviceFilter(this,device);
    }

    @Override
    public void showDeviceItems(List<DeviceListItem> items,boolean isFromLocal) {
        // Results can arrive after the activity is finishing or destroyed. Touching views then is
        // skipped.
        if(isFinishing()||isDestroyed()){
            return;
        }
        if(swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
        // The pending refresh is always cancelled. It is re-posted for 5 seconds only while
        // resumed, which gives a periodic reload on a visible screen.
        handler.removeCallbacks(refreshRunnable);
        if (resumed) {
            handler.postDelayed(refreshRunnable, 5000);
        }
        // Local results always run the filter check on the whole collection. Remote results run it
        // only when the collection size differs from the current list count, e.g. 3 stored against
        // 2 shown.
        if(isFromLocal){
            devicePresenter.checkAllFilters(this,DeviceCollection.getInstance().getDeviceLists());
        }else{
            int localCount = DeviceCollection.getInstance().getDeviceLists().size();
            int oldCount = delegateAdapter.getItemCount();
            if(localCount != oldCount) {
                devicePresenter.checkAllFilters(this,DeviceCollection.getInstance().getDeviceLists());
            }
        }
        // A null list leaves the sections and the device count as they are. An empty list clears
        // all four sections and shows the add-equipment layout.
        if (items != null) {
            m25Devices.clear();
            x83Devices.clear();
            x50Devices.clear();
            g30Devices.clear();
            if(items.size()>0) {
                for (int i = 0; i < items.size(); i++) {
                    DeviceListItem item = items.get(i);
                    int type = item.getType();
                    // Type codes map 1 to m25, 2 to x83, 3 to x50 and 4 to g30. Items of any other
                    // type are dropped.
                    switch (type) {
                        case 1:
                            m25Devices.addAll(item.getDevices());
                            break;
                        case 2:
                            x83Devices.addAll(item.getDevices());
                            break;
                        case 3:
                            x50Devices.addAll(item.getDevices());
                            break;
                        case 4:
                            g30Devices.addAll(item.getDevices());
                            break;
                    }
                }
                homeAddEquipmentLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                refreshAdapters();
            }else{
                recyclerView.setVisibility(View.GONE);
                homeAddEquipmentLayout.setVisibility(View.VISIBLE);
            }
            // The count is the total item count after the refresh, e.g. 2 m25 and 1 x83 show as 3
            // devices.
            mineDevice.setText(String.format("%d个智能设备",delegateAdapter.getItemCount()));
        }
        if(isFromLocal){
            // Each local delivery schedules a one-shot refresh of device state and all adapters 5
            // seconds later, on the main thread.
            io.reactivex.Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            time -> {
                                deviceListPresenter.onRefresh();
                                refreshAdapters();
                            }
                    );
        }

    }
    private void refreshAdapters(){
        // Indexes follow the initAdapters order. All four are always renotified, including empty
        // sections.
        adapters.get(0).notifyDataSetChanged();
        adapters.get(1).notifyDataSetChanged();
        adapters.get(2).notifyDataSetChanged();
        adapters.get(3).notifyDataSetChanged();
    }

    @Override
    public void onNoDevice() {
        // Having no device is handled as a back press, which goes through onKeyDown and the
        // exitManager.
        onBackPressed();
    }

    @Override
    public void showDevices(DelegateAdapter.Adapter adapter, List<Device> deviceList, int position) {
        // Called with the triple passed to loadDevices after a confirmed delete. The shared list
        // shrinks first, so the adapter's count matches when the removal is notified.
        deviceList.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void showAirInfo(AirInfoModel model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Everything runs on the UI thread. The local AQI sets the text, both backgrounds
                // and the quality label and colour through its level.
                List<AirInitData.WeatherEntity> weatherList = model.data.weather;
                updateAqiText(""+model.data.local_air.aqi);
                homeView.setBackgroundResource(CityHomeUtils.getHomeBgResId(model.data.local_air.aqi));
                flTopLayer.setBackgroundResource(CityHomeUtils.getHomeTopGradientResId(model.data.local_air.aqi));
                int aqiLevel = AirQualityUtil.getLevelByAqi(model.data.local_air.aqi);
                rtvAqiQuality.setText(AirQualityUtil.getLevelDescription(aqiLevel));
                rtvAqiQuality.setBackgroungColor(ContextCompat.getColor(MainActivity.this,AirQualityUtil.getColorByLevel(aqiLevel)));
                // Only the first weather entry is used. Humidity has its % sign stripped, so "65%"
                // shows as "湿度 65". Wind speed is formatted as a whole number of km/h.
                if(weatherList != null && !weatherList.isEmpty()){
                    AirInitData.WeatherEntity weather = weatherList.get(0);
                    tvTemperatureSymbol.setVisibility(View.VISIBLE);
                    tvWeatherSymbol.setVisibility(View.VISIBLE);
                    tvTemperature.setText(""+weather.temperature);
                    tvWeather.setText(String.format("湿度 %s",weather.humidity.replace("%","")));
                    tvWind.setText(String.format("%s %dkm/h",weather.getWindInfo(),weather.windKph));
                }
            }
        });
    }

    private void updateAqiText(String text){
        tvAqi.setText(text);
        // New text changes the measured widths. Both animation margins become 36dp plus the large
        // width, and the address is moved to match before the next scroll.
        aqiTextWidthLarge = measureTextBounds(aqiTextSizeLarge,tvAqi.getText().toString()).width();
        aqiTextWidthSmall = measureTextBounds(aqiTextSizeSmall,tvAqi.getText().toString()).width()+DeviceUtils.dipToPx(4);
        addressMargin = DeviceUtils.dipToPx(36)+aqiTextWidthLarge;
        aqiMargin = DeviceUtils.dipToPx(36)+aqiTextWidthLarge;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)llAddress.getLayoutParams();
        marginLayoutParams.setMarginStart(addressMargin);
        llAddress.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void showFilterWarning(Device device, String msg) {
        // An empty warning is ignored. Type 1 (m25) shows no warning text. x83 and g30 set a
        // connect text and x50 sets a status text, each keyed by MAC.
        if(TextUtils.isEmpty(msg)){
            return;
        }
        int deviceType = device.getDeviceType();
        switch (deviceType){
            case 1:
                break;
            case 2:
                x83Adapter.putConnectText(device.getMacAddress(),msg);
                break;
            case 3:
                x50Adapter.setStatusText(device.getMacAddress(),msg);
                break;
            case 4:
               g30Adapter.putConnectText(device.getMacAddress(),msg);
                break;
        }
    }

    @Override
    public String getPageName() {
        // Returns the page label for this screen.
        return "访问主页";
    }
}
