/*
 * Settings screen for one air-cleaner device, identified by the long mac passed in the launching
 * intent. onCreate binds the views and click handlers, then creates the presenter, which later
 * calls back into the View2 methods. showSaved fills the lock switch, timer, name, notice icons
 * and sensor switch, and uses the device's MCU versions to decide whether remote on/off is
 * offered. Clicks are handled in one switch: some open other screens, some go to the presenter,
 * and the sensor-mode switch sends a command straight to the device. The device field is reloaded
 * in every onResume, and the timer, filter, direction and sensor handlers depend on it.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.cleaner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.LinkageDevice;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.HostInfoActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.SetNameActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.VersionUtil;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.AirCleanerSettingContract;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerSetting;
import com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner.MachineOnOffActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner.X50FilterInfoActivity;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.util.UrlConfig;
import com.pelralia.threefivetwoaircleaner.widget.HourPopup;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.Locale;

public class AirCleanerSettingActivity extends BaseActivity implements AirCleanerSettingContract.View2, View.OnClickListener {

    private TextView timeText, nameText;
    private ImageView filterNoticeIcon, hostNoticeIcon;
    private Switch lockSwitch;
    private HourPopup timePicker;
    private AirCleanerSettingContract.Presenter presenter;
    /**
     * Device id used for every presenter call and screen launch; it comes from the "mac" intent
     * extra in onCreate.
     */
    private long mac;
    private RelativeLayout timeLayout;
    /**
     * Null until the first onResume, because presenter.getDevice() is only called there; click
     * handlers that need it check for null first.
     */
    private Device device;
    private Switch detectorModeSwitch;
    private LinearLayout detectorModeContainer, onOffContainer;

    /**
     * Set by showSaved when the current MCU version is too old for a feature but an available
     * newer version is not. While it is true, the on/off and sensor-mode clicks only show a toast
     * asking the user to upgrade the MCU firmware under "About this machine".
     */
    private boolean needsMcuUpgrade = false;

    /**
     * Only looks up the views. It must run before initListener, which registers click listeners on
     * detectorModeSwitch and lockSwitch and would throw on null fields otherwise.
     */
    private void initViews() {

        detectorModeSwitch = (Switch) this.findViewById(R.id.detector_mode);
        lockSwitch = (Switch) findViewById(R.id.sh_lock);
        timeText = (TextView) findViewById(R.id.tv_time);
        nameText = (TextView) findViewById(R.id.tv_name);
        filterNoticeIcon = (ImageView) findViewById(R.id.iv_filter_notice);
        hostNoticeIcon = (ImageView) findViewById(R.id.iv_host_notice);
        timeLayout = (RelativeLayout) findViewById(R.id.rl_time);
        RelativeLayout filterNoticeLayout = (RelativeLayout) findViewById(R.id.rl_filter);
        onOffContainer = (LinearLayout) findViewById(R.id.on_off_container);
        detectorModeContainer = (LinearLayout) findViewById(R.id.lin_detector_mode);

    }

    private void initListener() {

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_time).setOnClickListener(this);
        findViewById(R.id.rl_filter).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_share).setOnClickListener(this);
        findViewById(R.id.rl_host).setOnClickListener(this);
        findViewById(R.id.rl_direction).setOnClickListener(this);
        findViewById(R.id.tv_on_off_machine).setOnClickListener(this);
        detectorModeSwitch.setOnClickListener(this);

        lockSwitch.setOnClickListener(this);
        // The popup reports a position, not hours. The presenter stores the position as the level,
        // while the hours value for analytics is read from HOUR_OPTIONS in reverse order: with
        // five options, position 1 reads index 3 and position 0 reads the last entry.
        timePicker = new HourPopup(this, new HourPopup.OnHourChosenListener() {
            @Override
            public void onHourChosen(int position) {
                presenter.setTiming(position);
                int min = HourPopup.HOUR_OPTIONS[HourPopup.HOUR_OPTIONS.length - 1 - position];
                //上报X55Mini定时
                AnalyticsTracker.trackTimerSetting(min);
            }
        });
    }

    /**
     * 显示设备名称
     */
    private void showName(String name) {
        if (nameText == null) {
            return;
        }
        if (name != null && name.length() > 15) {
            name = name.substring(0, 15) + "…";
        }
        nameText.setText(name);
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void showEmpty() {
        onBackPressed();
    }

    @Override
    public void showNotice(boolean notice) {
        // true opens the filter selection screen for this mac. false shows a toast saying the
        // filter life data has not yet synced with the server and asks the user to try again
        // later.
        if (notice) {
            AirCleanerFilterChooseActivity.start(this, mac);
        } else {
            Toast.makeText(this, "机器的滤芯寿命信息尚未和服务器同步，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 50 is read, and then as the device name
        // returned by SetNameActivity. Other results are ignored.
        if (requestCode == 50 && resultCode == RESULT_OK) {
            String name = SetNameActivity.getDeviceName(data);
            showName(name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_on_off_machine:
                if (needsMcuUpgrade) {
                    Toast.makeText(AirCleanerSettingActivity.this, "请先进入“关于本机”中升级MCU固件", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, MachineOnOffActivity.class);
                intent.putExtra("mac", mac);
                startActivity(intent);
                break;

            case R.id.rl_direction:
                // With no device loaded, showEmpty leaves the page through onBackPressed. Device
                // types 2 and 3 open different direction pages, and any other type does nothing.
                if (device == null) {
                    showEmpty();
                    return;
                }
                if (device.getDeviceType() == 2) {
                    WebViewActivity.startWithDeviceType(this, getString(R.string.detector_direction),
                            UrlConfig.getInstance(this).getX55MiniDirectionUrl(), 2);
                } else if (device.getDeviceType() == 3) {
                    WebViewActivity.startWithDeviceType(this, getString(R.string.detector_direction),
                            UrlConfig.getInstance(this).getX50ManualUrl(), 3);
                }
                break;
            case R.id.rl_time:
                // The timer only applies to device type 2. onResume also hides this row for other
                // types, so this check covers clicks that arrive before or without that refresh.
                if (device == null || device.getDeviceType() != 2) {
                    return;
                }
                timePicker.showAtBottom(timeText);
                break;
            case R.id.sh_lock:
                // A click listener runs after the switch has already toggled, so isChecked() gives
                // the new lock state that the presenter receives.
                presenter.setLock(lockSwitch.isChecked());
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_filter:
                if (device == null) {
                    showEmpty();
                    return;
                }
                // Type 2 asks the presenter to check filter sync, and type 3 opens the X50 filter
                // screen directly. Other types do nothing.
                if (device.getDeviceType() == 2) {
                    presenter.checkFilterSync(this, mac);
                } else if (device.getDeviceType() == 3) {
                    X50FilterInfoActivity.start(this, mac);
                }

                break;
            case R.id.rl_host:
                // getSetting is used only for its version-update flag, which HostInfoActivity
                // receives so it can show whether an update is available.
                AirCleanerSetting setting = presenter.getSetting();
                HostInfoActivity.start(this, mac, setting.isVersionUpdate());
                break;
            case R.id.rl_name:
                SetNameActivity.start(this, mac);
                Device device = DeviceCollection.getInstance().getDevice(mac);

                if (device != null) {
                    String modelName = AnalyticsTracker.getModelName(device.getDeviceType());
                    if (!TextUtils.isEmpty(modelName)) {
                        AnalyticsTracker.trackRenameDeviceValue(modelName);
                    }
                }
                break;
            case R.id.rl_share:
                presenter.openShare(this);
                Device deviceToShare = DeviceCollection.getInstance().getDevice(mac);
                if (deviceToShare != null) {
                    String modelName = AnalyticsTracker.getModelName(deviceToShare.getDeviceType());
                    if (!TextUtils.isEmpty(modelName)) {
                        AnalyticsTracker.trackDeviceShareEvent(modelName);
                    }
                }
                break;

            case R.id.detector_mode:
                if (this.device == null) {
                    showEmpty();
                    return;
                }
                if (needsMcuUpgrade) {
                    Toast.makeText(AirCleanerSettingActivity.this, "请先进入“关于本机”中升级MCU固件", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reports the new state to TalkingData, labelled as sensor always-on turned on or
                // off, before the command is sent.
                TCAgent.onEvent(this, "X50传感器常开", detectorModeSwitch.isChecked() ? "常开打开" : "常开关闭");

                // 1 常开，0 关闭
                SenderController.sendData(
                        this.device,
                        DeviceCommandBuilder.detectorModeControlCommand(this.device
                                , detectorModeSwitch.isChecked() ? (byte) 1 : (byte) 0
                        ));

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aircleaner_setting);
        // The intent extra "mac" supplies the device id, with 4 as the fallback if it is missing.
        mac = getIntent().getLongExtra("mac", 4L);
        if (savedInstanceState != null && !StringUtils.isEmpty(savedInstanceState.getString("mac"))) {
            mac = savedInstanceState.getLong("mac");
        }
        initViews();
        initListener();
        // The presenter is created only after the views and listeners exist, because its calls
        // below can lead back to View2 methods that use those views.
        presenter = AirCleanerSettingContract.create(this);
        presenter.loadDevice(this, mac);
        presenter.loadFilterStatus(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is only assigned partway through onCreate, so this guard avoids a null
        // dereference if the activity is destroyed before that point.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    protected void onResume() {
        // presenter.queryMcu runs on every resume, including when returning from the name, host
        // or filter screens. The device is then fetched again so that click handling and the timer
        // row match its current type.
        super.onResume();
        presenter.queryMcu();
        device = presenter.getDevice();
        if (device != null) {
            // If no device is found, the timer row keeps its previous visibility.
            timeLayout.setVisibility(device.getDeviceType() == 2 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores the mac in the save bundle as a long under "mac".
        outState.putLong("mac", mac);
    }

    @Override
    public String getPageName() {
        // Returns a page label meaning "visit <model> settings page". It returns null when there
        // is no device or its type has no model name.
        if (device != null) {
            String modelName = AnalyticsTracker.getModelName(device.getDeviceType());
            if (!TextUtils.isEmpty(modelName)) {
                return "访问" + modelName + "设置页面";
            }
        }
        return null;
    }

    public static void start(Context context, long mac) {
        Intent intent = new Intent(context, AirCleanerSettingActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, if this screen is already on top Android reuses that
        // instance instead of creating a new one, so onCreate does not run and does not read the
        // new mac.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    public void showLinkageDevices(List<LinkageDevice> devices) {

    }

    @Override
    public void showSetting(AirCleanerSetting setting) {

    }

    @Override
    public void showSaved(AirCleanerSetting setting) {
        // The on/off row is only changed when a device is loaded; the settings below are applied
        // either way.
        if (device != null) {
            if (device.getDeviceType() == 3) {
                // Reset before each check so the flag reflects only this delivery. For type 3 both
                // version strings must be non-empty, or the row's visibility is left unchanged.
                needsMcuUpgrade = false;
                String currentMcuVersion = device.getCurrentMcuVersion();
                String newMcuVersion = device.getNewMcuVersion();
                if (!TextUtils.isEmpty(currentMcuVersion) && !TextUtils.isEmpty(newMcuVersion)) {
                    Logger.debug("AirCleanerSettingActivi", "device.tostring" + device.toString());
                    // If the current MCU version passes the 1.16 check, the feature is available
                    // now. If only the new version passes, the row is still shown but
                    // needsMcuUpgrade makes its clicks show the upgrade toast. Otherwise the row
                    // is hidden. The presenter is released in both branches that show the row.
                    if (VersionUtil.isVersionAtLeast(currentMcuVersion, "1.16")) {
                        onOffContainer.setVisibility(View.VISIBLE);
                        presenter.release();
                    } else if (VersionUtil.isVersionAtLeast(newMcuVersion, "1.16")) {
                        needsMcuUpgrade = true;
                        onOffContainer.setVisibility(View.VISIBLE);
                        presenter.release();
                    } else {
                        onOffContainer.setVisibility(View.GONE);
                    }
                }
            } else if (device.getDeviceType() == 2) {
                //检测主机版本2.20，开放电器远程开关机的功能。
                //判断条件，当前主机版本>=2.20,或者升级主机版本>=2.20才开放这个功能
                needsMcuUpgrade = false;
                String currentMcuVersion = device.getCurrentMcuVersion();
                String newMcuVersion = device.getNewMcuVersion();
                // Type 2 checks against 2.20 and needs only a non-empty current version. Whenever
                // on/off is offered, the sensor-mode row is hidden.
                if (!TextUtils.isEmpty(currentMcuVersion)) {
                    Logger.debug("AirCleanerSettingActivi", "device.tostring" + device.toString());
                    if (VersionUtil.isVersionAtLeast(currentMcuVersion, "2.20")) {
                        onOffContainer.setVisibility(View.VISIBLE);
                        detectorModeContainer.setVisibility(View.GONE);//即传感器里面的传感器常开
                    } else if (VersionUtil.isVersionAtLeast(newMcuVersion, "2.20")) {
                        needsMcuUpgrade = true;
                        onOffContainer.setVisibility(View.VISIBLE);
                        detectorModeContainer.setVisibility(View.GONE);//即传感器里面的传感器常开
                    } else {
                        onOffContainer.setVisibility(View.GONE);
                    }
                }
            } else {
                // Device types other than 2 and 3 never show the on/off row.
                onOffContainer.setVisibility(View.GONE);
            }
        }

        lockSwitch.setChecked(setting.isLock());
        // A time of 0 means the timer is off. Any other value is an index into HOUR_OPTIONS read
        // in reverse, the same mapping the picker uses, so a position chosen in the popup shows
        // the same hour count here.
        if (setting.getTime() != 0) {
            String unit = getString(R.string.unit_time);
            timeText.setText(String.format(Locale.getDefault(), "%d" + unit,
                    HourPopup.HOUR_OPTIONS[HourPopup.HOUR_OPTIONS.length - 1 - setting.getTime()]));
        } else {
            timeText.setText(R.string.setting_time_close);
        }
        // INVISIBLE rather than GONE keeps the space for the notice icons, so the rows stay the
        // same width whether or not a dot is shown.
        filterNoticeIcon.setVisibility(setting.isFilterNotice() ? View.VISIBLE : View.INVISIBLE);
        showName(setting.getName());
        hostNoticeIcon.setVisibility(setting.isVersionUpdate() ? View.VISIBLE : View.INVISIBLE);

        detectorModeSwitch.setChecked(setting.isDetectorModeOpen());
    }

    @Override
    public void showDevice(Device device) {

    }
}
