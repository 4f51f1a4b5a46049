/*
 * Lets the user rename one device and returns the new name to the calling screen. onCreate finds
 * the device id and asks the presenter to load the current name. The presenter answers through
 * showName or showEmpty and wraps its work in showLoading and hideLoading. Tapping complete checks
 * the text locally, then hands it to the presenter's saveName, whose outcome arrives in
 * showResult; showResult sets the activity result and finishes. Callers launch the screen with
 * start and read the name back from the result with getDeviceName.
 */
package com.pelralia.threefivetwoaircleaner.ui.control;

import com.pelralia.watermap352.util.StatusBarUtils2;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.DeviceNameContract;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;

public class SetNameActivity extends BaseActivity implements View.OnClickListener, DeviceNameContract.View2 {

    private EditText nameInput;

    private DeviceNameContract.Presenter presenter;

    private long deviceMac;

    /**
     * Reads the "name" extra that showResult stores on success, and returns null when that extra
     * is absent.
     */
    public static String getDeviceName(Intent data) {
        return data.getStringExtra("name");
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty text, then
     * StringUtils.isValidName, then a limit of 20 chars. A 21-character name is rejected, while a
     * 20-character one reaches saveName.
     */
    private void submitName(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            Toast.makeText(this, "设备名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtils.isValidName(deviceName)) {
            Toast.makeText(this, "不允许输入符号或空格", Toast.LENGTH_SHORT).show();
            return;
        }

        int len = deviceName.length();
        if (len > 20) {
            Toast.makeText(this, "不允许超过20个字", Toast.LENGTH_SHORT).show();
            return;
        }

        presenter.saveName(this, deviceName);
    }

    @Override
    public void showResult(String name, boolean result) {
        // On success the new name goes back in the result intent. On failure the caller only sees
        // RESULT_CANCELED. Either way the screen closes.
        if (result) {
            Intent data = new Intent();
            data.putExtra("name", name);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showEmpty() {
        // With no name to show, the screen leaves through the normal back path instead of showing
        // an empty editor.
        onBackPressed();
    }

    @Override
    public void showName(String name) {
        if (StringUtils.isEmpty(name)) {
            nameInput.setText("");
        } else {
            nameInput.setText(name);
            // Puts the cursor at the end of the loaded text, for example position 7 for a
            // 7-character name, so typing adds to the end.
            int position = name.length();
            nameInput.setSelection(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_complete:
                String name = nameInput.getText().toString();
                submitName(name);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name);

        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);

        nameInput = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);

        presenter = DeviceNameContract.create(this);
        // After recreation, the value saved in onSaveInstanceState wins over the launch extra. The
        // extra falls back to 4 when missing.
        deviceMac = getIntent().getLongExtra("mac", 4L);
        if (savedInstanceState != null) {
            deviceMac = savedInstanceState.getLong("mac");
        }
        presenter.loadName(deviceMac);
        // Rename analytics are recorded only when DeviceCollection knows the device.
        Device device = DeviceCollection.getInstance().getDevice(deviceMac);
        if (device != null) {
            AnalyticsTracker.trackRenameDeviceModel(device.getDeviceType());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("mac", deviceMac);
    }

    /**
     * The result comes back to the calling activity under request code 50.
     */
    public static void start(Activity activity, long mac) {
        Intent intent = new Intent(activity, SetNameActivity.class);
        intent.putExtra("mac", mac);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 50);
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public String getPageName() {
        return null;
    }

}
