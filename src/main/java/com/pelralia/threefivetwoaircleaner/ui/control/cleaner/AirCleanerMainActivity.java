/*
 * Shows one air cleaner's live state and sends user commands to it, with a presenter created
 * through AirCleanerContract that calls back into this screen's show/update methods. onCreate
 * inflates and wires the views, reads the device mac from the intent, looks the device up, then
 * creates and binds the presenter. Each resume has the presenter load the device, reload the
 * location and refresh state; each pause stops its polling; destroy dismisses any expiry dialog and
 * releases the presenter. Control panel actions go to the presenter and are also reported to
 * AnalyticsTracker, and the share button renders the visible panels into one image file.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.cleaner;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.widget.Toast;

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
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.AirCleanerContract;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerCirclePanel;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerControlPanel;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerParameterPanel;
import com.pelralia.threefivetwoaircleaner.widget.PhotoUtils;
import com.pelralia.threefivetwoaircleaner.widget.Pm25TabsPager;
import com.pelralia.threefivetwoaircleaner.widget.VerticalSlidingPaneLayout2;
import com.pelralia.threefivetwoaircleaner.widget.ViewBackgroundSwitcher;

import java.lang.ref.WeakReference;
import java.util.Locale;

@Deprecated
public class AirCleanerMainActivity extends BaseActivity implements AirCleanerContract.View2, View.OnClickListener {

    private ViewGroup toolbarLayout;
    private TextView titleView;

    private ViewBackgroundSwitcher backgroundPanel;
    private ViewGroup contentRelativeLayout;
    private TextView locateView;
    private TextView pm25View;
    private ImageView linkageView;
    private ImageView shareView;

    private ViewGroup contentLinearLayout;
    private AirCleanerCirclePanel circlePanel;
    private ImageView rotateIcon;
    private ObjectAnimator rotateAnimator;

    /**
     * Alternates between 1 and 2 on each tap of the locate view, and the current value is reloaded
     * on every resume.
     */
    private int locateMode = 1;
    private AirCleanerParameterPanel parameterPanel;
    private AirCleanerControlPanel controlPanel;
    private VerticalSlidingPaneLayout2 slidingPaneLayout;
    private View mcuNoticeView;

    private Device device;
    private long deviceMac;
    /**
     * Held weakly so the activity does not keep the dialog alive, yet onDestroy can still dismiss
     * it if it is still showing.
     */
    private WeakReference<AlertDialog> expiryDialogRef;
    private AirCleanerContract.Presenter presenter;

    /**
     * The target view is captured when the animator is built, so this must run after initViews has
     * set rotateIcon. The duration is not set here; showState sets it before each start.
     */
    private void initRotateAnimator() {
        // 旋转动画
        rotateAnimator = ObjectAnimator.ofFloat(rotateIcon, "rotation",
                0.0f, 359.0f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        // 设置动画重复模式：从头开始
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        // 设置动画循环播放次数(-1:无数次)
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * The parameter panel is set up before it is handed to the control panel through
     * setParameterView.
     */
    private void initViews() {
        toolbarLayout = findViewById(R.id.toolbar);
        contentRelativeLayout = findViewById(R.id.rl_content);
        contentLinearLayout = findViewById(R.id.ll_content);
        backgroundPanel = new ViewBackgroundSwitcher(findViewById(R.id.rl_main));
        slidingPaneLayout = findViewById(R.id.pl_vertical_sliding);
        titleView = findViewById(R.id.tv_title);
        locateView = findViewById(R.id.tv_locate);
        pm25View = findViewById(R.id.tv_pm25);
        linkageView = findViewById(R.id.iv_linkage);
        shareView = findViewById(R.id.iv_device_share);
        circlePanel = findViewById(R.id.circle_panel);
        rotateIcon = findViewById(R.id.iv_rotate);
        parameterPanel = findViewById(R.id.parameter_panel);
        parameterPanel.initViews();
        controlPanel = findViewById(R.id.control_panel);
        controlPanel.setX50Type(false);
        mcuNoticeView = findViewById(R.id.v_mcu_notice);

        controlPanel.setParameterView(parameterPanel);
    }

    /**
     * Draws the toolbar, the relative content and the linear content stacked top to bottom into
     * one bitmap, saves it with PhotoUtils.saveToDcim and returns that result. It returns an empty
     * string when the presenter has no device. Example: toolbar 100 px, relative content 600 px
     * and linear content 400 px give a bitmap 1100 px tall, as wide as the toolbar.
     */
    private String captureShareImage() {
        Device device = presenter.getDevice();
        if (device == null) {
            return "";
        }

        int width = toolbarLayout.getWidth();
        int height = toolbarLayout.getHeight() + contentRelativeLayout.getHeight() + contentLinearLayout.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // When powered on, mode 2 uses the sleep color and every other mode uses the normal color.
        // When powered off, the gradient drawable is used.
        int res;
        if (device.getAcSwitchState() == 1) {
            switch (device.getAcMode()) {
                case 0:
                case 1:
                default:
                    res = R.color.home_normal_bg;
                    break;
                case 2:
                    res = R.color.home_sleep_bg;
                    break;
            }
        } else {
            res = R.drawable.gradient_aircleaner_await;
        }

        Drawable background = ContextCompat.getDrawable(this, res);
        background.setBounds(0, 0, width, height);
        background.draw(canvas);

        toolbarLayout.draw(canvas);
        // The arrow is hidden only while the middle layout is drawn, so the image leaves it out,
        // and it is shown again right after.
        parameterPanel.setArrowVisibility(false);
        // Each translate moves the origin down by the height just drawn. The last one moves it
        // back up by toolbar plus relative height.
        canvas.translate(0, toolbarLayout.getHeight());
        contentRelativeLayout.draw(canvas);
        parameterPanel.setArrowVisibility(true);
        canvas.translate(0, contentRelativeLayout.getHeight());
        contentLinearLayout.draw(canvas);
        canvas.translate(0, -(toolbarLayout.getHeight() + contentRelativeLayout.getHeight()));

        String shareUri = PhotoUtils.saveToDcim(bitmap);

        // The bitmap is freed once it is saved, so only the saved result outlives this method.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return shareUri;
    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.tv_locate).setOnClickListener(this);

        // Position 1 is power, 2 is mode, 3 is speed and 4 is light. For power and light a param
        // of 1 means on. The sliding pane closes after every action, including unknown positions.
        controlPanel.setOnActionListener(new AirCleanerControlPanel.OnPanelActionListener() {
            @Override
            public void onAction(int position, int param) {
                switch (position) {
                    case 1:
                        AnalyticsTracker.trackPowerSwitch(2, param == 1);
                        presenter.setPower(param == 1);
                        break;
                    case 2:
                        AnalyticsTracker.trackModeSetting(2, param);
                        presenter.setMode(param);
                        break;
                    case 3:
                        AnalyticsTracker.trackSetFanLevel(2, param);
                        presenter.setSpeed(param);
                        break;
                    case 4:
                        AnalyticsTracker.trackLightState(2,param == 1);
                        presenter.setLight(param == 1);
                        break;
                }

                slidingPaneLayout.closePane();
            }
        });
    }

    @Override
    public void setVersionUpdateAvailable(boolean available) {
        // INVISIBLE keeps the notice's layout space when hidden.
        mcuNoticeView.setVisibility(available?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public void setLinked(boolean linked) {
        // The icon is fully opaque when acMode is 1 and half transparent (127) otherwise.
        // CleanerDeviceType.showLink decides whether it shows at all, and with no device the page
        // is left.
        if (device != null) {
            linkageView.setImageAlpha(device.getAcMode() == 1?255:127);
            linkageView.setVisibility(CleanerDeviceType.showLink(device, linked)?View.VISIBLE:View.GONE);
        } else {
            showDeviceMissing();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // An empty result means the capture found no device, so sharing stops with a
                // toast.
                String uri = captureShareImage();
                if (TextUtils.isEmpty(uri)) {
                    Toast.makeText(this, "无法进行分享，请退出重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                ShareActivity.start(this, uri , 2, false);
                break;
            case R.id.iv_setting:
                AirCleanerSettingActivity.start(this, deviceMac);
                break;
            case R.id.tv_locate:
                // Each tap loads the other mode and stores it: mode 1 loads 2 and becomes 2, the
                // next tap loads 1 and becomes 1.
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
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aircleaner_main);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));

        initViews();
        initListener();

        // Falls back to 4 when the intent has no mac extra. The pager is constructed for its side
        // effects and not kept.
        deviceMac = getIntent().getLongExtra("mac", 4);
        new Pm25TabsPager(this, 2, deviceMac);
        device = DeviceCollection.getInstance().getDevice(deviceMac);

        // When a saved "mac" string is present, the mac and device are read again from the saved
        // state.
        if (savedInstanceState != null) {
            if (!StringUtils.isEmpty(savedInstanceState.getString("mac"))) {
                deviceMac = savedInstanceState.getLong("mac");
                device = DeviceCollection.getInstance().getDevice(deviceMac);
            }
        }

        // The presenter is created and bound only after the views and listeners exist, since its
        // callbacks update those views.
        presenter = AirCleanerContract.create(this);
        presenter.loadFilterStatus(this);

        initRotateAnimator();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity goes away, so it does not
        // outlive its window.
        if (expiryDialogRef != null) {
            AlertDialog dialog = expiryDialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
        rotateAnimator.cancel();
        // The presenter is released after the base destroy has run.
        presenter.detach();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter stops polling here, and onResume reloads the device, location and state, so
        // each return to the foreground reloads the data.
        presenter.stopPolling(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadDevice(deviceMac);
        presenter.loadLocation(this, locateMode);
        presenter.refresh(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putLong("mac", deviceMac);
    }

    @Override
    public void showState(AirCleanerRunningState stateData, boolean lastData, boolean init) {
        backgroundPanel.updateBackground(stateData.isPower(), stateData.getMode());
        circlePanel.updatePm(stateData.isPower(), stateData.getMode() == 2, stateData.getPm25(),
                false, stateData.isLight());

        // Only modes 1 to 3 are used directly as the name index; 0, negatives and 4 or more fall
        // back to index 0. Example: mode 5 gives MODE_NAME_RES[0].
        int index = 0;
        if (stateData.getMode() > 0 && stateData.getMode() < 4) {
            index = stateData.getMode();
        }
        int res = AirCleanerParameterPanel.MODE_NAME_RES[index];
        String mode = getString(res);

        // The panel's mode string is still the previous one here, because updateState runs further
        // down, so a mismatch means the mode changed. The spin restarts on a mode change or when
        // it is not running, at 5000 ms per turn, or 10000 ms in mode 2. Power off stops it.
        if (stateData.isPower()) {
            if (!TextUtils.equals(parameterPanel.getModeString(), mode)) {
                rotateAnimator.end();
                rotateAnimator.setDuration(stateData.getMode() != 2?5000:10000);
                rotateAnimator.start();
            }else if (TextUtils.equals(parameterPanel.getModeString(), mode) && !rotateAnimator.isRunning()) {
                rotateAnimator.end();
                rotateAnimator.setDuration(stateData.getMode() != 2?5000:10000);
                rotateAnimator.start();
            }
        } else {
            rotateAnimator.end();
        }

        parameterPanel.update(stateData.getFilterType(), stateData.isPower(), stateData.getSpeed(),
                stateData.getMode(), stateData.getTime(), stateData.isLock(), lastData, init);
        controlPanel.update(stateData.isPower(), stateData.getSpeed(), stateData.getMode(), stateData.isLight());
        // Linkage is taken from the stored device, not from stateData.
        setLinked(device != null && device.getLink());
    }

    @Override
    public void setDeviceName(String name) {
        if (name != null) {
            // Titles longer than 9 characters keep their first 9 characters plus an ellipsis, so a
            // 12-character name becomes 9 characters and "…". A null name passes through
            // unchanged.
            name = name.length() > 9 ? (name.substring(0, 9) + "…") : name;
        }
        titleView.setText(name);
    }

    @Override
    public void setShared(boolean shared) {
        shareView.setVisibility(shared ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDeviceMissing() {
        onBackPressed();
    }

    @Override
    public void showLocation(String text) {
        locateView.setText(text);
    }

    @Override
    public void showOutdoorPm25(int pm25) {
        // A value of -1 means no reading and is shown as "--".
        pm25View.setText(pm25 != -1 ? String.format(Locale.getDefault(), "%d", pm25) : "--");
    }

    @Override
    public void showFilterExpiry(StringBuilder nearExpireNames, StringBuilder expiredNames) {
        // The expiredNames text and its suffix come first, then the nearExpireNames text and its
        // own suffix. If both are empty, no dialog is shown.
        StringBuilder msg = new StringBuilder();
        if (expiredNames != null && expiredNames.length() > 0) {
            msg.append(expiredNames);
            msg.append("寿命已到期，请及时更换！");
        }
        if (nearExpireNames != null && nearExpireNames.length() > 0) {
            msg.append(nearExpireNames);
            msg.append("寿命即将到期，请及时更换！");
        }

        if (msg.length() <= 0) {
            return;
        }

        // A warning still showing is closed first, so warnings do not stack up.
        if (expiryDialogRef != null && expiryDialogRef.get() != null && expiryDialogRef.get().isShowing()) {
            expiryDialogRef.get().dismiss();
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(msg.toString())
                .setPositiveButton(R.string.confirm, null)
                .create();
        // Only the newest dialog is tracked, so onDestroy can dismiss only the last one shown.
        expiryDialogRef = new WeakReference<>(alertDialog);
        alertDialog.show();
    }

    @Override
    public String getPageName() {
        return "访问X83主页";
    }
}
