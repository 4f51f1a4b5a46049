/*
 * Drives the control screen for one air cleaner, picked by the MAC address in the launching intent
 * and looked up in the device collection. onCreate must resolve mac and device first, because
 * initViews builds the pager fragments and bottom bar type from them and adjustLayoutSizes needs
 * the screen size that initViews stores. Presenter callbacks (showState, showOutdoorPm25,
 * setVersionUpdateAvailable and the others) push live readings into the header PM band, the
 * secondary readings, the bottom function bar and the frame animations. Taps on the bottom bar flow
 * the other way, into presenter setters. Filter life is fetched once by a signed HTTP request,
 * styled by percentage and gathered into expired and near-expiry tips, while scrolling fades in the
 * lower panel and switches its clickability.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.g30;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.constants.Placeholder;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.model.FilterCategory;
import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.ChartDetailActivity;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.G30LinkageActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.ShareActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.AirCleanerStatusContract;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.ToggleContract;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.G30MainPresenter;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.LinkagePresenter;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.EquipmentSettingActivity;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceTypeChecker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.FrameAnimationFactory;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.threefivetwoaircleaner.widget.CommonDialog;
import com.pelralia.threefivetwoaircleaner.widget.EquipmentBottomG30FunctionView;
import com.pelralia.threefivetwoaircleaner.widget.FrameAnimator;
import com.pelralia.threefivetwoaircleaner.widget.overscroll.ObservableScrollView;
import com.pelralia.threefivetwoaircleaner.widget.overscroll.ScrollViewListener;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class G30Activity extends BaseActivity implements AirCleanerStatusContract.View2,
        ToggleContract.View2 {

    /**
     * Reference height that every vertical size in adjustLayoutSizes is scaled against; it is
     * divided into the measured top area height to give the scale ratio.
     */
    private static int designHeight = 1193;

    @BindView(R.id.home_view)
    LinearLayout homeView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.ll_center_value)
    LinearLayout llCenterValue;
    @BindView(R.id.bottom_qeuipment_view)
    EquipmentBottomG30FunctionView bottomQeuipmentView;
    @BindView(R.id.bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.top_status_hint)
    View topStatusHint;
    @BindView(R.id.toolbar_hint)
    LinearLayout toolbarHint;
    @BindView(R.id.equipment_about_anim_image)
    ImageView equipmentAboutAnimImage;
    @BindView(R.id.top_status_view)
    View topStatusView;
    @BindView(R.id.iv_arc)
    ImageView ivArc;
    @BindView(R.id.ll_equipment_bg)
    LinearLayout llEquipmentBg;
    @BindView(R.id.tv_filter_bottom)
    TextView tvFilterBottom;
    @BindView(R.id.tv_filter_middle)
    TextView tvFilterMiddle;
    @BindView(R.id.tv_filter_top)
    TextView tvFilterTop;
    @BindView(R.id.filter_tips)
    TextView tvFilterTips;
    @BindView(R.id.filter_top_layout)
    RelativeLayout filterTopLayout;
    @BindView(R.id.filter_middle_layout)
    RelativeLayout filterMiddleLayout;
    @BindView(R.id.filter_bottom_layout)
    RelativeLayout filterBottomLayout;
    @BindView(R.id.top_layout)
    FrameLayout topLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.ns_scroll)
    ObservableScrollView nsScroll;
    @BindView(R.id.top_transparent_view)
    View topTransparentView;
    @BindView(R.id.toolbar_transparent_view)
    View toolbarTransparentView;
    @BindView(R.id.equipment_air_level)
    ImageView equipmentAirLevel;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_update_notice)
    ImageView ivUpdateNotice;
    @BindView(R.id.equipment_main_button_back3)
    TextView equipmentMainButtonBack3;
    @BindView(R.id.equipment_online_state_view3)
    FrameLayout equipmentOnlineStateView3;
    @BindView(R.id.equipment_online_layout)
    LinearLayout equipmentOnlineLayout;
    @BindView(R.id.equipment_online_outside_layout)
    View equipmentOnlineOutsideLayout;
    @BindView(R.id.equipment_up_txt)
    TextView equipmentUpTxt;
    @BindView(R.id.pm25_indicator)
    TextView pm25Indicator;
    @BindView(R.id.pm25_value)
    TextView pm25Value;

    @BindView(R.id.data_title)
    TextView dataTitle;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.pm25_title)
    TextView pm25Title;
    @BindView(R.id.pm25_mid_indicator)
    TextView pm25MidIndicator;
    @BindView(R.id.pm25_mid_title)
    TextView pm25MidTitle;
    @BindView(R.id.pm25_mid_value)
    TextView pm25MidValue;
    @BindView(R.id.tv_co2_title)
    TextView tvCo2Title;
    @BindView(R.id.tv_co2_value)
    TextView tvCo2Value;
    @BindView(R.id.tv_temp_title)
    TextView tvTempTitle;
    @BindView(R.id.tv_temp_value)
    TextView tvTempValue;
    @BindView(R.id.tv_humidity_title)
    TextView tvHumidityTitle;
    @BindView(R.id.tv_humidity_value)
    TextView tvHumidityValue;
    @BindView(R.id.tv_wind_title)
    TextView tvWindTitle;
    @BindView(R.id.tv_wind_value)
    TextView tvWindValue;


    /**
     * Both set in initViews from DeviceUtils and read later by adjustLayoutSizes, so initViews has
     * to run first.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * May be null when the collection has no entry for mac; isAcOn and updateOnlineState check for
     * that case before use.
     */
    private Device device;
    private long mac;

    private FrameAnimator airLevelAnim;
    private G30MainPresenter airCleanerPresenter;
    private LinkagePresenter statusPresenter;
    /**
     * Changed only by showState(boolean); while false, choosing speed value 5 opens the linkage
     * dialog instead of sending the speed.
     */
    private boolean linkageEnabled = false;
    /**
     * Passed to the presenter's loadLocation on every resume; nothing shown here assigns it after
     * this initializer.
     */
    private int runMode = 1;
    /**
     * Set when the user switches the power on and cleared when the power-on animation ends; while
     * set, updatePm plays the power-on sequence instead of going straight to the cycling
     * animation.
     */
    private boolean powerOnPending = false;
    /**
     * Records whether the screen last showed the device as running; updatePm plays the power-off
     * animation only when it was true, so repeated power-off states do not replay it.
     */
    private boolean powered = false;

    private FrameAnimator powerOnAnim;
    private FrameAnimator powerOffAnim;
    private FrameAnimator deviceCycleAnim;

    private List<Fragment> fragments;
    /**
     * Tab order must match the fragment order in initViewPager and the chart types picked in
     * onViewClicked (position 0, 1, 2 open chart 1, 2, 3).
     */
    private final String[] pageTitles = {"PM2.5", "CO₂", "温湿度"};

    /**
     * 0 before any filter is loaded, 1 after the fetch fails, 3 when a filter is at or below 15
     * percent, 2 when one is used up or any expiry tip was collected; once 2 it is never lowered
     * back to 3.
     */
    private int filterState = 0;
    /**
     * Scroll distance, in pixels, that controls the fade of the lower panel; assigned the scaled
     * top margin of the device image in adjustLayoutSizes.
     */
    private float scrollThreshold = 0.0f;
    /**
     * Last values shown in the middle and header PM readouts, kept so the share button can pass
     * both.
     */
    private int midPm25Value;
    private int mainPm25Value;

    @BindView(R.id.buy_filter)
    TextView buyFilter;

    /**
     * Both start true in handleFilters and are cleared by filter positions found in the fetched
     * list; whatever stays true is named in the tips dialog.
     */
    private boolean hasPrimaryFilter;
    private boolean hasHighFilter;

    /**
     * Comma-separated category names of used-up and nearly used-up filters, filled by the style
     * methods and read by updateFilterTips.
     */
    private StringBuilder expiredTips;
    private StringBuilder soonExpiredTips;

    /**
     * Installs the fade-on-scroll behaviour and sizes the top area and filter rows from the
     * screen. The top area fills the screen height minus the status bar and a 44dp header. Other
     * heights are scaled by topHeight / designHeight, while width is scaled from a 750-wide
     * design. For example, with a 2000 px screen, a 60 px status bar and 132 px of header,
     * topHeight is 1808, the ratio is about 1.516, the image margin is about 932 px and its height
     * about 1064 px. A 1080 px screen width gives a width of about 521 px.
     */
    private void adjustLayoutSizes() {
        nsScroll.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // y * 2 is integer math before the float division, so the panel reaches full
                // opacity at half the threshold. With a threshold of 932, y = 233 gives 0.5 and y
                // = 466 or more gives 1.
                float alpha = Math.min(1f, y * 2 / scrollThreshold);
                bottomView.setAlpha(alpha);
                toolbarHint.setAlpha(alpha);
                topStatusHint.setAlpha(alpha);
                updateFilterClickable();
            }
        });
        // Start fully hidden and disabled so the lower panel cannot be tapped before the user
        // scrolls to it.
        bottomView.setAlpha(0f);
        toolbarHint.setAlpha(0f);
        topStatusHint.setAlpha(0f);
        updateFilterClickable();

        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        int headerHeight = DeviceUtils.dipToPx(44);
        int topHeight = screenHeight -statusBarHeight - headerHeight;

        ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
        topLayoutParams.width = screenWidth;
        topLayoutParams.height = topHeight;
        topLayout.setLayoutParams(topLayoutParams);

        // Sizes below are scaled from the design height
        float ratio = 1.0f * topHeight / designHeight;
        float mTop = 615f * ratio;
        float mWidth = 362f * screenWidth / 750f;
        float mHeight = 702f * ratio;

        scrollThreshold = mTop;

        ViewGroup.MarginLayoutParams bgLayoutParams = (ViewGroup.MarginLayoutParams) llEquipmentBg.getLayoutParams();
        bgLayoutParams.topMargin = (int) mTop;
        bgLayoutParams.width = (int) mWidth;
        bgLayoutParams.height = (int) mHeight;
        llEquipmentBg.setLayoutParams(bgLayoutParams);

        ViewGroup.MarginLayoutParams filterTopLayoutParams = (ViewGroup.MarginLayoutParams) filterTopLayout.getLayoutParams();
        filterTopLayoutParams.topMargin = (int) (ratio * 94f);
        filterTopLayoutParams.height = (int) (ratio * 250f);
        filterTopLayout.setLayoutParams(filterTopLayoutParams);

        ViewGroup.MarginLayoutParams filterMiddleLayoutParams = (ViewGroup.MarginLayoutParams) filterMiddleLayout.getLayoutParams();
        filterMiddleLayoutParams.topMargin = (int) (ratio * 24f);
        filterMiddleLayoutParams.height = (int) (ratio * 142f);
        filterMiddleLayout.setLayoutParams(filterMiddleLayoutParams);

        ViewGroup.MarginLayoutParams filterBottomLayoutParams = (ViewGroup.MarginLayoutParams) filterBottomLayout.getLayoutParams();
        filterBottomLayoutParams.topMargin = (int) (ratio * 24f);
        filterBottomLayoutParams.height = (int) (ratio * 142f);
        filterBottomLayout.setLayoutParams(filterBottomLayoutParams);
    }

    /**
     * Only an alpha of exactly 0 disables the filter rows, the buy button and the toolbar hint.
     * Any visible fade, however faint, makes them clickable.
     */
    private void updateFilterClickable() {
        if (bottomView.getAlpha() == 0f) {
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
     * Wraps the names of the filter levels still flagged in a fixed prefix and suffix, joining two
     * names with a separator. When neither flag is set it returns an empty builder, which
     * showTipsDialog treats as nothing to show.
     */
    private StringBuilder buildFilterTips() {
        StringBuilder sb = new StringBuilder();
        if (hasPrimaryFilter) {
            sb.append("初中");
        }
        if (hasHighFilter) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append("高");
        }
        if (sb.length() > 0) {
            sb.append("效过滤器状态。");
            sb.insert(0, "请检查");
        }
        return sb;
    }

    /**
     * Kept as a field because the title click listeners call back into it after creation.
     */
    CommonNavigator navigator;

    /**
     * Builds one colour-transition title per entry in pageTitles with a line indicator, then binds
     * the indicator to the ViewPager. initViewPager must already have set the adapter.
     */
    private void initMagicIndicator() {
        new FragmentContainerHelper(magicIndicator);
        navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setLeftPadding(0);
        navigator.setRightPadding(0);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return pageTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(G30Activity.this, R.color.password_hint));
                colorTransitionPagerTitleView.setIncludeFontPadding(false);
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(G30Activity.this, R.color.password));
                colorTransitionPagerTitleView.setText(pageTitles[index]);
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setPadding(0, 0, 0, 0);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the pager and updates the navigator directly, so the selected
                        // title changes at once on tap.
                        viewPager.setCurrentItem(index);
                        navigator.onPageSelected(index);
                        navigator.notifyDataSetChanged();
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(ContextCompat.getColor(G30Activity.this, R.color.default_blue));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Reads the screen size, positions the centre readout and wires the bottom function bar to the
     * presenter. The centre block sits 146dp from the top, less the navigation bar height on
     * devices with a soft bar and no tall screen. airCleanerPresenter is only assigned after this
     * method returns, so the listener below must not fire during setup.
     */
    private void initViews() {
        screenWidth = DeviceUtils.getScreenWidth(this);
        screenHeight = DeviceUtils.getScreenHeight(this);
        fitViewToScreenHeight(topStatusView);
        fitViewToScreenHeight(topStatusHint);
        fitViewToScreenHeight(topTransparentView);

        int centerTop = DeviceUtils.dipToPx(146);
        int barHeight = DeviceUtils.getNavigationBarHeight(this);
        if (DeviceUtils.hasSoftNavigationBar(this) && !DeviceUtils.isTallScreen(this)) {
            centerTop -= barHeight;
            Logger.log("G30Activity", "不是全面屏 有bar: " + centerTop);
        }

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) llCenterValue.getLayoutParams();
        mlp.topMargin = centerTop;
        llCenterValue.setLayoutParams(mlp);

        // The same device-type choice is repeated in showOffline.
        if (DeviceTypeChecker.isG45Device(device)) {
            bottomQeuipmentView.setDeviceType(3);
        } else {
            bottomQeuipmentView.setDeviceType(0);
        }
        bottomQeuipmentView.setOnActionListener(new EquipmentBottomG30FunctionView.ActionListener() {
            @Override
            public void onAction(int id, int value) {
                Log.i("G30Activity", "action = " + id + ",value = " + value);
                switch (id) {
                    case 1:
                        // Turning on (value 1) sets powered false and powerOnPending true, so the
                        // next powered state plays the power-on animation. Turning off sets
                        // powered true, so the next unpowered state in updatePm plays the
                        // power-off animation.
                        powered = value != 1;
                        powerOnPending = value == 1;
                        AnalyticsTracker.trackPowerSwitch(4, value == 1);
                        airCleanerPresenter.setPower(value == 1);
                        break;
                    case 2:
                        AnalyticsTracker.trackSetFanLevel(4, value);
                        airCleanerPresenter.setSpeed(value);
                        break;
                    case 4:
                        AnalyticsTracker.trackLightSwitch(4, value == 1);
                        AnalyticsTracker.trackLightState(4, value == 1);
                        airCleanerPresenter.setLight(value == 1);
                        break;
                    case 3:
                        // Mode value 5 is sent only when linkage is enabled. Otherwise the user
                        // is asked to set up linkage first and no speed command goes out.
                        if (value == 5 && !linkageEnabled) {
                            showLinkageDialog();
                        } else {
                            AnalyticsTracker.trackG30ModeSetting(4, value);
                            airCleanerPresenter.setMode(value);
                        }
                        break;
                    case 5:
                        AnalyticsTracker.trackPtcSetting(value);
                        airCleanerPresenter.setPtc(value);
                        break;
                    default:
                        break;
                }
            }
        });

        initViewPager();
        initMagicIndicator();
    }

    /**
     * Creates the three pages once, all for the current mac, which is why mac must be known before
     * initViews. The adapter hands back these same instances and never builds new ones. The page
     * change listener forwards pager movement to the indicator so the underline follows swipes.
     */
    private void initViewPager() {
        fragments = new ArrayList<>(3);
        fragments.add(G30PMFragment.newInstance(mac, 1, false));
        fragments.add(G30InfoFragment.newInstance(1, mac, 1, false));
        fragments.add(G30InfoFragment.newInstance(2, mac, 1, false));
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return pageTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles[position];
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        viewPager.setAdapter(adapter);
    }

    /**
     * True only when a device is known, reachable online or over the local connection, and reports
     * its switch state as 1; an unreachable device counts as off whatever state it last reported.
     */
    private boolean isAcOn() {
        if (device == null) {
            return false;
        }
        if (!device.isOnline() && !device.isLocalConnect()) {
            return false;
        } else {
            return device.getAcSwitchState() == 1;
        }
    }

    /**
     * Moves the arc image between 50 px above and 50 px below its place every 2 seconds, reversing
     * forever until stopArcAnim clears it.
     */
    private void startArcAnim() {
        Logger.log("G30Activity", "startArcAnimation: ");
        Animation animation = new TranslateAnimation(0, 0, -50, 50);
        animation.setDuration(2000);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        ivArc.startAnimation(animation);
    }

    private void stopArcAnim() {
        ivArc.clearAnimation();
    }

    /**
     * The OK button opens the linkage screen for this mac; cancelling only closes the dialog.
     */
    private void showLinkageDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setDialogTitle("温馨提示");
        dialog.setDialogName("去设置与新风机进行极净联动的净化器设备?");
        dialog.setOnClickOkListener(new CommonDialog.OnOkClickListener() {
            @Override
            public void onOkClicked() {
                G30LinkageActivity.launch(G30Activity.this, mac);
            }
        });
        dialog.show();
    }

    /**
     * Shows the offline overlay when the device is unknown or neither online nor locally
     * connected, and hides it otherwise. The visibility checks make each branch act only on a
     * change, so repeated calls with the same state leave the views alone. Sharing is hidden while
     * the overlay is up.
     */
    private void updateOnlineState() {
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
        if (!device.isLocalConnect() && !device.isOnline()) {
            if (equipmentOnlineLayout.getVisibility() != View.VISIBLE) {
                equipmentOnlineLayout.setVisibility(View.VISIBLE);
                topTransparentView.setVisibility(View.VISIBLE);
                toolbarTransparentView.setVisibility(View.VISIBLE);
                toolbarTransparentView.setClickable(false);
                ivShare.setVisibility(View.GONE);
            }
        } else {
            if (equipmentOnlineLayout.getVisibility() != View.GONE) {
                equipmentOnlineLayout.setVisibility(View.GONE);
                topTransparentView.setVisibility(View.GONE);
                toolbarTransparentView.setVisibility(View.GONE);
                toolbarTransparentView.setClickable(true);
                ivShare.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under the status bar; the status-bar-sized views adjusted in
        // initViews fill that space.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_g30);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this);
        // Paired with the unregister in onDestroy; it lets finishActivityEvent close this screen.
        EventBus.getDefault().register(this);
        // The device lookup uses this mac, so it must be read before the lookup and before
        // initViews.
        mac = getIntent().getLongExtra("mac", 4);
        device = DeviceCollection.getInstance().getDevice(mac);
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("mac"))) {
            mac = savedInstanceState.getLong("mac");
            device = DeviceCollection.getInstance().getDevice(mac);
        }
        initViews();
        // The presenters are created after initViews, so the bottom bar listener only works once
        // setup has finished.
        airCleanerPresenter = AirCleanerStatusContract.create(this);
        statusPresenter = ToggleContract.create(this);
        airCleanerPresenter.loadFilterStatus(this);
        // Must exist before filter results arrive, because the style methods append category names
        // to them.
        expiredTips = new StringBuilder();
        soonExpiredTips = new StringBuilder();
        loadFilters(mac);
        // Runs after initViews, which stores the screen size this method scales from.
        adjustLayoutSizes();
        updateOnlineState();
    }


    @Override
    protected void onDestroy() {
        // Animations are stopped and dropped so their frame callbacks no longer touch this
        // screen's views.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        airCleanerPresenter.detach();
        if (airLevelAnim != null) {
            airLevelAnim.stop();
            airLevelAnim = null;
        }
        if (deviceCycleAnim != null) {
            deviceCycleAnim.stop();
            deviceCycleAnim = null;
        }
        if (powerOnAnim != null) {
            powerOnAnim.stop();
            powerOnAnim = null;
        }
        if (powerOffAnim != null) {
            powerOffAnim.stop();
            powerOffAnim = null;
        }
        stopArcAnim();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Every return to the foreground reloads the device, mode, status, MCU version and linkage
        // state for this mac through the presenters.
        super.onResume();
        airCleanerPresenter.loadDevice(mac);
        airCleanerPresenter.loadLocation(this, runMode);
        airCleanerPresenter.refresh(this);
        airCleanerPresenter.fetchMcuVersion(this);
        statusPresenter.toggle(this, mac);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({2131296655, 2131296712, 2131296695, 2131296385, 2131296915, 2131296495, 2131296493, 2131297236})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the filter purchase page in the in-app web view.
            case R.id.buy_filter:
                WebViewActivity.startWithDeviceType(this,"滤芯购买",RunSetting.url("https://item.jd.com/25698133455.html"),2);
                break;
            case R.id.equipment_main_button_back3:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                EquipmentSettingActivity.launch(this, mac);
                break;
            // Opens the chart that matches the visible tab: page 0 gives chart 1, page 1 chart 2,
            // page 2 chart 3; any other position opens nothing.
            case R.id.tv_chart_more:
                int currentPosition = viewPager.getCurrentItem();
                switch (currentPosition) {
                    case 0:
                        ChartDetailActivity.start(this, mac, 1);
                        break;
                    case 1:
                        ChartDetailActivity.start(this, mac, 2);
                        break;
                    case 2:
                        ChartDetailActivity.start(this, mac, 3);
                        break;
                }
                break;
            case R.id.iv_share:
                // Passes the middle and header PM values last stored by updatePm and
                // showOutdoorPm25.
                ShareActivity.startWithValues(this,"11111", 3, false, midPm25Value, mainPm25Value);
                break;
        }
    }

    @Override
    public void showOffline() {
        if (DeviceTypeChecker.isG45Device(device)) {
            bottomQeuipmentView.setDeviceType(3);
        } else {
            bottomQeuipmentView.setDeviceType(0);
        }
    }

    /**
     * The update notice icon stays INVISIBLE, not GONE, when hidden, so it keeps its space in the
     * toolbar.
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
     * The only place linkageEnabled is changed; the speed-5 choice in the bottom bar reads it.
     */
    @Override
    public void showState(boolean enable) {
        linkageEnabled = enable;
    }

    /**
     * applyFilter clamps the percentage to 0..100 before calling this, so the range check always
     * passes on that path. At 5 percent or less the row turns red and the filter's category is
     * added to the expired tips (at 0) or near-expiry tips (1 to 5). From 6 to 15 it turns yellow,
     * and above 15 it is blue.
     */
    private void styleTopFilter(Filter filter) {
        if (filter.getPercent() < 0 || filter.getPercent() > 100) {
        } else {
            TextView tvFilterTop = findViewById(R.id.tv_filter_top);
            if (filter.getPercent() <= 5) {
                tvFilterTop.setTextColor(Color.parseColor("#FF6060"));
                filterTopLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_red);
                if (filter.getPercent() <= 0) {
                    appendFilterCategory(expiredTips, filter);
                } else {
                    appendFilterCategory(soonExpiredTips, filter);
                }
            } else if (filter.getPercent() <= 15) {
                tvFilterTop.setTextColor(Color.parseColor("#EDAB0A"));
                filterTopLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_yellow);
            } else {
                tvFilterTop.setTextColor(Color.parseColor("#00B2DE"));
                filterTopLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_blue);
            }
            tvFilterTop.setText(filter.getPercent() + "%");
            tvFilterTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setDeviceName(String name) {
        tvTitle.setText(name);
    }

    /**
     * When the device is off, all four readings show the power-off placeholder instead of stale
     * numbers.
     */
    public void updateRunningValues(AirCleanerRunningState runningState, boolean isLinkage, boolean isDetectorOn) {
        if (runningState == null) {
            return;
        }
        if (!runningState.isPower()) {
            tvWindValue.setText(R.string.power_off_parameter);
            tvCo2Value.setText(R.string.power_off_parameter);
            tvTempValue.setText(R.string.power_off_parameter);
            tvHumidityValue.setText(R.string.power_off_parameter);
        } else {
            tvWindValue.setText(runningState.getSpeed()+"");
            tvCo2Value.setText(runningState.getCo2()+"");
            tvTempValue.setText(runningState.getTemp()+"");
            tvHumidityValue.setText(runningState.getHumidity()+"");
        }
    }

    /**
     * Main status callback. It refreshes the middle PM readout and power animations (mode 2 counts
     * as sleep), the bottom bar controls and the running values. It then locks scrolling and stops
     * the arc motion whenever isAcOn is false.
     */
    @Override
    public void showState(AirCleanerRunningState state, boolean isLinkage, boolean isDetectorOn) {

        updatePm(state.isPower(), state.getMode() == 2, state.getPm25(), state.isInDetectorMode(), state.isLight());

        state.getSpeed();

        bottomQeuipmentView.applyState(0, state.isPower(), state.getSpeed(), state.getMode(), state.isLight(), state.getPtc());

        updateRunningValues(state, isLinkage, isDetectorOn);

        // Returning true from onTouch takes every touch on the scroll view, so the lower panel
        // cannot be scrolled to while the device is off or unreachable. Returning false restores
        // normal scrolling.
        if (isAcOn()) {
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

        if (isAcOn()) {
            // The null check keeps a running arc animation from being restarted on each state
            // update.
            if (ivArc.getAnimation() == null) {
                startArcAnim();
            }
        } else {
            if (ivArc.getAnimation() != null) {
                stopArcAnim();
            }
        }
    }

    /**
     * Clamps the percentage into 0..100 in place and updates filterState, then styles the row for
     * the filter's position (1 top, 2 middle, 3 bottom). Other positions change only filterState.
     * For example, filters at 10 then 0 percent end at state 2, and filters at 0 then 10 also end
     * at 2, because state 2 is never lowered.
     */
    private void applyFilter(Filter filter) {
        if (filter == null) {
            return;
        }
        if (filter.getPercent() < 0) {
            filter.setPercent(0);
        } else if (filter.getPercent() > 100) {
            filter.setPercent(100);
        }
        if (filter.getPercent() <= 0) {
            filterState = 2;
        } else if (filterState == 2) {

        } else if (filter.getPercent() <= 15) {
            filterState = 3;
        }
        switch (filter.getPosition()) {
            case 1:
                styleTopFilter(filter);
                break;
            case 2:
                styleMiddleFilter((TextView) findViewById(R.id.tv_filter_middle), filter);
                break;
            case 3:
                styleBottomFilter((TextView) findViewById(R.id.tv_filter_bottom), filter);
                break;
        }
        updateFilterClickable();
    }

    /**
     * Sets the header PM readout and background from the value band: below 36, 36 to 75, 76 to
     * 115, 116 to 150, 151 to 250, then 251 and above. For example, 80 falls in the third band.
     * The air level frame animation is stopped and recreated with the band's frames, so only one
     * runs at a time.
     */
    @Override
    public void showOutdoorPm25(int pmValue) {
        this.mainPm25Value = pmValue;
        int verdictResId;
        int verdictBgResId;
        int middleBgResId;
        int airAnimId;
        if (pmValue < 36) {
            verdictResId = R.string.pm_level_0;
            verdictBgResId = R.drawable.aircleaner_pm_level_0;
            middleBgResId = R.mipmap.equipment_air_bg_50;
            airAnimId = R.array.level1;
        } else if (pmValue < 76) {
            verdictResId = R.string.pm_level_1;
            verdictBgResId = R.drawable.aircleaner_pm_level_1;
            middleBgResId = R.mipmap.equipment_air_bg_51_100;
            airAnimId = R.array.level2;
        } else if (pmValue < 116) {
            verdictResId = R.string.pm_level_2;
            verdictBgResId = R.drawable.aircleaner_pm_level_2;
            middleBgResId = R.mipmap.equipment_air_bg_101_150;
            airAnimId = R.array.level3;
        } else if (pmValue < 151) {
            verdictResId = R.string.pm_level_3;
            verdictBgResId = R.drawable.aircleaner_pm_level_3;
            middleBgResId = R.mipmap.equipment_air_bg_151_200;
            airAnimId = R.array.level4;
        } else if (pmValue < 251) {
            verdictResId = R.string.pm_level_4;
            verdictBgResId = R.drawable.aircleaner_pm_level_4;
            middleBgResId = R.mipmap.equipment_air_bg_201_300;
            airAnimId = R.array.level5;
        } else {
            verdictResId = R.string.pm_level_5;
            verdictBgResId = R.drawable.aircleaner_pm_level_5;
            middleBgResId = R.mipmap.equipment_air_bg_301;
            airAnimId = R.array.level6;
        }
        pm25Indicator.setTextColor(Color.WHITE);
        pm25Indicator.setText(verdictResId);
        pm25Indicator.setBackgroundResource(verdictBgResId);
        pm25Value.setText(String.format(Locale.getDefault(), "%d", pmValue));
        homeView.setBackground(ContextCompat.getDrawable(this, middleBgResId));

        if (airLevelAnim != null) {
            airLevelAnim.pause();
            airLevelAnim.stop();
            airLevelAnim = null;
        }
        airLevelAnim = FrameAnimationFactory.createFrameAnimation(this, equipmentAirLevel, airAnimId, 50, true);
    }

    /**
     * Same thresholds and tip collection as styleTopFilter, but for the bottom row and with the
     * caller supplying the text view.
     */
    private void styleBottomFilter(TextView tvFilterBottom, Filter filter) {
        if (filter.getPercent() < 0 || filter.getPercent() > 100) {
        } else {
            if (filter.getPercent() <= 5) {
                tvFilterBottom.setTextColor(Color.parseColor("#FF6060"));
                filterBottomLayout.setBackgroundResource(R.drawable.gradient_filter_remain_red);
                if (filter.getPercent() <= 0) {
                    appendFilterCategory(expiredTips, filter);
                } else {
                    appendFilterCategory(soonExpiredTips, filter);
                }
            } else if (filter.getPercent() <= 15) {
                tvFilterBottom.setTextColor(Color.parseColor("#EDAB0A"));
                filterBottomLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_yellow);
            } else {
                tvFilterBottom.setTextColor(Color.parseColor("#00B2DE"));
                filterBottomLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_blue);
            }
            tvFilterBottom.setText(filter.getPercent() + "%");
            tvFilterBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFilterExpiry(StringBuilder soonExpired, StringBuilder expired) {
        Logger.log("G30Activity", "showFilterChangeDialog: ");
        StringBuilder sb = new StringBuilder();
        if (null != expired && expired.length() > 0) {
            sb.append(expired).append("寿命已到期，请及时更换！");
        }
        if (null != soonExpired && soonExpired.length() > 0) {
            sb.append(soonExpired).append("寿命即将到期，请及时更换！");
        }
        if (sb.length() <= 0) {
        }
    }

    /**
     * Starts this screen for one device; the mac extra is what onCreate reads to find the device.
     */
    public static void start(Context context, long mac) {
        Intent itt = new Intent(context, G30Activity.class);
        itt.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        itt.putExtra("mac", mac);
        context.startActivity(itt);
    }

    /**
     * Updates the middle PM readout and the power-driven views and animations. While on, it shows
     * the readings, stops any power-off animation and either plays power-on (when the user just
     * switched on) followed by the cycling animation, or starts cycling directly. While off, it
     * hides the readings, scrolls back to the top, stops both running animations and plays
     * power-off only if powered was still true.
     */
    public void updatePm(boolean isPowerOn, boolean isSleep, int value, boolean isInDetectorMode,
                         boolean openLight) {
        Log.d("G30Activity", "updatePm() called with: isPowerOn = ["
                + isPowerOn
                + "], isSleep = ["
                + isSleep
                + "], value = ["
                + value
                + "], isInDetectorMode = ["
                + isInDetectorMode
                + "], openLight = ["
                + openLight
                + "]");
        // Called on every update so the offline overlay follows the device's reachability.
        updateOnlineState();
        if (isPowerOn) {

            pm25MidTitle.setVisibility(View.VISIBLE);
            pm25MidIndicator.setVisibility(View.VISIBLE);
            pm25MidValue.setVisibility(View.VISIBLE);
            equipmentUpTxt.setVisibility(View.VISIBLE);


            tvCo2Title.setVisibility(View.VISIBLE);
            tvCo2Value.setVisibility(View.VISIBLE);
            tvHumidityTitle.setVisibility(View.VISIBLE);
            tvHumidityValue.setVisibility(View.VISIBLE);
            tvTempTitle.setVisibility(View.VISIBLE);
            tvTempValue.setVisibility(View.VISIBLE);
            tvWindTitle.setVisibility(View.VISIBLE);
            tvWindValue.setVisibility(View.VISIBLE);


            // Marks the device as running, so a later off state in this method plays the power-off
            // animation.
            powered = true;
            if (powerOffAnim != null) {
                powerOffAnim.pause();
                powerOffAnim.stop();
                powerOffAnim = null;
            }
            if (powerOnPending) {
                if (powerOnAnim == null) {
                    // Reused if already created; the callback below is reattached on each powered
                    // update while the power-on is still pending.
                    powerOnAnim = FrameAnimationFactory.createFrameAnimation(this, equipmentAboutAnimImage, R.array.g30PowerOnAnim, 5, false);
                }
                powerOnAnim.setCallback(new FrameAnimator.FrameAnimationCallback() {
                    @Override
                    public void onCycleComplete() {

                    }

                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        // Clears the pending flag once the power-on frames end and hands off to
                        // the looping cycle animation, created only if none exists.
                        powerOnPending = false;
                        if (deviceCycleAnim == null) {
                            deviceCycleAnim = FrameAnimationFactory.createFrameAnimation(G30Activity.this, equipmentAboutAnimImage, R.array.g30DeviceCycleAnim, 50, true);
                        }
                    }
                });
            } else if (deviceCycleAnim == null && !powerOnPending) {
                deviceCycleAnim = FrameAnimationFactory.createFrameAnimation(this, equipmentAboutAnimImage, R.array.g30DeviceCycleAnim, 50, true);
            }
        } else {
            pm25MidTitle.setVisibility(View.GONE);
            pm25MidIndicator.setVisibility(View.GONE);
            pm25MidValue.setVisibility(View.GONE);
            equipmentUpTxt.setVisibility(View.GONE);

            tvCo2Title.setVisibility(View.GONE);
            tvCo2Value.setVisibility(View.GONE);
            tvHumidityTitle.setVisibility(View.GONE);
            tvHumidityValue.setVisibility(View.GONE);
            tvTempTitle.setVisibility(View.GONE);
            tvTempValue.setVisibility(View.GONE);
            tvWindTitle.setVisibility(View.GONE);
            tvWindValue.setVisibility(View.GONE);

            nsScroll.fullScroll(View.FOCUS_UP);
            if (deviceCycleAnim != null) {
                deviceCycleAnim.pause();
                deviceCycleAnim.stop();
                deviceCycleAnim = null;
            }
            if (powerOnAnim != null) {
                powerOnAnim.pause();
                powerOnAnim.stop();
                powerOnAnim = null;
            }
            // Clearing powered here means only the first off state after running plays the
            // power-off frames.
            if (powered) {
                powered = false;
                powerOffAnim = FrameAnimationFactory.createFrameAnimation(this, equipmentAboutAnimImage, R.array.g30PowerOffAnim, 5, false);
            }
        }
        this.midPm25Value = value;
        int textId;
        int bgId;
        // Values below 0 match none of the lower ranges and fall into the last band.
        if (value >= 0 && value < 36) {
            textId = R.string.pm_level_0;
            bgId = R.drawable.aircleaner_pm_level_0;
        } else if (value >= 36 && value < 76) {
            textId = R.string.pm_level_1;
            bgId = R.drawable.aircleaner_pm_level_1;
        } else if (value >= 76 && value < 116) {
            textId = R.string.pm_level_2;
            bgId = R.drawable.aircleaner_pm_level_2;
        } else if (value >= 116 && value < 151) {
            textId = R.string.pm_level_3;
            bgId = R.drawable.aircleaner_pm_level_3;
        } else if (value >= 151 && value < 251) {
            textId = R.string.pm_level_4;
            bgId = R.drawable.aircleaner_pm_level_4;
        } else {
            textId = R.string.pm_level_5;
            bgId = R.drawable.aircleaner_pm_level_5;
        }

        // The second band uses dark, partly transparent text on its indicator; every other band
        // uses white.
        if (value >= 36 && value < 76) {
            pm25MidIndicator.setTextColor(0xb0000000);
        } else {
            pm25MidIndicator.setTextColor(Color.WHITE);
        }
        pm25MidIndicator.setText(textId);
        pm25MidIndicator.setBackgroundResource(bgId);
        pm25MidValue.setText(String.format(Locale.getDefault(), "%d", value));
    }

    @Override
    public void showLocation(String name) {

    }

    @Override
    public void setShared(boolean shared) {

    }

    /**
     * Fetches the filter list for this device. The signature is computed over the token and the
     * hex form of the MAC before "sign" is added to the map, so the sign itself is not part of
     * what is signed. The request runs off the main thread, its result is delivered on the main
     * thread, and it is disposed on DESTROY so no callback touches a destroyed screen.
     */
    private void loadFilters(Long mac) {
        Map<String, Object> filterParams = new HashMap<>();
        filterParams.put("token", SpStore.get().getToken());
        filterParams.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(mac)));
        String signature = RsaSigner.signParamsEncoded(filterParams);
        filterParams.put("sign", signature);
        RetrofitClient.createService(this, FilterApi.class)
                .getFilters(filterParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetFiltersResult>() {
                    @Override
                    public void onNext(GetFiltersResult result) {
                        List<Filter> filters = result.getList();
                        handleFilters(filters);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is handled like a missing list: a toast and the
                        // not-installed text.
                        handleFilters(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Handles the fetched list, or null on failure. A list with no filters leaves both level flags
     * true, so the dialog names both levels. Styling each filter fills the tip builders, and
     * updateFilterTips then sets the status text. A state of 3 shows the below-15-percent notice
     * and hides it after 3 seconds.
     */
    private void handleFilters(List<Filter> filters) {
        if (null == filters) {
            Toast.makeText(G30Activity.this, "获取滤芯失败，请退出当前页面重试", Toast.LENGTH_SHORT).show();
            filterState = 1;
            tvFilterTips.setText("滤芯未安装");
            return;
        }

        hasPrimaryFilter = true;
        hasHighFilter = true;
        for (Filter filter : filters) {
            switch (filter.getPosition()) {
                // A filter at position 1 clears the high-level flag and one at position 2 clears
                // the primary-level flag; other positions change neither.
                case 1:
                    hasHighFilter = false;
                    break;
                case 2:
                    hasPrimaryFilter = false;
                    break;
            }
        }
        showTipsDialog(buildFilterTips());
        for (Filter filter : filters) {
            applyFilter(filter);
        }
        updateFilterTips();

        // Reached only when some filter is between 6 and 15 percent and none is at 5 or below; any
        // lower filter adds a tip, and updateFilterTips then raises the state to 2.
        if(filterState == 3) {
            tvFilterTips.setText("滤芯寿命低于15%");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvFilterTips.setVisibility(View.GONE);
                }
            },3000);
        }

    }

    /**
     * An empty builder shows nothing. The positive button has no listener, so it just closes the
     * dialog.
     */
    private void showTipsDialog(StringBuilder tips) {
        if (null == tips || tips.length() <= 0) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(tips.toString())
                .setPositiveButton(R.string.confirm, null)
                .create();
        WeakReference<Dialog> dialogWeakReference = new WeakReference<Dialog>(dialog);
        dialog.show();
    }

    /**
     * Same thresholds and tip collection as styleTopFilter, but for the middle row, which uses the
     * drawable red background like the bottom row.
     */
    private void styleMiddleFilter(TextView tvFilterMiddle, Filter filter) {
        if (filter.getPercent() < 0 || filter.getPercent() > 100) {
        } else {
            if (filter.getPercent() <= 5) {
                tvFilterMiddle.setTextColor(Color.parseColor("#FF6060"));
                filterMiddleLayout.setBackgroundResource(R.drawable.gradient_filter_remain_red);
                if (filter.getPercent() <= 0) {
                    appendFilterCategory(expiredTips, filter);
                } else {
                    appendFilterCategory(soonExpiredTips, filter);
                }
            } else if (filter.getPercent() <= 15) {
                tvFilterMiddle.setTextColor(Color.parseColor("#EDAB0A"));
                filterMiddleLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_yellow);
            } else {
                tvFilterMiddle.setTextColor(Color.parseColor("#00B2DE"));
                filterMiddleLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_blue);
            }
            tvFilterMiddle.setText(filter.getPercent() + "%");
            tvFilterMiddle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends the category name for the filter's brand, separated by commas. A brand with no known
     * category adds nothing, so a filter can turn red without appearing in the tip text.
     */
    private void appendFilterCategory(StringBuilder dst, Filter filter) {
        FilterCategory category = FilterCategoryManager.getInstance().getCategoryByBrand(filter.getBrand());
        if (null == category || null == dst) {
            return;
        }
        if (dst.length() > 0) {
            dst.append(",");
        }
        dst.append(category.getName());
    }

    /**
     * Any collected expiry or near-expiry name sets filterState to 2 and the "used up" status
     * text, even when the only tip is for a filter still at 1 to 5 percent. With no tips the
     * status text is left as it was.
     */
    public void updateFilterTips() {
        StringBuilder filterTips = new StringBuilder();
        if (null != expiredTips && expiredTips.length() > 0) {
            filterTips.append(expiredTips);
            filterTips.append("寿命已到期，请及时更换！");
            filterState = 2;
        }
        if (null != soonExpiredTips && soonExpiredTips.length() > 0) {
            filterTips.append(soonExpiredTips);
            filterTips.append("寿命即将到期，请及时更换！");
            filterState = 2;
        }
        if (filterTips.length() <= 0) {
            return;
        }
        if (filterState == 2) {
            tvFilterTips.setText("滤芯寿命已用完");
        }
    }

    @Override
    public String getPageName() {
        return "G30设备首页";
    }

    /**
     * Delivered on the main thread, so finish runs there whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivityEvent(Placeholder message) {
        finish();
    }

}
