/*
 * Lets the user type or scan a serial number for one filter slot of a device, passes it to the
 * presenter, and closes with the outcome as the activity result. The device id and 1-based slot
 * position arrive as intent extras, or from saved state after the activity is recreated. A text
 * watcher enables the change button and shows the matching category description. The camera
 * permission is checked before the scanner opens. The presenter answers through showFilter, which
 * puts the Filter into the result intent under EXTRA_FILTER so that getFilterFromIntent can read
 * it in the caller.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.cleaner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.model.FilterCategory;
import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.ui.ZbarActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.FilterEditContract;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.pelralia.threefivetwoaircleaner.widget.NoOpTextWatcher;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AirCleanerFilterChangeActivity extends BaseActivity implements View.OnClickListener,
        FilterEditContract.View2, EasyPermissions.PermissionCallbacks {

    /**
     * The same keys serve as intent extras and as saved-instance bundle keys, so both sources can
     * be read in onCreate.
     */
    private static final String EXTRA_FILTER = "filter";
    private static final String EXTRA_CURRENT_DEVICE = "mac";
    private static final String EXTRA_SLOT_POSITION = "position";

    private FilterEditContract.Listener presenter;
    private long deviceMac;
    private int filterPosition;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.et_filter_sn)
    EditText etFilterSn;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.rl_filter_sn)
    RelativeLayout rlFilterSn;
    @BindView(R.id.btn_change)
    Button btnChange;
    @BindView(R.id.explain)
    TextView explain;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircleaner_filter_change);
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        Intent intent = getIntent();
        deviceMac = intent.getLongExtra(EXTRA_CURRENT_DEVICE, 4L);
        filterPosition = intent.getIntExtra(EXTRA_SLOT_POSITION, 1);
        // Saved state overrides the intent values, so a recreated activity keeps the device and
        // slot it already had.
        if (savedInstanceState != null) {
            deviceMac = savedInstanceState.getLong(EXTRA_CURRENT_DEVICE);
            filterPosition = savedInstanceState.getInt(EXTRA_SLOT_POSITION);
        }
        etFilterSn.addTextChangedListener(new NoOpTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String sn = s == null ? null : s.toString().trim();
                // The button is enabled only when the trimmed serial is longer than five
                // characters. For example, "AB123 " trims to five characters and leaves the button
                // disabled. When the input falls back below that length, the explanation keeps
                // whatever it showed last.
                if (!StringUtils.isEmpty(sn) && sn.length() > 5) {
                    btnChange.setEnabled(true);

                    FilterCategory category = FilterCategoryManager.getInstance().getCategoryBySn(s.toString());
                    if (category != null) {
                        explain.setVisibility(View.VISIBLE);
                        explain.setText(category.getDescription());
                    } else {
                        explain.setVisibility(View.GONE);
                        explain.setText("");
                    }
                } else {
                    btnChange.setEnabled(false);
                }
            }
        });
        // The presenter is created last, after the views are bound, so its callbacks can touch the
        // views.
        presenter = FilterEditContract.create(this);
    }

    /**
     * Returns true only when the camera permission is already held. Otherwise it starts the
     * request and returns false, so callers open the scanner only on the true path and the user
     * must tap again after granting.
     */
    private boolean requestCameraPermission() {
        if (hasCameraPermission()) {
            return true;
        }

        EasyPermissions.requestPermissions(this, "请您开启相机权限", 1, Manifest.permission.CAMERA);
        return false;
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-empty scan result replaces the field text. That also fires the text watcher, which
        // updates the button and the explanation. A cancelled or empty scan leaves the field
        // unchanged.
        if (requestCode == 80) {
            if (resultCode == RESULT_OK) {
                String s = ZbarActivity.getScanResult(data);
                if (!StringUtils.isEmpty(s)) {
                    etFilterSn.setText(s);
                }
            }
        } else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // After this result the permission is checked again and requested again if it is still
            // missing.
            requestCameraPermission();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key ends with RESULT_CANCELED, the same as the back icon.
        showFilter(false, null);
    }

    @OnClick(value = {R.id.iv_back, R.id.iv_qrcode, R.id.btn_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                showFilter(false, null);
                break;
            case R.id.iv_qrcode:
                if (requestCameraPermission()) {
                    ZbarActivity.startScan(this);
                }
                break;
            case R.id.btn_change:
                // This checks only the raw length. In practice the button is usable only after the
                // watcher saw a trimmed serial longer than five characters.
                if (etFilterSn.length() == 0) {
                    ToastUtils.showToast("请输入SN码");
                    return;
                }
                DeviceUtils.hideKeyboard(etFilterSn);
                // The screen stays open after this call and closes only when the presenter calls
                // showFilter.
                presenter.onFilterSaved(this, deviceMac, filterPosition, etFilterSn.getText().toString());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                showFilter(false, null);
                break;
            case R.id.iv_qrcode:
                if (requestCameraPermission()) {
                    ZbarActivity.startScan(this);
                }
                break;
            case R.id.btn_change:
                if (etFilterSn.length() == 0) {
                    ToastUtils.showToast("请输入SN码");
                    return;
                }
                DeviceUtils.hideKeyboard(etFilterSn);
                presenter.onFilterSaved(this, deviceMac, filterPosition, etFilterSn.getText().toString());
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // The result goes to super first, then EasyPermissions dispatches it to this activity's
        // permission callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the device id and the slot position are stored here.
        outState.putLong(EXTRA_CURRENT_DEVICE, deviceMac);
        outState.putInt(EXTRA_SLOT_POSITION, filterPosition);
    }

    /**
     * Opens this screen for a 1-based slot position with request code 0xC.
     * AirCleanerFilterChooseActivity.onActivityResult matches that code to read the returned
     * filter.
     */
    public static void start(Activity activity, int position, long mac) {
        Intent intent = new Intent(activity, AirCleanerFilterChangeActivity.class);
        intent.putExtra(EXTRA_SLOT_POSITION, position);
        intent.putExtra(EXTRA_CURRENT_DEVICE, mac);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 0xC);
    }

    /**
     * Returns null for a null intent, so callers still need to null-check the result.
     */
    public static Filter getFilterFromIntent(Intent data) {
        if (data != null) {
            return data.getParcelableExtra(EXTRA_FILTER);
        } else {
            return null;
        }
    }

    @Override
    public void showFilter(boolean onFilterAdded, Filter filter) {
        if (onFilterAdded) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_FILTER, filter);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When a requested permission has been permanently denied, the system no longer prompts
        // for it, so a dialog is shown that leads to the app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("友情提醒").setRationale("为了您正常的使用,请您开机相机权限!").build().show();
        }
    }

    @Override
    public String getPageName()
    {
        return "访问X83(X83C)空气净化器更换滤芯页面";
    }
}
