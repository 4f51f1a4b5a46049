/*
 * Runs the control screen for one air-cleaner device, found by its mac value. It shows the
 * device's running state, indoor PM2.5 reading, location and a seven-day PM chart, and it sends
 * power, fan, mode and light commands. onCreate binds the views, creates the presenter and asks it
 * for seven-day PM data. onResume binds the device and reloads the location, and the View2
 * callbacks below (showState, showValue, showResult and others) push results into the widgets. The
 * device field, locateMode and rotateAnimator are shared between these callbacks and the click
 * handlers. showState relies on rotateAnimator, which is created at the end of onCreate.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.cleaner;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.ClickGuard;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.model.CleanerDeviceType;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.SevenDaysPmResult;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.ShareActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.PmHistoryContract;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.AirCleanerControlPresenter;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerCirclePanel;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerControlPanel;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerParameterPanel;
import com.pelralia.threefivetwoaircleaner.widget.PhotoUtils;
import com.pelralia.threefivetwoaircleaner.widget.VerticalSlidingPaneLayout2;
import com.pelralia.threefivetwoaircleaner.widget.ViewBackgroundSwitcher;
import com.pelralia.threefivetwoaircleaner.widget.chart.BarCurveView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class X83MainActivity extends BaseActivity implements PmHistoryContract.View2 {

    /**
     * Filled by ButterKnife.bind in onCreate from activity_x83_main. These fields are null before
     * binding and again after the binding's unbind.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.v_mcu_notice)
    View mVMcuNotice;
    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.tv_locate)
    TextView mTvLocate;
    @BindView(R.id.tv_pm25)
    TextView mTvPm25;
    @BindView(R.id.iv_device_share)
    ImageView mIvDeviceShare;
    @BindView(R.id.iv_linkage)
    ImageView mIvLinkage;
    @BindView(R.id.circle_panel)
    AirCleanerCirclePanel mCirclePanel;
    @BindView(R.id.iv_rotate)
    ImageView mIvRotate;
    @BindView(R.id.parameter_panel)
    AirCleanerParameterPanel mParameterPanel;
    @BindView(R.id.bc_view)
    BarCurveView mBcView;
    @BindView(R.id.control_panel)
    AirCleanerControlPanel mControlPanel;
    @BindView(R.id.pl_vertical_sliding)
    VerticalSlidingPaneLayout2 mPlVerticalSliding;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;

    // 定位方式，点击定位按钮时在 1 和 2 之间切换
    private int locateMode = 1;

    /**
     * Wraps the rl_main root and is created in initViews; showState asks it to repaint for the
     * current power and mode.
     */
    private ViewBackgroundSwitcher backgroundPanel;
    private AirCleanerControlPresenter presenter;
    private ObjectAnimator rotateAnimator;
    /**
     * Comes from the intent extra "mac" and is used for the device lookup, presenter.bindDevice
     * and the settings screen.
     */
    private long macAddress;
    /**
     * Null when DeviceCollection has no entry for macAddress, so captureShareBitmap and setLinked
     * check it first.
     */
    private Device device;

    /**
     * Held weakly so this field alone does not keep a dismissed dialog reachable; onDestroy
     * dismisses whatever it still points to.
     */
    private WeakReference<AlertDialog> dialogRef;

    /**
     * Uses bound views, so it must run after ButterKnife.bind; it links the control panel to the
     * parameter panel so both work on the same view.
     */
    private void initViews() {
        // 切换背景样式的辅助类
        backgroundPanel = new ViewBackgroundSwitcher(findViewById(R.id.rl_main));
        mControlPanel.setParameterView(mParameterPanel);
        mParameterPanel.initViews();
        mControlPanel.setX50Type(false);

        mBcView.setType(0);
        mBcView.setLabelBitmap(R.mipmap.line_bar);
    }

    /**
     * Spins mIvRotate at a constant rate, endlessly. The duration is not set here: showState sets
     * it before each start.
     */
    private void initRotateAnimator() {
        rotateAnimator = ObjectAnimator.ofFloat(mIvRotate, "rotation", 0F, 359F);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    /**
     * Stacks the toolbar, rl_content and ll_content into one bitmap over a background that matches
     * the device state, saves it to DCIM and returns the path. It returns "" when there is no
     * device. The views must already be laid out, because createBitmap rejects a zero width or
     * height. Example: with heights 150, 1200 and 400, the bitmap is 1750 pixels tall, rl_content
     * is drawn at y=150 and ll_content at y=1350.
     */
    private String captureShareBitmap() {
        if (device == null) return "";
        int width = mToolbar.getWidth();
        int toolbarHeight = mToolbar.getHeight();
        int parameterHeight = mRlContent.getHeight();
        int bottomHeight = mLlContent.getHeight();
        int totalHeight = toolbarHeight + parameterHeight + bottomHeight;
        Bitmap bitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int resourceId;
        // When powered on, mode 2 gets the sleep colour and every other mode the normal colour;
        // when powered off, the waiting gradient is used.
        if (device.getAcSwitchState() == 1) {
            switch (device.getAcMode()) {
                case 0:
                case 1:
                default:
                    resourceId = R.color.home_normal_bg;
                    break;
                case 2:
                    resourceId = R.color.home_sleep_bg;
                    break;
            }
        } else {
            resourceId = R.drawable.gradient_aircleaner_await;
        }
        Drawable drawable = ContextCompat.getDrawable(this, resourceId);
        drawable.setBounds(0, 0, width, totalHeight);
        drawable.draw(canvas);
        mToolbar.draw(canvas);
        // The parameter arrow is hidden only while rl_content draws, so the snapshot leaves it out
        // while the live screen keeps it.
        mParameterPanel.setArrowVisibility(false);
        canvas.translate(0, toolbarHeight);
        mRlContent.draw(canvas);
        mParameterPanel.setArrowVisibility(true);
        canvas.translate(0, parameterHeight);
        mLlContent.draw(canvas);
        // Moves the canvas origin back to the top after the two downward shifts.
        canvas.translate(0, -toolbarHeight - parameterHeight);
        String savePath = PhotoUtils.saveToDcim(bitmap);
        // The bitmap's pixels are freed once the file is written; only the saved path leaves this
        // method.
        if (!bitmap.isRecycled()) bitmap.recycle();
        return savePath;
    }

    /**
     * The control panel reports action codes 1 to 4: power, fan level, mode and light. For the two
     * switches, param 1 means on. Each action is logged and then sent through the presenter. The
     * sliding pane closes after every action, including unknown codes.
     */
    private void initListener() {
        mControlPanel.setOnActionListener(new AirCleanerControlPanel.OnPanelActionListener() {
            @Override
            public void onAction(int action, int param) {
                switch (action) {
                    case 1:
                        AnalyticsTracker.trackPowerSwitch(2, param == 1);
                        presenter.setPower(param == 1);
                        break;
                    case 2:
                        AnalyticsTracker.trackSetFanLevel(2, param);
                        presenter.setWindSpeed(param);
                        break;
                    case 3:
                        AnalyticsTracker.trackModeSetting(2, param);
                        presenter.setMode(param);
                        break;
                    case 4:
                        AnalyticsTracker.trackLightSwitch(2, param == 1);
                        presenter.setLight(param == 1);
                        break;
                }
                mPlVerticalSliding.closePane();
            }
        });
    }

    /**
     * Cuts names longer than nine characters and adds an ellipsis. Example: "LivingRoomCleaner"
     * (17 characters) becomes "LivingRoo…". A null name is passed to setText unchanged.
     */
    @Override
    public void showName(String name) {
        int length = 9;
        if (name != null && name.length() > length) {
            name = name.substring(0, length) + "…";
        }
        mTvTitle.setText(name);
    }

    @Override
    public void setVersionUpdateAvailable(boolean available) {
        mVMcuNotice.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showError(String msg) {
    }

    /**
     * The flag goes to CleanerDeviceType.showLink, which decides whether the linkage icon is
     * shown. The icon is fully opaque in mode 1 and about half transparent (alpha 0x7F of 0xFF) in
     * other modes. Without a device, the screen closes through showDeviceMissing.
     */
    @Override
    public void setLinked(boolean linked) {
        if (device != null) {
            if (device.getAcMode() == 1) {
                mIvLinkage.setImageAlpha(0xFF);
            } else {
                mIvLinkage.setImageAlpha(0x7F);
            }
            mIvLinkage.setVisibility(CleanerDeviceType.showLink(device, linked) ? View.VISIBLE : View.GONE);
        } else {
            showDeviceMissing();
        }
    }

    /**
     * Order matters here. Views are bound before initViews, the device is resolved before the
     * presenter needs it, and seven-day PM data is requested only when both the device and its
     * city are known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x83_main);
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));
        Intent intent = getIntent();
        macAddress = intent.getLongExtra("mac", 4L);
        device = DeviceCollection.getInstance().getDevice(macAddress);
        if (savedInstanceState != null && !StringUtils.isEmpty(savedInstanceState.getString("mac"))) {
            macAddress = savedInstanceState.getLong("mac");
            device = DeviceCollection.getInstance().getDevice(macAddress);
        }

        initViews();
        // Created once here; onPause, onResume and onDestroy all call into it.
        presenter = PmHistoryContract.create(this);
        if (device != null && device.getCity() != null) {
            presenter.loadSevenDaysPm(this, device.getCity(), macAddress, device.getLng(),
                device.getLat());
        }
        initListener();
        initRotateAnimator();
    }

    /**
     * 退出时先关闭警告框
     */
    @Override
    protected void onDestroy() {
        // The dialog is closed before super.onDestroy so its window is not left attached to a
        // finishing activity.
        if (dialogRef != null) {
            AlertDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
        rotateAnimator.cancel();
        presenter.detach();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the device is rebound and the location
        // reloaded with the current locateMode each time.
        presenter.bindDevice(macAddress);
        presenter.loadLocation(this, locateMode);
        presenter.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putLong("mac", macAddress);
    }

    /**
     * ClickGuard drops rapid repeat taps. The locate icon flips locateMode between 1 and 2 and
     * reloads the location; any other value would be left unchanged. Sharing goes to ShareActivity
     * only when captureShareBitmap returns a non-empty path; otherwise a toast is shown.
     */
    @OnClick({R.id.iv_back, R.id.iv_setting, R.id.iv_locate, R.id.iv_share})
    public void onViewClicked(View view) {
        if (ClickGuard.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_setting:
                AirCleanerSettingActivity.start(this, macAddress);
                break;
            case R.id.iv_locate:
                if (locateMode == 1) {
                    locateMode = 2;
                } else if (locateMode == 2) {
                    locateMode = 1;
                }
                presenter.loadLocation(this, locateMode);
                break;
            case R.id.iv_share:
                String path = captureShareBitmap();
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(this, "无法进行分享，请退出重试", Toast.LENGTH_SHORT).show();
                } else {
                    ShareActivity.start(this, path, 2, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Repaints the background, the circle, the parameter panel and the control panel from one
     * state snapshot. Modes 1 to 3 take their own label; any other mode uses entry 0. The label is
     * compared with the parameter panel's mode string before the panel is updated, so the
     * comparison is against the previous mode. If the device is on and the mode changed, or the
     * spinner has stopped, the spinner restarts with one turn per 5000 ms, or per 10000 ms in mode
     * 2. Example: switching from mode 1 to mode 2 while on restarts it at 10000 ms. Power off
     * stops it.
     */
    @Override
    public void showState(AirCleanerRunningState state, boolean onLoadAir, boolean isLock) {
        // 1 - 更新背景
        backgroundPanel.updateBackground(state.isPower(), state.getMode());
        // 3 - 更新Circle
        mCirclePanel.updatePm(state.isPower(), state.getMode() == 2, state.getPm25(), false,
            state.isLight());
        String label = getString(
            state.getMode() > 0 && state.getMode() < 4 ? AirCleanerParameterPanel.MODE_NAME_RES[state
                .getMode()] : AirCleanerParameterPanel.MODE_NAME_RES[0]);
        if (state.isPower()) {
            if (!TextUtils.equals(mParameterPanel.getModeString(), label)) {
                rotateAnimator.end();
                rotateAnimator.setDuration(state.getMode() != 2 ? 5000L : 10000L);
                rotateAnimator.start();
            } else if (TextUtils.equals(mParameterPanel.getModeString(), label) && !rotateAnimator
                .isRunning()) {
                rotateAnimator.end();
                rotateAnimator.setDuration(state.getMode() != 2 ? 5000L : 10000L);
                rotateAnimator.start();
            }
        } else {
            rotateAnimator.end();
        }
        // 4 - 更新parameterPanel
        mParameterPanel
            .update(state.getFilterType(), state.isPower(), state.getSpeed(), state.getMode(),
                state.getTime(), state.isLock(), onLoadAir, isLock);
        mControlPanel.update(state.isPower(), state.getSpeed(), state.getMode(), state.isLight());
        // Refreshes the linkage icon from the device's current link flag.
        setLinked(device != null && device.getLink());
    }

    @Override
    public void setShared(boolean shared) {
        // 控制按钮的显示隐藏 - 设备分享
        mIvDeviceShare.setVisibility(shared ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaves the screen the same way the back key would.
     */
    @Override
    public void showDeviceMissing() {
        onBackPressed();
    }

    @Override
    public void showLocation(String location) {
        mTvLocate.setText(location);
    }

    /**
     * -1 means there is no reading and shows "--"; any other value is printed as a plain integer,
     * for example 35 becomes "35".
     */
    @Override
    public void showValue(int real) {
        mTvPm25.setText(
            (real != -1) ? String.format(Locale.getDefault(), "%d", real) : "--");
    }

    /**
     * Builds one message: items past their life (expiredNames) first, then items close to it
     * (nearExpireNames). When both are null or empty, no dialog is shown. Each call replaces
     * dialogRef, so onDestroy can dismiss only the latest dialog.
     */
    @Override
    public void showFilterExpiry(StringBuilder nearExpireNames, StringBuilder expiredNames) {
        StringBuilder alert = new StringBuilder();
        if (expiredNames != null && expiredNames.length() > 0) {
            alert.append(expiredNames);
            alert.append("寿命已到期，请及时更换！");
        }
        if (nearExpireNames != null && nearExpireNames.length() > 0) {
            alert.append(nearExpireNames);
            alert.append("寿命即将到期，请及时更换！");
        }
        if (alert.length() <= 0) return;
        // A warning still showing is closed first, so warnings do not stack up.
        if (dialogRef != null && dialogRef.get() != null && dialogRef.get().isShowing()) {
            dialogRef.get().dismiss();
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setMessage(alert.toString())
            .setPositiveButton(R.string.confirm, null)
            .create();
        dialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    /**
     * Lines up indoor readings with the outdoor report labels. outdoorValues holds outdoor values
     * and indoorValues holds indoor ones, with -1 where no indoor entry's timestamp, formatted as
     * MM/dd, equals the outdoor label. Example: outdoor entry 2 has label L and value 42, and an
     * indoor timestamp formats to L with value 18; then outdoorValues[2]=42 and indoorValues[2]=18.
     * With no match, indoorValues[2] stays -1. If the outdoor list is null or empty, the chart
     * receives null arrays.
     */
    @Override
    public void showResult(SevenDaysPmResult sevenDaysPmResult) {
        List<SevenDaysPmResult.OutDatasBean> outDatasBeans = sevenDaysPmResult.getOutDatas();
        List<SevenDaysPmResult.InDatasBean> inDatasBeans = sevenDaysPmResult.getInDatas();

        List<String> scaleXStrings = null;
        int[] outdoorValues = null;
        int[] indoorValues = null;
        if (outDatasBeans != null && !outDatasBeans.isEmpty()) {
            int size = outDatasBeans.size();
            scaleXStrings = new ArrayList<>(size);
            outdoorValues = new int[size];
            indoorValues = new int[size];
            for (int i = 0; i < size; i++) {
                SevenDaysPmResult.OutDatasBean outDatasBean = outDatasBeans.get(i);
                String scaleX = outDatasBean.getReportTime();
                if (TextUtils.isEmpty(scaleX)) {
                    scaleXStrings.add("");
                    indoorValues[i] = -1;
                    continue;
                }
                scaleXStrings.add(scaleX);
                outdoorValues[i] = (int) outDatasBean.getPmValue();
                indoorValues[i] = -1;
                if (inDatasBeans == null || inDatasBeans.isEmpty()) continue;
                int length = inDatasBeans.size();
                for (int j = 0; j < length; j++) {
                    SevenDaysPmResult.InDatasBean inDatasBean = inDatasBeans.get(j);
                    if (inDatasBean == null) continue;
                    String time = formatDate(inDatasBean.getReportTime());
                    // Outdoor labels are compared as plain strings, so they match only if they are
                    // already in the same MM/dd text form.
                    if (scaleX.equals(time)) {
                        indoorValues[i] = (int) inDatasBean.getPmValue();
                        break;
                    }
                }
            }
        }
        mBcView.setXAxisScaleValues(scaleXStrings);
        mBcView.setValueList(indoorValues, outdoorValues);
        mBcView.invalidate();
    }

    /**
     * Turns epoch milliseconds into month/day text using the default locale and time zone.
     */
    private String formatDate(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        return sdf.format(timestamp);
    }

    /**
     * SINGLE_TOP reuses this screen when it is already on top of the task instead of stacking a
     * second copy.
     */
    public static void start(Context context, long mac) {
        Intent intent = new Intent(context, X83MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "访问X83主页";
    }
}
