/*
 * Shows and edits the settings of one air-cleaner device, chosen by the MAC passed in the
 * launching intent. onCreate binds the views and calls initDeviceViews, which builds the
 * presenter, asks it to load the settings and then shapes the rows for device type 1, 2, 3 or 4.
 * The presenter answers through the view callbacks: showSaved applies firmware gating and the
 * per-type settings, showSetting refreshes the detector switch, showDevice the auto minimum
 * airflow, and showLinkageDevices the linkage text. Taps on rows open other screens or bottom
 * sheets, or send commands through the presenter or SenderController. The cached device and
 * mcuUpgradeRequired are shared by these paths.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.ObjectUtils;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.LinkageDevice;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.G30LinkageActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.SetLinkageActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.SetNameActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.VersionUtil;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.AirCleanerSettingContract;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerSetting;
import com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner.MachineOnOffActivity;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceTypeChecker;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.pelralia.threefivetwoaircleaner.util.UrlConfig;
import com.pelralia.threefivetwoaircleaner.widget.CommonDialog;
import com.pelralia.threefivetwoaircleaner.widget.HourPopup;
import com.pelralia.threefivetwoaircleaner.widget.bottom.BottomAutoMinFragment;
import com.pelralia.threefivetwoaircleaner.widget.bottom.ElectricalHeatingSettingFragment;
import com.pelralia.threefivetwoaircleaner.widget.bottom.ScreenDisplaySettingFragment;
import com.pelralia.threefivetwoaircleaner.widget.bottom.X83TimingFragment;
import com.tendcloud.tenddata.TCAgent;

import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

/**
 * 设备设置
 */
public class EquipmentSettingActivity  extends BaseActivity implements AirCleanerSettingContract.View2 {
    /**
     * ButterKnife fills all bound views in onCreate, so none of them may be touched before
     * ButterKnife.bind has run.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fl_equipment_name)
    FrameLayout flEquipmentName;
    @BindView(R.id.et_equipment_name)
    TextView etEquipmentName;
    @BindView(R.id.iv_update_notice)
    ImageView ivUpdateNotice;
    @BindView(R.id.fl_equipment_share)
    FrameLayout flEquipmentShare;
    @BindView(R.id.delete_equipment)
    TextView deleteEquipment;
    @BindView(R.id.fl_check_update)
    FrameLayout flCheckUpdate;
    @BindView(R.id.fl_declare)
    FrameLayout flDeclare;
    /**
     * Row whose itemTopSwitch drives the detector mode. initDeviceViews shows it only for type 3,
     * and showSaved can show or hide it again based on MCU versions.
     */
    @BindView(R.id.item_top)
    FrameLayout itemTop;
    @BindView(R.id.item_top_divider)
    View itemTopDivider;
    @BindView(R.id.item_top_name)
    TextView itemTopName;
    @BindView(R.id.item_top_switch)
    Switch itemTopSwitch;
    /**
     * Timed power on/off row. showSaved shows it for types 2 and 3 when the firmware is new
     * enough, or when an upgrade to a new enough version is available.
     */
    @BindView(R.id.item_on_off)
    FrameLayout itemOnOff;
    @BindView(R.id.item_on_off_name)
    TextView itemOnOffName;
    @BindView(R.id.item_on_off_value)
    TextView itemOnOffValue;
    /**
     * The "01" row has a different meaning per device type: screen display for type 1, child lock
     * for types 2 and 3, electric heating for type 4.
     */
    @BindView(R.id.item_top_01_name)
    TextView itemTop01Name;
    @BindView(R.id.item_top_01_value)
    TextView itemTop01Value;
    @BindView(R.id.item_top_01_divider)
    View itemTop01Divider;
    @BindView(R.id.item_top_01_arrow)
    TextView itemTop01Arrow;
    @BindView(R.id.item_top_01)
    FrameLayout itemTop01;
    /**
     * The "02" row has a different meaning per device type: linkage for type 1, shutdown timer for
     * type 2, hidden for type 3, extreme-clean mode for type 4.
     */
    @BindView(R.id.item_top_02_name)
    TextView itemTop02Name;
    @BindView(R.id.item_top_02_value)
    TextView itemTop02Value;
    @BindView(R.id.item_top_02)
    FrameLayout itemTop02;
    @BindView(R.id.item_top_01_switch)
    Switch itemTop01Switch;
    @BindView(R.id.tv_device_mac)
    TextView tvDeviceMac;
    /**
     * Filter-change row. Only the type 2 branch of initDeviceViews makes it visible.
     */
    @BindView(R.id.item_change_filter)
    FrameLayout itemChangeFilter;
    @BindView(R.id.item_change_filter_divider)
    View itemChangeFilterDivider;
    @BindView(R.id.item_change_filter_name)
    TextView itemChangeFilterName;
    /**
     * Auto minimum airflow row. It is shown only for type 4 devices that
     * DeviceTypeChecker.isG45Device accepts, and its value is filled by showDevice.
     */
    @BindView(R.id.item_top_auto_min)
    FrameLayout itemTopAutoMin;
    @BindView(R.id.item_top_auto_min_divider)
    View itemTopAutoMinDivider;
    @BindView(R.id.item_top_auto_min_name)
    TextView itemTopAutoMinName;
    @BindView(R.id.item_top_auto_min_value)
    TextView itemTopAutoMinValue;
    /**
     * Second timed on/off row for the same G45 devices. Unlike itemOnOff, its tap is never blocked
     * by mcuUpgradeRequired.
     */
    @BindView(R.id.item_top_on_off)
    FrameLayout itemTopOnOff;
    @BindView(R.id.item_top_on_off_divider)
    View itemTopOnOffDivider;
    @BindView(R.id.item_top_on_off_name)
    TextView itemTopOnOffName;
    @BindView(R.id.item_top_on_off_value)
    TextView itemTopOnOffValue;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;

