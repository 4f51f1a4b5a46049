/*
 * Drives the home screen for one air cleaner, keyed by a numeric mac that is looked up in
 * DeviceCollection. An AirCleanerControlPresenter pushes running state into showState and
 * showValue, and the bottom function panel sends power, speed, mode and light commands back
 * through it. At creation the layout is scaled from a 1193-unit design height, and scrolling fades
 * in the toolbar and bottom bar and turns on their clicks. Filter status comes from two chained,
 * signed HTTP requests that recolour three filter slots and set a tip text. The powerWasOn and
 * powerOnAnimPending flags decide which of the power-on, cycle and power-off frame animations
 * plays.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.x83;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.constants.Placeholder;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.model.FilterCategory;
import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFilterCategoryListResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.SevenDaysPmResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.ChartDetailActivity;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.ShareActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.cleaner.AirCleanerFilterChangeActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.FilterListContract;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.PmHistoryContract;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.AirCleanerControlPresenter;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.EquipmentSettingActivity;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.FrameAnimationFactory;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.widget.EquipmentBottomFunctionView;
import com.pelralia.threefivetwoaircleaner.widget.FrameAnimator;
import com.pelralia.threefivetwoaircleaner.widget.PM25ChartView;
import com.pelralia.threefivetwoaircleaner.widget.RoundTextView;
import com.pelralia.threefivetwoaircleaner.widget.overscroll.ObservableScrollView;
import com.pelralia.threefivetwoaircleaner.widget.overscroll.ScrollViewListener;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * X83设备主页
 */

public class X83Activity extends BaseActivity implements PmHistoryContract.View2 , FilterListContract.View2 {

    //不同滤芯类型对应的转速表
    public static int[] speedTable0 = new int[]{0, 140, 240, 360, 500, 610, 760};
    /**
     * Each table is indexed by the running speed level, clamped to 0..6 in showState, and
     * device.getFilterType() 0, 1 or 2 picks speedTable0, 1 or 2; for example speed 3 on filter
     * type 1 shows 220.
     */
    public static int[] speedTable1 = new int[]{0, 60, 140, 220, 330, 390, 500};
    public static int[] speedTable2 = new int[]{0, 130, 220, 330, 430, 500, 640};

    //设计稿高度
    private static int designHeight = 1193;

