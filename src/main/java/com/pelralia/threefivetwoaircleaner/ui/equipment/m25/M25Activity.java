/*
 * Drives the M25 detector's home screen: it reads the device by the MAC in its launch intent,
 * sizes the scrolling layout to the screen, and asks a DeviceInfoPresenter for state on every
 * resume. The presenter answers through the DetectorView callbacks. showOutdoorPm25 paints the top
 * PM2.5 panel, its background and the level animation. showRunningState paints the middle panel and
 * locks or frees scrolling by online state. Scrolling fades in the lower overlays, and an EventBus
 * Placeholder event closes the screen. onCreate must run initStatusBar before adjustLayoutSize,
 * because the latter needs the screen size the former stores.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.m25;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.constants.Placeholder;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.ChartDetailActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.ShareActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.DetectorRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.DeviceInfoContract;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.DeviceInfoPresenter;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.EquipmentSettingActivity;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.FrameAnimationFactory;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.threefivetwoaircleaner.widget.FrameAnimator;
import com.pelralia.threefivetwoaircleaner.widget.PM25ChartView;
import com.pelralia.threefivetwoaircleaner.widget.overscroll.ObservableScrollView;
import com.pelralia.threefivetwoaircleaner.widget.overscroll.ScrollViewListener;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class M25Activity extends BaseActivity implements DeviceInfoContract.DetectorView {
    /**
     * Reference height the top area is scaled against. adjustLayoutSize divides the usable screen
     * height by it to turn design positions into pixels.
     */
    private static int designHeight = 1224;
    @BindView(R.id.ns_scroll)
    ObservableScrollView nsScroll;
    @BindView(R.id.pm25_indicator)
    TextView pm25Indicator;
    @BindView(R.id.pm25_value)
    TextView pm25Value;
    @BindView(R.id.pm25_title)
    TextView pm25Title;

    @BindView(R.id.pm25_mid_indicator)
    TextView pm25MidIndicator;
    @BindView(R.id.pm25_mid_value)
    TextView pm25MidValue;
    @BindView(R.id.pm25_mid_tips)
    TextView pm25MidTips;
    @BindView(R.id.pm25_mid_title)
    TextView pm25MidTitle;
    @BindView(R.id.pm_chart_view)
    PM25ChartView pmChartView;
    @BindView(R.id.indoor_num)
    TextView indoorNum;
    @BindView(R.id.outdoor_num)
    TextView outdoorNum;
    @BindView(R.id.iv_arc)
    ImageView ivArc;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_equipment_bg)
    LinearLayout llEquipmentBg;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.equipment_air_level)
    ImageView equipmentAirLevel;
    @BindView(R.id.home_view)
    LinearLayout homeView;
    @BindView(R.id.iv_update_notice)
    ImageView ivUpdateNotice;
    @BindView(R.id.top_status_view)
    View topStatusView;
    @BindView(R.id.top_status_hint)
    View topStatusHint;
    @BindView(R.id.top_transparent_view)
    View topTransparentView;
    @BindView(R.id.toolbar_transparent_view)
    View toolbarTransparentView;
    @BindView(R.id.top_layout)
    FrameLayout topLayout;
    @BindView(R.id.toolbar_hint)
    FrameLayout toolbarHint;
    @BindView(R.id.bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.ll_center_value)
    LinearLayout llCenterValue;
    @BindView(R.id.equipment_up_txt)
    TextView equipmentUpTxt;
    @BindView(R.id.equipment_online_state_view)
    FrameLayout equipmentOnlineStateView;
    @BindView(R.id.equipment_online_state_view3)
    FrameLayout equipmentOnlineStateView3;
    @BindView(R.id.equipment_online_layout)
    LinearLayout equipmentOnlineLayout;
    @BindView(R.id.equipment_about_anim_image)
    ImageView equipmentAboutAnimImage;
    @BindView(R.id.equipment_main_button_back)
    TextView equipmentMainButtonBack;
    @BindView(R.id.equipment_online_outside_layout)
    View equipmentOnlineOutsideLayout;
    @BindView(R.id.equipment_main_button_back3)
    TextView equipmentMainButtonBack3;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;

    private Device device;
    /**
     * Mode passed to presenter.queryState on every resume; nothing in this class changes it.
     */
    private int currentMode = 1;
    /**
     * Scroll distance over which the overlays fade from transparent to opaque. It stays zero until
     * adjustLayoutSize sets it to the scaled middle position.
     */
    private float scaledHeight = 0;

    /**
     * Reading last drawn in the middle panel by updatePm25Ui, kept so the share action can send
     * it.
     */
    private int shownPm25;
    /**
     * Reading last drawn in the top panel by showOutdoorPm25, sent to the share screen next to
     * shownPm25.
     */
    private int latestPm25;
    /**
     * Runs only while the device is online: updateOnlineStateUi creates it and drops it again when
     * offline, and onDestroy stops it.
     */
    private FrameAnimator aboutAnimation;
    private DeviceInfoPresenter presenter;
    /**
     * Replaced on every showOutdoorPm25 so that only one animator drives equipmentAirLevel.
     */
    private FrameAnimator airLevelAnimation;
    private long deviceMac;
    private int screenWidth;
    private int screenHeight;

    /**
     * Tips picked at random for middle-panel readings from 51 to 100.
     */
    String[] moderateTips = {
            "如果这样的空气让你打喷嚏，那你的敏感度可能是百里挑一",
            "M25已经感应到PM2.5的气息"
    };

    /**
     * Tips picked at random for middle-panel readings of 50 or less.
     */
    String[] goodTips = {
            "凉风渐起，清气荡浊",
            "闭眼深呼吸，感受清新空气",
            "听，这是清新空气的声音"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw behind the status bar; the fitStatusBar calls in initStatusBar add
        // the spacing that keeps content below it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_m25);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this);
        EventBus.getDefault().register(this);

        // Falls back to 4 when the intent has no "mac" extra. The same value goes to the presenter
        // and the chart, and getDevice may return null, in which case the online-state UI keeps
        // its layout defaults.
        deviceMac = getIntent().getLongExtra("mac", 4L);
        device = DeviceCollection.getInstance().getDevice(deviceMac);
        if (device != null) {
            updateOnlineStateUi(device.isOnline() || device.isLocalConnect());
        }
        initStatusBar();
        initPresenter();
        adjustLayoutSize();

        // The outdoor curve needs the device's city, so without one the chart is left without
        // outdoor data.
        if (device != null && device.getCity() != null) {
            pmChartView.loadOutdoorPm25(this, device.getCity(), deviceMac);
        }

        // Touching a point on the chart copies that point's indoor and outdoor values into the two
        // number labels.
        pmChartView.setOnChartSelect(new PM25ChartView.ChartSelectListener() {
            @Override
            public void onIndoorValue(int pm25) {
                indoorNum.setText("" + pm25);
            }

            @Override
            public void onOutdoorValue(int pm25) {
                outdoorNum.setText("" + pm25);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the bus stops delivering events to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        if(airLevelAnimation != null) {
            airLevelAnimation.stop();
            airLevelAnimation = null;
        }
        if(aboutAnimation != null) {
            aboutAnimation.stop();
            aboutAnimation = null;
        }
        // presenter is always set by initPresenter in onCreate, so it is non-null here.
        presenter.detach();
        stopArcAnimation();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resume attaches this view before the two queries. Their results come back through the
        // DetectorView callbacks, and pause in onPause detaches it again.
        presenter.start(this);
        presenter.refreshWeather(this, currentMode);
        presenter.fetchMcuVersion(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.stopPolling();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores the MAC under the same "mac" key that onCreate reads from the intent.
        outState.putLong("mac", deviceMac);
    }

    @Override
    public String getPageName() {
        return "M25设备首页";
    }

    public static void launch(Context context, long mac) {
        Intent intent = new Intent(context, M25Activity.class);
        // With SINGLE_TOP, launching while this screen is already on top reuses that instance
        // instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    /**
     * 适配不同屏幕
     */
    private void adjustLayoutSize() {
        nsScroll.setScrollViewListener(new ScrollViewListener() {

            @Override
            public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // The opacity grows twice as fast as the scroll and caps at 1. For example, with
                // scaledHeight 500, y = 125 gives 0.5 and any y of 250 or more gives 1.
                float alpha = Math.min(1, 2 * y / scaledHeight);
                bottomView.setAlpha(alpha);
                toolbarHint.setAlpha(alpha);
                topStatusHint.setAlpha(alpha);
                updateClickableState();
            }
        });
        // Overlays start fully transparent, and updateClickableState then keeps them from taking
        // clicks until the first scroll reveals them.
        bottomView.setAlpha(0f);
        toolbarHint.setAlpha(0f);
        topStatusHint.setAlpha(0f);
        updateClickableState();

        // Usable height of the top area: screen height minus the status bar and 44 dp. For
        // example, 1920 - 72 - 132 = 1716 on a 3x screen.
        int realH = screenHeight - DeviceUtils.getStatusBarHeight(this) - DeviceUtils.dipToPx(44);

        ViewGroup.LayoutParams lp = topLayout.getLayoutParams();
        lp.width = screenWidth;
        lp.height = realH;
        topLayout.setLayoutParams(lp);

        // Scales the design offset 664 out of 1224 to this screen. realH 1224 gives 664, and realH
        // 1836 gives 996. The same value becomes the fade distance for scrolling.
        float middlePos = 1.0f * realH / designHeight * 664.0f;

        // Background width keeps the design ratio of 362 to 750 of the screen width, so 1080 px
        // gives about 521 px. Its height scales 598 by realH over designHeight.
        float bgWidth = screenWidth * 362.0f / 750;// 背景宽度
        float bgHeight = 598.0f * realH / designHeight;// 背景高度
        scaledHeight = middlePos;

        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) llEquipmentBg.getLayoutParams();
        lp2.topMargin = (int) middlePos;
        lp2.width = (int) bgWidth;
        lp2.height = (int) bgHeight;
        llEquipmentBg.setLayoutParams(lp2);
    }

    private void updateClickableState() {
        // Only an alpha of exactly 0 counts as hidden, so any partial fade already makes the
        // overlays clickable.
        if (bottomView.getAlpha() == 0) {
            bottomView.setClickable(false);
            toolbarHint.setClickable(false);
        } else {
            bottomView.setClickable(true);
            toolbarHint.setClickable(true);
        }
    }

    private void initStatusBar() {
        fitViewToScreenHeight(topStatusView);
        fitViewToScreenHeight(topStatusHint);
        fitViewToScreenHeight(topTransparentView);

        screenWidth = DeviceUtils.getScreenWidth(this);
        screenHeight = DeviceUtils.getScreenHeight(this);
        DeviceUtils.dipToPx(140);
    }

    /**
     * Reachable means the device is known and either online or locally connected.
     * isDeviceAvailable applies the same test.
     */
    private boolean isDeviceReachable() {
        return device != null && (device.isOnline() || device.isLocalConnect());
    }

    private boolean isDeviceAvailable() {
        return device != null && (device.isOnline() || device.isLocalConnect());
    }

    /**
     * 停止扇叶转动
     */
    private void stopArcAnimation() {
        // clearAnimation stops any view animation running on ivArc; it is called from onDestroy.
        ivArc.clearAnimation();

    }

    private void initPresenter() {
        presenter = DeviceInfoContract.createPresenter(this);
        presenter.loadDevice(deviceMac);
    }

    @Override
    public void setDeviceName(String name) {
        // Names longer than 9 characters are cut to their first 9 plus an ellipsis, so a
        // 12-character name shows 9 characters and "…". Shorter names, and null, pass through
        // unchanged.
        String deviceName = "";
        if (name != null && name.length() > 9) {
            deviceName = name.substring(0, 9) + "…";
        } else {
            deviceName = name;
        }
        tvTitle.setText(deviceName);
    }

    @Override
    public void setLinked(boolean isLinked) {

    }

    @Override
    public void setShared(boolean isShared) {

    }

    @Override
    public void setVersionUpdateAvailable(boolean available) {
        // INVISIBLE rather than GONE keeps the badge's space, so the title row does not shift when
        // the notice toggles.
        ivUpdateNotice.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivityEvent(Placeholder event) {
        // Runs on the main thread, as finish requires, whichever thread posted the event.
        this.finish();
    }

    public void updateOnlineStateUi(boolean online) {
        Logger.log("M25Activity", "updateDeviceOnlineStateUI: " + online);
        // Every call first hides the offline layout and both overlays. Only the offline branch
        // below shows them again, so an online update always leaves them hidden.
        equipmentOnlineLayout.setVisibility(View.GONE);
        topTransparentView.setVisibility(View.GONE);
        toolbarTransparentView.setVisibility(View.GONE);
        if (online) {
            // Created lazily and reused across repeated online updates, so polling does not
            // restart the animation each time.
            if (aboutAnimation == null)
                aboutAnimation = FrameAnimationFactory.createFrameAnimation(this, equipmentAboutAnimImage, R.array.m25DeviceRecycleAnim, 20, true);
            if (equipmentOnlineLayout.getVisibility() != View.GONE) {
                Logger.log("M25Activity", "updateDeviceOnlineStateUI: gone");
                equipmentOnlineLayout.setVisibility(View.GONE);
                topTransparentView.setVisibility(View.GONE);
                toolbarTransparentView.setVisibility(View.GONE);
            }
            // The share icon is shown only when the more icon is not visible, and the toolbar
            // overlay is made clickable along with it.
            if (ivMore.getVisibility() != View.VISIBLE) {
                ivShare.setVisibility(View.VISIBLE);
                toolbarTransparentView.setClickable(true);
            }
        } else {
            if (aboutAnimation != null) {
                // Paused, stopped and dropped so that the next online update builds a fresh
                // animator instead of resuming this one.
                aboutAnimation.pause();
                aboutAnimation.stop();
                aboutAnimation = null;
            }
            if (ivMore.getVisibility() != View.GONE) {
                ivShare.setVisibility(View.GONE);
                toolbarTransparentView.setClickable(false);
            }
            // While offline, the animation image shows a fixed off picture in place of the frames.
            equipmentAboutAnimImage.setBackgroundResource(R.mipmap.equipment_m25_main_off);
            if (equipmentOnlineLayout.getVisibility() != View.VISIBLE) {
                Logger.log("M25Activity", "updateDeviceOnlineStateUI: visiable");
                equipmentOnlineLayout.setVisibility(View.VISIBLE);
                topTransparentView.setVisibility(View.VISIBLE);
                toolbarTransparentView.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_more, R.id.equipment_main_button_back3, R.id.tv_chart_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.equipment_main_button_back3:
                onBackPressed();
                break;
            case R.id.iv_more:
                EquipmentSettingActivity.launch(this, deviceMac);
                break;
            case R.id.iv_share:
                // Shares both the middle-panel and the top-panel readings.
                ShareActivity.startWithValues(this, "11111", 1, false, shownPm25, latestPm25);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_chart_more:
                ChartDetailActivity.start(this, deviceMac, 1);
                break;
        }
    }

    @Override
    public void showDeviceMissing() {
    }


    @Override
    public void showLocation(String location) {
    }

    @Override
    public void showRunningState(DetectorRunningState state) {
        updatePm25Ui(state.getPm25());

        // Returning false lets the scroll view handle touches normally. The offline listener
        // returns true and so consumes every touch, which locks the page at the top where
        // updatePm25Ui scrolled it.
        if (isDeviceAvailable()) {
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
                    return true;
                }
            });
        }
    }

    public void updatePm25Ui(int pm25) {
        if (device != null) {
            // Refreshes the online or offline overlay with each running-state update, so
            // connection changes show without a separate callback.
            updateOnlineStateUi(device.isOnline() || device.isLocalConnect());
        }
        int levelStrId;
        int levelStrbg;
        if (isDeviceReachable()) {
            pm25MidTitle.setVisibility(View.VISIBLE);
            pm25MidIndicator.setVisibility(View.VISIBLE);
            pm25MidValue.setVisibility(View.VISIBLE);
            pm25MidTips.setVisibility(View.VISIBLE);
            equipmentUpTxt.setVisibility(View.VISIBLE);

        } else {
            pm25MidTitle.setVisibility(View.GONE);
            pm25MidIndicator.setVisibility(View.GONE);
            pm25MidValue.setVisibility(View.GONE);
            pm25MidTips.setVisibility(View.GONE);
            equipmentUpTxt.setVisibility(View.GONE);
            // When offline, the middle panel is hidden and the page jumps back to the top so the
            // blank area is not left in view.
            nsScroll.fullScroll(View.FOCUS_UP);
        }
        shownPm25 = pm25;
        // Level bands: 0–35, 36–75, 76–115, 116–150, 151–250, and everything else, including
        // negative values, falls to level 5. For example, 80 selects level 2.
        if (pm25 >= 0 && pm25 < 36) {
            levelStrId = R.string.pm_level_0;
            levelStrbg = R.drawable.aircleaner_pm_level_0;
        } else if (pm25 >= 36 && pm25 < 76) {
            levelStrId = R.string.pm_level_1;
            levelStrbg = R.drawable.aircleaner_pm_level_1;
        } else if (pm25 >= 76 && pm25 < 116) {
            levelStrId = R.string.pm_level_2;
            levelStrbg = R.drawable.aircleaner_pm_level_2;
        } else if (pm25 >= 116 && pm25 < 151) {
            levelStrId = R.string.pm_level_3;
            levelStrbg = R.drawable.aircleaner_pm_level_3;
        } else if (pm25 >= 151 && pm25 < 251) {
            levelStrId = R.string.pm_level_4;
            levelStrbg = R.drawable.aircleaner_pm_level_4;
        } else {
            levelStrId = R.string.pm_level_5;
            levelStrbg = R.drawable.aircleaner_pm_level_5;
        }
        // Only the level 1 badge gets dark, partly transparent text; every other level uses white.
        if (pm25 >= 36 && pm25 < 76) {
            pm25MidIndicator.setTextColor(0xB0000000);
        } else {
            pm25MidIndicator.setTextColor(Color.WHITE);
        }
        pm25MidIndicator.setText(levelStrId);
        pm25MidIndicator.setBackgroundResource(levelStrbg);
        pm25MidValue.setText(String.format(Locale.getDefault(), "%d", pm25));

        // The tip bands differ from the level bands: above 300, 200, 150, 100 and 50. For example,
        // 120 gets the level 3 badge but the "above 100" tip, and 50 or less gets a random good
        // tip.
        if (pm25 > 300) {
            pm25MidTips.setText("空气很差！别担心，352还你安全空气");

        } else if (pm25 > 200) {
            pm25MidTips.setText("深呼吸有危险！你的净化器正在“吃霾”，请稍后");

        } else if (pm25 > 150) {
            pm25MidTips.setText("关紧窗户，把PM2.5挡在外面，剩下的交给空净器");

        } else if (pm25 > 100) {
            pm25MidTips.setText("注意，可吸入颗粒物正在入侵你的呼吸防线");

        } else if (pm25 > 50) {
            // Math.random is below 1, so the product always falls within the array's index range.
            int random = (int) (Math.random() * moderateTips.length);
            if (random >= 1) {
                pm25MidTips.setText(moderateTips[random]);
            } else {
                pm25MidTips.setText(moderateTips[0]);
            }
        } else {
            int good = (int) (Math.random() * goodTips.length);
            if (good >= 1) {
                pm25MidTips.setText(goodTips[good]);
            } else {
                pm25MidTips.setText(goodTips[0]);
            }
        }
    }

    /**
     * 显示pm2.5值指示
     */
    @Override
    public void showOutdoorPm25(int pm25) {
        latestPm25 = pm25;
        int bgRes;
        int levelStrbg;
        int levelStrId;
        int animationRes;
        // Uses the same upper bounds as updatePm25Ui but no lower bound, so a negative reading
        // lands in level 0 here and in level 5 in the middle panel. 120 picks level 3 with the
        // 151_200 background and the level4 frame array.
        if (pm25 < 36) {
            levelStrId = R.string.pm_level_0;
            levelStrbg = R.drawable.aircleaner_pm_level_0;
            bgRes = R.mipmap.equipment_air_bg_50;
            animationRes = R.array.level1;
        } else if (pm25 < 76) {
            levelStrId = R.string.pm_level_1;
            levelStrbg = R.drawable.aircleaner_pm_level_1;
            bgRes = R.mipmap.equipment_air_bg_51_100;
            animationRes = R.array.level2;
        } else if (pm25 < 116) {
            levelStrId = R.string.pm_level_2;
            levelStrbg = R.drawable.aircleaner_pm_level_2;
            bgRes = R.mipmap.equipment_air_bg_101_150;
            animationRes = R.array.level3;
        } else if (pm25 < 151) {
            levelStrId = R.string.pm_level_3;
            levelStrbg = R.drawable.aircleaner_pm_level_3;
            bgRes = R.mipmap.equipment_air_bg_151_200;
            animationRes = R.array.level4;
        } else if (pm25 < 251) {
            levelStrId = R.string.pm_level_4;
            levelStrbg = R.drawable.aircleaner_pm_level_4;
            bgRes = R.mipmap.equipment_air_bg_201_300;
            animationRes = R.array.level5;
        } else {
            levelStrId = R.string.pm_level_5;
            levelStrbg = R.drawable.aircleaner_pm_level_5;
            bgRes = R.mipmap.equipment_air_bg_301;
            animationRes = R.array.level6;
        }
        // The top badge is always white, unlike the middle badge's dark text for level 1.
        pm25Indicator.setTextColor(Color.WHITE);
        pm25Indicator.setText(levelStrId);
        pm25Indicator.setBackgroundResource(levelStrbg);

        pm25Value.setText(String.format(Locale.getDefault(), "%d", pm25));
        homeView.setBackground(ContextCompat.getDrawable(this, bgRes));

        // Stops the previous animator before creating the next, so two animators never draw into
        // equipmentAirLevel at once.
        if (airLevelAnimation != null) {
            airLevelAnimation.pause();
            airLevelAnimation.stop();
            airLevelAnimation = null;
        }
        //加载换气动画
        airLevelAnimation = FrameAnimationFactory.createFrameAnimation(this, equipmentAirLevel, animationRes, 50, true);
    }

}
