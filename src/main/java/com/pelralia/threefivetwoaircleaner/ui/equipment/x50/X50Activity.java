/*
 * Shows the live state of one air cleaner, chosen by its MAC, and sends the user's power, speed,
 * mode and light commands to the device through an X50MainPresenter. onCreate looks up the
 * Device, picks either the normal speed layout or the filter-remaining layout, and sizes the views
 * from the screen height. While resumed, the presenter calls back the SevenDaysPmContract.View2
 * methods with running state, outdoor PM2.5, filter percent and filter warning. Those callbacks
 * update the texts and the frame animations, and they share several fields: the power-transition
 * flags, filterState, chartOffset and the last indoor and outdoor readings.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.x50;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.constants.Placeholder;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.SevenDaysPmResult;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.ChartDetailActivity;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.ShareActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.SevenDaysPmContract;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.X50MainPresenter;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.EquipmentSettingActivity;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceTypeChecker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.FrameAnimationFactory;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.widget.EquipmentBottomFunctionView;
import com.pelralia.threefivetwoaircleaner.widget.FrameAnimator;
import com.pelralia.threefivetwoaircleaner.widget.PM25ChartView;
import com.pelralia.threefivetwoaircleaner.widget.overscroll.ObservableScrollView;
import com.pelralia.threefivetwoaircleaner.widget.overscroll.ScrollViewListener;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class X50Activity extends BaseActivity implements SevenDaysPmContract.View2{
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.bottom_qeuipment_view)
    EquipmentBottomFunctionView bottomQeuipmentView;
    @BindView(R.id.toolbar_hint_left_line)
    View toolbarHintLeftLine;
    @BindView(R.id.toolbar_hint_right_line)
    View toolbarHintRightLine;
    @BindView(R.id.toolbar_hint_title)
    TextView toolbarHintTitle;
    @BindView(R.id.equipment_speed_title)
    TextView equipmentSpeedTitle;
    @BindView(R.id.ll_x50s_remain)
    LinearLayout llX50sRemain;
    @BindView(R.id.tv_x50s_filter_info)
    TextView tvX50sFilterInfo;

    /**
     * Reference height of the design mock-up; every vertical position below is scaled by
     * topLayoutHeight / designHeight.
     */
    private static int designHeight = 1193;
    private long macAddress;
    private Device device;

    private X50MainPresenter presenter;
    private int sourceMode = 1;

    @BindView(R.id.iv_update_notice)
    ImageView ivUpdateNotice;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_arc)
    ImageView ivArc;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_back_hint)
    ImageView ivBackHint;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.home_view)
    LinearLayout homeView;
    @BindView(R.id.bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.equipment_online_outside_layout)
    View equipmentOnlineOutsideLayout;
    @BindView(R.id.top_status_view)
    View topStatusView;
    @BindView(R.id.top_status_hint)
    View topStatusHint;
    @BindView(R.id.toolbar_hint)
    FrameLayout toolbarHint;
    @BindView(R.id.top_transparent_view)
    View topTransparentView;
    @BindView(R.id.toolbar_transparent_view)
    View toolbarTransparentView;
    @BindView(R.id.equipment_online_layout)
    LinearLayout equipmentOnlineLayout;
    @BindView(R.id.outdoor_num)
    TextView outdoorNum;
    @BindView(R.id.equipment_air_level)
    ImageView equipmentAirLevel;
    @BindView(R.id.tv_filter_extra)
    TextView tvFilterExtra;
    @BindView(R.id.ll_center_value)
    LinearLayout llCenterValue;
    @BindView(R.id.indoor_num)
    TextView indoorNum;
    @BindView(R.id.pm25_title)
    TextView pm25Title;
    @BindView(R.id.pm25_indicator)
    TextView pm25Indicator;
    @BindView(R.id.pm25_value)
    TextView pm25Value;
    @BindView(R.id.ll_equipment_bg)
    FrameLayout llEquipmentBg;
    @BindView(R.id.equipment_about_anim_image)
    ImageView equipmentAboutAnimImage;
    @BindView(R.id.equipment_up_txt)
    TextView equipmentUpTxt;
    @BindView(R.id.pm25_mid_title)
    TextView pm25MidTitle;
    @BindView(R.id.pm25_mid_indicator)
    TextView pm25MidIndicator;
    @BindView(R.id.pm25_mid_value)
    TextView pm25MidValue;
    @BindView(R.id.equipment_speed_layout)
    LinearLayout equipmentSpeedLayout;
    @BindView(R.id.top_layout)
    FrameLayout topLayout;
    @BindView(R.id.ns_scroll)
    ObservableScrollView nsScroll;
    @BindView(R.id.tv_chart_more)
    TextView tvChartMore;
    @BindView(R.id.pm_chart_view)
    PM25ChartView pmChartView;

    @BindView(R.id.tv_filter)
    TextView tvFilter;

    /**
     * Texts shown for fan speeds 1 to 6 and indexed by speed - 1; this table is used for filter
     * type 0, the alternate table for filter types 1 and 2.
     */
    public static String[] cadrValuesStandard = new String[]{ "150" , "220" , "300" ,"400" , "510" , "600"};
    public static String[] cadrValuesAlternate = new String[]{ "120" , "170" , "240" ,"330" , "430" , "540"};

    private int screenWidth;
    private int screenHeight;
    @BindView(R.id.filter_hint)
    LinearLayout filterHint;
    @BindView(R.id.tv_filter_use_time)
    TextView tvFilterUseTime;
    @BindView(R.id.tv_filter_use_time_indicator)
    TextView tvFilterUseTimeIndicator;
    @BindView(R.id.ll_filter_user_time)
    RelativeLayout llFilterUserTime;
    @BindView(R.id.buy_filter)
    ImageView buyFilter;
    @BindView(R.id.filter_tips)
    TextView tvFilterTips;
    @BindView(R.id.equipment_x50_speed)
    TextView equipmentX50Speed;
    @BindView(R.id.equipment_main_button_back3)
    TextView equipmentMainButtonBack3;
    @BindView(R.id.equipment_online_state_view3)
    FrameLayout equipmentOnlineStateView3;

    /**
     * Each animator field holds at most one running animation; it is stopped and nulled before a
     * replacement is created, and again in onDestroy.
     */
    private FrameAnimator airLevelAnim;
    private FrameAnimator cycleAnim;
    /**
     * Last indoor PM2.5 passed to updatePm25Display; the share action sends it with outdoorPm.
     */
    private int currentPm25;
    private FrameAnimator powerOnAnim;
    private FrameAnimator powerOffAnim;
    /**
     * Set when the user switches power on, and cleared when the power-on animation ends; while
     * true the looping cycle animation is not started.
     */
    private boolean powerTurningOn = false;

    /**
     * Tells the power-off branch of updatePm25Display whether the off animation should play; it is
     * set on every powered-on update and by a user power-off.
     */
    private boolean wasPowerOn = false;

    private int outdoorPm;

    private int filterState = 0 ; // 0 正常 1 未安装 2 寿命结束 3 低于15%




    /**
     * Sets up the speed layout: it hides the filter-remaining panel, fades the sticky bars in as
     * the user scrolls, and places the device image at the scaled chart offset.
     */
    private void layoutNormal() {
        llX50sRemain.setVisibility(View.GONE);
        Logger.debug("X50Activity", "calculatePositionAndSize: ");

        nsScroll.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha reaches 1 once the scroll is half of chartOffset; with chartOffset 1000, y
                // = 250 gives 0.5 and y >= 500 gives 1. chartOffset is assigned further down in
                // this method, before any scroll can happen.
                float rat = y * 2;
                float tmpRa = (rat * 1.0f / chartOffset);
                float alpha = Math.min(1, tmpRa);
                bottomView.setAlpha(alpha);
                toolbarHint.setAlpha(alpha);
                topStatusHint.setAlpha(alpha);
                updateScrollClickable();
            }
        });
        // Start fully transparent, then refresh clickability so the invisible bars do not take
        // taps.
        bottomView.setAlpha(0);
        toolbarHint.setAlpha(0);
        topStatusHint.setAlpha(0);
        updateScrollClickable();
        // first calculate the topLayoutHeight, the chart position is derived from it
        int topLayoutHeight = screenHeight - DeviceUtils.getStatusBarHeight(X50Activity.this) - DeviceUtils.dipToPx(44);

        ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
        topLayoutParams.width = screenWidth;
        topLayoutParams.height = topLayoutHeight;
        topLayout.setLayoutParams(topLayoutParams);

        // scale factor from the design height to the actual top layout height
        float wrh = topLayoutHeight * 1.0f;

        // For 1716 px this is 1716 / 1193 ≈ 1.4384, so 695 design px become about 999 px.
        float wrho = wrh /  designHeight;

        // in the design the startYCoordinate of charts is 695.
        float startYCoordinateOfCharts = wrho  * 695;

        // Image width is 366/750 of the screen width, so 1080 px wide gives about 527 px. Its
        // height, 774 * scale, is about 1113 px in the same example.
        float x50Width = 366 * screenWidth * 1.0f / 750;

        chartOffset = startYCoordinateOfCharts;

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) llEquipmentBg.getLayoutParams();
        marginLayoutParams.topMargin = (int) startYCoordinateOfCharts;
        marginLayoutParams.width = (int) x50Width;
        marginLayoutParams.height = (int) (774 * wrho);
        llEquipmentBg.setLayoutParams(marginLayoutParams);
    }

    /**
     * Filter-type variant of layoutNormal: shows the filter-remaining panel at the scaled chart
     * offset and gives it half the top layout height.
     */
    private void layoutX50sFilter() {
        llX50sRemain.setVisibility(View.VISIBLE);
        Logger.debug("X50Activity", "calculatePositionAndSizeX50s: ");
        nsScroll.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                Logger.debug("X50Activity", "onScrollChanged: y " + y + " oldY: " + oldy);
                // Fades faster than layoutNormal: full alpha at a third of chartOffset, for
                // example y ≈ 333 when chartOffset is 1000.
                float rat = y * 3;
                float tmpRa = (rat * 1.0f / chartOffset);
                float alpha = Math.min(1, tmpRa);
                bottomView.setAlpha(alpha);
                toolbarHint.setAlpha(alpha);
                topStatusHint.setAlpha(alpha);
                updateScrollClickable();
            }
        });
        bottomView.setAlpha(0);
        toolbarHint.setAlpha(0);
        topStatusHint.setAlpha(0);
        updateScrollClickable();
        // first calculate the topLayoutHeight, the chart position is derived from it
        int topLayoutHeight = screenHeight - DeviceUtils.getStatusBarHeight(X50Activity.this) - DeviceUtils.dipToPx(44);

        ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
        topLayoutParams.width = screenWidth;
        topLayoutParams.height = topLayoutHeight;
        topLayout.setLayoutParams(topLayoutParams);

        // scale factor from the design height to the actual top layout height
        float wrh = topLayoutHeight * 1.0f;

        float wrho = wrh /  designHeight;

        // in the design the startYCoordinate of charts is 695.
        float startYCoordinateOfCharts = wrho  * 695;
        this.chartOffset=startYCoordinateOfCharts;

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) llX50sRemain.getLayoutParams();
        marginLayoutParams.topMargin = (int) startYCoordinateOfCharts;
        // Half of the top layout height; the example 1716 px gives 858 px.
        marginLayoutParams.height = topLayoutHeight/2;
        llX50sRemain.setLayoutParams(marginLayoutParams);
    }

    /**
     * Scaled Y position of the chart area, written by whichever layout method ran; the scroll
     * listeners divide by it to get the fade alpha.
     */
    private float chartOffset = 0;

    /**
     * Makes the bottom bar, the toolbar hint and the buy and filter controls clickable only when
     * the bottom bar alpha is not exactly 0. The whole group follows bottomView's alpha because
     * the layout methods and scroll listeners always set all three bars together.
     */
    private void updateScrollClickable() {
        if (bottomView.getAlpha() == 0) {
            bottomView.setClickable(false);
            toolbarHint.setClickable(false);
            buyFilter.setClickable(false);
            tvFilter.setClickable(false);
        } else {
            bottomView.setClickable(true);
            toolbarHint.setClickable(true);
            buyFilter.setClickable(true);
            tvFilter.setClickable(true);
        }
    }

    /**
     * Must run before the layout methods, because it fills screenWidth and screenHeight, which
     * they read.
     */
    private void initScreenAndActions() {
        fitViewToScreenHeight(topStatusView);
        fitViewToScreenHeight(topStatusHint);
        fitViewToScreenHeight(topTransparentView);
        screenWidth = DeviceUtils.getScreenWidth(this);
        screenHeight = DeviceUtils.getScreenHeight(this);

        int bottomHeight = DeviceUtils.dipToPx(146);
        int barHei = DeviceUtils.getNavigationBarHeight(this);
        if (DeviceUtils.hasSoftNavigationBar(this) && !DeviceUtils.isTallScreen(this)) {
            Logger.debug("X50Activity", "不是全面屏 有bar: " + (bottomHeight - barHei));
        }



        // Turns bottom-bar actions into presenter commands. Type 1 is power with value 1 meaning
        // on, 2 is speed, 3 is mode and 4 is the light with 1 meaning on; other types
        // are ignored.
        bottomQeuipmentView.setOnActionListener((type, value) -> {
            switch (type) {
                case 1:
                    // Switching off sets wasPowerOn so the next powered-off state plays the off
                    // animation. Switching on sets powerTurningOn so the next powered-on state
                    // plays the on animation before the cycle animation starts.
                    wasPowerOn = value != 1;
                    powerTurningOn = value == 1;
                    AnalyticsTracker.trackPowerSwitch(3, value == 1);
                    presenter.setPower(value == 1);
                    break;
                case 2:
                    AnalyticsTracker.trackSetFanLevel(3, value);
                    presenter.setSpeed(value);
                    break;
                case 3:
                    AnalyticsTracker.trackModeSetting(3, value);
                    presenter.setMode(value);
                    break;
                case 4:
                    presenter.setLight(value == 1);
                    AnalyticsTracker.trackLightSwitch(3, value == 1);
                    AnalyticsTracker.trackLightState(3, value == 1);
                    break;
            }
        });
    }



    /**
     * The device counts as on only when it is known, reachable online or over the local
     * connection, and reports switch state 1; an offline device always counts as off.
     */
    private boolean isDevicePowerOn() {
        Device currentDevice = this.device;
        if (currentDevice == null) {
            return false;
        }
        if (!currentDevice.isOnline() && !this.device.isLocalConnect()) {
            return false;
        }
        return this.device.getAcSwitchState() == 1;
    }

    private void cancelArcAnim() {

        ivArc.clearAnimation();
    }

    /**
     * Shows the offline overlay, hides sharing and makes the transparent toolbar non-clickable
     * when there is no device or it is neither online nor locally connected. The reverse is
     * applied once the device is reachable. The visibility checks make each branch act only on a
     * change of state, so the same state arriving repeatedly does nothing.
     */
    private void updateOfflineOverlay() {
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
        } else if (equipmentOnlineLayout.getVisibility() != View.VISIBLE) {
            equipmentOnlineLayout.setVisibility(View.VISIBLE);
            topTransparentView.setVisibility(View.VISIBLE);
            toolbarTransparentView.setVisibility(View.VISIBLE);
            toolbarTransparentView.setClickable(false);
            ivShare.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the filter layout. equipmentSpeedLayout being INVISIBLE marks this layout as
     * active, so repeated state updates return early unless initialize forces a full apply, as
     * onCreate does.
     */
    private void showFilterLayout(boolean initialize) {
        if (equipmentSpeedLayout.getVisibility() == View.INVISIBLE && !initialize) { // the layout has been showed. if so, do nothing
            return;
        }
        equipmentSpeedLayout.setVisibility(View.INVISIBLE);
        llFilterUserTime.setVisibility(View.VISIBLE);
        buyFilter.setVisibility(View.GONE);
        filterHint.setVisibility(View.VISIBLE);
        tvFilterUseTimeIndicator.setVisibility(View.VISIBLE);
        pm25Title.setText("室外参考值");
        pm25Indicator.setVisibility(View.GONE);
        pm25MidTitle.setVisibility(View.INVISIBLE);
        pm25MidIndicator.setVisibility(View.INVISIBLE);
        ivBackHint.setVisibility(View.VISIBLE);
        equipmentUpTxt.setText("");
        llEquipmentBg.setVisibility(View.GONE);
        toolbarHintLeftLine.setVisibility(View.GONE);
        toolbarHintRightLine.setVisibility(View.GONE);
        toolbarHintTitle.setVisibility(View.GONE);
        // Chart takes half the app screen height less the status and navigation bars.
        pmChartView.setChartHeight(DeviceUtils.getAppScreenHeight() / 2 - DeviceUtils.getStatusBarHeight(this) - DeviceUtils.getNavigationBarHeight(this));
    }

    /**
     * Counterpart of showFilterLayout. Here a VISIBLE speed layout is the marker that makes repeat
     * calls return early.
     */
    private void showSpeedLayout(boolean initialize) {
        if (equipmentSpeedLayout.getVisibility() == View.VISIBLE && !initialize) { // the layout has been showed. if so, do nothing
            return;
        }
        equipmentSpeedLayout.setVisibility(View.VISIBLE);
        llFilterUserTime.setVisibility(View.GONE);
        buyFilter.setVisibility(View.VISIBLE);
        pm25Indicator.setVisibility(View.VISIBLE);
        pm25MidTitle.setVisibility(View.VISIBLE);
        pm25MidIndicator.setVisibility(View.VISIBLE);
        ivBackHint.setVisibility(View.GONE);
        llEquipmentBg.setVisibility(View.VISIBLE);
        toolbarHintLeftLine.setVisibility(View.VISIBLE);
        toolbarHintRightLine.setVisibility(View.VISIBLE);
        toolbarHintTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the filter percent with a colour band: 0 to 5 is red, 6 to 15 is yellow, and above 15
     * is blue. A negative value shows a retry toast. A value over 100 marks the filter as not
     * installed and leaves tvFilter untouched.
     */
    private void updateFilterPercent(int percent) {
        if (percent < 0) { // mean that there is error, need to get data again
            Toast.makeText(this, "获取滤芯失败，请退出当前页面重试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (percent > 100) { // mean that the filter is not install.
            filterState = 1;
            return;
        }
        tvFilter.setVisibility(View.VISIBLE);
        tvFilter.setText(percent + "%");
        // For example, 3 gives red and 12 gives yellow; both set filterState to 3.
        if (percent <= 5) { // red background
            tvFilter.setTextColor(Color.parseColor("#FF6060"));
            tvFilter.setBackgroundResource(R.mipmap.bg_gradient_filter_red);
            if (filterState != 2 && filterState != 1) { // do not override the used-up or not-installed state
                filterState = 3;
            }
        } else if (percent <= 15) { // Data is lower than 15%, yellow background
            tvFilter.setTextColor(Color.parseColor("#EDAB0A"));
            tvFilter.setBackgroundResource(R.mipmap.bg_gradient_filter_yellow);
            // Once the used-up or not-installed state is recorded, a later low percent does not
            // replace it.
            if (filterState != 2 && filterState != 1) { // do not override the used-up or not-installed state
                filterState = 3;
            }
        } else {
            tvFilter.setTextColor(Color.parseColor("#00B2DE"));
            tvFilter.setBackgroundResource(R.mipmap.bg_gradient_filter_blue);
        }
        updateScrollClickable();
    }
    /**
     * Any Placeholder event posted on the default EventBus closes this screen, delivered on the
     * main thread. The subscription lasts from onCreate to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivityEvent(Placeholder ph) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the content draw under the status bar; the status-height views fitted in
        // initScreenAndActions fill that space.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_x50);
        // Views must be bound before initScreenAndActions and the layout code touch them.
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this);
        EventBus.getDefault().register(this);//这是加入到 Eventbus 中的，需要添加个响应函数finishActivityEvent;

        initScreenAndActions();
        Intent intent = getIntent();
        macAddress = intent.getLongExtra("mac", 4);
        // Resolves the Device from the in-memory collection; a saved state below may replace both
        // the MAC and the device.
        device = DeviceCollection.getInstance().getDevice(macAddress);
        if (savedInstanceState != null) {
            String macString = savedInstanceState.getString("mac");
            if (!StringUtils.isEmpty(macString)) {
                macAddress = savedInstanceState.getLong("mac");
                device = DeviceCollection.getInstance().getDevice(macAddress);
            }
        }
        // The presenter exists before onResume, which binds it and starts loading; the listeners
        // installed earlier call it only on user action.
        presenter = SevenDaysPmContract.create(this);
        if (device != null && device.getCity() != null) {
            // Outdoor chart data is loaded only when the device has a city.
            pmChartView.loadOutdoorPm25(this, device.getCity(), macAddress);
        }
        pmChartView.setOnChartSelect(new PM25ChartView.ChartSelectListener() {
            @Override
            public void onIndoorValue(int value) {
                indoorNum.setText("" + value);
            }

            @Override
            public void onOutdoorValue(int value) {
                outdoorNum.setText("" + value);
            }
        });
        // Device type 3 with filter type 2 gets the filter-remaining layout, and every other
        // device gets the speed layout. initialize is true so the layout is applied even if the
        // view already shows the marker visibility.
        if (device != null && device.getDeviceType() == 3 && device.getFilterType() == 2) {
            showFilterLayout(true);
            layoutX50sFilter();
        } else {
            showSpeedLayout(true);
            layoutNormal();
        }
        // Applies the offline overlay right away, so a known offline device is covered before the
        // first state arrives.
        updateOfflineOverlay();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);  // eventbus 中也解绑定


        // Stops and drops each animator so none keeps drawing after the activity is gone.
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
        presenter.detach();
        cancelArcAnim();
    }



    @Override
    protected void onPause() {
        super.onPause();

        X50MainPresenter x50MainPresenter = presenter;
        if (x50MainPresenter != null) {
            // Polling stops while the screen is not in the foreground. onResume restarts loading,
            // so the pause/resume pair brackets all device traffic.
            x50MainPresenter.stopPolling(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the device and location, binds this view, then asks for the MCU version, the
        // detector mode and the filter status.
        presenter.loadDevice(macAddress);
        presenter.loadLocation(this, sourceMode);
        presenter.bindView(this);
        presenter.loadMcuVersion(this);
        presenter.sendDetectorModeCommand();
        filterState = 0;
        presenter.loadFilterStatus(this);


    }

    @Override
    public void showLocation(String name) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The update notice icon stays INVISIBLE rather than GONE, so the toolbar keeps its spacing.
     */
    @Override
    public void setVersionUpdateAvailable(boolean available) {
        ivUpdateNotice.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showDeviceMissing() {
        onBackPressed();
    }

    /**
     * Shows the text in the title, cut to 9 characters plus an ellipsis. For example, "Living Room
     * Cleaner" becomes "Living Ro…". null is passed through unchanged.
     */
    @Override
    public void setDeviceName(String name) {
        if (name != null && name.length() > 9) {
            name = name.substring(0, 9) + "…";
        }

        tvTitle.setText(name);
    }

    /**
     * Shows the filter use time for the filter layout. The number shown is timeOfUse / 8 with
     * integer division. Modes 1 and 3 also show the extra filter text. Modes other than 0 to 3
     * change nothing.
     */
    @Override
    public void showX50sFilterWarning(int timeOfUse, int mode) {
        Logger.debug("X50Activity", "showX50sFilterWarning: " + timeOfUse + "->" + mode);
        if (mode == 0) {
            tvFilterExtra.setVisibility(View.GONE);
            tvX50sFilterInfo.setVisibility(View.GONE);
            filterHint.setVisibility(View.VISIBLE);
            llFilterUserTime.setVisibility(View.VISIBLE);
            tvFilterUseTime.setVisibility(View.VISIBLE);
            tvFilterUseTime.setText(String.valueOf(timeOfUse / 8));
            tvFilterUseTimeIndicator.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            tvFilterExtra.setVisibility(View.VISIBLE);
            tvX50sFilterInfo.setVisibility(View.GONE);
            filterHint.setVisibility(View.VISIBLE);
            llFilterUserTime.setVisibility(View.VISIBLE);
            tvFilterUseTime.setVisibility(View.VISIBLE);
            tvFilterUseTime.setText(String.valueOf(timeOfUse / 8));
            tvFilterUseTimeIndicator.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            // In modes 2 and 3 a timeOfUse of 4600 or more (4600 * 3 = 13800) hides the count and
            // shows the info text. At 4599 the count shows 574.
            if (timeOfUse * 3 >= 13800) { // 可能上报的数据超出范围
                tvFilterExtra.setVisibility(View.GONE);
                tvX50sFilterInfo.setVisibility(View.VISIBLE);
                filterHint.setVisibility(View.GONE);
                llFilterUserTime.setVisibility(View.GONE);
                tvFilterUseTime.setVisibility(View.GONE);
                tvFilterUseTimeIndicator.setVisibility(View.GONE);
            } else { //上报的数据在安全区间
                tvFilterExtra.setVisibility(View.GONE);
                tvX50sFilterInfo.setVisibility(View.GONE);
                filterHint.setVisibility(View.VISIBLE);
                llFilterUserTime.setVisibility(View.VISIBLE);
                tvFilterUseTime.setVisibility(View.VISIBLE);
                tvFilterUseTime.setText(String.valueOf(timeOfUse / 8));
                tvFilterUseTimeIndicator.setVisibility(View.VISIBLE);
            }
        } else if (mode == 3) {
            if (timeOfUse * 3 >= 13800) { // 可能上报的数据超出范围
                tvFilterExtra.setVisibility(View.GONE);
                tvX50sFilterInfo.setVisibility(View.VISIBLE);
                filterHint.setVisibility(View.GONE);
                llFilterUserTime.setVisibility(View.GONE);
                tvFilterUseTime.setVisibility(View.GONE);
                tvFilterUseTimeIndicator.setVisibility(View.GONE);

            } else { //上报的数据在安全区间
                tvFilterExtra.setVisibility(View.VISIBLE);
                tvX50sFilterInfo.setVisibility(View.GONE);
                filterHint.setVisibility(View.VISIBLE);
                llFilterUserTime.setVisibility(View.VISIBLE);
                tvFilterUseTime.setVisibility(View.VISIBLE);
                tvFilterUseTime.setText(String.valueOf(timeOfUse / 8));
                tvFilterUseTimeIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setLinked(boolean linked) {
    }

    @Override
    public void setShared(boolean shared) {
    }

    /**
     * Applies one running-state report: the indoor PM display and power animations, the speed text
     * and layout, the bottom bar, and whether the page can scroll.
     */
    @Override
    public void showState(AirCleanerRunningState airCleanerRunningState, boolean newTimer, boolean disconnect) {
        updatePm25Display(
                airCleanerRunningState.isPower(),
                airCleanerRunningState.getMode() == 2,
                airCleanerRunningState.getPm25(),
                airCleanerRunningState.isInDetectorMode(),
                airCleanerRunningState.isLight());
        int speed = airCleanerRunningState.getSpeed();
        // Speed is capped at 6 so speed - 1 stays inside the six-entry tables. For example, speed
        // 8 with filter type 1 shows the last alternate entry, "540". Speed 0 or less shows "0".
        if (speed > 0) {
            if (speed > 6) {
                speed = 6;
            }
            // The reported filter type also chooses the layout: 0 and 1 keep the speed layout and
            // 2 switches to the filter layout. Other types leave both the text and the layout
            // unchanged.
            switch (airCleanerRunningState.getFilterType()) {
                case 0:
                    equipmentX50Speed.setText(cadrValuesStandard[speed - 1]);
                    showSpeedLayout(false);
                    break;
                case 1:
                    equipmentX50Speed.setText(cadrValuesAlternate[speed - 1]);
                    showSpeedLayout(false);
                    break;
                case 2:
                    equipmentX50Speed.setText(cadrValuesAlternate[speed - 1]);
                    showFilterLayout(false);
                    break;
                default:
                    break;
            }
        } else {
            equipmentX50Speed.setText("0");
        }

        // The bottom bar style follows the stored device's filter type, not the one in this
        // report: 3 for filter type 2 and 1 otherwise.
        if (device != null && device.getFilterType() == 2) {
            bottomQeuipmentView.updateState(3, airCleanerRunningState.isPower(),
                    airCleanerRunningState.getSpeed(), airCleanerRunningState.getMode(),
                    airCleanerRunningState.isLight());
        } else {
            bottomQeuipmentView.updateState(1, airCleanerRunningState.isPower(),
                    airCleanerRunningState.getSpeed(), airCleanerRunningState.getMode(),
                    airCleanerRunningState.isLight());
        }
        // scrolling is blocked while the device is not powered on
        if (isDevicePowerOn()) {
            // Returning false lets the scroll view handle touches normally.
            nsScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        } else {
            nsScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so the page cannot be scrolled while
                    // the device is off or unreachable.
                    return true;
                }
            });
        }
    }

    /**
     * Opens the screen for a device MAC. SINGLE_TOP reuses an instance already at the top of the
     * task instead of stacking a second one.
     */
    public static void launch(Context context, long deviceMac) {
        Intent intent = new Intent(context, X50Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", deviceMac);
        context.startActivity(intent);
    }

    @OnClick({R.id.iv_back, R.id.equipment_main_button_back3, R.id.iv_back_hint, R.id.iv_more, R.id.buy_filter,
            R.id.iv_share, R.id.tv_chart_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_hint:
                finish();
                break;
            case R.id.equipment_main_button_back3:
                onBackPressed();
                break;
            case R.id.iv_share:
                // The share screen receives the last indoor and outdoor readings this activity has
                // stored.
                ShareActivity.startWithValues(this, "11111", 3, false, currentPm25, outdoorPm);
                break;
            case R.id.iv_more:
                EquipmentSettingActivity.launch(this, macAddress);
                break;
            case R.id.buy_filter:
                WebViewActivity.startWithDeviceType(this, "滤芯购买", RunSetting.url("https://item.jd.com/5919542.html"), 2);
                break;
            case R.id.tv_chart_more:
                ChartDetailActivity.start(X50Activity.this, macAddress, 1);
                break;

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The MAC is stored as a long under the same "mac" key the launch intent uses.
        outState.putLong("mac", macAddress);
    }

    @Override
    public void showWarning() {
        // A warning from the presenter triggers a fresh filter status load, whose result comes
        // back through showFilterPercent.
        filterState = 0;
        presenter.loadFilterStatus(this);
    }

    @Override
    public void showResult(SevenDaysPmResult result) {

    }

    /**
     * Only when showInfo is true does this mark the filter as used up and show the matching tip.
     * updateFilterPercent then keeps that state.
     */
    @Override
    public void showFilterExpiry(String filterName, boolean expired) {
        if (expired) {
            filterState = 2;
            tvFilterTips.setText("滤芯寿命已用完");
        }
    }

    /**
     * Runs updateFilterPercent first so filterState is current, then shows the not-installed or
     * below-15% tip. The used-up tip is set in showFilterExpiry instead.
     */
    @Override
    public void showFilterPercent(int percent) {
        updateFilterPercent(percent);
        if (filterState == 1) {//关于滤芯是否安装的信息由这个callback获取
            tvFilterTips.setText("滤芯未安装");
        } else if (filterState == 3) {//滤芯寿命低于15%
            tvFilterTips.setText("滤芯寿命低于15%");

        } else if (filterState == 0) {
            tvFilterTips.setText("");
        }
    }

    /**
     * Maps outdoor PM2.5 to one of six bands (below 36, 76, 116, 151, 251, and the rest), each
     * with a label, badge, page background and animation frames. For example, 80 falls in the
     * third band.
     */
    @Override
    public void showValue(int value) {
        outdoorPm = value;
        int txtId;
        int imageId;
        int levelImageId;
        int levelArray;
        if (value < 36) {
            txtId = R.string.pm_level_0;
            imageId = R.drawable.aircleaner_pm_level_0;
            levelImageId = R.mipmap.equipment_air_bg_50;
            levelArray = R.array.level1;
        } else if (value < 76) {
            txtId = R.string.pm_level_1;
            imageId = R.drawable.aircleaner_pm_level_1;
            levelImageId = R.mipmap.equipment_air_bg_51_100;
            levelArray = R.array.level2;
        } else if (value < 116) {
            txtId = R.string.pm_level_2;
            imageId = R.drawable.aircleaner_pm_level_2;
            levelImageId = R.mipmap.equipment_air_bg_101_150;
            levelArray = R.array.level3;
        } else if (value < 151) {
            txtId = R.string.pm_level_3;
            imageId = R.drawable.aircleaner_pm_level_3;
            levelImageId = R.mipmap.equipment_air_bg_151_200;
            levelArray = R.array.level4;
        } else if (value < 251) {
            txtId = R.string.pm_level_4;
            imageId = R.drawable.aircleaner_pm_level_4;
            levelImageId = R.mipmap.equipment_air_bg_201_300;
            levelArray = R.array.level5;
        } else {
            txtId = R.string.pm_level_5;
            imageId = R.drawable.aircleaner_pm_level_5;
            levelImageId = R.mipmap.equipment_air_bg_301;
            levelArray = R.array.level6;
        }
        pm25Indicator.setTextColor(Color.WHITE);
        pm25Indicator.setText(txtId);
        pm25Indicator.setBackgroundResource(imageId);

        pm25Value.setText(String.format(Locale.getDefault(), "%d", value));

        homeView.setBackground(ContextCompat.getDrawable(this, levelImageId));

        // The old air-level animation is stopped before a new one is created, so only one ever
        // runs on equipmentAirLevel.
        if (airLevelAnim != null) {
            airLevelAnim.pause();
            airLevelAnim.stop();
            airLevelAnim = null;
        }
        airLevelAnim = FrameAnimationFactory.createFrameAnimation(this,
                equipmentAirLevel, levelArray, 50, true);
    }

    /**
     * Updates the indoor PM area and drives the power animations. When on, it shows the values and
     * plays the power-on sequence once, then the looping cycle. When off, it hides the values,
     * scrolls to the top and plays the power-off sequence once.
     */
    public void updatePm25Display(final boolean powerOn, boolean sleepMode, final int value,
                                  boolean detectMode, boolean open) {
        Log.d("pmtrace", "updatePm() called with: isPowerOn = [" + powerOn + "], isSleep = [" + sleepMode + "], value = [" + value + "], isInDetectorMode = [" + detectMode + "], openLight = [" + open + "]");
        updateOfflineOverlay();
        if (powerOn) {

            // The mid title and indicator stay hidden for devices that DeviceTypeChecker reports
            // as filter type 3.
            if(!DeviceTypeChecker.isFilterDeviceType3(device)) {
                pm25MidTitle.setVisibility(View.VISIBLE);
                pm25MidIndicator.setVisibility(View.VISIBLE);
            }
            pm25MidValue.setVisibility(View.VISIBLE);
            equipmentSpeedTitle.setVisibility(View.VISIBLE);
            equipmentX50Speed.setVisibility(View.VISIBLE);
            equipmentUpTxt.setVisibility(View.VISIBLE);

            wasPowerOn = true;
            if (powerOffAnim != null) {
                powerOffAnim.pause();
                powerOffAnim.stop();
                powerOffAnim = null;
            }
            // While the user's power-on is pending, the power-on animation is created once. Its
            // end callback clears the flag and starts the cycle animation, so the cycle never
            // overlaps the power-on frames.
            if (powerTurningOn) {
                if (powerOnAnim == null) {
                    powerOnAnim = FrameAnimationFactory.createFrameAnimation(X50Activity.this, equipmentAboutAnimImage, R.array.x50PowerOnAnim, 10, false);
                }
                powerOnAnim.setCallback(new FrameAnimator.FrameAnimationCallback() {
                    @Override
                    public void onAnimationEnd() {
                        powerTurningOn = false;
                        if (cycleAnim == null) {
                            cycleAnim = FrameAnimationFactory.createFrameAnimation(X50Activity.this, equipmentAboutAnimImage, R.array.x50DeviceCycleAnim, 20, true);
                        }
                    }

                    @Override
                    public void onCycleComplete() {
                    }

                    @Override
                    public void onAnimationStart() {
                    }
                });
            } else {
                // Covers a device already on when the screen opens, and later updates: the cycle
                // starts directly if it is not already running.
                if (cycleAnim == null && !powerTurningOn)
                    cycleAnim = FrameAnimationFactory.createFrameAnimation(X50Activity.this, equipmentAboutAnimImage, R.array.x50DeviceCycleAnim, 20, true);
            }

        } else {
            Logger.debug("X50Activity", "isInDetectorMode: " + detectMode);
            Logger.debug("X50Activity", "openLight: " + open);
            pm25MidTitle.setVisibility(View.GONE);
            pm25MidIndicator.setVisibility(View.GONE);
            pm25MidValue.setVisibility(View.GONE);
            equipmentSpeedTitle.setVisibility(View.GONE);
            equipmentX50Speed.setVisibility(View.GONE);
            equipmentUpTxt.setVisibility(View.GONE);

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
            // wasPowerOn makes the off animation play only on a transition from on, not on every
            // powered-off report.
            if (wasPowerOn) {
                wasPowerOn = false;
                powerOffAnim = FrameAnimationFactory.createFrameAnimation(X50Activity.this, equipmentAboutAnimImage, R.array.x50PowerOffAnim, 10, false);
            }
        }
        currentPm25 = value;

        int txtId;
        int imageId;
        // Same band limits as showValue. A negative value matches none of the ranges and falls to
        // the highest band, so -1 shows level 5.
        if (value >= 0 && value < 36) {
            txtId = R.string.pm_level_0;
            imageId = R.drawable.aircleaner_pm_level_0;
        } else if (value >= 36 && value < 76) {
            txtId = R.string.pm_level_1;
            imageId = R.drawable.aircleaner_pm_level_1;
        } else if (value >= 76 && value < 116) {
            txtId = R.string.pm_level_2;
            imageId = R.drawable.aircleaner_pm_level_2;
        } else if (value >= 116 && value < 151) {
            txtId = R.string.pm_level_3;
            imageId = R.drawable.aircleaner_pm_level_3;
        } else if (value >= 151 && value < 251) {
            txtId = R.string.pm_level_4;
            imageId = R.drawable.aircleaner_pm_level_4;
        } else {
            txtId = R.string.pm_level_5;
            imageId = R.drawable.aircleaner_pm_level_5;
        }
        // Only the 36 to 75 band uses dark, partly transparent text (0xB0000000); all other bands
        // use white.
        if (value >= 36 && value < 76) {
            pm25MidIndicator.setTextColor(0xB0000000);
        } else {
            pm25MidIndicator.setTextColor(Color.WHITE);
        }
        pm25MidIndicator.setText(txtId);
        pm25MidIndicator.setBackgroundResource(imageId);
        pm25MidValue.setText(String.format(Locale.getDefault(), "%d", value));
    }

    @Override
    public String getPageName() {
        return "X50设备首页";
    }
}