    /**
     * MAC of the device as a long. It keys every presenter call and is forwarded to each child
     * screen this page starts.
     */
    private long mac;
    /**
     * Last known auto minimum airflow in m³/h. showDevice seeds it, and a bottom-sheet pick
     * replaces it before the control command is sent.
     */
    private int autoMinWind;
    /**
     * Created in initDeviceViews and released in onDestroy. onResume dereferences it without a
     * check, so it relies on onCreate having run first.
     */
    private AirCleanerSettingContract.Presenter presenter;
    /**
     * Cached device from the presenter. It is refreshed in initDeviceViews and onResume, and read
     * by the click handlers and showSaved.
     */
    private Device device;
    /**
     * Order matters: the presenter must exist before loadDevice and loadFilterStatus, and device is
     * read only after loading was requested. The MAC line converts the long into bytes, then hex,
     * then the display format.
     */
    private void initDeviceViews(){
        presenter = AirCleanerSettingContract.create(this);
        presenter.loadDevice(this,mac);
        presenter.loadFilterStatus(this);
        device = presenter.getDevice();
        tvDeviceMac.setText("无线局域网地址 "+ StringUtils.formatMac(NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(mac))));
        // Each branch hides or relabels the shared rows, so one layout serves all four device
        // types.
        switch (device.getDeviceType()) {
            case 1:
                itemTop.setVisibility(View.GONE);
                itemTopDivider.setVisibility(View.GONE);
                itemTop01Name.setText("屏幕显示");
                itemTop01Value.setText("5分钟关背光");
                itemTop01Value.setVisibility(View.VISIBLE);
                itemTop01Arrow.setVisibility(View.VISIBLE);
                itemTop01Switch.setVisibility(View.GONE);
                itemTop02Name.setText("联动设置");
                itemTop02Value.setText("");
                break;
            case 3:
                itemTop.setVisibility(View.VISIBLE);
                itemTopDivider.setVisibility(View.VISIBLE);
                itemTop01Name.setText("童锁");
                itemTop01Value.setVisibility(View.GONE);
                itemTop01Arrow.setVisibility(View.GONE);
                itemTop01Switch.setVisibility(View.VISIBLE);
                itemTop02Value.setText("");
                itemTop01Divider.setVisibility(View.GONE);
                itemTop02.setVisibility(View.GONE);
                break;
            case 2:
                itemTop.setVisibility(View.GONE);
                itemTopDivider.setVisibility(View.GONE);
                itemTop01Name.setText("童锁");
                itemTop01Value.setVisibility(View.GONE);
                itemTop01Arrow.setVisibility(View.GONE);
                itemTop01Switch.setVisibility(View.VISIBLE);
                itemTop02Value.setText("");
                itemChangeFilterDivider.setVisibility(View.VISIBLE);
                itemChangeFilter.setVisibility(View.VISIBLE);
                break;
            case 4:
                itemTop.setVisibility(View.GONE);
                itemTopDivider.setVisibility(View.GONE);
                itemTop01Name.setText("电加热");
                itemTop01Value.setVisibility(View.VISIBLE);
                itemTop01Arrow.setVisibility(View.VISIBLE);
                itemTop01Switch.setVisibility(View.GONE);
                itemTop02Name.setText("极净模式");
                itemTop02Value.setText("");
                // The extra rows appear only for G45 units. presenter.reset() is called only when
                // such a unit is also reachable.
                if(device.getDeviceType()==4&&DeviceTypeChecker.isG45Device(device)){
                    itemTopAutoMinDivider.setVisibility(View.VISIBLE);
                    itemTopAutoMin.setVisibility(View.VISIBLE);
                    itemTopOnOffDivider.setVisibility(View.VISIBLE);
                    itemTopOnOff.setVisibility(View.VISIBLE);
                    if(isDeviceOnline(device)) {
                        presenter.reset();
                    }
                }
                break;
        }
        // 设备不在线时设置项置灰且不可点击
        if(isDeviceOnline(device)){
            // ButterKnife.bind has already made every @OnClick view clickable, so these
            // setClickable calls must run after it, or the offline state would be undone. The
            // name, delete, manual and itemOnOff rows are not in this list and stay tappable while
            // offline.
            itemTop.setBackgroundColor(getResources().getColor(R.color.white));
            itemTop01.setBackgroundColor(getResources().getColor(R.color.white));
            itemTop02.setBackgroundColor(getResources().getColor(R.color.white));
            itemTopOnOff.setBackgroundColor(getResources().getColor(R.color.white));
            itemTopAutoMin.setBackgroundColor(getResources().getColor(R.color.white));
            flEquipmentShare.setBackgroundColor(getResources().getColor(R.color.white));
            flCheckUpdate.setBackgroundColor(getResources().getColor(R.color.white));
            itemChangeFilter.setBackgroundColor(getResources().getColor(R.color.white));

            itemTop.setClickable(true);
            itemTop01.setClickable(true);
            itemTop02.setClickable(true);
            itemTopOnOff.setClickable(true);
            itemTopAutoMin.setClickable(true);
            flEquipmentShare.setClickable(true);
            flCheckUpdate.setClickable(true);

            itemTopSwitch.setClickable(true);
            itemTop01Switch.setClickable(true);
            itemChangeFilter.setClickable(true);
        }else{
            itemTop.setBackgroundColor(getResources().getColor(R.color.grayness));
            itemTop01.setBackgroundColor(getResources().getColor(R.color.grayness));
            itemTop02.setBackgroundColor(getResources().getColor(R.color.grayness));
            itemTopOnOff.setBackgroundColor(getResources().getColor(R.color.grayness));
            itemTopAutoMin.setBackgroundColor(getResources().getColor(R.color.grayness));
            flEquipmentShare.setBackgroundColor(getResources().getColor(R.color.grayness));
            flCheckUpdate.setBackgroundColor(getResources().getColor(R.color.grayness));
            itemChangeFilter.setBackgroundColor(getResources().getColor(R.color.grayness));

            itemTop.setClickable(false);
            itemTop01.setClickable(false);
            itemTop02.setClickable(false);
            itemTopOnOff.setClickable(false);
            itemTopAutoMin.setClickable(false);
            flEquipmentShare.setClickable(false);
            flCheckUpdate.setClickable(false);

            itemTopSwitch.setClickable(false);
            itemTop01Switch.setClickable(false);
            itemChangeFilter.setClickable(false);
        }
        // The detector switch is initialised from the cached device here, and showSetting can
        // refresh it again later.
        if(device.getDeviceType()==3){
            refreshDetectorMode(device.isDetectorModeOpen());
        }
    }
    /**
     * Reads the heating level from the presenter's current device and shows it as text. Any
     * exception, for example from a missing device, is only printed, and the old text stays.
     */
    private void refreshPtcDisplay() {
        try{
            int ptc = presenter.getDevice().getPtc();
            itemTop01Value.setText(ptcLevelText(ptc));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    // MCU 固件需要先升级才能使用相关功能
    private boolean mcuUpgradeRequired;
    /**
     * Returns true when the device is reachable through the cloud or over a local connection. A
     * null device always counts as offline.
     */
    private boolean isDeviceOnline(Device device) {
        return device != null && (device.isOnline() || device.isLocalConnect());
    }
    /**
     * 童锁
     */
    private void initX50Setting(AirCleanerSetting devicePositionSetting) {
        // Called from showSaved for type 3 devices. The switch is set from the lock flag, and each
        // user toggle goes to presenter.setLock and is tracked with type code 3.
        Logger.debug("EquipmentSettingActivit", "initX50Setting: ");
        itemTop01Switch.setChecked(devicePositionSetting.isLock());
        itemTop01Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                presenter.setLock(isChecked);
                AnalyticsTracker.trackChildLock(3,isChecked);
            }
        });
        // The schedule list is only logged here; it does not change the UI.
        List timingSchedules = device.getOnOffMachineGroups();
        Logger.debug("EquipmentSettingActivit", "initX50Setting: "+new Gson().toJson(timingSchedules));
    }
    /**
     * 童锁和定时
     */
    private void initTimingSetting(AirCleanerSetting devicePositionSetting) {
        // Called from showSaved for type 2 devices. The lock switch works like the type 3 one but
        // tracks code 2, and the 02 row shows the shutdown timer.
        itemTop01Switch.setChecked(devicePositionSetting.isLock());
        itemTop01Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                presenter.setLock(isChecked);
                AnalyticsTracker.trackChildLock(2,isChecked);
            }
        });
        // A time of 0 means the timer is off. Otherwise HOUR_OPTIONS is read from the end: with n
        // options, time t picks index n-1-t, so t=1 gives the second-to-last entry. A value of n
        // or more would index past the array.
        if(devicePositionSetting.getTime()!=0){
            String unit = getString(R.string.unit_time);
            itemTop02Value.setText(String.format(Locale.getDefault(), "%d" + unit, HourPopup.HOUR_OPTIONS[HourPopup.HOUR_OPTIONS.length-1-devicePositionSetting.getTime()]));
        }else{
            itemTop02Value.setText(getString(R.string.setting_time_close));
        }
    }
    /**
     * Skips the update when the view is not bound. A name longer than 15 characters is cut to its
     * first 15 plus "…", so a 20-character name becomes 16 visible characters, and a null name is
     * passed straight to setText.
     */
    private void setEquipmentName(String newName) {
        if (etEquipmentName == null) {
            return;
        }
        if (newName != null && newName.length() > 15) {
            newName = newName.substring(0, 15) + "…";
        }
        etEquipmentName.setText(newName);
    }
    /**
     * The listener is removed first so that the programmatic setChecked does not send a command
     * back to the device. While an upgrade is required, the checked state is left as it is.
     */
    private void refreshDetectorMode(boolean modeOpen) {
        itemTopSwitch.setOnCheckedChangeListener(null);
        if(!mcuUpgradeRequired) {
            Logger.debug("EquipmentSettingActivit", "AirCleaner50DataParser refreshSettingDisplays: " + modeOpen);
            itemTopSwitch.setChecked(modeOpen);
        }
        itemTopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Logger.debug("EquipmentSettingActivit", "initX50Setting: change "+isChecked+"->"+mcuUpgradeRequired);
                // Turning the switch on while an upgrade is pending shows a toast and forces it
                // back to off. The forced change calls this listener again with false, which takes
                // the same branch and then stops, because the state no longer changes.
                if(mcuUpgradeRequired) {
                    new ToastUtils(EquipmentSettingActivity.this, "请先进入“检查固件更新”中升级MCU固件");
                    itemTopSwitch.setChecked(false);
                    return;
                }
                TCAgent.onEvent(EquipmentSettingActivity.this, "X50传感器常开",
                        itemTopSwitch.isChecked() ? "常开打开" : "常开关闭");
                Logger.debug("EquipmentSettingActivit", "onCheckedChanged setting 2: " + (itemTopSwitch.isChecked() ? 1 : 0));
                Logger.debug("EquipmentSettingActivit", "onCheckedChanged setting 3: " + isChecked);
                // The command value is 1 when the switch is checked and 0 otherwise, and it
                // matches the new state isChecked.
                SenderController.sendData(device,
                        DeviceCommandBuilder.detectorModeControlCommand(device, (itemTopSwitch.isChecked()) ? 1 : 0));
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 50 with RESULT_OK is treated as a rename result; the new name is read
        // from the returned intent.
        if (requestCode == 50 && resultCode == RESULT_OK) {
            String newName = SetNameActivity.getDeviceName(data);
            setEquipmentName(newName);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_setting);
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);

        Intent intent = getIntent();
        // When the launching intent carries no "mac" extra, the default 0x04 is used.
        mac = intent.getLongExtra("mac", 0x04);

        if (savedInstanceState != null) {
            String objectId = savedInstanceState.getString("mac");
            if (!StringUtils.isEmpty(objectId)) {
                mac = savedInstanceState.getLong("mac");
            }
        }

        // Runs after ButterKnife.bind so that the rows it configures and the clickable flags it
        // sets are not overwritten by the binding.
        initDeviceViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The null check covers the case where onCreate failed before initDeviceViews created
            // the presenter.
            presenter.detach();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this page, including after a child screen closes, and then
        // re-reads the device so type 4 can show a heating level changed elsewhere.
        presenter.queryMcu();
        device = presenter.getDevice();
        if(device!=null&&device.getDeviceType() == 4){
            refreshPtcDisplay();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores the MAC under the same "mac" key the launch intent uses.
        outState.putLong("mac", this.mac);
    }

    /**
     * One handler for every tappable row; the type-specific rows switch again on
     * device.getDeviceType().
     */
    @OnClick({R.id.item_change_filter, R.id.iv_back, R.id.item_top, R.id.item_top_01, R.id.item_top_02, R.id.fl_equipment_name, R.id.fl_equipment_share, R.id.delete_equipment, R.id.fl_check_update, R.id.fl_declare, R.id.item_top_on_off, R.id.item_top_auto_min, R.id.item_on_off})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_change_filter:
                X83ChangeFilterActivity.start(this,mac);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_equipment_name:
                SetNameActivity.start(this, mac);
                // Analytics is sent only when the device is still in DeviceCollection, and only
                // when the type maps to a non-empty model name.
                if (DeviceCollection.getInstance().getDevice(mac) != null) {
                    String modelName = AnalyticsTracker.getModelName(device.getDeviceType());
                    if(!TextUtils.isEmpty(modelName)){
                        AnalyticsTracker.trackRenameDeviceValue(modelName);
                    }
                }
                break;
            case R.id.fl_equipment_share:
                presenter.openShare(this);
                if (DeviceCollection.getInstance().getDevice(mac) != null) {
                    String modelName = AnalyticsTracker.getModelName(device.getDeviceType());
                    if(!TextUtils.isEmpty(modelName)){
                        AnalyticsTracker.trackDeviceShareEvent(modelName);
                    }
                }
                break;
            case R.id.fl_declare:
                // Chooses the manual URL by device type. Type 3 has two URLs chosen by
                // isFilterDeviceType3, and returns silently when the alternate URL is empty. A
                // missing device is sent to showEmpty instead.
                if(device!=null){
                    if(device.getDeviceType()==2){
                        WebViewActivity.startWithDeviceType(this, getString(R.string.detector_direction), UrlConfig.getInstance(this).getX83ManualUrl(),
                                2);
                    }
                    else if(device.getDeviceType()==3){
                        if(DeviceTypeChecker.isFilterDeviceType3(device)) {
                            if(TextUtils.isEmpty(UrlConfig.getInstance(this).getX50AltManualUrl()))return;
                            WebViewActivity.startWithDeviceType(this, getString(R.string.detector_direction), UrlConfig.getInstance(this).getX50AltManualUrl(),
                                    3);
                        }else{
                            WebViewActivity.startWithDeviceType(this, getString(R.string.detector_direction), UrlConfig.getInstance(this).getX50ManualUrl(),
                                    3);
                        }
                    }
                    else if(device.getDeviceType()==4){
                        WebViewActivity.startWithDeviceType(this, getString(R.string.detector_direction), UrlConfig.getInstance(this).getG30ManualUrl(),
                                4);
                    }
                    else if(device.getDeviceType()==1){
                        WebViewActivity.startWithDeviceType(this, getString(R.string.detector_direction), UrlConfig.getInstance(this).getLinkageDeviceManualUrl(),
                                1);
                    }
                }else{
                    showEmpty();
                }
                break;
            case R.id.delete_equipment:
                final CommonDialog dialog =new CommonDialog(this);
                dialog.setDialogTitle("确认要删除");
                dialog.setDialogName(etEquipmentName.getText().toString());
                dialog.show();
                // After the user confirms, the presenter call is posted 100 ms later on a Handler
                // made on this thread, so it runs on the main looper.
                dialog.setOnClickOkListener(new CommonDialog.OnOkClickListener() {
                    @Override
                    public void onOkClicked() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                presenter.deleteDevice(EquipmentSettingActivity.this, device);
                            }
                        },100);
                    }
                });
                break;
            case R.id.fl_check_update:
                EquipmentHardwareUpdateActivity.start(this, mac);
                break;
            case R.id.item_top_auto_min:
                // The sheet opens on the cached value. A pick updates the cache and the label, for
                // example 200 shows as "200m³/h", and sends the command straight to the device.
                BottomAutoMinFragment autoMinFragment = BottomAutoMinFragment.newInstance(autoMinWind);
                autoMinFragment.show(getSupportFragmentManager(), "ConnectGuideBottomDialogFragment");
                autoMinFragment.setListener(new BottomAutoMinFragment.SpeedSelectListener() {
                    @Override
                    public void onSpeedSelected(int wind) {
                        autoMinWind = wind;
                        itemTopAutoMinValue.setText(String.format("%dm³/h", autoMinWind));
                        SenderController.sendData(device, DeviceCommandBuilder.autoMinSpeedControlCommand(device, autoMinWind));
                    }
                });
                break;
            case R.id.item_on_off:
                // Blocked while the MCU needs an upgrade; the early return also skips the
                // analytics event.
                if(mcuUpgradeRequired) {
                    new ToastUtils(this, "请先进入“检查固件更新”中升级MCU固件");
                    return;
                }
                Intent intent1 =new Intent(this, MachineOnOffActivity.class);
                intent1.putExtra("mac", mac);
                startActivity(intent1);
                TCAgent.onEvent(this, AnalyticsTracker.getModelName(device.getDeviceType()) + "定时开关机", "定时开关机");
                break;
            case R.id.item_top_on_off:
                Intent intent =new Intent(this, MachineOnOffActivity.class);
                intent.putExtra("mac", mac);
                startActivity(intent);
                TCAgent.onEvent(this, AnalyticsTracker.getModelName(device.getDeviceType()) + "定时开关机", "定时开关机");
                break;
            case R.id.item_top_01:
                // Types 2 and 3 use a switch in this row and have no case here, so a tap on the
                // row itself does nothing for them.
                switch (device.getDeviceType()) {
                    case 4:
                        ElectricalHeatingSettingFragment fragment = new ElectricalHeatingSettingFragment();
                        fragment.show(getSupportFragmentManager(), "ElectricalHeatingSettingFragment");
                        fragment.setOnBottomItemClickListener(new ElectricalHeatingSettingFragment.OnHeatingSelectListener() {
                            @Override
                            public void onHeatingSelected(int level) {
                                // The label is updated right away from the picked level, and the
                                // level is then handed to presenter.setPtc.
                                itemTop01Value.setText(ptcLevelText(level));
                                presenter.setPtc(EquipmentSettingActivity.this, level);
                                AnalyticsTracker.trackPtcSetting(level);
                            }
                        });
                        break;
                    case 1:
                        ScreenDisplaySettingFragment displayFragment = new ScreenDisplaySettingFragment();
                        displayFragment.show(getSupportFragmentManager(), "ScreenDisplaySettingFragment");
                        displayFragment.setOnBottomItemClickListener(new ScreenDisplaySettingFragment.DisplayOptionListener() {
                            @Override
                            public void onDisplayOptionSelected(int index) {
                                Logger.debug("EquipmentSettingActivit", "onItemSelect: " + index);
                                // The picked index is sent through presenter.setBacklight.
                                presenter.setBacklight(index);
                            }
                        });
                        break;
                }
                break;
            case R.id.item_top_02:
                switch (device.getDeviceType()) {
                    case 1:
                        SetLinkageActivity.start(this, mac);
                        break;
                    case 2:
                        //定时关机
                        X83TimingFragment timingFragment = new X83TimingFragment();
                        // The listener is attached before show. The picked index is shown as
                        // HOURS[index] followed by "h", and is passed as the raw index to
                        // presenter.setTiming.
                        timingFragment.setOnBottomItemClickListener(new X83TimingFragment.TimingSelectListener() {
                            @Override
                            public void onTimingSelected(int index) {
                                itemTop02Value.setText(X83TimingFragment.TIMING_VALUES[index] + "h");
                                presenter.setTiming(index);
                                AnalyticsTracker.trackTimerSetting(X83TimingFragment.TIMING_VALUES[index]);
                            }
                        });
                        timingFragment.show(getSupportFragmentManager(), "X83TimingFragment");
                        TCAgent.onEvent(this, AnalyticsTracker.getModelName(device.getDeviceType()) + "定时开关机", "定时开关机");
                        break;
                    case 3:
                        // The type 3 branch has the same upgrade guard and target as the
                        // item_on_off case.
                        if(mcuUpgradeRequired) {
                            new ToastUtils(this, "请先进入“检查固件更新”中升级MCU固件");
                            return;
                        }
                        Intent intent2 =new Intent(this, MachineOnOffActivity.class);
                        intent2.putExtra("mac", mac);
                        startActivity(intent2);
                        TCAgent.onEvent(this, AnalyticsTracker.getModelName(device.getDeviceType()) + "定时开关机", "定时开关机");
                        break;
                    case 4:
                        G30LinkageActivity.launch(this,mac);
                        break;
                }
                break;
        }
    }

    /**
     * Maps a heating level to its label. Only 1 and 2 have their own text; 0 and any other value,
     * such as 3 or -1, show as off.
     */
    private String ptcLevelText(int level) {
        switch (level) {
            case 2:
                return "2档";
            case 1:
                return "1档";
            default:
                return "关闭";
        }
    }

    @Override
    public String getPageName() {
        if(device!=null){
            String modelName = AnalyticsTracker.getModelName(device.getDeviceType());
            if(!TextUtils.isEmpty(modelName)){
                return "访问"+modelName+"设置页面";
            }
        }
        return "访问设备设置页面";
    }

    /**
     * Used for type 1. When linkage is on, the linkage row is filled by
     * presenter.loadLinkageDevices; otherwise it shows "无". A backlight value of 0 selects
     * screen_close, and any other value selects screen_on.
     */
    private void initScreenSetting(AirCleanerSetting devicePositionSetting) {
        if (devicePositionSetting.isLinkage()) {
            presenter.loadLinkageDevices(this);
        }else{
            itemTop02Value.setText("无");
        }
        itemTop01Value.setText(devicePositionSetting.getBackLight() == 0?R.string.screen_close : R.string.screen_on);
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    /**
     * Entry point for other screens; the MAC goes under the "mac" key that onCreate reads.
     */
    public static void launch(Activity activity, long mac) {
        Intent intent = new Intent(activity, EquipmentSettingActivity.class);
        intent.putExtra("mac", mac);
        activity.startActivity(intent);
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showDevice(Device device) {
        autoMinWind = device.getAutoMinWind();
        itemTopAutoMinValue.setText(String.format("%dm³/h", autoMinWind));
    }

    @Override
    public void showLinkageDevices(List<LinkageDevice> devices) {
        // A null or empty list shows "无". Otherwise only linked entries are joined, each followed
        // by a space: with A linked, B not and C linked, the text is "A C ". If none are linked,
        // the text is empty rather than "无".
        if(devices==null||devices.isEmpty()){
            itemTop02Value.setText("无");
        }else{
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<devices.size();i++){
                LinkageDevice device = devices.get(i);
                if(device.isLink()){
                    sb.append(device.getDeviceName()).append(" ");
                }
            }
            itemTop02Value.setText(sb.toString());
        }
    }

    private void refreshPtcSetting(AirCleanerSetting devicePositionSetting) {
        refreshPtcDisplay();
    }

    @Override
    public void showNotice(boolean hasNotice) {

    }
    @Override
    public void showSetting(AirCleanerSetting devicePositionSetting) {
        refreshDetectorMode(devicePositionSetting.isDetectorModeOpen());
    }
    @Override
    public void showEmpty() {
        LocalBroadcastManager.getInstance(Air352App.getContext())
                .sendBroadcast(new Intent("com.pelralia.air352.main.device.delete"));
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void showSaved(AirCleanerSetting devicePositionSetting) {
        // Gating runs only when the device is cached. mcuUpgradeRequired is reset for types 2 and
        // 3 before it is recomputed, so a stale true value is not carried over; for types 1 and 4
        // it is left unchanged.
        if (ObjectUtils.nonNull(device)) {
            if(device.getDeviceType()==3){
                mcuUpgradeRequired = false;
                String currentMcuVersion = device.getCurrentMcuVersion();
                String newMcuVersion = device.getNewMcuVersion();
                // Type 3 needs both versions present. If current is at least 1.16, the rows are
                // shown. If only the new version reaches 1.16, the rows are shown but flagged:
                // current "1.10" with new "1.16" sets mcuUpgradeRequired. Otherwise both rows are
                // hidden.
                if(!TextUtils.isEmpty(currentMcuVersion)&&!TextUtils.isEmpty(newMcuVersion)){
                    Logger.debug("EquipmentSettingActivit", "device.tostring"+device.toString());
                    if(VersionUtil.isVersionAtLeast(currentMcuVersion,"1.16")){
                        itemOnOff.setVisibility(View.VISIBLE);
                        itemTop.setVisibility(View.VISIBLE);
                        presenter.release();
                    }else if(VersionUtil.isVersionAtLeast(newMcuVersion, "1.16")){
                        mcuUpgradeRequired = true;
                        itemOnOff.setVisibility(View.VISIBLE);
                        itemTop.setVisibility(View.VISIBLE);
                        presenter.release();
                    }else{
                        itemOnOff.setVisibility(View.GONE);
                        itemTop.setVisibility(View.GONE);
                    }
                }
            }else if(device.getDeviceType()==2){
                mcuUpgradeRequired = false;
                String currentMcuVersion = device.getCurrentMcuVersion();
                String newMcuVersion = device.getNewMcuVersion();
                // Type 2 checks only that the current version is present and uses a threshold of
                // 2.20. Only the timed on/off row is affected, and the detector row stays as
                // initDeviceViews set it.
                if(!TextUtils.isEmpty(currentMcuVersion)){
                    Logger.debug("EquipmentSettingActivit", "device.tostring"+device.toString());
                    if(VersionUtil.isVersionAtLeast(currentMcuVersion,"2.20")){
                        itemOnOff.setVisibility(View.VISIBLE);
                    }else if(VersionUtil.isVersionAtLeast(newMcuVersion, "2.20")){
                        mcuUpgradeRequired = true;
                        itemOnOff.setVisibility(View.VISIBLE);
                    }else{
                        itemOnOff.setVisibility(View.GONE);
                    }
                }
            }
            // After gating, the type-specific settings are applied. Type 4 only re-reads the
            // heating level from the presenter's device.
            switch (device.getDeviceType()) {
                case 2:
                    initTimingSetting(devicePositionSetting);
                    break;
                case 1:
                    initScreenSetting(devicePositionSetting);
                    break;
                case 3:
                    initX50Setting(devicePositionSetting);
                    break;
                case 4:
                    refreshPtcSetting(devicePositionSetting);
                    break;
            }
        }
        // The name and update badge are applied even when the device is null. INVISIBLE keeps the
        // badge's space in the layout.
        setEquipmentName(devicePositionSetting.getName());
        ivUpdateNotice.setVisibility(devicePositionSetting.isVersionUpdate() ? View.VISIBLE : View.INVISIBLE);
    }

}
