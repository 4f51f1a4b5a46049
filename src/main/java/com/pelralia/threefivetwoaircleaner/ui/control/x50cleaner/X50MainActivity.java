/*
 * Runs the control screen for one air-cleaner device, which is found by the "mac" long passed in
 * through start(). onCreate binds the views, sets up the panels and the presenter, and asks it for
 * the filter status and the seven-day PM data. Each onResume reloads the device and location and
 * rebinds the view, and onPause stops polling. The presenter then pushes results back through the
 * View2 callbacks: showState drives the panels and the fan animation, showResult fills the chart,
 * and showFilterExpiry opens filter dialogs. User taps on the control panel go back to the
 * presenter as power, speed, mode or light commands.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner;

import android.animation.ObjectAnimator;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.model.CleanerDeviceType;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.SevenDaysPmResult;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.ShareActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.cleaner.AirCleanerSettingActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.SevenDaysPmContract;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.X50MainPresenter;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerCirclePanel;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerControlPanel;
import com.pelralia.threefivetwoaircleaner.widget.AirCleanerParameterPanel;
import com.pelralia.threefivetwoaircleaner.widget.VerticalSlidingPaneLayout2;
import com.pelralia.threefivetwoaircleaner.widget.ViewBackgroundSwitcher;
import com.pelralia.threefivetwoaircleaner.widget.PhotoUtils;
import com.pelralia.threefivetwoaircleaner.widget.chart.BarCurveView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class X50MainActivity extends BaseActivity implements SevenDaysPmContract.View2 {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.v_mcu_notice)
    View mVMcuNotice;
    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.tv_pm25)
    TextView mTvPm25;
    @BindView(R.id.iv_device_share)
    ImageView mIvDeviceShare;
    @BindView(R.id.iv_linkage)
    ImageView mIvLinkage;
    @BindView(R.id.iv_rotate)
    ImageView mIvRotate;
    @BindView(R.id.bc_view)
    BarCurveView mBcView;
    @BindView(R.id.rl_x50_main)
    RelativeLayout mRlX50Main;
    @BindView(R.id.parameter_panel)
    AirCleanerParameterPanel mParameterPanel;
    @BindView(R.id.control_panel)
    AirCleanerControlPanel mControlPanel;
    @BindView(R.id.pl_vertical_sliding)
    VerticalSlidingPaneLayout2 mPlVerticalSliding;
    @BindView(R.id.circle_panel)
    AirCleanerCirclePanel mCirclePanel;
    @BindView(R.id.tv_locate)
    TextView mTvLocate;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    /**
     * Holds the latest filter dialog weakly so that onDestroy can dismiss it if it is still
     * showing; only the most recent dialog from showFilterExpiry is tracked.
     */
    private WeakReference<AlertDialog> alertDialogRef;
    private ViewBackgroundSwitcher layoutController;
    /**
     * Location source sent to presenter.loadLocation; it starts at 1 and the locate click only
     * ever swaps it between 1 and 2.
     */
    private int locateMode = 1;
    private Device device;
    private long deviceMac;
    private X50MainPresenter presenter;
    /**
     * Spins mIvRotate while the device is powered; showState sets its duration before each start.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * Must run after ButterKnife.bind because it uses the bound views; showState later calls
     * layoutController, so this must come before any state arrives.
     */
    private void initPanels() {
        mControlPanel.setX50Type(true);
        layoutController = new ViewBackgroundSwitcher(mRlX50Main);
        mParameterPanel.setX50Type(true);
        mParameterPanel.initViews();
    }

    private void initRotateAnimator() {
        // Rotates 0 to 359 degrees with a linear interpolator, restarting forever; the speed comes
        // only from the duration set in showState.
        rotateAnimator = ObjectAnimator.ofFloat(mIvRotate, "rotation", 0f, 359f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    // Draws toolbar, content panel and bottom area into one bitmap for sharing
    private String captureShareImage() {
        // With no device there is nothing to draw, so an empty path is handed on to ShareActivity.
        if (device == null) {
            return "";
        }
        int screenWidth = mToolbar.getWidth();
        int titleHeight = mToolbar.getHeight();
        int panelHeight = mRlContent.getHeight();
        int buttonHeight = mLlContent.getHeight();
        // The bitmap stacks the three sections vertically; for example, a toolbar 100 px high,
        // content 1200 px and bottom area 300 px give a 1600 px tall image as wide as the toolbar.
        int mBitmapHeight = titleHeight + panelHeight + buttonHeight;
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int bgResId;
        // A powered device in mode 2 gets the sleep colour, and any other powered mode gets the
        // normal colour; a device that is off gets the await gradient. The background is painted
        // first so the views draw on top of it.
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
        Drawable background = ContextCompat.getDrawable(this, bgResId);
        background.setBounds(0, 0, screenWidth, mBitmapHeight);
        background.draw(canvas);
        mToolbar.draw(canvas);
        // The parameter panel's arrow is hidden only while the content is drawn into the bitmap,
        // then shown again, so it never shows in the shared image.
        mParameterPanel.setArrowVisibility(false);
        canvas.translate(0, titleHeight);
        mRlContent.draw(canvas);
        mParameterPanel.setArrowVisibility(true);
        canvas.translate(0, panelHeight);
        mLlContent.draw(canvas);
        // Undoes both translations (titleHeight + panelHeight) so the canvas origin is back at the
        // top.
        canvas.translate(0, -(titleHeight + panelHeight));
        // The bitmap is recycled once it is saved, and only the saved file path leaves this
        // method.
        String path = PhotoUtils.saveToDcim(bitmap);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return path;
    }

    private void initListener() {
        // The which codes map to 1 power, 2 fan speed, 3 mode and 4 light; for on/off
        // actions, data == 1 means on. Each action is tracked and then sent to the presenter.
        mControlPanel.setOnActionListener(new AirCleanerControlPanel.OnPanelActionListener() {
            @Override
            public void onAction(int which, int data) {
                switch (which) {
                    case 1:
                        AnalyticsTracker.trackPowerSwitch(3, data == 1);
                        presenter.setPower(data == 1);
                        break;
                    case 2:
                        AnalyticsTracker.trackSetFanLevel(3, data);
                        presenter.setSpeed(data);
                        break;
                    case 3:
                        AnalyticsTracker.trackModeSetting(3, data);
                        presenter.setMode(data);
                        break;
                    case 4:
                        presenter.setLight(data == 1);
                        AnalyticsTracker.trackLightSwitch(3, data == 1);
                        break;
                }
                // Runs for every action, including unknown which codes, so the sliding pane always
                // closes after a panel tap.
                mPlVerticalSliding.closePane();
            }
        });
        // Links the control panel to the parameter panel so the two can interact directly.
        mControlPanel.setParameterView(mParameterPanel);
    }

    @Override
    public void setDeviceName(String name) {
        String title = name;
        // Long names are cut to 9 characters plus an ellipsis; for example, a 12-character
        // name becomes its first 9 characters followed by "…". A null name is passed through
        // to setText unchanged.
        if (name != null && name.length() > 9) {
            title = name.substring(0, 9) + "…";
        }
        mTvTitle.setText(title);
    }

    @Override
    public void setVersionUpdateAvailable(boolean available) {
        // INVISIBLE rather than GONE keeps the notice's layout space when it is hidden.
        mVMcuNotice.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setLinked(boolean linked) {
        if (device == null) {
            return;
        }
        // The linkage icon is fully opaque (255) only in mode 1 and half transparent (127)
        // otherwise; whether it shows at all is decided by CleanerDeviceType.showLink.
        mIvLinkage.setImageAlpha(device.getAcMode() == 1 ? 255 : 127);
        mIvLinkage.setVisibility(CleanerDeviceType.showLink(device, linked) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x50_main);
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_x50_main));

        // If the intent carries no "mac" extra, 4 is used as the mac.
        deviceMac = getIntent().getLongExtra("mac", 4L);
        device = DeviceCollection.getInstance().getDevice(deviceMac);
        if (savedInstanceState != null && !StringUtils.isEmpty(savedInstanceState.getString("mac"))) {
            deviceMac = savedInstanceState.getLong("mac");
            device = DeviceCollection.getInstance().getDevice(deviceMac);
        }
        initPanels();
        // The presenter must exist before the loads below and before initListener, whose callbacks
        // call into it.
        presenter = SevenDaysPmContract.create(this);
        presenter.loadFilterStatus(this);
        // Needs the device to be in DeviceCollection for this mac, because its city, longitude and
        // latitude are read here.
        presenter.loadSevenDaysPm(this, device.getCity(), deviceMac, device.getLng(), device.getLat());
        initListener();
        initRotateAnimator();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rotateAnimator.cancel();
        if (presenter != null) {
            presenter.detach();
        }
        // Dismissing here keeps a still-open dialog from outliving the activity.
        if (alertDialogRef != null) {
            AlertDialog dialog = alertDialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            // Pairs with onResume: polling stops whenever the screen leaves the foreground and
            // restarts through the calls made on resume.
            presenter.stopPolling(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the device and location, rebinds this view and resends the
        // detector-mode command, so state is fresh after returning from settings or share.
        presenter.loadDevice(deviceMac);
        presenter.loadLocation(this, locateMode);
        presenter.bindView(this);
        presenter.sendDetectorModeCommand();

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores the device mac so it can be read back on recreation.
        outState.putLong("mac", deviceMac);
    }

    @OnClick({R.id.iv_back, R.id.iv_setting, R.id.tv_locate, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_setting:
                AirCleanerSettingActivity.start(this, deviceMac);
                break;
            case R.id.iv_share:
                ShareActivity.start(this, captureShareImage(), 3, false);
                break;
            case R.id.tv_locate:
                // Each tap swaps between the two location modes (1 to 2, 2 to 1) and reloads the
                // location right away.
                if (locateMode == 1) {
                    locateMode = 2;
                } else if (locateMode == 2) {
                    locateMode = 1;
                }
                presenter.loadLocation(this, locateMode);
                break;
        }
    }

    public static void start(Context context, long deviceMac) {
        Intent intent = new Intent(context, X50MainActivity.class);
        // SINGLE_TOP reuses the instance already on top instead of stacking a second one for the
        // same launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", deviceMac);
        context.startActivity(intent);
    }

    @Override
    public void showState(AirCleanerRunningState runningData, boolean shouldAnimation, boolean forceUpdate) {
        // The background and circle panel are refreshed from every state push; mode 2 is what the
        // circle panel gets as its flag argument.
        layoutController.updateBackground(runningData.isPower(), runningData.getMode());
        mCirclePanel.updatePm(runningData.isPower(), runningData.getMode() == 2, runningData.getPm25(), runningData.isInDetectorMode(), runningData.isLight());
        // Modes 1 to 3 take their own name from MODE_NAME_RES, and any other value, including 0 or
        // out-of-range values, falls back to entry 0.
        String mode = runningData.getMode() > 0 && runningData.getMode() < 4
                ? getString(AirCleanerParameterPanel.MODE_NAME_RES[runningData.getMode()])
                : getString(AirCleanerParameterPanel.MODE_NAME_RES[0]);
        // While powered, the spinner restarts when the panel's mode text differs from the new
        // mode, or when the animation is not running. The check runs before mParameterPanel.update
        // below. When power is off the spinner is stopped.
        if (runningData.isPower()) {
            if (!TextUtils.equals(mParameterPanel.getModeString(), mode)) {
                rotateAnimator.end();
                // Mode 2 spins at half speed, taking 10000 ms per turn instead of 5000 ms.
                rotateAnimator.setDuration(runningData.getMode() != 2 ? 5000 : 10000);
                rotateAnimator.start();
            } else if (TextUtils.equals(mParameterPanel.getModeString(), mode) && !rotateAnimator.isRunning()) {
                rotateAnimator.end();
                rotateAnimator.setDuration(runningData.getMode() != 2 ? 5000 : 10000);
                rotateAnimator.start();
            }
        } else {
            rotateAnimator.end();
        }
        // shouldAnimation and forceUpdate are passed straight through to the parameter panel; the
        // control panel gets only power, speed, mode and light.
        mParameterPanel.update(
                runningData.getFilterType(),
                runningData.isPower(),
                runningData.getSpeed(),
                runningData.getMode(),
                runningData.getTime(),
                runningData.isLock(),
                shouldAnimation,
                forceUpdate
        );
        mControlPanel.update(
                runningData.isPower(),
                runningData.getSpeed(),
                runningData.getMode(),
                runningData.isLight()
        );
        // The linkage icon is refreshed on each state push from the device's own link flag.
        setLinked(device != null && device.getLink());

    }

    @Override
    public void showLocation(String name) {
        mTvLocate.setText(name);
    }

    @Override
    public void showValue(int value) {
        // A value of -1 means no reading and shows "--"; any other value is printed as a plain
        // integer in the default locale, so 35 shows "35".
        mTvPm25.setText(value != -1 ? String.format(Locale.getDefault(), "%d", value) : "--");
    }

    @Override
    public void showFilterExpiry(String msg, boolean overdue) {
        // Adds one of two fixed suffixes to the incoming message, chosen by overdue, before
        // showing it in a single-button dialog.
        msg = msg + (overdue ? "寿命已到期，请及时更换！" : "寿命即将到期，请及时更换！");
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, null)
                .create();
        // Replaces any earlier reference, so only this dialog is dismissed in onDestroy.
        alertDialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    @Override
    public void setShared(boolean shared) {
        mIvDeviceShare.setVisibility(shared ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showResult(SevenDaysPmResult result) {
        // Builds the chart's x labels and two value series from the result; the out-data list
        // decides the number of points.
        mBcView.setType(0);
        List<SevenDaysPmResult.OutDatasBean> outDatas = result.getOutDatas();
        List<SevenDaysPmResult.InDatasBean> inDatas = result.getInDatas();
        List<String> labelList = null;
        int[] inDatasArr = null;
        int[] outDatasArr = null;
        if (outDatas != null && !outDatas.isEmpty()) {
            int size = outDatas.size();
            labelList = new ArrayList<>(size);
            inDatasArr = new int[size];
            outDatasArr = new int[size];
            // For each out-data entry that has a report time, its time becomes the label and its
            // PM goes into inDatasArr. The matching in-data entry's PM, found by the same date,
            // goes into outDatasArr.
            for (int i = 0; i < size; i++) {
                SevenDaysPmResult.OutDatasBean inDatasBean = outDatas.get(i);
                String reportTime = inDatasBean.getReportTime();
                if (!TextUtils.isEmpty(reportTime)) {
                    labelList.add(reportTime);
                    inDatasArr[i] = (int) inDatasBean.getPmValue();
                    int pm = 0;
                    if (inDatas != null && !inDatas.isEmpty()) {
                        int inDatasSize = inDatas.size();
                        for (int j = 0; j < inDatasSize; j++) {
                            SevenDaysPmResult.InDatasBean outDatasBean = inDatas.get(j);
                            if (outDatasBean != null) {
                                // In-data times are epoch millis formatted to "MM/dd", so a match
                                // needs the out-data reportTime in that same form, for example
                                // "03/07". The first match wins.
                                String outDatasTime = formatDate(outDatasBean.getReportTime());
                                if (reportTime.equals(outDatasTime)) {
                                    pm = (int) outDatasBean.getPmValue();
                                    break;
                                }
                            }
                        }
                    }
                    // Stays 0 when there is no in-data list or no entry for that date.
                    outDatasArr[i] = pm;
                } else {
                    labelList.add("");
                }
            }
        }
        mBcView.setLabelBitmap(R.mipmap.line_bar);
        mBcView.setXAxisScaleValues(labelList);
        // The two arrays are passed in this order; when the out-data is empty or null, both arrays
        // and the labels stay null.
        mBcView.setValueList(outDatasArr, inDatasArr);
        mBcView.invalidate();
    }

    @Override
    public void showDeviceMissing() {
        // Closes this page the same way as a back press.
        onBackPressed();
    }

    @Override
    public void showWarning() {
        //ignore
    }

    private String formatDate(long time) {
        // Formats epoch millis as month/day with a new formatter each call, for example a March 7
        // timestamp becomes "03/07".
        return new SimpleDateFormat("MM/dd").format(time);
    }

    @Override
    public void showFilterPercent(int percent) {
        //ignore
    }

    @Override
    public void showX50sFilterWarning(int filterLife, int warningMode) {
        //ignore
    }

    @Override
    public String getPageName() {
        return "访问X50主页";
    }
}
