/*
 * Shows the live control screen for one air cleaner, picked by the long "mac" intent extra. The
 * presenter is created in onCreate and pushes state back through the View2 callbacks.
 * showState is the central update: it fans one AirCleanerRunningState out to the background
 * switcher, circle panel, rotation animator, parameter panel and control panel. Control-panel
 * actions and toolbar clicks go to presenter calls or other screens. onResume has the
 * presenter reload the device, location and state each time the page returns to the front. The
 * share button renders the visible panels into a bitmap, saves it, and passes the resulting path
 * to ShareActivity.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.ClickGuard;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.model.CleanerDeviceType;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.ShareActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.cleaner.AirCleanerSettingActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.AirCleanerControlContract;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerCirclePanel;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerControlPanel;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerParameterPanel;
import com.pelralia.threefivetwoaircleaner.widget.VerticalSlidingPaneLayout2;
import com.pelralia.threefivetwoaircleaner.widget.ViewBackgroundSwitcher;
import com.pelralia.threefivetwoaircleaner.widget.Pm25TabsPager;
import com.pelralia.threefivetwoaircleaner.widget.PhotoUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

@Deprecated
public class X50AirActivity extends BaseActivity implements AirCleanerControlContract.View2, View.OnClickListener {

    /**
     * Read from the "mac" intent extra, with 4 used when the extra is absent. It keys the device
     * lookup, the presenter's loadDevice and the settings screen.
     */
    private long deviceMac;
    private AirCleanerControlContract.Presenter presenter;

    private ViewGroup toolbar; //顶部状态栏
    private TextView titleView, locationView;
    private TextView pm25View;
    private ImageView linkIcon; //联动
    private ImageView shareIcon; //分享

    private ViewBackgroundSwitcher mainPanel; //主面板
    private AirCleanerCirclePanel circlePanel;
    private ImageView rotateIcon; //旋转画面

    private AirCleanerParameterPanel parameterPanel; //参数面板
    private AirCleanerControlPanel controlPanel; //控制面板（档位开关等）
    private ViewGroup contentContainer;
    private ViewGroup contentLayout;
    private VerticalSlidingPaneLayout2 slidingPane;

    /**
     * Held weakly so the field never keeps a dialog alive. onDestroy uses it to dismiss a
     * still-showing dialog before the window goes away.
     */
    private WeakReference<AlertDialog> dialogRef;

    private View mcuNoticeView;

    private ObjectAnimator rotateAnimator;

    private Device device;
    /**
     * Only ever 1 or 2. The locate click toggles it, and onResume sends it again so the presenter
     * keeps the mode the user last picked.
     */
    private int locateMode = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x50_air);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_x50_main));
        controlPanel = findViewById(R.id.control_panel);
        controlPanel.setX50Type(true);
        initViews();
        initData(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guarded because presenter is assigned inside initData, and stopPolling must not run if
        // creation failed before that point.
        if (presenter != null) {
            presenter.stopPolling(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No null check is needed here because onCreate always creates the presenter before the
        // first resume. Returning from settings or share re-runs all four calls, so the view is
        // refreshed with current data.
        presenter.loadDevice(deviceMac);
        presenter.loadLocation(this, locateMode);
        presenter.refresh(this);
        presenter.getState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // The dialog may already be collected or closed, so both cases are checked before
        // dismissing.
        if (dialogRef != null) {
            Dialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putLong("mac", deviceMac);
    }

    private void initRotateAnimator() {
        // The rotation ends at 359 degrees, so each RESTART back to 0 is a one-degree step and the
        // seam angle is not drawn twice. The duration is not set here; showState sets it
        // for each mode before starting.
        rotateAnimator = ObjectAnimator.ofFloat(rotateIcon, "rotation", 0f, 359f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        //循环
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        mainPanel = new ViewBackgroundSwitcher(findViewById(R.id.rl_x50_main));
        contentContainer = findViewById(R.id.ll_content);
        contentLayout = findViewById(R.id.rl_content);
        slidingPane = findViewById(R.id.pl_vertical_sliding);
        titleView = findViewById(R.id.tv_title);
        locationView = findViewById(R.id.tv_locate);
        pm25View = findViewById(R.id.tv_pm25);
        linkIcon = findViewById(R.id.iv_linkage);
        shareIcon = findViewById(R.id.iv_device_share);
        circlePanel = findViewById(R.id.circle_panel);
        rotateIcon = findViewById(R.id.iv_rotate);
        parameterPanel = findViewById(R.id.parameter_panel);
        // X50 mode is switched on before initViews, so the panel uses the X50 air-flow tables of the
        // panel.
        parameterPanel.setX50Type(true);
        parameterPanel.initViews();
        mcuNoticeView = findViewById(R.id.v_mcu_notice);
    }

    private String captureShareImage() {
        // Returns an empty string when the presenter has no device, and no bitmap is made in that
        // case.
        Device device = presenter.getDevice();
        if (device == null) {
            return "";
        }
        int topHeight = toolbar.getHeight();
        int contentHeight = contentLayout.getHeight();
        int controlHeight = contentContainer.getHeight();

        int width = toolbar.getWidth();
        // The three views are stacked vertically. For example, a toolbar of 100, content of 800
        // and a container of 400 give a 1300-pixel-high bitmap as wide as the toolbar.
        int height = topHeight + contentHeight + controlHeight;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // When the device is off, the await gradient is used. When it is on, mode 2 selects the
        // sleep colour and every other mode falls back to the normal colour.
        int bgResId = R.drawable.gradient_aircleaner_await;
        if (device.getAcSwitchState() == 1) {
            int mode = device.getAcMode();
            bgResId = mode == 0 || mode == 1 ? R.color.home_normal_bg : mode == 2 ? R.color.home_sleep_bg : R.color.home_normal_bg;
        }
        Drawable backgroundDrawable = ContextCompat.getDrawable(this, bgResId);
        backgroundDrawable.setBounds(0, 0, width, height);
        backgroundDrawable.draw(canvas);

        toolbar.draw(canvas);

        // The parameter-panel arrow is hidden only while contentLayout draws into the bitmap, then
        // restored, so it never appears in the saved image.
        parameterPanel.setArrowVisibility(false);
        canvas.translate(0, topHeight);
        contentLayout.draw(canvas);
        parameterPanel.setArrowVisibility(true);

        // Translations add up: with the example above, content lands at y=100 and the container at
        // y=900. The last translate returns the canvas to its origin.
        canvas.translate(0, contentHeight);
        contentContainer.draw(canvas);
        canvas.translate(0, -(topHeight + contentHeight));

        // The bitmap is recycled once saving returns, so it must not be used after this line. The
        // returned string is whatever path saveToDcim reports.
        String shareUrl = PhotoUtils.saveToDcim(bitmap);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return shareUrl;
    }


    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        deviceMac = intent.getLongExtra("mac", 4L);
        new Pm25TabsPager(this, 3, deviceMac);
        device = DeviceCollection.getInstance().getDevice(deviceMac);

        if (savedInstanceState != null && !StringUtils.isEmpty(savedInstanceState.getString("mac"))) {
            deviceMac = savedInstanceState.getLong("mac");
            device = DeviceCollection.getInstance().getDevice(deviceMac);
        }
        // The presenter is created only after deviceMac and device are settled, so loadFilterStatus
        // sees the final device.
        presenter = AirCleanerControlContract.create(this);
        presenter.loadFilterStatus(this);

        controlPanel.setOnActionListener(new AirCleanerControlPanel.OnPanelActionListener() {
            @Override
            public void onAction(int action, int state) {
                // Action 1 calls setPower, 2 calls setMode, 3 calls setSpeed and 4 calls
                // setLight, each with the analytics event listed beside it. Unknown actions do
                // nothing, but every action, known or not, still collapses the sliding pane.
                switch (action) {
                    case 1:
                        AnalyticsTracker.trackPowerSwitch(3, state == 1);
                        presenter.setPower(state == 1);
                        break;
                    case 2:
                        AnalyticsTracker.trackModeSetting(3, state);
                        presenter.setMode(state);
                        break;
                    case 3:
                        AnalyticsTracker.trackSetFanLevel(3, state);
                        presenter.setSpeed(state);
                        break;
                    case 4:
                        presenter.setLight(state == 1);
                        AnalyticsTracker.trackLightSwitch(3, state == 1);
                        break;
                }
                slidingPane.closePane();
            }
        });
        controlPanel.setParameterView(parameterPanel);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.tv_locate).setOnClickListener(this);

        // The animator must exist before showState first runs, because that method calls
        // end and start on it without a null check.
        initRotateAnimator();
    }

    @Override
    public void showState(AirCleanerRunningState state, boolean isShowFilterView, boolean isShowTimedPower) {
        mainPanel.updateBackground(state.isPower(), state.getMode());

        // 模式 2 为睡眠模式
        circlePanel.updatePm(state.isPower(), state.getMode() == 2, state.getPm25(),
                state.isInDetectorMode(), state.isLight());//设置PM2.5数值
        int[] arrayModes = AirCleanerParameterPanel.MODE_NAME_RES;
        // Only modes 1 to 3 index MODE_NAME_RES directly; anything else uses entry 0. For example,
        // mode 5 shows the same text as mode 0.
        String modeText = getString(state.getMode() > 0 && state.getMode() < 4 ? arrayModes[state.getMode()] : arrayModes[0]);
        if (state.isPower()) {
            // This comparison runs before parameterPanel.update below, so getModeString still
            // returns the previously shown mode. The animator restarts when the mode text changed
            // or when it has stopped, and otherwise keeps spinning uninterrupted.
            if (!TextUtils.equals(parameterPanel.getModeString(), modeText)) {
                //不等，就重新设置动画时长，然后开始
                rotateAnimator.end();
                // Sleep mode spins at half speed: mode 2 takes 10000 ms per turn, while the others
                // take 5000 ms.
                rotateAnimator.setDuration(state.getMode() == 2 ? 10000 : 5000);
                rotateAnimator.start();
            } else if (TextUtils.equals(parameterPanel.getModeString(), modeText) && !rotateAnimator.isRunning()) {
                rotateAnimator.end();
                rotateAnimator.setDuration(state.getMode() == 2 ? 10000 : 5000);
                rotateAnimator.start();
            }
        } else {
            //动画停止
            rotateAnimator.end();
        }

        parameterPanel.update(state.getFilterType(), state.isPower(), state.getSpeed(), state.getMode(), state.getTime(),
                state.isLock(), isShowFilterView, isShowTimedPower);
        controlPanel.update(state.isPower(), state.getSpeed(), state.getMode(), state.isLight());
        // This uses the device fetched in initData rather than the presenter's copy.
        // setLinked also returns early when that device is null.
        if (device != null) {
            setLinked(device.getLink());
        }
    }

    @Override
    public void setDeviceName(String deviceName) {
        // Names longer than 9 characters are cut to their first 9 plus an ellipsis. A 12-character
        // name therefore shows as 10 characters.
        if (deviceName != null && deviceName.length() > 9) {
            deviceName = deviceName.substring(0, 9) + "…";
        }
        titleView.setText(deviceName);
    }

    @Override
    public void showDeviceMissing() {
        onBackPressed();
    }

    @Override
    public void setShared(boolean shared) {
        shareIcon.setVisibility(shared ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLocation(String city) {
        locationView.setText(city);
    }

    @Override
    public void showOutdoorPm25(int pm25) {
        // -1 is shown as "--"; any other value is printed as a whole number in the default locale.
        String pm25Str = pm25 != -1 ? String.format(Locale.getDefault(), "%d", pm25) : "--";
        pm25View.setText(pm25Str);
    }

    @Override
    public void setLinked(boolean linked) {
        if (device == null) {
            return;
        }
        // The icon is fully opaque only in acMode 1 and half transparent (127 of 255) otherwise.
        // Whether it shows at all depends separately on showLink.
        linkIcon.setImageAlpha(device.getAcMode() == 1 ? 255 : 127);
        linkIcon.setVisibility(CleanerDeviceType.showLink(device, linked) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVersionUpdateAvailable(boolean available) {
        // INVISIBLE rather than GONE keeps the notice's space in the layout, so nearby views do
        // not shift when it toggles.
        mcuNoticeView.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showFilterExpiry(String text, boolean isExpire) {
        String last = text;
        if (isExpire) {
            last += "寿命已到期，请及时更换！";
        } else {
            last += "寿命即将到期，请及时更换！";
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(last)
                .setPositiveButton(R.string.confirm, null)
                .create();
        // Each new dialog replaces the reference, so onDestroy can only dismiss the most recent
        // one.
        dialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped for every button, so one tap cannot open a screen twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_share:
                // The capture runs synchronously on the click. An empty path is still passed to
                // ShareActivity when there is no device.
                String shareUrl = captureShareImage();
                ShareActivity.start(this, shareUrl, 3, false);
                break;
            case R.id.iv_setting:
                AirCleanerSettingActivity.start(this, deviceMac);
                break;
            case R.id.tv_locate:
                //在定位模式 1 和 2 之间切换
                switch (locateMode) {
                    case 1:
                        presenter.loadLocation(this, 2);
                        locateMode = 2;
                        break;
                    case 2:
                        presenter.loadLocation(this, 1);
                        locateMode = 1;
                        break;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public String getPageName() {
        return "访问X50主页";
    }
}
