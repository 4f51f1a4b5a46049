/*
 * Shows a device's current firmware version and, when the presenter reports a different one,
 * offers to update it through a confirm dialog. The activity is the UpdateView of a
 * DeviceBindContract presenter: onCreate hands it the device's mac and calls bindDevice,
 * startBinding and cancel in that order. The presenter then answers through the callbacks below:
 * showPassword and showBindResult choose which of three panels is visible, and showWifi stores the
 * version the dialog displays. showProgress and showStep drive the confirm button, and showLoading
 * closes the page with a result.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import com.pelralia.watermap352.util.StatusBarUtils2;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.DeviceBindContract;
import com.pelralia.threefivetwoaircleaner.widget.CommonDialog;

public class EquipmentHardwareUpdateActivity extends BaseActivity implements DeviceBindContract.View2 {


    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.toolbar)
    FrameLayout toolbar;

    @BindView(R.id.ll_check)
    LinearLayout llCheck;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.ll_latest)
    LinearLayout llLatest;

    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;

    @BindView(R.id.ll_new_version)
    LinearLayout llNewVersion;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    private DeviceBindContract.Presenter presenter;
    /**
     * Device id, taken from the launch extra and replaced by the saved-state value when the
     * activity is recreated.
     */
    private long mac;
    /**
     * Set only by showWifi and shown in the update dialog; it stays null until that callback
     * arrives.
     */
    private String latestVersion;


    @Override
    public void showWifi(String mcuVersion, String version) {
        this.latestVersion = version;
        tvVersion.setText(String.format("当前固件版本 %s", mcuVersion));
    }

    /**
     * Compares versions to pick the panel. With mcuVersion 1.0 and version 1.2 the new-version
     * panel appears; an empty version, or one equal to 1.0, shows the up-to-date panel instead.
     * TextUtils.equals tolerates null on either side.
     */
    @Override
    public void showPassword(String mcuVersion, String version) {
        tvVersion.setText(String.format("当前固件版本 %s", mcuVersion));
        if (!TextUtils.isEmpty(version) && !TextUtils.equals(mcuVersion, version)) {
            tvNewVersion.setText(String.format("新固件版本 %s", version));

            llCheck.setVisibility(View.GONE);
            llNewVersion.setVisibility(View.VISIBLE);
            llLatest.setVisibility(View.GONE);
            return;
        }

        llCheck.setVisibility(View.GONE);
        llNewVersion.setVisibility(View.GONE);
        llLatest.setVisibility(View.VISIBLE);
    }


    /**
     * Ends the page with RESULT_OK; isUpdate mirrors the confirm button's enabled state, which
     * showProgress sets.
     */
    @Override
    public void showLoading() {
        Intent intent = new Intent();
        intent.putExtra("isUpdate", btnConfirm.isEnabled());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void error(String msg) {
        // Skips the toast once the page is closing, for example after showLoading has called
        // finish.
        if (!isFinishing()) {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void showProgress(boolean flag) {
        btnConfirm.setEnabled(flag);
    }

    @Override
    public void showStep(int step) {
        // Step 0 switches to the up-to-date panel; steps 1 to 3 only relabel the confirm button,
        // and any other value changes nothing.
        switch (step) {
            case 0:
                llCheck.setVisibility(View.GONE);
                llNewVersion.setVisibility(View.GONE);
                llLatest.setVisibility(View.VISIBLE);
                break;
            case 1:
                btnConfirm.setText("立即更新");
                break;
            case 2:
                btnConfirm.setText("更新中");
                break;
            case 3:
                btnConfirm.setText("更新完成");
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_hardware_update);
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);

        // Falls back to 4 when no mac extra is supplied; Bundle.getLong below keeps that value if
        // the saved state lacks the key.
        mac = getIntent().getLongExtra("mac", 4L);
        if (savedInstanceState != null) {
            mac = savedInstanceState.getLong("mac", mac);
        }
        presenter = DeviceBindContract.create(this);
        presenter.bindDevice(mac);
        presenter.startBinding(this);
        presenter.cancel();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        presenter.detach();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @OnClick({R.id.ll_check, R.id.ll_latest, R.id.ll_new_version, R.id.iv_back, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // Only the back icon and the confirm button act; taps on the three panels reach this
        // switch but match no case.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setDialogTitle(getString(R.string.mcu_update_title));
                commonDialog.setDialogName(latestVersion);
                commonDialog.show();
                // The listener is attached after show(), and accepting the dialog sends the
                // presenter into retry.
                commonDialog.setOnClickOkListener(new CommonDialog.OnOkClickListener() {
                    @Override
                    public void onOkClicked() {
                        presenter.retry();
                    }
                });
                break;
        }
    }


    @Override
    public void showDone() {
        // Restarts the binding flow with this view once the presenter reports it is done.
        presenter.startBinding(this);
    }

    @Override
    public String getPageName() {
        // Builds the analytics page name from the device model when one is known. A found device
        // whose model name is non-empty yields the upgrade label followed by that name; otherwise
        // the generic check label is returned.
        Device device = DeviceCollection.getInstance().getDevice(mac);
        if (device != null) {
            String name = AnalyticsTracker.getModelName(device.getDeviceType());
            if (!TextUtils.isEmpty(name)) {
                return "访问MCU固件升级页面" + name;
            }
        }
        return "检查固件更新";
    }

    public static void start(Context context, long mac) {
        Intent starter = new Intent(context, EquipmentHardwareUpdateActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.putExtra("mac", mac);
        context.startActivity(starter);
    }

    @Override
    public void showBindResult(String mcuVersion, String version, String latestVersion) {
        showPassword(mcuVersion, version);
    }
}