    @BindView(R.id.top_status_view)
    View topStatusView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar_hint)
    LinearLayout toolbarHint;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_arc)
    ImageView ivArc;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.top_status_hint)
    View topStatusHint;
    @BindView(R.id.iv_update_notice)
    ImageView ivUpdateNotice;
    @BindView(R.id.top_transparent_view)
    View topTransparentView;
    @BindView(R.id.toolbar_transparent_view)
    View toolbarTransparentView;
    @BindView(R.id.bottom_qeuipment_view)
    EquipmentBottomFunctionView bottomQeuipmentView;
    @BindView(R.id.bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.equipment_about_anim_image)
    ImageView equipmentAboutAnimImage;
    @BindView(R.id.pm25_title)
    TextView pm25Title;
    @BindView(R.id.pm25_indicator)
    RoundTextView pm25Indicator;
    @BindView(R.id.pm25_value)
    TextView pm25Value;
    @BindView(R.id.pm_chart_view)
    PM25ChartView pmChartView;
    @BindView(R.id.indoor_num)
    TextView indoorNum;
    @BindView(R.id.outdoor_num)
    TextView outdoorNum;
    @BindView(R.id.equipment_up_txt)
    TextView equipmentUpTxt;

    @BindView(R.id.pm25_mid_title)
    TextView pm25MidTitle;
    @BindView(R.id.pm25_mid_indicator)
    TextView pm25MidIndicator;
    @BindView(R.id.pm25_mid_value)
    TextView pm25MidValue;
    @BindView(R.id.equipment_speed_title)
    TextView equipmentSpeedTitle;
    @BindView(R.id.equipment_speed)
    TextView equipmentSpeed;
    @BindView(R.id.equipment_air_level)
    ImageView equipmentAirLevel;
    @BindView(R.id.home_view)
    LinearLayout homeView;
    @BindView(R.id.ll_equipment_bg)
    LinearLayout llEquipmentBg;
    @BindView(R.id.equipment_online_state_view3)
    FrameLayout equipmentOnlineStateView3;
    @BindView(R.id.equipment_main_button_back3)
    TextView equipmentMainButtonBack3;
    @BindView(R.id.equipment_online_layout)
    LinearLayout equipmentOnlineLayout;
    @BindView(R.id.top_layout)
    FrameLayout topLayout;
    @BindView(R.id.ns_scroll)
    ObservableScrollView nsScroll;
    @BindView(R.id.ll_center_value)
    LinearLayout llCenterValue;
    @BindView(R.id.equipment_online_outside_layout)
    View equipmentOnlineOutsideLayout;
    @BindView(R.id.filter_tips)
    TextView tvFilterTips;
    @BindView(R.id.tv_filter_top_percent)
    TextView tvFilterTopPercent;
    @BindView(R.id.tv_filter_top)
    TextView tvFilterTop;
    @BindView(R.id.filter_top_layout)
    FrameLayout filterTopLayout;
    @BindView(R.id.filter_top_bg)
    LinearLayout filterTopBg;
    @BindView(R.id.tv_filter_middle_percent)
    TextView tvFilterMiddlePercent;
    @BindView(R.id.tv_filter_middle)
    TextView tvFilterMiddle;
    @BindView(R.id.filter_middle_layout)
    FrameLayout filterMiddleLayout;
    @BindView(R.id.filter_middle_bg)
    LinearLayout filterMiddleBg;
    @BindView(R.id.tv_filter_bottom_percent)
    TextView tvFilterBottomPercent;
    @BindView(R.id.tv_filter_bottom)
    TextView tvFilterBottom;
    @BindView(R.id.filter_bottom_layout)
    FrameLayout filterBottomLayout;
    @BindView(R.id.filter_bottom_bg)
    LinearLayout filterBottomBg;
    @BindView(R.id.buy_filter)
    ImageView buyFilter;


    /**
     * Created and attached in onCreate and released in onDestroy; it receives the user's power,
     * speed, mode and light commands as well as the pause and resume hooks.
     */
    private AirCleanerControlPresenter cleanerController;
    /**
     * Passed to loadLocation on every resume; no code in this class reassigns it, so it stays 1.
     */
    private int currentTab = 1;
    /**
     * Held weakly; onDestroy dismisses the dialog only if it is still referenced and showing.
     */
    private WeakReference<AlertDialog> dialogRef;

    /**
     * Device key as a long, used for the DeviceCollection lookup, converted to MAC bytes and hex
     * for the filter request, and handed to every child screen.
     */
    private long mac;
    private Device device;
    /**
     * Last indoor value drawn by updatePm; passed to ShareActivity together with lastPm25, which
     * showValue records.
     */
    private int midPm25;
    private int lastPm25;

    /**
     * Recreated on every showValue call; the previous instance is stopped first so only one
     * animator drives equipmentAirLevel.
     */
    private FrameAnimator airLevelAnim;//室内空气质量动画背景
    private FrameAnimator powerOnAnim;
    private FrameAnimator powerOffAnim;
    private FrameAnimator cycleAnim;

    //上次是否为开机状态
    private boolean powerWasOn = false;
    /**
     * Set when the user asks to power on; updatePm plays the power-on animation only while this is
     * true, and the animation end clears it.
     */
    private boolean powerOnAnimPending = false;
    /**
     * Built at the end of onCreate as an indeterminate, non-cancelable dialog; showCount,
     * showSelected and showEmpty depend on it existing.
     */
    private ProgressDialog progressDialog;

    /**
     * Receive comma-separated category names through appendBrandName; that method skips a builder
     * that is null.
     */
    private StringBuilder nearExpiryBrands;
    private StringBuilder expiredBrands;
    /**
     * Stays 0 until adjustLayoutSizes computes it; the scroll listener reads it only when a scroll
     * event arrives.
     */
    private float scrollThreshold = 0;

    /**
     * Created in onCreate; onActivityResult hands it the Filter returned by the filter change
     * screen.
     */
    private FilterListContract.Presenter filterPresenter;

    private final static String TAG = "X83Activity";
    //1 未安装 2 有过期 3 待更换
    private int filterTipState = 0;

    /**
     * Sizes the top area to the screen minus the status bar and a 44dp toolbar, then scales
     * everything else by desireHeight/1193. For example, with a screen 2000 px high, an 80 px
     * status bar and 132 px for 44dp, desireHeight is 1788. That gives a threshold of about 861.8,
     * an equipment background 1091 px high, and filter slots 215 px high with margins of 299 and
     * 29.
     */
    private void adjustLayoutSizes() {
        nsScroll.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrolled(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                Logger.log(TAG, "onScrollChanged: y " + t + " oldY: " + oldt);
                // The integer t*2 is divided by the float threshold, so the bars reach full
                // opacity at half the threshold; with 861.8, t=215 gives about 0.5 and t=431 or
                // more gives 1.
                float progress = Math.min(1, t * 2 / scrollThreshold);
                bottomView.setAlpha(progress);
                toolbarHint.setAlpha(progress);
                topStatusHint.setAlpha(progress);
                updateClickableState();
            }
        });
        // Start fully transparent and unclickable, so nothing in the hidden bars reacts before the
        // first scroll.
        bottomView.setAlpha(0);
        toolbarHint.setAlpha(0);
        topStatusHint.setAlpha(0);
        updateClickableState();
        int screenHeight = DeviceUtils.getScreenHeight(this);
        int screenWidth = DeviceUtils.getScreenWidth(this);
        int actionBarHeight = DeviceUtils.dipToPx(44);
        int statusHeight = DeviceUtils.getStatusBarHeight(this);
        int desireHeight = screenHeight - statusHeight - actionBarHeight;
        ViewGroup.LayoutParams params = topLayout.getLayoutParams();
        params.width = screenWidth;
        params.height = desireHeight;
        topLayout.setLayoutParams(params);
        //滚动距离阈值，达到后顶部与底部栏完全显示
        scrollThreshold = 575f * desireHeight / 1193;
        // The int cast truncates, so the scaled sizes can be up to one pixel smaller than the
        // exact ratio.
        int equipmentBgHeight = (int) (728f * desireHeight / designHeight);
        ViewGroup.MarginLayoutParams llEquipmentBgParams = (ViewGroup.MarginLayoutParams) llEquipmentBg.getLayoutParams();
        // The equipment background begins exactly at the scroll threshold, in pixels.
        llEquipmentBgParams.topMargin = (int) scrollThreshold;
        // Width is 362/750 of the screen width, so a 1080 px screen gives 521 px.
        llEquipmentBgParams.width = (int) (362f * screenWidth / 750);
        llEquipmentBgParams.height = equipmentBgHeight;
        llEquipmentBg.setLayoutParams(llEquipmentBgParams);
        //按设计稿比例设置三个滤芯的位置和高度
        ViewGroup.MarginLayoutParams filterTopParams = (ViewGroup.MarginLayoutParams) filterTopLayout.getLayoutParams();
        filterTopParams.topMargin = (int) (desireHeight * 1f / designHeight * 200f);
        filterTopParams.height = (int) (desireHeight * 1f / designHeight * 144f);
        filterTopLayout.setLayoutParams(filterTopParams);
        ViewGroup.MarginLayoutParams filterMiddleParams = (ViewGroup.MarginLayoutParams) filterMiddleLayout.getLayoutParams();
        filterMiddleParams.topMargin = (int) (desireHeight * 1f / designHeight * 20f);
        filterMiddleParams.height = (int) (desireHeight * 1f / designHeight * 144f);
        filterMiddleLayout.setLayoutParams(filterMiddleParams);
        ViewGroup.MarginLayoutParams filterBottomParams = (ViewGroup.MarginLayoutParams) filterBottomLayout.getLayoutParams();
        filterBottomParams.topMargin = (int) (desireHeight * 1f / designHeight * 20f);
        filterBottomParams.height = (int) (desireHeight * 1f / designHeight * 144f);
        filterBottomLayout.setLayoutParams(filterBottomParams);
    }

    /**
     * Ties click handling to the bottom bar's opacity: only an alpha of exactly 0 disables the
     * filter slots, bars and buy button, and any partial fade enables them. The scroll listener
     * and updateFilter both call it after anything that may change visibility.
     */
    private void updateClickableState() {
        if (bottomView.getAlpha() == 0) {
            filterTopLayout.setClickable(false);
            filterMiddleLayout.setClickable(false);
            filterBottomLayout.setClickable(false);
            bottomView.setClickable(false);
            toolbarHint.setClickable(false);
            buyFilter.setClickable(false);
        } else {
            filterTopLayout.setClickable(true);
            filterMiddleLayout.setClickable(true);
            filterBottomLayout.setClickable(true);
            bottomView.setClickable(true);
            toolbarHint.setClickable(true);
            buyFilter.setClickable(true);
        }
    }

    /**
     * Places the centre value block 146dp below the top. On a device with a soft navigation bar
     * that is not a tall screen, the bar height is subtracted; for example, 438 px at density 3
     * minus a 144 px bar gives a 294 px top margin.
     */
    private void adjustStatusBarMargin() {
        fitViewToScreenHeight(topStatusView);
        fitViewToScreenHeight(topStatusHint);
        fitViewToScreenHeight(topTransparentView);
        int desiredWidth = DeviceUtils.getScreenWidth(this);
        int desiredHeight = DeviceUtils.getScreenHeight(this);
        int desireHeight = DeviceUtils.dipToPx(146);

        int softBar = DeviceUtils.getNavigationBarHeight(this);
        if (DeviceUtils.hasSoftNavigationBar(this)) {
            if (DeviceUtils.isTallScreen(this)) {
                //刘海屏
            } else {
                desireHeight -= softBar;
                Logger.log(TAG, "不是全面屏 有bar: " + desireHeight);
            }
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llCenterValue.getLayoutParams();
        params.topMargin = desireHeight;
        llCenterValue.setLayoutParams(params);
    }

    /**
     * 判断设备是否开机
     */
    private boolean isDevicePowerOn() {
        // Counts as on only when a device is known, reachable either through the cloud or a local
        // connection, and its AC switch state equals 1; any other value counts as off.
        if (device == null) {
            return false;
        }
        if (!device.isOnline() && !device.isLocalConnect()) {
            return false;
        }
        if (device.getAcSwitchState() != 1) {
            return false;
        }
        return true;
    }

    private void stopArcAnimation() {
        // Removes any view animation left on ivArc; onDestroy calls it as the last step.
        ivArc.clearAnimation();
    }

    /**
     * Shows the offline overlay when the device is null or neither online nor locally connected,
     * and hides it otherwise. Each branch first checks the current visibility, so repeated calls
     * with the same state change nothing. While the overlay shows, the share icon is gone and the
     * transparent toolbar view is visible but unclickable.
     */
    private void updateOnlineOverlay() {
        if (device == null) {
            if (equipmentOnlineLayout.getVisibility() != View.VISIBLE) {
                equipmentOnlineLayout.setVisibility(View.VISIBLE);
                topTransparentView.setVisibility(View.VISIBLE);
                toolbarTransparentView.setVisibility(View.VISIBLE);
                toolbarTransparentView.setClickable(false);
                ivShare.setVisibility(View.GONE);
            }
            return;
        }
        if (device.isLocalConnect() || device.isOnline()) {
            if (equipmentOnlineLayout.getVisibility() != View.GONE) {
                equipmentOnlineLayout.setVisibility(View.GONE);
                topTransparentView.setVisibility(View.GONE);
                toolbarTransparentView.setVisibility(View.GONE);
                toolbarTransparentView.setClickable(true);
                ivShare.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (equipmentOnlineLayout.getVisibility() != View.VISIBLE) {
            equipmentOnlineLayout.setVisibility(View.VISIBLE);
            topTransparentView.setVisibility(View.VISIBLE);
            toolbarTransparentView.setVisibility(View.VISIBLE);
            toolbarTransparentView.setClickable(false);
            ivShare.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        // Fixed label returned to BaseActivity for this screen.
        return "X83设备首页";
    }

    /**
     * Maps panel action codes to commands: 1 is power, 2 speed, 3 mode and 4 light. For power and
     * light, a value of 1 means on, and the speed and mode values are passed through unchanged.
     */
    private void initListener() {
        bottomQeuipmentView.setOnActionListener(new EquipmentBottomFunctionView.OnActionListener() {
            @Override
            public void onAction(int action, int value) {
                switch (action) {
                    case 1:
                        // Primes the animation flags for the next updatePm. Turning off (value 0)
                        // sets powerWasOn true so the power-off animation plays, and turning on
                        // (value 1) sets powerWasOn false and powerOnAnimPending true so the
                        // power-on animation plays.
                        powerWasOn = value != 1;
                        powerOnAnimPending = value == 1;
                        AnalyticsTracker.trackPowerSwitch(2, value == 1);
                        cleanerController.setPower(value == 1);
                        break;
                    case 2:
                        AnalyticsTracker.trackSetFanLevel(2, value);
                        cleanerController.setWindSpeed(value);
                        break;
                    case 3:
                        AnalyticsTracker.trackModeSetting(2, value);
                        cleanerController.setMode(value);
                        break;
                    case 4:
                        // Light changes are reported to AnalyticsTracker through two separate
                        // calls, one before and one after the command.
                        AnalyticsTracker.trackLightState(2, value == 1);
                        cleanerController.setLight(value == 1);
                        AnalyticsTracker.trackLightSwitch(2, value == 1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * pos 1, 2 and 3 stand for the top, middle and bottom slots, the same numbering that
     * updateFilter reads from Filter.getPosition().
     */
    private void openFilterChange(int pos) {
        AirCleanerFilterChangeActivity.start(this, pos, mac);
    }

    @OnClick(R.id.buy_filter)
    public void onViewClicked() {
        // Opens the filter purchase page in WebViewActivity with a fixed title and device type 2.
        WebViewActivity.startWithDeviceType(this, "滤芯购买", RunSetting.url("https://item.jd.com/4513140.html"), 2);
    }

    /**
     * 收到结束页面事件时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivityEvent(Placeholder event) {
        // EventBus delivers this on the main thread; the activity is registered only between
        // onCreate and onDestroy.
        this.finish();
    }

    @Override
    public void showCount(int secondLeft) {
        // Only updates the countdown text; the dialog is made visible by showSelected.
        progressDialog.setMessage(String.format(Locale.getDefault(), "正在更换滤芯，剩余%ds", secondLeft));
    }

    @Override
    public void showSelected(int secondLeft) {
        progressDialog.setMessage(String.format(Locale.getDefault(), "正在更换滤芯，剩余%ds", secondLeft));
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 12 with RESULT_OK and a non-null Filter is saved through filterPresenter; every
        // request code, including 12, then reaches super.
        switch (requestCode) {
            case 12:
                if (resultCode == RESULT_OK) {
                    Filter filter = AirCleanerFilterChangeActivity.getFilterFromIntent(data);
                    if (filter != null) {
                        filterPresenter.saveFilter(this, filter);
                    }
                }
                default:
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the content draw under the status bar; it is set before setContentView, and
        // StatusBarUtils then makes the bar translucent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_x83);
        StatusBarUtils.setLightStatusBar(this);
        // Binding must come before adjustStatusBarMargin and every later view access, and EventBus
        // registration is paired with unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        adjustStatusBarMargin();
        // The intent extra is read first; a saved instance state can then replace both mac and
        // device.
        mac = getIntent().getLongExtra("mac", 4L);
        device = DeviceCollection.getInstance().getDevice(mac);
        if (savedInstanceState != null) {
            String savedMac = savedInstanceState.getString("mac");
            if (!StringUtils.isEmpty(savedMac)) {
                mac = savedInstanceState.getLong("mac");
                device = DeviceCollection.getInstance().getDevice(mac);
            }
        }
        // The presenter is attached before the chart, listeners and filter load run, because later
        // callbacks route through it.
        cleanerController = PmHistoryContract.create(this);
        // Outdoor PM history is loaded only when a device with a city is known.
        if (device != null && device.getCity() != null) {
            pmChartView.loadOutdoorPm25(this, device.getCity(), mac);
        }
        //chart view回调
        pmChartView.setOnChartSelect(new PM25ChartView.ChartSelectListener() {
            @Override
            public void onIndoorValue(int value) {
                X83Activity.this.indoorNum.setText(value + "");
            }

            @Override
            public void onOutdoorValue(int value) {
                X83Activity.this.outdoorNum.setText(value + "");
            }
        });
        initListener();
        // loadFilterStatus posts its work 500 ms later, so mac is already set when the requests
        // are built.
        loadFilterStatus(this);
        // Sizes are computed before updateOnlineOverlay, and that sets the initial overlay from
        // the device found above.
        adjustLayoutSizes();
        updateOnlineOverlay();
        filterPresenter = FilterListContract.create(this, this);
        // On every creation, filterPresenter is bound to the device with this mac.
        filterPresenter.bindDevice(this, mac);
        // Created last; presenter callbacks that use it must arrive after onCreate returns.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, then stops and drops all four frame animators so none keeps
        // drawing into released views.
        EventBus.getDefault().unregister(this);
        if (airLevelAnim != null) {
            airLevelAnim.stop();
            airLevelAnim = null;
        }
        if (cycleAnim != null) {
            cycleAnim.stop();
            cycleAnim = null;
        }
        if (powerOnAnim != null) {
            powerOnAnim.stop();
            powerOnAnim = null;
        }
        if (powerOffAnim != null) {
            powerOffAnim.stop();
            powerOffAnim = null;
        }
        if (dialogRef != null) {
            AlertDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Releases the presenter after the dialog cleanup; it must not be used after this point.
        cleanerController.detach();
        stopArcAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume's onResume call on the same presenter.
        cleanerController.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the mac on every resume, then reloads the location for currentTab and the MCU
        // version, so returning from settings refreshes the state.
        cleanerController.bindDevice(mac);
        cleanerController.loadLocation(this, currentTab);
        cleanerController.onResume(this);
        cleanerController.loadMcuVersion(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stored under the same "mac" key that onCreate reads.
        outState.putLong("mac", mac);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setVersionUpdateAvailable(boolean available) {
        // INVISIBLE rather than GONE keeps the icon's space, so the toolbar does not shift when
        // the notice changes.
        ivUpdateNotice.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showDeviceMissing() {
        // Leaves through normal back handling, so the same path as the back button runs.
        onBackPressed();
    }

    @Override
    public void showEmpty() {
        // Dismisses only a showing dialog; a hidden one is left alone.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        // Both loading callbacks delegate to the progress helpers inherited from BaseActivity.
        dismissProgress();
    }

    @Override
    public void showLoading() {
        dismissProgress();
    }

    @Override
    public void showName(String msg) {
        // Shows the name in the title, cut to 9 characters plus an ellipsis; a 12-character
        // message keeps characters 0..8 and adds "…", and null is passed through as is.
        String message = msg;
        if (msg != null && msg.length() > 9) {
            message = msg.substring(0, 9) + "…";
        }
        tvTitle.setText(message);
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showLocation(String location) {
        // This page has no location line.
    }

    @Override
    public void setLinked(boolean linked) {
    }

    /**
     * Clamps percent into 0..100, so -3 becomes 0 and 120 becomes 100. A value of 15 or less sets
     * the tip state to 3 unless it is already 2. The filter is then routed to its slot by
     * position, and other positions only refresh clickability.
     */
    private void updateFilter(Filter filter) {
        if (filter == null) {
            return;
        }
        if (filter.getPercent() < 0) {
            filter.setPercent(0);
        } else if (filter.getPercent() > 100) {
            filter.setPercent(100);
        }
        if (filter.getPercent() <= 15 && filterTipState != 2) {
            filterTipState = 3;
        }
        switch (filter.getPosition()) {
            case 1:
                updateFilterView(tvFilterTop, tvFilterTopPercent, filter);
                break;
            case 2:
                updateFilterView(tvFilterMiddle, tvFilterMiddlePercent, filter);
                break;
            case 3:
                updateFilterView(tvFilterBottom, tvFilterBottomPercent, filter);
                break;
            default:
                break;
        }
        updateClickableState();
    }

    @Override
    public void showState(AirCleanerRunningState state, boolean initialOrChange, boolean beepCheck) {
        // Mode 2 is passed to updatePm as the sleep flag, and the indoor PM value comes from the
        // same state.
        updatePm(state.isPower(), state.getMode() == 2, state.getPm25(), state.isInDetectorMode(), state.isLight());
        // Clamps the speed into the table range; speed 9 becomes 6, which shows 760 for filter
        // type 0, while other filter types show the clamped level itself.
        int percentValue = Math.max(0, Math.min(state.getSpeed(), 6));
        switch (device != null ? device.getFilterType() : -1) {
            case 0:
                percentValue = speedTable0[percentValue];
                break;
            case 1:
                percentValue = speedTable1[percentValue];
                break;
            case 2:
                percentValue = speedTable2[percentValue];
                break;
        }
        equipmentSpeed.setText(String.valueOf(percentValue));
        // The bottom panel receives the raw speed, not the table value.
        bottomQeuipmentView.updateState(2, state.isPower(), state.getSpeed(), state.getMode(), state.isLight());
        // A listener that returns true consumes every touch, so the page cannot scroll while the
        // device is off or unreachable; when it is on, the listener returns false and scrolling
        // works.
        if (!isDevicePowerOn()) {
            nsScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            nsScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    @Override
    public void showFilterExpiry(StringBuilder nearExpireNames, StringBuilder expiredNames) {
        StringBuilder remindBuilder = new StringBuilder();
        if (expiredNames != null && expiredNames.length() > 0) {
            remindBuilder.append(expiredNames);
            remindBuilder.append("寿命已到期，请及时更换！");
            filterTipState = 2;
        }
        if (nearExpireNames != null && nearExpireNames.length() > 0) {
            remindBuilder.append(nearExpireNames);
            remindBuilder.append("寿命即将到期，请及时更换！");
            filterTipState = 2;
        }
        if (remindBuilder.length() <= 0) {
            return;
        }
        if (filterTipState == 2) {
            tvFilterTips.setText("滤芯寿命已用完");
        }
    }

    @OnClick({2131296655, 2131296712, 2131296695, 2131296915, 2131296495, 2131296493, 2131297236, 2131296534,
            2131296531, 2131296527})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                ShareActivity.startWithValues(X83Activity.this, "11111", 2, false, midPm25, lastPm25);
                break;
            case R.id.iv_more:
                EquipmentSettingActivity.launch(this, mac);
                break;
            case R.id.equipment_main_button_back3:
                onBackPressed();
                break;
            case R.id.filter_top_layout:
                openFilterChange(1);
                break;
            case R.id.filter_middle_layout:
                openFilterChange(2);
                break;
            case R.id.filter_bottom_layout:
                openFilterChange(3);
                break;
            case R.id.tv_chart_more:
                ChartDetailActivity.start(this, mac, 1);
                break;
            default:

        }
    }

    @Override
    public void showValue(int value) {
        this.lastPm25 = value;
        this.lastPm25 = value;

        int pmTitleTextId;
        int pmTextBgId;
        int pmMiddleId;
        int levelArrayId;
        if (value < 36) {
            pmTitleTextId = R.string.pm_level_0;
            pmTextBgId = R.drawable.aircleaner_pm_level_0;
            pmMiddleId = R.mipmap.equipment_air_bg_50;
            levelArrayId = R.array.level1;
        } else if (value < 76) {
            pmTitleTextId = R.string.pm_level_1;
            pmTextBgId = R.drawable.aircleaner_pm_level_1;
            pmMiddleId = R.mipmap.equipment_air_bg_51_100;
            levelArrayId = R.array.level2;
        } else if (value < 116) {
            pmTitleTextId = R.string.pm_level_2;
            pmTextBgId = R.drawable.aircleaner_pm_level_2;
            pmMiddleId = R.mipmap.equipment_air_bg_101_150;
            levelArrayId = R.array.level3;
        } else if (value < 151) {
            pmTitleTextId = R.string.pm_level_3;
            pmTextBgId = R.drawable.aircleaner_pm_level_3;
            pmMiddleId = R.mipmap.equipment_air_bg_151_200;
            levelArrayId = R.array.level4;
        } else if (value < 251) {
            pmTitleTextId = R.string.pm_level_4;
            pmTextBgId = R.drawable.aircleaner_pm_level_4;
            pmMiddleId = R.mipmap.equipment_air_bg_201_300;
            levelArrayId = R.array.level5;
        } else {
            pmTitleTextId = R.string.pm_level_5;
            pmTextBgId = R.drawable.aircleaner_pm_level_5;
            pmMiddleId = R.mipmap.equipment_air_bg_301;
            levelArrayId = R.array.level6;
        }
        pm25Indicator.setTextColor(Color.WHITE);
        pm25Indicator.setText(pmTitleTextId);
        pm25Indicator.setBackgroundResource(pmTextBgId);

        pm25Value.setText(String.format(Locale.getDefault(), "%d", value));
        homeView.setBackground(ContextCompat.getDrawable(this, pmMiddleId));
        // The old animator is paused and stopped before the replacement is built, so two animators
        // never drive equipmentAirLevel at once.
        if (airLevelAnim != null) {
            airLevelAnim.pause();
            airLevelAnim.stop();
            airLevelAnim = null;
        }
        airLevelAnim = FrameAnimationFactory.createFrameAnimation(this, equipmentAirLevel, levelArrayId, 50, true);
    }

    /**
     * 获取滤芯类别及滤芯状态并刷新界面
     * @param baseActivity
     */
    public void loadFilterStatus(final RxBaseActivity baseActivity) {
        // After 500 ms, requests the filter category list, stores it in FilterCategoryManager,
        // then requests this mac's filters. Categories must arrive first so that
        // getCategoryByBrand can resolve names. Both requests are signed, both are bound until
        // DESTROY, and errors are ignored, leaving the screen unchanged.
        if (baseActivity == null) {
            return;
        }
        // new Handler() uses the calling thread's looper, which is the main thread when called
        // from onCreate or showFilter.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Map<String, Object> params = new HashMap<>();
                // The first request carries only the signature of an otherwise empty parameter
                // map.
                String strSign = RsaSigner.signParamsEncoded(params);
                params.put("sign", strSign);
                RetrofitClient.createService(baseActivity, FilterApi.class)
                        .listFilterCategory(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DisposableObserver<GetFilterCategoryListResult>() {
                            @Override
                            public void onNext(GetFilterCategoryListResult result) {
                                FilterCategoryManager.getInstance().update(result.getList());
                                Map<String, Object> params = new HashMap<>();
                                params.put("token", SpStore.get().getToken());
                                // The long mac is converted to MAC bytes and then to hex for the
                                // macAddress parameter, and the sign is computed over token and
                                // macAddress before it is added.
                                params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(mac)));
                                String strSign = RsaSigner.signParamsEncoded(params);
                                params.put("sign", strSign);
                                RetrofitClient.createService(baseActivity, FilterApi.class).
                                        getFilters(params)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new DisposableObserver<GetFiltersResult>() {
                                            @Override
                                            public void onNext(GetFiltersResult result) {
                                                List<Filter> filters = result.getList();
                                                // A non-empty list redraws each slot. A filter at 0%
                                                // or less gets the expired text and one at 1..5% the
                                                // near-expiry text, but only when its brand resolves
                                                // to a category.
                                                if (filters != null && filters.size() > 0) {
                                                    StringBuilder dangerBuilder = new StringBuilder();
                                                    for (Filter filter : filters) {
                                                        if (filter != null) {
                                                            updateFilter(filter);
                                                            FilterCategory filterCategory = FilterCategoryManager.getInstance().getCategoryByBrand(filter.getBrand());
                                                            if (filterCategory != null) {
                                                                if (filter.getPercent() <= 0) {
                                                                    dangerBuilder.append(filterCategory.getName()).append("滤芯寿命已到期，请及时更换！");
                                                                } else if (filter.getPercent() <= 5) {
                                                                    dangerBuilder.append(filterCategory.getName()).append("寿命即将到期，请及时更换！！");
                                                                }
                                                            }
                                                        }
                                                        // When an update has set tip state 3, the low-life
                                                        // tip is shown and then hidden after 3000 ms.
                                                        if (filterTipState == 3) {
                                                            tvFilterTips.setVisibility(View.VISIBLE);
                                                            tvFilterTips.setText("滤芯寿命低于15%");
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    tvFilterTips.setVisibility(View.GONE);
                                                                }
                                                            }, 3000);
                                                        }
                                                    }
                                                    if (dangerBuilder.length() > 0) {
                                                        tvFilterTips.setVisibility(View.VISIBLE);
                                                        tvFilterTips.setText(dangerBuilder);
                                                    }
                                                } else {
                                                    // An empty or null list means no filter is
                                                    // installed: the tip state becomes 1 and the
                                                    // not-installed text is shown.
                                                    filterTipState = 1;
                                                    if (filterTipState == 1) {
                                                        tvFilterTips.setVisibility(View.VISIBLE);
                                                        tvFilterTips.setText("滤芯未安装");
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
     * Refreshes the overlay, shows or hides the indoor value block and chooses a power animation,
     * then draws the value band. Every powered update sets powerWasOn true, so a later unpowered
     * update plays the power-off animation once and clears the flag.
     */
    public void updatePm(boolean isPowerOn, boolean isSleep, int value, boolean isInDetectorMode, boolean openLight) {
        Log.d(TAG, "updatePm() called with: isPowerOn = [" + isPowerOn + "], isSleep = [" + isSleep + "], value = [" + value + "], isInDetectorMode = [" + isInDetectorMode + "], openLight = [" + openLight + "]");
        updateOnlineOverlay();
        if (isPowerOn) {
            pm25MidTitle.setVisibility(View.VISIBLE);
            pm25MidIndicator.setVisibility(View.VISIBLE);
            pm25MidValue.setVisibility(View.VISIBLE);
            equipmentSpeedTitle.setVisibility(View.VISIBLE);
            equipmentSpeed.setVisibility(View.VISIBLE);
            equipmentUpTxt.setVisibility(View.VISIBLE);
            powerWasOn = true;
            if (powerOffAnim != null) {
                powerOffAnim.pause();
                powerOffAnim.stop();
                powerOffAnim = null;
            }
            // With a pending power-on, the one-shot power-on animation runs and its end callback
            // starts the looping cycle animation. Otherwise the cycle starts directly if it is not
            // already running.
            if (powerOnAnimPending) {
                if (powerOnAnim == null) {
                    powerOnAnim = FrameAnimationFactory.createFrameAnimation(this, equipmentAboutAnimImage,
                            R.array.x83PowerOnAnim, 5, false);
                }
                powerOnAnim.setCallback(new FrameAnimator.FrameAnimationCallback() {
                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onCycleComplete() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        powerOnAnimPending = false;
                        if (cycleAnim == null) {
                            cycleAnim = FrameAnimationFactory.createFrameAnimation(X83Activity.this, equipmentAboutAnimImage,
                                    R.array.x83DeviceCycleAnim, 50, true);
                        }
                    }
                });
            } else if (cycleAnim == null && !powerOnAnimPending) {
                cycleAnim = FrameAnimationFactory.createFrameAnimation(this, equipmentAboutAnimImage,
                        R.array.x83DeviceCycleAnim, 50, true);
            }
        } else {
            pm25MidTitle.setVisibility(View.GONE);
            pm25MidIndicator.setVisibility(View.GONE);
            pm25MidValue.setVisibility(View.GONE);
            equipmentSpeedTitle.setVisibility(View.GONE);
            equipmentSpeed.setVisibility(View.GONE);
            equipmentUpTxt.setVisibility(View.GONE);
            // Scrolls back to the top when the device is off, which together with the touch block
            // in showState keeps the page at its first screen.
            nsScroll.fullScroll(View.FOCUS_UP);
            if (cycleAnim != null) {
                cycleAnim.pause();
                cycleAnim.stop();
                cycleAnim = null;
            }
            if (powerOnAnim != null) {
                powerOnAnim.pause();
                powerOnAnim.stop();
                powerOnAnim = null;
            }
            if (powerWasOn) {
                powerWasOn = false;
                powerOffAnim = FrameAnimationFactory.createFrameAnimation(this, equipmentAboutAnimImage,
                        R.array.x83PowerOffAnim, 5, false);
            }
        }
        // Bands here use explicit ranges from 0 upward; a negative value matches none of them and
        // reaches the last branch, pm_level_5.
        this.midPm25 = value;
        int pmTitleTextId = 0;
        int pmTextBgId = 0;
        if (value >= 0 && value < 36) {
            pmTitleTextId = R.string.pm_level_0;
            pmTextBgId = R.drawable.aircleaner_pm_level_0;
        } else if (value >= 36 && value < 76) {
            pmTitleTextId = R.string.pm_level_1;
            pmTextBgId = R.drawable.aircleaner_pm_level_1;
        } else if (value >= 76 && value < 116) {
            pmTitleTextId = R.string.pm_level_2;
            pmTextBgId = R.drawable.aircleaner_pm_level_2;
        } else if (value >= 116 && value < 151) {
            pmTitleTextId = R.string.pm_level_3;
            pmTextBgId = R.drawable.aircleaner_pm_level_3;
        } else if (value >= 151 && value < 251) {
            pmTitleTextId = R.string.pm_level_4;
            pmTextBgId = R.drawable.aircleaner_pm_level_4;
        } else {
            pmTitleTextId = R.string.pm_level_5;
            pmTextBgId = R.drawable.aircleaner_pm_level_5;
        }
        // Values 36..75 get dark translucent text on their indicator, and every other band gets
        // white.
        if (36 <= value && value < 76) {
            pm25MidIndicator.setTextColor(0xB0000000);
        } else {
            pm25MidIndicator.setTextColor(Color.WHITE);
        }
        pm25MidIndicator.setText(pmTitleTextId);
        pm25MidIndicator.setBackgroundResource(pmTextBgId);

        pm25MidValue.setText(String.format(Locale.getDefault(), "%d", value));
    }

    @Override
    public void showFilters(List<Filter> list) {

    }

    @Override
    public void showFilter(Filter filter) {
        // Any single filter change reloads categories and all filters, so every slot and tip is
        // recomputed.
        loadFilterStatus(this);
    }

    @Override
    public void showResult(SevenDaysPmResult result) {

    }

    @Override
    public void setShared(boolean shared) {

    }

    public static void start(Context context, long mac) {
        Intent intent = new Intent(context, X83Activity.class);
        // SINGLE_TOP makes an instance already on top receive the intent instead of a second copy
        // starting; the "mac" extra is the key onCreate reads.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    private void updateFilterView(TextView target, TextView targetPercent, Filter filter) {
        // Out-of-range percents are skipped; through updateFilter they are already clamped, so
        // this matters only for other callers.
        if (filter.getPercent() < 0 || filter.getPercent() > 100) {
            return;
        }
        // 5% or less paints the slot red and records the brand as expired (0 or less) or near
        // expiry; 6..15% gives the yellow background, and anything above gives blue. For example,
        // 10% in position 2 turns the middle slot yellow.
        if (filter.getPercent() <= 5) {
            switch (filter.getPosition()) {
                case 1:
                    filterTopLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_red);
                    filterTopBg.setBackgroundResource(R.mipmap.ic_gradient_filter_red);
                    break;
                case 2:
                    filterMiddleLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_red);
                    filterMiddleBg.setBackgroundResource(R.mipmap.ic_gradient_filter_red);
                    break;
                case 3:
                    filterBottomLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_red);
                    filterBottomBg.setBackgroundResource(R.mipmap.ic_gradient_filter_red);
                    break;
                default:
                    break;
            }
            if (filter.getPercent() <= 0) {
                appendBrandName(expiredBrands, filter);
            } else {
                appendBrandName(nearExpiryBrands, filter);
            }
        } else if (filter.getPercent() <= 15) {
            switch (filter.getPosition()) {
                case 1:
                    filterTopLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_yellow);
                    filterTopBg.setBackgroundResource(R.mipmap.x50_detail_remain_blue);
                    break;
                case 2:
                    filterMiddleLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_yellow);
                    filterMiddleBg.setBackgroundResource(R.mipmap.x50_detail_remain_blue);
                    break;
                case 3:
                    filterBottomLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_yellow);
                    filterBottomBg.setBackgroundResource(R.mipmap.x50_detail_remain_blue);
                    break;
                default:
                    break;
            }
        } else {
            switch (filter.getPosition()) {
                case 1:
                    filterTopLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_blue);
                    filterTopBg.setBackgroundResource(R.mipmap.x50_detail_remain_blue);
                    break;
                case 2:
                    filterMiddleLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_blue);
                    filterMiddleBg.setBackgroundResource(R.mipmap.x50_detail_remain_blue);
                    break;
                case 3:
                    filterBottomLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_blue);
                    filterBottomBg.setBackgroundResource(R.mipmap.x50_detail_remain_blue);
                    break;
                default:
                    break;
            }
        }
        // The number and the "%" sign live in separate views, and the number is made visible only
        // after a valid update.
        target.setText("" + filter.getPercent());
        targetPercent.setText("%");
        target.setVisibility(View.VISIBLE);
    }

    private void appendBrandName(StringBuilder builder, Filter filter) {
        // Adds the brand's category name, placing a comma before every name after the first, so
        // adding A then B gives "A,B". Nothing is added when the builder is null or the brand has
        // no category.
        FilterCategory category = FilterCategoryManager.getInstance().getCategoryByBrand(filter.getBrand());
        if (category != null && builder != null) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(category.getName());
        }
    }
}
