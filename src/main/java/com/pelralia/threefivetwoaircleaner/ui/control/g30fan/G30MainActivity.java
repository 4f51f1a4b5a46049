/*
 * Runs the control screen for one G30 device, chosen by the "mac" extra and looked up in
 * DeviceCollection. onCreate binds the views, builds two presenters, binds the device and wires
 * the control panel. onResume then has the presenters load the device, locate mode, a refresh
 * and linkage state. The presenters answer through the View2 callbacks, mainly showState, which
 * repaints the background, panels, rotating image and arrows, and can open a blocking filter
 * dialog. Control-panel actions and toolbar clicks become presenter calls. The presenter stops
 * polling in onPause, and dialogs plus the presenter are released in onDestroy.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.g30fan;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.G30LinkageActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.ShareActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.AirCleanerStatusContract;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.ToggleContract;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.G30MainPresenter;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.LinkagePresenter;
import com.pelralia.threefivetwoaircleaner.widget.VerticalSlidingPaneLayout2;
import com.pelralia.threefivetwoaircleaner.widget.PhotoUtils;
import com.pelralia.threefivetwoaircleaner.widget.ViewBackgroundSwitcher;
import com.pelralia.threefivetwoaircleaner.widget.newfan.G30CirclePanel;
import com.pelralia.threefivetwoaircleaner.widget.newfan.G30ControlPanel;
import com.pelralia.threefivetwoaircleaner.widget.newfan.G30ParameterPanel;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class G30MainActivity extends BaseActivity implements AirCleanerStatusContract.View2, ToggleContract.View2 {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.control_panel)
    G30ControlPanel mControlPanel;
    @BindView(R.id.tv_locate)
    TextView mTvLocate;
    @BindView(R.id.tv_pm25)
    TextView mTvPm25;
    @BindView(R.id.iv_ptc_arrow)
    ImageView mIvPtcArrow;
    @BindView(R.id.circle_panel)
    G30CirclePanel mCirclePanel;
    @BindView(R.id.iv_rotate)
    ImageView mIvRotate;
    @BindView(R.id.parameter_panel)
    G30ParameterPanel mParameterPanel;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.pl_vertical_sliding)
    VerticalSlidingPaneLayout2 mPlVerticalSliding;
    @BindView(R.id.v_mcu_notice)
    View mVMcuNotice;
    @BindView(R.id.iv_clean_mode_arrow)
    ImageView mIvCleanModeArrow;
    @BindView(R.id.rl_g30_main)
    RelativeLayout mRlG30Main;
    /**
     * Device key from the "mac" intent extra (4 when absent); also written to the saved state and
     * used for every presenter call.
     */
    private long mac;
    private Device device;

    private ViewBackgroundSwitcher backgroundView;
    private LinkagePresenter statusPresenter;
    private G30MainPresenter controlPresenter;
    /**
     * Stays false until showState reports true; while false, choosing mode 5 opens the
     * linkage dialog instead of sending the mode.
     */
    private boolean linkageActive = false;
    private ObjectAnimator rotateAnimator;
    /**
     * Alternates between 1 and 2 on each tap of tv_locate and is sent again on every resume, so
     * the presenter always gets the current value.
     */
    private int locateMode = 1;
    /**
     * Weak reference to the most recent timer dialog only, so onDestroy can dismiss it without the
     * activity keeping it alive.
     */
    private WeakReference<AlertDialog> dialogRef;
    /**
     * -1 means nothing has been drawn yet, so the next updatePtcArrow call always repaints instead
     * of skipping an unchanged value.
     */
    private int lastPtc = -1;
    /**
     * Built on first need and reused, so repeated zero-speed states show the same dialog rather
     * than stacking new ones.
     */
    private AlertDialog filterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g30_main);
        // Binding must come before any field use below, because setupViews and initListener touch
        // the bound views.
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_g30_main));
        mac = getIntent().getLongExtra("mac", 4);
        device = DeviceCollection.getInstance().getDevice(mac);
        // When the activity is recreated, a saved key replaces the one from the intent, and the
        // device is looked up again for it.
        if (savedInstanceState != null) {
            String m = savedInstanceState.getString("mac");
            if (!TextUtils.isEmpty(m)) {
                mac = savedInstanceState.getLong("mac");
                device = DeviceCollection.getInstance().getDevice(mac);
            }
        }

        setupViews();
        // Presenters must exist before loadFilterStatus and before initListener, whose callbacks
        // call controlPresenter.
        controlPresenter = AirCleanerStatusContract.create(this);
        statusPresenter = ToggleContract.create(this);
        controlPresenter.loadFilterStatus(this);
        initListener();
        // Only configures the animator; showState starts it once the device reports power on.
        startRotation();
    }

    private void setupViews() {
        backgroundView = new ViewBackgroundSwitcher(mRlG30Main);

        mParameterPanel.setArrowAnimating(true);
        mIvCleanModeArrow.setSelected(true);
        new TabPagerHelper(this, mac);
    }

    private void startRotation() {
        // From 0 to 35999 degrees over the 500000 ms that showState sets gives about 72 degrees
        // per second, roughly one turn every five seconds, and the animation restarts forever.
        rotateAnimator = ObjectAnimator.ofFloat(mIvRotate, "rotation", 0f, 35999f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the timer dialog only if it has not been collected and is still on screen.
        if (dialogRef != null) {
            Dialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The filter dialog is held strongly, so it is dismissed and dropped here.
        if (filterDialog != null) {
            filterDialog.dismiss();
            filterDialog = null;
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (controlPresenter != null) {
            controlPresenter.detach();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controlPresenter != null) {
            controlPresenter.stopPolling(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the device, re-sends locateMode, refreshes state and asks for linkage
        // state before the arrows are redrawn.
        controlPresenter.loadDevice(mac);
        controlPresenter.loadLocation(this, locateMode);
        controlPresenter.refresh(this);
        statusPresenter.toggle(this, mac);
        // Clearing the cache forces updatePtcArrow to repaint after returning to the screen, even
        // if the PTC value did not change.
        lastPtc = -1;
        updatePtcArrow(device);
        updateCleanModeArrow(device);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Only the device key is saved; onCreate reads it back from the bundle.
        outState.putLong("mac", mac);
    }

    /**
     * Stacks toolbar, control area and parameter area into one bitmap, saves it through
     * PhotoUtils.saveToDcim and returns that result. It returns "" when no device is known.
     * Example: toolbar 100 px, mRlContent 800 px and mLlContent 600 px give a 1500 px tall image
     * as wide as the toolbar.
     */
    private String captureShareImage() {
        if (device == null) {
            return "";
        }
        int toolbarWidth = mToolbar.getWidth();
        int toolbarHeight = mToolbar.getHeight();
        int controlPanelHeight = mRlContent.getHeight();
        int paramPanelHeight = mLlContent.getHeight();
        int totalHeight = toolbarHeight + controlPanelHeight + paramPanelHeight;
        Bitmap bitmap = Bitmap.createBitmap(toolbarWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int backgroundId;
        // Picks the screen background: sleep color for mode 2 when switched on, normal color for
        // any other mode, and a gradient when switched off.
        if (device.getAcSwitchState() == 1) {
            switch (device.getAcMode()) {
                case 0:
                case 1:
                default:
                    backgroundId = R.color.home_normal_bg;
                    break;
                case 2:
                    backgroundId = R.color.home_sleep_bg;
                    break;
            }
        } else {
            backgroundId = R.drawable.gradient_aircleaner_await;
        }
        // The background is painted first so the views drawn over it show the screen's color where
        // they are transparent.
        Drawable background = ContextCompat.getDrawable(this, backgroundId);
        background.setBounds(0, 0, toolbarWidth, totalHeight);
        background.draw(canvas);

        mToolbar.draw(canvas);
        // The parameter panel's arrows are hidden only while mRlContent is drawn, then restored so
        // the live screen is unchanged.
        mParameterPanel.setArrowVisibility(false);
        canvas.translate(0f, toolbarHeight);
        mRlContent.draw(canvas);
        mParameterPanel.setArrowVisibility(true);
        // Translations add up: mLlContent starts at toolbarHeight + controlPanelHeight, e.g. 100 +
        // 800 = 900 px.
        canvas.translate(0f, controlPanelHeight);
        mLlContent.draw(canvas);

        // Moves the canvas back to the origin by undoing both earlier offsets.
        canvas.translate(0f, -toolbarHeight - controlPanelHeight);

        String url = PhotoUtils.saveToDcim(bitmap);
        // The bitmap is recycled once it has been saved; only the returned path is kept.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return url;
    }

    private void showLinkageDialog() {
        new AlertDialog
                .Builder(this)
                .setTitle("温馨提示")
                .setMessage("去设置与新风机进行极净联动的净化器设备?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the linkage setup for this device, so showState can report
                        // true on the next resume.
                        G30LinkageActivity.launch(G30MainActivity.this, mac);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * The clean-mode arrow shows only for mode 5 and is GONE otherwise, freeing its layout space.
     */
    private void updateCleanModeArrow(Device device) {
        if (device == null) {
            return;
        }
        mIvCleanModeArrow.setVisibility(device.getAcMode() == 5
                ? View.VISIBLE
                : View.GONE);
    }

    /**
     * 风速不大于0时提示检查过滤器，大于0时关闭提示
     */
    private void checkFilterStatus(int speed) {
        // A positive speed hides the filter dialog but keeps the instance for reuse.
        if (speed > 0) {
            if (filterDialog != null) {
                filterDialog.dismiss();
            }
            return;
        }
        // The dialog cannot be cancelled by back or an outside tap; its only button leaves the
        // screen through onBackPressed.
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

    //接收联动设置状态
    @Override
    public void showState(boolean isLinkage) {
        linkageActive = isLinkage;
    }

    /**
     * Shows icon_ptc_1 or icon_ptc_2 for PTC values 1 and 2 and hides the arrow for any other
     * value; an unchanged value since the last call is skipped.
     */
    private void updatePtcArrow(Device device) {
        if (device == null) {
            return;
        }
        if (lastPtc == device.getPtc()) {
            return;
        }
        switch (device.getPtc()) {
            case 1:
                mIvPtcArrow.setVisibility(View.VISIBLE);
                mIvPtcArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_ptc_1));
                break;
            case 2:
                mIvPtcArrow.setVisibility(View.VISIBLE);
                mIvPtcArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_ptc_2));
                break;
            default:
                mIvPtcArrow.setVisibility(View.GONE);
                break;
        }

        // Cached only after the view is updated, so a null device never changes the cache.
        lastPtc = device.getPtc();
    }

    /**
     * Maps control-panel actions to presenter calls: type 2 sets speed, type 1 the light (subtype 1
     * = on), type 3 mode, and type 4 power (subtype 1 = on). Unknown types send nothing.
     */
    private void initListener() {
        mControlPanel.setOnActionListener(new G30ControlPanel.OnActionListener() {
            @Override
            public void onAction(int type, int subtype) {
                Log.i("G30MainActivity", "action = " + type + ",value = " + subtype);
                switch (type) {
                    case 2:
                        AnalyticsTracker.trackSetFanLevel(4, subtype);
                        controlPresenter.setSpeed(subtype);
                        break;
                    case 1:
                        AnalyticsTracker.trackLightSwitch(4, subtype == 1);
                        controlPresenter.setLight(subtype == 1);
                        break;
                    case 3:
                        // 模式5需先设置联动设备
                        if (subtype == 5) {
                            // The break leaves the switch without tracking or sending mode 5, but
                            // the pane below still collapses.
                            if (!linkageActive) {
                                showLinkageDialog();
                                break;
                            }
                        }
                        AnalyticsTracker.trackG30ModeSetting(4, subtype);
                        controlPresenter.setMode(subtype);
                        break;
                    case 4:
                        AnalyticsTracker.trackPowerSwitch(4, subtype == 1);
                        controlPresenter.setPower(subtype == 1);
                        break;
                    default:
                        break;
                }
                // Runs after every action, including ignored ones, so the sliding pane always
                // closes after a tap.
                mPlVerticalSliding.closePane();
            }
        });

        // Lets the control panel drive the parameter panel directly.
        mControlPanel.setParameterView(mParameterPanel);


    }

    @Override
    public void setDeviceName(String name) {
        // Names longer than nine characters are cut to fit the title, e.g. "abcdefghijk" becomes
        // "abcdefghi…".
        if (name != null && name.length() > 9) {
            name = name.substring(0, 9) + "…";
        }
        mTvTitle.setText(name);
    }

    @Override
    public void showLocation(String name) {
        mTvLocate.setText(name);
    }

    @Override
    public void setVersionUpdateAvailable(boolean available) {
        // INVISIBLE keeps the notice's layout space, so the layout does not shift when the notice
        // changes.
        mVMcuNotice.setVisibility(available
                ? View.VISIBLE
                : View.INVISIBLE);
    }

    @Override
    public void showOffline() {
    }

    @Override
    public void showDeviceMissing() {
        // This callback closes the screen.
        onBackPressed();
    }

    @Override
    public void showState(AirCleanerRunningState state, boolean force, boolean ptcPlaying) {
        backgroundView.updateBackground(state.isPower(), state.getMode());
        // The circle panel's second argument is true only for mode 2.
        mCirclePanel.updateDisplay(state.isPower(), state.getMode() == 2, state.getSpeed());
        if (state.isPower()) {
            // Restarts only when not running, so repeated state pushes do not reset the rotation
            // angle.
            if (!rotateAnimator.isRunning()) {
                rotateAnimator.end();
                rotateAnimator.setDuration(500000);
                rotateAnimator.start();
            }
        } else {
            rotateAnimator.end();
        }
        mParameterPanel.updateParameters(state, force, ptcPlaying);
        mControlPanel.bindRunningState(state);
        updatePtcArrow(device);
        updateCleanModeArrow(device);

        // The filter check runs only while powered, so a switched-off device with speed 0 opens no
        // dialog.
        if (state.isPower()) {
            checkFilterStatus(state.getSpeed());
        }
    }

    @Override
    public void showOutdoorPm25(int pm25) {
        // Shows the value as a plain integer in the default locale.
        mTvPm25.setText(String.format(Locale.getDefault(),
                "%d", pm25));
    }

    @Override
    public void setShared(boolean shared) {
    }

    @Override
    public void showFilterExpiry(StringBuilder expiring, StringBuilder expired) {
        StringBuilder message = new StringBuilder();
        // Expired parts are listed before expiring ones. If both builders are null or empty, no
        // dialog is shown.
        if (expired != null && expired.length() > 0) {
            message.append(expired);
            message.append("寿命已到期，请及时更换！");
        }
        if (expiring != null && expiring.length() > 0) {
            message.append(expiring);
            message.append("寿命即将到期，请及时更换！");
        }

        if (message.length() <= 0) {
            return;
        }
        if (dialogRef != null) {
            Dialog previous = dialogRef.get();
            if (previous != null && previous.isShowing()) {
                previous.dismiss();
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message.toString())
                .setPositiveButton(R.string.confirm, null)
                .create();
        // Each call replaces the previous dialog, and only the latest one is tracked for dismissal.
        dialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    @Override
    public String getPageName() {
        return "访问G30主页";
    }

    @OnClick({R.id.iv_back, R.id.iv_setting, R.id.iv_share, R.id.tv_locate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                ShareActivity.start(this, captureShareImage(), 4, false);
                break;
            case R.id.iv_setting:
                G30SettingActivity.start(this, mac);
                break;
            case R.id.tv_locate:
                // Toggles between 1 and 2; any other value is left unchanged but is still sent.
                switch (locateMode) {
                    case 1:
                        locateMode = 2;
                        break;
                    case 2:
                        locateMode = 1;
                        break;
                }
                controlPresenter.loadLocation(this, locateMode);
                break;
        }
    }

    public static void start(Context context, long mac) {
        Intent intent = new Intent(context, G30MainActivity.class);
        // SINGLE_TOP reuses this activity when it is already on top instead of stacking a second
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

}
