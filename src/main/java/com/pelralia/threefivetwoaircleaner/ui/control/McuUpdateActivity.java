/*
 * Runs an MCU firmware check and upgrade for one device through a DeviceBindContract presenter,
 * which calls back into the View2 methods. onCreate creates the presenter and binds it to mac,
 * onResume calls startBinding then cancel, and onDestroy calls release then detach. Versions
 * arrive through showBindResult and showPassword, which disable the update button when no
 * differing latest version is reported. Progress arrives through showStep. The back icon hands the
 * button's enabled state back to the caller as the "isUpdate" result.
 */
package com.pelralia.threefivetwoaircleaner.ui.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.DeviceBindContract;
import com.pelralia.threefivetwoaircleaner.widget.McuUpdateView;

public class McuUpdateActivity extends BaseActivity implements View.OnClickListener, DeviceBindContract.View2 {

    private McuUpdateView updateView;
    private TextView currentVersionView, latestVersionView;
    private Button updateButton;
    private long mac;

    private ProgressDialog progressDialog;

    private DeviceBindContract.Presenter presenter;

    /**
     * Latest version from showWifi, used as the confirmation dialog's message. It stays null until
     * showWifi has run.
     */
    private String updateMessage;

    private void findViews() {
        updateView = findViewById(R.id.muv_update);
        currentVersionView = findViewById(R.id.tv_version_current);
        latestVersionView = findViewById(R.id.tv_latest_version);
        updateButton = findViewById(R.id.btn_update);
    }

    private void initListener() {
        updateButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void showWifi(String currentVersion, String latestVersion) {
        updateMessage = latestVersion;
        currentVersionView.setText(currentVersion);

    }

    @Override
    public void showPassword(String currentVersion, String latestVersion) {
        currentVersionView.setText(currentVersion);
        // Example: current "1.0" with latest "1.0", or with an empty latest, disables the button
        // and blanks the label. Current "1.0" with latest "1.2" writes "1.2".
        if (TextUtils.isEmpty(latestVersion) || TextUtils.equals(currentVersion, latestVersion)) {
            showProgress(false);
            latestVersionView.setText("");
        } else {
            latestVersionView.setText(latestVersion);
        }
        // Whichever branch ran, a disabled button blanks the latest label, so a version is
        // displayed only while the button is enabled.
        if (!updateButton.isEnabled()) {
            latestVersionView.setText("");
        }
    }

    @Override
    public void showLoading() {
        // Ends the page with RESULT_OK and isUpdate set to the button's enabled state.
        // HostInfoActivity uses that value to pick its tip text and colour.
        Intent intent = new Intent();
        intent.putExtra("isUpdate", updateButton.isEnabled());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void error(String error) {
        if (!isFinishing()) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress(boolean show) {
        // The button's enabled state doubles as the has-update flag that showPassword and
        // showLoading read.
        updateButton.setEnabled(show);
    }

    @Override
    public void showStep(int step) {
        // Steps 0 to 3 map to McuUpdateView's no-update, new-version, updating and completed
        // states. Other values are ignored.
        switch (step) {
            case 0:
                updateView.showNoUpdate();
                break;
            case 1:
                updateView.showNewVersion();
                break;
            case 2:
                updateView.startUpdating();
                break;
            case 3:
                updateView.showCompleted();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update:

                // Asks for confirmation first. Only the positive button calls presenter.retry();
                // the negative button just closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.mcu_update_title)
                        .setMessage(updateMessage)
                        .setNegativeButton(R.string.update_mcu_later, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.update_mcu_at_once, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                presenter.retry();
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.iv_back:
                // The back icon returns the result through showLoading instead of a plain finish.
                showLoading();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcu_update);
        findViews();
        initListener();
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        mac = getIntent().getLongExtra("mac", 4L);
        if (savedInstanceState != null && !StringUtils.isEmpty(savedInstanceState.getString("mac"))) {
            mac = savedInstanceState.getLong("mac");
        }

        // The presenter must exist before onResume, which calls startBinding and cancel on it.
        presenter = DeviceBindContract.create(this);
        presenter.bindDevice(mac);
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
        // Runs on every resume, so binding restarts each time the page returns to the front.
        // showDone calls startBinding again as well.
        presenter.startBinding(this);
        presenter.cancel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("mac", mac);
    }

    @Override
    public void showDone() {
        presenter.startBinding(this);
    }

    @Override
    public String getPageName() {
        Device device = DeviceCollection.getInstance().getDevice(mac);
        if (device != null) {
            String modelName = AnalyticsTracker.getModelName(device.getDeviceType());
            if (!TextUtils.isEmpty(modelName)) {
                return "访问MCU固件升级页面" + modelName;
            }
        }
        return null;
    }

    /**
     * Started for a result with request code 1, which HostInfoActivity.onActivityResult checks.
     * The Activity parameter is needed for startActivityForResult.
     */
    public static void start(Activity activity, long mac) {
        Intent intent = new Intent(activity, McuUpdateActivity.class);
        intent.putExtra("mac", mac);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void showBindResult(String currentVersion, String latestVersion, String webVersion) {
        // webVersion is only logged. The display uses the current and latest versions.
        Log.i("McuUpdateActivity", "currentVersion = " + currentVersion + " ,latestVersion = " + latestVersion + " ,webVersion = " + webVersion);
        showPassword(currentVersion, latestVersion);
    }
}
