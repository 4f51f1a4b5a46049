/*
 * Drives the control screen of one fan device, chosen by the long "mac" extra, and mirrors its
 * live state. Two presenters feed it: the status presenter calls back showState, showLocation,
 * setVersionUpdateAvailable, showOutdoorPm25, setDeviceName and showFilterExpiry, while user input
 * flows the other way from G30ControlPanel actions and toolbar clicks into presenter setters.
 * onCreate must find the views before initData, because the action listener, the parameter panel
 * link and the rotation animator all use them. onResume has the presenters load the device,
 * location, state and filter data, and onPause and onDestroy hand control back with stopPolling and
 * detach. The share button renders the visible panels into one bitmap and passes its saved path to
 * the share screen.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.g30fan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.G30LinkageActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.ShareActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.AirCleanerStatusContract;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.ToggleContract;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.ClickGuard;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.widget.PhotoUtils;
import com.pelralia.threefivetwoaircleaner.widget.VerticalSlidingPaneLayout2;
import com.pelralia.threefivetwoaircleaner.widget.ViewBackgroundSwitcher;
import com.pelralia.threefivetwoaircleaner.widget.newfan.G30CirclePanel;
import com.pelralia.threefivetwoaircleaner.widget.newfan.G30ControlPanel;
import com.pelralia.threefivetwoaircleaner.widget.newfan.G30ParameterPanel;
import com.pelralia.threefivetwoaircleaner.widget.newfan.PropertyTabController;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class G30FanActivity extends BaseActivity implements
    ToggleContract.View2,
    AirCleanerStatusContract.View2,
    View.OnClickListener {

    private G30ControlPanel controlPanel;

    private ViewGroup toolbarView;
    private ViewBackgroundSwitcher backgroundView;
    private ViewGroup linearContentView;
    private ViewGroup contentView;
    private VerticalSlidingPaneLayout2 slidingPane;
    private TextView titleView;
    private TextView locateView;
    private TextView pm25View;
    private ImageView cleanModeArrow;
    private ImageView ptcArrow;
    private G30CirclePanel circlePanel;
    private View mcuNoticeView;
    private ObjectAnimator rotateAnimator;
    private ImageView rotateView;
    private G30ParameterPanel parameterPanel;

    private long mac;
    /**
     * Flips between 1 and 2 on each tap of the locate text and is re-sent to the presenter on
     * every resume.
     */
    private int locateMode = 1;
    /**
     * Set by showState(boolean); while true, choosing mode 5 sends the mode instead of opening the
     * linkage dialog.
     */
    private boolean mcuBusy = false;

    private AirCleanerStatusContract.Presenter fanPresenter;
    private ToggleContract.Presenter filterPresenter;
    /**
     * filterDialog is the non-cancelable speed warning, built once and reused; filterDialogRef
     * only weakly holds the latest expiry dialog so onDestroy can dismiss it if it is still
     * showing.
     */
    private AlertDialog filterDialog;
    private WeakReference<AlertDialog> filterDialogRef;
    /**
     * Looked up from DeviceCollection in initData and read for the PTC and clean-mode icons; the
     * state callbacks never reassign it.
     */
    private Device device;
    // 当前ptc状态
    private int lastPtc = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g30_fan);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_g30_main));
        controlPanel = findViewById(R.id.control_panel);
        // Views are found first because initData wires the control panel to parameterPanel and
        // builds the animator on rotateView.
        initViews();
        initData(savedInstanceState);
        filterPresenter = ToggleContract.create(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed here so no dialog window outlives the activity; the expiry
        // dialog is only held weakly, so it may already be gone.
        if (filterDialogRef != null) {
            AlertDialog dialog = filterDialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (filterDialog != null) {
            filterDialog.dismiss();
            filterDialog = null;
        }
        if (fanPresenter != null) {
            fanPresenter.detach();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The status presenter is told to stop polling each time the screen leaves the foreground,
        // paired with refresh in onResume.
        if (fanPresenter != null) {
            fanPresenter.stopPolling(this);
        }
    }

    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The mac falls back to 4 when the intent lacks the extra.
        mac = intent.getLongExtra("mac", 4);

        // The controller is created only for what its constructor does; no reference to it is
        // kept.
        new PropertyTabController(this, 4, mac);

        device = DeviceCollection.getInstance().getDevice(mac);

        if (savedInstanceState != null && !StringUtils.isEmpty(savedInstanceState.getString("mac"))) {
            mac = savedInstanceState.getLong("mac");
            device = DeviceCollection.getInstance().getDevice(mac);
        }

        // The presenter is created before the listener below, which calls it on every control
        // action.
        fanPresenter = AirCleanerStatusContract.create(this);
        fanPresenter.loadFilterStatus(this);
        controlPanel.setOnActionListener(new G30ControlPanel.OnActionListener() {
            @Override
            public void onAction(int way, int data) {
                Log.i("G30FanActivity", "action = " + way + ",value = " + data);
                // Action codes: way 1 reports a power switch and sends setPower with data 1 as
                // true, way 2 sends data as the speed, way 3 sends data as the mode, way 4 reports
                // a light switch and calls setLight; any other way only logs and resets the
                // pane.
                switch (way) {
                    case 1:
                        AnalyticsTracker.trackPowerSwitch(4, data == 1);
                        fanPresenter.setPower(data == 1);
                        break;
                    case 2:
                        AnalyticsTracker.trackSetFanLevel(4, data);
                        fanPresenter.setSpeed(data);
                        break;
                    case 3:
                        // Mode 5 opens the linkage dialog instead of being sent, unless the device
                        // reported busy, in which case mode 5 is sent like any other mode.
                        if (data == 5 && !mcuBusy) {
                            showLinkageDialog();
                        } else {
                            AnalyticsTracker.trackG30ModeSetting(4, data);
                            fanPresenter.setMode(data);
                        }
                        break;
                    case 4:
                        AnalyticsTracker.trackLightSwitch(4, data == 1);
                        fanPresenter.setLight(data == 1);
                        break;
                }
                // Runs after every action, known or not, to reset the sliding pane.
                slidingPane.closePane();
            }
        });
        controlPanel.setParameterView(parameterPanel);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.tv_locate).setOnClickListener(this);

        // 初始化风扇转动动画
        initRotateAnimator();
    }

    private void initRotateAnimator() {
        // The end angle is 359.99 × 100 = 35999 degrees, about 100 turns per cycle; with the
        // 500000 ms duration set in showState that is roughly one turn every 5 seconds, and the
        // linear interpolator keeps the speed even across each cycle.
        rotateAnimator = ObjectAnimator.ofFloat(rotateView, "rotation", 0f, 359.99f * 100);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        // Stores the device key under "mac" alongside the framework's own saved state.
        savedInstanceState.putLong("mac", mac);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the device and re-requests the current locate mode, a state refresh
        // and the filter data for this mac.
        fanPresenter.loadDevice(mac);
        fanPresenter.loadLocation(this, locateMode);
        fanPresenter.refresh(this);
        filterPresenter.toggle(this, mac);
        // Clearing the cache forces updatePtcIcon to redraw even if the PTC value did not change
        // while the screen was paused.
        lastPtc = -1;
        updatePtcIcon(device);
        updateCleanModeArrow(device);
    }

    private void updateCleanModeArrow(Device device) {
        if (device == null) {
            return;
        }
        // The arrow shows only in mode 5, the same mode value that opens the linkage dialog.
        cleanModeArrow.setVisibility(device.getAcMode() == 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新ptc 方向
     *
     * @param device 设备model
     */
    private void updatePtcIcon(Device device) {
        if (device == null) {
            return;
        }

        // Skips the drawable reload when the PTC value matches the last one drawn; lastPtc starts
        // at -1, so the first call always draws.
        if (lastPtc == device.getPtc()) {
            return;
        }

        // Values 1 and 2 pick their own arrow icons; any other value, including 0, hides the
        // arrow.
        switch (device.getPtc()) {
            case 1:
                ptcArrow.setVisibility(View.VISIBLE);
                ptcArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_ptc_1));
                break;
            case 2:
                ptcArrow.setVisibility(View.VISIBLE);
                ptcArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_ptc_2));
                break;
            default:
                ptcArrow.setVisibility(View.GONE);
                break;
        }

        lastPtc = device.getPtc();
    }

    private void initViews() {
        toolbarView = findViewById(R.id.toolbar);
        // The switcher wraps the root layout, and showState later swaps its background by power
        // and mode.
        backgroundView = new ViewBackgroundSwitcher(findViewById(R.id.rl_g30_main));

        linearContentView = findViewById(R.id.ll_content);
        contentView = findViewById(R.id.rl_content);
        slidingPane = findViewById(R.id.pl_vertical_sliding);
        titleView = findViewById(R.id.tv_title);
        pm25View = findViewById(R.id.tv_pm25);
        locateView = findViewById(R.id.tv_locate);
        cleanModeArrow = findViewById(R.id.iv_clean_mode_arrow);
        // ptc ligth 方向图标
        ptcArrow = findViewById(R.id.iv_ptc_arrow);
        circlePanel = findViewById(R.id.circle_panel);
        rotateView = findViewById(R.id.iv_rotate);

        parameterPanel = findViewById(R.id.parameter_panel);
        // The arrow animates from the start; captureShareImage hides it only while drawing the
        // snapshot.
        parameterPanel.setArrowAnimating(true);

        mcuNoticeView = findViewById(R.id.v_mcu_notice);

        cleanModeArrow.setSelected(true);
    }

    /**
     * Stacks toolbar, upper content and lower content into one ARGB_8888 bitmap at the toolbar's
     * width and returns the saved file path, or an empty string when the presenter has no device.
     * The height is the sum of the three views, e.g. 150 + 900 + 600 = 1650 px.
     */
    private String captureShareImage() {
        Device device = fanPresenter.getDevice();
        if (device == null) {
            return "";
        }
        final int appContent = toolbarView.getWidth();
        int appbarHeight = toolbarView.getHeight();
        int upContentHeight = contentView.getHeight();
        int linearContentHeight = linearContentView.getHeight();
        int rlMainHeight = appbarHeight + upContentHeight + linearContentHeight;

        Bitmap bitmap = Bitmap.createBitmap(appContent, rlMainHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int bgResId;
        // The background is painted first because a new bitmap starts transparent: the sleep
        // colour when on in mode 2, the normal colour for any other mode while on, and the waiting
        // gradient while off.
        if (device.getAcSwitchState() == 1) {
            switch (device.getAcMode()) {
                case 0:
                case 1:
                default:
                    bgResId = R.color.home_normal_bg;
                    break;

                case 2:
                    bgResId = R.color.home_sleep_bg;
                    break;
            }
        } else {
            bgResId = R.drawable.gradient_aircleaner_await;
        }
        Drawable bg = ContextCompat.getDrawable(this, bgResId);
        bg.setBounds(0, 0, appContent, rlMainHeight);
        bg.draw(canvas);

        toolbarView.draw(canvas);
        // 绘制前,先将箭头隐藏
        parameterPanel.setArrowVisibility(false);
        // Each view draws at the canvas origin, so the canvas is shifted down by the heights
        // already drawn before each following view.
        canvas.translate(0, appbarHeight);
        contentView.draw(canvas);
        // 绘制之后将 箭头还原
        parameterPanel.setArrowVisibility(true);
        canvas.translate(0, upContentHeight);
        linearContentView.draw(canvas);
        canvas.translate(0, -appbarHeight - upContentHeight);
        String path = PhotoUtils.saveToDcim(bitmap);
        // The bitmap is recycled once saved, so only the returned path stays usable.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return path;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored for every button handled here.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_locate:
                // The new mode is sent to the presenter immediately rather than waiting for the
                // next resume.
                switch (locateMode) {
                    case 1:
                        locateMode = 2;
                        fanPresenter.loadLocation(this, locateMode);
                        break;

                    case 2:
                        locateMode = 1;
                        fanPresenter.loadLocation(this, locateMode);
                        break;
                }
                break;
            case R.id.iv_setting:
                G30SettingActivity.start(this, mac);
                break;
            case R.id.iv_share:
                // The share screen receives the path even when it is empty because no device was
                // available.
                String imagePath = captureShareImage();
                ShareActivity.start(this, imagePath, 4, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void showOffline() {
    }

    /**
     * Reached only while powered on: a speed above 0 dismisses the warning, 0 or less shows it.
     * The dialog is built once and reused, cannot be closed by back or an outside tap, and its
     * confirm button leaves the screen.
     */
    private void updateFilterWarning(int speed) {
        if (speed > 0) {
            if (filterDialog != null) {
                filterDialog.dismiss();
            }
        } else {
            if (filterDialog == null) {
                filterDialog = new AlertDialog.Builder(this)
                    .setMessage("请检查过滤器状态！")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    })
                    .create();
                filterDialog.setCanceledOnTouchOutside(false);
                filterDialog.setCancelable(false);
            }
            filterDialog.show();
        }
    }

    @Override
    public void showState(AirCleanerRunningState state, boolean stateChange, boolean lightChange) {
        // 更新背景
        backgroundView.updateBackground(state.isPower(), state.getMode());
        // 数据CirclePanel
        circlePanel.updateDisplay(state.isPower(), state.getMode() == 2, state.getSpeed());
        // The animator is started only when not already running, so repeated state callbacks do
        // not restart the spin; powering off ends it.
        if (state.isPower()) {
            if(!rotateAnimator.isRunning()) {
                rotateAnimator.end();
                rotateAnimator.setDuration(50*10000);
                rotateAnimator.start();
            }
        } else {
            rotateAnimator.end();
        }
        // The change flags let the parameter panel tell a state change or a light change apart
        // from a plain refresh.
        parameterPanel.updateParameters(state, stateChange, lightChange);
        // 更新controlPanel的状态
        controlPanel.bindRunningState(state);
        // 更新ptc
        updatePtcIcon(device);
        // 更新 clean mode
        updateCleanModeArrow(device);
        // The filter warning is checked only while powered on, so a speed of 0 while off never
        // raises it.
        if (state.isPower()) {
            updateFilterWarning(state.getSpeed());
        }
    }

    @Override
    public void setShared(boolean shared) {
    }

    @Override
    public void showState(boolean busy) {
        // Kept for the mode-5 check in the control panel listener.
        mcuBusy = busy;
    }

    @Override
    public void showLocation(String name) {
        // Names over 9 characters are cut to 9 plus an ellipsis, e.g. an 11-character name shows
        // its first 9 characters followed by "…"; null passes straight to setText.
        if (name != null && name.length() > 9) {
            name = name.substring(0, 9) + "…";
        }
        titleView.setText(name);
    }

    @Override
    public void setVersionUpdateAvailable(boolean available) {
        // INVISIBLE rather than GONE keeps the notice's space in the layout, so nothing shifts
        // when it toggles.
        mcuNoticeView.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showDeviceMissing() {
        // Leaves the screen through onBackPressed.
        onBackPressed();
    }

    @Override
    public void setDeviceName(String name) {
        // The name is shown in the locate text view.
        locateView.setText(name);
    }

    @Override
    public void showOutdoorPm25(int pm25) {
        int value = pm25;
        // -1 marks a missing reading and shows "--"; any other value, e.g. 35, is formatted in the
        // default locale as "35".
        String pmText = value == -1 ? "--" : String.format(Locale.getDefault(), "%d", value);
        pm25View.setText(pmText);
    }

    @Override
    public void showFilterExpiry(StringBuilder sbAlmostExpire, StringBuilder sbExpire) {
        // 拼接过期和即将过期的过滤器名称
        StringBuilder sb = new StringBuilder();
        // Expired names come before soon-expiring ones in one message; nothing is shown when both
        // builders are null or empty.
        if (sbExpire != null && sbExpire.length() > 0) {
            sb.append(sbExpire).append("寿命已到期，请及时更换！");
        }
        if (sbAlmostExpire != null && sbAlmostExpire.length() > 0) {
            sb.append(sbAlmostExpire).append("寿命即将到期，请及时更换！");
        }
        if (sb.length() <= 0) {
            return;
        }

        // A warning still showing is closed first, so warnings do not stack up.
        if (filterDialogRef != null && filterDialogRef.get() != null && filterDialogRef.get().isShowing()) {
            filterDialogRef.get().dismiss();
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setMessage(sb.toString())
            .setPositiveButton(R.string.confirm, null)
            .create();
        // Held weakly so onDestroy can dismiss the dialog without this field keeping it alive.
        filterDialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    /**
     * Asks whether to set up linkage; confirm opens G30LinkageActivity for this mac, and both
     * buttons dismiss the dialog.
     */
    private void showLinkageDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle("温馨提示")
            .setMessage("去设置与新风机进行极净联动的净化器设备?")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    G30LinkageActivity.launch(G30FanActivity.this, mac);
                    dialog.dismiss();
                }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .create();
        dialog.show();
    }

    @Override
    public String getPageName() {
        return "访问G30主页";
    }
}
